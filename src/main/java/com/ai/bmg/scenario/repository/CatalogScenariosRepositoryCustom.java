/*
 * Declares the map-row lookup of the scenario ids filed directly in one catalog.
 */
package com.ai.bmg.scenario.repository;

import java.util.List;
import java.util.Map;

public interface CatalogScenariosRepositoryCustom {

    List<Map> findAllScenarioIdByScenarioCdatalogId(Long scenarioCatalogId);
}
