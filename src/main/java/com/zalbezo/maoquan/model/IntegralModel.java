/*
 * Wraps a single content String, stored and returned unchanged; null until set.
 */
package com.zalbezo.maoquan.model;

import java.io.Serializable;

public class IntegralModel implements Serializable {

    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
