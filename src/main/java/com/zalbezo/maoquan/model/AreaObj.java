package com.zalbezo.maoquan.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Two AreaObj are equal when their pid is: callers find a city or district list with
 * indexOf(probe), where the probe carries only setPid(...).
 */
public class AreaObj implements Serializable {

    private ArrayList<DDModel> list;
    private String pid;

    public ArrayList<DDModel> getList() {
        return list;
    }

    public void setList(ArrayList<DDModel> list) {
        this.list = list;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof AreaObj)) return false;
        AreaObj other = (AreaObj) o;
        return pid == null ? other.pid == null : pid.equals(other.pid);
    }

    @Override
    public int hashCode() {
        return pid == null ? 0 : pid.hashCode();
    }
}
