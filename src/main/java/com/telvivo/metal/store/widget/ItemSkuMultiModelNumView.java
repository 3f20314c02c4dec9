/*
 * Drives a goods SKU picker panel showing a cover image, price, stock, the selected attribute
 * text, an attribute list and a quantity stepper. setSkuMain supplies the SKU data and calls
 * setData, which may discard a preselected mSkuVO and then builds a GoodsAttrsAdapter. The
 * adapter's callbacks resolve a SkuVO from the joined selected values, or clear it, and call
 * updateSkuInfo. With no SKU selected, the display falls back to the image, price and stock stored
 * by initPicPriceNum. The quantity lives in the public allNum field, changed by the stepper or
 * either number dialog; the host must assign fragment and set the dialog before toasts, the close
 * button or showNumDialog are used.
 */
package com.telvivo.metal.store.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvivo.base.lib.base.BaseDialog;
import com.telvivo.base.lib.base.BaseFragment;
import com.telvivo.base.lib.base.BaseModel;
import com.telvivo.base.lib.utils.Gsons;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.metal.store.AppPageDispatchStore;
import com.telvivo.metal.store.R;
import com.telvivo.metal.store.activity.DialogGoodsNumActivity;
import com.telvivo.metal.store.dialog.GoodsNumAlertDialog;
import com.telvivo.metal.store.model.GuideVO;
import com.telvivo.metal.store.model.SkuPropertieVO;
import com.telvivo.metal.store.model.SkuVO;
import com.telvivo.metal.store.utils.ImageDisplayUtil;
import com.telvivo.metal.store.utils.sku.BaseSkuModel;
import com.telvivo.metal.store.utils.sku.SkuMain;
import com.telvivo.metal.store.widget.skuselect.GoodsAttrsAdapter;
import com.telvivo.metal.store.widget.skuselect.GoodsAttrsBean;
import com.telvivo.metal.store.widget.skuselect.SKUInterface;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 商品详情，Sku 属性选择控件
 */
public class ItemSkuMultiModelNumView extends FrameLayout {

    private ImageView img_pic;
    private TextView tv_price;

    public TextView tv_stock;
    public TextView tv_guide_property;
    private LinearLayout ll_cimg_five;
    private LinearLayout ll_add_property;
    private LinearLayout ll_content;
    private RecyclerView rv_sku;
    /**
     * Rebuilt each time setData runs.
     */
    private GoodsAttrsAdapter mAdapter;

    private View.OnClickListener mOnClickListener;
    private ArrayList<String> mPicList;
    private SkuMain skuMain;

    /**
     * Currently selected SKU, or null when no full selection exists; public so a host can
     * preselect one before setSkuMain.
     */
    public SkuVO mSkuVO;

    public TextView cart_item_number;
    public TextView cart_item_less;
    public TextView cart_item_plus;
    public BaseFragment fragment;

    /**
     * urlInit, priceInit and sumInit are remembered by initPicPriceNum and shown again whenever no
     * SKU is selected.
     */
    private String urlInit;
    private double priceInit;
    private int sumInit;

    /**
     * Host dialog, closed by the tv_close button.
     */
    private DialogInterface dialog;

    public TextView tv_commentNum;
    public TextView tv_rob_num;

    public DialogInterface getDialog() {
        return dialog;
    }

    public void setDialog(DialogInterface dialog) {
        this.dialog = dialog;
    }


    public SkuMain getSkuMain() {
        return skuMain;
    }

    public void setSkuMain(SkuMain skuMain) {
        // A null argument is ignored and the previous data kept.
        if (skuMain == null) {
            return;
        }
        this.skuMain = skuMain;
        setData(skuMain.mGuideList);
    }

    public ItemSkuMultiModelNumView(Context context) {
        this(context, null);
    }

    public ItemSkuMultiModelNumView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ItemSkuMultiModelNumView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View view = inflate(context, R.layout.store_widget_item_skumulti_num_view, this);
        initView(view);
    }

    /**
     * 初始化View
     *
     * @param view
     */
    public void initView(View view) {
        img_pic = Views.find(view, R.id.img_pic);                     //封面图
        tv_price = Views.find(view, R.id.tv_price);                   //商品价格
        rv_sku = Views.find(view, R.id.rv_sku);
        tv_stock = Views.find(view, R.id.tv_stock);                     //商品库存
        tv_guide_property = Views.find(view, R.id.tv_guide_property);                 //已选择

        Views.find(view, R.id.tv_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requires setDialog to have been called.
                dialog.dismiss();
            }
        });

        cart_item_number = Views.find(view, R.id.cart_item_number);
        cart_item_number.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showNumDialogAct();
            }
        });

        cart_item_less = Views.find(view, R.id.cart_item_less);
        cart_item_less.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Decrement stops at 1; at 1 only a toast is shown.
                int num = allNum - 1;
                if (num <= 0) {
                    fragment.showToast("受不了了，不能再少了");
                    return;
                }
                allNum = num;
                cart_item_number.setText("" + allNum);
            }
        });
        cart_item_plus = Views.find(view, R.id.cart_item_plus);
        cart_item_plus.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                allNum = allNum + 1;
                cart_item_number.setText("" + allNum);
            }
        });

        // During construction mSkuVO and urlInit are unset, so this takes the empty-selection
        // branch; initPicPriceNum returns on the empty url, leaving only the "请选择：" text.
        updateSkuInfo();
        initRvSku();
    }

    private void initRvSku() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_sku.setLayoutManager(layoutManager);
        rv_sku.setFocusable(false);
    }

    private void setRvSkuData() {
        // Needs skuMain, which setSkuMain assigns before calling setData.
        List<GoodsAttrsBean.AttributesBean> list_attr = skuMain.getAttributes();
        List<GoodsAttrsBean.StockGoodsBean> stockGoods = skuMain.getStockGoods();
        mAdapter = new GoodsAttrsAdapter(getContext(), mSkuVO, list_attr, stockGoods);
        mAdapter.setSKUInterface(new SKUInterface() {
            @Override
            public void selectedAttribute(String[] value) {
                // Joins the selected values with commas and drops the trailing one, e.g. red and L
                // give "red,L", the key passed to getSkuByValues. Assumes at least one value.
                StringBuilder builder = new StringBuilder();
                for (String str : value) {
                    builder.append(str + ",");
                }
                builder.deleteCharAt(builder.length() - 1);
                String valueKey = builder.toString();
                mSkuVO = skuMain.getSkuByValues(valueKey);
                updateSkuInfo();
            }

            @Override
            public void uncheckAttribute(String[] value) {
                // Deselecting an attribute clears the SKU, so the fallback image, price and stock
                // return.
                mSkuVO = null;
                updateSkuInfo();
            }
        });
        rv_sku.setAdapter(mAdapter);
    }

    /**
     * 设置商品主数据
     *
     * @param list
     */
    public void setData(List<GuideVO> list) {
        if (mSkuVO != null) {
            // Uses the parsed propertList when present, otherwise getPropertStrToList.
            List<SkuPropertieVO> lists = mSkuVO.propertList == null ? mSkuVO.getPropertStrToList() : mSkuVO.propertList;
            // A preselected SKU whose property count differs from the guide count is dropped; 2
            // guides and 1 property clears it.
            if (lists.size() != list.size()) {
                mSkuVO = null;
            } else {
                tv_stock.setText("库存：" + mSkuVO.goodNum + "件");
                tv_price.setText("价格：" + String.format("￥%.2f", mSkuVO.goodPrice));
                String selectStr = "";
                for (SkuPropertieVO propertieVO : lists) {
                    selectStr = selectStr + propertieVO.name + ":" + getRealValueName(propertieVO.id, propertieVO.value) + "；";
                }
                tv_guide_property.setText("已选：" + selectStr);
            }
        }
        setRvSkuData();
    }

    public String getRealValueName(int id, String value) {
        // Strips as many trailing characters as id has decimal digits: id 12 and value "Red12"
        // give "Red". The value must be at least that long.
        int idLength = (id + "").length();
        return value.substring(0, value.length() - idLength);
    }

    /**
     * Quantity to order, starting at 1.
     */
    public int allNum = 1;

    /**
     * 设置商品初始数据信息
     *
     * @param urlInit   图片
     * @param priceInit 价格
     * @param sumInit   库存
     */
    public void initPicPriceNum(String urlInit, double priceInit, int sumInit) {
        // An empty url returns before storing anything, so earlier fallback values stay in place.
        if (TextUtils.isEmpty(urlInit)) {
            return;
        }
        this.urlInit = urlInit;
        this.priceInit = priceInit;
        this.sumInit = sumInit;
        setImageUrl(urlInit);
        tv_price.setText("价格：" + String.format("￥%.2f", priceInit));
        tv_stock.setText("库存：" + this.sumInit + "件");
    }

    /**
     * 设置显示图片
     */
    public void setImageUrl(String imageUrl) {
        ImageDisplayUtil.displayImage(imageUrl, img_pic);
    }

    /**
     * 刷新页面
     */
    public void updateSkuInfo() {
        if (mSkuVO == null) {
            initPicPriceNum(urlInit, priceInit, sumInit);
            tv_guide_property.setText("请选择：");
            return;
        }

        tv_stock.setText("库存：" + mSkuVO.goodNum + "件");
        tv_price.setText("价格：" + String.format("￥%.2f", mSkuVO.goodPrice));
        String selectStr = "";
        // Reads propertList directly, without the string fallback that setData uses.
        for (SkuPropertieVO propertieVO : mSkuVO.propertList) {
            selectStr = selectStr + propertieVO.name + ":" + getRealValueName(propertieVO.id, propertieVO.value) + "；";
        }
        tv_guide_property.setText("已选：" + selectStr);
    }

    /**
     * 设置 sku 选择文字和商品的图片、价格、属性
     *
     * @param skuFlow
     */
    public void setGuideProperty(String skuFlow, BaseSkuModel skuModel) {
        // The fallback is shown if either the SKU or the model is missing; otherwise stock and
        // price come from skuModel.
        if (mSkuVO == null || skuModel == null) {
            initPicPriceNum(urlInit, priceInit, sumInit);

        } else {
            tv_stock.setText("库存：" + skuModel.getStock() + "件");
            tv_price.setText("价格：" + String.format("￥%.2f", skuModel.getPrice()));
        }

        // The skuFlow text shows first and is replaced below if a SkuVO with the model's id is
        // found.
        tv_guide_property.setText(skuFlow);
        if (skuModel == null) {
            mSkuVO = null;
            return;
        }
        // Linear search by id; the matching SKU's properties JSON is parsed with Gson, and values
        // are shown as stored, without getRealValueName.
        for (SkuVO skuVO : skuMain.mSkuList) {
            if (skuVO.id == skuModel.getId()) {
                mSkuVO = skuVO;
                Type listType = new TypeToken<List<SkuPropertieVO>>() {
                }.getType();
                List<SkuPropertieVO> listProperty = Gsons.get().fromJson(skuVO.properties, listType);
                String selectStr = "";
                for (SkuPropertieVO vo : listProperty) {
                    selectStr = selectStr + vo.name + ":" + vo.value + "；";
                }
                tv_guide_property.setText("已选：" + selectStr);
                return;
            }

        }

    }

    /**
     * 弹出对话框修改数量
     */
    public void showNumDialogAct() {
        // Starts from allNum with no bean. A result is rejected only when it exceeds the selected
        // SKU's stock, so with no selection any value is accepted.
        AppPageDispatchStore.beginDialogGoodsNumActivity(getContext(), allNum, null, new DialogGoodsNumActivity.GoodNumDialogListener() {
            @Override
            public void setGoodNum(int allNum, BaseModel data) {
                if (mSkuVO != null && mSkuVO.goodNum < allNum) {
                    fragment.showToast("数量已超过最大库存：" + mSkuVO.goodNum);
                    return;
                }
                // Qualified because the parameter shadows the field.
                ItemSkuMultiModelNumView.this.allNum = allNum;
                cart_item_number.setText("" + allNum);
            }
        });
    }

    /**
     * 弹出对话框修改数量
     */
    public void showNumDialog() {
        GoodsNumAlertDialog dialog = new GoodsNumAlertDialog();
        dialog.setOnShowListener(new BaseDialog.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                EditText et_idnum = Views.find((Dialog) dialog, R.id.et_idnum);
                // Pre-fills the input with the current quantity when the dialog appears.
                et_idnum.setText("" + allNum);
            }
        });
        dialog.setOnClickListener(new BaseDialog.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, View view, int which) {
                EditText et_idnum = Views.find((Dialog) dialog, R.id.et_idnum);
                if (view.getId() == R.id.ok_btn) {
                    String numText = et_idnum.getText().toString();
                    // Empty input or a value of zero or below leaves allNum unchanged.
                    if (TextUtils.isEmpty(numText)) {
                        return;
                    }
                    int allNum = Integer.parseInt(numText);
                    if (allNum <= 0) {
                        return;
                    }
                    ItemSkuMultiModelNumView.this.allNum = allNum;
                    cart_item_number.setText("" + numText);


                }
            }
        });
        dialog.setOnDismissListener(new BaseDialog.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dialog.dismiss();
                // Hides the soft keyboard 500 ms after dismissal by posting to this view.
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        fragment.hideSoftKeyboard();
                    }
                }, 500);
            }
        });
        // Shown through the fragment's child FragmentManager, so fragment must be set.
        dialog.show(fragment.getChildFragmentManager(), null);

    }

}
