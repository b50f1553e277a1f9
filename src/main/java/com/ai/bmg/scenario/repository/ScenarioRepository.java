package com.ai.bmg.scenario.repository;

import com.ai.bmg.scenario.model.Scenario;

import java.util.Date;
import java.util.List;
import java.util.Optional;

import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.CrudRepository;
import org.springframework.data.repository.query.Param;

public interface ScenarioRepository extends CrudRepository<Scenario, Long> {

    /**
     * Rows [SCENARIO_CATALOG_ID, number of linked scenarios], both as BigDecimal; the queries that
     * use it add their filter and group by catalog.
     */
    String CATALOG_COUNTS = "SELECT CAST(c.SCENARIO_CATALOG_ID AS DECIMAL(19)), CAST(COUNT(s.SCENARIO_ID) AS DECIMAL(19))"
            + " FROM SCENARIO_CATALOG c JOIN CATALOG_SCENARIOS cs ON cs.SCENARIO_CATALOG_ID = c.SCENARIO_CATALOG_ID"
            + " JOIN SCENARIO s ON s.SCENARIO_ID = cs.SCENARIO_ID";

    Scenario findByCode(String code);

    List<Scenario> findByCodeIn(List<String> codes);

    Scenario findScenarioByTenantId(Long tenantId);

    Optional<List<Scenario>> findByNameLikeOrCodeLike(String name, String code);

    List<Scenario> findByTenantId(Long tenantId);

    List<Scenario> findByTenantIdIn(List<Long> tenantIds);

    List<Scenario> findByScenarioIdIn(List<Long> ids);

    List<Scenario> findByDataStatusOrderByDoneDateDesc(String dataStatus);

    Long countByTenantId(Long tenantId);

    Long countByTenantIdAndCreateDateBetween(Long tenantId, Date start, Date end);

    Long countByCreateDateBetween(Date start, Date end);

    /**
     * Rows [SCENARIO_ID, NAME, CODE, TENANT_ID] of the tenant's scenarios and of its second-level
     * tenants' scenarios whose name is like search.
     */
    @Query(value = "SELECT s.SCENARIO_ID, s.NAME, s.CODE, s.TENANT_ID FROM SCENARIO s"
            + " WHERE (s.TENANT_ID = :tenantId OR s.TENANT_ID IN"
            + " (SELECT t.TENANT_ID FROM TENANT t WHERE t.PARENT_TENANT_ID = :tenantId))"
            + " AND s.NAME LIKE :search", nativeQuery = true)
    Object[] findScenarioByRelatedTenantId(@Param("tenantId") Long tenantId, @Param("search") String search);

    @Query("SELECT s.scenarioId, s.name FROM Scenario s, ScenarioAbility sa"
            + " WHERE sa.scenarioId = s.scenarioId AND sa.abilityId = :abilityId")
    List<Object[]> findScenarioUsedByAbilityId(@Param("abilityId") Long abilityId);

    /**
     * Rows [scenario CODE, catalog NAME], one per catalog link.
     */
    @Query("SELECT s.code, c.name FROM Scenario s, CatalogScenarios cs, ScenarioCatalog c"
            + " WHERE cs.scenarioId = s.scenarioId AND c.scenarioCatalogId = cs.scenarioCatalogId"
            + " AND s.code IN :codes")
    List<Object[]> findScenarioCatalogNameByCodeIn(@Param("codes") List<String> codes);

    /**
     * Rows [SCENARIO_ID, NAME, CODE, SCENARIO_CATALOG_ID, catalog NAME]; a scenario in no catalog
     * gives its row with the catalog columns null.
     */
    @Query("SELECT s.scenarioId, s.name, s.code, c.scenarioCatalogId, c.name FROM Scenario s"
            + " LEFT JOIN CatalogScenarios cs ON cs.scenarioId = s.scenarioId"
            + " LEFT JOIN ScenarioCatalog c ON c.scenarioCatalogId = cs.scenarioCatalogId"
            + " WHERE s.code = :code")
    Object[] findScenarioInfoByCode(@Param("code") String code);

    /**
     * CATALOG_COUNTS rows, one per catalog.
     */
    @Query(value = CATALOG_COUNTS + " GROUP BY c.SCENARIO_CATALOG_ID", nativeQuery = true)
    List<Object> countScenarioCatalogByScenarioCatalogId();

    /**
     * The same rows as countScenarioCatalogByScenarioCatalogId, over the scenarios of the tenant
     * that the role user belongs to.
     */
    @Query(value = CATALOG_COUNTS + " JOIN TENANT_USER tu ON tu.TENANT_ID = s.TENANT_ID"
            + " WHERE tu.USER_ID = :userId"
            + " GROUP BY c.SCENARIO_CATALOG_ID", nativeQuery = true)
    List<Object> countScenarioCatalogBySecUserId(@Param("userId") Long userId);

    /**
     * The same rows over the scenarios of the user's first-level tenant and of the second-level
     * tenants under it.
     */
    @Query(value = CATALOG_COUNTS + " JOIN TENANT_USER tu ON tu.USER_ID = :userId"
            + " WHERE s.TENANT_ID = tu.TENANT_ID OR s.TENANT_ID IN"
            + " (SELECT t.TENANT_ID FROM TENANT t WHERE t.PARENT_TENANT_ID = tu.TENANT_ID)"
            + " GROUP BY c.SCENARIO_CATALOG_ID", nativeQuery = true)
    List<Object> countScenarioCatalogByTenantUserId(@Param("userId") Long userId);
}
