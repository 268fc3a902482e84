/*
 * Holds context and ftime as text, plus an isRemark flag that is set through setRemark and read
 * through isRemark.
 */
package com.zalbezo.maoquan.model;

import java.io.Serializable;

public class LogisticModel implements Serializable {

    private String context;
    private String ftime;
    /**
     * This is a primitive, so it starts false and is never null.
     */
    private boolean isRemark;

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public String getFtime() {
        return ftime;
    }

    public void setFtime(String ftime) {
        this.ftime = ftime;
    }

    public boolean isRemark() {
        return isRemark;
    }

    public void setRemark(boolean remark) {
        isRemark = remark;
    }
}
