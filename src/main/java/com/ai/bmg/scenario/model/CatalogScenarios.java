/*
 * Entity for one row of CATALOG_SCENARIOS, the link that files a scenario in a catalog. Both ends
 * are plain id columns with no JPA association, so queries that need the scenario or the catalog
 * join SCENARIO and SCENARIO_CATALOG themselves.
 */
package com.ai.bmg.scenario.model;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * 场景与目录的关系
 */
@Entity
@Table(name = "CATALOG_SCENARIOS")
public class CatalogScenarios {

    /**
     * Filled in by the database's identity column on insert; null on an instance not yet saved.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long catalogScenariosId;

    private Long scenarioCatalogId;

    private Long scenarioId;

    /**
     * Compared as text by findByScenarioIdAndDataStatus; the tests store "1" and "0".
     */
    private String dataStatus;

    public Long getCatalogScenariosId() {
        return catalogScenariosId;
    }

    public void setCatalogScenariosId(Long catalogScenariosId) {
        this.catalogScenariosId = catalogScenariosId;
    }

    public Long getScenarioCatalogId() {
        return scenarioCatalogId;
    }

    public void setScenarioCatalogId(Long scenarioCatalogId) {
        this.scenarioCatalogId = scenarioCatalogId;
    }

    public Long getScenarioId() {
        return scenarioId;
    }

    public void setScenarioId(Long scenarioId) {
        this.scenarioId = scenarioId;
    }

    public String getDataStatus() {
        return dataStatus;
    }

    public void setDataStatus(String dataStatus) {
        this.dataStatus = dataStatus;
    }
}
