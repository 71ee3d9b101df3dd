/*
 * Shows one post's header (nickname, text, avatar and up to two pictures) from the activity's
 * static snsData, with the post's comments in a pull-to-refresh list below it. initViews builds
 * the header and the list, fillHeader fills the header, and the first resume starts a pull-down
 * refresh. Comment pages are requested with action 4628, and a new comment is posted with action
 * 4629. Replies arrive in UIRefreshHandle, keyed by that action number, which rebuilds or extends
 * the CommentAdapter and advances pageIndex. Both requests share the params map and snsData's
 * snsid, and a successful post clears the input box and reloads the list.
 */
package com.braletia.app.fragment;

import static com.braletia.app.activity.Sns_DetailActivity.snsData;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.huimeic.www.R;
import com.braletia.app.adapter.CommentAdapter;
import com.braletia.app.common.AppComponent;
import com.braletia.app.common.AppConfig;
import com.braletia.app.common.ToastUtils;
import com.braletia.app.fragment.base.BaseFragment;
import com.braletia.app.model.childer.CommentData;
import com.braletia.app.model.ex.RspBase;
import com.braletia.app.model.ex.basic.RCommentList;
import com.braletia.app.tools.utils.Md5Util;
import com.braletia.app.tools.utils.UserSession;
import com.braletia.app.tools.view.MyListView;
import com.braletia.app.tools.widget.pullrefresh.PullToRefreshListView2;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 评论列表界面
 * 
 */
public class Sns_DetailFragment extends BaseFragment {
	private PullToRefreshListView2 pullRefreshView;
	private MyListView listView;
	private View headerView;
	private View rootView;
	ImageView avatarView;
	ImageView image1View;
	ImageView image2View;
	private TextView nicknameView;
	private TextView signView;
	private TextView stxtView;
	private TextView infoView;
	int pageIndex;
	/**
	 * Shared by requestComments and submitComment; each clears it before filling it, so a request
	 * carries only its own keys.
	 */
	HashMap<String, Object> params = new HashMap<String, Object>();
	private boolean isLoading; // 正在加载
	/**
	 * Set true only when the latest comment reply held entries; overRefresh combines it with
	 * pageIndex to decide whether to install an empty adapter.
	 */
	private boolean hasData = false;
	/**
	 * Page count from the last comment reply; -1 until the first reply arrives.
	 */
	private int totalPage = -1;
	/**
	 * When set, a later page replaces the adapter's contents instead of being added to them.
	 */
	boolean isAppending = false;
	private CommentAdapter commentAdapter;
	private SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");
	View emptyView;
	EditText commentInput;

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.sns_detail_fragment, null);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		view.setLayoutParams(lp);
		return view;
	}

	@Override
	public void handlerErrorMessage() {
		pullRefreshView.onPullDownRefreshComplete();
		pullRefreshView.onPullUpRefreshComplete();
		updateRefreshTime();
	}

	@Override
	public void handlerErrorMessage(String msg) {
		ToastUtils.showToast(msg);
	}

	@Override
	protected void initData() {
		super.initData();

	}

	@Override
	protected void onTitleBarReady() {
		getFragmentTitleBar().initTitle(getString(R.string.title_snsdetail), R.drawable.icon_left, 0, 0);
		getFragmentTitleBar().setOnClickTitleListener(new SnsDetailTitleBarListener(this));
	}

	@Override
	protected void initViews() {
		super.initViews();
		emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.empty_halfview, null);
		((TextView) emptyView.findViewById(R.id.tv_empty_str)).setText(R.string.no_content_comment);
		// The comment box and its send button belong to the host activity's layout, so they are
		// looked up there rather than in this fragment's view.
		commentInput = (EditText) getActivity().findViewById(R.id.etNickname);
		getActivity().findViewById(R.id.imgCategory32).setOnClickListener(this);

		headerView = LayoutInflater.from(getActivity()).inflate(R.layout.header_sns_detail, null);
		avatarView = (ImageView) headerView.findViewById(R.id.icon2);
		image1View = (ImageView) headerView.findViewById(R.id.icon1);
		image2View = (ImageView) headerView.findViewById(R.id.icon12);
		nicknameView = (TextView) headerView.findViewById(R.id.tv_name);
		signView = (TextView) headerView.findViewById(R.id.userNaxmdde2);
		stxtView = (TextView) headerView.findViewById(R.id.userNaxme2);
		infoView = (TextView) headerView.findViewById(R.id.tvInfo);

		pullRefreshView = (PullToRefreshListView2) findView(R.id.pullrefreshview);
		// Pull-up loading starts off and is switched on only after a reply reports more pages than
		// pageIndex.
		pullRefreshView.setPullLoadEnabled(false);
		pullRefreshView.setScrollLoadEnabled(false);
		pullRefreshView.setPullRefreshEnabled(true);
		listView = (MyListView) pullRefreshView.getRefreshableView();

		Drawable colorDrawable = new ColorDrawable(getActivity().getResources().getColor(R.color.transparent));
		listView.setDivider(colorDrawable);
		listView.setDividerHeight(0);
		pullRefreshView.setVerticalScrollBarEnabled(false);
		pullRefreshView.setHorizontalScrollBarEnabled(false);
		listView.setVerticalScrollBarEnabled(false);
		listView.setHorizontalScrollBarEnabled(false);
		// The header is added before any adapter is set, which list views on older Android
		// releases require.
		listView.addHeaderView(headerView);

		// Pull-down reloads page 1; pull-up asks for pageIndex, which a reply with more pages
		// has already moved on.
		pullRefreshView.setOnRefreshListener(new SnsDetailRefreshListener(this));

		fillHeader();
		// UIRefreshHandle treats a reply that arrives while pageIndex is 1 as a fresh first page.
		pageIndex = 1;

	}

	/**
	 * Reads snsData and its icon data without null checks, so both must be set before initViews
	 * runs. Each image view is tagged with the MD5 hex of its URL, which is the same key that,
	 * with .jpg appended, names the cached file. A drawable returned at once is shown immediately;
	 * otherwise the view keeps its content and the callback object receives the URL.
	 */
	void fillHeader() {
		nicknameView.setText(snsData.getNickname());
		stxtView.setText(snsData.getStxt());
		Drawable iconDrawable = null;
		String avatarUrl = snsData.getIcondata().getImgurl();
		if (!TextUtils.isEmpty(avatarUrl)) {
			avatarView.setTag(new Md5Util().md5Hex(avatarUrl));
			iconDrawable = AppComponent.imageLoader.loadDrawable(avatarUrl, "", AppConfig.ICON_SIZE, new SnsDetailAvatarImageCallback(this, avatarUrl), new Md5Util().md5Hex(avatarUrl) + ".jpg");
			if (iconDrawable != null) {
				avatarView.setImageDrawable(iconDrawable);
			}
		}
		if (snsData.getImglist() != null && snsData.getImglist().size() > 0) {
			// 最多显示两张图片
			for (int i = 0; i < 2; i++) {
				// With one picture, i = 0 fills image1View and i = 1 breaks out, leaving
				// image2View untouched.
				if (i < snsData.getImglist().size()) {
					if (i == 0) {
						Drawable image1Drawable = null;
						String imageUrl = snsData.getImglist().get(i).getImgurl();
						if (!TextUtils.isEmpty(imageUrl)) {
							image1View.setTag(new Md5Util().md5Hex(imageUrl));
							image1Drawable = AppComponent.imageLoader.loadDrawable(imageUrl, "", AppConfig.IMAGE_SIZE, new SnsDetailSecondImageCallback(this, imageUrl), new Md5Util().md5Hex(imageUrl) + ".jpg");
							if (image1Drawable != null) {
								image1View.setImageDrawable(image1Drawable);
							}
						}
					}
					if (i == 1) {
						Drawable image2Drawable = null;
						String imageUrl = snsData.getImglist().get(i).getImgurl();
						if (!TextUtils.isEmpty(imageUrl)) {
							image2View.setTag(new Md5Util().md5Hex(imageUrl));
							image2Drawable = AppComponent.imageLoader.loadDrawable(imageUrl, "", AppConfig.IMAGE_SIZE, new SnsDetailThirdImageCallback(this, imageUrl), new Md5Util().md5Hex(imageUrl) + ".jpg");
							if (image2Drawable != null) {
								image2View.setImageDrawable(image2Drawable);
							}
						}
					}
				} else {

					break;
				}
			}
		}

	}

	/**
	 * Requests the page that pageIndex currently points at.
	 */
	void reloadPage() {
		requestComments(pageIndex);
	}

	/**
	 * Sending needs a logged-in user and non-empty input; only zero-length text is refused, and
	 * submitComment reads the box again itself.
	 */
	@Override
	public void onClick(View v) {
		int vId = v.getId();
		switch (vId) {
		case R.id.imgCategory32:
			String stxt = commentInput.getText().toString();
			if (UserSession.isLoggedIn()) {
				if (stxt.length() <= 0) {
					ToastUtils.show(R.string.errorhint_emptyinput);
				} else {
					submitComment();
				}
			} else {
				ToastUtils.show(R.string.not_login);
			}
			break;
		}
	}

	/**
	 * Starts the first load by running the pull-down refresh with a 500 ms delay.
	 */
	@Override
	protected void onFirstResume() {
		super.onFirstResume();
		if (!isLoading) {
			pullRefreshView.doPullRefreshing(true, 500);
		}
	}

	/**
	 * Called after every comment reply. For a first-page reply without comments, it installs an
	 * empty CommentAdapter so that earlier comments disappear. It then ends both refresh
	 * animations and stamps the current time on the label.
	 */
	public void overRefresh() {
		if (pageIndex == 1 && !hasData) {
			// 不是分页+没有加载到数据+重新加载
			pullRefreshView.setScrollLoadEnabled(false);
			commentAdapter = new CommentAdapter(context);
			commentAdapter.setListView(listView);
			commentAdapter.setSelected(0);
			listView.setAdapter(commentAdapter);
		}
		pullRefreshView.onPullDownRefreshComplete();
		pullRefreshView.onPullUpRefreshComplete();
		updateRefreshTime();
	}

	@Override
	public void reLoadData() {
		super.reLoadData();
		// Also replays the pull-down, so the comment list is fetched again through the refresh
		// view.
		pullRefreshView.doPullRefreshing(true, 200);
	}

	private void updateRefreshTime() {
		String label = formatTime(System.currentTimeMillis());
		pullRefreshView.setLastUpdatedLabel(label);
	}

	/**
	 * 格式化时间字符串为：'MM-dd HH:mm' 或 毫秒数为0时返回空字符串
	 * 
	 * @param time
	 *            时间毫秒数
	 */
	private String formatTime(long time) {
		return 0 == time ? "" : dateFormat.format(new Date(time));
	}

	@Override
	public void onError(String msg, int requestid) {
		// Closes the HUD that submitComment may have shown, before the base class handles the
		// error.
		SVProgressHUD.dismiss(getActivity());
		super.onError(msg, requestid);
	}

	@Override
	public void UIRefreshHandle(Message mesg) {
		int requestid = mesg.what;
		// The HUD is dismissed for every reply, whatever its action.
		SVProgressHUD.dismiss(getActivity());

		switch (requestid) {
		case 4628:
			// Cleared first so that a null or empty reply leaves hasData false for overRefresh.
			hasData = false;
			RCommentList rcommentlist = (RCommentList) mesg.obj;
			if (rcommentlist == null) {
				overRefresh();
				return;
			}
			totalPage = rcommentlist.data.totalpage;
			List<CommentData> olist = rcommentlist.data.commentlist;
			if (olist != null && olist.size() != 0) {
				// Drops the empty notice once comments exist.
				listView.removeFooterView(emptyView);
				hasData = true;
				// pageIndex still holds the page just requested, so 1 means a fresh first page and
				// the adapter is rebuilt.
				if (pageIndex == 1) {
					commentAdapter = new CommentAdapter(context, olist);
					commentAdapter.setListView(listView);
					commentAdapter.setSelected(0);
					listView.setAdapter(commentAdapter);

				} else {
					if (isAppending) {
						commentAdapter.replaceComments(olist);
					} else {
						commentAdapter.addComments(olist);
					}
				}
				// Example with totalpage 3: the page-1 reply enables pull-up and moves pageIndex
				// to 2. The page-3 reply finds 3 < 3 false, disables pull-up and leaves pageIndex
				// at 3.
				if (pageIndex < totalPage) {
					pullRefreshView.setPullLoadEnabled(true);
					pageIndex++;
				} else {
					pullRefreshView.setPullLoadEnabled(false);
				}
				overRefresh();
			} else {
				// Removing before adding keeps the empty notice from being attached twice.
				listView.removeFooterView(emptyView);
				listView.addFooterView(emptyView);
				overRefresh();
			}
			break;
		case 4629:
			RspBase res2 = (RspBase) mesg.obj;
			ToastUtils.show(R.string.commenting_ok);
			commentInput.setText("");
			// 收起软键盘
			InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.showSoftInput(commentInput, InputMethodManager.SHOW_FORCED);
			imm.hideSoftInputFromWindow(commentInput.getWindowToken(), 0);
			// Reloads so that the new comment appears in the list.
			reLoadData();
			break;
		}
	}

	/**
	 * Sends the pageIndex field as pagenum; the token flag follows the login state.
	 */
	protected void requestComments(int pageIndex) {
		showProgress("");
		params.clear();
		params.put("method", "api.commentlist");
		params.put("action", 4628);
		params.put("isTokenPara", UserSession.isLoggedIn());
		params.put("snsid", snsData.getSnsid());
		params.put("stype", "1");
		params.put("pagenum", this.pageIndex);
		apiRequester.request(this, params, RCommentList.class);
	}

	/**
	 * The progress HUD shown after the request is closed in UIRefreshHandle or onError.
	 */
	protected void submitComment() {
		params.clear();
		params.put("method", "api.commentadd");
		params.put("action", 4629);
		params.put("isTokenPara", UserSession.isLoggedIn());
		params.put("snsid", snsData.getSnsid());
		params.put("txt", commentInput.getText().toString());
		params.put("stype", "1");
		apiRequester.request(this, params, RspBase.class);
		SVProgressHUD.show(this.getActivity());
	}
}
