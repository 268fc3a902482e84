/*
 * Carries two string values, adopturl1 and adopturl2, as a serializable bean with no logic; each
 * is null until its setter runs.
 */
package com.zalbezo.maoquan.model;

import java.io.Serializable;

public class AdoptUrlObj implements Serializable {
    private String adopturl1;
    private String adopturl2;

    public String getAdopturl1() {
        return adopturl1;
    }

    public void setAdopturl1(String adopturl1) {
        this.adopturl1 = adopturl1;
    }

    public String getAdopturl2() {
        return adopturl2;
    }

    public void setAdopturl2(String adopturl2) {
        this.adopturl2 = adopturl2;
    }
}
