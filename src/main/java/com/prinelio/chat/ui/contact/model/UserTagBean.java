/*
 * Serializable bean holding a tag's numeric id and its name, with plain getters and setters; tid
 * stays 0 and name null until set.
 */
package com.prinelio.chat.ui.contact.model;

import java.io.Serializable;

/**
 * A tag that a friend has.
 */
public class UserTagBean implements Serializable {
    private int tid;
    private String name;

    public int getTid() {
        return tid;
    }

    public void setTid(int tid) {
        this.tid = tid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
