/*
 * Immutable value: all three fields are final and set only by the constructor, so
 * Sku.skuCollection builds a new instance when it adds up stock instead of changing one.
 */
package com.telvivo.metal.store.utils.sku;

/**
 * Id, price and stock of one SKU, or of a partial combination of values (stock summed).
 */
public class BaseSkuModel {
    private final int id;
    private final double price;
    private final int stock;

    public BaseSkuModel(int id, double price, int stock) {
        this.id = id;
        this.price = price;
        this.stock = stock;
    }

    public int getId() {
        return id;
    }

    public double getPrice() {
        return price;
    }

    public int getStock() {
        return stock;
    }
}
