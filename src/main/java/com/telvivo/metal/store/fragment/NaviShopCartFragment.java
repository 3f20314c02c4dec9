/*
 * Shows the signed-in user's shopping cart as a paged list of shops, keeps a running total of the
 * selected goods, and either deletes the selected goods or bundles them into an order for
 * checkout. Requests go out through the appointer, and the resp methods apply the replies to the
 * list, the totals and the chosen address. mCartShopList, priceAll and countAll are shared by the
 * list, total, delete and submit paths. The edit checkbox switches the bottom bar between checkout
 * mode and delete mode. EventBus events can force a reload or the logged-out view.
 */
package com.telvivo.metal.store.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvivo.base.lib.base.BaseAdapter;
import com.telvivo.base.lib.base.BaseDialog;
import com.telvivo.base.lib.base.BaseFragment;
import com.telvivo.base.lib.base.BaseViewHolder;
import com.telvivo.base.lib.dialog.MessageTwoAlertDialog;
import com.telvivo.base.lib.event.EventLoginStatusMessage;
import com.telvivo.base.lib.impl.OnLoginClickListener;
import com.telvivo.base.lib.utils.Gsons;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.base.lib.widget.RefreshRecyclerView;
import com.telvivo.base.lib.widget.SwipeItemLayout;
import com.telvivo.metal.store.AppPageDispatchStore;
import com.telvivo.metal.store.R;
import com.telvivo.metal.store.event.EventNaviShopFragment;
import com.telvivo.metal.store.fragment.appointer.NaviShopCartAppointer;
import com.telvivo.metal.store.model.AddressListVO;
import com.telvivo.metal.store.model.AddressVO;
import com.telvivo.metal.store.model.CartGoodVO;
import com.telvivo.metal.store.model.CartShopListVO;
import com.telvivo.metal.store.model.CartShopVO;
import com.telvivo.metal.store.model.CartVO;
import com.telvivo.metal.store.model.OrderShopSubmitBean;
import com.telvivo.metal.store.model.SkuPropertieVO;
import com.telvivo.metal.store.utils.AccountUtil;
import com.telvivo.metal.store.widget.ItemCartGoodView;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NaviShopCartFragment extends BaseFragment {

    private RefreshRecyclerView mRefreshRecyclerView;
    private RecyclerView mRecyclerView;
    private LinearLayout ll_total_price, ll_cart_empty;
    private TextView cart_total_price, tv_cart_empty_info, tv_cart_empty_btn, tv_submit, tv_submit_delete, tv_back;
    private CheckBox ckb_edit;
    private RelativeLayout cart_bottomlayout;
    private boolean isDeleteMode;
    /**
     * Running totals of the selected goods. The full updateAllPrice overwrites them; the
     * two-argument overload adjusts them by deltas.
     */
    private double priceAll;
    private int countAll;

    private BaseAdapter mBaseAdapter;
    /**
     * Page number of the latest cart_list request; respListData reads it to choose between
     * replacing the list and appending to it.
     */
    private int mPage;
    /**
     * A reply of exactly this many shops is taken to mean another page may follow.
     */
    private int mPageSize = 150;

    private NaviShopCartAppointer appointer = new NaviShopCartAppointer(this);
    private TextView tv_selectall;
    /**
     * Assigned only from a page-1 reply. The totals, select-all, delete and submit paths all
     * iterate this list.
     */
    private List<CartShopVO> mCartShopList;
    /**
     * Chosen in respAddressList and sent as addressId by submitOrder.
     */
    private AddressVO mAddressVO;
    /**
     * Read in onCreate so that initView can decide whether tv_back is shown.
     */
    private boolean isNeedBack;

    public static NaviShopCartFragment newInstance() {
        return new NaviShopCartFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so the subscribers below run for the
        // fragment's whole lifetime.
        EventBus.getDefault().register(this);
        isNeedBack = getBaseActivity().getIntent().getBooleanExtra("key_flag", false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Unchecking runs the edit listener, which puts the bottom bar back into checkout mode.
        // The address list is then fetched on every resume, so the default address stays current.
        ckb_edit.setChecked(false);
        appointer.address_list(1, 100);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.store_fragment_navi_shop_cart, container, false);
        return super.onCreateView(inflater, root, savedInstanceState);
    }

    @Override
    protected void initView(View root) {
        tv_back = Views.find(root, R.id.tv_back);
        tv_back.setVisibility(isNeedBack ? View.VISIBLE : View.GONE);

        cart_bottomlayout = Views.find(root, R.id.cart_bottomlayout);
        ckb_edit = Views.find(root, R.id.ckb_edit);
        cart_total_price = Views.find(root, R.id.cart_total_price);
        ll_total_price = Views.find(root, R.id.ll_total_price);
        ll_cart_empty = Views.find(root, R.id.ll_cart_empty);
        tv_cart_empty_info = Views.find(root, R.id.tv_cart_empty_info);
        tv_cart_empty_btn = Views.find(root, R.id.tv_cart_empty_btn);
        tv_submit = Views.find(root, R.id.tv_submit);
        tv_submit_delete = Views.find(root, R.id.tv_submit_delete);

        mRefreshRecyclerView = root.findViewById(R.id.rrv_refresh_recycleview);
        mRecyclerView = mRefreshRecyclerView.getRecyclerView();
        // Stops the rows from taking focus.
        mRecyclerView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        mRecyclerView.setClipToPadding(false);
        mRefreshRecyclerView.setRefreshAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                // The page chosen by the refresh control is stored so that respListData treats
                // this reply as page 1.
                mPage = page;
                appointer.cart_list(mPage, mPageSize);
                //刷新后，页面金额清空，重置删除状态
                cart_total_price.setText("￥00.00");
                tv_submit.setText("结算");
                // Unchecking leaves delete mode through the checkbox listener.
                ckb_edit.setChecked(false);
            }
        });
        mRefreshRecyclerView.setLoadMoreAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                appointer.cart_list(mPage, mPageSize);
            }
        });

        initAdapter();

        mRecyclerView.setAdapter(mBaseAdapter);
        mRecyclerView.addItemDecoration(mBaseAdapter.getItemDecoration());
        // Passes touches to the swipeable rows.
        mRecyclerView.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(getBaseActivity()));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getBaseActivity()));

        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitOrder();
            }
        });

        tv_submit_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDeleteDialog();
            }
        });

        tv_selectall = Views.find(root, R.id.tv_selectall);
        tv_selectall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // tv_selectall's selected state serves as the select-all flag. Each tap flips it
                // and applies the new value to every shop.
                boolean bol = !tv_selectall.isSelected();
                tv_selectall.setSelected(bol);
                checkAllStatus(bol);
            }
        });

        // Checked means delete mode: the checkout button gives way to the delete button. The total
        // is made INVISIBLE rather than GONE, so the bar keeps its layout.
        ckb_edit.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    ckb_edit.setText("完成");
                    tv_submit.setVisibility(View.GONE);
                    tv_submit_delete.setVisibility(View.VISIBLE);
                    ll_total_price.setVisibility(View.INVISIBLE);
                } else {
                    ckb_edit.setText("编辑");
                    tv_submit.setVisibility(View.VISIBLE);
                    tv_submit_delete.setVisibility(View.GONE);
                    ll_total_price.setVisibility(View.VISIBLE);

                }
            }
        });

        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getBaseActivity().finish();
            }
        });

        // The empty view shows until the first list reply arrives.
        setCartEmpty(true);
    }

    public void setCartGoodView(ItemCartGoodView itemView, CartShopVO bean) {
        itemView.setData(this, bean);
    }

    public void setSelectAllStatus(boolean bol) {
        tv_selectall.setSelected(bol);
    }

    /**
     * Each row is one shop (CartShopVO). Its inflated root is cast to ItemCartGoodView, so the row
     * layout must have that view as its root.
     */
    public void initAdapter() {
        mBaseAdapter = new BaseAdapter<Object>(getBaseActivity()) {
            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {

                BaseViewHolder viewHolder = new BaseViewHolder(LayoutInflater.from(getBaseActivity()).inflate(R.layout.store_item_cart_shop_list, parent, false), new BaseViewHolder.Callbacks2() {

                    @Override
                    public void bind(BaseViewHolder holder, Object object) {
                        CartShopVO bean = (CartShopVO) object;
                        ItemCartGoodView itemView = (ItemCartGoodView) holder.itemView;
                        // The adapter position is written onto the bean at every bind, so it
                        // follows the row after inserts or removals.
                        bean.position = holder.getAdapterPosition();
                        setCartGoodView(itemView, bean);

                    }

                    @Override
                    public void onItemClick(BaseViewHolder holder, View v, int position) {
                        CartShopVO bean = (CartShopVO) getData(position);

                    }
                });

                viewHolder.setItemChildViewClickListener(R.id.tv_type);
                return viewHolder;
            }


            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Only a bottom gap of 8dp is added under each shop row.
                outRect.set(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.height_8dp));
            }
        };
    }


    @Override
    public void loadData() {
        mRefreshRecyclerView.showSwipeRefresh();
    }

    /**
     * true hides the bottom bar and the edit toggle, clears the adapter and shows the empty
     * message without its button. false only restores the bar and the toggle and hides the empty
     * panel, leaving the adapter data as it is.
     */
    public void setCartEmpty(boolean isEmpty) {
        if (isEmpty) {
            cart_bottomlayout.setVisibility(View.GONE);
            ckb_edit.setVisibility(View.GONE);
            ll_cart_empty.setVisibility(View.VISIBLE);
            mBaseAdapter.setData(null);
            tv_cart_empty_info.setText("您的购物车是空的");
            tv_cart_empty_btn.setVisibility(View.GONE);
        } else {
            cart_bottomlayout.setVisibility(View.VISIBLE);
            ckb_edit.setVisibility(View.VISIBLE);
            ll_cart_empty.setVisibility(View.GONE);
        }
    }

    /**
     * Same layout as the empty state, but with the login message and a visible button. Its click
     * listener is set again on each call, replacing the previous one, and the button asks the user
     * to log in before starting the login page.
     */
    public void setCartUnlogin(boolean isUnlogin) {
        if (isUnlogin) {
            cart_bottomlayout.setVisibility(View.GONE);
            ckb_edit.setVisibility(View.GONE);
            ll_cart_empty.setVisibility(View.VISIBLE);
            mBaseAdapter.setData(null);
            tv_cart_empty_info.setText("暂未登录，登录即可查看购物车商品");
            tv_cart_empty_btn.setVisibility(View.VISIBLE);
            tv_cart_empty_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showUnLoginSnackbar(new OnLoginClickListener() {
                        @Override
                        public void onClickLogin() {
                            AppPageDispatchStore.beginLogin(getBaseActivity());
                        }
                    });
                }
            });
        } else {
            cart_bottomlayout.setVisibility(View.VISIBLE);
            ckb_edit.setVisibility(View.VISIBLE);
            ll_cart_empty.setVisibility(View.GONE);
        }
    }

    /**
     * Sets every shop's check-all flag, redraws all rows and recomputes the totals. A null list
     * does nothing.
     */
    public void checkAllStatus(boolean isCheck) {
        if (mCartShopList == null) return;
        for (CartShopVO bean : mCartShopList) {
            bean.setCheckAll(isCheck);
        }
        mBaseAdapter.notifyDataSetChanged();
        updateAllPrice();
    }

    /**
     * Recomputes the totals from scratch: each shop runs computePrice, then its numSub and
     * priceSub are summed. For example, shops with priceSub 12.5 and 7.25 and numSub 1 and 2 show
     * ￥19.75 and 结算(3). An empty list also switches to the empty view; the loop then sums nothing
     * and the zero branch resets the labels.
     */
    public void updateAllPrice() {
        if (mCartShopList == null) return;
        if (mCartShopList.size() == 0) {
            cart_total_price.setText("￥00.00");
            tv_submit.setText("结算");
            ckb_edit.setChecked(false);
            setCartEmpty(true);
        }
        double price = 0;
        int count = 0;
        for (CartShopVO bean : mCartShopList) {
            bean.computePrice();
            count += bean.numSub;
            price += bean.priceSub;
        }
        priceAll = price;
        countAll = count;
        // The count appears only when the price is nonzero; a total of 0 also forces countAll to
        // 0.
        if (priceAll != 0) {
            cart_total_price.setText("￥" + String.format("%.2f", priceAll));
            tv_submit.setText("结算(" + countAll + ")");
        } else {
            countAll = 0;
            cart_total_price.setText("￥00.00");
            tv_submit.setText("结算");
        }
    }

    /**
     * Adjusts the running totals by a price and count delta instead of rescanning the list.
     */
    public void updateAllPrice(double price, int count) {
        priceAll += price;
        // 防止精度缺失
        if (priceAll != 0) {
            // Catches floating-point leftovers and any negative total. For example, with priceAll
            // 10.0 and countAll 2, the call (-9.995, -1) gives 0.005, which is clamped to 0 and
            // shows ￥0.00 and 结算(1). Only an exact 0 resets the count.
            if (priceAll < 0.01) {
                priceAll = 0;
            }
            cart_total_price.setText("￥" + String.format("%.2f", priceAll));
            countAll += count;
            tv_submit.setText("结算(" + countAll + ")");
        } else {
            countAll = 0;
            cart_total_price.setText("￥00.00");
            tv_submit.setText("结算");
        }
    }

    /**
     * Collects the checked goods from every shop and sends their ids in one del_cart request. The
     * -1 position tells respDelcart to reload the whole list rather than remove a single row.
     */
    private void deleteCart() {
        if (mCartShopList == null) return;
        List<CartGoodVO> goodlist = new ArrayList<>();
        for (CartShopVO shop : mCartShopList) {
            for (CartGoodVO good : shop.goodList) {
                if (good.isCheck)
                    goodlist.add(good);
            }
        }
        if (goodlist.size() == 0) {
            showToast("请选择要删除的购物车");
            return;
        }
        StringBuilder builder = new StringBuilder();
        for (CartGoodVO vo : goodlist) {
            builder.append(vo.id + ",");
        }
        // Drops the trailing comma. The empty check above guarantees there is at least one id, so
        // ids 5 and 9 become "5,9".
        builder.deleteCharAt(builder.length() - 1);

        appointer.del_cart(-1, builder.toString());
    }

    public void showDeleteDialog() {
        MessageTwoAlertDialog mMessageDialog = new MessageTwoAlertDialog();
        mMessageDialog.setOnShowListener(new BaseDialog.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                TextView tv_content = Views.find((Dialog) dialog, R.id.tv_title);
                tv_content.setText("是否确认删除商品！");
            }
        });
        mMessageDialog.setOnClickListener(new BaseDialog.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, View v, int id) {
                // Only the OK button deletes; any other button does nothing here.
                if (v.getId() == R.id.ok_btn) {
                    deleteCart();
                }
            }
        });
        mMessageDialog.show(getChildFragmentManager(), null);
    }

    /**
     * Single-item variant: passes the row position so that the reply removes just that row.
     */
    public void showDeleteDialog(final int posi, final CartVO bean) {
        MessageTwoAlertDialog mMessageDialog = new MessageTwoAlertDialog();
        mMessageDialog.setOnShowListener(new BaseDialog.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                TextView tv_content = Views.find((Dialog) dialog, R.id.tv_title);
                tv_content.setText("是否确认删除商品！");
            }
        });
        mMessageDialog.setOnClickListener(new BaseDialog.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, View v, int id) {
                if (v.getId() == R.id.ok_btn) {
                    appointer.del_cart(posi, "" + bean.id);
                }
            }
        });
        mMessageDialog.show(getChildFragmentManager(), null);

    }

    /**
     * 提交订单，按店铺整理已选商品，跳转到确认订单
     */
    private void submitOrder() {

        if (mCartShopList == null) return;
        List<CartGoodVO> goodlist = new ArrayList<>();
        for (CartShopVO shop : mCartShopList) {
            for (CartGoodVO good : shop.goodList) {
                if (good.isCheck)
                    goodlist.add(good);
            }
        }
        if (goodlist.size() == 0) {
            showToast("请选择要购物的商品");
            return;
        }
        // Joins the checked ids with commas in the same way deleteCart does.
        StringBuilder builder = new StringBuilder();
        for (CartGoodVO vo : goodlist) {
            builder.append(vo.id + ",");
        }
        builder.deleteCharAt(builder.length() - 1);

        String cartIds = builder.toString();
        OrderShopSubmitBean submitBean = new OrderShopSubmitBean();
        submitBean.cartIds = cartIds;
        // addressId stays unset when no address has been loaded yet or the user has none.
        if (mAddressVO != null)
            submitBean.addressId = mAddressVO.id;
        // Groups the checked goods by shop, keeping the shop order and the goods order of
        // mCartShopList.
        List<OrderShopSubmitBean.ShopSubBean> shoplist = new ArrayList<>();
        for (CartShopVO shop : mCartShopList) {
            OrderShopSubmitBean.ShopSubBean subBean = new OrderShopSubmitBean.ShopSubBean();
            subBean.shop_id = shop.shopId;
            subBean.shop_name = shop.shop_name;
            subBean.cartlist = new ArrayList<>();
            for (CartGoodVO good : shop.goodList) {
                if (!good.isCheck) continue;
                OrderShopSubmitBean.CartSubBean cartSubBean = new OrderShopSubmitBean.CartSubBean();
                cartSubBean.good_pic = good.list_pic;
                cartSubBean.good_price = good.good_price;
                cartSubBean.good_name = good.good_name;
                cartSubBean.good_num = good.good_num;
                cartSubBean.num = good.num;
                cartSubBean.good_id = good.good_id;
                cartSubBean.skuId = good.sku_id;
                // Starts empty so that the appends below build the label. For example, properties
                // [{"name":"Color","value":"Red"},{"name":"Size","value":"M"}] become
                // "Color:Red；Size:M；", with the separator kept after the last pair.
                cartSubBean.skuName = "";
                // A TypeToken is needed because the generic List type is erased at runtime.
                Type type = new TypeToken<List<SkuPropertieVO>>() {
                }.getType();
                List<SkuPropertieVO> list = Gsons.get().fromJson(good.properties, type);
                // When the parse yields null, skuName stays empty.
                if (list != null) {
                    for (SkuPropertieVO vo : list) {
                        cartSubBean.skuName += vo.name + ":" + vo.value + "；";
                    }
                }
                subBean.cartlist.add(cartSubBean);
            }
            // Shops with no checked goods are left out of the order.
            if (subBean.cartlist.size() > 0)
                shoplist.add(subBean);
        }
        submitBean.shoplist = shoplist;
        AppPageDispatchStore.beginOrderShopConfirmActivity(getBaseActivity(), submitBean);
    }


    public void respListData(CartShopListVO bean) {
        mRefreshRecyclerView.endPage();
        // The login check runs before the reply is read, so a logged-out user sees the login view
        // whatever the reply holds.
        if (!AccountUtil.getInstance().hasLogin()) {
            setCartUnlogin(true);
            return;
        }
        // A null reply shows the empty cart and stops further paging. A reply whose list is null
        // changes nothing beyond ending the page.
        if (bean == null) {
            setCartEmpty(true);
            mRefreshRecyclerView.showNoMore();
            return;
        }
        if (bean != null && bean.list != null) {
            // The non-empty layout is shown first; on page 1 an empty list then switches back to
            // the empty view.
            setCartEmpty(false);
            if (mPage == 1) {
                if (bean.list.size() == 0)
                    setCartEmpty(true);
                mCartShopList = bean.list;

                // A fresh first page starts with select-all cleared.
                setSelectAllStatus(false);
                mBaseAdapter.setData(bean.list);
            } else {
                mBaseAdapter.addItems(bean.list);
            }
            // Any size other than exactly mPageSize ends paging. A full page of 150 offers the
            // next page.
            if (bean.list.size() != mPageSize)
                mRefreshRecyclerView.showNoMore();
            else mRefreshRecyclerView.showNextMore(mPage);

            updateAllPrice();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusListener(EventNaviShopFragment event) {
        // A "reload" event reruns the pull-to-refresh path on the main thread.
        if (event.getType().equals("reload")) {
            mRefreshRecyclerView.showSwipeRefresh();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusListener(EventLoginStatusMessage event) {
        // Only a "logout" event changes the view here; "login" and other types are ignored.
        if (!event.getType().equals("login") && event.getType().equals("logout")) {
            setCartUnlogin(true);
        }
    }

    public void respDelcart(int posi) {
        // -1 comes from the bulk delete and reloads everything. Any other position removes just
        // that row and recomputes the totals.
        if (posi == -1)
            mRefreshRecyclerView.showSwipeRefresh();
        else {
            mBaseAdapter.removeData(posi);
            updateAllPrice();
        }
    }

    public void respAddressList(AddressListVO bean) {
        // A null reply or a null list keeps the previously chosen address.
        if (bean == null) return;
        if (bean.list == null) return;
        // The address chosen before may be gone or no longer the default, so it is chosen anew.
        mAddressVO = null;
        for (AddressVO vo : bean.list) {
            // 2 marks the default address
            if (vo.defaultStatus == 2) {
                mAddressVO = vo;
                break;
            }
        }
        // With no default address the first entry is used. An empty list leaves no address.
        if (mAddressVO == null && bean.list.size() > 0)
            mAddressVO = bean.list.get(0);
    }
}
