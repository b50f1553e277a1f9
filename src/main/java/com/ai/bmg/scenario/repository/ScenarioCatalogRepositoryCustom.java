/*
 * Declares catalog lookups by tenant, by scenario ids, by parent and by a single catalog, plus two
 * counts of child catalogs.
 */
package com.ai.bmg.scenario.repository;

import java.util.List;
import java.util.Map;

/**
 * Catalog queries whose rows come back as maps keyed by column name.
 */
public interface ScenarioCatalogRepositoryCustom {

    List<Map> findByScenarioCatalogParent();

    List<Map> findScenarioCatalogByTenantId(String tenantId);

    List<Map> findScenarioCatalogByTenantId2(String tenantId);

    /**
     * scenarioIds is a comma-separated list such as "1,2", which the implementation splits.
     */
    List<Map> findScenarioCatalogByScenarioIds(String scenarioIds);

    List<Map> findScenarioCatalogInfoByScenarioIds(String scenarioIds);

    Long countByParentCatalogId(Long parentCatalogId);

    /**
     * Counts the direct children of parentCatalogId that hold at least one of the tenant's
     * scenarios.
     */
    Long findNumByScenarioCatalogIdAndTenantId(Long parentCatalogId, Long tenantId);

    List<Map> getScenarioCatalogIdAndParentCatalogIdByScenarioCatalogId(Long scenarioCatalogId);
}
