package com.telvivo.metal.store.widget.skuselect;

/**
 * Callbacks of GoodsAttrsAdapter. Values are given in attribute order and keep their id suffix.
 */
public interface SKUInterface {

    /**
     * Every attribute has a value.
     */
    void selectedAttribute(String[] value);

    /**
     * A value was unchecked; attributes without a value are null.
     */
    void uncheckAttribute(String[] value);
}
