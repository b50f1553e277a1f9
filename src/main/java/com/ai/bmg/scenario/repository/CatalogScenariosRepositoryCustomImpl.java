/*
 * Runs that lookup as native SQL through MapRowsRepository and returns one map per link, with the
 * single key SCENARIO_ID.
 */
package com.ai.bmg.scenario.repository;

import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

@Repository
public class CatalogScenariosRepositoryCustomImpl extends MapRowsRepository implements CatalogScenariosRepositoryCustom {

    @Override
    public List<Map> findAllScenarioIdByScenarioCdatalogId(Long scenarioCatalogId) {
        // Only direct links count; scenarios filed in sub catalogs are not returned.
        return queryForMaps("SELECT SCENARIO_ID FROM CATALOG_SCENARIOS WHERE SCENARIO_CATALOG_ID = ?1", scenarioCatalogId);
    }
}
