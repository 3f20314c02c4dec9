/*
 * Public-field address record used by AddressDetailVO, AddressListVO and GoodsDetailVO. Unlike the
 * int codes in AddressBean, province, city and district are strings here.
 */
package com.telvivo.metal.store.model;

import com.telvivo.base.lib.base.BaseModel;

public class AddressVO implements BaseModel {
    public String createTime;
    public int defaultStatus;
    public String district;
    public int id;
    public int status;
    public String telephone;
    public String username;
    public int userId;
    public String city;
    public String addressDetail;
    public String province;

}
