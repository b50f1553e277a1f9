/*
 * Implements the custom scenario queries in three ways: a JPQL string assembled from only the
 * filters given, fixed JPQL lists on the entity manager, and native SQL whose rows come back as
 * maps through queryForMaps. All four public search methods go through one private builder, and
 * each passes null for the filters it lacks. The native ability reports all start from one shared
 * SELECT and append their conditions to it.
 */
package com.ai.bmg.scenario.repository;

import com.ai.bmg.scenario.model.Scenario;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.persistence.TypedQuery;

import org.apache.commons.lang.StringUtils;
import org.springframework.stereotype.Repository;

@Repository
public class ScenarioRepositoryCustomImpl extends MapRowsRepository implements ScenarioRepositoryCustom {

    /**
     * Returns one row per scenario–ability link. The LEFT JOIN keeps an ability with no extension
     * as one row with null EXTENSION_ columns, and an ability with n extensions gives n rows. The
     * string ends inside WHERE with ?1 as the domain, so callers append AND conditions and number
     * their own parameters from ?2.
     */
    private static final String ABILITY_DOMAIN_EXTENSION = "SELECT s.SCENARIO_ID, s.NAME SCENARIO_NAME,"
            + " a.ABILITY_ID, a.NAME ABILITY_NAME, e.EXTENSION_ID, e.NAME EXTENSION_NAME FROM SCENARIO s"
            + " JOIN SCENARIO_ABILITY sa ON sa.SCENARIO_ID = s.SCENARIO_ID"
            + " JOIN ABILITY a ON a.ABILITY_ID = sa.ABILITY_ID"
            + " LEFT JOIN EXTENSION e ON e.ABILITY_ID = a.ABILITY_ID"
            + " WHERE a.DOMAIN_ID = ?1";

    @Override
    public List<Scenario> findByNameLikeOrCodeLikeAndStatusAndScenarioIdIn(String search, Scenario.Status status, List<Long> ids, Long secTenantId, List<Long> tenantIds, String tags) {
        // secTenantId is passed as the single-tenant filter, so it narrows the result further on
        // top of tenantIds.
        return search(search, status, ids, null, secTenantId, tenantIds, tags);
    }

    @Override
    public List<Scenario> findByNameLikeOrCodeLikeAndStatusAndScenarioIdNotIn(String search, Scenario.Status status, List<Long> ids) {
        // An empty ids list here excludes nothing, and the search runs over all scenarios.
        return search(search, status, null, ids, null, null, null);
    }

    @Override
    public List<Scenario> findByNameLikeOrCodeLikeAndStatusAndTenantIdIn(String search, Scenario.Status status, List<Long> tenantIds) {
        return search(search, status, null, null, null, tenantIds, null);
    }

    @Override
    public List<Scenario> findByNameLikeOrCodeLikeAndStatusAndTenantIdInAndScenarioIdNotIn(String search, Scenario.Status status, List<Long> tenantIds, List<Long> scenarioIds) {
        return search(search, status, null, scenarioIds, null, tenantIds, null);
    }

    /**
     * Every given filter must hold; a null or blank one adds no condition. An empty "in" list
     * matches nothing, an empty "not in" list excludes nothing.
     */
    private List<Scenario> search(String search, Scenario.Status status, List<Long> scenarioIdsIn, List<Long> scenarioIdsNotIn,
                                  Long tenantId, List<Long> tenantIdsIn, String tags) {
        // Returns before any query is built, so no IN over an empty list reaches the database; for
        // example, ids = [] gives [] whatever the other filters are.
        if ((scenarioIdsIn != null && scenarioIdsIn.isEmpty()) || (tenantIdsIn != null && tenantIdsIn.isEmpty())) {
            return new ArrayList<>();
        }
        // The always-true 1 = 1 lets each filter below start with AND, no matter which filters
        // came before it.
        StringBuilder jpql = new StringBuilder("SELECT s FROM Scenario s WHERE 1 = 1");
        Map<String, Object> params = new HashMap<>();
        if (StringUtils.isNotBlank(search)) {
            jpql.append(" AND (s.name LIKE :search OR s.code LIKE :search)");
            // Matches anywhere in the name or code: search "pay" becomes %pay%, which also matches
            // a code such as "repay-1".
            params.put("search", "%" + search + "%");
        }
        if (status != null) {
            jpql.append(" AND s.status = :status");
            params.put("status", status);
        }
        if (scenarioIdsIn != null) {
            jpql.append(" AND s.scenarioId IN :scenarioIdsIn");
            params.put("scenarioIdsIn", scenarioIdsIn);
        }
        // Only a non-empty list adds NOT IN; null and empty both leave the result unfiltered.
        if (scenarioIdsNotIn != null && !scenarioIdsNotIn.isEmpty()) {
            jpql.append(" AND s.scenarioId NOT IN :scenarioIdsNotIn");
            params.put("scenarioIdsNotIn", scenarioIdsNotIn);
        }
        if (tenantId != null) {
            jpql.append(" AND s.tenantId = :tenantId");
            params.put("tenantId", tenantId);
        }
        if (tenantIdsIn != null) {
            jpql.append(" AND s.tenantId IN :tenantIdsIn");
            params.put("tenantIdsIn", tenantIdsIn);
        }
        if (StringUtils.isNotBlank(tags)) {
            jpql.append(" AND s.tags LIKE :tags");
            params.put("tags", "%" + tags + "%");
        }
        TypedQuery<Scenario> query = entityManager.createQuery(jpql.toString(), Scenario.class);
        // Every name collected in params also appears in the query text, so each one binds to a
        // placeholder.
        params.forEach(query::setParameter);
        return query.getResultList();
    }

    @Override
    public List<Scenario> findAllScenario() {
        return entityManager.createQuery("SELECT s FROM Scenario s ORDER BY s.doneDate DESC", Scenario.class).getResultList();
    }

    @Override
    public List<Scenario> findAllScenarioByTenantId(Long tenantId) {
        return entityManager.createQuery("SELECT s FROM Scenario s WHERE s.tenantId = :tenantId ORDER BY s.doneDate DESC", Scenario.class)
                .setParameter("tenantId", tenantId).getResultList();
    }

    @Override
    public List<Scenario> findAllScenarioByTenantIds(List<Long> tenantIds) {
        return entityManager.createQuery("SELECT s FROM Scenario s WHERE s.tenantId IN :tenantIds ORDER BY s.doneDate DESC", Scenario.class)
                .setParameter("tenantIds", tenantIds).getResultList();
    }

    @Override
    public List<Map> findAllScenarioAbilityDomainExtension(Long domainId) {
        return queryForMaps(ABILITY_DOMAIN_EXTENSION, domainId);
    }

    @Override
    public List<Map> findSelfScenarioAbilityDomainExtension(Long domainId, List<Long> tenantIds) {
        return queryForMaps(ABILITY_DOMAIN_EXTENSION + " AND s.TENANT_ID IN (?2)", domainId, tenantIds);
    }

    @Override
    public List<Map> findTodayScenarioAbilityDomainExtension(Long domainId, String todayDateS, String todayDateE) {
        // Both bounds are inclusive and are passed as strings, which the database compares against
        // CREATE_DATE.
        return queryForMaps(ABILITY_DOMAIN_EXTENSION + " AND s.CREATE_DATE BETWEEN ?2 AND ?3", domainId, todayDateS, todayDateE);
    }

    @Override
    public List<Map> findTodaySelfScenarioAbilityDomainExtension(Long domainId, List<Long> tenantIds, String todayDateS, String todayDateE) {
        return queryForMaps(ABILITY_DOMAIN_EXTENSION + " AND s.TENANT_ID IN (?2) AND s.CREATE_DATE BETWEEN ?3 AND ?4",
                domainId, tenantIds, todayDateS, todayDateE);
    }

    @Override
    public List<Map> findScenarioByScenarioCatalogName(String scenarioCatalogName) {
        // Matches catalogs by exact name at any level of the tree and returns one row per link, so
        // a scenario filed in several such catalogs appears once for each.
        return queryForMaps("SELECT s.SCENARIO_ID, s.NAME SCENARIO_NAME, s.CODE SCENARIO_CODE, c.SCENARIO_CATALOG_ID FROM SCENARIO s"
                + " JOIN CATALOG_SCENARIOS cs ON cs.SCENARIO_ID = s.SCENARIO_ID"
                + " JOIN SCENARIO_CATALOG c ON c.SCENARIO_CATALOG_ID = cs.SCENARIO_CATALOG_ID"
                + " WHERE c.NAME = ?1", scenarioCatalogName);
    }

    @Override
    public List<Map> findScenarioInfoByAbilityId(Long abilityId) {
        return queryForMaps("SELECT s.SCENARIO_ID, s.NAME, s.CODE, s.TENANT_ID FROM SCENARIO s"
                + " JOIN SCENARIO_ABILITY sa ON sa.SCENARIO_ID = s.SCENARIO_ID WHERE sa.ABILITY_ID = ?1", abilityId);
    }

    @Override
    public Long findScenarioIdByScenarioName(String scenarioName) {
        // setMaxResults(1) is used with no ORDER BY, so if several scenarios share the name, which
        // id comes back is not fixed; no match gives null.
        List<Long> ids = entityManager.createQuery("SELECT s.scenarioId FROM Scenario s WHERE s.name = :name", Long.class)
                .setParameter("name", scenarioName).setMaxResults(1).getResultList();
        return ids.isEmpty() ? null : ids.get(0);
    }

    @Override
    public List<Map> findAllCataScenarioTenantInfoList() {
        // Returns one row per catalog link, so an unlinked scenario is absent; the LEFT JOIN gives
        // a null TENANT_NAME when no TENANT row matches.
        return queryForMaps("SELECT c.SCENARIO_CATALOG_ID, c.NAME CATALOG_NAME, s.SCENARIO_ID, s.NAME SCENARIO_NAME,"
                + " s.CODE SCENARIO_CODE, s.TENANT_ID, t.NAME TENANT_NAME FROM CATALOG_SCENARIOS cs"
                + " JOIN SCENARIO_CATALOG c ON c.SCENARIO_CATALOG_ID = cs.SCENARIO_CATALOG_ID"
                + " JOIN SCENARIO s ON s.SCENARIO_ID = cs.SCENARIO_ID"
                + " LEFT JOIN TENANT t ON t.TENANT_ID = s.TENANT_ID");
    }
}
