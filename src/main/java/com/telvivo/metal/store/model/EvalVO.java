/*
 * One evaluation row, used in CommentVO's list and as the single eval in GoodsDetailVO.MapBean.
 */
package com.telvivo.metal.store.model;

import com.telvivo.base.lib.base.BaseModel;

public class EvalVO implements BaseModel {
    public int id;
    public String head_pic;
    public String list_pic;
    public String create_time;
    public String username;
    public String remark;

}
