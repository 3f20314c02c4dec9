/*
 * Order summary with money totals, a status code and OrderSubVO lines in goods.
 * OrderDetailVO.getOrderVO also builds one from a detail response.
 */
package com.telvivo.metal.store.model;

import com.telvivo.base.lib.base.BaseModel;

import java.util.List;

public class OrderVO implements BaseModel {
    public String create_time;//下单时间
    public int user_id;//用户id
    public int shop_id;//商铺id
    /**
     * Held as a String here, although OrderDetailVO.DataBean declares system_time as a long.
     */
    public String system_time;
    public int del_status;
    public String shop_name;
    public int id;
    public int pay_type;//支付方式
    public int address_id;// 地址表id
    public double base_money;//商品合计
    public double total_money;//订单合计
    public int status;//订单状态（1：待付款 2：待发货 3：待收货 4：待评价 5:待退款 6：已取消 其他：已完成）
    public String order_code;//订单号
    public List<OrderSubVO> goods;

    /**
     * Codes 1 to 6 get the labels listed in the status comment. Anything else, such as 0 or 7,
     * returns completed.
     */
    public String getStatus() {
        if (status == 1) {
            return "待付款";
        } else if (status == 2) {
            return "待发货";
        } else if (status == 3) {
            return "待收货";
        } else if (status == 4) {
            return "待评价";
        } else if (status == 5) {
            return "待退款";
        } else if (status == 6) {
            return "已取消";
        } else {
            return "已完成";
        }
    }

}
