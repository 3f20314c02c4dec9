/*
 * Response wrapper for one order, with map holding a DataBean of order, address, shipping and
 * refund fields plus its subOrders. getOrderVO copies the order-level subset into an OrderVO, so
 * code written against OrderVO can handle a detail response.
 */
package com.telvivo.metal.store.model;

import com.telvivo.base.lib.base.BaseModel;

import java.util.List;

public class OrderDetailVO implements BaseModel {
    public int count;
    public int allPageNumber;
    public DataBean map;
    public Object token;
    public Object list;


    /**
     * Builds a new OrderVO from map; map must be non-null, or this throws NullPointerException.
     * del_status is taken from map.delStatus rather than map.del_status. goods receives the same
     * subOrders list instance, so changes through either object show in both. Address text,
     * express, reason, freight and system_time are not copied.
     */
    public OrderVO getOrderVO() {
        OrderVO orderVO = new OrderVO();
        orderVO.address_id = this.map.address_id;
        orderVO.base_money = this.map.base_money;
        orderVO.create_time = this.map.create_time;
        orderVO.del_status = this.map.delStatus;
        orderVO.id = this.map.id;
        orderVO.order_code = this.map.order_code;
        orderVO.pay_type = this.map.pay_type;
        orderVO.shop_id = this.map.shop_id;
        orderVO.shop_name = this.map.shop_name;
        orderVO.total_money = this.map.total_money;
        orderVO.status = this.map.status;
        orderVO.user_id = this.map.user_id;
        orderVO.goods = this.map.subOrders;
        return orderVO;
    }

    /**
     * Flat detail payload in which several values have two spellings (apply_time and applyTime,
     * create_time and createTime, delStatus and del_status). Each spelling is a separate field
     * filled on its own.
     */
    public static class DataBean implements BaseModel {
        public String address_detail;
        public String apply_time;
        public String applyTime;
        public String city;
        public String create_time;
        public int delStatus;
        public int defaultStatus;
        public Object disId;
        public String district;
        public String express_company;
        public String express_num;
        public int id;
        public Object judgeId;
        public String order_code;
        public int pay_type;
        public int reasonId;
        public double freight;
        public String province;
        public String reason;
        public String remark;
        public String shop_name;
        public int status;
        public String telephone;
        public String username;
        public int del_status;
        public double base_money;
        public double total_money;
        public String createTime;
        public int shop_id;
        public int user_id;
        public int address_id;
        public long system_time;
        public List<OrderSubVO> subOrders;

        /**
         * Codes 1 to 7 map to labels: awaiting payment, awaiting shipment, awaiting receipt,
         * receipt confirmed, awaiting refund, cancelled and commented. Any other value, such as 0
         * or 8, yields completed. This differs from OrderVO.getStatus, which labels 4 as awaiting
         * review and has no case 7.
         */
        public String getStatus() {
            if (status == 1) {
                return "待付款";
            } else if (status == 2) {
                return "待发货";
            } else if (status == 3) {
                return "待收货";
            } else if (status == 4) {
                return "已确认收货";
            } else if (status == 5) {
                return "待退款";
            } else if (status == 6) {
                return "已取消";
            } else if (status == 7) {
                return "已评论";
            } else {
                return "已完成";
            }
        }

    }
}
