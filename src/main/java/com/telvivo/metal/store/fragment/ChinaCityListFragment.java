/*
 * Lets the user pick a province, then a city, then an area from a bundled asset list, and returns
 * the chosen names to the calling activity. loadData starts a background thread that reads and
 * parses CHINA_ADDRESS.json into province, city and area lists, then moves back to the UI thread
 * to show the provinces. One adapter serves all three levels: a click on a province or city
 * replaces the adapter data with its children and keeps the name, and a click on an area ends with
 * setResult and finish. When editAddress is set, parsing also records the indices, ids and names
 * matching it.
 */
package com.telvivo.metal.store.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telvivo.base.lib.base.BaseAdapter;
import com.telvivo.base.lib.base.BaseFragment;
import com.telvivo.base.lib.base.BaseViewHolder;
import com.telvivo.base.lib.utils.Gsons;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.metal.store.R;
import com.telvivo.metal.store.model.AddressBean;
import com.telvivo.metal.store.model.AreaBean;
import com.telvivo.metal.store.model.CityBean;
import com.telvivo.metal.store.model.ProvinceBean;
import com.telvivo.metal.store.model.WorldBean;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Description：全国列表页面
 */

public class ChinaCityListFragment extends BaseFragment {

    private RecyclerView mRecyclerView;
    private BaseAdapter mBaseAdapter;

    /**
     * When non-null, readCityData matches its pro, city and area ids to fill the default indices,
     * ids and names.
     */
    private AddressBean editAddress;
    private int provinceId , cityId, areaId;
    private ArrayList<ProvinceBean> provinceItems;
    private ArrayList<ArrayList<CityBean>> cityItems;
    /**
     * Parallel to provinceItems: cityItems.get(i) holds province i's cities and
     * areaItems.get(i).get(j) the areas of city j in province i.
     */
    private ArrayList<ArrayList<ArrayList<AreaBean>>> areaItems;
    private int defaultProIndex , defaultCityIndex , defaultAreaIndex;

    /**
     * Only areaStr starts as ""; proStr and cityStr start null and are filled by clicks or by an
     * editAddress match.
     */
    private String proStr, cityStr, areaStr = "";

    public static ChinaCityListFragment newInstance(){
        return new ChinaCityListFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, (ViewGroup) inflater.inflate(R.layout.store_fragment_china_city, container, false), savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        mRecyclerView = Views.find(view, R.id.recyclerView);
        // Lets rows scroll into the RecyclerView's padding instead of being clipped at it.
        mRecyclerView.setClipToPadding(false);

        // Built first because setAdapter and addItemDecoration below read mBaseAdapter.
        initAdapter();

        mRecyclerView.setAdapter(mBaseAdapter);
        mRecyclerView.addItemDecoration(mBaseAdapter.getItemDecoration());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getBaseActivity()));
    }

    @Override
    public void loadData() {
        visibleLoading();
        // Reading and parsing the asset runs off the main thread; readCityData posts back when
        // done.
        new Thread(readRunnable).start();
    }

    /**
     * Reads in 2048-byte chunks until read returns -1 and decodes the whole buffer once, so a
     * multi-byte UTF-8 character split across two chunks is still decoded intact; the caller
     * closes the stream.
     */
    private String inputStreamToString(InputStream in, String encoding) throws Exception {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int len = 0;
        byte[] data = new byte[1024 * 2];
        while ((len = in.read(data, 0, data.length)) != -1) {
            baos.write(data, 0, len);
        }
        return new String(baos.toByteArray(), encoding);
    }

    Runnable readRunnable = new Runnable() {
        @Override
        public void run() {
            readCityData();
        }
    };

    private void readCityData() {
        try {
            String json;
            // try-with-resources closes the asset stream even when reading throws.
            try (InputStream in = getResources().getAssets().open("CHINA_ADDRESS.json")) {
                json = inputStreamToString(in, "UTF-8");
            }
            WorldBean world = Gsons.get().fromJson(json, WorldBean.class);

            //初始所有的省数据
            provinceItems = world.getChinaAddress().getProvinces();

            //初始化所有的市、区数据
            cityItems = new ArrayList<>();
            // Filled one entry per province, so indices line up with provinceItems.
            areaItems = new ArrayList<>();
            for (int i = 0; i < provinceItems.size(); i++) {
                ProvinceBean provinceBean = provinceItems.get(i);
                // Matching is by area id; when several entries match the last one wins, and with
                // no match the defaults stay 0.
                if (editAddress != null){
                    if (editAddress.getPro() == provinceBean.getAreaid()){
                        defaultProIndex = i;
                        provinceId = provinceBean.getAreaid();
                        proStr = provinceBean.getAreaname();
                    }
                }

                ArrayList<CityBean> cityBeans = provinceBean.getCitys();
                cityItems.add(cityBeans);

                ArrayList<ArrayList<AreaBean>> cityItem = new ArrayList<>();
                for (int j = 0; j < cityBeans.size(); j++) {
                     CityBean cityBean = cityBeans.get(j);
                     // The city check runs inside every province, so defaultCityIndex is the
                     // position within whichever province holds the matching city.
                     if (editAddress != null){
                         if (editAddress.getCity() == cityBean.getAreaid()){
                             defaultCityIndex = j;
                             cityId = cityBean.getAreaid();
                             cityStr = cityBean.getAreaname();
                             // Areas are searched only under the city that matched.
                             for (int k = 0; k < cityBean.getAreas().size(); k++) {
                                 AreaBean areaBean = cityBean.getAreas().get(k);
                                 if (editAddress.getArea() == areaBean.getAreaid()){
                                     defaultAreaIndex = k;
                                     areaId = areaBean.getAreaid();
                                     areaStr = areaBean.getAreaname();
                                 }
                             }
                         }
                     }
                    cityItem.add(cityBean.getAreas());
                }
                areaItems.add(cityItem);
            }

            // The adapter is changed only on the main thread; if anything above throws, the trace
            // is printed, nothing is posted and the list stays empty.
            getBaseActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    initPickerView();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the top level, the provinces.
     */
    private void initPickerView() {
        inVisibleAll();
        mBaseAdapter.setData(provinceItems);
    }

    /**
     * Hands the joined address back under key_name with RESULT_OK and closes the host activity.
     */
    public void setDataResult(String address){
        Intent intent = new Intent();
        intent.putExtra("key_name", address);
        getBaseActivity().setResult(Activity.RESULT_OK, intent);
        getBaseActivity().finish();
    }

    public void initAdapter(){
        mBaseAdapter = new BaseAdapter<Object>(getBaseActivity()) {
            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Leaves a bottom gap of R.dimen.height_1dp pixels under every row.
                outRect.set(0,0,0,getResources().getDimensionPixelSize(R.dimen.height_1dp));
            }

            @Override
            public int getItemViewType(int position) {
                // Using the position as view type gives every row its own type, so a holder is
                // never reused for another position.
                return position;
            }

            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                BaseViewHolder holder = new BaseViewHolder(LayoutInflater.from(getBaseActivity()).inflate(R.layout.store_item_china_city_list, parent, false), new BaseViewHolder.Callbacks2() {
                    @Override
                    public void bind(BaseViewHolder holder, Object item) {
                        if (item instanceof ProvinceBean){
                            holder.setText(R.id.tv_title, ((ProvinceBean) item).getPickerViewText());
                        }else if (item instanceof CityBean){
                            holder.setText(R.id.tv_title, ((CityBean) item).getPickerViewText());
                        }else if (item instanceof AreaBean){
                            holder.setText(R.id.tv_title, ((AreaBean) item).getPickerViewText());
                        }
                    }

                    @Override
                    public void onItemClick(BaseViewHolder holder, View view, int position) {
                        // Reads the row from the data currently shown; the bean's class tells
                        // which level was clicked.
                        Object item = getData(position);
                        if (item instanceof ProvinceBean){
                            ProvinceBean provinceBean = (ProvinceBean) item;
                            proStr=provinceBean.getPickerViewText();
                            // Replaces the whole list with the province's cities; the level shown
                            // is only what the last click set.
                            mBaseAdapter.setData(provinceBean.getCitys());
                        }else if (item instanceof CityBean){
                            CityBean cityBean = (CityBean) item;
                            cityStr=cityBean.getPickerViewText();
                            mBaseAdapter.setData(cityBean.getAreas());
                        }else if (item instanceof AreaBean){
                            AreaBean areaBean=(AreaBean)item;
                            areaStr=areaBean.getPickerViewText();
                            // Joins the three names with commas; e.g. province P, city C, area A
                            // give "P,C,A".
                            setDataResult(proStr+","+cityStr+","+areaStr);
                        }
                    }
                });
                // Registers tv_title as this holder's click target.
                holder.setItemChildViewClickListener(R.id.tv_title);
                return holder;
            }
        };
    }
}
