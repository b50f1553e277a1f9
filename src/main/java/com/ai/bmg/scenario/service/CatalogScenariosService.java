/*
 * Writes scenario-to-catalog link rows: it saves one link, or removes every link of a scenario,
 * each inside a transaction.
 */
package com.ai.bmg.scenario.service;

import com.ai.bmg.scenario.model.CatalogScenarios;
import com.ai.bmg.scenario.repository.CatalogScenariosRepository;

import javax.transaction.Transactional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
@Transactional
public class CatalogScenariosService {
    @Autowired
    private CatalogScenariosRepository catalogScenariosRepository;

    /**
     * 保存场景与目录关系
     * @param catalogScenarios
     * @return
     * @throws Exception
     */
    public CatalogScenarios saveCatalogScenarios(CatalogScenarios catalogScenarios) throws Exception {
        // The passed-in instance is returned, not the object the repository's save gives back.
        catalogScenariosRepository.save(catalogScenarios);
        return catalogScenarios;
    }

    /**
     * 根据场景ID删除场景与目录信息
     * @param scenarioId
     * @return
     * @throws Exception
     */
    public int deleteCatalogScenariosByScenarioId (Long scenarioId) throws Exception {
        // Returns the repository's int result unchanged.
        return catalogScenariosRepository.deleteCatalogScenariosByScenarioId(scenarioId);
    }


}
