/*
 * Only pic is read: SliderViewBanner loads it into each page it creates.
 */
package com.telvivo.metal.store.model;

import com.telvivo.base.lib.base.BaseModel;

/**
 * One page of a banner: its picture.
 */
public class BannerBean implements BaseModel {
    public String pic;
}
