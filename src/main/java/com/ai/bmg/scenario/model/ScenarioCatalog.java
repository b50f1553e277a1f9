/*
 * Entity for one node of the catalog tree, stored as a SCENARIO_CATALOG row that points to its
 * parent by id. The tree is written only through parentCatalogId; children is a read-only view of
 * that same column, and recursive SQL in the catalog repository walks the tree to any depth.
 */
package com.ai.bmg.scenario.model;

import java.util.Date;
import java.util.List;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.OneToMany;
import javax.persistence.Table;

/**
 * 场景目录，parentCatalogId 为空的是根目录
 */
@Entity
@Table(name = "SCENARIO_CATALOG")
public class ScenarioCatalog {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long scenarioCatalogId;

    private String name;

    private Long parentCatalogId;

    /**
     * Root and non-root catalog lists are sorted by it, newest first.
     */
    private Date doneDate;

    /**
     * The catalogs directly under this one. Read only: parentCatalogId is what is written.
     */
    @OneToMany
    @JoinColumn(name = "parentCatalogId", insertable = false, updatable = false)
    private List<ScenarioCatalog> children;

    public Long getScenarioCatalogId() {
        return scenarioCatalogId;
    }

    public void setScenarioCatalogId(Long scenarioCatalogId) {
        this.scenarioCatalogId = scenarioCatalogId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Long getParentCatalogId() {
        return parentCatalogId;
    }

    public void setParentCatalogId(Long parentCatalogId) {
        this.parentCatalogId = parentCatalogId;
    }

    public Date getDoneDate() {
        return doneDate;
    }

    public void setDoneDate(Date doneDate) {
        this.doneDate = doneDate;
    }

    /**
     * A OneToMany is loaded lazily by default, so read it while the entity's persistence context
     * is still open.
     */
    public List<ScenarioCatalog> getChildren() {
        return children;
    }

    public void setChildren(List<ScenarioCatalog> children) {
        this.children = children;
    }
}
