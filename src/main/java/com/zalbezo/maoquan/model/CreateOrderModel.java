/*
 * Holds an ordercode, an allpaymoney total, a ygcount and a result list of ShoppingCarModel
 * entries as a plain serializable bean. allpaymoney and ygcount are Strings, so any sum or
 * comparison needs a parse first. The result list is returned as stored, so edits made through the
 * getter change this object.
 */
package com.zalbezo.maoquan.model;

import java.io.Serializable;
import java.util.ArrayList;

public class CreateOrderModel implements Serializable {
    private String ordercode;
    private String allpaymoney;
    private ArrayList<ShoppingCarModel> result;
    private String ygcount;

    public String getYgcount() {
        return ygcount;
    }

    public void setYgcount(String ygcount) {
        this.ygcount = ygcount;
    }

    public ArrayList<ShoppingCarModel> getResult() {
        return result;
    }

    public void setResult(ArrayList<ShoppingCarModel> result) {
        this.result = result;
    }

    public String getOrdercode() {
        return ordercode;
    }

    public void setOrdercode(String ordercode) {
        this.ordercode = ordercode;
    }

    public String getAllpaymoney() {
        return allpaymoney;
    }

    public void setAllpaymoney(String allpaymoney) {
        this.allpaymoney = allpaymoney;
    }
}
