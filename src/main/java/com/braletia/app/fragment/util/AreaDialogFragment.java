/*
 * Runs a modal picker that walks the user from provinces to cities to districts and returns the
 * chosen chain through AreaSelectCallback. Each level is loaded by an AreaLoader thread. On first
 * use of a level, the thread fills a shared AppComponent list from a JSON asset; after that it
 * reuses the list, keeping only entries whose father id matches the selected parent. The loaded
 * list comes back to UIRefreshHandle, which reuses one AreaAdapter across levels and sets step so
 * the next confirm click knows which level it is confirming. Outside area mode the province list
 * is shown and the confirm button just closes the dialog without calling back.
 */
package com.braletia.app.fragment.util;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.huimeic.www.R;
import com.braletia.app.adapter.AreaAdapter;
import com.braletia.app.common.AppComponent;
import com.braletia.app.callback.AreaSelectCallback;
import com.braletia.app.fragment.base.BaseDialogFragment;
import com.braletia.app.model.childer.EArea;
import com.braletia.app.model.childer.EAreaListData;
import com.braletia.app.tools.view.CustomDialog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class AreaDialogFragment extends BaseDialogFragment implements View.OnClickListener {
    private LinearLayout lastLayout;
    private LinearLayout nextLayout;
    Button lastButton;
    Button nextButton;

    private ListView areaListView;

    private AreaSelectCallback callback;
    private AreaAdapter adapter;
    /**
     * Holds AREA_SELECT or INSTITUTION_SELECT and is set only by the two-argument newInstance; the
     * no-argument factory leaves it 0, which matches neither, so confirm simply dismisses and the
     * title stays the area one.
     */
    private int mode;
    private ImageView closeButton;

    public static int AREA_SELECT = 1;
    public static int INSTITUTION_SELECT = 2;

    private EArea province;
    private EArea city;
    private EArea area;

    /**
     * Row index of the province picked at step 0, passed back when the province list is shown
     * again so returning to provinces restores and scrolls to the earlier choice.
     */
    private int provincePos;

    private int cityPos;

    private int areaPos;

    /**
     * Ids handed to the adapter to mark a preselected row at each level; they stay null until
     * setLastIds receives a value with at least three parts.
     */
    private String provinceId;
    private String cityId;
    private String areaId;
    private String lastIds;

    public static AreaDialogFragment newInstance() {
        AreaDialogFragment fragment = new AreaDialogFragment();

        return fragment;
    }

    public static AreaDialogFragment newInstance(AreaSelectCallback callback, int mode) {
        AreaDialogFragment fragment = new AreaDialogFragment();
        fragment.callback = callback;
        fragment.mode = mode;
        return fragment;
    }

    /**
     * 0 while provinces are shown, 1 for cities, 2 for districts; it is set in UIRefreshHandle
     * when a list arrives, not on the click, so a click made while loading still acts on the level
     * currently shown.
     */
    private int step=0;

    @Override
    protected void onInit() {

    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public AreaSelectCallback getCallback() {
        return callback;
    }

    public void setCallback(AreaSelectCallback callback) {
        this.callback = callback;
    }

    public String getLastIds() {
        return lastIds;
    }

    public void setLastIds(String lastIds) {
        // Expects ids joined by dashes as province-city-district, the same form onComplete
        // receives; for "1-2-3" provinceId is "1", cityId "2", areaId "3". An empty value is
        // ignored, and a value with fewer than three parts is stored but sets no ids.
        if (!TextUtils.isEmpty(lastIds)) {
            this.lastIds = lastIds;
            String[] ids = lastIds.split("-");
            if(ids.length>=3){
                provinceId=ids[0];
                cityId=ids[1];
                areaId=ids[2];
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Reloads the full province list with father id 0; lastLayout is made visible only at the
        // city level, so this steps back from cities to provinces.
        if (v.getId() == R.id.btn_last) {
            new AreaLoader("province", 0).start();
        } else if (v.getId() == R.id.btn_next) {
            if(mode==AREA_SELECT){
                if(step==0){
                    //显示二级列表
                    province=adapter.getSelectedArea();
                    provincePos=adapter.getSelectedPosition();
                    // A province id of 0 is treated as no usable choice, so confirming then leaves
                    // the dialog on provinces.
                    if(province!=null&&province.getAreaid()!=0){
                       new AreaLoader("city",province.getAreaid()).start();
                    }
                }else if(step==1){
                    //显示三级列表
                    city=adapter.getSelectedArea();
                    cityPos=adapter.getSelectedPosition();
                    if(city!=null){
                        new AreaLoader("area",city.getAreaid()).start();
                    }
                }else {
                   //完成选择
                   area=adapter.getSelectedArea();
                    // province and city are the selections saved at steps 0 and 1; the callback
                    // gets the three names joined by dashes, the district id alone, the three ids
                    // joined by dashes and two zero arguments.
                    if(callback!=null){
                        callback.onComplete(province.getAreaname()+"-"+city.getAreaname()+"-"+area.getAreaname(),area.getAreaid(),province.getAreaid()+"-"+city.getAreaid()+"-"+area.getAreaid(),0,0);
                    }
                    this.dismiss();
                }
            }else {
                this.dismiss();
            }
        } else if (v.getId() == R.id.btn_close) {
            this.dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back press does not close it, so it closes through the close icon or the confirm button.
        setCancelable(false);
        // The first province load starts here, before onCreateDialog creates the list view that
        // UIRefreshHandle fills.
        new AreaLoader("province", 0).start();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View v = getActivity().getLayoutInflater().inflate(R.layout.view_select_area_fragment, null, false);
        lastButton = (Button) v.findViewById(R.id.btn_last);
        nextButton = (Button) v.findViewById(R.id.btn_next);
        lastButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        closeButton=(ImageView)v.findViewById(R.id.btn_close);
        closeButton.setOnClickListener(this);
        lastLayout=(LinearLayout)v.findViewById(R.id.lastLayout);
        nextLayout=(LinearLayout)v.findViewById(R.id.nextLayout);
        lastLayout.setVisibility(View.GONE);
        TextView title=(TextView)v.findViewById(R.id.title);
        // In institution mode the confirm button reads "Done" from the start, because that mode
        // never advances past the first list.
        if(mode==INSTITUTION_SELECT){
            nextButton.setText("完成");
            title.setText("请选择机构");
        }
        else {
            title.setText("请选择地区");
        }
        areaListView = (ListView) v.findViewById(R.id.areaListView);
        return new CustomDialog(getActivity(), 0, 0, v, R.style.dialog);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void UIRefreshHandle(Message msg) {
        List<EArea> areas;
        // msg.obj must be the List<EArea> from an AreaLoader, and msg.what picks the level: 1
        // province, 2 city, 3 district. An empty list changes nothing, leaving the previous level
        // and step on screen.
        areas = (List<EArea>) msg.obj;
        if (areas.size() != 0) {
            switch (msg.what) {
                case 1:
                    //省级地区
                    lastLayout.setVisibility(View.GONE);
                    step=0;
                    // The adapter is created only for the first list that arrives; later levels
                    // replace its data, so one ListView and one selection model serve all three
                    // steps.
                    if (adapter == null) {
                        adapter = new AreaAdapter(this.context, areas,provincePos);
                        adapter.setAreaId(provinceId);
                        areaListView.setAdapter(adapter);
                    } else {
                        // Restores the saved province row and the preselected id when coming back
                        // from the city level.
                        adapter.setAreasAtWithId(areas,provincePos,provinceId);
                    }
                    areaListView.setSelection(provincePos);
                    break;
                case 2:
                    //市级地区
                    lastLayout.setVisibility(View.VISIBLE);
                    step=1;
                    if (adapter == null) {
                        adapter = new AreaAdapter(this.context, areas);
                        adapter.setAreaId(cityId);
                        areaListView.setAdapter(adapter);
                    } else {
                        adapter.setAreasWithId(areas,cityId);
                    }
                    areaListView.setSelection(0);
                    break;
                case 3:
                    //区级地区
                    lastLayout.setVisibility(View.GONE);
                    step=2;
                    // At the last level the confirm button becomes "Done" and the next click
                    // completes the selection.
                    nextButton.setText("完成");
                    if (adapter == null) {
                        adapter = new AreaAdapter(this.context, areas);
                        adapter.setAreaId(areaId);
                        areaListView.setAdapter(adapter);
                    } else {
                        adapter.setAreasWithId(areas,areaId);
                    }
                    areaListView.setSelection(0);break;
            }
        }
    }


    /**
     * Loads one level of areas off the main thread; type is "province", "city" or "area" and
     * fatherId is the parent's id, 0 for provinces.
     */
    class AreaLoader extends Thread {
        private int fatherId;
        public String type;
        List<EArea> areas=new ArrayList<>();
        final AreaDialogFragment outer = AreaDialogFragment.this;

        /**
         * Created in the constructor, so on the thread that calls new AreaLoader rather than on
         * the worker thread that executes run().
         */
        Handler handler = new AreaDialogHandler(this);

        AreaLoader(String type, int fatherId) {
            this.type = type;
            this.fatherId = fatherId;
        }

        /**
         * Reads an asset as text with line breaks dropped, which suits a single JSON document; on
         * an IOException the lines read so far, possibly none, are returned.
         */
        private String readAsset(String assetName) {
            StringBuilder buffer = new StringBuilder();
            String str = "";
            BufferedReader in = null;

            try {
                in = new BufferedReader(new InputStreamReader(getActivity().getAssets().open(assetName)));
                while ((str = in.readLine()) != null) {
                    buffer.append(str);
                }

            } catch (IOException e) {
                e.printStackTrace();
            }
            return buffer.toString();
        }

        @Override
        public void run() {
            int size = 0;
            if(type.equals("province")){
                size=AppComponent.getInstance().getProvinceList().size();
            }else if(type.equals("city")){
                size=AppComponent.getInstance().getCityList().size();
            }else if(type.equals("area")){
                size=AppComponent.getInstance().getAreaList().size();
            }
            boolean cached = false;
            // A non-empty shared list for this type counts as cached, so an asset is parsed only
            // while that list is still empty.
            if (size <= 0) {
                cached = false;
            } else {
                cached = true;
            }
            if (!cached) {
                String jsonData = "";
                jsonData = readAsset("data_" + type + ".txt");
                parseAndFill(jsonData);
            } else {
                // An empty string tells parseAndFill to filter the shared list instead of parsing
                // JSON.
                parseAndFill("");
            }

            // Posted after parseAndFill has filled areas; the handler was given this loader,
            // through which type and areas are reachable.
            handler.sendMessage(handler.obtainMessage());
        }

        private void parseAndFill(String json) {
            boolean findDate = false;
            Gson gson = new GsonBuilder().create();
            List<EArea> list=new ArrayList<EArea>();;
            // First-load path: parse the whole asset and add every entry to the shared list, then
            // filter those same entries below.
            if(!json.equals("")){
                EAreaListData listData = gson.fromJson(json ,EAreaListData.class);
                list=listData.getArealist();
                if(list!=null&&list.size()!=0){
                    if(type.equals("province")){
                        AppComponent.getInstance().getProvinceList().addAll(list);
                    }else if(type.equals("city")){
                        AppComponent.getInstance().getCityList().addAll(list);
                    }else if(type.equals("area")){
                        AppComponent.getInstance().getAreaList().addAll(list);
                    }
                }
                else{
                    return;
                }
            }else{
                if(type.equals("province")){
                    list.addAll(AppComponent.getInstance().getProvinceList());
                }else if(type.equals("city")){
                    list.addAll(AppComponent.getInstance().getCityList());
                }else if(type.equals("area")){
                    list.addAll(AppComponent.getInstance().getAreaList());
                }
            }
            // Keeps entries whose father id equals fatherId. For cities and districts the list is
            // treated as grouped by parent, so the scan stops at the first mismatch after a match:
            // with father ids 5, 5, 7 and fatherId 5, two entries are kept and the 7 ends the
            // scan. Provinces are scanned to the end.
            for (EArea area : list) {
                if (area.getFatherid() == this.fatherId) {
                    findDate=true;
                    areas.add(area);
                } else {
                    //区和市的区不同之处
                    if (!type.equals("province")) {
                        if (findDate) {
                            return;
                        }
                    }
                }
            }

        }


    }
}
