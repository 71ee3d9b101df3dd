/*
 * When the area dialog is confirmed, copies the chosen province, city and district names and ids
 * into the fragment, shows them in areaView and closes the dialog.
 */
package com.braletia.app.fragment;

import com.braletia.app.activity.base.OnConfirmListener;

class ModInfoLoadCallback implements OnConfirmListener {
    final My_ModInfoFragment fragment;

    ModInfoLoadCallback(My_ModInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onConfirm() {
        fragment.areaName = fragment.areaDialog.getProvinceName();
        fragment.cityName = fragment.areaDialog.getCity().name;
        fragment.districtName = fragment.areaDialog.getDistrict().name;
        fragment.provinceId = fragment.areaDialog.getProvince().id;
        fragment.cityId = fragment.areaDialog.getCity().id;
        fragment.districtId = fragment.areaDialog.getDistrict().id;
        // The text joins the three names with single spaces, e.g. "Province City District". The
        // dialog is dismissed only after every value has been read.
        fragment.areaView.setText(fragment.areaDialog.getProvinceName() + " " + fragment.areaDialog.getCityName() + " " + fragment.areaDialog.getDistrictName());
        fragment.areaDialog.dismiss();
    }
}
