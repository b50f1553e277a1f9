/*
 * Exercises ScenarioService and ScenarioQueryService against the database that ServiceTestBase
 * empties before each test. Each test saves scenarios through the base's helpers and sometimes
 * adds TENANT, ABILITY and EXTENSION rows with plain SQL. It then checks what the lookup, search,
 * count and join queries return. No test depends on another's rows, so every id a test checks
 * comes from the entities its own saves returned. Expected orders follow done dates, which the
 * scenario helper sets equal to the creation time passed in.
 */
package com.ai.bmg.scenario.service;

import static com.ai.bmg.scenario.model.Scenario.Status.DISABLED;
import static com.ai.bmg.scenario.model.Scenario.Status.ENABLED;
import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.tuple;

import com.ai.bmg.scenario.model.Scenario;

import java.sql.Timestamp;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

class ScenarioServicesTest extends ServiceTestBase {

    @Test
    void savesAndDeletesScenario() throws Exception {
        // The saved entity carries the generated id that both lookups and the delete use.
        Scenario saved = scenario("pay", 1L, ENABLED, null, DAY);

        assertThat(scenarioQueryService.findById(saved.getScenarioId()).getName()).isEqualTo("pay");
        scenarioService.delScenario(saved.getScenarioId());
        // The test expects findById to yield null for a deleted id rather than throw.
        assertThat(scenarioQueryService.findById(saved.getScenarioId())).isNull();
    }

    @Test
    void looksScenariosUp() throws Exception {
        // Ship is created a day after pay and sell a day before it, so newest-first order is ship,
        // pay, sell.
        Scenario pay = scenario("pay", 1L, ENABLED, null, "2026-12-16 10:00:00");
        scenario("ship", 2L, ENABLED, null, "2026-12-17 10:00:00");
        Scenario sell = scenario("sell", 2L, ENABLED, null, "2026-12-15 10:00:00");

        // Codes are the names in upper case, so "PAY" finds the scenario named pay.
        assertThat(scenarioQueryService.findScenarioByCode("PAY").getScenarioId()).isEqualTo(pay.getScenarioId());
        assertThat(scenarioQueryService.findScenarioByCode("NONE")).isNull();
        assertThat(scenarioQueryService.findScenarioByCodeIn(List.of("PAY", "SHIP"))).extracting(Scenario::getName)
                .containsExactlyInAnyOrder("pay", "ship");
        assertThat(scenarioQueryService.findByScenarioIdIn(List.of(pay.getScenarioId(), sell.getScenarioId())))
                .extracting(Scenario::getName).containsExactlyInAnyOrder("pay", "sell");
        // Tenant 1 owns only pay here, so the single-result lookup is unambiguous.
        assertThat(scenarioQueryService.findScenarioByTenantId(1L).getName()).isEqualTo("pay");
        assertThat(scenarioQueryService.findByTenantId(2L)).extracting(Scenario::getName).containsExactlyInAnyOrder("ship", "sell");
        assertThat(scenarioQueryService.findByTenantIdIsIn(List.of(1L, 2L))).hasSize(3);
        assertThat(scenarioQueryService.getAllScenario()).extracting(Scenario::getName).containsExactly("ship", "pay", "sell");
        assertThat(scenarioQueryService.getAllScenarioByTenantId(2L)).extracting(Scenario::getName).containsExactly("ship", "sell");
        assertThat(scenarioQueryService.getAllScenarioByTenantIds(List.of(1L))).extracting(Scenario::getName).containsExactly("pay");
        // Every scenario gets data status "1" from the helper, so all three match, again newest
        // first.
        assertThat(scenarioQueryService.findByDataStatusOrderByDoneDateDesc("1")).extracting(Scenario::getName)
                .containsExactly("ship", "pay", "sell");
    }

    @Test
    void searchesByTextAndByRelatedTenant() throws Exception {
        // The third column ties tenant 2 to tenant 1 and leaves tenant 3 unlinked, so pat of
        // tenant 3 falls outside tenant 1's related search.
        jdbcTemplate.update("INSERT INTO TENANT VALUES (1, 'first', NULL), (2, 'second', 1), (3, 'other', NULL)");
        scenario("pay", 1L, ENABLED, null, DAY);
        scenario("ship", 2L, ENABLED, null, DAY);
        scenario("pat", 3L, ENABLED, null, DAY);

        // Name "pa" matches pay and pat while code "zz" matches nothing, so the result is the
        // union of both conditions.
        assertThat(scenarioQueryService.findByNameLikeOrCodeLike("pa", "zz")).extracting(Scenario::getName)
                .containsExactlyInAnyOrder("pay", "pat");
        // Only the code SHIP contains "HI", so this finds ship through the code alone.
        assertThat(scenarioQueryService.findByNameLikeOrCodeLike("zz", "HI")).extracting(Scenario::getName).containsExactly("ship");
        // A blank search matches every scenario of the tenant and of its second-level tenants only.
        assertThat(Arrays.stream(scenarioQueryService.findScenarioByRelatedTenantId(1L, "")).map(row -> ((Object[]) row)[1]))
                .containsExactlyInAnyOrder("pay", "ship");
        // Each row is an Object[] whose index 1 holds the name; "hi" narrows the related set to
        // ship.
        assertThat(Arrays.stream(scenarioQueryService.findScenarioByRelatedTenantId(1L, "hi")).map(row -> ((Object[]) row)[1]))
                .containsExactly("ship");
    }

    @Test
    void filteredSearchesApplyEachGivenFilterOnly() throws Exception {
        // Pay passes every filter below, including tag "fast" within its comma-separated tags.
        Scenario pay = scenario("pay", 1L, ENABLED, "fast,new", DAY);
        // Each of these fails exactly one filter of the full search below.
        Scenario ship = scenario("ship", 1L, ENABLED, "fast", DAY);
        // Ship fails the name, pat the status, pax the tenant, pal the tag and pan the id list, so
        // the full search leaves only pay.
        Scenario pat = scenario("pat", 1L, DISABLED, "fast", DAY);
        Scenario pax = scenario("pax", 2L, ENABLED, "fast", DAY);
        Scenario pal = scenario("pal", 1L, ENABLED, "slow", DAY);
        scenario("pan", 1L, ENABLED, "fast", DAY);
        List<Long> ids = List.of(pay.getScenarioId(), ship.getScenarioId(), pat.getScenarioId(), pax.getScenarioId(), pal.getScenarioId());

        assertThat(scenarioQueryService.findByNameLikeOrCodeLikeAndStatusAndScenarioIdIn("pa", ENABLED, ids, 1L, List.of(1L, 2L), "fast"))
                .extracting(Scenario::getName).containsExactly("pay");
        // Null and blank filters add no condition; an empty "in" list matches nothing.
        assertThat(scenarioQueryService.findByNameLikeOrCodeLikeAndStatusAndScenarioIdIn(" ", null, null, null, null, "")).hasSize(6);
        // Passing an empty list instead of null turns that filter into one no row can meet.
        assertThat(scenarioQueryService.findByNameLikeOrCodeLikeAndStatusAndScenarioIdIn(null, null, List.of(), null, null, null)).isEmpty();
        assertThat(scenarioQueryService.findByNameLikeOrCodeLikeAndStatusAndScenarioIdIn(null, null, null, null, List.of(), null)).isEmpty();
        // An empty tenant list returns nothing even though the name and status match.
        assertThat(scenarioQueryService.findByNameLikeOrCodeLikeAndStatusAndTenantIdIn("PA", DISABLED, List.of())).isEmpty();
        // Upper-case "PA" still finds pax, and tenant 2 owns no other scenario.
        assertThat(scenarioQueryService.findByNameLikeOrCodeLikeAndStatusAndTenantIdIn("PA", ENABLED, List.of(2L)))
                .extracting(Scenario::getName).containsExactly("pax");
        // An empty "not in" list excludes nothing.
        assertThat(scenarioQueryService.findByNameLikeOrCodeLikeAndStatusAndScenarioIdNotIn("pa", DISABLED, List.of()))
                .extracting(Scenario::getName).containsExactly("pat");
        // Excluding pay leaves the enabled "pa" scenarios pax, pal and pan; ship fails the name
        // and pat the status.
        assertThat(scenarioQueryService.findByNameLikeOrCodeLikeAndStatusAndScenarioIdNotIn("pa", ENABLED, List.of(pay.getScenarioId())))
                .extracting(Scenario::getName).containsExactlyInAnyOrder("pax", "pal", "pan");
        // A null name adds no name condition; tenant 1's enabled scenarios are pay, ship, pal and
        // pan, and the id list removes all but pan.
        assertThat(scenarioQueryService.findByNameLikeOrCodeLikeAndStatusAndTenantIdInAndScenarioIdNotIn(null, ENABLED, List.of(1L), ids))
                .extracting(Scenario::getName).containsExactly("pan");
    }

    @Test
    void countsScenarios() throws Exception {
        // Pay is created a day before the other two; tenant 1 owns pay and ship.
        scenario("pay", 1L, ENABLED, null, "2026-12-16 10:00:00");
        scenario("ship", 1L, ENABLED, null, "2026-12-17 10:00:00");
        scenario("sell", 2L, ENABLED, null, "2026-12-17 11:00:00");
        // The bounds cover the whole day of ship and sell, so tenant 1 counts only ship and the
        // unscoped count is two.
        Timestamp start = Timestamp.valueOf("2026-12-17 00:00:00");
        Timestamp end = Timestamp.valueOf("2026-12-17 23:59:59");

        assertThat(scenarioQueryService.count()).isEqualTo(3);
        assertThat(scenarioQueryService.countByTenantId(1L)).isEqualTo(2);
        assertThat(scenarioQueryService.countByTenantIdAndCreateDateBetween(1L, start, end)).isEqualTo(1);
        assertThat(scenarioQueryService.countByCreateDateBetween(start, end)).isEqualTo(2);
    }

    @Test
    void listsScenarioAbilityExtensionRowsOfDomain() throws Exception {
        // The last column puts abilities 100 and 101 under domain 7 and 200 under domain 8; both
        // extensions attach to ability 100.
        jdbcTemplate.update("INSERT INTO ABILITY VALUES (100, 'login', 'LOGIN', 7), (101, 'order', 'ORDER', 7), (200, 'ship', 'SHIP', 8)");
        jdbcTemplate.update("INSERT INTO EXTENSION VALUES (1000, 'sms', 'SMS', 100), (1001, 'mail', 'MAIL', 100)");
        Scenario pay = scenario("pay", 1L, ENABLED, null, "2026-12-16 10:00:00");
        Scenario sell = scenario("sell", 2L, ENABLED, null, "2026-12-17 10:00:00");
        // Pay links abilities 100 and 200 and sell links 101, so pay's link to domain 8 drops out
        // of every domain-7 query.
        scenarioAbilityService.saveBatch(List.of(ability(pay, 100L), ability(pay, 200L), ability(sell, 101L)));
        String start = "2026-12-17 00:00:00";
        String end = "2026-12-17 23:59:59";

        // One row per scenario, ability and extension; sell's ability has no extension, so its
        // name column reads null.
        assertThat(rows(scenarioQueryService.findAllScenarioAbilityDomainExtension(7L), "SCENARIO_NAME", "ABILITY_NAME", "EXTENSION_NAME"))
                .containsExactlyInAnyOrder("pay/login/sms", "pay/login/mail", "sell/order/null");
        assertThat(rows(scenarioQueryService.findSelfScenarioAbilityDomainExtension(7L, List.of(1L)), "SCENARIO_ID", "ABILITY_ID", "EXTENSION_ID"))
                .containsExactlyInAnyOrder(pay.getScenarioId() + "/100/1000", pay.getScenarioId() + "/100/1001");
        // These queries take the day bounds as strings; only sell was created within them.
        assertThat(rows(scenarioQueryService.findTodayScenarioAbilityDomainExtension(7L, start, end), "SCENARIO_NAME"))
                .containsExactly("sell");
        // Tenant 1 owns only pay, which was created the day before, so the self-and-today query is
        // empty.
        assertThat(scenarioQueryService.findTodaySelfScenarioAbilityDomainExtension(7L, List.of(1L), start, end)).isEmpty();
        assertThat(rows(scenarioQueryService.findTodaySelfScenarioAbilityDomainExtension(7L, List.of(2L), start, end), "SCENARIO_NAME"))
                .containsExactly("sell");
    }

    @Test
    void findsScenarioFactsThroughCatalogsAndAbilities() throws Exception {
        // Only tenant 1 gets a TENANT row; ship's tenant 2 has none.
        jdbcTemplate.update("INSERT INTO TENANT VALUES (1, 'first', NULL)");
        Scenario pay = scenario("pay", 1L, ENABLED, null, DAY);
        Scenario ship = scenario("ship", 2L, ENABLED, null, DAY);
        Long payments = link(catalog("Payments", null), pay, "1").getScenarioCatalogId();
        // No ABILITY row exists in this test, yet the ability lookups below still find pay through
        // this link.
        scenarioAbilityService.saveBatch(List.of(ability(pay, 100L)));

        assertThat(rows(scenarioQueryService.findScenarioByScenarioCatalogName("Payments"), "SCENARIO_ID", "SCENARIO_NAME", "SCENARIO_CODE", "SCENARIO_CATALOG_ID"))
                .containsExactly(pay.getScenarioId() + "/pay/PAY/" + payments);
        assertThat(rows(scenarioQueryService.findScenarioInfoByAbilityId(100L), "SCENARIO_ID", "NAME", "CODE", "TENANT_ID"))
                .containsExactly(pay.getScenarioId() + "/pay/PAY/1");
        assertThat(scenarioQueryService.findScenarioUsedByAbilityId(100L)).extracting(Scenario::getScenarioId, Scenario::getName)
                .containsExactly(tuple(pay.getScenarioId(), "pay"));
        assertThat(scenarioQueryService.findScenarioIdByScenarioName("ship")).isEqualTo(ship.getScenarioId());
        assertThat(scenarioQueryService.findScenarioIdByScenarioName("none")).isNull();
        // Only PAY is linked to a catalog, so one code-and-name pair comes back.
        assertThat(scenarioQueryService.findScenarioCatalogNameByCodeIn(List.of("PAY", "SHIP"))).containsExactly(new Object[] {"PAY", "Payments"});
        assertThat(scenarioQueryService.findScenarioInfoByCode("PAY")).containsExactly((Object) new Object[] {pay.getScenarioId(), "pay", "PAY", payments, "Payments"});
        // Ship has no catalog link, so its catalog id and name come back null.
        assertThat(scenarioQueryService.findScenarioInfoByCode("SHIP")).containsExactly((Object) new Object[] {ship.getScenarioId(), "ship", "SHIP", null, null});
        // Ship has neither a catalog nor a tenant row, so only pay's joined row is listed.
        assertThat(rows(scenarioQueryService.findAllCataScenarioTenantInfoList(), "SCENARIO_CATALOG_ID", "CATALOG_NAME", "SCENARIO_ID",
                "SCENARIO_NAME", "SCENARIO_CODE", "TENANT_ID", "TENANT_NAME"))
                .containsExactly(payments + "/Payments/" + pay.getScenarioId() + "/pay/PAY/1/first");
    }
}
