/*
 * Serializable bean pairing an id and a pzname with a selected flag; the flag is a primitive
 * boolean, so it starts false.
 */
package com.zalbezo.maoquan.model;

import java.io.Serializable;

public class CatVarietyModel implements Serializable {

    private String id;
    private boolean isSelected;
    private String pzname;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isSelected() {
        return isSelected;
    }

    /**
     * Named setSelected, so bean-style tools map it to a property named selected.
     */
    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public String getPzname() {
        return pzname;
    }

    public void setPzname(String pzname) {
        this.pzname = pzname;
    }
}
