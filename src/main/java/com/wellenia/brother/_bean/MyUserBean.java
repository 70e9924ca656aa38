/*
 * Holds a response made of a code, a message and one user record in DataBean, with every text
 * value stored as a public String. Each String getter turns null or empty into "", so code that
 * reads through getters never gets null text, but a direct read of a public field can. getData has
 * no such fallback and returns null when no record is present. Setters store their argument
 * unchanged, null included, so normalizing happens on every read, not on write.
 */
package com.wellenia.brother._bean;

import android.text.TextUtils;

import java.io.Serializable;

public class MyUserBean {

    /**
     * Read this through getCode rather than the field when comparing, so an absent value shows up
     * as "" instead of null.
     */
    public String code;
    public String msg;
    public DataBean data;

    /**
     * TextUtils.isEmpty is true only for null or length zero. So code = null gives "", code = ""
     * gives "", and a single space " " is returned as it is; callers that treat blank as missing
     * must trim for themselves.
     */
    public String getCode() {
        return TextUtils.isEmpty(code) ? "" : code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return TextUtils.isEmpty(msg) ? "" : msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Returns null when the response had no data object or setData(null) was called, so check the
     * result before reading any user field from it.
     */
    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }


    /**
     * Implements Serializable, so one user record can pass through Java serialization, for example
     * as an Intent or Bundle extra. The enclosing MyUserBean does not implement it, so only this
     * inner object can be passed that way.
     */
    public static class DataBean implements Serializable {

        public String id;
        public String tel;
        public String dl_zt;
        public String pic;
        public String name;
        public String gender;
        /**
         * gender and sex are separate fields with separate accessors; setting one leaves the other
         * unchanged.
         */
        public String sex;
        public String level_credit;

        /**
         * Every field here is a String, including ones that hold numbers. Any arithmetic needs
         * parsing, and because a getter returns "" for a missing value, Integer.parseInt on that
         * result throws NumberFormatException; check for "" first.
         */
        public String notused_volume;
        public String be_overdue_volume;
        public String used_volume;
        public String referrer_tel;
        public String driver_type;
        public String background;
        public String controller_type;
        public String check_in;
        /**
         * Example: integral = "120" parses to 120, but integral = null reads back as "", and
         * parsing "" fails.
         */
        public String integral;
        public String sheng;
        public String shi;
        public String qu;
        public String signature;
        public String label;
        public String birthday;
        public String appid;
        public String appsecret;
        public String wx_openid;
        public String wx_headimgurl;
        public String check_time;
        public String ctime;
        public String wx_nickname;

        /**
         * Each getter below follows the same rule as getCode: id = null gives "", and id = "12"
         * gives "12".
         */
        public String getId() {
            return TextUtils.isEmpty(id) ? "" : id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTel() {
            return TextUtils.isEmpty(tel) ? "" : tel;
        }

        public void setTel(String tel) {
            this.tel = tel;
        }

        public String getDl_zt() {
            return TextUtils.isEmpty(dl_zt) ? "" : dl_zt;
        }

        public void setDl_zt(String dl_zt) {
            this.dl_zt = dl_zt;
        }

        public String getPic() {
            return TextUtils.isEmpty(pic) ? "" : pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public String getName() {
            return TextUtils.isEmpty(name) ? "" : name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getGender() {
            return TextUtils.isEmpty(gender) ? "" : gender;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public String getSex() {
            return TextUtils.isEmpty(sex) ? "" : sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public String getLevel_credit() {
            return TextUtils.isEmpty(level_credit) ? "" : level_credit;
        }

        public void setLevel_credit(String level_credit) {
            this.level_credit = level_credit;
        }


        public String getNotused_volume() {
            return TextUtils.isEmpty(notused_volume) ? "" : notused_volume;
        }

        public void setNotused_volume(String notused_volume) {
            this.notused_volume = notused_volume;
        }

        public String getBe_overdue_volume() {
            return TextUtils.isEmpty(be_overdue_volume) ? "" : be_overdue_volume;
        }

        public void setBe_overdue_volume(String be_overdue_volume) {
            this.be_overdue_volume = be_overdue_volume;
        }

        public String getUsed_volume() {
            return TextUtils.isEmpty(used_volume) ? "" : used_volume;
        }

        public void setUsed_volume(String used_volume) {
            this.used_volume = used_volume;
        }

        public String getReferrer_tel() {
            return TextUtils.isEmpty(referrer_tel) ? "" : referrer_tel;
        }

        public void setReferrer_tel(String referrer_tel) {
            this.referrer_tel = referrer_tel;
        }

        public String getDriver_type() {
            return TextUtils.isEmpty(driver_type) ? "" : driver_type;
        }

        public void setDriver_type(String driver_type) {
            this.driver_type = driver_type;
        }

        public String getBackground() {
            return TextUtils.isEmpty(background) ? "" : background;
        }

        public void setBackground(String background) {
            this.background = background;
        }

        public String getController_type() {
            return TextUtils.isEmpty(controller_type) ? "" : controller_type;
        }

        public void setController_type(String controller_type) {
            this.controller_type = controller_type;
        }

        public String getCheck_in() {
            return TextUtils.isEmpty(check_in) ? "" : check_in;
        }

        public void setCheck_in(String check_in) {
            this.check_in = check_in;
        }

        public String getIntegral() {
            return TextUtils.isEmpty(integral) ? "" : integral;
        }

        public void setIntegral(String integral) {
            this.integral = integral;
        }

        public String getSheng() {
            return TextUtils.isEmpty(sheng) ? "" : sheng;
        }

        public void setSheng(String sheng) {
            this.sheng = sheng;
        }

        public String getShi() {
            return TextUtils.isEmpty(shi) ? "" : shi;
        }

        public void setShi(String shi) {
            this.shi = shi;
        }

        public String getQu() {
            return TextUtils.isEmpty(qu) ? "" : qu;
        }

        public void setQu(String qu) {
            this.qu = qu;
        }

        public String getSignature() {
            return TextUtils.isEmpty(signature) ? "" : signature;
        }

        public void setSignature(String signature) {
            this.signature = signature;
        }

        public String getLabel() {
            return TextUtils.isEmpty(label) ? "" : label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public String getBirthday() {
            return TextUtils.isEmpty(birthday) ? "" : birthday;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public String getAppid() {
            return TextUtils.isEmpty(appid) ? "" : appid;
        }

        public void setAppid(String appid) {
            this.appid = appid;
        }

        public String getAppsecret() {
            return TextUtils.isEmpty(appsecret) ? "" : appsecret;
        }

        public void setAppsecret(String appsecret) {
            this.appsecret = appsecret;
        }

        public String getWx_openid() {
            return TextUtils.isEmpty(wx_openid) ? "" : wx_openid;
        }

        public void setWx_openid(String wx_openid) {
            this.wx_openid = wx_openid;
        }

        public String getWx_headimgurl() {
            return TextUtils.isEmpty(wx_headimgurl) ? "" : wx_headimgurl;
        }

        public void setWx_headimgurl(String wx_headimgurl) {
            this.wx_headimgurl = wx_headimgurl;
        }

        public String getCheck_time() {
            return TextUtils.isEmpty(check_time) ? "" : check_time;
        }

        public void setCheck_time(String check_time) {
            this.check_time = check_time;
        }

        public String getCtime() {
            return TextUtils.isEmpty(ctime) ? "" : ctime;
        }

        public void setCtime(String ctime) {
            this.ctime = ctime;
        }

        /**
         * Returns "" both when the nickname was absent and when it was an empty string, so callers
         * cannot tell those two cases apart through the getter.
         */
        public String getWx_nickname() {
            return TextUtils.isEmpty(wx_nickname) ? "" : wx_nickname;
        }

        /**
         * Storing null is allowed; getWx_nickname still reads it back as "".
         */
        public void setWx_nickname(String wx_nickname) {
            this.wx_nickname = wx_nickname;
        }
    }
}
