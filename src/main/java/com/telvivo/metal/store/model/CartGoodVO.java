/*
 * One cart item held in public fields, with a double good_price. CartShopVO reads isCheck, num and
 * good_price from each item to compute its subtotal.
 */
package com.telvivo.metal.store.model;

import com.telvivo.base.lib.base.BaseModel;

public class CartGoodVO implements BaseModel {

    public String create_time;
    public int user_id;
    public int good_id;
    public String good_name;
    public int id;
    public int num;
    public String list_pic;
    public String properties;
    public int status;
    public int sku_id;
    public int good_num;
    public double good_price;

    //是否被选中
    public boolean isCheck;
    public int position;
}
