package com.telvivo.metal.store.model;

/**
 * 滚轮实体必须继承此类
 */
public interface IPickerViewData {
    /**
     * PickerView会通过getPickerViewText方法获取字符串显示出来。
     */
    String getPickerViewText();
}
