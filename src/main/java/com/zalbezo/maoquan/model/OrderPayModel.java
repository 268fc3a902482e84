/*
 * Bundles an order's id, number, title and payprice with payway, cj, type_ym, the userscore and
 * useryg values and the isusescore and isuseyg flags. Every field is a string that is stored and
 * returned unchanged.
 */
package com.zalbezo.maoquan.model;

import java.io.Serializable;

public class OrderPayModel implements Serializable {

    private String cj;
    /**
     * The use flags are strings, not booleans, so their meaning rests on the exact text callers
     * write; an unset flag reads as null, not false.
     */
    private String isusescore;
    private String isuseyg;
    private String orderid;
    private String orderno;
    /**
     * payprice is not reduced here when isusescore or isuseyg is set; any deduction that uses
     * userscore or useryg must be computed outside this object.
     */
    private String payprice;
    private String payway;
    private String title;
    private String type_ym;
    /**
     * Stored as text, so a caller comparing userscore with a required amount must parse both
     * strings first.
     */
    private String userscore;
    private String useryg;

    public String getCj() {
        return cj;
    }

    public void setCj(String cj) {
        this.cj = cj;
    }

    public String getIsusescore() {
        return isusescore;
    }

    public void setIsusescore(String isusescore) {
        this.isusescore = isusescore;
    }

    public String getIsuseyg() {
        return isuseyg;
    }

    public void setIsuseyg(String isuseyg) {
        this.isuseyg = isuseyg;
    }

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public String getOrderno() {
        return orderno;
    }

    public void setOrderno(String orderno) {
        this.orderno = orderno;
    }

    public String getPayprice() {
        return payprice;
    }

    public void setPayprice(String payprice) {
        this.payprice = payprice;
    }

    public String getPayway() {
        return payway;
    }

    public void setPayway(String payway) {
        this.payway = payway;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType_ym() {
        return type_ym;
    }

    public void setType_ym(String type_ym) {
        this.type_ym = type_ym;
    }

    public String getUserscore() {
        return userscore;
    }

    public void setUserscore(String userscore) {
        this.userscore = userscore;
    }

    public String getUseryg() {
        return useryg;
    }

    public void setUseryg(String useryg) {
        this.useryg = useryg;
    }
}
