/*
 * Takes no arguments; the callback reads the pick from AddressPopupWindow's getters.
 */
package com.braletia.app.activity.base;

/**
 * 确认地址的回调方法
 */
public interface OnConfirmListener {
    void onConfirm();
}
