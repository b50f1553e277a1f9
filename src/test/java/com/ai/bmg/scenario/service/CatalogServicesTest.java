/*
 * Integration tests of the catalog, catalog-link and scenario-ability services against the
 * database. Each test builds a small tree of catalogs, scenarios under tenants and links between
 * them, then checks the query results by names, ids or map rows flattened to slash-joined strings.
 * The expected order only matters where containsExactly is used: tree order, newest-first lists
 * and single-row results.
 */
package com.ai.bmg.scenario.service;

import static com.ai.bmg.scenario.model.Scenario.Status.ENABLED;
import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import com.ai.abc.exception.BusinessObjectNotFoundException;
import com.ai.bmg.scenario.model.CatalogScenarios;
import com.ai.bmg.scenario.model.Scenario;
import com.ai.bmg.scenario.model.ScenarioAbility;
import com.ai.bmg.scenario.model.ScenarioCatalog;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

class CatalogServicesTest extends ServiceTestBase {

    /**
     * Deleting a root removes it, its child and its grandchild but leaves the unrelated tree
     * intact, and a second delete of the same id fails because the root no longer exists.
     */
    @Test
    void deletesCatalogWithWholeSubtreeOnly() throws Exception {
        ScenarioCatalog root = catalog("root", null);
        catalog("grandchild", catalog("child", root));
        catalog("other child", catalog("other root", null));

        scenarioCatalogService.deleteScenarioCatalog(root.getScenarioCatalogId());

        assertThat(scenarioCatalogQueryService.findAll()).extracting(ScenarioCatalog::getName)
                .containsExactlyInAnyOrder("other root", "other child");
        assertThatThrownBy(() -> scenarioCatalogService.deleteScenarioCatalog(root.getScenarioCatalogId()))
                .isInstanceOf(BusinessObjectNotFoundException.class);
    }

    /**
     * Builds r1 with children c1 and c2, g1 under c1, and a second root r2; only c1 holds a
     * scenario, which belongs to tenant 1.
     */
    @Test
    void browsesCatalogTree() throws Exception {
        ScenarioCatalog r1 = catalog("r1", null);
        ScenarioCatalog c1 = catalog("c1", r1);
        ScenarioCatalog c2 = catalog("c2", r1);
        ScenarioCatalog g1 = catalog("g1", c1);
        catalog("r2", null);
        link(c1, scenario("pay", 1L, ENABLED, null, DAY), "1");
        Long r1Id = r1.getScenarioCatalogId();

        assertThat(scenarioCatalogQueryService.findScenarioCatalog(c1.getScenarioCatalogId()).getName()).isEqualTo("c1");
        assertThat(scenarioCatalogQueryService.findByParentScenarioCatalogId(r1Id)).extracting(ScenarioCatalog::getName)
                .containsExactlyInAnyOrder("c1", "c2");
        // Roots and non-roots are expected in reverse creation order, which matches sorting by
        // doneDate with the newest first.
        assertThat(scenarioCatalogQueryService.findByParentScenarioCatalogIsNull()).extracting(ScenarioCatalog::getName)
                .containsExactly("r2", "r1");
        assertThat(scenarioCatalogQueryService.findByParentScenarioCatalogIsNotNullOrderByDoneDateDesc()).extracting(ScenarioCatalog::getName)
                .containsExactly("g1", "c2", "c1");
        assertThat(scenarioCatalogQueryService.findByCatalogNameAndParentScenarioCatalogIsNull("r1").getScenarioCatalogId()).isEqualTo(r1Id);
        // c1 has a parent, so the root-only lookup finds nothing.
        assertThat(scenarioCatalogQueryService.findByCatalogNameAndParentScenarioCatalogIsNull("c1")).isNull();
        assertThat(scenarioCatalogQueryService.findByCatalogNameAndParentScenarioCatalog("g1", c1.getScenarioCatalogId()).getName()).isEqualTo("g1");
        // The name must sit under that exact parent; g1 sits under r1's child, so it does not
        // count.
        assertThat(scenarioCatalogQueryService.findByCatalogNameAndParentScenarioCatalog("g1", r1Id)).isNull();
        assertThat(scenarioCatalogQueryService.findScenarioCatalogByName()).hasSize(5);
        assertThat(rows(scenarioCatalogQueryService.findScenarioCatalogParentInfo(), "NAME")).containsExactlyInAnyOrder("r1", "r2");
        // The subtree ids include the starting catalog itself and reach down to the grandchild; r2
        // is excluded.
        assertThat(scenarioCatalogQueryService.getAllChildrenCatalog(r1Id)).containsExactlyInAnyOrder(r1Id,
                c1.getScenarioCatalogId(), c2.getScenarioCatalogId(), g1.getScenarioCatalogId());
        // Depth first: g1 follows its parent c1 and comes before c1's sibling c2.
        assertThat(scenarioCatalogQueryService.findAllOrderByChildrenCatalogId(r1Id)).extracting(ScenarioCatalog::getName)
                .containsExactly("r1", "c1", "g1", "c2");
        assertThat(scenarioCatalogQueryService.findScenaridCatalogId(g1.getScenarioCatalogId()).getName()).isEqualTo("c1");
        assertThat(scenarioCatalogQueryService.findScenaridCatalogId(r1Id)).isNull();
        // Expects c1's own row plus its direct child g1, each given as id/parent id.
        assertThat(rows(scenarioCatalogQueryService.findScenarioCatalogIdAndParentCatalogIdByScenarioCatalogId(c1.getScenarioCatalogId()),
                "SCENARIO_CATALOG_ID", "PARENT_CATALOG_ID"))
                .containsExactlyInAnyOrder(c1.getScenarioCatalogId() + "/" + r1Id, g1.getScenarioCatalogId() + "/" + c1.getScenarioCatalogId());
        // Direct children only: c1 and c2 count, g1 does not.
        assertThat(scenarioCatalogQueryService.findNumByScenarioCatalogId(r1Id)).isEqualTo(2);
        // Tenant 1's scenario sits in c1, so one child counts; tenant 2 has no scenario, so none
        // count.
        assertThat(scenarioCatalogQueryService.findNumByScenarioCatalogIdAndTenantId(r1Id, 1L)).isEqualTo(1);
        assertThat(scenarioCatalogQueryService.findNumByScenarioCatalogIdAndTenantId(r1Id, 2L)).isZero();
    }

    /**
     * Tenant 1 files pay and sell in child; tenant 2 files ship in the root other, which has no
     * parent.
     */
    @Test
    void findsCatalogsByTenantAndScenarios() throws Exception {
        ScenarioCatalog root = catalog("root", null);
        ScenarioCatalog child = catalog("child", root);
        ScenarioCatalog other = catalog("other", null);
        Scenario pay = scenario("pay", 1L, ENABLED, null, DAY);
        Scenario sell = scenario("sell", 1L, ENABLED, null, DAY);
        Scenario ship = scenario("ship", 2L, ENABLED, null, DAY);
        link(child, pay, "1");
        link(child, sell, "1");
        link(other, ship, "1");
        String payAndShip = pay.getScenarioId() + "," + ship.getScenarioId();

        // root holds no scenario directly, so only child is returned, and only once despite
        // holding two scenarios.
        assertThat(rows(scenarioCatalogQueryService.getScenarioCatalogByTenantId("1"), "NAME", "PARENT_CATALOG_ID"))
                .containsExactly("child/" + root.getScenarioCatalogId());
        assertThat(rows(scenarioCatalogQueryService.getScenarioCatalogByTenantId2("1"), "NAME", "SCENARIO_COUNT")).containsExactly("child/2");
        assertThat(rows(scenarioCatalogQueryService.getScenarioCatalogByScenarioIds(payAndShip), "NAME")).containsExactlyInAnyOrder("child", "other");
        // Expects one row per scenario link; ship's catalog is a root, so its parent name is null.
        assertThat(rows(scenarioCatalogQueryService.findScenarioCatalogInfoByScenarioIds(payAndShip), "SCENARIO_ID", "CATALOG_NAME", "PARENT_CATALOG_NAME"))
                .containsExactlyInAnyOrder(pay.getScenarioId() + "/child/root", ship.getScenarioId() + "/other/null");
        assertThat(scenarioCatalogQueryService.getScenarioIdsByCatalogIdIn(List.of(child.getScenarioCatalogId())))
                .containsExactlyInAnyOrder(pay.getScenarioId(), sell.getScenarioId());
        // Expects all links of both catalogs: two in child and one in other.
        assertThat(scenarioCatalogQueryService.findByScenarioCatalogIdIn(List.of(child.getScenarioCatalogId(), other.getScenarioCatalogId())))
                .hasSize(3);
        // Expects a single row array of scenario id, catalog id and catalog name.
        assertThat(Arrays.stream(scenarioCatalogQueryService.getCatalogInfoByScenarioIds(List.of(ship.getScenarioId()))))
                .containsExactly((Object) new Object[] {ship.getScenarioId(), other.getScenarioCatalogId(), "other"});
    }

    /**
     * Tenant 2 has tenant 1 as its parent and tenant 3 is separate; as the sums below show, user
     * 10 belongs to tenant 1 and user 20 to tenant 2. Scenario a (tenant 1) is in g1, b (tenant 2)
     * in r1, c (tenant 2) in c2, and d (tenant 3) in c1.
     */
    @Test
    void sumsScenariosPerRootCatalog() throws Exception {
        jdbcTemplate.update("INSERT INTO TENANT VALUES (1, 'first', NULL), (2, 'second', 1), (3, 'other', NULL)");
        jdbcTemplate.update("INSERT INTO TENANT_USER VALUES (10, 1), (20, 2)");
        // Made so that id order is not tree order: the grandchild comes after the second root.
        ScenarioCatalog r1 = catalog("r1", null);
        ScenarioCatalog r2 = catalog("r2", null);
        ScenarioCatalog c1 = catalog("c1", r1);
        ScenarioCatalog g1 = catalog("g1", c1);
        ScenarioCatalog c2 = catalog("c2", r2);
        link(g1, scenario("a", 1L, ENABLED, null, DAY), "1");
        link(r1, scenario("b", 2L, ENABLED, null, DAY), "1");
        link(c2, scenario("c", 2L, ENABLED, null, DAY), "1");
        link(c1, scenario("d", 3L, ENABLED, null, DAY), "1");

        // Expects tree order, with each non-root reporting its root's id as its parent, so g1
        // shows r1 rather than c1.
        assertThat(scenarioCatalogQueryService.getSenarioCatalogWithRootList())
                .extracting(catalog -> catalog.getName() + "/" + catalog.getParentCatalogId())
                .containsExactly("r1/null", "c1/" + r1.getScenarioCatalogId(), "g1/" + r1.getScenarioCatalogId(),
                        "r2/null", "c2/" + r2.getScenarioCatalogId());
        // Across all tenants, r1 sums a, b and d from anywhere in its tree (3), and r2 has c (1).
        assertThat(rows(scenarioCatalogQueryService.getAllRootScenarioCatalogRelatSumScenario(), "Id", "SCENARIO_NAME", "SCENARIO_COUNT"))
                .containsExactlyInAnyOrder(r1.getScenarioCatalogId() + "/r1/3", r2.getScenarioCatalogId() + "/r2/1");
        // User 20 sees tenant 2 only: b in r1 and c in r2.
        assertThat(rows(scenarioCatalogQueryService.getSecTenantRootScenarioCatalogRelatSumScenario(20L), "SCENARIO_NAME", "SCENARIO_COUNT"))
                .containsExactlyInAnyOrder("r1/1", "r2/1");
        // User 10 sees tenant 1 and its child tenant 2: a and b under r1, and c under r2; d
        // belongs to tenant 3 and is left out.
        assertThat(rows(scenarioCatalogQueryService.getTenantRootScenarioCatalogRelatSumScenario(10L), "SCENARIO_NAME", "SCENARIO_COUNT"))
                .containsExactlyInAnyOrder("r1/2", "r2/1");
    }

    /**
     * pay's link is stored with status "1" and ship's with "0".
     */
    @Test
    void linksScenariosToCatalogs() throws Exception {
        ScenarioCatalog catalog = catalog("catalog", null);
        Scenario pay = scenario("pay", 1L, ENABLED, null, DAY);
        Scenario ship = scenario("ship", 1L, ENABLED, null, DAY);
        link(catalog, pay, "1");
        link(catalog, ship, "0");
        Long catalogId = catalog.getScenarioCatalogId();

        assertThat(catalogScenariosQueryService.findByScenarioId(pay.getScenarioId()).getScenarioCatalogId()).isEqualTo(catalogId);
        assertThat(catalogScenariosQueryService.findByScenarioIdAndDataStatus(pay.getScenarioId(), "1")).isNotNull();
        // pay's only link has status "1", so asking for "0" finds nothing.
        assertThat(catalogScenariosQueryService.findByScenarioIdAndDataStatus(pay.getScenarioId(), "0")).isNull();
        // The catalog lookups return both links whatever their status.
        assertThat(catalogScenariosQueryService.findCatalogScenariosByScenarioCatalogId(catalogId)).hasSize(2);
        assertThat(catalogScenariosQueryService.findByScenarioCatalogId(catalogId)).hasSize(2);
        assertThat(catalogScenariosQueryService.findAll()).hasSize(2);
        assertThat(catalogScenariosQueryService.findAllCatalogScenariosByScenarioId()).hasSize(2);
        // SCENARIO_ID values are compared in string form, so the expected ids are turned into
        // strings.
        assertThat(rows(catalogScenariosQueryService.findAllScenarioIdByScenarioCdatalogId(catalogId), "SCENARIO_ID"))
                .containsExactlyInAnyOrder(pay.getScenarioId() + "", ship.getScenarioId() + "");

        // The delete reports one removed row, after which only ship's link remains.
        assertThat(catalogScenariosService.deleteCatalogScenariosByScenarioId(pay.getScenarioId())).isEqualTo(1);
        assertThat(catalogScenariosQueryService.findByScenarioId(pay.getScenarioId())).isNull();
        assertThat(catalogScenariosQueryService.findAll()).extracting(CatalogScenarios::getScenarioId).containsExactly(ship.getScenarioId());
    }

    /**
     * Three links are saved in one batch: pay uses abilities 100 and 200, and ship uses 100.
     * Deleting pay's links leaves ability 100 used by ship alone.
     */
    @Test
    void linksAbilitiesToScenariosInBatches() throws Exception {
        Scenario pay = scenario("pay", 1L, ENABLED, null, DAY);
        Scenario ship = scenario("ship", 1L, ENABLED, null, DAY);
        scenarioAbilityService.saveBatch(List.of(ability(pay, 100L), ability(pay, 200L), ability(ship, 100L)));

        assertThat(scenarioAbilityQueryService.findByScenarioId(pay.getScenarioId())).extracting(ScenarioAbility::getAbilityId)
                .containsExactlyInAnyOrder(100L, 200L);
        assertThat(scenarioAbilityQueryService.findByAbilityId(100L)).extracting(ScenarioAbility::getScenarioId)
                .containsExactlyInAnyOrder(pay.getScenarioId(), ship.getScenarioId());

        scenarioAbilityService.deleteAll(scenarioAbilityQueryService.findByScenarioId(pay.getScenarioId()));
        assertThat(scenarioAbilityQueryService.findByScenarioId(pay.getScenarioId())).isEmpty();
        assertThat(scenarioAbilityQueryService.findByAbilityId(100L)).extracting(ScenarioAbility::getScenarioId)
                .containsExactly(ship.getScenarioId());
    }
}
