/*
 * Declares scenario searches that combine optional filters, full scenario lists ordered newest
 * first, and native joins of scenarios with catalogs, abilities, extensions and tenants that are
 * returned as maps.
 */
package com.ai.bmg.scenario.repository;

import com.ai.bmg.scenario.model.Scenario;

import java.util.List;
import java.util.Map;

/**
 * Scenario queries whose filters or joins a derived query cannot express.
 */
public interface ScenarioRepositoryCustom {

    /**
     * secTenantId, when set, must equal the scenario's tenant; tags is matched as a substring; an
     * empty ids or tenantIds list returns nothing.
     */
    List<Scenario> findByNameLikeOrCodeLikeAndStatusAndScenarioIdIn(String search, Scenario.Status status, List<Long> ids, Long secTenantId, List<Long> tenantIds, String tags);

    List<Scenario> findByNameLikeOrCodeLikeAndStatusAndScenarioIdNotIn(String search, Scenario.Status status, List<Long> ids);

    List<Scenario> findByNameLikeOrCodeLikeAndStatusAndTenantIdIn(String search, Scenario.Status status, List<Long> tenantIds);

    List<Scenario> findByNameLikeOrCodeLikeAndStatusAndTenantIdInAndScenarioIdNotIn(String search, Scenario.Status status, List<Long> tenantIds, List<Long> scenarioIds);

    List<Scenario> findAllScenario();

    List<Scenario> findAllScenarioByTenantId(Long tenantId);

    List<Scenario> findAllScenarioByTenantIds(List<Long> tenantIds);

    List<Map> findAllScenarioAbilityDomainExtension(Long domainId);

    List<Map> findSelfScenarioAbilityDomainExtension(Long domainId, List<Long> tenantIds);

    /**
     * The date bounds are strings bound as given and compared with BETWEEN, so both ends are
     * included.
     */
    List<Map> findTodayScenarioAbilityDomainExtension(Long domainId, String todayDateS, String todayDateE);

    List<Map> findTodaySelfScenarioAbilityDomainExtension(Long domainId, List<Long> tenantIds, String todayDateS, String todayDateE);

    List<Map> findScenarioByScenarioCatalogName(String scenarioCatalogName);

    List<Map> findScenarioInfoByAbilityId(Long abilityId);

    /**
     * Returns null when no scenario has that name.
     */
    Long findScenarioIdByScenarioName(String scenarioName);

    List<Map> findAllCataScenarioTenantInfoList();
}
