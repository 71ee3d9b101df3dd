/*
 * Title bar view that inflates its own layout into itself, then finds a left icon, two right
 * icons, a title text and a pair of notification tab buttons. Setters choose which icons show, and
 * setNotifyTabs swaps the title for the two tabs with the first one selected. One onClick handles
 * every child click and routes it by view id to the icon, title or tab listener. The child view
 * fields are filled only by onFinishInflate, so setters that touch views must not run before it.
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

/**
 * 顶部标题控件
 */
public class TitleBarView_Left extends RelativeLayout implements
		View.OnClickListener {
	public static final String TAG = "TitleBarView_LEFT";
	private ImageView leftView;

	private ImageView rightView, rightView2;

	/**
	 * Receives clicks on the left icon and both right icons; while it is unset, those clicks are
	 * ignored.
	 */
	private TitleBarClickListener onClickTitleListener;

	private TextView titleView;

	private Context context;

	/**
	 * Receives title clicks; it is set only through setTitleClickListener, which also makes the
	 * title clickable.
	 */
	private TitleClickListener titleClickListener;

	/**
	 * Receives tab switches; setNotifyTabs sets it along with showing the tabs.
	 */
	private NotifyTabListener titleClickNotifyTabListener;

	private LinearLayout notifyBtnLayout;

	private Button myNotifyBtn;

	private Button sysNotifyBtn;

	/**
	 * For creation in code; the layout is inflated into this view as its parent, and the views
	 * are looked up here, as the framework calls onFinishInflate only after XML inflation.
	 */
	public TitleBarView_Left(Context context) {
		super(context);
		this.context = context;
		initView();
		onFinishInflate();
	}

	public TitleBarView_Left(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// No lookup happens here, so for a bar inflated from XML the child fields stay null until
		// onFinishInflate runs.
		initView();
	}

	/**
	 * 設置標題
	 * 
	 * @param title
	 *            標題文字
	 * @param lIcon
	 *            左方圖標 0為不顯示
	 * @param rIcon
	 *            右方圖標 0為不顯示
	 */
	public void setTitleIcons(String title, int lIcon, int rIcon) {
		titleView.setText(title);
		// A zero id hides the icon; any other id is set and shown, so one call both changes the
		// icon and reveals it.
		if (lIcon == 0)
			leftView.setVisibility(View.GONE);
		else {
			leftView.setImageResource(lIcon);
			leftView.setVisibility(View.VISIBLE);
		}
		if (rIcon == 0)
			rightView.setVisibility(View.GONE);
		else {
			rightView.setImageResource(rIcon);
			rightView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 設置標題
	 * 
	 * @param title
	 *            標題文字
	 * @param lIcon
	 *            左方圖標 0為不顯示
	 * @param rFirstIcon
	 *            右方第一個圖標 0為不顯示
	 * @param rSecondIcon
	 *            右方第二個圖標 0為不顯示
	 */
	public void setTitleIconsWithRight2(String title, int lIcon,
			int rFirstIcon, int rSecondIcon) {
		titleView.setText(title);
		// Same rule as setTitleIcons: each of the three icons is hidden on 0 and otherwise set and
		// shown.
		if (lIcon == 0) {
			leftView.setVisibility(View.GONE);
		} else {
			leftView.setImageResource(lIcon);
			leftView.setVisibility(View.VISIBLE);
		}

		if (rFirstIcon == 0) {
			rightView.setVisibility(View.GONE);
		} else {
			rightView.setImageResource(rFirstIcon);
			rightView.setVisibility(View.VISIBLE);
		}

		if (rSecondIcon == 0) {
			rightView2.setVisibility(View.GONE);
		} else {
			rightView2.setImageResource(rSecondIcon);
			rightView2.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 設置通知標籤
	 * 
	 * @param notifyTabListener
	 */
	public void setNotifyTabs(NotifyTabListener notifyTabListener) {
		// The tabs replace the title text. The first tab starts selected with white text, and the
		// second starts unselected in the title color.
		titleView.setVisibility(View.GONE);
		notifyBtnLayout.setVisibility(View.VISIBLE);
		setTitleClickNotifyTabListener(notifyTabListener);

		myNotifyBtn.setSelected(true);
		myNotifyBtn.setTextColor(context.getResources().getColor(R.color.white));
		sysNotifyBtn.setSelected(false);
		sysNotifyBtn.setTextColor(context.getResources().getColor(R.color.title_color));

		// Clicks on either tab come back to onClick here, which moves the selection.
		myNotifyBtn.setOnClickListener(this);
		sysNotifyBtn.setOnClickListener(this);

		// Hiding the left and right icons leaves the second right icon as it was.
		leftView.setVisibility(View.GONE); //隱藏Title左右兩邊的按鈕
		rightView.setVisibility(View.GONE);
	}

	/**
	 * 设置右按钮背景
	 * 
	 * @param resId
	 */
	public void setRightViewBackground(int resId) {
		// Only a positive id is applied; 0 or a negative value hides the right icon. This sets the
		// view's background, not the image that setTitleIcons sets.
		if (resId > 0) {
			rightView.setVisibility(View.VISIBLE);
			rightView.setBackgroundResource(resId);
		} else {
			rightView.setVisibility(View.GONE);
		}
	}

	public TitleBarView_Left.TitleBarClickListener getOnClickTitleListener() {
		return onClickTitleListener;
	}

	/**
	 * 设置点击监听器
	 * 
	 * @param onClickTitleListener
	 */
	public void setOnClickTitleListener(
			TitleBarView_Left.TitleBarClickListener onClickTitleListener) {
		this.onClickTitleListener = onClickTitleListener;
	}

	public NotifyTabListener getTitleClickNotifyTabListener() {
		return titleClickNotifyTabListener;
	}

	public void setTitleClickNotifyTabListener(
			NotifyTabListener titleClickNotifyTabListener) {
		this.titleClickNotifyTabListener = titleClickNotifyTabListener;
	}

	public TextView getTitleTextView() {
		return this.titleView;
	}

	public void setTitleTextView(String titleText) {
		this.titleView.setText(titleText);
	}

	public void hideRightView() {
		// Unlike the other view setters, this one tolerates a call before onFinishInflate has
		// filled rightView.
		if (rightView != null) {
			rightView.setVisibility(View.GONE);
		}
	}

	/**
	 * 填充布局
	 */
	private void initView() {
		// Inflates with this view as the root, so the layout's views become children of this bar.
		LayoutInflater.from(context).inflate(R.layout.sys_titleview_left, this);
	}

	/**
	 * 填充布局
	 */
	public void inflateLayout(int layoutId) {
		// Attaches the given layout's views to this bar after those of the default layout.
		LayoutInflater.from(context).inflate(layoutId, this);
	}

	@Override
	public void onClick(View v) {
		// The icon branches run only when onClickTitleListener is set; the title and tab branches
		// call their own listeners.
		if (onClickTitleListener != null || v.getId() == R.id.title
				|| v.getId() == R.id.myNotifyBtn || v.getId() == R.id.sysNotifyBtn) {
			switch (v.getId()) {
			case R.id.leftView: // 左按钮
				onClickTitleListener.onLeftButtonClick(v);
				break;
			case R.id.rightView: // 右按钮1
				onClickTitleListener.onRightButtonClick(v);
				break;
			case R.id.rightView2: // 右按钮2
				onClickTitleListener.onRightButton2Click(v);
				break;
			case R.id.title: // 标题
				titleClickListener.onTitleClick(v);
				break;
			case R.id.myNotifyBtn:
				// Selecting one tab deselects the other and swaps their text colors, then notifies
				// the tab listener.
				myNotifyBtn.setSelected(true);
				myNotifyBtn.setTextColor(context.getResources().getColor(R.color.white));
				sysNotifyBtn.setSelected(false);
				sysNotifyBtn.setTextColor(context.getResources().getColor(R.color.title_color));
				titleClickNotifyTabListener.onMyNotifyClick(v);
				break;
			case R.id.sysNotifyBtn:
				sysNotifyBtn.setSelected(true);
				sysNotifyBtn.setTextColor(context.getResources().getColor(R.color.white));
				myNotifyBtn.setSelected(false);
				myNotifyBtn.setTextColor(context.getResources().getColor(R.color.title_color));
				titleClickNotifyTabListener.onSysNotifyClick(v);
				break;

			default:
				break;
			}
		}
	}

	@Override
	protected void onFinishInflate() {
		// Runs after XML inflation, or from the code constructor. The left, right and second right
		// icons must exist in the layout, or the listener calls below throw NullPointerException.
		leftView = (ImageView) findViewById(R.id.leftView);
		rightView = (ImageView) findViewById(R.id.rightView);
		titleView = (TextView) findViewById(R.id.title);
		// The title gets no listener here; it becomes clickable only through
		// setTitleClickListener.
		leftView.setOnClickListener(this);
		rightView.setOnClickListener(this);

		rightView2 = (ImageView) findViewById(R.id.rightView2);
		rightView2.setOnClickListener(this);

		notifyBtnLayout = (LinearLayout) findViewById(R.id.notifyBtnLayout);
		myNotifyBtn = (Button) findViewById(R.id.myNotifyBtn);
		sysNotifyBtn = (Button) findViewById(R.id.sysNotifyBtn);
	}

	/**
	 * Callbacks for the three icons, each given the view that was clicked.
	 */
	public interface TitleBarClickListener {
		/**
		 * 左按钮被点击
		 * 
		 * @param leftView
		 */
		void onLeftButtonClick(View leftView);

		/**
		 * 右按钮被点击
		 * 
		 * @param rightView
		 */
		void onRightButtonClick(View rightView);

		void onRightButton2Click(View rightView2);

	}

	public void setSubTitle(String string) {
	}

	/**
	 * 设置标题的点击监听器
	 * 
	 * @param titleClickListener
	 */
	public void setTitleClickListener(TitleClickListener titleClickListener) {
		this.titleClickListener = titleClickListener;
		titleView.setOnClickListener(this);
	}

	public static interface TitleClickListener {
		void onTitleClick(View v);
	}

	/**
	 * Callbacks for the two notification tabs, called after the selection and colors have been
	 * updated.
	 */
	public static interface NotifyTabListener {
		void onMyNotifyClick(View v);

		void onSysNotifyClick(View v);
	}

	/**
	 * 设置标题右边的图标
	 */
	public void setTitleRightDrawable(int resId) {
		// The title is set to wrap its text, so the right-hand drawable sits next to the text
		// rather than at the edge of a wider view. The drawable gets 10 pixels of padding.
		ViewGroup.LayoutParams params = titleView.getLayoutParams();
		params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
		titleView.setLayoutParams(params);
		titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, resId, 0); // 设置右边图片
		titleView.setCompoundDrawablePadding(10);
	}
}
