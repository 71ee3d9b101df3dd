/*
 * Shows a bottom-anchored popup with three linked wheels for province, city and district, filled
 * from the shared AddressDataManager. While it is open the activity window is dimmed to the alpha
 * passed to show, and onDismiss restores it. If the data is not loaded yet, the popup registers as
 * a listener and fills the wheels in onDataLoaded. Each wheel change rebuilds the wheels below it
 * and writes the current pick into the manager's selected fields, which the getters read when the
 * confirm callback runs. Cancel dismisses the popup; confirm only calls the OnConfirmListener.
 */
package com.braletia.app.activity.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.huimeic.www.R;
import com.braletia.app.activity.base.AddressDataManager.AreaItem;
import com.braletia.app.activity.base.widget.WheelChangeListener;
import com.braletia.app.activity.base.widget.WheelView;
import com.braletia.app.activity.base.widget.adapters.ArrayWheelAdapter;
import com.braletia.hmc.HmcApp;

/**
 * 地址选择弹出窗口类
 */
public class AddressPopupWindow extends PopupWindow implements PopupWindow.OnDismissListener, AddressDataManager.OnDataLoadedListener, WheelChangeListener {

    /* -------- 地址管理 -------- */
    AddressDataManager dataManager;

    /* -------- 内容相关控件引用 -------- */
    private WheelView provinceWheel;
    private WheelView cityWheel;
    private WheelView districtWheel;
    View contentView;

    /* -------- 基本数据 -------- */
    String selectedProvince = null;
    String selectedCity = null;
    String selectedDistrict = null;
    Activity activity;
    View anchorView;

    /* -------- 回调接口 -------- */
    OnConfirmListener callback;

    // 将“市辖区”等占位名称转换为空字符串
    public static String normalizeName(String name) {
        // Only the city name goes through this, in getCityName; province and district names are
        // returned as stored.
        if (name.equals("市辖区") || name.equals("市辖县") || name.equals("县") || name.equals("市") || name.equals("区")) {
            return "";
        }
        return name;
    }

    /**
     * Shows the popup at the bottom of the anchor's window, then dims the activity. If the data is
     * ready the wheels are filled now; otherwise this popup registers and onDataLoaded fills them
     * once PollDataRunnable fires.
     */
    public void show(float alpha) {
        this.showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);
        setBackgroundAlpha(alpha);
        if (dataManager.isLoaded()) {
            initWheelViews();
            bindWheelListeners();
            refreshAdapters();
        } else {
            dataManager.addListener(this);
        }
    }
    /**
     * Changes the alpha of the whole activity window, not of the popup; 1.0 is fully opaque, the
     * value onDismiss restores.
     */
    public void setBackgroundAlpha(float alpha) {
        WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
        attributes.alpha = alpha;
        activity.getWindow().setAttributes(attributes);
    }
    @Override
    public void onDismiss() {
        // Undoing the dim and unregistering here covers cancel and outside-touch dismissal alike;
        // without removeListener a later load would refill the wheels of a closed popup.
        setBackgroundAlpha(1.0f);
        dataManager.removeListener(this);
    }


    /**
     * Builds the content view and popup settings; the later transparent background replaces the
     * BitmapDrawable set first. The wheels are filled here only if the data has already loaded.
     */
    public AddressPopupWindow(Activity activity, View anchorView, OnConfirmListener callback) {
        super(activity);
        setFocusable(true);
        setBackgroundDrawable(new BitmapDrawable());
        this.activity = activity;
        this.anchorView = anchorView;
        this.callback = callback;

        // 设置弹出窗口视图
        this.contentView = ((LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.pop_addr_selector, null);
        contentView.findViewById(R.id.tv_cancel).setOnClickListener(new CancelClickListener(this));
        contentView.findViewById(R.id.tv_completed).setOnClickListener(new ConfirmClickListener(this));
        this.setContentView(this.contentView);

        // 设置PopupWindow的大小属性
        this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);

        // 设置弹出窗口的各种其他属性
        this.setOutsideTouchable(true); // 设置是否允许在弹出窗口外触摸
        this.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED); // 处理键盘遮挡
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE); // 处理键盘遮挡

        // 填充Popup背景
        this.setBackgroundDrawable(this.activity.getResources().getDrawable(R.color.transparent)); // 背景透明
        this.update();
        this.setOnDismissListener(this);

        // 初始化各类数据
        dataManager = AddressDataManager.getInstance(HmcApp.sInstance);
        if (dataManager.isLoaded()) {
            initWheelViews();
            bindWheelListeners();
            refreshAdapters();
        }
    }


    /**
     * Looks the wheels up again on each call; the other wheel methods use these fields, so this
     * has to run before bindWheelListeners and before any wheel update.
     */
    private void initWheelViews() {
        this.provinceWheel = (WheelView) contentView.findViewById(R.id.id_province);
        this.cityWheel = (WheelView) contentView.findViewById(R.id.id_city);
        this.districtWheel = (WheelView) contentView.findViewById(R.id.id_district);
    }
    private void bindWheelListeners() {
        this.provinceWheel.addChangingListener(this);
        this.cityWheel.addChangingListener(this);
        this.districtWheel.addChangingListener(this);
    }
    /**
     * 设置选中的地区行政编号，若未找到对应的地区信息，则选中第一项
     * @param provinceId - 省、自治区、直辖市 级单位id信息
     * @param cityId - 城市 级单位id信息
     * @param districtId - 乡镇、县、区 级单位id信息
     */
    public void setSelectedAddress(String provinceId, String cityId, String districtId) {
        // 重新获取wheel控件并绑定监听
        initWheelViews();
        bindWheelListeners();
        // The ids are stored so later rebuilds in onChanged reuse them: when a rebuilt city or
        // district list contains the stored id, that row stays selected, otherwise row 0 is
        // chosen.
        selectedProvince = provinceId;
        selectedCity = cityId;
        selectedDistrict = districtId;

        int selectedProvinceIndex = 0;
        String[] areaNames = null;
        // Example: provinces with ids 11 and 12 and provinceId "12" give selectedProvinceIndex 1;
        // an id not in the list leaves it at 0.
        if(dataManager.provinces != null && dataManager.provinces.length > 0) {
            int index = 0;
            areaNames = new String[dataManager.provinces.length];
            for (AreaItem area : dataManager.provinces) {
                if(area.id.equals(provinceId)) {
                    selectedProvinceIndex = index;// 使wheel控件选中对应地区
                }
                // 将当前省、自治区、直辖市的地址信息添加到列表中，只添加名称即可
                areaNames[index++] = area.name;
            }
        }
        areaNames = areaNames == null ? new String[]{""} : areaNames; // 没数据时默认为空
        provinceWheel.setViewAdapter(new ArrayWheelAdapter<String>(activity, areaNames));
        // The province position must be set before updateCityWheel, which reads it from
        // provinceWheel; updateDistrictWheel in turn reads the city position set by
        // updateCityWheel.
        provinceWheel.setCurrentItem(selectedProvinceIndex);
        updateCityWheel(this.selectedCity);
        updateDistrictWheel(this.selectedDistrict);
    }


    /**
     * 初始化并设置各个滚轮的初始适配器
     */
    private void refreshAdapters() {
        // Fills the province wheel with every name and shows seven rows on each wheel; unlike
        // setSelectedAddress it does not move the province wheel, so the city and district wheels
        // follow its current position with the stored ids.
        String areaNames[] = null;
        if(dataManager.provinces != null && dataManager.provinces.length > 0) {
            int index = 0;
            areaNames = new String[dataManager.provinces.length];
            for (AreaItem province : dataManager.provinces) {
                if (province != null) {
                    areaNames[index++] = province.name;
                }
            }
        }
        // With no provinces the wheel gets one empty row, so the adapter is never built on a null
        // array.
        areaNames = areaNames == null ? new String[]{""} : areaNames; // 没数据时默认为空
        // 以当前数据刷新省份滚轮
        provinceWheel.setViewAdapter(new ArrayWheelAdapter<String>(activity, areaNames));
        // 设置滚轮上显示条目的数量
        provinceWheel.setVisibleItems(7);
        cityWheel.setVisibleItems(7);
        districtWheel.setVisibleItems(7);
        // 设置省份、城市、三级联动
        updateCityWheel(this.selectedCity);
        updateDistrictWheel(this.selectedDistrict);
    }

    /**
     * 监听Wheel各种的变化
     * @param wheel
     * @param oldValue
     * @param newValue
     */
    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // Changes cascade downward: a province change rebuilds cities then districts, a city
        // change rebuilds districts, and the city update must come first because
        // updateDistrictWheel reads the selectedProvince and city wheel position it sets.
        if (wheel == provinceWheel) {
            updateCityWheel(this.selectedCity);
            updateDistrictWheel(this.selectedDistrict);
        } else if (wheel == cityWheel) {
            updateDistrictWheel(this.selectedDistrict);
        } else if (wheel == districtWheel) {
            // A district change only records the item; newValue indexes the district array of the
            // city chosen by the last updateDistrictWheel, which matches the rows the district
            // wheel shows.
            dataManager.selectedDistrict = dataManager.districtMap.get(dataManager.selectedCity.id)[newValue];
        }
    }



    /**
     * 根据输入的选中地区id，更新区、县、乡镇滚轮控件
     * @param districtId - 选中地区的id
     */
    private void updateDistrictWheel(String districtId) {
        int selectedIndex = 0;
        // Reads the city wheel position and, through the selectedProvince set by updateCityWheel,
        // makes that city the manager's selectedCity; every caller runs updateCityWheel first.
        int pCurrent = cityWheel.getCurrentItem();
        dataManager.selectedCity = dataManager.cityMap.get(dataManager.selectedProvince.id)[pCurrent];
        AreaItem[] districts = dataManager.districtMap.get(dataManager.selectedCity.id);

        String[] areas = null;
        String[] areaids = null;
        String[] areafatherids = null;
        if (districts != null && districts.length > 0) {
            int index = 0;
            areas = new String[districts.length];
            areaids = new String[districts.length];
            areafatherids = new String[districts.length];
            // Example: districts with ids 101 and 102 and districtId "102" give selectedIndex 1;
            // the three parallel arrays then supply name, id and parentId of row 1.
            for (AreaItem item : districts) {
                if(item.id.equals(districtId)) {
                    selectedIndex = index;
                }
                areas[index] = item.name;
                areaids[index] = item.id;
                areafatherids[index]= item.parentId;
                index++;
            }
        }
        areas = areas == null ? new String[] { "" } : areas;
        // A new item is built from the arrays rather than reusing the one in districtMap; outside
        // the manager the inner class needs dataManager.new. With no districts it keeps an empty
        // id and parentId and takes the name of the single empty row.
        dataManager.selectedDistrict = dataManager.new AreaItem();
        if (areas != null && areas.length > 0) {
            dataManager.selectedDistrict.name = areas[selectedIndex];
        }
        if (areaids != null && areaids.length > 0) {
            dataManager.selectedDistrict.id = areaids[selectedIndex];
        }
        if (areafatherids != null && areafatherids.length > 0) {
            dataManager.selectedDistrict.parentId = areafatherids[selectedIndex];
        }
        districtWheel.setViewAdapter(new ArrayWheelAdapter<String>(activity, areas));
        districtWheel.setCurrentItem(selectedIndex);
    }

    /**
     * 根据输入的选中城市id，更新城市滚轮控件
     * @param cityId - 选中城市的id
     */
    private void updateCityWheel(String cityId) {
        // Reads the province wheel and updates the manager's selectedProvince; it leaves
        // selectedCity alone, which is why every caller follows it with updateDistrictWheel.
        int pCurrent = provinceWheel.getCurrentItem();
        if (dataManager.provinces != null) {
            dataManager.selectedProvince = dataManager.provinces[pCurrent];
        }
        // cityMap has an entry for every loaded province, so ps is null only when the selected
        // province id is not among the loaded ones, as with the empty item before loading.
        AreaItem ps[] = dataManager.cityMap.get(dataManager.selectedProvince.id);
        int selectedCityIndex = 0;
        String[] areaNames = null;
        if(ps != null && ps.length > 0) {
            int index = 0;
            areaNames = new String[ps.length];
            for (AreaItem city : ps) {
                if(city.id.equals(cityId)) {
                    selectedCityIndex = index;
                }
                // 将当前城市的地区信息添加到列表中，只添加名称即可
                areaNames[index++] = city.name;
            }
        }
        areaNames = areaNames == null ? new String[]{""} : areaNames; // 没数据时默认为空
        cityWheel.setViewAdapter(new ArrayWheelAdapter<String>(activity, areaNames));
        cityWheel.setCurrentItem(selectedCityIndex);
    }

    /**
     * The getters read the manager's selection, so after onConfirm they return whatever the wheels
     * last set, shared with any other user of the singleton.
     */
    public String getProvinceName() {
        return dataManager.selectedProvince.name;
    }

    public String getCityName() {
        return normalizeName(dataManager.selectedCity.name);
    }

    public String getDistrictName() {
        return  dataManager.selectedDistrict.name;
    }

    /**
     * These return the manager's own AreaItem objects, so changes a caller makes to them show up
     * in the shared selection.
     */
    public AreaItem getProvinceItem() {
        return dataManager.selectedProvince;
    }

    public AreaItem getCityItem() {
        return dataManager.selectedCity;
    }

    public AreaItem getDistrictItem() {
        return  dataManager.selectedDistrict;
    }

    // Names the address screens call the getters by.
    public AreaItem getProvince() { return getProvinceItem(); }
    public AreaItem getCity() { return getCityItem(); }
    public AreaItem getDistrict() { return getDistrictItem(); }
    public AreaItem getArea() { return getDistrictItem(); }
    public String getAreaName() { return getDistrictName(); }



    // 数据加载完成后刷新滚轮
    @Override
    public void onDataLoaded() {
        // Called on the handler's thread by PollDataRunnable; it rebuilds the wheels the same way
        // show does, keeping any ids stored by setSelectedAddress.
        initWheelViews();
        bindWheelListeners();
        refreshAdapters();
    }
}
