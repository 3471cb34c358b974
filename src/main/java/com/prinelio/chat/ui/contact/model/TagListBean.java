/*
 * Tag record with an id, a name and member users, each member a UsersBean holding only a uid. Both
 * classes implement Serializable, so a tag and its members can be written out as one object.
 */
package com.prinelio.chat.ui.contact.model;

import java.io.Serializable;
import java.util.List;

/**
 * A tag of the user's, with the friends it holds.
 */
public class TagListBean implements Serializable {
    private int tid;
    private String name;
    private List<UsersBean> users;

    public int getTid() {
        return tid;
    }

    public String getName() {
        return name;
    }

    public List<UsersBean> getUsers() {
        return users;
    }

    public static class UsersBean implements Serializable {
        private String uid;

        public String getUid() {
            return uid;
        }
    }
}
