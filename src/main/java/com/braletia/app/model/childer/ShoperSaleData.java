/*
 * Holds a description, an input date stored as a Long and a list of ImgObj, each behind a getter
 * and setter.
 */
package com.braletia.app.model.childer;

import java.util.List;

public class ShoperSaleData {

    private String saledesc;

    public String getSaledesc() {
        return saledesc;
    }

    public void setSaledesc(String saledesc) {
        this.saledesc = saledesc;
    }

    public Long getInputdate() {
        return inputdate;
    }

    public void setInputdate(Long inputdate) {
        this.inputdate = inputdate;
    }

    private Long inputdate;

    public List<ImgObj> getImglist() {
        return imglist;
    }

    public void setImglist(List<ImgObj> imglist) {
        this.imglist = imglist;
    }

    /**
     * The setter keeps the caller's list reference, so later changes to that list show here.
     */
    private List<ImgObj> imglist;
}
