/*
 * Carries the complaint form across its two entry steps as a mutable, Serializable object: each
 * step fills fields through setters and later readers pull them back through getters. Every field
 * is a String, so Java serialization needs no custom handling.
 */
package com.wellenia.brother.bean;

import java.io.Serializable;

/**
 * 维权投诉表单: 第一步和第二步填写的内容
 */
public class ComplaintBean implements Serializable {
    private String cObject;
    /**
     * The issue is stored twice, as an id string and as display text; setting one does not update
     * the other.
     */
    private String cIssueID;
    private String cIssueStr;
    private String cRequest;
    private String cInfo;
    private String cName;
    /**
     * Identity card number and phone number are held as given; the setters accept any String,
     * including null.
     */
    private String cIdCard;
    private String cPhoneNum;
    private String cDesc;
    /**
     * The photo URL is held as one String.
     */
    private String cPhotoUrl;

    public String getcObject() {
        return cObject;
    }

    public void setcObject(String cObject) {
        this.cObject = cObject;
    }

    public String getcIssueID() {
        return cIssueID;
    }

    public void setcIssueID(String cIssueID) {
        this.cIssueID = cIssueID;
    }

    public String getcIssueStr() {
        return cIssueStr;
    }

    public void setcIssueStr(String cIssueStr) {
        this.cIssueStr = cIssueStr;
    }

    public String getcRequest() {
        return cRequest;
    }

    public void setcRequest(String cRequest) {
        this.cRequest = cRequest;
    }

    public String getcInfo() {
        return cInfo;
    }

    public String getcName() {
        return cName;
    }

    public void setcName(String cName) {
        this.cName = cName;
    }

    public String getcIdCard() {
        return cIdCard;
    }

    public void setcIdCard(String cIdCard) {
        this.cIdCard = cIdCard;
    }

    public String getcPhoneNum() {
        return cPhoneNum;
    }

    public void setcPhoneNum(String cPhoneNum) {
        this.cPhoneNum = cPhoneNum;
    }

    public String getcDesc() {
        return cDesc;
    }

    public void setcDesc(String cDesc) {
        this.cDesc = cDesc;
    }

    public void setcPhotoUrl(String cPhotoUrl) {
        this.cPhotoUrl = cPhotoUrl;
    }
}
