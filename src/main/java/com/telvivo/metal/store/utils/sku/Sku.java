/*
 * Turns per-SKU stock into a lookup of every partial choice, so a picker can check whether a set
 * of chosen values still leads to stock. The result is a LinkedHashMap, so keys come out in the
 * order they are first produced.
 */
package com.telvivo.metal.store.utils.sku;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Builds the map of selectable value combinations from the SKUs' stock.
 */
public class Sku {

    /**
     * Input keys are SKU value lists joined with "," (e.g. "白色5,大8"). The result holds every
     * non-empty sub-combination of each in-stock SKU's values, in the same order and joined with
     * ";" ("白色5", "大8", "白色5;大8"), with the stock of all SKUs sharing it summed. A combination
     * keeps the id and price of the first SKU that gives it. SKUs without stock give no keys.
     */
    public static Map<String, BaseSkuModel> skuCollection(Map<String, BaseSkuModel> productStocks) {
        Map<String, BaseSkuModel> result = new LinkedHashMap<>();
        for (Map.Entry<String, BaseSkuModel> entry : productStocks.entrySet()) {
            BaseSkuModel model = entry.getValue();
            if (model.getStock() <= 0) {
                continue;
            }
            String[] values = entry.getKey().split(",");
            // Each bit of mask picks one value.
            for (int mask = 1; mask < (1 << values.length); mask++) {
                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < values.length; i++) {
                    if ((mask & (1 << i)) != 0) {
                        builder.append(values[i]).append(";");
                    }
                }
                // Drops the trailing ";"; the builder is never empty here because mask is at least
                // 1.
                String key = builder.deleteCharAt(builder.length() - 1).toString();
                BaseSkuModel old = result.get(key);
                // Example: "白色5,大8" with stock 3 and "黑色6,大8" with stock 2 give "大8" a stock of 5,
                // with the first SKU's id and price.
                result.put(key, old == null ? model
                        : new BaseSkuModel(old.getId(), old.getPrice(), old.getStock() + model.getStock()));
            }
        }
        return result;
    }
}
