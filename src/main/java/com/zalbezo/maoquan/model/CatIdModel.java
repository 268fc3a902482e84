/*
 * Plain serializable bean pairing a catid with an owner, both held as Strings that stay null until
 * their setters run.
 */
package com.zalbezo.maoquan.model;

import java.io.Serializable;

public class CatIdModel implements Serializable {

    private String catid;
    private String owner;

    public String getCatid() {
        return catid;
    }

    public void setCatid(String catid) {
        this.catid = catid;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }
}
