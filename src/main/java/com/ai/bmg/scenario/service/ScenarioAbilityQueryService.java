/*
 * Looks up scenario-ability links by scenario id or by ability id, and turns an empty Optional
 * from the repository into null.
 */
package com.ai.bmg.scenario.service;

import com.ai.bmg.scenario.model.ScenarioAbility;
import com.ai.bmg.scenario.repository.ScenarioAbilityRepository;

import java.util.List;
import java.util.Optional;

import javax.transaction.Transactional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
@Transactional
public class ScenarioAbilityQueryService {

    @Autowired
    private ScenarioAbilityRepository scenarioAbilityRepository;

    public List<ScenarioAbility> findByScenarioId(Long scenarioId) throws Exception{
        Optional<List<ScenarioAbility>> result = scenarioAbilityRepository.findByScenarioId(scenarioId);
        // Callers must handle null here: an absent Optional yields null, while a present one may
        // still hold an empty list.
        if(result.isPresent()) {
            return result.get();
        }
        return null;
    }

    public List<ScenarioAbility> findByAbilityId(Long abilityId) throws Exception{
        Optional<List<ScenarioAbility>> result = scenarioAbilityRepository.findByAbilityId(abilityId);
        if(result.isPresent()) {
            return result.get();
        }
        return null;
    }
}
