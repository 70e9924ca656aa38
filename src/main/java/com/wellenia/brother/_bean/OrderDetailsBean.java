/*
 * Models an order-detail response as nested objects. The top level holds code, msg and data; data
 * holds one ListDTO under the key "list"; and that ListDTO holds the order fields plus a "desc"
 * array of DescDTO line items. Gson's @SerializedName ties each field to its JSON key, so a Java
 * field can be renamed but each annotation string must match the key exactly. String getters turn
 * null or empty into "", and getDesc turns null into an empty list. getData and getList return
 * what is stored, null included, so callers check each before calling the normalizing getters
 * below them.
 */
package com.wellenia.brother._bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class OrderDetailsBean {
    /**
     * The annotation value equals the field name here, so the mapping only matters if the field is
     * renamed.
     */
    @SerializedName("code")
    public String code;
    @SerializedName("msg")
    public String msg;
    @SerializedName("data")
    public DataDTO data;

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
     * Returns null when the response has no "data" object; there is no empty fallback, so guard
     * the result before calling getList.
     */
    public DataDTO getData() {
        return data;
    }

    public void setData(DataDTO data) {
        this.data = data;
    }

    /**
     * Its only content is the object under "list". Despite that key, it holds one ListDTO, not a
     * collection, so Gson would fail to parse a JSON array sent under that key.
     */
    public static class DataDTO {
        @SerializedName("list")
        public ListDTO list;

        /**
         * May return null when "list" is missing from the response.
         */
        public ListDTO getList() {
            return list;
        }

        public void setList(ListDTO list) {
            this.list = list;
        }

        /**
         * Order-level fields. Every scalar is a String, so amounts and times stay text here, and
         * any arithmetic or date handling means parsing in the caller.
         */
        public static class ListDTO {

            /**
             * Maps the snake_case key "return_number" to returnNumber. The same key also appears
             * in each DescDTO; the two values are filled from different JSON objects and are not
             * linked.
             */
            @SerializedName("return_number")
            public String returnNumber;
            @SerializedName("one_id")
            public String oneId;
            @SerializedName("two_id")
            public String twoId;
            @SerializedName("tel")
            public String tel;
            @SerializedName("name")
            public String name;
            @SerializedName("pay_time")
            public String payTime;
            @SerializedName("payment_method")
            public String paymentMethod;
            @SerializedName("numbering")
            public String numbering;
            @SerializedName("coupon")
            public String coupon;
            @SerializedName("discount")
            public String discount;
            @SerializedName("point_deduction")
            public String pointDeduction;
            @SerializedName("address")
            public String address;
            @SerializedName("total_price")
            public String totalPrice;
            @SerializedName("price")
            public String price;
            @SerializedName("coupon_id")
            public String couponId;
            @SerializedName("youbian")
            public String youbian;
            /**
             * rtime and lx also exist on each DescDTO under the same keys. Each level reads its
             * own JSON object, so the order-level and item-level values can differ.
             */
            @SerializedName("rtime")
            public String rtime;
            @SerializedName("lx")
            public String lx;
            @SerializedName("ctime")
            public String ctime;
            @SerializedName("etime")
            public String etime;
            @SerializedName("sheng")
            public String sheng;
            @SerializedName("shi")
            public String shi;
            @SerializedName("qu")
            public String qu;
            @SerializedName("desc")
            public List<DescDTO> desc;

            public String getReturnNumber() {
                return TextUtils.isEmpty(returnNumber) ? "" : returnNumber;
            }

            public void setReturnNumber(String returnNumber) {
                this.returnNumber = returnNumber;
            }

            public String getOneId() {
                return TextUtils.isEmpty(oneId) ? "" : oneId;
            }

            public void setOneId(String oneId) {
                this.oneId = oneId;
            }

            public String getTwoId() {
                return TextUtils.isEmpty(twoId) ? "" : twoId;
            }

            public void setTwoId(String twoId) {
                this.twoId = twoId;
            }

            public String getTel() {
                return TextUtils.isEmpty(tel) ? "" : tel;
            }

            public void setTel(String tel) {
                this.tel = tel;
            }

            public String getName() {
                return TextUtils.isEmpty(name) ? "" : name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getPayTime() {
                return TextUtils.isEmpty(payTime) ? "" : payTime;
            }

            public void setPayTime(String payTime) {
                this.payTime = payTime;
            }

            public String getPaymentMethod() {
                return TextUtils.isEmpty(paymentMethod) ? "" : paymentMethod;
            }

            public void setPaymentMethod(String paymentMethod) {
                this.paymentMethod = paymentMethod;
            }

            public String getNumbering() {
                return TextUtils.isEmpty(numbering) ? "" : numbering;
            }

            public void setNumbering(String numbering) {
                this.numbering = numbering;
            }

            public String getCoupon() {
                return TextUtils.isEmpty(coupon) ? "" : coupon;
            }

            public void setCoupon(String coupon) {
                this.coupon = coupon;
            }

            /**
             * Same parsing rule as getTotalPrice: a missing discount reads as "", which must be
             * handled before any numeric conversion.
             */
            public String getDiscount() {
                return TextUtils.isEmpty(discount) ? "" : discount;
            }

            public void setDiscount(String discount) {
                this.discount = discount;
            }

            /**
             * A missing point_deduction also reads as "", so code combining it with discount and
             * total price must handle "" for each of the three.
             */
            public String getPointDeduction() {
                return TextUtils.isEmpty(pointDeduction) ? "" : pointDeduction;
            }

            public void setPointDeduction(String pointDeduction) {
                this.pointDeduction = pointDeduction;
            }

            public String getAddress() {
                return TextUtils.isEmpty(address) ? "" : address;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            /**
             * The amount is text. Because this returns "" when the key is missing, new
             * BigDecimal(getTotalPrice()) or Double.parseDouble on the result throws
             * NumberFormatException; check for "" first. Example: "58.00" parses to 58.00, while a
             * missing value gives "" and fails.
             */
            public String getTotalPrice() {
                return TextUtils.isEmpty(totalPrice) ? "" : totalPrice;
            }

            public void setTotalPrice(String totalPrice) {
                this.totalPrice = totalPrice;
            }

            public String getPrice() {
                return TextUtils.isEmpty(price) ? "" : price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public String getCouponId() {
                return TextUtils.isEmpty(couponId) ? "" : couponId;
            }

            public void setCouponId(String couponId) {
                this.couponId = couponId;
            }

            public String getYoubian() {
                return TextUtils.isEmpty(youbian) ? "" : youbian;
            }

            public void setYoubian(String youbian) {
                this.youbian = youbian;
            }

            public String getRtime() {
                return TextUtils.isEmpty(rtime) ? "" : rtime;
            }

            public void setRtime(String rtime) {
                this.rtime = rtime;
            }

            public String getLx() {
                return TextUtils.isEmpty(lx) ? "" : lx;
            }

            public void setLx(String lx) {
                this.lx = lx;
            }

            public String getCtime() {
                return TextUtils.isEmpty(ctime) ? "" : ctime;
            }

            public void setCtime(String ctime) {
                this.ctime = ctime;
            }

            public String getEtime() {
                return TextUtils.isEmpty(etime) ? "" : etime;
            }

            public void setEtime(String etime) {
                this.etime = etime;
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

            /**
             * When desc is null, this builds a new ArrayList on each call and does not store it.
             * So getDesc().add(x) leaves desc still null, and the next getDesc() is empty again.
             * When desc is set, the stored list itself is returned and changes to it persist.
             */
            public List<DescDTO> getDesc() {
                return desc == null ? new ArrayList<>() : desc;
            }

            /**
             * Stores the reference as given, with no copy, so later changes the caller makes to
             * that list show through getDesc.
             */
            public void setDesc(List<DescDTO> desc) {
                this.desc = desc;
            }

            /**
             * One line item, filled from each element of the "desc" array. As in ListDTO, every
             * field is a String whose getter yields "" for null or empty.
             */
            public static class DescDTO {
                @SerializedName("id")
                public String id;
                @SerializedName("uid")
                public String uid;
                @SerializedName("fid")
                public String fid;
                /**
                 * Ids and titles arrive as separate keys for each pair (gg_, cp_, tracking_,
                 * site_). This class does not look up a title from its id; both come straight from
                 * the response.
                 */
                @SerializedName("gg_id")
                public String ggId;
                @SerializedName("gg_title")
                public String ggTitle;
                @SerializedName("cp_id")
                public String cpId;
                @SerializedName("cp_title")
                public String cpTitle;
                @SerializedName("price")
                public String price;
                @SerializedName("title")
                public String title;
                /**
                 * num is text. Combining it with price means parsing both, and either may be ""
                 * through its getter. Example: price "9.90" and num "2" parse to 9.90 and 2, but a
                 * missing num gives "", and Integer.parseInt("") throws.
                 */
                @SerializedName("num")
                public String num;
                @SerializedName("pic")
                public String pic;
                @SerializedName("rtime")
                public String rtime;
                @SerializedName("remarks")
                public String remarks;
                @SerializedName("confirm_time")
                public String confirmTime;
                @SerializedName("courier_number")
                public String courierNumber;
                @SerializedName("lx")
                public String lx;
                @SerializedName("delivery_time")
                public String deliveryTime;
                @SerializedName("tracking_id")
                public String trackingId;
                @SerializedName("site_id")
                public String siteId;
                @SerializedName("return_number")
                public String returnNumber;
                @SerializedName("zt")
                public String zt;
                @SerializedName("tracking_title")
                public String trackingTitle;
                @SerializedName("site_title")
                public String siteTitle;

                /**
                 * Same pattern as every getter in this class: id = null or "" gives "", and
                 * anything else, including " ", is returned unchanged.
                 */
                public String getId() {
                    return TextUtils.isEmpty(id) ? "" : id;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public String getUid() {
                    return TextUtils.isEmpty(uid) ? "" : uid;
                }

                public void setUid(String uid) {
                    this.uid = uid;
                }

                public String getFid() {
                    return TextUtils.isEmpty(fid) ? "" : fid;
                }

                public void setFid(String fid) {
                    this.fid = fid;
                }

                public String getGgId() {
                    return TextUtils.isEmpty(ggId) ? "" : ggId;
                }

                public void setGgId(String ggId) {
                    this.ggId = ggId;
                }

                public String getGgTitle() {
                    return TextUtils.isEmpty(ggTitle) ? "" : ggTitle;
                }

                public void setGgTitle(String ggTitle) {
                    this.ggTitle = ggTitle;
                }

                public String getCpId() {
                    return TextUtils.isEmpty(cpId) ? "" : cpId;
                }

                public void setCpId(String cpId) {
                    this.cpId = cpId;
                }

                public String getCpTitle() {
                    return TextUtils.isEmpty(cpTitle) ? "" : cpTitle;
                }

                public void setCpTitle(String cpTitle) {
                    this.cpTitle = cpTitle;
                }

                public String getPrice() {
                    return TextUtils.isEmpty(price) ? "" : price;
                }

                public void setPrice(String price) {
                    this.price = price;
                }

                public String getTitle() {
                    return TextUtils.isEmpty(title) ? "" : title;
                }

                public void setTitle(String title) {
                    this.title = title;
                }

                public String getNum() {
                    return TextUtils.isEmpty(num) ? "" : num;
                }

                public void setNum(String num) {
                    this.num = num;
                }

                public String getPic() {
                    return TextUtils.isEmpty(pic) ? "" : pic;
                }

                public void setPic(String pic) {
                    this.pic = pic;
                }

                public String getRtime() {
                    return TextUtils.isEmpty(rtime) ? "" : rtime;
                }

                public void setRtime(String rtime) {
                    this.rtime = rtime;
                }

                public String getRemarks() {
                    return TextUtils.isEmpty(remarks) ? "" : remarks;
                }

                public void setRemarks(String remarks) {
                    this.remarks = remarks;
                }

                public String getConfirmTime() {
                    return TextUtils.isEmpty(confirmTime) ? "" : confirmTime;
                }

                public void setConfirmTime(String confirmTime) {
                    this.confirmTime = confirmTime;
                }

                public String getCourierNumber() {
                    return TextUtils.isEmpty(courierNumber) ? "" : courierNumber;
                }

                public void setCourierNumber(String courierNumber) {
                    this.courierNumber = courierNumber;
                }

                public String getLx() {
                    return TextUtils.isEmpty(lx) ? "" : lx;
                }

                public void setLx(String lx) {
                    this.lx = lx;
                }

                public String getDeliveryTime() {
                    return TextUtils.isEmpty(deliveryTime) ? "" : deliveryTime;
                }

                public void setDeliveryTime(String deliveryTime) {
                    this.deliveryTime = deliveryTime;
                }

                public String getTrackingId() {
                    return TextUtils.isEmpty(trackingId) ? "" : trackingId;
                }

                public void setTrackingId(String trackingId) {
                    this.trackingId = trackingId;
                }

                public String getSiteId() {
                    return TextUtils.isEmpty(siteId) ? "" : siteId;
                }

                public void setSiteId(String siteId) {
                    this.siteId = siteId;
                }

                /**
                 * Reads this item's own "return_number", separate from ListDTO.getReturnNumber.
                 * Neither getter falls back to the other when its value is empty.
                 */
                public String getReturnNumber() {
                    return TextUtils.isEmpty(returnNumber) ? "" : returnNumber;
                }

                public void setReturnNumber(String returnNumber) {
                    this.returnNumber = returnNumber;
                }

                public String getZt() {
                    return TextUtils.isEmpty(zt) ? "" : zt;
                }

                public void setZt(String zt) {
                    this.zt = zt;
                }

                public String getTrackingTitle() {
                    return TextUtils.isEmpty(trackingTitle) ? "" : trackingTitle;
                }

                public void setTrackingTitle(String trackingTitle) {
                    this.trackingTitle = trackingTitle;
                }

                /**
                 * Returns "" both when "site_title" was absent and when it was sent empty, so the
                 * two cases look the same through this getter.
                 */
                public String getSiteTitle() {
                    return TextUtils.isEmpty(siteTitle) ? "" : siteTitle;
                }

                public void setSiteTitle(String siteTitle) {
                    this.siteTitle = siteTitle;
                }
            }
        }
    }
}
