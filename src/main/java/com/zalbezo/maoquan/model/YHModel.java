/*
 * Serializable bean holding two strings, bankname and hanghao, each read and written only through
 * its own getter and setter.
 */
package com.zalbezo.maoquan.model;

import java.io.Serializable;

public class YHModel implements Serializable {

    private String bankname;
    private String hanghao;

    public String getBankname() {
        return bankname;
    }

    public void setBankname(String bankname) {
        this.bankname = bankname;
    }

    public String getHanghao() {
        return hanghao;
    }

    public void setHanghao(String hanghao) {
        this.hanghao = hanghao;
    }
}
