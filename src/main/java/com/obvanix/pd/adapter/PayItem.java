/*
 * Holds one list entry's id, display data and checked state as plain fields with setters and
 * getters, and no validation. Every field is a primitive or a String, so the default Java
 * serialization covers the whole object.
 */
package com.obvanix.pd.adapter;

import java.io.Serializable;

/**
 * 一种支付方式（收银台列表的一项），也用作分享平台列表的一项（只用图标和名称）。
 * PDManager 把 ArrayList<PayItem> 放进 Bundle，所以要可序列化。
 */
public class PayItem implements Serializable {

    private String paymentId;
    private int recommend;
    private String activityTip;
    private int sort;
    private String h5Url;
    /**
     * Selection flag changed through setCheck; defaults to false.
     */
    private boolean check;
    /**
     * A drawable resource id stored as an int; 0 until it is set.
     */
    private int photo;
    private String name;

    public String getPaymentId() {
        return paymentId;
    }

    public void setPaymentId(String paymentId) {
        this.paymentId = paymentId;
    }

    public int getRecommend() {
        return recommend;
    }

    public void setRecommend(int recommend) {
        this.recommend = recommend;
    }

    public String getActivityTip() {
        return activityTip;
    }

    public void setActivityTip(String activityTip) {
        this.activityTip = activityTip;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public String getH5Url() {
        return h5Url;
    }

    public void setH5Url(String h5Url) {
        this.h5Url = h5Url;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public int getPhoto() {
        return photo;
    }

    public void setPhoto(int photo) {
        this.photo = photo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
