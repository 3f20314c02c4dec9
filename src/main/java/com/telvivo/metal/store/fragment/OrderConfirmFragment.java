/*
 * Order confirmation page. onCreate takes an OrderSubmitBean from the host activity's intent, and
 * its goods list backs the item list. loadData shows the totals and asks the appointer for the
 * address named by the bean's addressId. The address block is filled either by that reply or by a
 * result from the address picker, and each fill writes the chosen id back into the bean.
 * Submitting picks the single-good or the cart settlement by goodId. Either reply opens the pay
 * page, sends a shop-cart reload and closes this page.
 */
package com.telvivo.metal.store.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvivo.base.lib.base.BaseAdapter;
import com.telvivo.base.lib.base.BaseFragment;
import com.telvivo.base.lib.base.BaseModel;
import com.telvivo.base.lib.base.BaseViewHolder;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.metal.store.AppPageDispatchStore;
import com.telvivo.metal.store.R;
import com.telvivo.metal.store.activity.DialogGoodsNumActivity;
import com.telvivo.metal.store.event.DispatchEventBusUtils;
import com.telvivo.metal.store.fragment.appointer.OrderConfirmAppointer;
import com.telvivo.metal.store.model.AddressVO;
import com.telvivo.metal.store.model.OrderSettleVO;
import com.telvivo.metal.store.model.OrderSubmitBean;
import com.telvivo.metal.store.model.PayTypeBean;

import java.io.Serializable;

public class OrderConfirmFragment extends BaseFragment {

    private RecyclerView rv_goods;
    private LinearLayout ll_address;
    private TextView tv_name;
    private TextView tv_phone;
    private TextView tv_default;
    private TextView tv_addr;
    private TextView tv_money;
    private TextView tv_real_money;
    private BaseAdapter mBaseAdapter;

    /**
     * Address last returned by the address picker.
     */
    private AddressVO mAddressVO;
    /**
     * Order being confirmed; its list feeds the adapter and the totals, and its addressId is
     * updated whenever an address is shown, before being sent on submit.
     */
    private OrderSubmitBean mbean;
    private OrderConfirmAppointer appointer = new OrderConfirmAppointer(this);

    public static OrderConfirmFragment newInstance() {
        return new OrderConfirmFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The page expects the host activity to be started with an OrderSubmitBean under KEY_BEAN.
        Serializable serializable = getBaseActivity().getIntent().getSerializableExtra("KEY_BEAN");
        if (serializable != null) {
            mbean = (OrderSubmitBean) serializable;
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, (ViewGroup) inflater.inflate(R.layout.store_fragment_order_confirm, container, false), savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        rv_goods = Views.find(view, R.id.rv_goods);
        ll_address = Views.find(view, R.id.ll_address);
        tv_name = Views.find(view, R.id.tv_name);
        tv_phone = Views.find(view, R.id.tv_phone);
        tv_default = Views.find(view, R.id.tv_default);
        tv_addr = Views.find(view, R.id.tv_addr);
        // Kept hidden until setAddressInfo has an address to show.
        ll_address.setVisibility(View.GONE);

        tv_money = Views.find(view, R.id.tv_money);
        tv_real_money = Views.find(view, R.id.tv_real_money);

        Views.find(view, R.id.tv_submit)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A nonzero goodId selects settle_order and zero selects
                        // settle_cart_order; the same test decides whether the quantity editors
                        // are shown.
                        if (mbean.goodId != 0) {
                            appointer.settle_order(mbean);
                        } else {
                            appointer.settle_cart_order(mbean);
                        }

                    }
                });
        Views.find(view, R.id.fl_address)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Request code 100 is the one onActivityResult checks for a picked
                        // address.
                        AppPageDispatchStore.beginAddressListActivity(OrderConfirmFragment.this, 100);
                    }
                });
        initRecycle();
    }


    public void initRecycle() {

        mBaseAdapter = new BaseAdapter<Object>(getBaseActivity()) {

            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                BaseViewHolder viewHolder = new BaseViewHolder(LayoutInflater.from
                        (getBaseActivity()).inflate(R.layout.store_item_order_confirm_part, parent, false), new BaseViewHolder.Callbacks2() {


                    @Override
                    public void bind(BaseViewHolder holder, Object object) {
                        OrderSubmitBean.ListBean bean = (OrderSubmitBean.ListBean) object;
                        holder.setNetImage(R.id.img_pic, bean.good_pic);
                        holder.setText(R.id.tv_title, bean.good_name);
                        holder.setText(R.id.tv_num, "x" + bean.num);
                        holder.setText(R.id.tv_sku, bean.skuName);
                        holder.setText(R.id.tv_money, "￥" + bean.good_price);

                        holder.getView(R.id.ll_edit_num)
                                .setVisibility(mbean.goodId == 0 ? View.GONE : View.VISIBLE);
                        holder.setText(R.id.cart_item_number, bean.num + "");

                    }


                    @Override
                    public void onItemClick(BaseViewHolder holder, View v, int position) {
                        OrderSubmitBean.ListBean data = (OrderSubmitBean.ListBean) getData(position);

                        int id = v.getId();
                        if (id == R.id.cart_item_less) {
                            // The quantity never drops below 1; for example, from 1 the minus
                            // button computes 0, shows a toast and leaves the number unchanged.
                            int num = data.num - 1;
                            if (num <= 0) {
                                showToast("受不了了，不能再少了");
                                return; // 最小1件
                            }
                            data.num = num;
                            // Only this row's number text is refreshed instead of rebinding the
                            // list, then both totals are recomputed.
                            holder.setText(R.id.cart_item_number, data.num + "");
                            updatePrice();

                        } else if (id == R.id.cart_item_plus) {
                            int num = data.num + 1;
                            // good_num is the stock limit; with good_num 5 and num 5, plus
                            // computes 6, which is rejected.
                            if (num > data.good_num) {
                                showToast("数量已超过最大库存：" + data.good_num);
                                return; // 最大库存
                            }
                            data.num = num;
                            holder.setText(R.id.cart_item_number, data.num + "");
                            updatePrice();

                        } else if (id == R.id.cart_item_number) {
                            // Tapping the number opens a dialog for typing a quantity directly.
                            showNumDialogAct(data);
                        }
                    }
                });
                viewHolder.setItemChildViewClickListener(R.id.tv_delete, R.id.layout, R.id.tv_edit, R.id.cart_item_less
                        , R.id.cart_item_number, R.id.cart_item_plus);
                return viewHolder;
            }

            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Only the first row gets a top margin; every row has a bottom margin, so rows end
                // up 16dp apart instead of 32dp.
                if (parent.getChildAdapterPosition(view) == 0) {
                    outRect.set(getResources().getDimensionPixelSize(R.dimen.margin_top_16dp),
                            getResources().getDimensionPixelSize(R.dimen.margin_top_16dp),
                            getResources().getDimensionPixelSize(R.dimen.margin_top_16dp),
                            getResources().getDimensionPixelSize(R.dimen.margin_top_16dp));
                } else {
                    outRect.set(getResources().getDimensionPixelSize(R.dimen.margin_top_16dp), 0,
                            getResources().getDimensionPixelSize(R.dimen.margin_top_16dp),
                            getResources().getDimensionPixelSize(R.dimen.margin_top_16dp));
                }
            }
        };
        rv_goods.setAdapter(mBaseAdapter);
        rv_goods.addItemDecoration(mBaseAdapter.getItemDecoration());
        rv_goods.setLayoutManager(new LinearLayoutManager(getBaseActivity()));
        // Rows come straight from the submitted bean's goods list.
        mBaseAdapter.setData(mbean.list);

    }

    @Override
    public void loadData() {
        // Totals are computed locally from the list before the address request goes out.
        updatePrice();
        appointer.address_detail(mbean.addressId);
    }

    /**
     * Both labels show the same sum; for example, 12.5 × 2 plus 3 × 1 shows "￥28.0" in each.
     */
    public void updatePrice() {
        double money = calculatePrice();
        tv_money.setText("￥" + money);
        tv_real_money.setText("￥" + money);
    }

    /**
     * 显示修改数量弹框
     */
    public void showNumDialogAct(final OrderSubmitBean.ListBean data) {

        AppPageDispatchStore.beginDialogGoodsNumActivity(getBaseActivity(),
                data.num, data, new DialogGoodsNumActivity.GoodNumDialogListener() {
                    @Override
                    public void setGoodNum(int num, BaseModel bean) {
                        // The typed value is checked only against stock. On success the whole list
                        // is rebound because the row's holder is not at hand here, and then the
                        // totals are updated.
                        if (num > data.good_num) {
                            showToast("数量已超过最大库存：" + data.good_num);
                            return; // 最大库存
                        }
                        data.num = num;
                        mBaseAdapter.notifyDataSetChanged();
                        updatePrice();
                    }
                });
    }

    /**
     * 累计总价
     */
    public double calculatePrice() {
        // Sums good_price × num over every item in mbean.list; an empty list gives 0.
        double total_money = 0;
        for (OrderSubmitBean.ListBean bean : mbean.list) {
            total_money += bean.good_price * bean.num;
        }
        return total_money;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the address picker started with code 100 is handled; a
        // result without extras is ignored.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            Bundle extras = data.getExtras();
            if (extras == null) {
                return;
            }
            mAddressVO = (AddressVO) extras.getSerializable("KEY_BEAN");
            setAddressInfo(mAddressVO);
        }
    }

    public void setAddressInfo(AddressVO addressVO) {
        ll_address.setVisibility(View.VISIBLE);
        tv_name.setText(addressVO.username);
        tv_phone.setText(addressVO.telephone);
        // defaultStatus 2 shows the default tag; INVISIBLE rather than GONE keeps its space in the
        // layout.
        tv_default.setVisibility(addressVO.defaultStatus == 2 ? View.VISIBLE : View.INVISIBLE);
        // Province, city, district and detail are joined with no separator.
        tv_addr.setText(addressVO.province + addressVO.city + addressVO.district + addressVO.addressDetail);
        // Stores the displayed address's id in the bean so the settlement request carries it.
        mbean.addressId = addressVO.id;
    }


    public void respSettleOrder(OrderSettleVO vo) {
        // After settling, the pay page opens with the price and order code, a shop-cart reload is
        // sent, and this page closes so Back does not return to it.
        AppPageDispatchStore.beginPayOrderActivity(getBaseActivity(), PayTypeBean.getOrderGoodBean
                (vo.map.price, vo.map.orderCode + ""));
        DispatchEventBusUtils.sendNaviShopReload();
        getBaseActivity().finish();
    }

    /**
     * Same flow as respSettleOrder, for the cart settlement: open the pay page with price and
     * order code, request a shop-cart reload and close this page.
     */
    public void respSettleCartOrder(OrderSettleVO vo) {
        AppPageDispatchStore.beginPayOrderActivity(getBaseActivity(), PayTypeBean.getOrderGoodBean(vo.map.price, vo.map.orderCode + ""));
        DispatchEventBusUtils.sendNaviShopReload();
        getBaseActivity().finish();
    }

    /**
     * Reply to the address_detail request made in loadData; it fills the address block and sets
     * the bean's addressId in the same way a picked address does.
     */
    public void respAddresDetail(AddressVO vo) {
        setAddressInfo(vo);

    }

}
