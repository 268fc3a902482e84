/*
 * Serializable carrier for one String, ygcount, stored and returned as set.
 */
package com.zalbezo.maoquan.model;

import java.io.Serializable;

public class YuErModel implements Serializable {

    private String ygcount;

    public String getYgcount() {
        return ygcount;
    }

    public void setYgcount(String ygcount) {
        this.ygcount = ygcount;
    }
}
