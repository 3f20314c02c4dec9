/*
 * Collects a buyer's review of one order and submits it in two phases. onCreate reads the order
 * from the host intent, and loadData adds one ItemEvaluateView per order line whose status is
 * neither 4 nor 5. Publishing from the menu starts pictureCycleUp, which uploads one row's pending
 * photos at a time through the appointer. respUploadFileMulti stores the returned URLs and
 * re-enters the cycle, and once no row needs an upload, submitAll sends all remarks and three
 * scores. mItemView links the shared photo picker back to the row that opened it.
 */
package com.telvivo.metal.store.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RatingBar;

import com.telvivo.base.lib.F;
import com.telvivo.base.lib.base.BaseDialog;
import com.telvivo.base.lib.base.BaseTakePhotoFragment;
import com.telvivo.base.lib.dialog.TakePhotoDialog;
import com.telvivo.base.lib.utils.LogUtil;
import com.telvivo.base.lib.utils.TakePhotoHelper;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.metal.store.R;
import com.telvivo.metal.store.event.DispatchEventBusUtils;
import com.telvivo.metal.store.fragment.appointer.EvaluateNearAppointer;
import com.telvivo.metal.store.model.OrderSubVO;
import com.telvivo.metal.store.model.OrderVO;
import com.telvivo.metal.store.model.PicPathBean;
import com.telvivo.metal.store.model.UploadFileBean;
import com.telvivo.metal.store.widget.ItemEvaluateView;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class EvaluateNearFragment extends BaseTakePhotoFragment{

    private RatingBar shopRatingBar;
    private RatingBar expressRatingBar;
    private RatingBar goodRatingBar;
    private String mNearId;
    private EvaluateNearAppointer appointer = new EvaluateNearAppointer(this);
    private OrderVO mOrderVO;
    private LinearLayout ll_addview;
    /**
     * Row that last opened the photo menu; showImg hands picked images to it, and it stays null
     * until showTakePhotoMenu first runs, so images arriving before then go nowhere.
     */
    private ItemEvaluateView mItemView;

    public static EvaluateNearFragment newInstance() {
        return new EvaluateNearFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // loadData and submitAll read this order, so the intent needs a KEY_BEAN extra that is an
        // OrderVO.
        Object orderBean = getBaseActivity().getIntent().getSerializableExtra("KEY_BEAN");
        if (orderBean != null) {
            mOrderVO = (OrderVO) orderBean;
        }
        mNearId = getBaseActivity().getIntent().getStringExtra("key_id");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.store_fragment_evaluate_near, container, false);
        return super.onCreateView(inflater, rootView, savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        shopRatingBar = Views.find(view, R.id.ratingBar);
        expressRatingBar = Views.find(view, R.id.ratingBar2);
        goodRatingBar = Views.find(view, R.id.ratingBar3);
        F.changeRatingBarColor(shopRatingBar);
        ll_addview = Views.find(view, R.id.ll_addview);
    }

    @Override
    public void loadData() {
        //填充数据
        for (int i = 0; i < mOrderVO.goods.size(); i++) {
            OrderSubVO orderSubVO = mOrderVO.goods.get(i);
            // Lines with status 4 or 5 get no review row; the others get one row each, in
            // order-list order. submitAll and pictureCycleUp cast every child of ll_addview to
            // ItemEvaluateView, so only rows may be added to it.
            if (orderSubVO.status != 4 && orderSubVO.status != 5) {
                ItemEvaluateView itemEvaluateView = new ItemEvaluateView(getBaseActivity());
                itemEvaluateView.setData(this, orderSubVO);
                ll_addview.addView(itemEvaluateView);
            }
        }
    }

    public void submitPublish() {
        pictureCycleUp();
    }

    public void submitAll() {
        JSONArray arr = new JSONArray();
        for (int i = 0; i < ll_addview.getChildCount(); i++) {
            ItemEvaluateView child = (ItemEvaluateView) ll_addview.getChildAt(i);
            // Rows that return null remarks are left out, so the array can be shorter than the row
            // count, or even empty.
            JSONObject jsonRemarks = child.getJsonRemarks();
            if (jsonRemarks != null) {
                arr.put(jsonRemarks);
            }
        }
        // Star ratings are doubled and then truncated to int: 3.5 stars gives 7 and 5 stars gives
        // 10.
        int shop_score = (int) (shopRatingBar.getRating() * 2);
        int express_score = (int) (expressRatingBar.getRating() * 2);
        int good_score = (int) (goodRatingBar.getRating() * 2);
        appointer.commentGood(mOrderVO.shop_id, mOrderVO.id, arr.toString(), shop_score, express_score, good_score);
    }

    /**
     * Starts an upload for at most one row per call and then returns. respUploadFileMulti comes
     * back here after each upload, so rows are handled one after another, and submitAll runs only
     * on a pass where no row qualifies.
     */
    public void pictureCycleUp() {
        boolean isImgFlag = false;
        for (int i = 0; i < ll_addview.getChildCount(); i++) {
            ItemEvaluateView child = (ItemEvaluateView) ll_addview.getChildAt(i);
            List<PicPathBean> picPathList = child.getPicPathList();
            LogUtil.LogD("" + child.getPicPathList().size());
            // A row qualifies only when its list has more than one entry and the first entry's
            // urlWeb is still empty; a null list or a single entry never triggers an upload.
            if (picPathList != null && picPathList.size() > 1 && TextUtils.isEmpty(picPathList.get(0).urlWeb)) {//有图且当前图片没有上传云端
                appointer.uploadFileMulti(child, picPathList);
                isImgFlag = true;//有要上传的图片
                // Stopping here keeps a single upload in flight; submission waits until a later
                // pass finds nothing to upload.
                break;
            }
        }
        if (isImgFlag) return;//跳出提交所有数据

        //全部提交
        submitAll();
    }

    public void respUploadFileMulti(ItemEvaluateView itemEvaluateView, List<PicPathBean> picPathList, List<UploadFileBean.MapBean> arrWebUri) {
        // The URLs are stored on the row before the cycle re-enters, because the next pass checks
        // the row's first urlWeb to decide whether to upload it again.
        itemEvaluateView.setPicWebUrl(arrWebUri);
        pictureCycleUp();
    }

    public void respEvaluateNear() {
        showToast("评价成功!");
        getBaseActivity().finish();
    }

    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        showImg(result.getImages());
    }

    private void showImg(ArrayList<TImage> images) {
        // A null or empty result does nothing; otherwise the compressed paths, not the source
        // files, are handed to the row.
        if (images == null || images.size() == 0) return;
        List<String> paths = new ArrayList<>();
        for (TImage imgs : images) {
            paths.add(imgs.getCompressPath());
        }
        if (mItemView != null) {
            mItemView.addImageUrl(paths);
        }
    }

    private TakePhotoHelper helper = new TakePhotoHelper();

    public void showTakePhotoMenu(ItemEvaluateView itemEvaluateView, final int canChooseNum) {
        // canChooseNum is how many more photos the row may take; zero or less shows the limit
        // toast and opens no dialog.
        if (canChooseNum <= 0) {
            showToast("最多选择6张");
            return;
        }
        // Stored before the dialog opens so takeSuccess can route the picked images to this row.
        mItemView = itemEvaluateView;
        TakePhotoDialog takePhotoDialog = new TakePhotoDialog();
        takePhotoDialog.show(getChildFragmentManager(), null);
        takePhotoDialog.setOnClickListener(new BaseDialog.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, View view, int which) {
                int id = view.getId();
                if (id == R.id.tv_photo) {
                    // Gallery picking is capped at canChooseNum images; the tv_take option goes
                    // through the helper's common path.
                    helper.takePhotoClick_multi(getTakePhoto(), canChooseNum);
                } else if (id == R.id.tv_take) {
                    helper.takePhotoClick_common(getTakePhoto(), true);
                }
            }
        });
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.store_menu_publish, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_publish) {
            submitPublish();
        }
        return super.onOptionsItemSelected(item);
    }

    public void respCommentGood() {
        // Unlike respEvaluateNear, this also broadcasts an order-list reload before closing the
        // screen.
        DispatchEventBusUtils.sendOrderListReload();
        getBaseActivity().finish();
    }

}
