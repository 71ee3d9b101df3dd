/*
 * Provides a title bar with a centre title, a left icon, two right icons and an optional pair of
 * notification tabs, all inflated from one layout into this RelativeLayout. onFinishInflate finds
 * the child views and wires the icons to onClick, which sends each click to the listener
 * registered for it. The setters show, hide or fill those children, so they need onFinishInflate
 * to have run first.
 */
package com.braletia.app.tools.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huimeic.www.R;

public class TitleBarView extends RelativeLayout implements View.OnClickListener {
	public static final String TAG="TitleBarView";
	private TextView titleView;
	private ImageView leftView;
	private ImageView rightView;
	private ImageView rightView2;
	/**
	 * Receives the three icon clicks; onClick skips those cases when this is null.
	 */
	private OnTitleClickListener onClickTitleListener;
	private TitleClickListener titleClickListener;
	/**
	 * Set by showNotifyTabs, which is also where the tab buttons first get click handling.
	 */
	private NotifyTabListener notifyTabListener;
	private LinearLayout notifyLayout;
	private Button myNotifyBtn;
	private Button sysNotifyBtn;
	private Context context;
	public interface OnTitleClickListener {
		
		/**
		 * 当左边的按钮被点击时，会调用这个方法。
		 */
		public void onLeftButtonClick(View view);

		/**
		 * 当右边的按钮被点击时，会调用这个方法。
		 */
		public void onRightButtonClick(View view);

		/**
		 * 当右边的第2按钮被点击时，会调用这个方法。
		 */
		public void onRightButton2Click(View view);

	}
	
	public interface TitleClickListener {

		/**
		 * 当中间的标题被点击时，会调用这个方法。
		 */
		public void onTitleClick(View view);
	}
	
	public interface NotifyTabListener {

		/**
		 * 当“我的通知”按钮被点击时调用。
		 */
		public void onMyNotifyClick(View view);

		/**
		 * 当“系统通知”按钮被点击时调用。
		 */
		public void onSysNotifyClick(View view);
	}
	
	public TitleBarView(Context context) {
		super(context);
		this.context=context;
		inflateLayout();
		// Made in code, the bar is not inflated from XML, so the framework never calls this.
		onFinishInflate();
	}
	
	/**
	 * Constructor used for XML inflation; the child fields stay unbound until the framework calls
	 * onFinishInflate.
	 */
	public TitleBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
		inflateLayout();
	}
	
	/**
	 * A resource id of 0 hides that icon; any other id sets the icon's image and shows it.
	 * rightView2 is left unchanged.
	 */
	public void setTitleAndIcons(String title, int leftResId, int rightResId) {
		titleView.setText(title);
		if (leftResId == 0)
			leftView.setVisibility(View.GONE);
		else {
			leftView.setImageResource(leftResId);
			leftView.setVisibility(View.VISIBLE);
		}
		if (rightResId == 0)
			rightView.setVisibility(View.GONE);
		else {
			rightView.setImageResource(rightResId);
			rightView.setVisibility(View.VISIBLE);
		}
	}

	public void setTitleAndThreeIcons(String title, int leftResId,
			int rightResId, int rightResId2) {
		titleView.setText(title);
		if (leftResId == 0)
			leftView.setVisibility(View.GONE);
		else {
			leftView.setImageResource(leftResId);
			leftView.setVisibility(View.VISIBLE);
		}
		if (rightResId == 0)
			rightView.setVisibility(View.GONE);
		else {
			rightView.setImageResource(rightResId);
			rightView.setVisibility(View.VISIBLE);
		}
		if (rightResId2 == 0)
			rightView2.setVisibility(View.GONE);
		else {
			rightView2.setImageResource(rightResId2);
			rightView2.setVisibility(View.VISIBLE);
		}
	}
	
	public void setTitleAndIcons(String title, int leftResId, int rightResId, int rightResId2) {
		setTitleAndThreeIcons(title, leftResId, rightResId, rightResId2);
	}

	public void setTitle(String title, int leftResId, int rightResId, int rightResId2) {
		setTitleAndThreeIcons(title, leftResId, rightResId, rightResId2);
	}

	public void initTitle(String title, int leftResId, int rightResId, int rightResId2) {
		setTitleAndThreeIcons(title, leftResId, rightResId, rightResId2);
	}

	public void setTitleBar(String title, int leftResId, int rightResId, int rightResId2) {
		setTitleAndThreeIcons(title, leftResId, rightResId, rightResId2);
	}

	public void setSubTitle(String title){
	}
	
	/**
	 * Replaces the title text with the tab pair and starts with myNotifyBtn selected in white and
	 * sysNotifyBtn in the title colour. It also hides the left icon and the first right icon.
	 */
	public void showNotifyTabs(NotifyTabListener listener){
		titleView.setVisibility(View.GONE);
		notifyLayout.setVisibility(View.VISIBLE);
		setTitleClickNotifyTabListener(listener);
		myNotifyBtn.setSelected(true);
		myNotifyBtn.setTextColor(context.getResources().getColor(R.color.white));
		sysNotifyBtn.setSelected(false);
		sysNotifyBtn.setTextColor(context.getResources().getColor(R.color.title_color));
		myNotifyBtn.setOnClickListener(this);
		sysNotifyBtn.setOnClickListener(this);
		leftView.setVisibility(View.GONE);
		rightView.setVisibility(View.GONE);
	}
	
	/**
	 * Only ids greater than 0 show the icon, and this sets its background rather than its image.
	 */
	public void setRightViewBackground(int resId){
		if(resId>0){
			rightView.setVisibility(View.VISIBLE);
			rightView.setBackgroundResource(resId);
		}else{
			rightView.setVisibility(View.GONE);
		}
	}
	
	public OnTitleClickListener getOnClickTitleListener() {
		return onClickTitleListener;
	}

	public void setOnClickTitleListener(OnTitleClickListener listener) {
		onClickTitleListener = listener;
	}
	
	public NotifyTabListener getTitleClickNotifyTabListener() {
		return notifyTabListener;
	}

	public void setTitleClickNotifyTabListener(NotifyTabListener listener) {
		notifyTabListener = listener;
	}
	
	public TextView getTitleTextView(){
		return titleView;
	}
	
	public void setTitleTextView(String title){
		titleView.setText(title);
	}
	
	public void hideRightView(){
		if(rightView!=null){
			rightView.setVisibility(View.GONE);
		}
	}

	/**
	 * 设置item的布局到titleBar
	 */
	private void inflateLayout() {
		LayoutInflater.from(context).inflate(R.layout.sys_titleview, this);
	}

	/**
	 * 设置item的布局到titleBar
	 */
	public void inflateCustomLayout(int layoutId) {
		// Adds the layout's views as extra children; the fields bound in onFinishInflate still
		// refer to the original views.
		LayoutInflater.from(context).inflate(layoutId, this);
	}

	/**
	 * The icon cases run only when an OnTitleClickListener is set; the title and the notify tabs
	 * call their own listeners.
	 */
	@Override
	public void onClick(View v) {
		if (onClickTitleListener != null || v.getId() == R.id.title
				|| v.getId() == R.id.myNotifyBtn || v.getId() == R.id.sysNotifyBtn) {
			switch (v.getId()) {
			case R.id.leftView:
				onClickTitleListener.onLeftButtonClick(v);
				break;
			case R.id.rightView:
				onClickTitleListener.onRightButtonClick(v);
				break;
			// Title clicks only arrive after setTitleClickListener, which sets both this listener
			// and the title's click handler.
			case R.id.title:
				titleClickListener.onTitleClick(v);
				break;
			case R.id.rightView2:
				onClickTitleListener.onRightButton2Click(v);
				break;
			// Each tab click first moves the selected state and the white text colour to itself,
			// then calls notifyTabListener.
			case R.id.myNotifyBtn:
				myNotifyBtn.setSelected(true);
				myNotifyBtn.setTextColor(context.getResources().getColor(R.color.white));
				sysNotifyBtn.setSelected(false);
				sysNotifyBtn.setTextColor(context.getResources().getColor(R.color.title_color));
				notifyTabListener.onMyNotifyClick(v);
				break;
			case R.id.sysNotifyBtn:
				sysNotifyBtn.setSelected(true);
				sysNotifyBtn.setTextColor(context.getResources().getColor(R.color.white));
				myNotifyBtn.setSelected(false);
				myNotifyBtn.setTextColor(context.getResources().getColor(R.color.title_color));
				notifyTabListener.onSysNotifyClick(v);
				break;
			}
		}
	}

	@Override
	protected void onFinishInflate() {
		leftView = (ImageView) findViewById(R.id.leftView);
		rightView = (ImageView) findViewById(R.id.rightView);
		titleView = (TextView) findViewById(R.id.title);
		
		leftView.setOnClickListener(this);
		rightView.setOnClickListener(this);
		
		rightView2 = (ImageView) findViewById(R.id.rightView2);
		rightView2.setOnClickListener(this);
		
		// The notify buttons are looked up here but get click handling only in showNotifyTabs,
		// just as the title does only in setTitleClickListener.
		notifyLayout=(LinearLayout) findViewById(R.id.notifyBtnLayout);
		myNotifyBtn=(Button) findViewById(R.id.myNotifyBtn);
		sysNotifyBtn=(Button) findViewById(R.id.sysNotifyBtn);
		

	}

	public void setTitleClickListener(TitleClickListener titleClickListener) {
		this.titleClickListener = titleClickListener;
		titleView.setOnClickListener(this);
	}

	/**
	 * Switching the width to wrap content places the drawable right after the text instead of at
	 * the view's far edge. An id of 0 removes the drawable, and the 10-pixel padding sets the gap
	 * between text and icon.
	 */
	public void setTitleDrawableRight(int resid){
		ViewGroup.LayoutParams lp=titleView.getLayoutParams();
		lp.width=LayoutParams.WRAP_CONTENT;
		titleView.setLayoutParams(lp);
		titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, resid, 0);
		titleView.setCompoundDrawablePadding(10);
	}
}
