/*
 * Entity for one SCENARIO_ABILITY row, linking a scenario to an ability by their ids. A scenario
 * may have several abilities and an ability may serve several scenarios, and each pair is its own
 * row with its own generated id.
 */
package com.ai.bmg.scenario.model;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * 场景与能力的关系
 */
@Entity
@Table(name = "SCENARIO_ABILITY")
public class ScenarioAbility {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long scenarioAbilityId;

    private Long scenarioId;

    /**
     * Matched against ABILITY.ABILITY_ID in the native joins.
     */
    private Long abilityId;

    public Long getScenarioAbilityId() {
        return scenarioAbilityId;
    }

    public void setScenarioAbilityId(Long scenarioAbilityId) {
        this.scenarioAbilityId = scenarioAbilityId;
    }

    public Long getScenarioId() {
        return scenarioId;
    }

    public void setScenarioId(Long scenarioId) {
        this.scenarioId = scenarioId;
    }

    public Long getAbilityId() {
        return abilityId;
    }

    public void setAbilityId(Long abilityId) {
        this.abilityId = abilityId;
    }
}
