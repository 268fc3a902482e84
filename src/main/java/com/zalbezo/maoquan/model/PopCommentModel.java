/*
 * Pairs a title with a selection flag.
 */
package com.zalbezo.maoquan.model;

import java.io.Serializable;

public class PopCommentModel implements Serializable {

    /**
     * The flag is a primitive, so it starts false; it is exposed as bean property sel through
     * isSel() and setSel().
     */
    private boolean isSel;
    private String title;

    public boolean isSel() {
        return isSel;
    }

    public void setSel(boolean sel) {
        isSel = sel;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
