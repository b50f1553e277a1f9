package com.ai.bmg.scenario.repository;

import java.util.List;
import java.util.Map;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

import org.hibernate.query.NativeQuery;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

/**
 * Base of the custom repositories: runs native SQL with positional parameters (?1, ?2, ...) and
 * gives each row as a map keyed by the selected column names.
 */
abstract class MapRowsRepository {

    @PersistenceContext
    protected EntityManager entityManager;

    @SuppressWarnings({"unchecked", "deprecation"})
    protected List<Map> queryForMaps(String sql, Object... params) {
        Query query = entityManager.createNativeQuery(sql);
        for (int i = 0; i < params.length; i++) {
            query.setParameter(i + 1, params[i]);
        }
        query.unwrap(NativeQuery.class).setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        return query.getResultList();
    }
}
