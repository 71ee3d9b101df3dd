/*
 * A bottom tab bar inflated from tab_menubar. After inflation its five tab images are looked up,
 * kept in tabIcons indexed by the TAB_ constants, and given this view as their click listener. A
 * click reads the clicked view's tag as a tab number, passes it with the stored fragment to the
 * listener, then marks that tab current. The current tab is selected and disabled so it cannot be
 * clicked again, and the tab it replaces is re-enabled.
 */
package com.braletia.app.tools.view;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.huimeic.www.R;

public class MenuBarView extends LinearLayout implements View.OnClickListener {
	private final String TAG = MenuBarView.class.getSimpleName();
	public static final int TAB_HOME = 0;
	public static final int TAB_FREE = 1;
	public static final int TAB_NEARBY = 2;
	public static final int TAB_SNS = 3;
	public static final int TAB_MY = 4;

	public static final int FLAG_SLOT_0 = 0;
	public static final int FLAG_SLOT_1 = 1;
	public static final int FLAG_SLOT_2 = 2;
	public static final int FLAG_SLOT_3 = 3;

	public static final int NO_TAB = 99;

	private OnMenuClickListener menuClickListener;
	/**
	 * menuButtons array
	 */
	private ImageView[] tabIcons;
	/**
	 * tab fragment of the menu
	 */
	private Fragment tabFragment;

	private int currentTab = -1;

	/**
	 * This constructor inflates nothing, so tabIcons stays null unless onFinishInflate runs.
	 */
	public MenuBarView(Context context) {
		super(context);
	}

	public MenuBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(attrs);
	}

	private void bindClickListeners() {
		for (ImageView menu : tabIcons) {
			if (menu != null)
				menu.setOnClickListener(this);
		}
	}

	public Fragment getTabFragment() {
		return tabFragment;
	}

	public void setTabFragment(Fragment tabFragment) {
		this.tabFragment = tabFragment;
	}

	private void initView(AttributeSet attrs) {
		LayoutInflater inflater = LayoutInflater.from(getContext());
		inflater.inflate(R.layout.tab_menubar, this);
	}

	protected void findTabViews() {
		tabIcons = new ImageView[5];
		LinearLayout tabs = (LinearLayout) findViewById(R.id.tabs);
		tabIcons[TAB_HOME] = (ImageView) tabs.findViewById(R.id.tab_home);
		tabIcons[TAB_FREE] = (ImageView) tabs.findViewById(R.id.tab_free);
		tabIcons[TAB_NEARBY] = (ImageView) tabs.findViewById(R.id.tab_nearby);
		tabIcons[TAB_SNS] = (ImageView) tabs.findViewById(R.id.tab_sns);
		tabIcons[TAB_MY] = (ImageView) tabs.findViewById(R.id.tab_my);
		tabIcons[TAB_HOME].setVisibility(View.VISIBLE);
		// Home starts as the current tab; currentTab is still -1 here, so there is no previous tab
		// to reset.
		setCurrentTab(TAB_HOME);
	}

	@Override
	public void onClick(View v) {
		if (menuClickListener != null) {
			int selected = 0;
			try {
				// The tag is parsed as the tab index, so a tag of "2" selects TAB_NEARBY; a
				// non-numeric tag is caught and changes neither the listener nor the current tab.
				// Clicks do nothing while no listener is set.
				selected = Integer.valueOf((String) v.getTag());
				menuClickListener.onMenuClick(selected, tabFragment);
				setCurrentTab(selected);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		findTabViews();
		bindClickListeners();
	}

	public void setCurrentTab(int tab) {
		if (currentTab >= 0) {
			this.tabIcons[currentTab].setSelected(false);
			this.tabIcons[currentTab].setEnabled(true);
		}
		currentTab = tab;
		this.tabIcons[tab].setSelected(true);
		this.tabIcons[tab].setEnabled(false);
	}

	public void setOnMenuClickListener(OnMenuClickListener menuClickListener) {
		this.menuClickListener = menuClickListener;
	}

	public interface OnMenuClickListener {
		void onMenuClick(int menuId, Fragment fragment);
	}
}
