/*
 * Indexes a product's guides (property tabs) and SKUs so a selection widget can look them up. The
 * constructor sorts the guides by id and runs initData. initData collects each guide's distinct
 * values and maps every SKU's propertValues string to its SkuVO and to a price/stock model, then
 * passes the stock map to Sku.skuCollection. getAttributes and getStockGoods then reshape the same
 * data into GoodsAttrsBean lists and keep the latest result in public fields.
 */
package com.telvivo.metal.store.utils.sku;

import com.telvivo.metal.store.model.GuideVO;
import com.telvivo.metal.store.model.SkuPropertieBean;
import com.telvivo.metal.store.model.SkuPropertieVO;
import com.telvivo.metal.store.model.SkuVO;
import com.telvivo.metal.store.widget.skuselect.GoodsAttrsBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SkuMain {
    public List<GuideVO> mGuideList;// 向导列表
    public List<SkuVO> mSkuList;// SKU列表

    public List<GoodsAttrsBean.AttributesBean> mAttributes;// 商品属性
    public List<GoodsAttrsBean.StockGoodsBean> mStockGoods;// SKU商品


    private Map<String, BaseSkuModel> mSKUmaps;
    /**
     * Insertion-ordered; if two SKUs share a propertValues string, the later one replaces the
     * earlier here and in mSkuMap.
     */
    private Map<String, BaseSkuModel> productStocks = new LinkedHashMap<>();// SKU结果集           SKU键和存货键
    private Map<String, SkuVO> mSkuMap = new LinkedHashMap<>();// SKU结果集           SKU键和对象
    /**
     * Guide id to its distinct values in the order they were first seen across SKUs.
     */
    private Map<Integer, List<String>> mGuideMap = new HashMap<>();// 向导对应的属性集


    public SkuMain(List<GuideVO> guideList, List<SkuVO> skuList) {
        mGuideList = guideList;
        // Sorts the caller's list in place, ascending by id, e.g. ids 3,1,2 become 1,2,3;
        // getAttributes emits tabs in this order.
        Collections.sort(mGuideList, new Comparator<GuideVO>() {
            @Override
            public int compare(GuideVO o1, GuideVO o2) {
                return o1.id - o2.id;
            }
        });
        mSkuList = skuList;
        initData();
    }

    public void initData() {
        for (SkuVO vo : mSkuList) {
            List<SkuPropertieVO> list = vo.getPropertStrToList();
            Map<Integer, String> valuesById = new HashMap<>();
            for (SkuPropertieVO product : list) {
                valuesById.put(product.id, product.value);

                // Keeps each value once per guide: SKUs red/S and red/M add red to the color guide
                // only once.
                if (mGuideMap.containsKey(product.id)) {
                    List<String> guideValues = mGuideMap.get(product.id);
                    if (!guideValues.contains(product.value)) {
                        guideValues.add(product.value);
                    }
                    mGuideMap.put(product.id, guideValues);
                } else {
                    List<String> guideValues = new ArrayList<>();
                    guideValues.add(product.value);

                    mGuideMap.put(product.id, guideValues);
                }
            }
            // The raw propertValues string is the lookup key, so getSkuByValues must receive
            // exactly the same string.
            String skuKey = vo.propertValues;
            BaseSkuModel baseSkuModel = new BaseSkuModel(vo.id, vo.goodPrice, vo.goodNum);
            productStocks.put(skuKey, baseSkuModel);

            mSkuMap.put(skuKey, vo);
        }
        //规格
        mSKUmaps = Sku.skuCollection(productStocks);
    }

    /**
     * 根据ID获取值（获取该向导下的属性列表）
     *
     * @param id 向导ID
     */
    public List<SkuPropertieBean> getProperties(int id) {
        List<String> guideValues = mGuideMap.get(id);
        List<SkuPropertieBean> list = new ArrayList<>();
        // An id no SKU uses yields an empty list, not null.
        if (guideValues == null)
            return list;
        for (String value : guideValues) {
            SkuPropertieBean bean = new SkuPropertieBean();
            bean.id = id;
            bean.value = value;
            list.add(bean);
        }

        return list;
    }

    public SkuVO getSkuByValues(String values) {

        // Returns null when no SKU has that key.
        return mSkuMap.get(values);
    }

    public List<GoodsAttrsBean.AttributesBean> getAttributes() {
        List<GoodsAttrsBean.AttributesBean> list = new ArrayList<>();

        // A guide with no values still produces a tab, with an empty item list.
        for (GuideVO vo : mGuideList) {
            GoodsAttrsBean.AttributesBean bean = new GoodsAttrsBean.AttributesBean();
            bean.setTabID(vo.id);
            bean.setTabName(vo.property);
            List<SkuPropertieBean> properties = getProperties(vo.id);

            List<String> prop = new ArrayList<String>();
            for (SkuPropertieBean property : properties) {
                prop.add(property.value);
            }
            bean.setAttributesItem(prop);
            list.add(bean);
        }
        // Each call rebuilds the list and replaces the cached field.
        mAttributes = list;
        return list;
    }


    public List<GoodsAttrsBean.StockGoodsBean> getStockGoods() {
        List<GoodsAttrsBean.StockGoodsBean> list = new ArrayList<>();

        for (SkuVO vo : mSkuList) {
            GoodsAttrsBean.StockGoodsBean bean = new GoodsAttrsBean.StockGoodsBean();
            bean.setGoodsID(vo.id);
            List<GoodsAttrsBean.StockGoodsBean.GoodsInfoBean> dataBeen = new ArrayList<>();

            // Reads propertList directly, whereas initData works from getPropertStrToList().
            List<SkuPropertieVO> propertList = vo.propertList;

            for (SkuPropertieVO property : propertList) {
                GoodsAttrsBean.StockGoodsBean.GoodsInfoBean dataBean = new GoodsAttrsBean.StockGoodsBean.GoodsInfoBean();

                dataBean.setTabID(property.id);
                dataBean.setTabName(property.name);
                dataBean.setTabValue(property.value);

                dataBeen.add(dataBean);
            }
            bean.setGoodsInfo(dataBeen);
            list.add(bean);
        }
        mStockGoods = list;
        return list;
    }
}
