/*
 * Confirm callback for the area picker. It copies the chosen province, city and area names and ids
 * into the owner, shows them in areaText, and then dismisses the picker.
 */
package com.braletia.app.fragment;

import com.braletia.app.activity.base.OnConfirmListener;

class VerifyDialogCallback implements OnConfirmListener {
	
	final My_VerifyFragment owner;

	VerifyDialogCallback(My_VerifyFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onConfirm() {
		owner.provinceName = owner.areaPicker.getProvinceName();
		owner.cityName = owner.areaPicker.getCity().name;
		owner.areaName = owner.areaPicker.getArea().name;
		owner.provinceId = owner.areaPicker.getProvince().id;
		owner.cityId = owner.areaPicker.getCity().id;
		owner.areaId = owner.areaPicker.getArea().id;
		// The label joins the three names with single spaces, for example "Province City Area".
		owner.areaText.setText(owner.areaPicker.getProvinceName() + " " + owner.areaPicker.getCityName() + " " + owner.areaPicker.getAreaName());		
		owner.areaPicker.dismiss();

	}

}
