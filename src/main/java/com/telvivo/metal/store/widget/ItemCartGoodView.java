/*
 * Shows one shop's group in the shopping cart: a header with a shop check box and shop name above
 * a RecyclerView of that shop's goods, and keeps the fragment's running price and quantity totals
 * in step with check and quantity changes. setData must run before any interaction, because every
 * click path calls into mFragment and reads mCartShopVO. Quantity and SKU changes go through
 * up_cart, which posts to the server and, on success, adjusts totals, updates the good and
 * refreshes its row. Deletion runs from showDeleteDialog through del_cart to respDelcart, and an
 * SKU change runs from good_sku_detail through respSkudetail and showModelDialog back into
 * up_cart.
 */
package com.telvivo.metal.store.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.telvivo.base.lib.base.BaseAdapter;
import com.telvivo.base.lib.base.BaseDialog;
import com.telvivo.base.lib.base.BaseModel;
import com.telvivo.base.lib.base.BaseViewHolder;
import com.telvivo.base.lib.dialog.MessageTwoAlertDialog;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.base.lib.utils.Gsons;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.base.lib.widget.SwipeItemLayout;
import com.telvivo.metal.store.AppPageDispatchStore;
import com.telvivo.metal.store.R;
import com.telvivo.metal.store.activity.DialogGoodsNumActivity;
import com.telvivo.metal.store.dialog.GoodsModelNumDialog;
import com.telvivo.metal.store.fragment.NaviShopCartFragment;
import com.telvivo.metal.store.http.APIService;
import com.telvivo.metal.store.model.CartGoodVO;
import com.telvivo.metal.store.model.CartShopVO;
import com.telvivo.metal.store.model.SkuDetailVO;
import com.telvivo.metal.store.model.SkuPropertieVO;
import com.telvivo.metal.store.model.SkuVO;
import com.telvivo.metal.store.utils.AccountUtil;
import com.telvivo.metal.store.utils.sku.SkuMain;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ItemCartGoodView extends FrameLayout {
    private BaseAdapter mBaseAdapter;
    private RecyclerView mRecyclerView;
    private NaviShopCartFragment mFragment;

    private TextView cart_item_check;
    private TextView cart_item_name;
    /**
     * The shop whose goods are listed; null until setData, and the header click handlers return
     * early while it is null.
     */
    private CartShopVO mCartShopVO;

    public ItemCartGoodView(Context context) {
        this(context, null);
    }

    public ItemCartGoodView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ItemCartGoodView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View root = inflate(context, R.layout.store_widget_cart_shop_list, this);
        initView(root);
    }

    /**
     * Builds the adapter before it is used, because the item decoration comes from it, then finds
     * the header views and sets up their clicks.
     */
    public void initView(View contentView) {
        mRecyclerView = Views.find(contentView, R.id.fixview_recyclerview);

        initTypeAdapter();
        mRecyclerView.addItemDecoration(mBaseAdapter.getItemDecoration());
        // Lets rows swipe open, which presumably exposes the cart_item_delete button.
        mRecyclerView.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(getContext()));

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(mLayoutManager);

        mRecyclerView.setAdapter(mBaseAdapter);

        cart_item_check = Views.find(contentView, R.id.cart_item_check);
        cart_item_check.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null == mCartShopVO) return;

                // Refreshing the subtotal first makes the old priceSub and numSub that
                // updateCheckSubAll snapshots match the selection before the toggle.
                mCartShopVO.computePrice();
                cart_item_check.setSelected(!mCartShopVO.isCheck);
                mCartShopVO.isCheck = cart_item_check.isSelected();

                // Pushes the new shop state down to every good and sends the change in totals to
                // the fragment.
                updateCheckSubAll();

                // Unchecking any shop means the whole cart can no longer be fully selected.
                if (!mCartShopVO.isCheck) {
                    mFragment.setSelectAllStatus(false);
                }

            }
        });

        cart_item_name = Views.find(contentView, R.id.cart_item_name);
        cart_item_name.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null == mCartShopVO) return;
                AppPageDispatchStore.beginShopsDetailActivity(getContext(), mCartShopVO.shopId);
            }
        });

    }

    /**
     * Creates the adapter whose holders bind CartGoodVO rows and send child clicks to onItemClick,
     * which handles quantity, check, delete, SKU and navigation.
     */
    public void initTypeAdapter() {
        mBaseAdapter = new BaseAdapter(getContext()) {
            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                BaseViewHolder holder = new BaseViewHolder(LayoutInflater.from(ItemCartGoodView.this.getContext()).inflate(R.layout.store_item_cart_good_list, parent, false), new BaseViewHolder.Callbacks2() {
                    @Override
                    public void bind(BaseViewHolder holder, Object baseModel) {
                        // Models of any other type leave the row unbound.
                        if (!(baseModel instanceof CartGoodVO)) return;
                        CartGoodVO itemBean = (CartGoodVO) baseModel;
                        holder.setNetImage(R.id.cart_item_image, itemBean.list_pic);
                        holder.setText(R.id.cart_item_name, itemBean.good_name);



                        // properties holds a JSON list of name and value pairs; each pair becomes
                        // "name:value；", so one Color/Red pair shows as "Color:Red；".
                        if (!TextUtils.isEmpty(itemBean.properties)) {
                            Gson gson = Gsons.get();
                            Type type = new TypeToken<List<SkuPropertieVO>>() {
                            }.getType();

                            String skuValue = "";
                            List<SkuPropertieVO> skuPropertieVOs = gson.fromJson(itemBean.properties, type);

                            for (SkuPropertieVO skuPropertieVO : skuPropertieVOs) {
                                skuValue += skuPropertieVO.name + ":" + skuPropertieVO.value + "；";
                            }

                            holder.setText(R.id.tv_type, skuValue);
                            holder.getView(R.id.tv_type).setVisibility(View.VISIBLE);
                        } else {
                            // INVISIBLE rather than GONE, so the row keeps the same height whether
                            // or not it has an SKU.
                            holder.getView(R.id.tv_type).setVisibility(View.INVISIBLE);
                        }


                        holder.setText(R.id.cart_item_price, "￥" + itemBean.good_price);
                        holder.setText(R.id.cart_item_number, "" + itemBean.num);

                        TextView textView = holder.getView(R.id.cart_item_check);
                        textView.setSelected(itemBean.isCheck);
                        // Stored so respUpcart can refresh this exact row after a server update.
                        itemBean.position = holder.getAdapterPosition();
                    }

                    @Override
                    public void onItemClick(BaseViewHolder baseViewHolder, View view, int position) {
                        // position comes from the adapter here, overwriting whatever bind stored.
                        CartGoodVO data = (CartGoodVO) getData(position);
                        data.position = position;
                        TextView tv_check = baseViewHolder.getView(R.id.cart_item_check);

                        TextView tv_num = baseViewHolder.getView(R.id.cart_item_number);


                        if (view.getId() == R.id.tv_type) {
                            if (TextUtils.isEmpty(data.properties)) {
                                return;
                            }

                            good_sku_detail(data);

                        } else if (view.getId() == R.id.cart_item_check) {
                            // Toggling a single good changes only its own amount in the totals,
                            // num × good_price, for example 2 × 15.5 = 31.0.
                            boolean isSelect = !data.isCheck;
                            tv_check.setSelected(isSelect);
                            data.isCheck = isSelect;
                            updateItemPrice(isSelect, data.num * data.good_price, data.num);

                        } else if (view.getId() == R.id.cart_item_delete) {
                            showDeleteDialog(position, data);

                        } else if (view.getId() == R.id.cart_item_less) {

                            // Quantity never goes below 1; reaching 0 shows a toast and sends no
                            // request.
                            int num = data.num - 1;
                            if (num <= 0) {
                                mFragment.showToast("受不了了，不能再少了");
                                return;
                            }

                            up_cart(data, num, 0, null);

                        } else if (view.getId() == R.id.cart_item_number) {
                            showNumDialogAct(data);

                        } else if (view.getId() == R.id.cart_item_plus) {
                            // good_num is the upper limit; a step past it shows a toast and sends
                            // no request.
                            int num = data.num + 1;
                            if (num > data.good_num) {
                                mFragment.showToast("数量已超过最大库存：" + data.good_num);
                                return;
                            }

                            up_cart(data, num, 0, null);

                        } else if (view.getId() == R.id.cart_item_image || view.getId() == R.id.cart_item_name) {
                            AppPageDispatchStore.beginGoodsDetailActivity(ItemCartGoodView.this.getContext(), data.good_id);

                        }
                    }
                });
                // Only these child views send clicks to onItemClick; taps elsewhere on the row do
                // nothing.
                holder.setItemChildViewClickListener(R.id.cart_item_image, R.id.cart_item_name, R.id.cart_item_check, R.id.tv_type, R.id.cart_item_delete, R.id.cart_item_less, R.id.cart_item_number, R.id.cart_item_plus);

                return holder;
            }

            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int top = ItemCartGoodView.this.getResources().getDimensionPixelSize(R.dimen.height_8dp);
                outRect.set(0, 0, 0, 0);
            }

            // Each position gets its own view type, so a holder is only reused for the same
            // position.
            @Override
            public int getItemViewType(int position) {
                return position;
            }

        };
    }

    /**
     * Called after a good's isCheck has already changed; isSelect is that new state and price and
     * num are the good's full amount.
     */
    private void updateItemPrice(boolean isSelect, double price, int num) {
        if (null == mCartShopVO) return;

        mCartShopVO.computePrice();

        // Unchecking one good clears both the cart-wide select-all and, below, the shop check.
        if (!isSelect) {
            mFragment.setSelectAllStatus(false);
        }

        if (!isSelect && mCartShopVO.isCheck) {
            mCartShopVO.isCheck = false;
            cart_item_check.setSelected(mCartShopVO.isCheck);
        }

        // 如果全选了,商家id需要选中
        if (isSelect && mCartShopVO.isCheckAll()) {
            mCartShopVO.isCheck = true;
            cart_item_check.setSelected(mCartShopVO.isCheck);
        }

        // Totals move by signed deltas: unchecking a good with num 2 at 15.5 passes -31.0 and -2.
        mFragment.updateAllPrice(isSelect ? price : 0 - price, isSelect ? num : 0 - num);
    }

    /**
     * Sends a signed quantity change priced at goodsPrice; num 1 at 10.0 adds 10.0 and 1, num -3
     * at 10.0 removes 30.0 and 3.
     */
    private void updateNumPrice(int num, double goodsPrice) {
        double price = num * goodsPrice;

        mFragment.updateAllPrice(price, num);

    }

    public BaseAdapter getBaseTypeAdapter() {
        return mBaseAdapter;
    }

    /**
     * Binds the shop and the fragment together; the fragment reference is needed before any click
     * or callback here runs.
     */
    public void setData(NaviShopCartFragment fragment, CartShopVO item) {
        mFragment = fragment;
        mCartShopVO = item;
        // Recomputed before the header is drawn so the shop's subtotal matches its goods as they
        // arrive.
        mCartShopVO.computePrice();
        cart_item_check.setSelected(mCartShopVO.isCheck);

        cart_item_name.setText(item.shop_name);

        mBaseAdapter.setData(item.goodList);

    }

    /**
     * Copies the shop's check state onto every good, then sends the fragment the difference in
     * subtotal and count instead of new absolute values.
     */
    public void updateCheckSubAll() {
        if (null == mCartShopVO) return;
        if (mCartShopVO.goodList == null) return;

        boolean checkAll = mCartShopVO.isCheck;
        mCartShopVO.setCheckAll(checkAll);

        // Snapshot taken before computePrice, so newSub - oldSub is exactly what this toggle
        // changed; from 20.0 with 2 items to 50.0 with 5 the fragment gets +30.0 and +3.
        double oldSub = mCartShopVO.priceSub;
        int numOld = mCartShopVO.numSub;

        mCartShopVO.computePrice();

        double newSub = mCartShopVO.priceSub;
        int numNew = mCartShopVO.numSub;

        mFragment.updateAllPrice(newSub - oldSub, numNew - numOld);

        // A full refresh, since every row's check box may have changed.
        mBaseAdapter.notifyDataSetChanged();
    }

    /**
     * A nonzero skuId means the good's SKU changed, and totals were not adjusted locally, so the
     * fragment reloads its data instead.
     */
    public void respUpcart(CartGoodVO bean, int skuId) {
        mBaseAdapter.notifyItemChanged(bean.position);
        mCartShopVO.computePrice();

        if (0 != skuId) {
            mFragment.loadData();
        }
    }

    /**
     * Sends the new quantity and, when skuId is nonzero, a new SKU; local state changes only after
     * a successful response, so a failure leaves the row as it was.
     */
    public void up_cart(final CartGoodVO bean, final int num, final int skuId, final String properties) {
        mFragment.showProgress();
        // skuId 0 keeps the good's current SKU: with bean.sku_id 42 the request sends "42", and
        // with bean.sku_id 0 it sends an empty string.
        Map<String, String> params = Datas.paramsOf("token", AccountUtil.getInstance().getToken(), "id", bean.id + "", "goodId", bean.good_id + "", "num", num + "", "skuId", skuId == 0 ? (bean.sku_id == 0 ? "" : bean.sku_id + "") : skuId + "");

        ServiceUtil.createService(APIService.class).up_cart(params).enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                mFragment.dismissProgress();
                mFragment.inVisibleLoading();
                if (!response.isSuccessful()) {
                    mFragment.showToast(response.message());
                    return;
                }
                // Only checked goods count toward totals; the delta uses the old bean.num, so this
                // must run before bean.num is overwritten, and 2 → 3 at 10.0 adds 10.0 and 1.
                if (bean.isCheck && 0 == skuId) {
                    updateNumPrice(num - bean.num, bean.good_price);
                }
                bean.num = num;
                // Properties are replaced only on an SKU change; plain quantity updates pass null
                // and keep the old value.
                if (0 != skuId) {
                    bean.sku_id = skuId;
                    bean.properties = properties;
                }
                respUpcart(bean, skuId);
            }

            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                mFragment.dismissProgress();
                mFragment.inVisibleLoading();
                mFragment.showToastCustomWrong(t.getMessage());
            }
        });
    }

    /**
     * Asks for confirmation first; only the ok_btn click goes on to del_cart, and any other button
     * just closes the dialog.
     */
    public void showDeleteDialog(final int posi, final CartGoodVO bean) {
        MessageTwoAlertDialog dialog = new MessageTwoAlertDialog();
        dialog.setOnShowListener(new BaseDialog.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                TextView textView = Views.find((Dialog) dialog, R.id.tv_title);
                textView.setText("是否确认删除商品！");
            }
        });
        dialog.setOnClickListener(new BaseDialog.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, View view, int viewId) {
                if (view.getId() == R.id.ok_btn) {
                    del_cart(posi, bean);
                }
            }
        });
        dialog.show(mFragment.getChildFragmentManager(), null);
    }

    /**
     * On success, removes the row, takes a checked good's amount out of the totals, and drops the
     * shop when it has no goods left.
     */
    public void respDelcart(int posi, CartGoodVO bean) {
        // NO_POSITION is treated as no row, so nothing is removed and the totals are not touched.
        if (posi == RecyclerView.NO_POSITION) {
            return;
        }

        mBaseAdapter.removeData(posi);
        if (bean.isCheck) {
            updateNumPrice(0 - bean.num, bean.good_price);
        }

        // goodList is checked after removal; when it is null or empty the fragment is asked to
        // remove this shop by its own position.
        if (null != mCartShopVO && (mCartShopVO.goodList == null || mCartShopVO.goodList.size() == 0)) {
            mFragment.respDelcart(mCartShopVO.position);
        }
    }

    /**
     * Deletes the good on the server by its id; the row and totals change only after a successful
     * response.
     */
    public void del_cart(final int posi, final CartGoodVO bean) {
        String idStr = bean.id + "";
        mFragment.showProgress();
        Map<String, String> params = Datas.paramsOf("token", AccountUtil.getInstance().getToken(), "idStr", idStr);

        ServiceUtil.createService(APIService.class).del_cart(params).enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                mFragment.dismissProgress();
                mFragment.inVisibleLoading();
                if (!response.isSuccessful()) {
                    mFragment.showToast(response.message());
                    return;
                }
                respDelcart(posi, bean);
            }

            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                mFragment.dismissProgress();
                mFragment.inVisibleLoading();
                mFragment.showToastCustomWrong(t.getMessage());
            }
        });
    }

    /**
     * Holds the SKU view found when the model dialog shows, so the submit handler can read the
     * chosen SKU and quantity from it.
     */
    ItemSkuMultiModelNumView itemSkuView;

    /**
     * Opens the SKU and quantity dialog filled from the good's picture, price, stock and current
     * count, and submits the choice through up_cart.
     */
    public void showModelDialog(final CartGoodVO bean, final SkuMain skuMain) {
        GoodsModelNumDialog dialog = new GoodsModelNumDialog();
        dialog.show(mFragment.getChildFragmentManager(), null);
        dialog.setOnShowListener(new BaseDialog.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                itemSkuView = Views.find((Dialog) dialog, R.id.igmnv_view);
                itemSkuView.fragment = mFragment;
                itemSkuView.initPicPriceNum(bean.list_pic, bean.good_price, bean.good_num);

                itemSkuView.allNum = bean.num;
                itemSkuView.cart_item_number.setText("" + bean.num);
                // A good with sku_id 0 starts with no SKU chosen.
                itemSkuView.mSkuVO = (bean.sku_id == 0) ? null : new SkuVO(bean);

                itemSkuView.setSkuMain(skuMain);
                itemSkuView.setDialog(dialog);
            }
        });
        dialog.setOnClickListener(new BaseDialog.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, View view, int viewId) {
                if (view.getId() == R.id.tv_submit) {

                    SkuVO skuVO = itemSkuView.mSkuVO;

                    // With no SKU chosen, id 0 makes up_cart treat the submit as a plain quantity
                    // change that keeps bean.sku_id and adjusts totals locally.
                    int id = (skuVO == null ? 0 : skuVO.id);
                    String prop = (skuVO == null ? "" : skuVO.properties);


                    up_cart(bean, itemSkuView.allNum, id, prop);
                }
            }
        });
    }

    /**
     * Builds the SKU selector from the guide and SKU lists in the server's result and opens the
     * model dialog.
     */
    public void respSkudetail(CartGoodVO bean, SkuDetailVO skuDetailVO) {
        showModelDialog(bean, new SkuMain(skuDetailVO.map.guideList, skuDetailVO.map.skuList));
    }

    /**
     * Fetches a good's SKU options by good id; it is only reached from the tv_type click, and only
     * for goods whose properties are non-empty.
     */
    public void good_sku_detail(final CartGoodVO bean) {
        mFragment.showProgress();
        Map<String, String> params = Datas.paramsOf("token", AccountUtil.getInstance().getToken(), "goodId", bean.good_id + "");

        ServiceUtil.createService(APIService.class).good_sku_detail(params).enqueue(new Callback<ApiResponseBody<SkuDetailVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<SkuDetailVO>> call, Response<ApiResponseBody<SkuDetailVO>> response) {
                mFragment.dismissProgress();
                mFragment.inVisibleLoading();
                if (!response.isSuccessful()) {
                    mFragment.showToast(response.message());
                    return;
                }
                // The dialog opens only after a successful response; failures show a toast.
                respSkudetail(bean, response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<SkuDetailVO>> call, Throwable t) {
                mFragment.dismissProgress();
                mFragment.inVisibleLoading();
                mFragment.showToastCustomWrong(t.getMessage());
            }
        });
    }

    /**
     * Opens a separate number-entry screen starting at the current count and sends the entered
     * value through up_cart.
     */
    public void showNumDialogAct(final CartGoodVO bean) {
        AppPageDispatchStore.beginDialogGoodsNumActivity(getContext(), bean.num, bean, new DialogGoodsNumActivity.GoodNumDialogListener() {
            @Override
            public void setGoodNum(int goodNum, BaseModel baseModel) {
                // Only the upper bound is checked here; unlike the minus button, there is no check
                // for a count below 1.
                if (goodNum > bean.good_num) {
                    mFragment.showToast("数量已超过最大库存：" + bean.good_num);
                    return;
                }
                up_cart(bean, goodNum, 0, null);

                // Hiding the keyboard waits 300 ms on the RecyclerView's queue rather than
                // happening right away.
                mRecyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mFragment.hideSoftKeyboard();
                    }
                }, 300);
            }
        });
    }
}
