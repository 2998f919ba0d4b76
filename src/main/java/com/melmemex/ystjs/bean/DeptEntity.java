/*
 * Describes a department as one node in a tree: each instance keeps its parent's id and a list of
 * child departments of the same type, so a whole hierarchy can hang from a root object. Unlike the
 * chained beans beside it, its setters return void. toString walks down the tree through the
 * children list.
 */
package com.melmemex.ystjs.bean;

import com.melmemex.basemodule.bean.BaseEntity;

import java.util.List;

/**
 * 部门
 */
public class DeptEntity extends BaseEntity {

    /**
     * Id of the parent node; this class does not check that it matches any instance whose children
     * list holds this one.
     */
    private String parentId;
    private String allParent;
    private String deptType;
    private String typeId;
    private String deptName;
    private String fullName;
    /**
     * Boxed Integer, so it may be null, and unboxing it for a comparison throws
     * NullPointerException when it is unset.
     */
    private Integer sortby;
    private String remarks;

    /**
     * Child nodes; null when never set, so code that walks the tree must check for null as well as
     * for an empty list.
     */
    private List<DeptEntity> children;

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getAllParent() {
        return allParent;
    }

    public void setAllParent(String allParent) {
        this.allParent = allParent;
    }

    public String getDeptType() {
        return deptType;
    }

    public void setDeptType(String deptType) {
        this.deptType = deptType;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public Integer getSortby() {
        return sortby;
    }

    public void setSortby(Integer sortby) {
        this.sortby = sortby;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public List<DeptEntity> getChildren() {
        return children;
    }

    public void setChildren(List<DeptEntity> children) {
        this.children = children;
    }

    /**
     * Appends children through List.toString, which calls this method on each child, so the text
     * covers the whole subtree and grows with its size.
     */
    @Override
    public String toString() {
        return "DeptEntity{" +
                "parentId='" + parentId + '\'' +
                ", allParent='" + allParent + '\'' +
                ", deptType='" + deptType + '\'' +
                ", typeId='" + typeId + '\'' +
                ", deptName='" + deptName + '\'' +
                ", fullName='" + fullName + '\'' +
                ", sortby=" + sortby +
                ", remarks='" + remarks + '\'' +
                ", children=" + children +
                '}';
    }
}
