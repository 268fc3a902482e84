/*
 * Wraps one String, ishavenewmessage, which callers must compare as text, since no boolean
 * conversion happens here.
 */
package com.zalbezo.maoquan.model;

import java.io.Serializable;

public class HasMsgModel implements Serializable {
    private String ishavenewmessage;
    public String getIshavenewmessage() {
        return ishavenewmessage;
    }
    public void setIshavenewmessage(String ishavenewmessage) {
        this.ishavenewmessage = ishavenewmessage;
    }
}
