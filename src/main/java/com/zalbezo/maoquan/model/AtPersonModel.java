/*
 * Plain serializable bean holding two text values, an account type and an id, with no checks; both
 * stay null until their setters run.
 */
package com.zalbezo.maoquan.model;

import java.io.Serializable;

public class AtPersonModel implements Serializable {

    private String accounttype;
    private String id;

    public String getAccounttype() {
        return accounttype;
    }

    public void setAccounttype(String accounttype) {
        this.accounttype = accounttype;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
