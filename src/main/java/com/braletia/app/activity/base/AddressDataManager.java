/*
 * Builds a province, city and district tree from three bundled text files and keeps the user's
 * current pick. The constructor starts a minimum-priority thread that runs loadAreaData. It also
 * starts a Handler that polls isLoaded every second, then calls each registered
 * OnDataLoadedListener. Results live in public fields: provinces in file order, cityMap keyed by
 * province id and districtMap keyed by city id. The selectedProvince, selectedCity and
 * selectedDistrict fields hold the current pick, which AddressPopupWindow reads and writes.
 * Because getInstance returns one shared instance, these selections are shared by every caller,
 * and readers should check isLoaded before using the arrays.
 */
package com.braletia.app.activity.base;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.AsyncTask;
import android.os.Handler;

import com.ta.utdid2.android.utils.StringUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class AddressDataManager {
    Context context;
    public interface OnDataLoadedListener{void onDataLoaded();}

    /* -------- 地区数据 -------- */
    public AreaItem[] provinces;
    /**
     * Cities keyed by province id; after loading every province has an entry, holding one
     * empty-named placeholder when the files list no city for it.
     */
    public Map<String, AreaItem[]> cityMap = new HashMap();
    /**
     * Districts keyed by city id, including the placeholder city ids, so a lookup with any city
     * from cityMap finds an array of at least one item.
     */
    public Map<String, AreaItem[]> districtMap = new HashMap();

    /* -------- 选中项 -------- */
    public AreaItem selectedProvince = new AreaItem();
    /**
     * These selection fields start as empty items so readers never see null before loading;
     * loadAreaData points them at the first province, city and district, and AddressPopupWindow
     * overwrites them as the wheels move.
     */
    public AreaItem selectedCity = new AreaItem();
    public AreaItem selectedDistrict = new AreaItem();


    /**
     * Notified by PollDataRunnable once loading finishes; AddressPopupWindow adds itself here only
     * when it is shown before the data is ready, and removes itself on dismiss.
     */
    List<OnDataLoadedListener> listeners = new ArrayList<>();
    Runnable pollTask;
    Handler handler;
    /**
     * Written only at the end of loadAreaData on the loading thread; volatile makes that write,
     * and the arrays and maps filled before it, visible to the handler thread that polls it.
     */
    private volatile boolean loaded = false;

    /**
     * Loading starts at construction: a minimum-priority thread runs loadAreaData while the
     * handler checks for completion one second later and then every second.
     */
    private AddressDataManager(Context context) {
        this.context = context;
        Thread thread = new Thread(new AreaLoadRunnable(this));
        thread.setPriority(Thread.MIN_PRIORITY);
        thread.start();
        // new Handler() binds to the Looper of the thread running the constructor, so the first
        // getInstance call must come from a thread that has one; listeners are later called on
        // that thread.
        this.handler = new Handler();
        this.pollTask = new PollDataRunnable(this);
        this.handler.postDelayed(this.pollTask, 1000);
    }
    public static AddressDataManager instance = null;

    /**
     * isNull is true both for a missing key and for a JSON null value, and both come back as an
     * empty string, so parsed fields are never null.
     */
    public static String getJsonString(JSONObject object, String key) {
        if (object.isNull(key)) {
            return "";
        }
        return object.optString(key, "");
    }

    /**
     * Lazily creates the single instance; only the context from the first call is kept, and later
     * context arguments are ignored.
     */
    public static AddressDataManager getInstance(Context context) {
        if(instance == null) {
            instance = new AddressDataManager(context);
        }
        return instance;
    }

    public void addListener(OnDataLoadedListener listener) {
        this.listeners.add(listener);
    }

    public void removeListener(OnDataLoadedListener listener) {
        this.listeners.remove(listener);
    }

    public boolean isLoaded() {
        return this.loaded;
    }

    /**
     * Runs on the loading thread in two phases: it parses each entry of the three asset files into
     * one flat list, then moves items out of that list into provinces, cityMap and districtMap by
     * matching parentId against id, and finally sets the default selection and the loaded flag.
     */
    final void loadAreaData() {
        AssetManager asset = context.getAssets(); // 在新的线程中加载asset资源文件
        ArrayList<AreaItem> areaList = new ArrayList<AreaItem>();
        // Only entries from the province file get parentId "0"; entries from the city and district
        // files take their parent from the fatherid field.
        String[] fileName = {"data_province.txt", "data_city.txt", "data_area.txt"};
        for (int j = 0; j < fileName.length; j++) {
            try {
                String str = "";
                InputStream is = asset.open(fileName[j]);
                BufferedReader reader = new BufferedReader(new InputStreamReader(is));
                if (reader != null) {
                    int i = 0;
                    StringBuilder sb = new StringBuilder();
                    str = reader.readLine();
                    // Reading a file ends at its first empty line or at end of file, because a
                    // null from readLine is turned into an empty string.
                    while (str.length() > 0) {
                        i++;
                        if (i >= 0) {
                            if (i >= 237480) {
                                break;
                            }
                            if (!StringUtils.isEmpty(str)) {
                                // An entry starts on a line containing { and ends on a line
                                // containing }; lines with neither brace are not added to the
                                // buffer, so the JSON text is just those two lines, and a line
                                // holding both braces only starts a new buffer.
                                if (str.contains("{")) {// 正式开始读取一个地址条目数据
                                    sb = new StringBuilder();
                                    sb.append(str);
                                } else if (str.contains("}")) {// 完事
                                    sb.append(str);
                                    AreaItem areaItem = new AreaItem();
                                    JSONObject obj = new JSONObject(sb.toString());
                                    if (obj != null) {
                                        areaItem.id = getJsonString(obj, "areaid");
                                        areaItem.name = getJsonString(obj, "areaname");
                                        if (fileName[j].equals("data_province.txt")) {
                                            areaItem.parentId = "0"; // 区域最上级父节点的id为0
                                        } else {
                                            areaItem.parentId = getJsonString(obj, "fatherid");
                                        }
                                        areaList.add(areaItem);
                                    }
                                }
                            }
                            str = reader.readLine();
                            if (str == null) {
                                str = "";
                            }
                        }
                    }
                }
                is.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        //使用地区列表生成省市区列表
        int len = areaList.size();
        //先循环一次找到所有的省
        ArrayList<AreaItem> provinceItems = new ArrayList<AreaItem>();
        // Scanning from the end lets items be removed without shifting the indices still to be
        // visited; it also collects provinces in reverse file order.
        for (int k = len - 1; k >= 0; k--) {
            AreaItem item = areaList.get(k);
            if (item.parentId.equals("0")) {
                provinceItems.add(item);
                areaList.remove(item);
            }
        }

        this.provinces = new AreaItem[provinceItems.size()];
        for (int k = provinceItems.size() - 1; k >= 0; k--) {
            // 保证从后面往前面倒着的顺序，继续循环往下走，确保是按照顺序拿item的
            int j = provinceItems.size() - 1 - k;
            // Worked example: file order A, B, C gives provinceItems C, B, A; k = 2 yields j = 0
            // and provinces[0] = A, so provinces ends as A, B, C.
            this.provinces[j] = provinceItems.get(k);
            // 查找当前省份的子地区
            List<AreaItem> cityItems = new ArrayList<>(); // 每个省份单独实例化一次
            // Matched cities are removed from areaList so later scans see a shorter list; entries
            // whose parent id matches nothing stay there and never appear in the result.
            for (int l = areaList.size() - 1; l >= 0; l--) {
                AreaItem areaItem = areaList.get(l);
                if (areaItem.parentId.equals(this.provinces[j].id)) { // 如果找到当前省份的子地区
                    cityItems.add(areaItem); // 将子地区添加到市数组中
                    areaList.remove(areaItem); // 将当前市取出来，并在原数据中将其删除
                }
            }
            AreaItem ps[];// 生成城市数组，并填充数据
            if (cityItems.size() > 0) {
                ps = new AreaItem[cityItems.size()];
                for (int l = cityItems.size() - 1; l >= 0; l--) {
                    ps[cityItems.size() - 1 - l] = cityItems.get(l);
                }
            } else {// 没有数据，填充默认城市
                // The placeholder keeps every province selectable with at least one city row; its
                // parentId points at the province and it gets its own districtMap entry below.
                ps = new AreaItem[1];
                ps[0] = new AreaItem();
                ps[0].id = "2147483647";
                ps[0].name ="";
                ps[0].parentId = this.provinces[j].id;
            }
            cityMap.put(this.provinces[j].id, ps);// 将处理好的城市列表填充到集合中
            for (int l = 0; l < ps.length; l++) {// 遍历当前省份下的所有城市
                List<AreaItem> districtItems = new ArrayList<AreaItem>();
                // Districts come from whatever is still in areaList, and the same
                // reverse-then-restore step keeps them in file order; removing index k1 is fine
                // because only lower indices remain to visit.
                for (int k1 = areaList.size() - 1; k1 >= 0; k1--) {
                    if (areaList.get(k1).parentId.equals(ps[l].id)) {
                        districtItems.add(areaList.get(k1));
                        areaList.remove(k1);
                    }
                }
                AreaItem as[];
                if (districtItems.size() > 0) {
                    as = new AreaItem[districtItems.size()];
                    for (int l2 = districtItems.size() - 1; l2 >= 0; l2--) {
                        as[districtItems.size() - 1 - l2] = districtItems.get(l2);
                    }
                } else {
                    as = new AreaItem[1];
                    as[0] = new AreaItem();
                    as[0].id = "2147483647";
                    as[0].name = "";
                    as[0].parentId = ps[l].id;
                }
                districtMap.put(ps[l].id, as);
            }
        }

        // Default selection: the first province, its first city and that city's first district;
        // districtMap holds an entry for every city array built above, so as is not null here.
        if (provinces != null && provinces.length > 0) {
            selectedProvince = provinces[0];
            AreaItem ps[] = cityMap.get(selectedProvince.id);
            if (ps != null && ps.length > 0) {
                selectedCity = ps[0];
                AreaItem as[] = districtMap.get(selectedCity.id);
                selectedDistrict = as[0];
            }
        }
        // Set last, so isLoaded turns true only after provinces and both maps are complete.
        loaded = true;
    }

    /**
     * 地区数据表中的条目
     */
    public class AreaItem {
        public String id;
        public String name;// 地区名称
        public String parentId;
        /**
         * Fields start as empty strings so the equals calls on id and parentId, here and in
         * AddressPopupWindow, don't meet null.
         */
        public AreaItem() {
            this.id = "";
            this.name = "";
            this.parentId = "";
        }
    }

    /**
     * 地区数据组，暂时用不到
     */
    public class AreaGroup {
        public String areaId; // 地区id
        public List<AreaItem> areas; // 地区列表
    }

    /**
     * Alternative loader: doInBackground builds the data on a worker thread and onPostExecute
     * notifies the listeners on the main thread, instead of the thread-plus-polling path the
     * constructor starts.
     */
    class LoadAreasTask extends AsyncTask<Void, Void, Void>{
        AddressDataManager owner;
        LoadAreasTask (AddressDataManager owner) {
            this.owner = owner;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            owner.loadAreaData();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            for(OnDataLoadedListener listener: AddressDataManager.this.listeners) {
                listener.onDataLoaded();
            }
        }
    }
}
