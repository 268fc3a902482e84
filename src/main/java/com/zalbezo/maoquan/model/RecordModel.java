/*
 * Holds one record's id, dewormdate and remarks as plain strings.
 */
package com.zalbezo.maoquan.model;

import java.io.Serializable;

public class RecordModel implements Serializable {

    /**
     * dewormdate is text, so ordering records by it compares characters, not dates, unless the
     * caller parses it first.
     */
    private String dewormdate;
    private String id;
    private String remarks;

    public String getDewormdate() {
        return dewormdate;
    }

    public void setDewormdate(String dewormdate) {
        this.dewormdate = dewormdate;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }
}
