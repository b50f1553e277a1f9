/*
 * Spring Data repository for scenario–ability links, searched from either end: the abilities of a
 * scenario, or the scenarios that use an ability.
 */
package com.ai.bmg.scenario.repository;

import com.ai.bmg.scenario.model.ScenarioAbility;

import java.util.List;
import java.util.Optional;

import org.springframework.data.repository.CrudRepository;

public interface ScenarioAbilityRepository extends CrudRepository<ScenarioAbility, Long> {

    Optional<List<ScenarioAbility>> findByScenarioId(Long scenarioId);

    Optional<List<ScenarioAbility>> findByAbilityId(Long abilityId);
}
