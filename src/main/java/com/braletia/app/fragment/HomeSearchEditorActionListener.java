/*
 * Handles the search key on the home search field. It stores the typed text as the owner's
 * keyword, reloads from page 1 with sortChanged true, and then closes the soft keyboard.
 */
package com.braletia.app.fragment;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

class HomeSearchEditorActionListener implements TextView.OnEditorActionListener {
	
	final Tab_HomeFragment owner;

	HomeSearchEditorActionListener(Tab_HomeFragment owner) {
		this.owner = owner;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		switch (actionId) {
		case EditorInfo.IME_ACTION_SEARCH:
			// An empty field clears the keyword to null rather than searching for an empty string.
			if (owner.searchEditText.getText().length() <= 0) {
				owner.keyword = null;
			} else {
				owner.keyword = owner.searchEditText.getText().toString();
			}
			owner.pageNum = 1;
			owner.sortChanged = true;
			owner.loadData();
			// 隐藏键盘
			InputMethodManager imm = (InputMethodManager) owner.getActivity().getSystemService(
					Context.INPUT_METHOD_SERVICE);
			imm.showSoftInput(owner.searchEditText, InputMethodManager.SHOW_FORCED);
			// The hide call uses the field's window token, so it closes the keyboard opened for
			// that field.
			imm.hideSoftInputFromWindow(owner.searchEditText.getWindowToken(), 0);
			break;

		}

		// False is returned for every action, including search, so the editor's default handling
		// still runs.
		return false;

	}

}
