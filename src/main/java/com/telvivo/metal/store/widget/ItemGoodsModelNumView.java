/*
 * Lets the shopper pick a product specification and a quantity inside a dialog. setSkuMain builds
 * one ItemGoodsModelPart row per guide in skuMain.mGuideList, preselecting values from mSkuVO when
 * it was assigned first. setGuideProperty shows price, stock and the chosen values for a matched
 * sku and records it in mSkuVO. The quantity lives in allNum and is changed by the minus and plus
 * buttons or by a number dialog; the activity-based dialog rejects amounts above the sku's stock.
 * The fragment and dialog fields must be assigned before taps, because the close, minus and dialog
 * handlers call into them.
 */
package com.telvivo.metal.store.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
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
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Description：选择规格的时候的view  <br>
 */
public class ItemGoodsModelNumView extends FrameLayout {

    private ImageView img_pic;
    private LinearLayout ll_content;

    private LinearLayout ll_add_property;

    private DialogInterface dialog;

    private TextView tv_price, tv_stock, tv_guide_property;

    public TextView tv_commentNum;

    public TextView tv_rob_num;

    public BaseFragment fragment;

    public TextView cart_item_number;

    public TextView cart_item_less;

    public TextView cart_item_plus;

    /**
     * Chosen quantity; it starts at 1 and the minus button never takes it below 1.
     */
    public int allNum = 1;

    private SkuMain skuMain;

    /**
     * Sku for the current selection; setGuideProperty clears it when given no sku model, and
     * showNumDialogAct checks stock against it.
     */
    public SkuVO mSkuVO;

    private ArrayList<String> mPicList;

    private LinearLayout ll_cimg_five;

    private View.OnClickListener mOnClickListener;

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
        // A null SkuMain is ignored and the rows stay as they were; otherwise rows are built at
        // once, so mSkuVO must be assigned beforehand for preselection to happen.
        if (skuMain == null)
            return;
        this.skuMain = skuMain;
        setData(skuMain.mGuideList);
    }

    public ItemGoodsModelNumView(Context context) {
        this(context, null);
    }

    public ItemGoodsModelNumView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ItemGoodsModelNumView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View v = inflate(context, R.layout.store_widget_item_model_num_view, this);
        initView(v);
    }

    public void initView(View view) {
        img_pic = Views.find(view, R.id.img_pic);
        tv_price = Views.find(view, R.id.tv_price);
        tv_stock = Views.find(view, R.id.tv_stock);
        tv_guide_property = Views.find(view, R.id.tv_guide_property);
        ll_add_property = Views.find(view, R.id.ll_add_property);
        // Clears any child rows from the layout file so only rows built by setData appear.
        ll_add_property.removeAllViews();
        // 点击关闭按钮
        Views.find(view, R.id.tv_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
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
                int temp = allNum - 1;
                // With allNum at 1, temp is 0, so the tap is refused with a toast and the count
                // stays 1.
                if (temp <= 0) {
                    fragment.showToast("受不了了，不能再少了");
                    return;
                }
                allNum = temp;
                cart_item_number.setText(allNum + "");
            }
        });
        cart_item_plus = Views.find(view, R.id.cart_item_plus);
        cart_item_plus.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // No stock limit applies on this path; only showNumDialogAct compares against
                // mSkuVO.goodNum.
                allNum = allNum + 1;
                cart_item_number.setText(allNum + "");
            }
        });

        // Starts with placeholder price and stock and no selected sku.
        setGuideProperty("请选择：", null);
    }

    public void setData(List<GuideVO> guideList) {
        List<SkuPropertieVO> list = null;
        // With a known sku, its JSON property list is parsed both for the header text and to
        // preselect a value in each row.
        if (mSkuVO != null) {
            Type listType = new TypeToken<List<SkuPropertieVO>>() {
            }.getType();
            list = Gsons.get().fromJson(mSkuVO.properties, listType);
            tv_stock.setText("库存：" + mSkuVO.goodNum + "件");
            tv_price.setText("价格：￥" + mSkuVO.goodPrice);
            String pro = "";
            for (SkuPropertieVO vo : list) {
                // Each pair becomes "name:value；", so Color Red and Size L give
                // 已选：Color:Red；Size:L； with the trailing separator kept.
                pro += vo.name + ":" + vo.value + "；";
            }
            tv_guide_property.setText("已选：" + pro);
        }
        // 创建布局
        int index = 0;
        for (GuideVO guideVO : guideList) {
            ItemGoodsModelPart view = (ItemGoodsModelPart) View.inflate(getContext(), R.layout.store_item_goods_model_part, null);
            // The running index ties each row to its guide's position; the row's updateData uses
            // it as its own slot in the selected values.
            view.mPosiLayout = index++;
            view.setSkuMain(skuMain);
            // Uses the parsed property at the same index as the preselected value, so the sku's
            // property list must follow guide order and cover every guide.
            view.setData(guideVO.property, skuMain.getProperties(guideVO.id),
                    list == null ? null : list.get(view.mPosiLayout).value);
            ll_add_property.addView(view);
        }
    }

    public void setImageUrl(String url) {
        ImageDisplayUtil.displayImage(url, img_pic);
    }

    public void setGuideProperty(String property, BaseSkuModel skuModel) {
        // Without a sku model the price and stock show placeholders.
        if (skuModel == null) {
            tv_price.setText("价格：￥0.00");
            tv_stock.setText("库存：未知");
        } else {
            tv_stock.setText("库存：" + skuModel.getStock() + "件");
            tv_price.setText("价格：￥" + skuModel.getPrice());
        }
        tv_guide_property.setText(property);

        // A null model clears mSkuVO, so showNumDialogAct stops checking stock.
        if (skuModel == null) {
            mSkuVO = null;
            return;
        } else {
            // Finds the sku with the model's id; on a match the header is rebuilt from that sku's
            // properties, replacing the property text set above, while with no match mSkuVO keeps
            // its previous value.
            for (SkuVO skuVO : skuMain.mSkuList) {
                if (skuVO.id == skuModel.getId()) {
                    mSkuVO = skuVO;
                    Type listType = new TypeToken<List<SkuPropertieVO>>() {
                    }.getType();
                    String proList = "";
                    List<SkuPropertieVO> list = Gsons.get().fromJson(mSkuVO.properties, listType);
                    for (SkuPropertieVO vo : list) {
                        proList += vo.name + ":" + vo.value + "；";
                    }
                    tv_guide_property.setText("已选：" + proList);
                    return;
                }
            }

        }
    }

    /**
     * 输入商品数量对话框
     */
    public void showNumDialogAct() {
        AppPageDispatchStore.beginDialogGoodsNumActivity(getContext(), allNum, null, new DialogGoodsNumActivity.GoodNumDialogListener() {
            @Override
            public void setGoodNum(int num, BaseModel model) {
                // Amounts above the selected sku's stock are refused with a toast, e.g. stock 5
                // and num 8; with no sku any amount is accepted.
                if (mSkuVO != null && mSkuVO.goodNum < num) {
                    fragment.showToast("数量已超过最大库存：" + mSkuVO.goodNum);
                    return;
                }
                allNum = num;
                cart_item_number.setText(allNum + "");
            }
        });
    }

    /**
     * 输入商品数量对话框
     */
    public void showNumDialog() {
        // In-fragment number dialog; unlike showNumDialogAct it applies no stock check.
        GoodsNumAlertDialog numDialog = new GoodsNumAlertDialog();
        // Fills the input with the current count when the dialog shows.
        numDialog.setOnShowListener(new BaseDialog.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                ((EditText) Views.find((Dialog) dialog, R.id.et_idnum))
                        .setText(allNum + "");
            }
        });
        numDialog.setOnClickListener(new BaseDialog.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, View view, int which) {
                EditText et_idnum = Views.find((Dialog) dialog, R.id.et_idnum);
                if (view.getId() == R.id.ok_btn) {
                    String numText = et_idnum.getText().toString();
                    // Empty input leaves the count unchanged, and zero or negative values are
                    // ignored, so allNum stays at least 1.
                    if (!TextUtils.isEmpty(numText)) {
                        int num = Integer.parseInt(numText);
                        if (num <= 0) { // 数量不合法则不处理
                            return;
                        } else {
                            allNum = num;
                            cart_item_number.setText(numText + "");
                        }
                    }
                }
            }
        });
        numDialog.setOnDismissListener(new BaseDialog.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // After closing, the keyboard is hidden 500 ms later, posted through a view so it
                // runs on the UI thread.
                dialog.dismiss();
                // 延迟隐藏键盘
                ll_add_property.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        fragment.hideSoftKeyboard();
                    }
                }, 500L);
            }
        });
        // Shown with the fragment's child fragment manager, so fragment must be set before this is
        // called.
        numDialog.show(fragment.getChildFragmentManager(), null);
    }
}
