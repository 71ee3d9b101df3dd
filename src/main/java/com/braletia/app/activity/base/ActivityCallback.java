/*
 * Callbacks for page selection, page changes, finishing and back-key handling.
 */
package com.braletia.app.activity.base;

public interface ActivityCallback {
    void onPageSelected(int position);
    void onPageChanged(int position);
    void finishActivity();
    void onBackKeyPressed();
}
