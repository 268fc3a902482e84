/*
 * Serializable bean holding a single String, isthirduser, which is null until set and never
 * interpreted here.
 */
package com.zalbezo.maoquan.model;

import java.io.Serializable;

public class CheckThirdModel implements Serializable {

    private String isthirduser;

    public String getIsthirduser() {
        return isthirduser;
    }

    public void setIsthirduser(String isthirduser) {
        this.isthirduser = isthirduser;
    }
}
