/*
 * Pair of an id and a display name; LocationAdapter puts only the name into each row and leaves
 * the id to callers.
 */
package com.garvabex.explore.entity;

/**
 * 城市或学校
 */
public class LocBean {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
