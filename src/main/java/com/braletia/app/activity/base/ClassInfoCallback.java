/*
 * Declares init hooks plus a getter and a setter for an ECreateClass, the setter also taking an
 * item index.
 */
package com.braletia.app.activity.base;

import com.braletia.app.model.childer.ECreateClass;

public interface ClassInfoCallback {
    /* -------- 初始化方法 -------- */
    void initView();
    void initData();

    /* -------- 类信息获取接口 -------- */
    ECreateClass getClassInfo();
    void setClassInfo(int currentItem, ECreateClass eCreateClass);
}
