/*
 * Saves or deletes batches of scenario-ability links. It wraps the caller's list in a one-shot
 * Iterable and passes that to the repository's bulk methods.
 */
package com.ai.bmg.scenario.service;

import com.ai.bmg.scenario.model.ScenarioAbility;
import com.ai.bmg.scenario.repository.ScenarioAbilityRepository;

import java.util.Iterator;
import java.util.List;
import java.util.Spliterator;
import java.util.function.Consumer;

import javax.transaction.Transactional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
@Transactional
public class ScenarioAbilityService {

    @Autowired
    private ScenarioAbilityRepository scenarioAbilityRepository;


    /**
     * Hands out the same iterator on every iterator() call, so it can be walked only once. forEach
     * is overridden to do nothing and spliterator returns null, which leaves iterator() as the
     * only way to reach the elements.
     */
    private class IterableImpl implements Iterable<ScenarioAbility> {
        private Iterator<ScenarioAbility> iterator;

        public IterableImpl(Iterator<ScenarioAbility> iterator) {
            this.iterator = iterator;
        }

        @Override
        public Iterator<ScenarioAbility> iterator() {
            return iterator;
        }

        @Override
        public void forEach(Consumer<? super ScenarioAbility> action) {

        }

        @Override
        public Spliterator<ScenarioAbility> spliterator() {
            return null;
        }
    }

    /**
     * 批量删除scenarioAbility
     * @param scenarioAbilities
     * @throws Exception
     */
    public void deleteAll(List<ScenarioAbility> scenarioAbilities) throws Exception{
        // A null list throws here, when its iterator is taken, before the repository is called.
        Iterable<ScenarioAbility> iterable = new IterableImpl(scenarioAbilities.iterator());
        scenarioAbilityRepository.deleteAll(iterable);
    }

    public void saveBatch(List<ScenarioAbility> scenarioAbilities) throws Exception{
        Iterable<ScenarioAbility> iterable = new IterableImpl(scenarioAbilities.iterator());
        // Same one-shot wrapping as deleteAll, passed to saveAll.
        scenarioAbilityRepository.saveAll(iterable);
    }
}
