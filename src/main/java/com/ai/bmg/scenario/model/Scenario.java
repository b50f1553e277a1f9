/*
 * Entity for one SCENARIO row: a named, coded business scenario owned by one tenant, with an
 * enabled flag, a free-text tag string and two timestamps. Catalog membership and abilities live
 * in separate link tables, which refer to it by scenarioId.
 */
package com.ai.bmg.scenario.model;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * 业务场景
 */
@Entity
@Table(name = "SCENARIO")
public class Scenario {

    public enum Status { ENABLED, DISABLED }

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long scenarioId;

    private String name;

    private String code;

    /**
     * Stored as the constant's name, such as ENABLED, so reordering the constants leaves stored
     * rows valid but renaming one does not.
     */
    @Enumerated(EnumType.STRING)
    private Status status;

    /**
     * A plain id; queries match it against TENANT.TENANT_ID and against the child tenants of a
     * tenant.
     */
    private Long tenantId;

    /**
     * One string searched by substring: the custom search wraps the filter in % on both sides.
     */
    private String tags;

    private String dataStatus;

    /**
     * The field that the date-range counts and the "today" ability reports filter on.
     */
    private Date createDate;

    /**
     * Scenario lists are sorted by it, newest first.
     */
    private Date doneDate;

    public Long getScenarioId() {
        return scenarioId;
    }

    public void setScenarioId(Long scenarioId) {
        this.scenarioId = scenarioId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public Long getTenantId() {
        return tenantId;
    }

    public void setTenantId(Long tenantId) {
        this.tenantId = tenantId;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getDataStatus() {
        return dataStatus;
    }

    public void setDataStatus(String dataStatus) {
        this.dataStatus = dataStatus;
    }

    public Date getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }

    public Date getDoneDate() {
        return doneDate;
    }

    public void setDoneDate(Date doneDate) {
        this.doneDate = doneDate;
    }
}
