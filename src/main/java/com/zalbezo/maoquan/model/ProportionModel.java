/*
 * Wraps one String, proportion, which callers must parse before using it as a number.
 */
package com.zalbezo.maoquan.model;

import java.io.Serializable;

public class ProportionModel implements Serializable {
    private String proportion;

    public String getProportion() {
        return proportion;
    }

    public void setProportion(String proportion) {
        this.proportion = proportion;
    }
}
