/*
 * Groups three lists named province, city and area: province holds DDModel entries, while city and
 * area hold AreaObj entries. All three are null until set, and the getters return the stored lists
 * themselves, not copies.
 */
package com.zalbezo.maoquan.model;

import java.io.Serializable;
import java.util.ArrayList;

public class CityObj implements Serializable {
    private ArrayList<DDModel> province;
    private ArrayList<AreaObj> city;
    private ArrayList<AreaObj> area;

    public ArrayList<DDModel> getProvince() {
        return province;
    }

    public void setProvince(ArrayList<DDModel> province) {
        this.province = province;
    }

    public ArrayList<AreaObj> getCity() {
        return city;
    }

    public void setCity(ArrayList<AreaObj> city) {
        this.city = city;
    }

    public ArrayList<AreaObj> getArea() {
        return area;
    }

    public void setArea(ArrayList<AreaObj> area) {
        this.area = area;
    }
}
