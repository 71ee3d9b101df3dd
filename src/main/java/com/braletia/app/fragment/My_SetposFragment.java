/*
 * Sends the device's last known location to the server as a position correction. Pressing the set
 * button calls submitPosition, which reads the static lastLocation kept by Tab_LocalFragment. When
 * a location exists, it sends api.positioncorrect (action 4648) with its longitude and latitude. A
 * progress HUD is shown for the request and dismissed in both onError and UIRefreshHandle, and a
 * 4648 reply shows a done toast.
 */
package com.braletia.app.fragment;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.huimeic.www.R;
import com.braletia.app.common.ToastUtils;
import com.braletia.app.fragment.base.BaseFragment;
import com.braletia.app.tools.utils.ToastManager;
import com.braletia.app.tools.utils.UserSession;

import java.util.HashMap;

public class My_SetposFragment extends BaseFragment {   
    private Button setPosButton;
    /**
     * Cleared at the start of each submit, so only the current request's keys are sent.
     */
    HashMap<String, Object> params = new HashMap<String, Object>();

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.my_setpos_fragment, null);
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
                .setTitle(getString(R.string.title_setpos), R.drawable.icon_left, 0, 0);
        getFragmentTitleBar().setOnClickTitleListener(new SetposTitleBarListener(this));
    }
      
    @Override 
    protected void initViews() {
        super.initViews();       
        setPosButton = (Button) findView(R.id.btSetpos);
        setPosButton.setOnClickListener(this);
    }
    
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.btSetpos:
            submitPosition();
            break;
        }
    }
    
    protected void submitPosition() {
        showProgress("");
            
        params.clear();
        params.put("method", "api.positioncorrect");
        params.put("action", 4648);
        boolean isTokenPara = UserSession.isLoggedIn();
        // The token flag follows the current login state.
        params.put("isTokenPara", isTokenPara);
        // Without a stored location no request is sent; only the info_posset_nopos toast is shown.
        if (Tab_LocalFragment.lastLocation != null) {
            params.put("lng", Tab_LocalFragment.lastLocation.longitude);
            params.put("lat", Tab_LocalFragment.lastLocation.latitude);
            
            apiRequester.request(My_SetposFragment.this, params);
            // The HUD is shown after the request is sent and is closed by whichever of onError or
            // UIRefreshHandle runs.
            SVProgressHUD.show(getActivity());
        } else {
            ToastUtils.show(R.string.info_posset_nopos);
        }
    }

    @Override
    public void onError(String error, int t) {
        SVProgressHUD.dismiss(getActivity());
        // The error text passed in is shown directly as a toast.
        ToastManager.showToastAsync(error);
    }
    
    @Override
    public void UIRefreshHandle(Message msg) {
        // Dismissed before the switch, so any reply closes the HUD.
        SVProgressHUD.dismiss(getActivity());
        switch (msg.what) {     
        case 4648: {
            ToastUtils.show(R.string.info_posset_done);
            break;   
        }
        default:
            break;
        }
    }
}
