/*
 * Reads scenario catalogs, their parent-child links and scenario counts per root catalog. Most
 * methods pass a query straight to one of three repositories and hand back its result, giving null
 * when the repository gives null or an empty Optional. The tree logic lives in two methods.
 * getSenarioCatalogWithRootList flattens every catalog onto a root, and
 * getRootScenarioCatalogRelatSumScenario uses that flattening to add up per-catalog scenario
 * counts by root. The three public count methods differ only in which count query feeds that
 * shared helper.
 */
package com.ai.bmg.scenario.service;

import com.ai.bmg.scenario.model.CatalogScenarios;
import com.ai.bmg.scenario.model.ScenarioCatalog;
import com.ai.bmg.scenario.repository.CatalogScenariosRepository;
import com.ai.bmg.scenario.repository.ScenarioCatalogRepository;
import com.ai.bmg.scenario.repository.ScenarioCatalogRepositoryCustom;
import com.ai.bmg.scenario.repository.ScenarioRepository;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import javax.transaction.Transactional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
@Transactional
public class ScenarioCatalogQueryService {

    @Autowired
    private ScenarioCatalogRepository  scenarioCatalogRepository;

    @Autowired
    private CatalogScenariosRepository catalogScenariosRepository;

    @Autowired
    private ScenarioCatalogRepositoryCustom scenarioCatalogRepositoryCustom;

    @Autowired
    private ScenarioRepository scenarioRepository;
    /**
     * 查找目录
     * @param scenarioCatalogId
     * @return
     * @throws Exception
     */
    public ScenarioCatalog findScenarioCatalog(Long scenarioCatalogId) throws Exception{
        // An unknown id gives null rather than an exception.
        Optional<ScenarioCatalog> result = scenarioCatalogRepository.findById(scenarioCatalogId);
        if(result.isPresent()) {
            return result.get();
        }
        return null;
    }

    /**
     * 查找子目录（根据父目录的id）
     * @param pCatalogId
     * @return
     * @throws Exception
     */
    public List<ScenarioCatalog> findByParentScenarioCatalogId(Long pCatalogId) throws Exception{
        // Optional.ofNullable followed by isPresent returns the repository list as is, or null
        // when the repository returned null; an empty list passes through and is not turned into
        // null.
        Optional<List<ScenarioCatalog>> result = Optional.ofNullable(scenarioCatalogRepository.findByParentCatalogId(pCatalogId));
        if(result.isPresent()) {
            return result.get();
        }
        return null;
    }

    /**
     * 查找所有父目录
     * @return
     * @throws Exception
     */
    public List<ScenarioCatalog> findByParentScenarioCatalogIsNull() throws Exception{
        // Roots are catalogs with no parent id, newest done date first; null passes through as
        // above.
        Optional<List<ScenarioCatalog>> result = Optional.ofNullable(scenarioCatalogRepository.findByParentCatalogIdIsNullOrderByDoneDateDesc());
        if(result.isPresent()) {
            return result.get();
        }
        return null;
    }

    /**
     * 查找所有子目录
     * @return
     * @throws Exception
     */
    public List<ScenarioCatalog> findByParentScenarioCatalogIsNotNullOrderByDoneDateDesc() throws Exception{
        // Every catalog that has a parent id, newest done date first.
        Optional<List<ScenarioCatalog>> result = Optional.ofNullable(scenarioCatalogRepository.findByParentCatalogIdIsNotNullOrderByDoneDateDesc());
        if(result.isPresent()) {
            return result.get();
        }
        return null;
    }


    /**
     * 查出某目录下所有的场景ID
     * @param ids
     * @return
     * @throws Exception
     */
    public List<CatalogScenarios> findByScenarioCatalogIdIn(List<Long> ids) throws Exception{
        // Returns full link rows for all listed catalog ids; a null repository result comes back
        // as null.
        Optional<List<CatalogScenarios>> result = Optional.ofNullable(catalogScenariosRepository.findByScenarioCatalogIdIn(ids));
        if(result.isPresent()) {
            return result.get();
        }
        return null;
    }


    /**
     * 查找所有父目录的子目录（根据目录名字）
     * @param catalogName
     * @return
     * @throws Exception
     */
    public ScenarioCatalog findByCatalogNameAndParentScenarioCatalogIsNull(String catalogName) throws Exception{
        // Finds a root catalog by name; the repository returns a single object, so at most one
        // match is expected.
        Optional<ScenarioCatalog> result = Optional.ofNullable(scenarioCatalogRepository.findByNameAndParentCatalogIdIsNull(catalogName));
        if(result.isPresent()) {
            return result.get();
        }
        return null;
    }

    /**
     * 查找所有父目录的子目录（根据目录名字，根据父目录的id）
     * @param catalogName
     * @param pCatalogId
     * @return
     * @throws Exception
     */
    public ScenarioCatalog findByCatalogNameAndParentScenarioCatalog(String catalogName,Long pCatalogId) throws Exception{
        // Finds a child by name under the given parent id, or null when none exists.
        Optional<ScenarioCatalog> result = Optional.ofNullable(scenarioCatalogRepository.findByNameAndParentCatalogId(catalogName,pCatalogId));
        if(result.isPresent()) {
            return result.get();
        }
        return null;
    }

    /**
     * 查询所有目录
     * @return
     */
    public List<ScenarioCatalog> findAll() throws Exception{
        // Copies every catalog into a new list; an empty table gives an empty list.
        Iterable<ScenarioCatalog> all = scenarioCatalogRepository.findAll();
        List<ScenarioCatalog> scenarioCatalogs = new ArrayList<>();
        for (ScenarioCatalog scenarioCatalog : all ){
            scenarioCatalogs.add(scenarioCatalog);
        }
        return scenarioCatalogs;
    }

    /**
     * 查找所有的场景目录父亲目录信息(id,名字)
     * @return
     * @throws Exception
     */
    public List<Map> findScenarioCatalogParentInfo() throws Exception{
        Optional<List<Map>> result = Optional.ofNullable(scenarioCatalogRepositoryCustom.findByScenarioCatalogParent());
        if (result.isPresent()){
            return result.get();
        }
        return null;
    }

    /**
     * 根据租户ID查出其下所有目录
     * @return
     * @throws Exception
     */
    public List<Map> getScenarioCatalogByTenantId(String tenantId) throws Exception{
        // The tenant id is a String here, while findNumByScenarioCatalogIdAndTenantId takes a
        // Long.
        Optional<List<Map>> result = Optional.ofNullable(scenarioCatalogRepositoryCustom.findScenarioCatalogByTenantId(tenantId));
        if (result.isPresent()){
            return result.get();
        }
        return null;
    }

    public List<Map> getScenarioCatalogByTenantId2(String tenantId) throws Exception{
        Optional<List<Map>> result = Optional.ofNullable(scenarioCatalogRepositoryCustom.findScenarioCatalogByTenantId2(tenantId));
        if (result.isPresent()){
            return result.get();
        }
        return null;
    }

    /**
     * scenarioIds is one string passed to the custom repository as is; its format is set there.
     */
    public List<Map> getScenarioCatalogByScenarioIds(String scenarioIds) throws Exception{
        Optional<List<Map>> result = Optional.ofNullable(scenarioCatalogRepositoryCustom.findScenarioCatalogByScenarioIds(scenarioIds));
        if (result.isPresent()){
            return result.get();
        }
        return null;
    }

    public List<Map> findScenarioCatalogInfoByScenarioIds(String scenarioIds) throws Exception {
        Optional<List<Map>> result = Optional.ofNullable(scenarioCatalogRepositoryCustom.findScenarioCatalogInfoByScenarioIds(scenarioIds));
        if (result.isPresent()){
            return result.get();
        }
        return null;
    }

    /**
     * 查找所有场景目录信息
     * @return
     * @throws Exception
     */
    public List<ScenarioCatalog> findScenarioCatalogByName() throws Exception{
        // Takes no name and applies no filter: it returns every catalog, the same as findAll.
        Iterable<ScenarioCatalog> all = scenarioCatalogRepository.findAll();
        List<ScenarioCatalog> scenarioCatalogs = new ArrayList<>();
        for (ScenarioCatalog scenarioCatalog : all){
            scenarioCatalogs.add(scenarioCatalog);
        }
        return scenarioCatalogs;
    }

    /**
     * 根据父目录ID查其子目录的数量
     * @param pCatalogId
     * @return
     * @throws Exception
     */
    public Long findNumByScenarioCatalogId(Long pCatalogId) throws Exception{
        return scenarioCatalogRepositoryCustom.countByParentCatalogId(pCatalogId);
    }

    /**
     * 根据父目录ID查出其与指定租户ID关联的子目录的数量
     * @param pCatalogId
     * @param tenantId
     * @return
     * @throws Exception
     */
    public Long findNumByScenarioCatalogIdAndTenantId(Long pCatalogId, Long tenantId) throws Exception {
        return scenarioCatalogRepositoryCustom.findNumByScenarioCatalogIdAndTenantId(pCatalogId,tenantId);
    }

    /**
     * 根据父目录查找其所有子目录
     * @param catalogId
     * @return
     * @throws Exception
     */
    public List<Long> getAllChildrenCatalog(Long catalogId) throws Exception {
        return scenarioCatalogRepository.getAllChildrenCatalog(catalogId);
    }

    /**
     * 根据多个目录ID查找其下的场景ID
     * @param ids
     * @return
     * @throws Exception
     */
    public List<Long> getScenarioIdsByCatalogIdIn(List<Long> ids) throws Exception {
        return scenarioCatalogRepository.getScenarioIdsByCatalogIdIn(ids);
    }

    /**
     * 根据多个场景ID查找其目录信息
     * @param ids
     * @return
     * @throws Exception
     */
    public Object[] getCatalogInfoByScenarioIds(List<Long> ids) throws Exception {
        // The result is a raw Object array whose layout is set by the repository query.
        return scenarioCatalogRepository.getCatalogInfoByScenarioIds(ids);
    }


    /**
     * 查询所有场景目录，并将其归属于目录树结构的对应父节点
     * @return
     * @throws Exception
     */
    public List<ScenarioCatalog> getSenarioCatalogWithRootList() throws Exception {
        // Builds a flat copy of all catalogs in which every non-root points straight at a root. It
        // walks the list in repository order and makes each row with a null parent the current
        // root. Each later row with a parent gets a new bean whose parent id is that current
        // root's id, whatever its stored parent was. Example: A(id 1, root), B(id 2, parent 1),
        // C(id 3, parent 2), D(id 4, root), E(id 5, parent 4) give 1 with no parent, 2→1, 3→1, 4
        // with no parent, 5→4.
        List<ScenarioCatalog> allSortList = scenarioCatalogRepository.findAllOrderByParentCatalogId();
        List<ScenarioCatalog> resultList = new ArrayList<ScenarioCatalog>();
        // A null or empty repository result gives an empty list.
        if( null != allSortList && !allSortList.isEmpty()){
            // Holds the most recent root seen; the first row must be a root, because a child row
            // reads this bean's id.
            ScenarioCatalog rootBean = null;
            for(ScenarioCatalog aBean : allSortList){
                boolean isChild = false;
                if(aBean.getParentCatalogId() == null){
                    rootBean = aBean;
                }else{
                    // New beans carry only id, parent id and name; no other field of the stored
                    // catalog is copied into the result.
                    ScenarioCatalog newBean = new ScenarioCatalog();
                    newBean.setScenarioCatalogId(aBean.getScenarioCatalogId());
                    newBean.setParentCatalogId(rootBean.getScenarioCatalogId());
                    newBean.setName(aBean.getName());
                    resultList.add(newBean);
                    isChild = true;
                }
                // Roots are copied with a null parent id, which is how the count helper tells them
                // apart from children.
                if(!isChild){
                    ScenarioCatalog newBean = new ScenarioCatalog();
                    newBean.setScenarioCatalogId(aBean.getScenarioCatalogId());
                    newBean.setName(aBean.getName());
                    resultList.add(newBean);
                }
            }
        }
        return resultList;
    }


    /**
     * 查询所有父目录及其关联的场景总数
     * @return
     * @throws Exception
     */
    public List<Map> getAllRootScenarioCatalogRelatSumScenario() throws Exception {
        // Each count row holds a catalog id and a scenario count; the shared helper sums these per
        // root.
        List<Object> catalogCounts = scenarioRepository.countScenarioCatalogByScenarioCatalogId();
        return getRootScenarioCatalogRelatSumScenario(catalogCounts);
    }


    /**根据父目录查询其关联的场景总数
     * @param catalogCounts
     * @return
     * @throws Exception
     */
    private List<Map> getRootScenarioCatalogRelatSumScenario(List<Object> catalogCounts) throws Exception {
        // Groups per-catalog scenario counts by root catalog. Each row's catalog id is looked up
        // first among roots, then among children through the flattened tree, and its count is
        // added to that root's map under SCENARIO_COUNT. Example: counts (2, 3), (3, 4), (4, 1)
        // with the tree traced in getSenarioCatalogWithRootList give root 1 a total of 7 and root
        // 4 a total of 1.
        Map<Long,Map<String,Object>> rootCatalogCountMap = new HashMap<Long,Map<String,Object>>();//key:根目录ID,value:关联的场景总数
        // A null count list skips all work and yields an empty list.
        if( null != catalogCounts){
            //获取目录树根节点
            List<ScenarioCatalog> catalogWithRootList = getSenarioCatalogWithRootList();
            // Maps each non-root id to the root chosen for it, so a grandchild resolves in one
            // lookup.
            Map<Long,Long> relRootCatalogMap = new HashMap<Long,Long>();//key:子目录ID,value:父目录ID
            Map<Long,ScenarioCatalog> rootCatalogMap = new HashMap<Long,ScenarioCatalog>();
            for(ScenarioCatalog aBean : catalogWithRootList){
                if(aBean.getParentCatalogId() != null){
                    relRootCatalogMap.put(aBean.getScenarioCatalogId(), aBean.getParentCatalogId());
                }else{
                    rootCatalogMap.put(aBean.getScenarioCatalogId(), aBean);
                }
            }

            Map<String,Object> rootMap = null;
            for(Object aObj : catalogCounts){
                // Rows must be Object[] with a BigDecimal id at index 0 and a BigDecimal count at
                // index 1; any other shape fails the cast.
                Object[] objAry = (Object[]) aObj;
                Long catalogId = ((BigDecimal)objAry[0]).longValue();
                // The count is narrowed to int, so the per-root total is kept as an Integer.
                Integer count = ((BigDecimal)objAry[1]).intValue();
                Long rootCatalogID = null;
                //判断是否为根目录
                if(null != rootCatalogMap.get(catalogId)){
                    rootCatalogID = catalogId;
                }else{
                    //根据子目录获取根目录
                    rootCatalogID = relRootCatalogMap.get(catalogId);
                }

                rootMap = rootCatalogCountMap.get(rootCatalogID);
                Integer rootCount = null;
                // First count for this root: create its map, use the catalog name for both
                // SCENARIO_NAME and SCENARIO_CODE, and start the total at zero.
                if(null == rootMap){
                    ScenarioCatalog root = rootCatalogMap.get(rootCatalogID);
                    rootMap = new HashMap<String,Object>();
                    rootMap.put("Id", rootCatalogID);
                    rootMap.put("SCENARIO_NAME", root.getName());
                    rootMap.put("SCENARIO_CODE", root.getName());
                    rootCount = 0;
                }else{
                    rootCount = (Integer) rootMap.get("SCENARIO_COUNT");
                }
                if(null == rootCount){
                    rootCount = 0;
                }
                rootCount += count;
                rootMap.put("SCENARIO_COUNT", rootCount);
                // Putting the same map back changes nothing for a root already present and stores
                // a newly created one.
                rootCatalogCountMap.put(rootCatalogID, rootMap);
            }
        }

        // Output order follows HashMap iteration, so roots come back in no defined order.
        List<Map> resultList = new ArrayList<Map>();
        for(Map aBean : rootCatalogCountMap.values()){
            resultList.add(aBean);
        }
        return resultList;
    }

    /**
     * 根据二级租户角色ID获取其父目录及其关联的场景总数
     * @param secTenantUserId
     * @return
     * @throws Exception
     */
    public List<Map> getSecTenantRootScenarioCatalogRelatSumScenario(Long secTenantUserId) throws Exception {
        // Same aggregation as getAllRootScenarioCatalogRelatSumScenario, fed by the count query
        // for secTenantUserId; the tree used for grouping still holds every catalog.
        List<Object> catalogCounts = scenarioRepository.countScenarioCatalogBySecUserId(secTenantUserId);
        return getRootScenarioCatalogRelatSumScenario(catalogCounts);
    }


    /**
     * 根据一级租户角色ID获取其父目录及其关联的场景总数
     * @param tenantUserId
     * @return
     * @throws Exception
     */
    public List<Map> getTenantRootScenarioCatalogRelatSumScenario(Long tenantUserId) throws Exception {
        // Same aggregation, fed by the count query for tenantUserId.
        List<Object> catalogCounts = scenarioRepository.countScenarioCatalogByTenantUserId(tenantUserId);
        return getRootScenarioCatalogRelatSumScenario(catalogCounts);
    }

    /**
     * 根据场景目录id查询其父类目录id与子类目录id
     * @param scenarioCatalogId
     * @return
     * @throws Exception
     */
    public List<Map> findScenarioCatalogIdAndParentCatalogIdByScenarioCatalogId(Long scenarioCatalogId) throws Exception{
        return  scenarioCatalogRepositoryCustom.getScenarioCatalogIdAndParentCatalogIdByScenarioCatalogId(scenarioCatalogId);
    }

    /**
     * 根据ParentCatalogId排序所有的父目录和子目录
     * @return
     * @throws Exception
     */
    public List<ScenarioCatalog> findAllOrderByChildrenCatalogId(Long catalogId) throws Exception{
        return  scenarioCatalogRepository.findAllOrderByChildrenCatalogId(catalogId);
    }

    /**
     * 查找场景父目录信息
     * @return
     * @throws Exception
     */
    public ScenarioCatalog findScenaridCatalogId(Long catalogId) throws Exception{
        return scenarioCatalogRepository.findScenaridCatalogId(catalogId);
    }

}
