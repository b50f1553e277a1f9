/*
 * Spring Data repository for catalog–scenario link rows, with each query derived from the method
 * name.
 */
package com.ai.bmg.scenario.repository;

import com.ai.bmg.scenario.model.CatalogScenarios;

import java.util.List;

import org.springframework.data.repository.CrudRepository;

public interface CatalogScenariosRepository extends CrudRepository<CatalogScenarios, Long> {

    /**
     * Single result: a scenario with more than one link makes the call fail rather than pick one.
     */
    CatalogScenarios findByScenarioId(Long scenarioId);

    CatalogScenarios findByScenarioIdAndDataStatus(Long scenarioId, String dataStatus);

    List<CatalogScenarios> findByScenarioCatalogId(Long scenarioCatalogId);

    List<CatalogScenarios> findByScenarioCatalogIdIn(List<Long> scenarioCatalogIds);

    int deleteCatalogScenariosByScenarioId(Long scenarioId);
}
