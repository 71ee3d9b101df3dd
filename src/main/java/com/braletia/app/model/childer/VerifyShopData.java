/*
 * Pairs a ShoperData with two Integer fields and a list of ImgExObj. The getters and setters pass
 * references through unchanged, so whoever set the nested objects shares them with this one.
 */
package com.braletia.app.model.childer;

import java.util.List;

public class VerifyShopData {
    public Integer getStype() {
        return stype;
    }

    public void setStype(Integer stype) {
        this.stype = stype;
    }

    private  Integer stype;

    public Integer getIsverify() {
        return isverify;
    }

    public void setIsverify(Integer isverify) {
        this.isverify = isverify;
    }

    private  Integer isverify;

    public ShoperData getShoperdata() {
        return shoperdata;
    }

    public void setShoperdata(ShoperData shoperdata) {
        this.shoperdata = shoperdata;
    }

    private ShoperData shoperdata;



    public List<ImgExObj> getImglist() {
        return imglist;
    }

    public void setImglist(List<ImgExObj> imglist) {
        this.imglist = imglist;
    }

    /**
     * Holds ImgExObj elements, unlike the ImgObj lists in ItemData and ShoperSaleData.
     */
    private List<ImgExObj> imglist;

}
