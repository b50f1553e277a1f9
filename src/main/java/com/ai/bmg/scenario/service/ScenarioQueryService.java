/*
 * Answers read-only scenario lookups by delegating to two repositories: ScenarioRepository for
 * lookups by code, id, tenant and date range and for counts, and ScenarioRepositoryCustom for
 * filtered searches and Map rows. Most methods wrap the repository result in Optional.ofNullable
 * and unwrap it again, so a null repository result reaches the caller as null. Two methods wrap
 * search text in SQL LIKE wildcards before delegating, and one turns raw row arrays into partly
 * filled Scenario objects. The class-level @Transactional runs each public call in a transaction.
 */
package com.ai.bmg.scenario.service;

import com.ai.bmg.scenario.model.Scenario;
import com.ai.bmg.scenario.repository.ScenarioRepository;
import com.ai.bmg.scenario.repository.ScenarioRepositoryCustom;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import javax.transaction.Transactional;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
@Transactional
public class ScenarioQueryService {
    /**
     * Repository for lookups by code, tenant and creation date, for findById and for counts.
     */
    @Autowired
    private ScenarioRepository scenarioRepository;

    /**
     * Repository for filtered searches and for queries that return Map rows instead of entities.
     */
    @Autowired
    private ScenarioRepositoryCustom scenarioRepositoryCustom;

    public Scenario findScenarioByCode(String code) throws Exception {
        // The Optional round trip passes the repository value through unchanged, so a code with no
        // match gives null here.
        Optional<Scenario> result = Optional.ofNullable(scenarioRepository.findByCode(code));
        if(result.isPresent()){
            return result.get();
        }
        return null;
    }

    public List<Scenario> findScenarioByCodeIn(List<String> codes) throws Exception {
        Optional<List<Scenario>> result = Optional.ofNullable(scenarioRepository.findByCodeIn(codes));
        if (result.isPresent()) {
            return result.get();
        }
        return null;
    }

    public Scenario findScenarioByTenantId(Long id) throws Exception{
        Optional<Scenario> result = Optional.ofNullable(scenarioRepository.findScenarioByTenantId(id));
        if(result.isPresent()){
            return result.get();
        }
        return null;
    }

    public List<Scenario> findByNameLikeOrCodeLike(String name, String code) throws Exception {
        // This repository method already returns an Optional, so it is not wrapped again. Both
        // values get % on each side for substring matching: name "pay" becomes "%pay%". A null
        // name is concatenated as the text "%null%".
        Optional<List<Scenario>> list = scenarioRepository.findByNameLikeOrCodeLike("%"+name+"%", "%"+code+"%");
        if(list.isPresent()){
            return list.get();
        }
        return null;
    }

    public List<Scenario> findByNameLikeOrCodeLikeAndStatusAndScenarioIdIn(String search, Scenario.Status status, List<Long> ids, Long secTenantId, List<Long> tenantIds, String tags) throws Exception {
        // search is passed through unchanged, unlike findByNameLikeOrCodeLike above, which adds
        // the % wildcards itself.
        Optional<List<Scenario>> result = Optional.ofNullable(scenarioRepositoryCustom.findByNameLikeOrCodeLikeAndStatusAndScenarioIdIn(search, status, ids, secTenantId, tenantIds, tags));
        if (result.isPresent()){
            return result.get();
        }
        return null;
    }

    public List<Scenario> findByNameLikeOrCodeLikeAndStatusAndScenarioIdNotIn(String search, Scenario.Status status, List<Long> ids) throws Exception {
        Optional<List<Scenario>> result = Optional.ofNullable(scenarioRepositoryCustom.findByNameLikeOrCodeLikeAndStatusAndScenarioIdNotIn(search, status, ids));
        if(result.isPresent()){
            return result.get();
        }
        return null;
    }

    public List<Scenario> findByNameLikeOrCodeLikeAndStatusAndTenantIdIn(String search, Scenario.Status status, List<Long> ids) throws Exception {
        Optional<List<Scenario>> result = Optional.ofNullable(scenarioRepositoryCustom.findByNameLikeOrCodeLikeAndStatusAndTenantIdIn(search, status, ids));
        if(result.isPresent()){
            return result.get();
        }
        return null;
    }

    public List<Scenario> findByNameLikeOrCodeLikeAndStatusAndTenantIdInAndScenarioIdNotIn(String search, Scenario.Status status, List<Long> tenantIds, List<Long> scenarioIds) throws Exception {
        Optional<List<Scenario>> result = Optional.ofNullable(scenarioRepositoryCustom.findByNameLikeOrCodeLikeAndStatusAndTenantIdInAndScenarioIdNotIn(search, status, tenantIds, scenarioIds));
        if(result.isPresent()){
            return result.get();
        }
        return null;
    }

    public Scenario findById(Long scenarioId) throws Exception {
        // findById already yields an Optional; an id with no row gives null instead of an empty
        // Optional.
        Optional<Scenario> scenario = scenarioRepository.findById(scenarioId);
        if (scenario.isPresent()) {
            return scenario.get();
        }
        return null;
    }

    public List<Scenario> getAllScenario() throws Exception{
        Optional<List<Scenario>> result = Optional.ofNullable(scenarioRepositoryCustom.findAllScenario());
        if(result.isPresent()){
            return result.get();
        }
        return null;
    }

    public List<Map> findAllScenarioAbilityDomainExtension(Long domainId) throws Exception{
        Optional<List<Map>> result = Optional.ofNullable(scenarioRepositoryCustom.findAllScenarioAbilityDomainExtension(domainId));
        if(result.isPresent()){
            return result.get();
        }
        return null;
    }

    public List<Map> findSelfScenarioAbilityDomainExtension(Long domainId, List<Long> tenantIds) throws Exception{
        Optional<List<Map>> result = Optional.ofNullable(scenarioRepositoryCustom.findSelfScenarioAbilityDomainExtension(domainId, tenantIds));
        if(result.isPresent()){
            return result.get();
        }
        return null;
    }

    public List<Map> findTodayScenarioAbilityDomainExtension(Long domainId, String todayDateS, String todayDateE)throws Exception{
        // The day bounds arrive as strings and are passed through unchanged, so the caller
        // supplies them in whatever form the custom query compares against.
        Optional<List<Map>> result = Optional.ofNullable(scenarioRepositoryCustom.findTodayScenarioAbilityDomainExtension(domainId, todayDateS, todayDateE));
        if(result.isPresent()){
            return result.get();
        }
        return null;
    }

    public List<Map> findTodaySelfScenarioAbilityDomainExtension(Long domainId, List<Long> tenantIds, String todayDateS, String todayDateE) throws Exception {
        Optional<List<Map>> result = Optional.ofNullable(scenarioRepositoryCustom.findTodaySelfScenarioAbilityDomainExtension(domainId, tenantIds, todayDateS, todayDateE));
        if(result.isPresent()){
            return result.get();
        }
        return null;
    }

    public List<Scenario> getAllScenarioByTenantId(Long tenantId) throws Exception{
        Optional<List<Scenario>> result = Optional.ofNullable(scenarioRepositoryCustom.findAllScenarioByTenantId(tenantId));
        if(result.isPresent()){
            return result.get();
        }
        return null;
    }

    public List<Scenario> getAllScenarioByTenantIds(List<Long> tenantIds) throws Exception{
        Optional<List<Scenario>> result = Optional.ofNullable(scenarioRepositoryCustom.findAllScenarioByTenantIds(tenantIds));
        if(result.isPresent()){
            return result.get();
        }
        return null;
    }

    public Long count(){
        // The repository count is returned as is and, unlike the other methods, no checked
        // exception is declared.
        return scenarioRepository.count();
    }
    //根据租户id统计场景
    public Long countByTenantId(Long tenantId)throws Exception{
        return scenarioRepository.countByTenantId(tenantId);
    }
    //根据租户id并且创建时间在一段时间内统计场景
    public Long countByTenantIdAndCreateDateBetween(Long tenantId, Date start, Date end)throws Exception{
        return scenarioRepository.countByTenantIdAndCreateDateBetween(tenantId, start, end);
    }

  //根据租户id查询场景
  public List<Scenario> findByTenantId(Long tenantId) throws  Exception{
    // Unlike most lookups here, the repository list is returned directly with no Optional
    // wrapping.
    return scenarioRepository.findByTenantId(tenantId);
 }
    //根据租户id集合查询场景
    public List<Scenario> findByTenantIdIsIn(List<Long> tenantIds) throws  Exception{
        return scenarioRepository.findByTenantIdIn(tenantIds);
    }
  //根据创建时间在一段时间内统计场景
    public Long countByCreateDateBetween(Date start, Date end)throws Exception{
        return scenarioRepository.countByCreateDateBetween(start, end);
    }

    public List<Scenario> findByScenarioIdIn(List<Long> ids) throws Exception {
        return scenarioRepository.findByScenarioIdIn(ids);
    }

    /*根据数据状态（dataStatus）、排序方式（ByDoneDate） 查询场景 */
    public List<Scenario> findByDataStatusOrderByDoneDateDesc(String dataStatus)throws Exception{
        // A null result from the repository passes through as null.
        Optional<List<Scenario>> result = Optional.ofNullable(scenarioRepository.findByDataStatusOrderByDoneDateDesc(dataStatus));
        if(result.isPresent()){
            return result.get();
        }
        return null;
    }
    //根据场景目录名称查询场景
    public List<Map> findScenarioByScenarioCatalogName(String scenarioCatalogName)throws Exception{
        Optional<List<Map>> scenarioByScenarioCatalogName = Optional.ofNullable(scenarioRepositoryCustom.findScenarioByScenarioCatalogName(scenarioCatalogName));
        if (scenarioByScenarioCatalogName.isPresent()) {
            return scenarioByScenarioCatalogName.get();
        }
        return null;
    }

    public List<Map> findScenarioInfoByAbilityId(Long abilityId) throws Exception {
        // Returned without null handling; each Map is one row whose keys come from the custom
        // query.
        return scenarioRepositoryCustom.findScenarioInfoByAbilityId(abilityId);
    }

    public Long findScenarioIdByScenarioName(String scenarioName) throws Exception {
        // Returns whatever id the custom query finds for the name, passed through unchanged.
        return scenarioRepositoryCustom.findScenarioIdByScenarioName(scenarioName);
    }

    public Object[] findScenarioByRelatedTenantId(Long tenantId, String search) throws Exception {
        // StringUtils.isEmpty is true for both null and "", so either turns into the bare wildcard
        // "%", which matches any non-null value.
        if (StringUtils.isEmpty(search)) {
            search = "%";
        } else {
            // A given term becomes a substring pattern: "abc" becomes "%abc%".
            search = "%" + search + "%";
        }
        return scenarioRepository.findScenarioByRelatedTenantId(tenantId, search);
    }

    public List<Scenario> findScenarioUsedByAbilityId(Long abilityId) throws Exception {
        // Each row is a raw column array: index 0 holds the scenario id and index 1 the name.
        List<Object[]> list = scenarioRepository.findScenarioUsedByAbilityId(abilityId);
        // Starts empty, so a null or empty query result gives an empty list, not null.
        List<Scenario> retList = new ArrayList<>();
        if(null != list && list.size() > 0) {
            for(Object obj : list) {
                Scenario scenario = new Scenario();
                // Rows are iterated as plain Object and checked, so any row that is not an array
                // is skipped.
                if(obj instanceof Object[]) {
                    Object[] arr = (Object[]) obj;
                    // Going through toString lets any numeric column type become a Long: a value
                    // printing as 42 becomes 42L. The id column must not be null.
                    scenario.setScenarioId(Long.valueOf(arr[0].toString()));
                    // A null name becomes "", so callers never see a null name on these objects.
                    // Every other Scenario field stays at its default.
                    scenario.setName(arr[1] == null ? "" : arr[1].toString());
                    retList.add(scenario);
                }
            }
        }
        return retList;
    }

    public List<Map> findAllCataScenarioTenantInfoList() throws Exception {
        return scenarioRepositoryCustom.findAllCataScenarioTenantInfoList();
    }

    public List<Object[]> findScenarioCatalogNameByCodeIn(List<String> scenarioCodes) throws Exception {
        // Raw rows are returned as is; the column order is set by the repository query.
        return scenarioRepository.findScenarioCatalogNameByCodeIn(scenarioCodes);
    }

    public Object[] findScenarioInfoByCode(String  scenarioCode) throws Exception{
        // Returns a single raw row whose column layout is set by the repository query.
        return scenarioRepository.findScenarioInfoByCode(scenarioCode);
    }
}
