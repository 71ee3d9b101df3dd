/*
 * Holds one order row as a mutable bean in which every field is private, wrapper-typed and has a
 * plain getter and setter. It shares many field names with ItemData but adds orderid, sstatus and
 * inputdate. The class declares no link to ItemData, so values are moved between the two one field
 * at a time. Because every field is a wrapper, an unset field reads null, and unboxing it into an
 * int or long throws NullPointerException.
 */
package com.braletia.app.model.childer;

import java.math.BigDecimal;

public class OrderData {
    public Integer getItemsflag() {
        return itemsflag;
    }

    public void setItemsflag(Integer itemsflag) {
        this.itemsflag = itemsflag;
    }

    private Integer itemsflag;

    public BigDecimal getSaleprice() {
        return saleprice;
    }

    public void setSaleprice(BigDecimal saleprice) {
        this.saleprice = saleprice;
    }

    /**
     * BigDecimal here, but float in DOrderListItem and DBusinessListItem, so converting to those
     * loses exactness, for example 0.1 becomes an approximation.
     */
    private BigDecimal saleprice;

    public Integer getSsales() {
        return ssales;
    }

    public void setSsales(Integer ssales) {
        this.ssales = ssales;
    }

    private Integer ssales;

    public Integer getItemsstatus() {
        return itemsstatus;
    }

    public void setItemsstatus(Integer itemsstatus) {
        this.itemsstatus = itemsstatus;
    }

    private Integer itemsstatus;

    public Integer getSflag() {
        return sflag;
    }

    public void setSflag(Integer sflag) {
        this.sflag = sflag;
    }

    private Integer sflag;

    public Integer getIsrecommend() {
        return isrecommend;
    }

    public void setIsrecommend(Integer isrecommend) {
        this.isrecommend = isrecommend;
    }

    public Integer getIsservice() {
        return isservice;
    }

    public void setIsservice(Integer isservice) {
        this.isservice = isservice;
    }

    private Integer isrecommend;
    private Integer isservice;

    public Integer getFreeshipp() {
        return freeshipp;
    }

    public void setFreeshipp(Integer freeshipp) {
        this.freeshipp = freeshipp;
    }

    public BigDecimal getShopshippingcost() {
        return shopshippingcost;
    }

    public void setShopshippingcost(BigDecimal shopshippingcost) {
        this.shopshippingcost = shopshippingcost;
    }

    private Integer freeshipp;
    private BigDecimal shopshippingcost;

    public Long getOrderid() {
        return orderid;
    }

    public void setOrderid(Long orderid) {
        this.orderid = orderid;
    }

    /**
     * Long here, while DOrderListItem and DBusinessListItem declare orderid as int, so copying
     * needs a narrowing cast that truncates values beyond int range.
     */
    private Long orderid;

    public Long getItemid() {
        return itemid;
    }

    public void setItemid(Long itemid) {
        this.itemid = itemid;
    }

    private Long itemid;

    public Long getCommentcount() {
        return commentcount;
    }

    public void setCommentcount(Long commentcount) {
        this.commentcount = commentcount;
    }

    private Long commentcount;

    public BigDecimal getPrice() {
        return price;
    }

    public void setPrice(BigDecimal price) {
        this.price = price;
    }

    private BigDecimal price;

    public String getSname() {
        return sname;
    }

    public void setSname(String sname) {
        this.sname = sname;
    }

    private String sname;

    public ImgObj getIcondata() {
        return icondata;
    }

    public void setIcondata(ImgObj icondata) {
        this.icondata = icondata;
    }

    private ImgObj icondata;

    public String getItemcode() {
        return itemcode;
    }

    public void setItemcode(String itemcode) {
        this.itemcode = itemcode;
    }

    public Long getUserid() {
        return userid;
    }

    public void setUserid(Long userid) {
        this.userid = userid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public Integer getSstatus() {
        return sstatus;
    }

    public void setSstatus(Integer sstatus) {
        this.sstatus = sstatus;
    }

    public Long getInputdate() {
        return inputdate;
    }

    public void setInputdate(Long inputdate) {
        this.inputdate = inputdate;
    }

    private String itemcode;

    private Long userid;

    private String nickname;

    private Integer sstatus;

    /**
     * Boxed Long, so an unset value is null, whereas the long inputdate in DOrderListItem defaults
     * to 0.
     */
    private Long inputdate;
}
