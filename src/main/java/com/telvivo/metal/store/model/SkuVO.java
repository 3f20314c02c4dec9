/*
 * Represents one SKU whose specification arrives as a JSON string in properties.
 * getPropertStrToList parses that string, sorts the entries by id, appends each id to its value,
 * and stores the results in propertList and propertValues. getPropertStrArr only reads
 * propertList, so it returns null until propertList has been set, for example by calling
 * getPropertStrToList first.
 */
package com.telvivo.metal.store.model;

import android.text.TextUtils;

import com.telvivo.base.lib.base.BaseModel;
import com.telvivo.base.lib.utils.Gsons;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SkuVO implements BaseModel {
    /**
     * id : 7
     * create_time : 2017-11-09 00:51:48
     * good_id : 9
     * good_num : 11
     * good_price : 10000
     * properties : [{"id":5,"name":"颜色","value":"白色"}]
     * status : 1
     */

    public int id;
    public String createTime;
    public int goodId;
    public int goodNum;
    public double goodPrice;
    public String properties;
    /**
     * Filled by getPropertStrToList with sorted entries whose values carry their id suffix;
     * propertValues then holds the same values joined by commas.
     */
    public List<SkuPropertieVO> propertList;
    //当前sku选中的规格
    public String propertValues;
    public int status;

    public SkuVO() {

    }

    /**
     * Copies only id, goodId, goodNum, properties, createTime and goodPrice from the cart object;
     * status, propertList and propertValues keep their defaults.
     */
    public SkuVO(CartVO cart) {
        id = cart.sku_id;
        goodId = cart.good_id;
        goodNum = cart.good_num;
        properties = cart.properties;
        createTime = cart.create_time;
        goodPrice = cart.good_price;
    }

    public SkuVO(CartGoodVO cart) {
        id = cart.sku_id;
        goodId = cart.good_id;
        goodNum = cart.good_num;
        properties = cart.properties;
        createTime = cart.create_time;
        goodPrice = cart.good_price;

    }

    /**
     * sku属性
     */
    public List<SkuPropertieVO> getPropertStrToList() {
        // TextUtils.isEmpty treats both null and "" as empty, so neither reaches the parser.
        if (TextUtils.isEmpty(properties)) {
            return null;
        }

        Type listType = new TypeToken<List<SkuPropertieVO>>() {
        }.getType();
        List<SkuPropertieVO> list = Gsons.get().fromJson(properties, listType);

        if (list != null) {
            // Sorting by id ascending makes the order of values independent of the order in the
            // JSON string.
            Collections.sort(list, new Comparator<SkuPropertieVO>() {
                @Override
                public int compare(SkuPropertieVO skuPropertieBean, SkuPropertieVO t1) {
                    return skuPropertieBean.id - t1.id;//正序
                }
            });
        } else {
            return null;
        }

        List<SkuPropertieVO> beanList = new ArrayList<>();
        for (SkuPropertieVO skuBean : list) {
            // Mutates the parsed entry; for ids 6 and 5 with values "L" and "M", sorting and
            // suffixing give "M5" and "L6", and propertValues becomes "M5,L6". Each call parses
            // properties again, so suffixes do not pile up.
            skuBean.value = skuBean.value + skuBean.id;
            beanList.add(skuBean);
        }

        StringBuilder str = new StringBuilder();
        for (SkuPropertieVO skuBean : beanList) {
            str.append(skuBean.value + ",");
        }

        // 去掉末尾多余的逗号
        if (str.length() > 0) {
            // For an empty JSON array nothing was appended, so this is skipped and propertValues
            // becomes "".
            str.deleteCharAt(str.length() - 1);
        }
        propertValues = str.toString();
        propertList = beanList;

        return beanList;
    }

    /**
     * Returns null when propertList is null; otherwise it returns the values in list order,
     * including any id suffixes added by getPropertStrToList.
     */
    public String[] getPropertStrArr() {
        if (propertList == null) {
            return null;
        }

        List<String> properList = new ArrayList<>();
        for (SkuPropertieVO propertieVO : propertList) {
            properList.add(propertieVO.value);
        }

        return properList.toArray(new String[properList.size()]);
    }
}
