package com.braletia.app.callback;

/**
 * Receives the area picked in AreaDialogFragment.
 */
public interface AreaSelectCallback {
	/**
	 * @param names "province-city-area"
	 * @param areaId the area's id
	 * @param ids "provinceId-cityId-areaId"
	 */
	void onComplete(String names, int areaId, String ids, int arg3, int arg4);
}
