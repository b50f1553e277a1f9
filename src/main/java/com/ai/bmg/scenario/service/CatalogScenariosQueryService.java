/*
 * Read-only lookups over the links between scenarios and catalogs. Each call hands off to either
 * the derived-query repository or the custom repository and returns its result as is. Two methods
 * copy the repository's full Iterable into a new ArrayList so callers get a List. Because the
 * class is transactional, each public method runs inside a transaction. The two injected
 * repositories are the only state, and the methods can be called in any order.
 */
package com.ai.bmg.scenario.service;

import com.ai.bmg.scenario.model.CatalogScenarios;
import com.ai.bmg.scenario.repository.CatalogScenariosRepository;
import com.ai.bmg.scenario.repository.CatalogScenariosRepositoryCustom;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.transaction.Transactional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
@Transactional
public class CatalogScenariosQueryService {
    @Autowired
    private CatalogScenariosRepository catalogScenariosRepository;

    @Autowired
    private CatalogScenariosRepositoryCustom catalogScenariosRepositoryCustom;

    /**
     * 找该场景的目录
     * @param scenarioId
     * @return
     * @throws Exception
     */
    public CatalogScenarios findByScenarioId(Long scenarioId) throws Exception{
        return catalogScenariosRepository.findByScenarioId(scenarioId);
    }

    public CatalogScenarios findByScenarioIdAndDataStatus(Long scenarioId, String dataStatus) throws Exception{
        return catalogScenariosRepository.findByScenarioIdAndDataStatus(scenarioId, dataStatus);
    }

    /**
     * 查出所有该场景的目录
     * （找出所有场景的目录）
     */
    public List<CatalogScenarios> findAll() throws Exception {
        // Copies every link row into a list; an empty table gives an empty list, not null.
        List<CatalogScenarios> result = new ArrayList<>();
        Iterable<CatalogScenarios> all = catalogScenariosRepository.findAll();
        for (CatalogScenarios catalogScenarios : all) {
            result.add(catalogScenarios);
        }
        return result;
    }

    /**
     * 查找某个目录下所有的场景
     * @param scenarioCatalogId
     * @return
     * @throws Exception
     */
    public List<CatalogScenarios> findCatalogScenariosByScenarioCatalogId(Long scenarioCatalogId) throws Exception{
        return catalogScenariosRepository.findByScenarioCatalogId(scenarioCatalogId);
    }

    /**
     * 查出某目录下所有的场景ID
     * @param scenarioCatalogId
     * @return
     * @throws Exception
     */
    public List<CatalogScenarios> findByScenarioCatalogId(Long scenarioCatalogId) throws Exception{
        // Runs the same repository query as findCatalogScenariosByScenarioCatalogId, so it returns
        // full link rows, not bare scenario ids.
        return catalogScenariosRepository.findByScenarioCatalogId(scenarioCatalogId);
    }

    /**
     * 查出所有目录所关联的场景
     */
    public List<CatalogScenarios> findAllCatalogScenariosByScenarioId() throws Exception {
        // Same copy of all link rows as findAll; no filtering by scenario id happens here.
        List<CatalogScenarios> result = new ArrayList<>();
        Iterable<CatalogScenarios> all = catalogScenariosRepository.findAll();
        for (CatalogScenarios catalogScenarios : all) {
            result.add(catalogScenarios);
        }
        return result;
    }

    /**
     * 根据目录ID查找该目录下的所有场景ID
     */
    public List<Map> findAllScenarioIdByScenarioCdatalogId(Long scenarioCatalogId) throws Exception{
        // Rows come back as untyped maps from the custom repository, which sets their keys.
        return catalogScenariosRepositoryCustom.findAllScenarioIdByScenarioCdatalogId(scenarioCatalogId);
    }
}
