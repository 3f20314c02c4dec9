/*
 * Shows an order-confirmation page for goods read from the host activity's intent, and turns it
 * into a settled order. onCreate reads the submit bean. initView and initRecycle list its shops,
 * and loadData computes the total and asks for the coupon list and the address. mPrice,
 * mPriceCoupon and couponId are shared price state that quantity changes, coupon picks and
 * refreshConpon keep in step. Address and coupon choices come back through onActivityResult under
 * request codes 100 and 200. After settlement the page opens payment, sends a shop-reload event
 * and finishes.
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
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvivo.base.lib.base.BaseAdapter;
import com.telvivo.base.lib.base.BaseFragment;
import com.telvivo.base.lib.base.BaseViewHolder;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.metal.store.AppPageDispatchStore;
import com.telvivo.metal.store.R;
import com.telvivo.metal.store.event.DispatchEventBusUtils;
import com.telvivo.metal.store.fragment.appointer.OrderShopConfirmAppointer;
import com.telvivo.metal.store.model.AddressVO;
import com.telvivo.metal.store.model.CouponListVO;
import com.telvivo.metal.store.model.OrderSettleVO;
import com.telvivo.metal.store.model.OrderShopSubmitBean;
import com.telvivo.metal.store.model.PayTypeBean;
import com.telvivo.metal.store.widget.ItemOrderShopView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OrderShopConfirmFragment  extends BaseFragment {
    private RecyclerView mRecycleView;
    /**
     * Built with this at field initialisation, so it exists before any lifecycle method runs.
     */
    private OrderShopConfirmAppointer appointer = new OrderShopConfirmAppointer(this);
    private BaseAdapter mBaseAdapter;
    /**
     * Later code reads this without a null check, so the intent must carry KEY_BEAN before
     * initView and loadData run.
     */
    private OrderShopSubmitBean mbean;
    private LinearLayout ll_address;
    private TextView tv_name;
    private TextView tv_phone;
    private TextView tv_default;
    private TextView tv_addr;
    private TextView tv_money;
    private TextView tv_real_money;
    private TextView tv_coupon_price;
    private TextView tv_coupon_pre;
    public static OrderShopConfirmFragment newInstance() {
        return new OrderShopConfirmFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Reads from the host activity's intent, not from fragment arguments; newInstance sets no
        // arguments.
        Serializable extra = getBaseActivity().getIntent().getSerializableExtra("KEY_BEAN");
        if (extra != null) {
            mbean = (OrderShopSubmitBean) extra;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ViewGroup parent = (ViewGroup) inflater.inflate(R.layout.store_fragment_order_shop_confirm, container, false);
        // The inflated layout is passed as the parent argument to the base class's onCreateView.
        return super.onCreateView(inflater,parent,savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        mRecycleView = Views.find(view, R.id.rv_goods);
        ll_address = Views.find(view, R.id.ll_address);
        tv_name = Views.find(view, R.id.tv_name);
        tv_phone = Views.find(view, R.id.tv_phone);
        tv_default = Views.find(view, R.id.tv_default);
        tv_addr = Views.find(view, R.id.tv_addr);
        // Stays hidden until setAddressInfo receives a non-null address.
        ll_address.setVisibility(View.GONE);
        tv_coupon_price = Views.find(view, R.id.tv_coupon_price);
        tv_coupon_pre = Views.find(view, R.id.tv_coupon_pre);
        // Only refreshConpon makes this label visible, and only when at least one coupon
        // qualifies.
        tv_coupon_pre.setVisibility(View.GONE);
        tv_money  = Views.find(view, R.id.tv_money);
        tv_real_money = Views.find(view, R.id.tv_real_money);
        Views.find(view, R.id.tv_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A non-zero goodId picks the single-good settlement, zero picks the cart
                // settlement. Both send couponId, which is 0 when no coupon is chosen.
                if (mbean.goodId != 0){
                    appointer.settle_order(mbean,couponId);
                }else {
                    appointer.settle_cart_order(mbean,couponId);
                }
            }
        });
        Views.find(view,R.id.fl_address).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 100 is the onActivityResult branch that reads an AddressVO.
                AppPageDispatchStore.beginAddressListActivity(OrderShopConfirmFragment.this,100);
            }
        });
        Views.find(view, R.id.rl_counpon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If respCouponList gets a non-empty list, it opens the coupon chooser under
                // request code 200.
                appointer.couponList(2,1,1000);
            }
        });
        initRecycle();
    }
    @Override
    public void onResume() {
        super.onResume();
        // Posted 400 ms later on the list view, so the keyboard is hidden after the page has
        // settled.
        mRecycleView.postDelayed(new Runnable() {
            @Override
            public void run() {
                getBaseActivity().hideSoftKeybord();
            }
        },400);

    }

    /**
     * Sets the alpha of the host activity's whole window, not only this fragment's views.
     */
    public void setAlpha(float f) {
        WindowManager.LayoutParams lp = getBaseActivity().getWindow().getAttributes();
        lp.alpha = f;
        getBaseActivity().getWindow().setAttributes(lp);
    }

    public void initRecycle() {
        mBaseAdapter = new BaseAdapter<OrderShopSubmitBean.ShopSubBean>(getBaseActivity()) {
            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                BaseViewHolder holder = new BaseViewHolder(LayoutInflater.from(getBaseActivity()).inflate(R.layout.store_item_order_shop_confirm, parent, false), new BaseViewHolder.Callbacks2() {
                    @Override
                    public void bind(BaseViewHolder vh, Object item) {
                        OrderShopSubmitBean.ShopSubBean shopSubBean = (OrderShopSubmitBean.ShopSubBean) item;
                        ItemOrderShopView v = (ItemOrderShopView) vh.itemView;
                        // Refreshed on every bind so the bean always carries its current adapter
                        // position.
                        shopSubBean.position = vh.getAdapterPosition();
                        setShopGoodView(v, shopSubBean);
                    }

                    @Override
                    public void onItemClick(BaseViewHolder vh, View v, int position) {

                    }
                });
                // Child clicks are registered for these ids, while the row's own onItemClick does
                // nothing.
                int[] ChildClickViewIds = new int[]{R.id.tv_delete, R.id.layout, R.id.tv_edit,
                        R.id.cart_item_less, R.id.cart_item_number, R.id.cart_item_plus};
                holder.setItemChildViewClickListener(ChildClickViewIds);
                return holder;
            }

            @Override
            protected void getItemOffsets(Rect rect, View view, RecyclerView parent, RecyclerView.State state) {
                // The first row gets no top gap, and every later row gets a margin_top_8dp gap
                // above it.
                int itemPosition = parent.getChildAdapterPosition(view);
                int margin = getResources().getDimensionPixelSize(R.dimen.margin_top_8dp);
                if (itemPosition == 0) {
                    rect.set(0, 0, 0, 0);
                } else {
                    rect.set(0, margin, 0, 0);
                }
            }
        };
        mRecycleView.setAdapter(mBaseAdapter);
        mRecycleView.addItemDecoration(mBaseAdapter.getItemDecoration());
        mRecycleView.setLayoutManager(new LinearLayoutManager(getBaseActivity()));
        // Rows are the shops of the submit bean; each row's cart entries are what calculatePrice
        // sums.
        mBaseAdapter.setData(mbean.shoplist);
    }
    private void setShopGoodView(ItemOrderShopView v,OrderShopSubmitBean.ShopSubBean shopSubBean){
        // Passes this fragment and the order's goodId along with the row data.
        v.setData(this,shopSubBean,mbean.goodId);
    }

    @Override
    public void loadData() {
        // The price is computed first so that refreshConpon, which filters coupons against mPrice,
        // does not compare with 0.
        updatePrice();
        appointer.initCouponList();
        appointer.address_detail(mbean.addressId);
    }
    public void updatePrice(){
        mPrice = calculatePrice();
        // Empty when no coupon applies; otherwise shows the deduction with a minus sign and two
        // decimals.
        tv_coupon_price.setText(mPriceCoupon == 0 ? "" :String.format("-\uffe5%.2f", mPriceCoupon));
        if (mPriceCoupon != 0){
            tv_coupon_pre.setVisibility(View.GONE);
        }
        tv_money.setText(String.format("\uffe5%.2f",mPrice));
        // The payable amount is the total minus the coupon; a total of 120.00 with a 20.00 coupon
        // shows 100.00.
        tv_real_money.setText(String.format("\uffe5%.2f",mPrice - mPriceCoupon));

    }
    /**
     * Adjusts the total by a delta instead of summing again; num = -1 at price 30 takes 120.00 to
     * 90.00. The chosen coupon is dropped first because it may no longer qualify, then the usable
     * coupons are counted again.
     */
    public void updateNumPrice(int num ,double price){
        resetCoupon();
        mPrice += num * price;
        tv_money.setText(String.format("\uffe5%.2f", mPrice));
        tv_real_money.setText(String.format("\uffe5%.2f", mPrice - mPriceCoupon));
        refreshConpon();
    }
    /**
     * couponId 0 means no coupon, and that value goes to settlement.
     */
    public void resetCoupon(){
        mPriceCoupon = 0;
        couponId = 0;
    }
    private double mPrice;
    private double mPriceCoupon;
    /**
     * Sums num × good_price over every cart entry of every shop; 2×10 + 1×5 in one shop and 3×4 in
     * another give 37. An empty shop list gives 0.
     */
    public double calculatePrice() {
        double price = 0;
        for (OrderShopSubmitBean.ShopSubBean info : mbean.shoplist) {
            for ( OrderShopSubmitBean.CartSubBean bean : info.cartlist){
                price += bean.num * bean.good_price;
            }
        }
        return price;
    }
    private int couponId;
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // 100 is the address picker and 200 is the coupon chooser; a result other than RESULT_OK
        // changes nothing.
        if (requestCode == 100) {
            if (resultCode == Activity.RESULT_OK) {
                Bundle extras = intent.getExtras();
                if (extras == null ) {
                    return;
                }
                // The serializable may be null, in which case setAddressInfo hides the address
                // block.
                mAddressVO   = (AddressVO) extras.getSerializable("KEY_BEAN");
                setAddressInfo(mAddressVO);
            }
        }else if (requestCode == 200) {
            if (resultCode == Activity.RESULT_OK) {
                Bundle extras = intent.getExtras();
                if (extras == null ) {
                    return;
                }
                Serializable extra = extras.getSerializable("KEY_BEAN");
                if (extra == null){
                    return;
                }
                CouponListVO.ListBean bean   = (CouponListVO.ListBean) extra;
                // The chosen id is kept for settlement, and its reduce_money is taken off the
                // total in full.
                couponId = bean.id;
                //全部减免
                mPriceCoupon = bean.reduce_money;
                // updatePrice runs after refreshConpon, so with a coupon chosen it hides the count
                // label that refreshConpon may have just shown.
                refreshConpon();
                updatePrice();
            }
        }
    }
    private AddressVO mAddressVO;
    public void setAddressInfo(AddressVO bean){
        if (bean == null){
            ll_address.setVisibility(View.GONE);
            return;
        }
        ll_address.setVisibility(View.VISIBLE);
        tv_name.setText(bean.username);
        tv_phone.setText(bean.telephone);
        // Only defaultStatus 2 shows the tag; any other value uses INVISIBLE, so the tag's space
        // is kept.
        tv_default.setVisibility(bean.defaultStatus == 2 ? View.VISIBLE : View.INVISIBLE);
        // The parts are joined with no separator.
        tv_addr.setText(bean.province + bean.city + bean.district + bean.addressDetail);
        // Writes the chosen address id into the submit bean, so settlement uses it.
        mbean.addressId = bean.id;
    }
    public void respSettleOrder(OrderSettleVO vo){
        // Payment gets the settled price and order code, with the code turned into a string by
        // concatenation; finishing keeps this page out of the back stack.
        AppPageDispatchStore.beginPayOrderActivity(getBaseActivity(), PayTypeBean.getOrderGoodBean(vo.map.price,""+vo.map.orderCode));
        DispatchEventBusUtils.sendNaviShopReload();
        getBaseActivity().finish();
    }
    public void respSettleCartOrder(OrderSettleVO vo){
        AppPageDispatchStore.beginPayOrderActivity(getBaseActivity(), PayTypeBean.getOrderGoodBean(vo.map.price,""+vo.map.orderCode));
        DispatchEventBusUtils.sendNaviShopReload();
        getBaseActivity().finish();
    }
    public void respAddresDetail(AddressVO bean){
        setAddressInfo(bean);
    }
    public void respCouponList(CouponListVO vo){
        if (vo == null){
            return ;
        }
        // With no coupons, the "none" text is shown and no chooser opens.
        if (vo.list == null ||vo.list.size() == 0){
            tv_coupon_price.setText("\u65e0\u4f18\u60e0\u52b5");
            tv_coupon_pre.setVisibility(View.GONE);
            return;
        }
        // Passes the current total and the selected coupon id to the chooser, whose pick comes
        // back under request code 200.
        AppPageDispatchStore.beginShopCouponDialogActivity(this, 200, vo,mPrice,couponId);

    }
    public void respInitCouponList(CouponListVO vo){
        if (vo == null){
            return ;
        }
        if (vo.list == null || vo.list.size() == 0){
            tv_coupon_price.setText("\u65e0\u4f18\u60e0\u52b5");
            tv_coupon_pre.setVisibility(View.GONE);
            return;
        }
        // Keeps the full list so refreshConpon can filter it again after each quantity change.
        mCouponListAll = vo.list;
        refreshConpon();
    }
    private List<CouponListVO.ListBean> mCouponListAll;
    /**
     * Counts the coupons usable at mPrice. Type 1 needs mPrice >= full_money and type 2 needs
     * mPrice > reduce_money; other types never count. At 100.00, a type-1 coupon with full_money
     * 100 counts, but a type-2 coupon with reduce_money 100 does not.
     */
    public void refreshConpon(){
        if (mCouponListAll == null){
            tv_coupon_price.setText("\u65e0\u4f18\u60e0\u52b5");
            tv_coupon_pre.setVisibility(View.GONE);
            return;
        }
        List<CouponListVO.ListBean> list = new ArrayList<>();
        for (CouponListVO.ListBean bean : mCouponListAll){
            if (bean.type == 1 ){
                if ( mPrice >= bean.full_money){
                    list.add(bean);
                }

            }else if (bean.type == 2){
                if (mPrice > bean.reduce_money){
                    list.add(bean);
                }
            }
        }

        // One or more usable coupons shows their count and clears the price text.
        if (list.size() > 0){
            tv_coupon_price.setText("");
            tv_coupon_pre.setVisibility(View.VISIBLE);
            tv_coupon_pre.setText(list.size() + "\u4e2a\u53ef\u7528");
        }else {
            tv_coupon_price.setText("\u65e0\u4f18\u60e0\u52b5");
            tv_coupon_pre.setVisibility(View.GONE);
        }
    }
}
