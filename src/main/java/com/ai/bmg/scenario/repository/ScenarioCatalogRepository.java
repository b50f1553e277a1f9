package com.ai.bmg.scenario.repository;

import com.ai.bmg.scenario.model.ScenarioCatalog;

import java.util.List;

import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.CrudRepository;
import org.springframework.data.repository.query.Param;

public interface ScenarioCatalogRepository extends CrudRepository<ScenarioCatalog, Long> {

    /**
     * TREE_FROM + a condition on the starting catalogs + TREE_WALK builds TREE: the ID of those
     * catalogs and of all catalogs below them, each with the PATH of zero-padded ids from its
     * start. TREE_IN_ORDER then selects those catalogs in tree order: each right after its
     * parent, depth first.
     */
    String TREE_FROM = "WITH RECURSIVE TREE(ID, PATH) AS (SELECT SCENARIO_CATALOG_ID, CAST(LPAD(SCENARIO_CATALOG_ID, 19, '0') AS VARCHAR(4000))"
            + " FROM SCENARIO_CATALOG WHERE ";
    String TREE_WALK = " UNION ALL SELECT c.SCENARIO_CATALOG_ID, TREE.PATH || '/' || LPAD(c.SCENARIO_CATALOG_ID, 19, '0')"
            + " FROM SCENARIO_CATALOG c JOIN TREE ON c.PARENT_CATALOG_ID = TREE.ID)";
    String TREE_IN_ORDER = TREE_WALK
            + " SELECT c.* FROM SCENARIO_CATALOG c JOIN TREE ON c.SCENARIO_CATALOG_ID = TREE.ID ORDER BY TREE.PATH";

    List<ScenarioCatalog> findByParentCatalogId(Long parentCatalogId);

    List<ScenarioCatalog> findByParentCatalogIdIsNullOrderByDoneDateDesc();

    List<ScenarioCatalog> findByParentCatalogIdIsNotNullOrderByDoneDateDesc();

    ScenarioCatalog findByNameAndParentCatalogIdIsNull(String name);

    ScenarioCatalog findByNameAndParentCatalogId(String name, Long parentCatalogId);

    /**
     * The ids of the catalog and of every catalog below it, at any depth.
     */
    @Query(value = TREE_FROM + "SCENARIO_CATALOG_ID = :catalogId" + TREE_WALK + " SELECT ID FROM TREE", nativeQuery = true)
    List<Long> getAllChildrenCatalog(@Param("catalogId") Long catalogId);

    @Query("SELECT cs.scenarioId FROM CatalogScenarios cs WHERE cs.scenarioCatalogId IN :ids")
    List<Long> getScenarioIdsByCatalogIdIn(@Param("ids") List<Long> ids);

    /**
     * Rows [SCENARIO_ID, SCENARIO_CATALOG_ID, catalog NAME].
     */
    @Query("SELECT cs.scenarioId, c.scenarioCatalogId, c.name FROM CatalogScenarios cs, ScenarioCatalog c"
            + " WHERE c.scenarioCatalogId = cs.scenarioCatalogId AND cs.scenarioId IN :ids")
    Object[] getCatalogInfoByScenarioIds(@Param("ids") List<Long> ids);

    /**
     * Every catalog in tree order: a root, then all catalogs below it depth first, each right
     * after its parent, then the next root.
     */
    @Query(value = TREE_FROM + "PARENT_CATALOG_ID IS NULL" + TREE_IN_ORDER, nativeQuery = true)
    List<ScenarioCatalog> findAllOrderByParentCatalogId();

    /**
     * The catalog and all catalogs below it, in the tree order of findAllOrderByParentCatalogId.
     */
    @Query(value = TREE_FROM + "SCENARIO_CATALOG_ID = :catalogId" + TREE_IN_ORDER, nativeQuery = true)
    List<ScenarioCatalog> findAllOrderByChildrenCatalogId(@Param("catalogId") Long catalogId);

    /**
     * The parent catalog of the catalog; null for a root.
     */
    @Query("SELECT p FROM ScenarioCatalog c, ScenarioCatalog p WHERE p.scenarioCatalogId = c.parentCatalogId"
            + " AND c.scenarioCatalogId = :catalogId")
    ScenarioCatalog findScenaridCatalogId(@Param("catalogId") Long catalogId);
}
