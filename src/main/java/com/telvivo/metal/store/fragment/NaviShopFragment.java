/*
 * Shows the user's shopping cart as a paged, swipeable list. Each row has a checkbox and quantity
 * controls, and a bottom bar switches between checkout and delete. The refresh and load-more
 * actions record the page in mPage and ask the appointer for cart data. The results come back
 * through respListData, respUpcart, respDelcart and respSkudetail, which update the adapter and
 * recompute the totals. The isCheck and position fields on each CartVO are the shared state: row
 * binding and clicks write them, while totals, deletion and order submission read them. EventBus
 * stays registered between onCreate and onDestroy, so reload and logout events can reset the list.
 */
package com.telvivo.metal.store.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvivo.base.lib.base.BaseAdapter;
import com.telvivo.base.lib.base.BaseDialog;
import com.telvivo.base.lib.base.BaseFragment;
import com.telvivo.base.lib.base.BaseModel;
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
import com.telvivo.metal.store.activity.DialogGoodsNumActivity;
import com.telvivo.metal.store.dialog.GoodsModelNumDialog;
import com.telvivo.metal.store.dialog.GoodsNumAlertDialog;
import com.telvivo.metal.store.event.EventNaviShopFragment;
import com.telvivo.metal.store.fragment.appointer.NaviShopAppointer;
import com.telvivo.metal.store.model.CartListVO;
import com.telvivo.metal.store.model.CartVO;
import com.telvivo.metal.store.model.OrderSubmitBean;
import com.telvivo.metal.store.model.SkuDetailVO;
import com.telvivo.metal.store.model.SkuPropertieVO;
import com.telvivo.metal.store.model.SkuVO;
import com.telvivo.metal.store.utils.AccountUtil;
import com.telvivo.metal.store.utils.sku.SkuMain;
import com.telvivo.metal.store.widget.ItemSkuMultiModelNumView;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NaviShopFragment extends BaseFragment {


    private boolean isDeleteMode;
    private RelativeLayout cart_bottomlayout;
    private CheckBox cart_selectall;
    private CheckBox ckb_edit;
    private TextView cart_total_price;
    private TextView tv_submit;
    private TextView tv_submit_delete;
    private LinearLayout ll_total_price;

    private LinearLayout ll_cart_empty;
    private TextView tv_cart_empty_info;
    private TextView tv_cart_empty_btn;

    private RefreshRecyclerView mRefreshRecyclerView;
    private RecyclerView mRecyclerView;
    private BaseAdapter mBaseAdapter;

    /**
     * Receives this fragment; the request calls made on it (cart_list, up_cart, del_cart,
     * good_sku_detail) pair with the public resp* handlers below, which take back the outcome.
     */
    private NaviShopAppointer appointer = new NaviShopAppointer(this);

    /**
     * Page last requested by the refresh or load-more action; respListData reads it to decide
     * between replacing the list (page 1) and appending to it.
     */
    private int mPage;
    /**
     * Page size sent with every request and compared in respListData: a page of exactly 50 rows
     * offers another page, and any other size ends paging.
     */
    private int mPageSize = 50;
    private TextView tv_back;

    public static NaviShopFragment newInstance() {
        return new NaviShopFragment();
    }

    /**
     * Read from the hosting activity's intent in onCreate, before initView uses it to show or hide
     * the back button.
     */
    private boolean isNeedBack;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration is paired with the unregister in onDestroy, so the two @Subscribe handlers
        // receive events only while the fragment exists.
        EventBus.getDefault().register(this);
        isNeedBack= getBaseActivity().getIntent().getBooleanExtra("key_flag", false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Leaves edit mode on every resume, which also restores the checkout bar through the
        // ckb_edit listener; ckb_edit must already be set by initView, or this throws
        // NullPointerException.
        ckb_edit.setChecked(false);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The inflated layout is cast to ViewGroup and passed in the container argument of the
        // base onCreateView, so the root of store_fragment_navi_shop must be a ViewGroup or the
        // cast fails.
        return super.onCreateView(inflater, (ViewGroup) inflater.inflate(R.layout.store_fragment_navi_shop, container, false), savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        tv_back = Views.find(view, R.id.tv_back);
        tv_back.setVisibility(isNeedBack?View.VISIBLE:View.GONE);
        cart_bottomlayout = Views.find(view, R.id.cart_bottomlayout);
        ckb_edit = Views.find(view, R.id.ckb_edit);
        cart_total_price = Views.find(view, R.id.cart_total_price);
        ll_total_price = Views.find(view, R.id.ll_total_price);

        ll_cart_empty = Views.find(view, R.id.ll_cart_empty);
        tv_cart_empty_info = Views.find(view, R.id.tv_cart_empty_info);
        tv_cart_empty_btn = Views.find(view, R.id.tv_cart_empty_btn);

        tv_submit = Views.find(view, R.id.tv_submit);
        tv_submit_delete = Views.find(view, R.id.tv_submit_delete);

        mRefreshRecyclerView = view.findViewById(R.id.rrv_refresh_recycleview);

        mRecyclerView = mRefreshRecyclerView.getRecyclerView();
        mRecyclerView.setClipToPadding(false);


        mRefreshRecyclerView.setRefreshAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                // mPage is set before the request so the matching respListData sees the page it
                // asked for; page 1 replaces the list, later pages append.
                mPage = page;
                appointer.cart_list(mPage, mPageSize);

                // A refresh reloads every row, so the displayed total, the checkout count and edit
                // mode are reset rather than kept from the old list.
                cart_total_price.setText("￥00.00");
                tv_submit.setText("结算");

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

        // The decoration comes from the adapter's getItemOffsets override below, which adds an 8dp
        // gap under each row.
        mRecyclerView.addItemDecoration(mBaseAdapter.getItemDecoration());
        // Lets the SwipeItemLayout rows be swiped open to reveal the delete control.
        mRecyclerView.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(getBaseActivity()));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getBaseActivity()));

        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitOrder();
            }
        });

        tv_submit_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDeleteDialog();
            }
        });

        // The screen starts in the empty state until the first list response arrives.
        setCartEmpty(true);

        cart_selectall = Views.find(view, R.id.cart_selectall);

        // Fires on user taps and on programmatic setChecked calls; either way every row's isCheck
        // is overwritten and the totals are recomputed.
        cart_selectall.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                checkAllStatus(isChecked);
            }
        });

        ckb_edit.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked means edit mode: the delete button replaces checkout, and the price
                // block turns INVISIBLE rather than GONE so the bar layout keeps its space.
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
    }

    public void initAdapter() {
        mBaseAdapter = new BaseAdapter<Object>(getBaseActivity()) {
            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                BaseViewHolder holder = new BaseViewHolder(LayoutInflater.from(getBaseActivity()).inflate(R.layout.store_item_cart_list, parent, false), new BaseViewHolder.Callbacks2() {
                    @Override
                    public void bind(BaseViewHolder viewHolder, Object data) {
                        // Rows are recycled, so every field, including the checkbox and the
                        // tv_type visibility, is set from the bean on each bind rather than left
                        // from a previous item.
                        CartVO bean = (CartVO) data;
                        viewHolder.setNetImage(R.id.cart_item_image, bean.list_pic);
                        viewHolder.setText(R.id.cart_item_name, bean.good_name);

                        if (!TextUtils.isEmpty(bean.properties)) {
                            // The properties JSON is parsed into name/value pairs and joined as
                            // "name:value；", e.g. Color/Red and Size/L become "Color:Red；Size:L；".
                            Type typeRaw = new TypeToken<List<SkuPropertieVO>>() {
                            }.getType();
                            List<SkuPropertieVO> skuProperties = Gsons.get().fromJson(bean.properties, typeRaw);

                            String skuName = "";
                            for (SkuPropertieVO skuPropertieVO : skuProperties) {
                                skuName = skuName + skuPropertieVO.name + ":" + skuPropertieVO.value + "；";
                            }
                            viewHolder.setText(R.id.tv_type, skuName);

                            viewHolder.getView(R.id.tv_type).setVisibility(View.VISIBLE);
                        } else {
                            // INVISIBLE keeps the row height the same whether or not the item has
                            // properties.
                            viewHolder.getView(R.id.tv_type).setVisibility(View.INVISIBLE);
                        }

                        viewHolder.setText(R.id.cart_item_price, "￥" + bean.good_price);
                        viewHolder.setText(R.id.cart_item_number, bean.num + "");
                        ((CheckBox) viewHolder.getView(R.id.cart_item_check)).setChecked(bean.isCheck);

                        // The bound position is stored on the bean so later responses can update
                        // or remove this exact row by position.
                        bean.position = viewHolder.getAdapterPosition();
                    }

                    @Override
                    public void onItemClick(BaseViewHolder viewHolder, View view, int position) {
                        CartVO bean = (CartVO) getData(position);
                        // The position is refreshed here too, in case rows shifted since the last
                        // bind.
                        bean.position = position;

                        CheckBox cart_item_check = viewHolder.getView(R.id.cart_item_check);
                        TextView cart_item_number = viewHolder.getView(R.id.cart_item_number);

                        if (view.getId() == R.id.tv_type) {
                            // Items with no properties have no sku choices, so tapping the type
                            // label does nothing; otherwise the sku detail request leads to
                            // respSkudetail and the model dialog.
                            if (TextUtils.isEmpty(bean.properties)) return;
                            appointer.good_sku_detail(bean);
                        }
                        else
                            //选择商品
                            if (view.getId() == R.id.cart_item_check) {
                                // A CheckBox toggles itself before the click reaches this
                                // callback, so isChecked already holds the new state and is copied
                                // onto the bean before the totals are recomputed.
                                bean.isCheck = cart_item_check.isChecked();
                                updateAllPrice();

                            } else if (view.getId() == R.id.cart_item_delete) {
                                showDeleteDialog(position, bean);

                            } else if (view.getId() == R.id.cart_item_less) {
                                int newNum = bean.num - 1;
                                // Quantity cannot drop below 1: with num 1, newNum is 0 and only a
                                // toast is shown, with no request.
                                if (newNum <= 0) {
                                    showToast("受不了了，不能再少了");
                                    return;
                                }
                                // Only the quantity changes here; the sku arguments are 0 and
                                // null, unlike showModelDialog, which sends the chosen sku.
                                appointer.up_cart(bean, newNum, 0, null);


                            } else if (view.getId() == R.id.cart_item_number) {
                                showNumDialogAct(bean);

                            } else if (view.getId() == R.id.cart_item_plus) {
                                int newNum = bean.num + 1;
                                // Capped at stock: with num 5 and good_num 5, newNum 6 exceeds
                                // stock, so a toast is shown and nothing is sent.
                                if (newNum > bean.good_num) {
                                    showToast("数量已超过最大库存：" + bean.good_num);
                                    return;
                                }
                                appointer.up_cart(bean, newNum, 0, null);

                            } else
                                //商品详情
                                if (view.getId() == R.id.cart_item_image || view.getId() == R.id.cart_item_name) {
                                    AppPageDispatchStore.beginGoodsDetailActivity(getBaseActivity(), bean.good_id);

                                }

                    }
                });

                // Only these child ids reach onItemClick, so any new clickable id handled above
                // must also be listed here.
                holder.setItemChildViewClickListener(R.id.cart_item_image, R.id.cart_item_name, R.id.cart_item_check,
                        R.id.tv_type, R.id.cart_item_delete, R.id.cart_item_less, R.id.cart_item_number, R.id.cart_item_plus);


                return holder;
            }


            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.set(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.height_8dp));
            }

        };

    }


    @Override
    public void loadData() {
        // Starts the refresh indicator; the list is then fetched through the refresh action set in
        // initView, the same path used by the reload event and the response handlers.
        mRefreshRecyclerView.showSwipeRefresh();

    }


    /**
     * Empty clears the adapter and hides the bottom bar and edit toggle; non-empty only restores
     * their visibility and leaves the adapter data untouched.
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
     * Same layout switch as setCartEmpty, but with the logged-out message and a visible button;
     * the button's listener is replaced on each call and opens login through the snackbar
     * callback.
     */
    public void setCartUnlogin(boolean isEmpty) {

        if (isEmpty) {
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
     * Applies one state to every row, so the count is the full list size. E.g. 10.0×2 and 5.5×1
     * give all = 25.5 and count 2, shown as "￥25.5" and "结算(2)". The total is plain double
     * concatenation, so 20 shows as "￥20.0".
     */
    public void checkAllStatus(boolean isAllcheck) {
        List<CartVO> data = mBaseAdapter.getData();
        double all = 0;
        int count = 0;

        for (CartVO cartVO : data) {
            cartVO.isCheck = isAllcheck;
            count = count + 1;
            all = all + cartVO.good_price * cartVO.num;
        }

        // Rebinding makes every visible checkbox match the new isCheck values.
        mBaseAdapter.notifyDataSetChanged();

        if (isAllcheck) {
            cart_total_price.setText("￥" + all);
            tv_submit.setText("结算(" + count + ")");

        } else {
            cart_total_price.setText("￥00.00");
            tv_submit.setText("结算");

        }
    }

    /**
     * Recomputes the total and count from checked rows only, after a checkbox change, a quantity
     * update or a single-row delete.
     */
    public void updateAllPrice() {
        List<CartVO> data = mBaseAdapter.getData();
        // An empty list leaves edit mode and shows the empty state; the loop below then finds
        // nothing and falls into the zero-total branch.
        if (data.size() == 0) {
            cart_total_price.setText("￥00.00");
            tv_submit.setText("结算");

            ckb_edit.setChecked(false);
            setCartEmpty(true);
        }

        double all = 0;
        int count = 0;

        for (CartVO cartVO : data) {
            if (cartVO.isCheck) {
                count = count + 1;
                all = all + cartVO.good_price * cartVO.num;

            }
        }

        mBaseAdapter.notifyDataSetChanged();

        // E.g. one checked row at 3.5×4 out of three gives "￥14.0" and "结算(1)"; with nothing
        // checked the fixed zero text is shown.
        if (count != 0) {
            cart_total_price.setText("￥" + all);
            tv_submit.setText("结算(" + count + ")");
        } else {
            cart_total_price.setText("￥00.00");
            tv_submit.setText("结算");

        }
    }

    /**
     * Deletes every checked row through the appointer; the result comes back through respDelcart.
     */
    private void deleteCart() {

        List<CartVO> data = mBaseAdapter.getData();
        List<CartVO> select = new ArrayList<>();

        for (CartVO cartVO : data) {
            if (cartVO.isCheck)
                select.add(cartVO);
        }

        if (select.size() == 0) {
            showToast("请选择要删除的购物车");
            return;
        }


        // A single selection sends its stored row position, so respDelcart can remove just that
        // row without reloading.
        if (select.size() == 1) {
            CartVO selectData = select.get(0);
            appointer.del_cart(selectData.position, selectData.id + "");
            return;
        }


        // Ids are joined with commas and the trailing comma removed, e.g. 7 and 9 give "7,9," then
        // "7,9".
        StringBuilder sb = new StringBuilder();
        for (CartVO cartVO : select) {
            sb.append(cartVO.id + ",");
        }

        sb.deleteCharAt(sb.length() - 1);
        String ids = sb.toString();
        // -1 makes the list reload instead of removing a single row
        appointer.del_cart(-1, ids);

    }

    /**
     * Confirms deletion of the checked rows; only ok_btn runs deleteCart, and any other button
     * just closes the dialog.
     */
    public void showDeleteDialog() {
        final MessageTwoAlertDialog commonAlertDialog = new MessageTwoAlertDialog();
        commonAlertDialog.setOnShowListener(new BaseDialog.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                TextView tv_title = Views.find((Dialog) dialog, R.id.tv_title);
                tv_title.setText("是否确认删除商品！");
            }
        });
        commonAlertDialog.setOnClickListener(new BaseDialog.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, View v, int which) {

                if (v.getId() == R.id.ok_btn) {
                    deleteCart();
                }
            }

        });
        commonAlertDialog.show(getChildFragmentManager(), null);
    }

    /**
     * Deletes one row after confirmation, sending its position so respDelcart removes it locally.
     */
    public void showDeleteDialog(int posi, final CartVO bean) {
        final MessageTwoAlertDialog commonAlertDialog = new MessageTwoAlertDialog();
        commonAlertDialog.setOnShowListener(new BaseDialog.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                TextView tv_title = Views.find((Dialog) dialog, R.id.tv_title);
                tv_title.setText("是否确认删除商品！");
            }
        });
        commonAlertDialog.setOnClickListener(new BaseDialog.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, View v, int which) {

                if (v.getId() == R.id.ok_btn) {
                    appointer.del_cart(posi, bean.id + "");
                }
            }

        });
        commonAlertDialog.show(getChildFragmentManager(), null);
    }

    /**
     * Builds the order from checked rows: cartIds joins their ids like deleteCart, and each row
     * becomes a ListBean carrying price, counts, ids and a skuName built like the row label.
     */
    private void submitOrder() {

        List<CartVO> data = mBaseAdapter.getData();
        List<CartVO> select = new ArrayList<>();

        for (CartVO cartVO : data) {
            if (cartVO.isCheck)
                select.add(cartVO);
        }

        // With nothing checked only a toast is shown, so the comma join below always has at least
        // one id.
        if (select.size() == 0) {
            showToast("请选择要购物的商品");
            return;
        }

        StringBuilder sb = new StringBuilder();
        for (CartVO cartVO : select) {
            sb.append(cartVO.id + ",");
        }

        sb.deleteCharAt(sb.length() - 1);

        String ids = sb.toString();


        OrderSubmitBean orderSubmitBean = new OrderSubmitBean();
        orderSubmitBean.cartIds = ids;
        List<OrderSubmitBean.ListBean> list = new ArrayList<>();
        for (CartVO cartVO : select) {
            OrderSubmitBean.ListBean listBean = new OrderSubmitBean.ListBean();
            listBean.good_pic = cartVO.list_pic;
            listBean.good_price = cartVO.good_price;
            listBean.good_name = cartVO.good_name;
            listBean.good_num = cartVO.good_num;
            listBean.num = cartVO.num;
            listBean.good_id = cartVO.good_id;
            listBean.skuId = cartVO.sku_id;
            listBean.skuName = "";

            Type typeRaw = new TypeToken<List<SkuPropertieVO>>() {
            }.getType();
            List<SkuPropertieVO> skuProperties = Gsons.get().fromJson(cartVO.properties, typeRaw);

            // goods without properties parse to null
            if (skuProperties != null) {
                for (SkuPropertieVO skuPropertieVO : skuProperties) {
                    listBean.skuName = listBean.skuName + skuPropertieVO.name + ":" + skuPropertieVO.value + "；";
                }
            }

            list.add(listBean);
        }

        orderSubmitBean.list = list;

        // The order is handed to the confirmation screen; the cart itself is not changed here.
        AppPageDispatchStore.beginOrderConfirmActivity(getBaseActivity(), orderSubmitBean);


    }


    /**
     * Shared between the two listeners in showModelDialog: onShow stores the dialog's view here,
     * and the submit click reads the chosen sku and quantity back from it.
     */
    ItemSkuMultiModelNumView itemSkuView;

    /**
     * Shows a dialog to change the item's sku and quantity, seeded from the bean; sku_id 0 means
     * no current sku, so mSkuVO starts as null.
     */
    public void showModelDialog(final CartVO bean, final SkuMain skuMain) {
        GoodsModelNumDialog goodsModelNumDialog = new GoodsModelNumDialog();
        goodsModelNumDialog.show(getChildFragmentManager(), null);
        goodsModelNumDialog.setOnShowListener(new BaseDialog.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                itemSkuView = Views.find((Dialog) dialog, R.id.igmnv_view);
                itemSkuView.fragment = NaviShopFragment.this;
                itemSkuView.setImageUrl(bean.list_pic);
                itemSkuView.allNum = bean.num;
                itemSkuView.cart_item_number.setText(bean.num + "");
                itemSkuView.mSkuVO = bean.sku_id == 0 ? null : new SkuVO(bean);

                itemSkuView.setSkuMain(skuMain);
                itemSkuView.setDialog(dialog);

            }
        });


        goodsModelNumDialog.setOnClickListener(new BaseDialog.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, View v, int which) {
                // With no sku chosen, id 0 and an empty properties string are sent together with
                // the quantity from the view.
                if (v.getId() == R.id.tv_submit) {
                    SkuVO mSkuVO = itemSkuView.mSkuVO;
                    appointer.up_cart(bean, itemSkuView.allNum, mSkuVO == null ? 0 : mSkuVO.id,
                            mSkuVO == null ? "" : mSkuVO.properties);
                }
            }
        });

    }

    /**
     * Opens a quantity-entry activity; its callback checks the upper stock bound, sends the
     * update, then hides the keyboard after 300 ms.
     */
    public void showNumDialogAct(final CartVO bean) {


        AppPageDispatchStore.beginDialogGoodsNumActivity(getBaseActivity(), bean.num, bean, new DialogGoodsNumActivity.GoodNumDialogListener() {
            @Override
            public void setGoodNum(int allNum, BaseModel modelbean) {


                if (allNum > bean.good_num) {
                    showToast("数量已超过最大库存：" + bean.good_num);
                    return;
                }


                appointer.up_cart(bean, allNum, 0, null);

                mRecyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hideSoftKeyboard();
                    }
                }, 300);

            }
        });

    }

    /**
     * Dialog variant of quantity entry: empty text and values of 0 or less are ignored, values
     * above stock get a toast, and otherwise the new quantity is sent.
     */
    public void showNumDialog(final CartVO bean) {
        GoodsNumAlertDialog goodsNumAlertDialog = new GoodsNumAlertDialog();
        goodsNumAlertDialog.setOnShowListener(new BaseDialog.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {

                EditText et_idnum = Views.find((Dialog) dialog, R.id.et_idnum);
                et_idnum.setText(bean.num + "");

            }
        });

        goodsNumAlertDialog.setOnClickListener(new BaseDialog.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, View v, int which) {

                EditText et_idnum = Views.find((Dialog) dialog, R.id.et_idnum);

                if (v.getId() == R.id.ok_btn) {
                    String numText = et_idnum.getText().toString();
                    if (TextUtils.isEmpty(numText)) return;

                    int allNum = Integer.parseInt(numText);
                    if (allNum <= 0) {
                        return;
                    }

                    if (allNum > bean.good_num) {
                        showToast("数量已超过最大库存：" + bean.good_num);
                        return;
                    }


                    appointer.up_cart(bean, allNum, 0, null);
                }
            }
        });

        goodsNumAlertDialog.setOnDismissListener(new BaseDialog.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // After the dialog closes, the keyboard is hidden with a 500 ms delay.
                dialog.dismiss();
                mRecyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hideSoftKeyboard();
                    }
                }, 500);
            }
        });
        goodsNumAlertDialog.show(getChildFragmentManager(), null);

    }


    public void respListData(CartListVO bean) {
        // Paging state is ended first so that every return path below stops the loading indicator.
        mRefreshRecyclerView.endPage();
        // Login is checked before the data, so a logged-out user always sees the login prompt,
        // whatever the response holds.
        if (!AccountUtil.getInstance().hasLogin()) {
            setCartUnlogin(true);
            return;
        }

        if (bean == null) {
            setCartEmpty(true);
            mRefreshRecyclerView.showNoMore();
            return;
        }

        // A non-null bean with a null list changes nothing beyond endPage.
        if (bean != null && bean.list != null) {

            setCartEmpty(false);

            // On page 1 the list is replaced; an empty first page switches back to the empty state
            // but still sets the empty list.
            if (mPage == 1) {
                if (bean.list.size() == 0) {
                    setCartEmpty(true);
                }
                mBaseAdapter.setData(bean.list);
            } else {
                mBaseAdapter.addItems(bean.list);
            }

            // E.g. 50 rows returned offers page mPage+1; 30 rows means the last page.
            if (bean.list.size() != mPageSize) {
                mRefreshRecyclerView.showNoMore();
            } else {
                mRefreshRecyclerView.showNextMore(mPage);
            }

            // If select-all is on, it is applied again after a short delay so newly loaded rows
            // are checked and counted in the total.
            mRecyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(cart_selectall.isChecked())
                    {
                        checkAllStatus(true);
                    }
                }
            }, 300);


        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusListener(EventNaviShopFragment eventChangeUI) {
        // Any module can post a "reload" event to make this cart refetch from the first page;
        // other types are ignored.
        if (eventChangeUI.getType().equals("reload")) {
            mRefreshRecyclerView.showSwipeRefresh();
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusListener(EventLoginStatusMessage eventChangeUI) {

        // Login needs no action here; logout switches straight to the logged-out state and clears
        // the list.
        if (eventChangeUI.getType().equals("login")) {

        } else if (eventChangeUI.getType().equals("logout")) {
            setCartUnlogin(true);
        }
    }

    /**
     * true refetches the whole list; false redraws only the row at bean.position, passing the bean
     * as payload, and recomputes totals.
     */
    public void respUpcart(CartVO bean, boolean isLoadNumber) {
        if (isLoadNumber) {
            mRefreshRecyclerView.showSwipeRefresh();
        } else {
            mBaseAdapter.notifyItemChanged(bean.position, bean);
            updateAllPrice();
        }
    }

    /**
     * -1 reloads the whole list; any other value removes that row and recomputes totals, which
     * shows the empty state once the last row is gone.
     */
    public void respDelcart(int position) {

        if (position == -1) {
            mRefreshRecyclerView.showSwipeRefresh();
        } else {
            mBaseAdapter.removeData(position);
            updateAllPrice();
        }

    }

    /**
     * Builds the sku selector from the detail's guide list and sku list, then opens the model
     * dialog for this cart row.
     */
    public void respSkudetail(CartVO bean, final SkuDetailVO data) {

        showModelDialog(bean, new SkuMain(data.map.guideList, data.map.skuList));

    }




}
