/*
 * Cart item record with the same field names as CartGoodVO, except that good_price is an int here.
 * isCheck and position are kept for selection state.
 */
package com.telvivo.metal.store.model;

import com.telvivo.base.lib.base.BaseModel;

public class CartVO implements BaseModel {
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
    public int good_price;

    //是否被选中
    public boolean isCheck;
    public int position;
}
