/*
 * Implements the custom catalog queries. Results returned as maps come from native SQL run through
 * queryForMaps, and the two counts are JPQL queries on the entity manager. The lookups that
 * involve scenarios share one join from a catalog through its links to the scenarios, so they only
 * see catalogs with at least one linked scenario. Comma-separated id strings are split into a Long
 * list before binding.
 */
package com.ai.bmg.scenario.repository;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

@Repository
public class ScenarioCatalogRepositoryCustomImpl extends MapRowsRepository implements ScenarioCatalogRepositoryCustom {

    /**
     * Inner joins: a catalog with no links, or a link whose scenario row is gone, yields no row.
     */
    private static final String CATALOGS_OF_SCENARIOS = " FROM SCENARIO_CATALOG c"
            + " JOIN CATALOG_SCENARIOS cs ON cs.SCENARIO_CATALOG_ID = c.SCENARIO_CATALOG_ID"
            + " JOIN SCENARIO s ON s.SCENARIO_ID = cs.SCENARIO_ID";

    @Override
    public List<Map> findByScenarioCatalogParent() {
        return queryForMaps("SELECT SCENARIO_CATALOG_ID, NAME FROM SCENARIO_CATALOG WHERE PARENT_CATALOG_ID IS NULL");
    }

    @Override
    public List<Map> findScenarioCatalogByTenantId(String tenantId) {
        // DISTINCT collapses a catalog holding several of the tenant's scenarios into one row; the
        // parents of those catalogs are not added unless they hold a scenario themselves.
        return queryForMaps("SELECT DISTINCT c.SCENARIO_CATALOG_ID, c.NAME, c.PARENT_CATALOG_ID" + CATALOGS_OF_SCENARIOS
                + " WHERE s.TENANT_ID = ?1", tenantId);
    }

    @Override
    public List<Map> findScenarioCatalogByTenantId2(String tenantId) {
        // Returns the same catalogs with a count of the tenant's scenarios in each; for example, a
        // catalog holding two of them gives SCENARIO_COUNT 2.
        return queryForMaps("SELECT c.SCENARIO_CATALOG_ID, c.NAME, c.PARENT_CATALOG_ID, COUNT(s.SCENARIO_ID) SCENARIO_COUNT"
                + CATALOGS_OF_SCENARIOS + " WHERE s.TENANT_ID = ?1"
                + " GROUP BY c.SCENARIO_CATALOG_ID, c.NAME, c.PARENT_CATALOG_ID", tenantId);
    }

    @Override
    public List<Map> findScenarioCatalogByScenarioIds(String scenarioIds) {
        return queryForMaps("SELECT DISTINCT c.SCENARIO_CATALOG_ID, c.NAME, c.PARENT_CATALOG_ID" + CATALOGS_OF_SCENARIOS
                + " WHERE s.SCENARIO_ID IN (?1)", toIds(scenarioIds));
    }

    @Override
    public List<Map> findScenarioCatalogInfoByScenarioIds(String scenarioIds) {
        // Returns one row per link of each listed scenario; the LEFT JOIN keeps root catalogs,
        // whose PARENT_ columns come back null.
        return queryForMaps("SELECT s.SCENARIO_ID, c.SCENARIO_CATALOG_ID, c.NAME CATALOG_NAME,"
                + " p.SCENARIO_CATALOG_ID PARENT_CATALOG_ID, p.NAME PARENT_CATALOG_NAME" + CATALOGS_OF_SCENARIOS
                + " LEFT JOIN SCENARIO_CATALOG p ON p.SCENARIO_CATALOG_ID = c.PARENT_CATALOG_ID"
                + " WHERE s.SCENARIO_ID IN (?1)", toIds(scenarioIds));
    }

    @Override
    public Long countByParentCatalogId(Long parentCatalogId) {
        return entityManager.createQuery("SELECT COUNT(c) FROM ScenarioCatalog c WHERE c.parentCatalogId = :pid", Long.class)
                .setParameter("pid", parentCatalogId).getSingleResult();
    }

    @Override
    public Long findNumByScenarioCatalogIdAndTenantId(Long parentCatalogId, Long tenantId) {
        // Only the children themselves are checked: a scenario filed in a grandchild does not make
        // its parent child count.
        return entityManager.createQuery("SELECT COUNT(c) FROM ScenarioCatalog c WHERE c.parentCatalogId = :pid"
                + " AND EXISTS (SELECT cs FROM CatalogScenarios cs, Scenario s WHERE cs.scenarioCatalogId = c.scenarioCatalogId"
                + " AND s.scenarioId = cs.scenarioId AND s.tenantId = :tenantId)", Long.class)
                .setParameter("pid", parentCatalogId).setParameter("tenantId", tenantId).getSingleResult();
    }

    @Override
    public List<Map> getScenarioCatalogIdAndParentCatalogIdByScenarioCatalogId(Long scenarioCatalogId) {
        // Returns the catalog's own row plus one row per direct child; an unknown id gives an
        // empty list.
        return queryForMaps("SELECT SCENARIO_CATALOG_ID, PARENT_CATALOG_ID FROM SCENARIO_CATALOG"
                + " WHERE SCENARIO_CATALOG_ID = ?1 OR PARENT_CATALOG_ID = ?1", scenarioCatalogId);
    }

    /**
     * Splits a comma-separated id string such as "1,2" into ids to bind as a list.
     */
    private List<Long> toIds(String ids) {
        List<Long> result = new ArrayList<>();
        // An empty entry, as in "1,,2", or a null string makes this throw; trailing commas such as
        // "1,2," are dropped by split.
        for (String id : ids.split(",")) {
            result.add(Long.valueOf(id.trim()));
        }
        return result;
    }
}
