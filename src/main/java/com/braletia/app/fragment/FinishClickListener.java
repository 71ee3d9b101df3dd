/*
 * Finishes the fragment's host activity on click, so the fragment must still be attached for
 * getActivity() to be non-null.
 */
package com.braletia.app.fragment;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
    final FragmentOnlinepayment fragment;

    FinishClickListener(FragmentOnlinepayment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.getActivity().finish();
    }
}
