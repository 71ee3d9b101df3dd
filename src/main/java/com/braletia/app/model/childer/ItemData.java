/*
 * Holds one item's data as a mutable bean in which each private field has a plain getter and
 * setter. The accessors store and return values unchanged and check nothing. Two public int
 * fields, isfavorite and sstar, can be written either directly or through their setters. Money
 * amounts are BigDecimal, so they keep exact decimal values, unlike the float prices in
 * DBusinessListItem and DOrderListItem. RItemView.Data carries one ItemData as itemdata. Every
 * wrapper-typed field reads null until set.
 */
package com.braletia.app.model.childer;

import java.math.BigDecimal;
import java.util.List;

public class ItemData {
    /**
     * Returns the itemprice field, which is declared further down beside price and saleprice.
     */
    public BigDecimal getItemprice() {
        return itemprice;
    }

    private String brandname;

    /**
     * Kept apart from commentlist: nothing here derives it from that list's size or keeps the two
     * in step.
     */
    private Long commentcount;


    /**
     * Kept separate from showimglist even though both hold ImgObj; the setter stores the caller's
     * list reference, so later changes to that list show here.
     */
    private List<ImgObj> descimglist;


    private Integer freeshipp;


    private ImgObj icondata;


    private Integer isrecommend;


    private Integer isservice;


    private Long issuecount;


    private String itemcode;


    private Long itemid;


    private Integer itemsstatus;


    private String nickname;


    private Long score;

    public Integer getStype() {
        return stype;
    }

    public void setStype(Integer stype) {
        this.stype = stype;
    }

    private Integer stype;

    public Integer getIsverify() {
        return isverify;
    }

    public void setIsverify(Integer isverify) {
        this.isverify = isverify;
    }

    private Integer isverify;

    public void setItemprice(BigDecimal itemprice) {
        this.itemprice = itemprice;
    }
    /**
     * Public and primitive, so code can bypass setIsfavorite, and an unset value reads 0, which
     * cannot be told apart from an explicit 0.
     */
    public  int isfavorite;

    public int getIsfavorite() {
        return isfavorite;
    }

    public void setIsfavorite(int isfavorite) {
        this.isfavorite = isfavorite;
    }

    public int getSstar() {
        return sstar;
    }

    public void setSstar(int sstar) {
        this.sstar = sstar;
    }

    /**
     * Like isfavorite, this is public and defaults to 0 rather than null.
     */
    public int sstar;
    /**
     * BigDecimal.equals counts scale, so 10.0 and 10.00 are not equal; compare amounts with
     * compareTo.
     */
    private BigDecimal itemprice;
    private BigDecimal price;

    public BigDecimal getSaleprice() {
        return saleprice;
    }

    public void setSaleprice(BigDecimal saleprice) {
        this.saleprice = saleprice;
    }

    private BigDecimal saleprice;
    private BigDecimal shippingcost;
    private BigDecimal shopshippingcost;

    public Integer getSsales() {
        return ssales;
    }

    public void setSsales(Integer ssales) {
        this.ssales = ssales;
    }

    public Integer getItemsstatus() {
        return itemsstatus;
    }

    public void setItemsstatus(Integer itemsstatus) {
        this.itemsstatus = itemsstatus;
    }

    private Integer ssales;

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

    public Long getItemid() {
        return itemid;
    }

    public void setItemid(Long itemid) {
        this.itemid = itemid;
    }

    public ImgObj getIcondata() {
        return icondata;
    }

    public void setIcondata(ImgObj icondata) {
        this.icondata = icondata;
    }

    public List<ImgObj> getDescimglist() {
        return descimglist;
    }

    public void setDescimglist(List<ImgObj> descimglist) {
        this.descimglist = descimglist;
    }

    public List<ImgObj> getShowimglist() {
        return showimglist;
    }

    public void setShowimglist(List<ImgObj> showimglist) {
        this.showimglist = showimglist;
    }

    private List<ImgObj> showimglist;

    public String getSname() {
        return sname;
    }

    public void setSname(String sname) {
        this.sname = sname;
    }

    private String sname;

    public BigDecimal getPrice() {
        return price;
    }

    public void setPrice(BigDecimal price) {
        this.price = price;
    }

    public Long getScore() {
        return score;
    }

    public void setScore(Long score) {
        this.score = score;
    }

    public BigDecimal getShippingcost() {
        return shippingcost;
    }

    public void setShippingcost(BigDecimal shippingcost) {
        this.shippingcost = shippingcost;
    }

    public Integer getStock() {
        return stock;
    }

    public void setStock(Integer stock) {
        this.stock = stock;
    }

    public Long getIssuecount() {
        return issuecount;
    }

    public void setIssuecount(Long issuecount) {
        this.issuecount = issuecount;
    }

    public String getBrandname() {
        return brandname;
    }

    public void setBrandname(String brandname) {
        this.brandname = brandname;
    }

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

    public Long getCommentcount() {
        return commentcount;
    }

    public void setCommentcount(Long commentcount) {
        this.commentcount = commentcount;
    }

    public List<CommentData> getCommentlist() {
        return commentlist;
    }

    public void setCommentlist(List<CommentData> commentlist) {
        this.commentlist = commentlist;
    }

    private Integer stock;

    /**
     * Same element type as RCommentList.Data.commentlist, so a list from one can be set here
     * directly.
     */
    private List<CommentData> commentlist;
    /**
     * Long here, while DBusinessListItem uses int and DOrderListItem uses Integer for userid.
     */
    private Long userid;



}
