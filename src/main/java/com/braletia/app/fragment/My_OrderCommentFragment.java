/*
 * Lets the user rate and write a comment for one order, then sends it to the server. initViews
 * fills the header from the static order item held by My_OrderCommentActivity, so that item,
 * including its icondata, must be set before this fragment's views are built. Pressing the commit
 * button checks the commented flag and the text, then calls submitComment, which sends
 * api.commentadd with action 4629. UIRefreshHandle matches that same value, marks the order as
 * commented and closes the activity.
 */
package com.braletia.app.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huimeic.www.R;
import com.braletia.app.activity.My_OrderCommentActivity;
import com.braletia.app.activity.base.RatingBar;
import com.braletia.app.common.ToastUtils;
import com.braletia.app.common.AppComponent;
import com.braletia.app.fragment.base.BaseFragment;
import com.braletia.app.model.ex.RspBase;
import com.braletia.app.tools.AndroidUtils;
import com.braletia.app.tools.utils.Md5Util;
import com.braletia.app.tools.utils.ToastManager;
import com.braletia.app.tools.utils.UserSession;

import java.util.HashMap;

public class My_OrderCommentFragment extends BaseFragment implements View.OnTouchListener, AdapterView.OnItemClickListener {   

    ImageView avatarView;
    TextView nameView;
    TextView descView;
    TextView statusView;
    TextView timeView;
    TextView priceView;
    RatingBar ratingBar;
    EditText commentEdit;
        
    /**
     * Reused for every request and cleared at the start of submitComment, so no key from an
     * earlier call is sent again.
     */
    HashMap<String, Object> params = new HashMap<String, Object>();
    /**
     * Sent as sstar. It starts at 0, and whatever value it holds when submitComment runs is the
     * one sent.
     */
    int starCount = 0;
    /**
     * Set only after a successful reply. Once it is true, further commit presses show a toast
     * instead of sending a second comment.
     */
    boolean commented = false;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mybuying_comment_fragment, null);
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        
        return view;
    }
    
    @Override
    public void handlerErrorMessage() {
        
    }

    @Override
    public void handlerErrorMessage(String strErrorMsg) {
        ToastManager.showToastAsync(strErrorMsg);
    }

    
    @Override
    protected void initData() {
        super.initData();
    }
    
    @Override
    protected void onTitleBarReady() {
        getFragmentTitleBar()
                .setTitle(getString(R.string.title_shopcomment), R.drawable.icon_left, 0, 0);
        getFragmentTitleBar().setOnClickTitleListener(new OrderCommentTitleBarListener(this));
    }
      
    @Override 
    protected void initViews() {
        super.initViews();
        
        avatarView = (ImageView) findView(R.id.cv_image);
        nameView = (TextView) findView(R.id.tv_name);
        descView = (TextView) findView(R.id.tv_desc);
        statusView = (TextView) findView(R.id.tv_status);
        timeView = (TextView) findView(R.id.tv_inouttime);
        priceView = (TextView) findView(R.id.tv_costs);
        ratingBar = (RatingBar) findView(R.id.ratingbar);
        commentEdit = (EditText) findView(R.id.et_commentcontent);

        nameView.setText(My_OrderCommentActivity.orderItem.sname);
        descView.setText(My_OrderCommentActivity.orderItem.nickname);
        
        timeView.setText(AndroidUtils.formatTime(My_OrderCommentActivity.orderItem.inputdate));
        priceView.setText(String.format(getString(R.string.price), My_OrderCommentActivity.orderItem.price));
        
        // The avatar is loaded only when the order's icon has a non-empty URL; otherwise the view
        // keeps its layout image.
        String url = My_OrderCommentActivity.orderItem.icondata.getImgurl();
        if (!TextUtils.isEmpty(url)) {
            // The tag is the MD5 hex of the URL, the same key that names the cached .jpg file, so
            // the view can be matched to this image.
            avatarView.setTag(new Md5Util().md5Hex(url));
            Drawable bitmap = AppComponent.imageLoader.loadDrawable(url, "", 148,
                    new OrderCommentImageLoadCallback(this, url),
                    new Md5Util().md5Hex(url) + ".jpg");
            // A non-null result is shown at once. When the result is null, nothing is set here.
            if (bitmap != null) {
                avatarView.setImageDrawable(bitmap);
            }
        }
        
        findView(R.id.btn_commit).setOnClickListener(this);
        ratingBar.setOnRatingChangeListener(new OrderCommentRatingListener(this));
    }
    
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.btn_commit:
            String commentText = commentEdit.getText().toString();
            // Checks run in order: already commented, then empty text. Only the length is tested,
            // so a single space (length 1) passes and is sent.
            if (commented) {
                ToastUtils.show(R.string.errorhint_commented_theorder);
            } else if (commentText.length() <= 0) {
                ToastUtils.show(R.string.errorhint_emptyinput);
            } else {
                submitComment();
            }
            break;
        }
    }

    @Override
    public void onError(String error, int t) {
        
    }
    
    @Override
    public void UIRefreshHandle(Message msg) {
        switch (msg.what) {     
        case 4629: {
            RspBase rdata = (RspBase) msg.obj;
            // Marks the order so that any later commit press is refused before a request is built.
            commented = true;
            ToastUtils.show(R.string.commenting_ok);
            // Closes the hosting activity right after the success toast, which ends the comment
            // screen.
            getActivity().finish();
            break;   
        }
        default:
            break;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        
    }
    
    protected void submitComment() {
        params.clear();
        params.put("method", "api.commentadd");
        params.put("action", 4629);
        // The token flag follows the current login state rather than being fixed.
        boolean isTokenPara = UserSession.isLoggedIn();    
        params.put("isTokenPara", isTokenPara);
        params.put("orderid", My_OrderCommentActivity.orderItem.orderid);
        params.put("sstar", starCount);
        params.put("txt", commentEdit.getText().toString());
        params.put("stype", "0");
        
        // Asks for the reply to be parsed as RspBase; UIRefreshHandle handles the 4629 result.
        apiRequester.request(My_OrderCommentFragment.this, params, RspBase.class);
    }
}
