/*
 * Keeps the whole choice in mSelected, one slot per attribute row. Every click changes that array,
 * rebinds all rows and, through SKUInterface, reports either a removal or a complete choice. Each
 * row holds a nested RecyclerView, laid out by FlowLayoutManager, whose ValueAdapter reads the row
 * index given at bind time. Each tag's enabled state is recomputed from mSelected and mStockGoods
 * on every bind, and setSKUInterface must be called before the first click.
 */
package com.telvivo.metal.store.widget.skuselect;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telvivo.base.lib.utils.Views;
import com.telvivo.metal.store.R;
import com.telvivo.metal.store.model.SkuVO;
import com.telvivo.metal.store.widget.flowlayout.FlowLayoutManager;

import java.util.List;

/**
 * SKU picker: one row per attribute with its values as tags. One value per attribute can be
 * chosen; a value that no SKU allows together with the other chosen values is disabled. Values
 * keep their attribute-id suffix (see SkuVO.getPropertStrToList); only the shown text drops it.
 */
public class GoodsAttrsAdapter extends RecyclerView.Adapter<GoodsAttrsAdapter.AttrHolder> {

    private final Context mContext;
    private final List<GoodsAttrsBean.AttributesBean> mAttributes;
    private final List<GoodsAttrsBean.StockGoodsBean> mStockGoods;
    // The chosen value of each attribute, null when none.
    private final String[] mSelected;
    private SKUInterface mSKUInterface;

    public GoodsAttrsAdapter(Context context, SkuVO selected, List<GoodsAttrsBean.AttributesBean> attributes,
                             List<GoodsAttrsBean.StockGoodsBean> stockGoods) {
        mContext = context;
        mAttributes = attributes;
        mStockGoods = stockGoods;
        mSelected = new String[attributes.size()];
        // The SKU's values are sorted by attribute id, like the attributes, so value i belongs to
        // attribute i.
        String[] values = selected == null ? null : selected.getPropertStrArr();
        // A SKU whose value count differs from the attribute count preselects nothing; a value its
        // attribute does not list leaves that slot empty.
        if (values != null && values.length == mSelected.length) {
            for (int i = 0; i < values.length; i++) {
                if (attributes.get(i).getAttributesItem().contains(values[i])) {
                    mSelected[i] = values[i];
                }
            }
        }
    }

    public void setSKUInterface(SKUInterface skuInterface) {
        mSKUInterface = skuInterface;
    }

    @Override
    public AttrHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AttrHolder(LayoutInflater.from(mContext).inflate(R.layout.store_item_sku_attr, parent, false));
    }

    @Override
    public void onBindViewHolder(AttrHolder holder, int position) {
        holder.tv_attr_name.setText(mAttributes.get(position).getTabName());
        holder.valueAdapter.row = position;
        // Rebinding the outer rows is what refreshes every tag's enabled state after a click.
        holder.valueAdapter.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mAttributes.size();
    }

    private void onValueClick(int row, String value) {
        // Clicking the chosen value again clears it, and the listener hears of every removal, even
        // when the choice is then incomplete.
        if (value.equals(mSelected[row])) {
            mSelected[row] = null;
            notifyDataSetChanged();
            mSKUInterface.uncheckAttribute(mSelected.clone());
            return;
        }
        mSelected[row] = value;
        notifyDataSetChanged();
        // A complete choice is reported only when every row has a value; for example, colour
        // chosen with size still empty reports nothing.
        for (String s : mSelected) {
            if (s == null) {
                return;
            }
        }
        // The listener gets a copy, so changing it does not touch mSelected.
        mSKUInterface.selectedAttribute(mSelected.clone());
    }

    /**
     * True when some SKU has this value and every value chosen in the other attributes.
     */
    private boolean isSelectable(int row, String value) {
        // Example: with colour (tab 1) and size (tab 2), and "大2" chosen, "红1" in row 0 is
        // selectable only if some goods has colour "红1" and size "大2". The row's own choice is
        // replaced by the candidate value, and rows with no choice match anything.
        for (GoodsAttrsBean.StockGoodsBean goods : mStockGoods) {
            boolean match = true;
            for (int i = 0; i < mAttributes.size() && match; i++) {
                String wanted = i == row ? value : mSelected[i];
                // A goods without a value for this tab gives null, so it fails any wanted value.
                match = wanted == null || wanted.equals(valueOf(goods, mAttributes.get(i).getTabID()));
            }
            if (match) {
                return true;
            }
        }
        return false;
    }

    private String valueOf(GoodsAttrsBean.StockGoodsBean goods, int tabID) {
        // The first matching tab wins; the result is null when the goods has no value for the tab.
        for (GoodsAttrsBean.StockGoodsBean.GoodsInfoBean info : goods.getGoodsInfo()) {
            if (info.getTabID() == tabID) {
                return info.getTabValue();
            }
        }
        return null;
    }

    /**
     * The value without its attribute-id suffix, e.g. "红12" of attribute 12 shows "红".
     */
    private String showName(int tabID, String value) {
        String suffix = String.valueOf(tabID);
        // Strips the suffix only when the value ends with that exact id text; otherwise the value
        // shows unchanged.
        return value.endsWith(suffix) ? value.substring(0, value.length() - suffix.length()) : value;
    }

    class AttrHolder extends RecyclerView.ViewHolder {
        TextView tv_attr_name;
        ValueAdapter valueAdapter = new ValueAdapter();

        AttrHolder(View itemView) {
            super(itemView);
            tv_attr_name = Views.find(itemView, R.id.tv_attr_name);
            RecyclerView rv_attr_value = Views.find(itemView, R.id.rv_attr_value);
            // Each row's values wrap into lines inside its own nested list.
            rv_attr_value.setLayoutManager(new FlowLayoutManager());
            rv_attr_value.setAdapter(valueAdapter);
        }
    }

    /**
     * The value tags of one attribute row.
     */
    class ValueAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * The row this adapter shows, set by onBindViewHolder before notifyDataSetChanged; it
         * starts at 0.
         */
        int row;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.store_item_sku_attr_value, parent, false);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Copied into finals so the click listener keeps this bind's row and value even after
            // the holder is reused.
            final int row = this.row;
            GoodsAttrsBean.AttributesBean bean = mAttributes.get(row);
            final String value = bean.getAttributesItem().get(position);
            boolean selected = value.equals(mSelected[row]);
            TextView tag = (TextView) holder.itemView;
            tag.setText(showName(bean.getTabID(), value));
            tag.setSelected(selected);
            // A disabled tag ignores clicks.
            tag.setEnabled(selected || isSelectable(row, value));
            tag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onValueClick(row, value);
                }
            });
        }

        @Override
        public int getItemCount() {
            // Follows the row, so rebinding a holder to another row also changes the tag count.
            return mAttributes.get(row).getAttributesItem().size();
        }
    }
}
