/*
 * Shows one shop's block on an order confirmation screen: the shop name, a list of cart lines
 * bound by an anonymous adapter, a remark field and a quantity and price summary. setData must run
 * after construction, because the adapter, the remark watcher and the click handlers all read the
 * fragment, shop bean and goodId that it stores. Quantity changes from the minus and plus buttons
 * or the number dialog change the cart bean in place and send the change to the fragment through
 * updateNumPrice, so the fragment can adjust its totals. When goodId is 0 the per-line editors are
 * hidden and the shop summary row is shown; otherwise the reverse.
 */
package com.telvivo.metal.store.widget;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvivo.base.lib.base.BaseAdapter;
import com.telvivo.base.lib.base.BaseModel;
import com.telvivo.base.lib.base.BaseViewHolder;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.base.lib.widget.SwipeItemLayout;
import com.telvivo.metal.store.AppPageDispatchStore;
import com.telvivo.metal.store.R;
import com.telvivo.metal.store.activity.DialogGoodsNumActivity;
import com.telvivo.metal.store.fragment.OrderShopConfirmFragment;
import com.telvivo.metal.store.model.OrderShopSubmitBean;

/**
 * 订单确认店铺列表
 */
public class ItemOrderShopView extends FrameLayout {

    private RecyclerView mRecyclerView;
    private BaseAdapter mBaseAdapter;
    private OrderShopConfirmFragment mFragment;
    private TextView cart_item_name;
    private EditText et_remark;
    private LinearLayout ll_num_price;
    private TextView tv_goods_num;
    private TextView tv_goods_money;
    /**
     * Shop bean given to setData; remark edits are written into it, and updateNumPrice sums its
     * cartlist.
     */
    private OrderShopSubmitBean.ShopSubBean mShopSubVO;

    /**
     * Zero selects summary mode (summary row visible, per-line editors hidden); any other value
     * selects per-line editing mode.
     */
    private int goodId;

    public ItemOrderShopView(Context context) {
        this(context, null, 0);
    }

    public ItemOrderShopView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ItemOrderShopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // inflate attaches the layout to this frame, so the lookups below search the whole
        // inflated tree.
        View view = inflate(context, R.layout.store_widget_order_shop_list, this);
        initView(view);
    }

    /**
     * 初始化View
     *
     * @param view
     */
    public void initView(View view) {
        mRecyclerView = Views.find(view, R.id.fixview_recyclerview);
        // The adapter must exist before addItemDecoration and setAdapter read mBaseAdapter.
        initTypeAdapter();
        mRecyclerView.addItemDecoration(mBaseAdapter.getItemDecoration());
        mRecyclerView.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(getContext()));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(mBaseAdapter);

        cart_item_name = Views.find(view, R.id.cart_item_name);
        cart_item_name.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mShopSubVO == null) {
                }
            }
        });

        et_remark = Views.find(view, R.id.et_remark);
        ll_num_price = Views.find(view, R.id.ll_num_price);
        tv_goods_num = Views.find(view, R.id.tv_goods_num);
        tv_goods_money = Views.find(view, R.id.tv_goods_money);
        et_remark.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Copies the whole remark text into the shop bean on every edit, so it depends on
                // setData having set mShopSubVO before any typing.
                mShopSubVO.remark = et_remark.getText().toString();

            }
        });
    }

    /**
     * 初始化 Adapter
     */
    public void initTypeAdapter() {
        mBaseAdapter = new BaseAdapter<Object>(getContext()) {
            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                BaseViewHolder holder = new BaseViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.store_item_order_confirm_part, parent, false), new BaseViewHolder.Callbacks2() {
                    @Override
                    public void bind(BaseViewHolder holder, Object item) {
                        // Rows are cast to CartSubBean, the element type of the cartlist passed in
                        // setData.
                        OrderShopSubmitBean.CartSubBean cartSub = (OrderShopSubmitBean.CartSubBean) item;
                        holder.setNetImage(R.id.img_pic, cartSub.good_pic);
                        holder.setText(R.id.tv_title, cartSub.good_name);
                        holder.setText(R.id.tv_num, "x" + cartSub.num);
                        holder.setText(R.id.tv_sku, cartSub.skuName);
                        // Unit price with two decimals, e.g. 12.5 shows as ￥12.50.
                        holder.setText(R.id.tv_money, String.format("￥%.2f", cartSub.good_price));

                        // The quantity editor appears only in per-line mode, when goodId is
                        // non-zero.
                        holder.getView(R.id.ll_edit_num).setVisibility(goodId == 0 ? View.GONE : View.VISIBLE);
                        holder.setText(R.id.cart_item_number, "" + cartSub.num);

                    }

                    @Override
                    public void onItemClick(BaseViewHolder holder, View view, int position) {
                        OrderShopSubmitBean.CartSubBean cartSubBean = (OrderShopSubmitBean.CartSubBean) getData(position);
                        if (view.getId() == R.id.cart_item_less) {
                            // Decrement stops at 1: from num 1 the result is 0, so a toast is
                            // shown and the bean is left unchanged.
                            int num = cartSubBean.num - 1;
                            if (num <= 0) {
                                mFragment.showToast("受不了了，不能再少了");
                                return;
                            }
                            // Sends the fragment a change of one unit at this line's price, so it
                            // can subtract that amount from its own totals.
                            mFragment.updateNumPrice(-1, cartSubBean.good_price);
                            cartSubBean.num = num;
                            // Only this row's two text views are refreshed; the adapter is not
                            // notified.
                            holder.setText(R.id.cart_item_number, "" + cartSubBean.num);
                            holder.setText(R.id.tv_num, "x" + cartSubBean.num);

                        } else if (view.getId() == R.id.cart_item_number) {
                            showNumDialogAct(cartSubBean);

                        } else if (view.getId() == R.id.cart_item_plus) {
                            // Increment is capped at stock: with good_num 5 and num 5, the result
                            // 6 exceeds 5 and only a toast is shown.
                            int num = cartSubBean.num + 1;
                            if (num > cartSubBean.good_num) {
                                mFragment.showToast("数量已超过最大库存：" + cartSubBean.good_num);
                                return;
                            }
                            mFragment.updateNumPrice(+1, cartSubBean.good_price);
                            cartSubBean.num = num;
                            holder.setText(R.id.cart_item_number, "" + cartSubBean.num);
                            holder.setText(R.id.tv_num, "x" + cartSubBean.num);
                        }
                    }
                });
                // Registers the child ids whose clicks reach onItemClick; only less, number and
                // plus are acted on there.
                holder.setItemChildViewClickListener(R.id.cart_item_image, R.id.cart_item_name, R.id.cart_item_check, R.id.tv_type, R.id.cart_item_delete, R.id.cart_item_less, R.id.cart_item_number, R.id.cart_item_plus);
                return holder;
            }

            @Override
            public int getItemViewType(int position) {
                // Uses the position as the view type, so each row gets a type of its own.
                return position;
            }

            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // The first row gets the margin_top_16dp inset on all four sides. Later rows get
                // no top inset, so the gap between rows is a single bottom inset.
                int itemPosition = parent.getChildAdapterPosition(view);
                if(itemPosition == 0){
                    outRect.set(getResources().getDimensionPixelSize(R.dimen.margin_top_16dp), getResources().getDimensionPixelSize(R.dimen.margin_top_16dp), getResources().getDimensionPixelSize(R.dimen.margin_top_16dp), getResources().getDimensionPixelSize(R.dimen.margin_top_16dp));
                }else{
                    outRect.set(getResources().getDimensionPixelSize(R.dimen.margin_top_16dp), 0, getResources().getDimensionPixelSize(R.dimen.margin_top_16dp), getResources().getDimensionPixelSize(R.dimen.margin_top_16dp));
                }
            }
        };
    }

    public BaseAdapter getBaseTypeAdapter() {
        return mBaseAdapter;
    }

    public void setData(final OrderShopConfirmFragment mFragment, OrderShopSubmitBean.ShopSubBean mShopSubVO, int goodId) {
        this.mFragment = mFragment;
        this.mShopSubVO = mShopSubVO;
        this.goodId = goodId;
        // The summary row is visible only when goodId is 0, the opposite of the per-line editors.
        ll_num_price.setVisibility(goodId == 0 ? View.VISIBLE : View.GONE);
        // Reads mShopSubVO.cartlist directly, so it can run before the adapter receives the list.
        updateNumPrice();

        cart_item_name.setText(mShopSubVO.shop_name);
        getBaseTypeAdapter().setData(mShopSubVO.cartlist);

    }

    public void updateNumPrice() {
        // Guards against calls made before setData.
        if (mShopSubVO == null) {
            return;
        }

        int allNum = 0;
        double allPrice = 0;

        // Sums quantities and quantity times unit price: lines of 2 at 3.00 and 1 at 4.50 give 共3件
        // and ￥10.50.
        for (OrderShopSubmitBean.CartSubBean cartSubBean : mShopSubVO.cartlist) {
            allNum = allNum + cartSubBean.num;
            allPrice = allPrice + cartSubBean.num * cartSubBean.good_price;

        }
        tv_goods_num.setText("共" + allNum + "件");
        tv_goods_money.setText(String.format("￥%.2f", allPrice));
    }

    /**
     * 弹出对话框修改数量
     */
    public void showNumDialogAct(final OrderShopSubmitBean.CartSubBean bean) {
        // Opens the number dialog activity with the current quantity and the bean; the listener
        // receives the chosen total.
        AppPageDispatchStore.beginDialogGoodsNumActivity(getContext(), bean.num, bean, new DialogGoodsNumActivity.GoodNumDialogListener() {
            @Override
            public void setGoodNum(int allNum, BaseModel data) {
                // Only the stock ceiling is checked here.
                if (allNum > bean.good_num) {
                    mFragment.showToast("数量已超过最大库存：" + bean.good_num);
                    return;
                }
                // Passes the difference: a change from 3 to 5 sends +2 with the unit price.
                mFragment.updateNumPrice((allNum - bean.num), bean.good_price);
                bean.num = allNum;
                // A full refresh is used because only the bean is known here, not the row holder.
                getBaseTypeAdapter().notifyDataSetChanged();
                // After the quantity is stored, the fragment recalculates the price and refreshes
                // coupons.
                mFragment.updatePrice();
                mFragment.refreshConpon();
            }
        });
    }

}
