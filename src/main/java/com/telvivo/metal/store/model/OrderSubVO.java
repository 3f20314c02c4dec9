/*
 * One order line with unit price, subtotal, quantity and its own refund status code.
 */
package com.telvivo.metal.store.model;

import com.telvivo.base.lib.base.BaseModel;

public class OrderSubVO implements BaseModel {
    public int status;//订单详情状态(3:申请退款 4:退款中 5:退款成功)
    public int id;
    public int good_id;
    public String good_name;//商品名称
    public String list_pic;//商品图片
    public int num;
    public String properties;
    public double good_price;//单价
    public double total_money;//小计

    /**
     * Only codes 3, 4 and 5 get a label (refund applied, refunding and refund succeeded). Every
     * other status returns null, so check for null before showing the text.
     */
    public String getStatus() {
        if (status == 3) {
            return "申请退款";
        } else if (status == 4) {
            return "退款中";
        }else if (status == 5) {
            return "退款成功";
        } else {
            return null;
        }
    }


}
