/*
 * Shows one ordered item's evaluation card: the product name and picture, a remark box, and a
 * horizontal strip of chosen photos that ends with an add tile. mPicPathList keeps that add entry
 * as its last element. New photos are inserted in front of it, the last position hides its delete
 * button, and a tap on the last image asks the fragment to open the photo menu. setData must
 * supply the fragment and order line before taps or JSON export, and after uploads setPicWebUrl
 * stores each photo's web path for getPicsWeb and getJsonRemarks.
 */
package com.telvivo.metal.store.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvivo.base.lib.base.BaseAdapter;
import com.telvivo.base.lib.base.BaseViewHolder;
import com.telvivo.base.lib.utils.ImageUtils;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.metal.store.R;
import com.telvivo.metal.store.fragment.EvaluateNearFragment;
import com.telvivo.metal.store.model.OrderSubVO;
import com.telvivo.metal.store.model.PicPathBean;
import com.telvivo.metal.store.model.UploadFileBean;
import com.telvivo.metal.store.utils.ImageDisplayUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description：多图片显示  <br>
 */
public class ItemEvaluateView extends FrameLayout {
    private RecyclerView mRecyclerView;
    private BaseAdapter mBaseAdapter;

    private EvaluateNearFragment mFragment;

    /**
     * Photo entries in display order; after initView it always ends with the add placeholder, and
     * it is the list passed to the adapter.
     */
    private List<PicPathBean> mPicPathList = new ArrayList<>();
    //最多能添加的图片数目
    private int mMaxPicNums = 6;

    private TextView tv_title;
    private EditText et_remark;
    private ImageView img_pic;

    private OrderSubVO mOrderSubVO;

    public ItemEvaluateView(Context context) {
        this(context, null);
    }

    public ItemEvaluateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ItemEvaluateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View v = inflate(context, R.layout.store_widget_evaluate_view, this);
        initView(v);
    }

    public void initView(View view) {
        mRecyclerView = Views.find(view, R.id.recyclerView);
        tv_title = Views.find(view, R.id.tv_title);
        et_remark = Views.find(view, R.id.et_remark);
        img_pic = Views.find(view, R.id.img_pic);
        initRecyclerView();

        BaseAdapter adapter = (BaseAdapter) mRecyclerView.getAdapter();
        mPicPathList.clear();
        // Seeds the list with only the add tile, so an evaluation with no photos still shows one
        // tappable slot.
        mPicPathList.add(new PicPathBean(true));
        adapter.setData(mPicPathList);
    }

    public void initRecyclerView() {
        BaseAdapter baseAdapter = new BaseAdapter(getContext()) {
            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int type) {
                View view = LayoutInflater.from(getContext()).inflate(R.layout.store_part_image_add, parent, false);

                BaseViewHolder holder = new BaseViewHolder(view, new BaseViewHolder.Callbacks2() {
                    //绑定数据
                    @Override
                    public void bind(BaseViewHolder holder, Object item) {
                        PicPathBean bean = (PicPathBean) item;
                        // The add placeholder shows the add-image drawable; a real photo shows a
                        // thumbnail of its local path, and one with no local path leaves the image
                        // view as it was.
                        if (bean.isAdd) {
                            Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.store_ic_add_image);
                            ((ImageView) holder.getView(R.id.iv_image)).setImageBitmap(bmp);
                        } else {
                            if (!TextUtils.isEmpty(bean.urlLocal)) {
                                Bitmap bitmap = ImageUtils.generateThumbnail(bean.urlLocal, 6);
                                ((ImageView) holder.getView(R.id.iv_image)).setImageBitmap(bitmap);
                            }
                        }

                        // Only the last position hides the delete button, which keeps the add tile
                        // from being removed.
                        holder.getView(R.id.ib_delete).setVisibility(holder.getAdapterPosition() == getItemCount() - 1 ? View.GONE : View.VISIBLE);
                    }

                    //点击事件
                    @Override
                    public void onItemClick(BaseViewHolder holder, View view, int position) {
                        PicPathBean bean = (PicPathBean) getData(position);
                        int id = view.getId();
                        if (id == R.id.ib_delete) {
                            // The add tile never reaches this branch because its delete button is
                            // hidden.
                            removeData(position);
                        } else if (id == R.id.iv_image && holder.getAdapterPosition() == getItemCount() - 1) {
                            // Counts real photos by leaving out the add tile: with 2 photos the
                            // list has 3 entries, size is 2, and the menu is offered 6 - 2 = 4
                            // more slots.
                            int size = mPicPathList.size() - 1;
                            mFragment.showTakePhotoMenu(ItemEvaluateView.this,
                                    mMaxPicNums - size);
                        }
                    }
                });
                // Routes taps on both the image and the delete button to onItemClick, which tells
                // them apart by view id.
                holder.setItemChildViewClickListener(R.id.iv_image, R.id.ib_delete);
                return holder;
            }

            //设置每个item的间距
            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int position = parent.getChildAdapterPosition(view);
                // Every tile but the last gets a 3dp gap on its right.
                int rightMargin = position == parent.getAdapter().getItemCount() - 1 ? 0 : getResources().getDimensionPixelSize(R.dimen.height_3dp);
                outRect.set(0, 0, rightMargin, 0);
            }
        };

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        mRecyclerView.setAdapter(baseAdapter);
        mRecyclerView.addItemDecoration(baseAdapter.getItemDecoration());
    }

    /**
     * Must run before the add tile is tapped or getJsonRemarks is called, since both read the
     * fields stored here.
     */
    public void setData(EvaluateNearFragment fragment, OrderSubVO orderSubVO) {
        this.mFragment = fragment;
        this.mOrderSubVO = orderSubVO;
        tv_title.setText(mOrderSubVO.good_name);
        ImageDisplayUtil.displayImage(mOrderSubVO.list_pic, img_pic);
    }

    public void addImageUrl(List<String> urls) {
        List<PicPathBean> list = new ArrayList<>();
        for (String url : urls) {
            list.add(new PicPathBean(url));
        }
        // Inserts before the last entry, the add tile: [add] plus u1, u2 becomes [u1, u2, add].
        if (mPicPathList.size() > 0) {
            mPicPathList.addAll(mPicPathList.size() - 1, list);
        }
        ((BaseAdapter) mRecyclerView.getAdapter()).notifyDataSetChanged();
    }

    public List<PicPathBean> getPicPathList() {
        return mPicPathList;
    }

    public String getRemark() {
        return et_remark.getText().toString();
    }

    /**
     * Joins the web paths of real photos with commas, skipping the add tile. Paths a and b give
     * "a,b," and the trailing comma is dropped to return "a,b"; with no photos the result is an
     * empty string.
     */
    public String getPicsWeb() {
        StringBuilder builder = new StringBuilder();
        for (PicPathBean bean : mPicPathList) {
            if (bean.isAdd) {
                continue;
            } else {
                builder.append(bean.urlWeb);
                builder.append(",");
            }
        }

        if (builder.length() > 0) {
            return builder.deleteCharAt(builder.length() - 1).toString();
        } else {
            return "";
        }
    }

    public JSONObject getJsonRemarks() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("picList", getPicsWeb());
            // An empty remark is replaced by a fixed default text, so the field is never sent
            // empty.
            jsonObject.put("remark", (getRemark().length() == 0 ? "系统默认好评" : getRemark()));
            jsonObject.put("goodId", mOrderSubVO.good_id);
            jsonObject.put("subOrderId", mOrderSubVO.id);
            return jsonObject;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached only when a put throws JSONException.
        return null;
    }

    /**
     * Maps uploads to photos by index, so picList must follow the photo order and be no longer
     * than mPicPathList; a null list changes nothing.
     */
    public void setPicWebUrl(List<UploadFileBean.MapBean> picList) {
        if (picList == null) {
            return;
        }
        for (int i = 0; i < picList.size(); i++) {
            PicPathBean bean = mPicPathList.get(i);
            // An add tile at that index gets no web path.
            if (bean != null && !bean.isAdd) {
                bean.urlWeb = picList.get(i).path;
            }
        }
    }
}
