/*
 * Holds commodity, freightv, grade, id, image, isgf, price and score as Strings, plus an int num,
 * all with plain accessors that do no checks.
 */
package com.zalbezo.maoquan.model;

import java.io.Serializable;

public class MyHomeSaleModel implements Serializable {

    private String commodity;
    private String freightv;
    private String grade;
    private String id;
    private String image;
    private String isgf;
    /**
     * num is the only numeric field. It starts at 0, and setNum accepts any int, negatives
     * included, since nothing here bounds it.
     */
    private int num;
    /**
     * price stays text while num is an int, so combining them needs price parsed first. For
     * example, a price of "2.5" parsed to 2.5 with num 4 gives 10.
     */
    private String price;
    private String score;

    public String getCommodity() {
        return commodity;
    }

    public void setCommodity(String commodity) {
        this.commodity = commodity;
    }

    public String getFreightv() {
        return freightv;
    }

    public void setFreightv(String freightv) {
        this.freightv = freightv;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getIsgf() {
        return isgf;
    }

    public void setIsgf(String isgf) {
        this.isgf = isgf;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }
}
