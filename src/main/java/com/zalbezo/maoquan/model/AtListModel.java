/*
 * Stores two int positions with plain accessors; both default to 0, so a fresh instance cannot be
 * told apart from one explicitly set to position 0 and subPition 0.
 */
package com.zalbezo.maoquan.model;

import java.io.Serializable;

public class AtListModel implements Serializable {

    private int position;//主动询问那一条
    private int subPition;//主动询问中的哪一项

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getSubPition() {
        return subPition;
    }

    public void setSubPition(int subPition) {
        this.subPition = subPition;
    }
}
