/*
 * Starts the Spring context and injects the scenario, catalog, link and ability services, plus a
 * JdbcTemplate for raw rows. Before each test it deletes all rows of the eight tables, so counts
 * and lookups see only that test's data. The helpers build entities, save them through the
 * services and return the saved objects, so tests can read generated ids. A per-instance counter
 * spaces out catalog done dates.
 */
package com.ai.bmg.scenario.service;

import com.ai.bmg.scenario.model.CatalogScenarios;
import com.ai.bmg.scenario.model.Scenario;
import com.ai.bmg.scenario.model.ScenarioAbility;
import com.ai.bmg.scenario.model.ScenarioCatalog;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * Starts the program as it runs, on the H2 database of application.properties, and empties the
 * tables before each test. Each service call runs in its own transaction, as a caller's would.
 */
@SpringBootTest
abstract class ServiceTestBase {

    /**
     * Shared creation time for tests where dates don't matter; tests comparing order or ranges
     * pass their own.
     */
    protected static final String DAY = "2026-12-17 10:00:00";

    @Autowired
    protected ScenarioService scenarioService;
    @Autowired
    protected ScenarioQueryService scenarioQueryService;
    @Autowired
    protected ScenarioCatalogService scenarioCatalogService;
    @Autowired
    protected ScenarioCatalogQueryService scenarioCatalogQueryService;
    @Autowired
    protected CatalogScenariosService catalogScenariosService;
    @Autowired
    protected CatalogScenariosQueryService catalogScenariosQueryService;
    @Autowired
    protected ScenarioAbilityService scenarioAbilityService;
    @Autowired
    protected ScenarioAbilityQueryService scenarioAbilityQueryService;
    @Autowired
    protected JdbcTemplate jdbcTemplate;

    /**
     * JUnit's default per-method lifecycle gives each test a new instance, so this restarts at
     * zero per test.
     */
    private long catalogsMade;

    @BeforeEach
    void emptyTables() {
        for (String table : new String[] {"SCENARIO", "SCENARIO_CATALOG", "CATALOG_SCENARIOS", "SCENARIO_ABILITY",
                "TENANT", "TENANT_USER", "ABILITY", "EXTENSION"}) {
            // Only the fixed table names above reach this concatenated SQL.
            jdbcTemplate.update("DELETE FROM " + table);
        }
    }

    /** Saves a scenario whose code is its name in upper case, created and done at createDate. */
    protected Scenario scenario(String name, Long tenantId, Scenario.Status status, String tags, String createDate) throws Exception {
        Scenario scenario = new Scenario();
        scenario.setName(name);
        // Tests look up by code with the upper-cased name, for example "PAY" for pay.
        scenario.setCode(name.toUpperCase());
        scenario.setTenantId(tenantId);
        scenario.setStatus(status);
        scenario.setTags(tags);
        // Every scenario gets data status "1", which the data-status query in the tests filters
        // on.
        scenario.setDataStatus("1");
        scenario.setCreateDate(Timestamp.valueOf(createDate));
        // Done date equals creation time, so done-date ordering follows the creation times tests
        // choose.
        scenario.setDoneDate(Timestamp.valueOf(createDate));
        return scenarioService.saveScenario(scenario);
    }

    /** Saves a catalog; each one made is done later than the one before. */
    protected ScenarioCatalog catalog(String name, ScenarioCatalog parent) throws Exception {
        ScenarioCatalog catalog = new ScenarioCatalog();
        catalog.setName(name);
        catalog.setParentCatalogId(parent == null ? null : parent.getScenarioCatalogId());
        // Post-increment: the first catalog gets the base millis, the second the base plus 1000,
        // one second later.
        catalog.setDoneDate(new Date(1_800_000_000_000L + 1000 * catalogsMade++));
        return scenarioCatalogService.saveScenarioCatalog(catalog);
    }

    protected CatalogScenarios link(ScenarioCatalog catalog, Scenario scenario, String dataStatus) throws Exception {
        CatalogScenarios link = new CatalogScenarios();
        link.setScenarioCatalogId(catalog.getScenarioCatalogId());
        link.setScenarioId(scenario.getScenarioId());
        link.setDataStatus(dataStatus);
        return catalogScenariosService.saveCatalogScenarios(link);
    }

    /**
     * Built but not saved; tests save these in one call with saveBatch.
     */
    protected static ScenarioAbility ability(Scenario scenario, Long abilityId) {
        ScenarioAbility scenarioAbility = new ScenarioAbility();
        scenarioAbility.setScenarioId(scenario.getScenarioId());
        scenarioAbility.setAbilityId(abilityId);
        return scenarioAbility;
    }

    /** Each row's values of the given columns, joined by "/". */
    protected static List<String> rows(List<Map> maps, String... columns) {
        List<String> result = new ArrayList<>();
        for (Map map : maps) {
            List<String> values = new ArrayList<>();
            for (String column : columns) {
                // String.valueOf turns a null or absent column into "null", which expected strings
                // such as "sell/order/null" rely on; keys must match the query's column names
                // exactly.
                values.add(String.valueOf(map.get(column)));
            }
            result.add(String.join("/", values));
        }
        return result;
    }
}
