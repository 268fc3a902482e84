package com.zalbezo.maoquan.model;

import java.io.Serializable;

/**
 * Two DDModel are equal when their areaname is: SelectCity finds entries with indexOf(probe),
 * where the probe carries only setAreaname(...). toString() gives the text the wheel shows.
 */
public class DDModel implements Serializable {

    private String areaid;
    private String areaname;

    public String getAreaid() {
        return areaid;
    }

    public void setAreaid(String areaid) {
        this.areaid = areaid;
    }

    public String getAreaname() {
        return areaname;
    }

    public void setAreaname(String areaname) {
        this.areaname = areaname;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof DDModel)) return false;
        DDModel other = (DDModel) o;
        return areaname == null ? other.areaname == null : areaname.equals(other.areaname);
    }

    @Override
    public int hashCode() {
        return areaname == null ? 0 : areaname.hashCode();
    }

    @Override
    public String toString() {
        return areaname;
    }
}
