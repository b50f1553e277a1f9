/*
 * Writes scenarios through the repository, saving an entity or deleting one by id, each inside a
 * transaction from the class-level @Transactional.
 */
package com.ai.bmg.scenario.service;

import com.ai.bmg.scenario.model.Scenario;
import com.ai.bmg.scenario.repository.ScenarioRepository;

import javax.transaction.Transactional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
@Transactional
public class ScenarioService {
    @Autowired
    private ScenarioRepository scenarioRepository;

    public Scenario saveScenario(Scenario scenario) throws Exception {
        // The passed instance is returned, and the value save returns is discarded.
        scenarioRepository.save(scenario);
        return scenario;
    }

    public void delScenario(Long scenarioId) throws Exception {
        scenarioRepository.deleteById(scenarioId);
    }
}
