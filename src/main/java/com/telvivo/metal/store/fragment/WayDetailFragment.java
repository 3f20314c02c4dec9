/*
 * Shows logistics tracking details for an order. onCreate takes a WayDetailVO that was serialized
 * under "KEY_BEAN" in the activity intent, and initView binds the order code, courier and
 * container views. loadData fills in the two header lines and builds a vertical timeline: one
 * inflated part per outer list entry, each holding one sub-row per inner entry. loadData reads
 * fields set by both onCreate and initView, so it must run after both. The first part hides its
 * upper connector and marks its circle selected, and the last part hides its lower connector.
 */
package com.telvivo.metal.store.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvivo.base.lib.base.BaseFragment;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.metal.store.R;
import com.telvivo.metal.store.model.WayDetailVO;

import java.io.Serializable;

/**
 * 物流详情
 */

public class WayDetailFragment extends BaseFragment {
    private TextView tv_order_code;
    private TextView tv_company;
    private LinearLayout ll_addview;

    /**
     * Stays null when the intent has no "KEY_BEAN" extra; loadData reads it without a check, so
     * the extra is a precondition.
     */
    private WayDetailVO mWayDetailVO;

    public static WayDetailFragment newInstance() {
        return new WayDetailFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Serializable bean = getBaseActivity().getIntent().getSerializableExtra("KEY_BEAN");
        if (bean != null) {
            // The cast throws ClassCastException if a Serializable of another type was stored
            // under the same key.
            mWayDetailVO = (WayDetailVO) bean;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, (ViewGroup) inflater.inflate(R.layout.store_fragment_way_detail, container, false), savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        tv_order_code = Views.find(view, R.id.tv_order_code);
        tv_company = Views.find(view, R.id.tv_company);
        ll_addview = Views.find(view, R.id.ll_addview);
    }

    @Override
    public void loadData() {
        // The fixed prefixes read "order number:" and "courier company:", followed by the values
        // from the map part of the model.
        tv_order_code.setText("订单号：" + mWayDetailVO.map.orderCode);
        tv_company.setText("快递公司：" + mWayDetailVO.map.company);
        // Clearing first makes a repeated loadData rebuild the timeline instead of adding a second
        // copy under the first.
        ll_addview.removeAllViews();
        for (int i = 0; i < mWayDetailVO.list.size(); i++) {
            WayDetailVO.ListBeanX listBeanX = mWayDetailVO.list.get(i);
            // Passing the index and the total size lets addTitleView tell the first and last parts
            // apart.
            addTitleView(ll_addview, listBeanX, i, mWayDetailVO.list.size());
        }
    }

    /** 添加 标题区 */
    public void addTitleView(ViewGroup layout, WayDetailVO.ListBeanX listBeanX, int index, int sumSize) {
        // Inflated without a parent and attached only at the end. With 3 entries, index 0 hides
        // the upper line and selects its circle, index 2 hides the lower line, and index 1 keeps
        // both lines. With 1 entry, both lines are hidden.
        View view = View.inflate(getBaseActivity(), R.layout.store_item_way_detail_part, null);
        TextView tv_title = Views.find(view, R.id.tv_title);
        tv_title.setText(listBeanX.title);
        if (index == 0) {
            Views.find(view, R.id.vw_line_up).setVisibility(View.INVISIBLE);
            Views.find(view, R.id.vw_line_circle).setSelected(true);
        }
        // This check is separate from the index-0 check, so a single-entry list gets both
        // connectors hidden.
        if (index == (sumSize - 1)) {
            Views.find(view, R.id.vw_line_down).setVisibility(View.INVISIBLE);
        }
        ViewGroup subLayout = Views.find(view, R.id.ll_addview_sub);
        subLayout.removeAllViews();
        // A null inner list leaves the part showing only its title, with no sub-rows.
        if (listBeanX.list != null && listBeanX.list != null) {
            for (int i = 0; i < listBeanX.list.size(); i++) {
                WayDetailVO.ListBeanX.ListBean listBean = listBeanX.list.get(i);
                addSubView(subLayout, listBean);
            }
        }
        // The part is added only after its sub-rows are filled, so the container receives it
        // complete.
        layout.addView(view);
    }

    /** 添加 子视图 包含描述 和 时间 */
    public void addSubView(ViewGroup layout, WayDetailVO.ListBeanX.ListBean listBean) {
        // Each sub-row is inflated fresh and gets the raw context and create_time strings, without
        // formatting.
        View view = View.inflate(getBaseActivity(), R.layout.store_item_way_detail_sub_part, null);
        TextView tv_context = Views.find(view, R.id.tv_context);
        tv_context.setText(listBean.context);
        TextView tv_time = Views.find(view, R.id.tv_time);
        tv_time.setText(listBean.create_time);
        layout.addView(view);
    }
}
