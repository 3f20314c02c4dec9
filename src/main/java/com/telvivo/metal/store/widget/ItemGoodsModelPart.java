/*
 * Shows one specification group as a flow of checkbox chips, one per SkuPropertieBean. Each bean
 * carries a state: 0 selectable, 1 selected, -1 shown but disabled; binding maps these onto the
 * checkbox, and the click handler keeps at most one chip selected by clearing the previously
 * selected one. updateData recomputes which values stay selectable by joining the other rows'
 * choices into a key, substituting each of this row's values at index mPosiLayout, and looking the
 * result up in the map of keys with stock. property holds the chosen value, or an empty string
 * when nothing is chosen.
 */
package com.telvivo.metal.store.widget;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.telvivo.base.lib.base.BaseAdapter;
import com.telvivo.base.lib.base.BaseViewHolder;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.metal.store.R;
import com.telvivo.metal.store.model.SkuPropertieBean;
import com.telvivo.metal.store.utils.sku.BaseSkuModel;
import com.telvivo.metal.store.utils.sku.SkuMain;
import com.telvivo.metal.store.widget.flowlayout.FlowLayoutManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Description：选择哪一种规格的View  <br>
 */
public class ItemGoodsModelPart extends FrameLayout {

    private TextView tv_guide;

    private RecyclerView fixview_recyclerview;

    private BaseAdapter mBaseTypeAdapter;

    /**
     * Index of this row among the guide rows; set by the parent and used as this row's slot in the
     * selected values.
     */
    public int mPosiLayout;

    private SkuMain skuMain;

    /**
     * Position chosen by the last click, or -1 after the chip was unchecked.
     */
    private int mPosiSelected = -1;

    // 上次选中的位置
    private int mPosiSelectedLast = -1;

    public String property = "";

    public String guidename = "";

    public ItemGoodsModelPart(Context context) {
        this(context, null);
    }

    public ItemGoodsModelPart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ItemGoodsModelPart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View view = inflate(context, R.layout.store_widget_item_model_part, this);
        initView(view);
    }

    public void initView(View view) {
        fixview_recyclerview = Views.find(view, R.id.fixview_recyclerview);
        initTypeAdapter();
        // The decoration comes from the adapter's getItemOffsets below.
        fixview_recyclerview.addItemDecoration(mBaseTypeAdapter.getItemDecoration());
        fixview_recyclerview.setLayoutManager(new FlowLayoutManager());
        fixview_recyclerview.setAdapter(mBaseTypeAdapter);
        tv_guide = Views.find(view, R.id.tv_guide);
    }

    public void initTypeAdapter() {
        mBaseTypeAdapter = new BaseAdapter<Object>(getContext()) {

            @Override
            public int getItemViewType(int position) {
                // Giving each position its own view type means a holder is only reused for that
                // same position.
                return position;
            }

            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int type) {


                View view = LayoutInflater.from(getContext()).
                        inflate(R.layout.store_item_shop_tag_checkbox, parent, false);

                BaseViewHolder holder = new BaseViewHolder(view, new BaseViewHolder.Callbacks2() {
                    //绑定数据
                    @Override
                    public void bind(BaseViewHolder holder, Object item) {
                        if (!(item instanceof SkuPropertieBean))
                            return;

                        SkuPropertieBean bean = (SkuPropertieBean) item;
                        CheckBox checkBox = (CheckBox) holder.itemView;
                        checkBox.setText(bean.value);
                        // 未选状态
                        if (bean.state == 0) {
                            checkBox.setEnabled(true);
                            checkBox.setChecked(false);
                        }
                        // 选中状态
                        else if (bean.state == 1) {
                            // Binding a selected chip records its position, so a later click on
                            // another chip can clear it.
                            mPosiSelectedLast = holder.getAdapterPosition();
                            checkBox.setEnabled(true);
                            checkBox.setChecked(true);
                        }
                        // 不可以用状态
                        else if (bean.state == -1) {
                            // A disabled chip only loses enablement; its checked state is left as
                            // it was.
                            checkBox.setEnabled(false);
                        }
                    }

                    //点击事件
                    @Override
                    public void onItemClick(BaseViewHolder holder, View view, int position) {
                        CheckBox checkBox = (CheckBox) holder.itemView;
                        SkuPropertieBean bean = (SkuPropertieBean) getData(position);

                        // Taps on disabled chips change nothing.
                        if (bean.state == -1) {
                            return;
                        }

                        // 设置选中状态
                        bean.state = checkBox.isChecked() ? 1 : 0;
                        // State, property and mPosiSelected all follow the checkbox as it stands
                        // when the click arrives.
                        property = checkBox.isChecked() ? bean.value : "";
                        mPosiSelected = checkBox.isChecked() ? position : -1;

                        // 选中时取消之前选中的数据,如果有
                        if (checkBox.isChecked()) {
                            // Checking a new chip clears the old one: selecting position 2 while 0
                            // was chosen sets bean 0 to state 0, refreshes that chip and moves
                            // mPosiSelectedLast to 2.
                            if (mPosiSelectedLast != -1) {
                                SkuPropertieBean lastBean = (SkuPropertieBean) getData(mPosiSelectedLast);
                                lastBean.state = 0;
                                mBaseTypeAdapter.notifyItemChanged(mPosiSelectedLast, lastBean);
                            }
                            // 更新选中值
                            mPosiSelectedLast = position;
                        } else {
                            // 点击取消了则取消保存
                            mPosiSelectedLast = -1;
                        }
                    }
                });
                // Only taps on the chip view with id chb reach onItemClick.
                holder.setItemChildViewClickListener(R.id.chb);
                return holder;
            }

            //设置每个item的间距
            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Each chip gets an 8dp gap to its right and below.
                int margin = getResources().getDimensionPixelSize(R.dimen.height_8dp);
                outRect.set(0, 0, margin, margin);
            }
        };
    }

    public BaseAdapter getBaseTypeAdapter() {
        return mBaseTypeAdapter;
    }

    public void setSkuMain(SkuMain skuMain) {
        this.skuMain = skuMain;
    }

    public void setData(String guideName, List<SkuPropertieBean> guidePropertieList, String property) {
        this.guidename = guideName;
        tv_guide.setText(guideName);
        // A preset value marks its match selected and every other value disabled, so for values
        // Red, Blue and preset Red, Blue becomes -1; with no preset the states are left as given.
        if (!TextUtils.isEmpty(property)) {
            for (SkuPropertieBean guide : guidePropertieList) {
                if (guide.value.equals(property)) {
                    guide.state = 1;
                    this.property = property;
                } else {
                    guide.state = -1;
                }
            }
        }
        mBaseTypeAdapter.setData(guidePropertieList);
    }

    /**
     * 刷新状态
     *
     * @param position        选中的图层位置
     * @param mSelectedValues 选中属性
     * @param mEnableStockMap 可用库存
     */
    public void updateData(int position, Map<Integer, String> mSelectedValues, Map<String, BaseSkuModel> mEnableStockMap) {
        // The row whose choice changed is left untouched.
        if (mPosiLayout == position)
            return;

        // 得到所有被选的数据，然后将当前层的剔除，然后计算出结果
        ArrayList<String> list = new ArrayList<>();
        // Reads keys 0 to size-1; a missing key yields null, which the join below skips like an
        // empty choice.
        for (int i = 0; i < mSelectedValues.size(); i++) {
            list.add(mSelectedValues.get(i));
        }
        // 将当前层替换为占位符
        list.set(mPosiLayout, "%s");

        // 组合数据
        StringBuilder builder = new StringBuilder();
        // Joins non-empty entries with semicolons, so choices Red, this row's placeholder and L
        // give "Red;%s;L;".
        for (int i = 0; i < list.size(); i++) {
            if (!TextUtils.isEmpty(list.get(i))) {
                builder.append(list.get(i));
                builder.append(";");
            }
        }
        // Drops the trailing semicolon, turning "Red;%s;L;" into the format key "Red;%s;L"; an
        // empty builder gives an empty key.
        String key = builder.length() == 0 ? "" : builder.deleteCharAt(builder.length() - 1).toString();

        // 更新库存
        for (SkuPropertieBean guide : (List<SkuPropertieBean>) mBaseTypeAdapter.getData()) {
            // 没有组合数据时恢复所有可用状态
            if (TextUtils.isEmpty(key)) {
                // An empty key makes every value selectable again, including a selected one.
                guide.state = 0;

            } else {
                // 如果被选中了，则不去更新
                if (guide.state == 1)
                    continue;
                // 查询是否可以用
                if (mEnableStockMap.containsKey(String.format(key, guide.value))) {
                    // A selected chip is skipped; any other value stays selectable only when
                    // substituting it, e.g. M into "Red;%s;L" giving "Red;M;L", names an entry in
                    // mEnableStockMap, and otherwise becomes -1.
                    guide.state = 0;
                } else {
                    // 如果不可以用，也就是只能查阅，不能被选择
                    guide.state = -1;
                }
            }
        }
        // Redraws every chip so the new states show.
        mBaseTypeAdapter.notifyDataSetChanged();
    }
}
