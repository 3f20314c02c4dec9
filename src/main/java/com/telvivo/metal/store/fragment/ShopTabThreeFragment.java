/*
 * Shows a shop's goods categories as two lists side by side: a vertical list of first-level types
 * and a 3-column grid of the second-level types under the one that is selected. loadData asks the
 * appointer for the shop's type list, and respShopGoodTypeList fills the left list, selects its
 * first entry and shows that entry's nested secondType list in the grid. Tapping a left entry
 * moves the selection and swaps the grid contents; tapping a grid cell opens a category page. The
 * selection fields mPosiSelected, mIDSelected and mFirstTypeName are shared by both adapters and
 * must be set together.
 */
package com.telvivo.metal.store.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telvivo.base.lib.base.BaseAdapter;
import com.telvivo.base.lib.base.BaseFragment;
import com.telvivo.base.lib.base.BaseViewHolder;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.base.lib.widget.GridSpacingItemDecoration;
import com.telvivo.base.lib.widget.RefreshRecyclerView;
import com.telvivo.metal.store.AppPageDispatchStore;
import com.telvivo.metal.store.R;
import com.telvivo.metal.store.fragment.appointer.ShopTabThreeAppointer;
import com.telvivo.metal.store.model.FirstTypeListVO;
import com.telvivo.metal.store.model.IndexHelpVO;
import com.telvivo.metal.store.model.SecondTypeListVO;
import com.telvivo.metal.store.model.ShopGoodTypeListVO;
import com.telvivo.metal.store.utils.ImageDisplayUtil;

import java.util.ArrayList;
import java.util.List;

public class ShopTabThreeFragment  extends BaseFragment {
    private ShopTabThreeAppointer appointer = new ShopTabThreeAppointer(this);
    private RefreshRecyclerView mRefreshRecyclerView;
    private RecyclerView mRecyclerView;
    private BaseAdapter mBaseAdapter;
    private RecyclerView recyclerView_type;
    private BaseAdapter mBaseTypeAdapter;
    /**
     * Page number handed over by the refresh and load-more actions; respListData replaces the grid
     * only when it is 1 and appends otherwise.
     */
    private int mPage;
    /**
     * A reply with exactly this many items means more may follow: 30 items calls showNextMore,
     * while 12 items calls showNoMore.
     */
    private int mPageSize = 30;
    private int mShopId;
    /**
     * Adapter position of the highlighted left entry; each left row compares its own position with
     * this value when bound.
     */
    private int mPosiSelected;
    /**
     * Id and name of the selected first-level type, passed on to the category page when a grid
     * cell is tapped.
     */
    private int mIDSelected;
    private String mFirstTypeName;

    /**
     * Stores the shop id under "id", the key that onCreate reads back.
     */
    public static ShopTabThreeFragment newInstance(int id) {
        // Hint: Use `new` only here.
        ShopTabThreeFragment fragment = new ShopTabThreeFragment();
        // You can put fragment argument
        Bundle args = new Bundle();
        args.putInt("id", id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // Without arguments, mShopId stays 0 and that value is sent in the type-list request.
            mShopId = args.getInt("id", 0);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, (ViewGroup) inflater.inflate(R.layout.store_fragment_shop_tab_three, container, false), savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        recyclerView_type = Views.find(view, R.id.recyclerView_type);

        mRefreshRecyclerView = view.findViewById(R.id.rrv_refresh_recycleview);
        mRecyclerView = mRefreshRecyclerView.getRecyclerView();
        mRecyclerView.setClipToPadding(false);//让Recycleview的内边距无效（滑起来不是个整体）
        // The same spacing_normal inset is applied to all four sides of the grid.
        mRecyclerView.setPadding(getResources().getDimensionPixelSize(R.dimen.spacing_normal),
                getResources().getDimensionPixelSize(R.dimen.spacing_normal),
                getResources().getDimensionPixelSize(R.dimen.spacing_normal),
                getResources().getDimensionPixelSize(R.dimen.spacing_normal));
        mRecyclerView.setBackgroundResource(R.color.white);

        // Refresh and load-more only record the page and close the paging state, and neither sends
        // a request, so the grid is filled only by the response methods below.
        mRefreshRecyclerView.setRefreshAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                mRefreshRecyclerView.endPage();
            }
        });
        mRefreshRecyclerView.setLoadMoreAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                mRefreshRecyclerView.endPage();
            }
        });
        // initAdapter assigns mBaseAdapter, so it has to run before setAdapter.
        initAdapter();
        mRecyclerView.setAdapter(mBaseAdapter);
        //添加分割线
        mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(3, getResources().getDimensionPixelSize(R.dimen.edit_padding_top), false));
        // The 3 columns here match the 3 given to the spacing decoration above, so change both
        // together.
        GridLayoutManager manager = new GridLayoutManager(getBaseActivity(), 3, GridLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(manager);
        /*********************************************typeAdapter**********************************************************/
        initTypeAdapter();
        // initTypeAdapter must already have run, or mBaseTypeAdapter is still null at this point.
        recyclerView_type.addItemDecoration(mBaseTypeAdapter.getItemDecoration());
        recyclerView_type.setLayoutManager(new LinearLayoutManager(getBaseActivity()));
        recyclerView_type.setAdapter(mBaseTypeAdapter);
    }

    /**
     * adapter
     */
    public void initAdapter() {
        // Both bind and onItemClick cast every item to SecondTypeBean, so only lists of that type
        // may be given to this adapter.
        mBaseAdapter = new BaseAdapter<Object>(getBaseActivity()) {
            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                BaseViewHolder viewHolder = new BaseViewHolder(LayoutInflater.from(getBaseActivity()).
                        inflate(R.layout.store_item_release_type_good, parent, false), new BaseViewHolder.Callbacks2() {
                    @Override
                    public void bind(BaseViewHolder holder, Object obj) {
                        ShopGoodTypeListVO.ListBean.SecondTypeBean bean = (ShopGoodTypeListVO.ListBean.SecondTypeBean) obj;
                        if(TextUtils.isEmpty(bean.list_pic)){
                        }
                        ImageDisplayUtil.displayAvatarFormUrl(bean.list_pic, holder.getView(R.id.img_icon));
                        holder.setText(R.id.tv_title, bean.type_name);
                    }

                    @Override
                    public void onItemClick(BaseViewHolder viewHolder, View view, int position) {
                        ShopGoodTypeListVO.ListBean.SecondTypeBean bean = (ShopGoodTypeListVO.ListBean.SecondTypeBean) getData(position);
                        int firstTypeId = mIDSelected;//一级分类点击的id
                        int secondTypeId = bean.id;//二级分类点击的id

                        AppPageDispatchStore.beginCategoryPageActivity(getBaseActivity(),mShopId,mFirstTypeName,firstTypeId,secondTypeId);
                    }
                });
                viewHolder.setItemChildViewClickListener(R.id.tv_title);
                return viewHolder;
            }
        };
    }
    /**
     * typeAdapter列表
     */
    public void initTypeAdapter() {
        mBaseTypeAdapter = new BaseAdapter<Object>(getBaseActivity()) {
            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                BaseViewHolder viewHolder = new BaseViewHolder(LayoutInflater.from(getBaseActivity()).
                        inflate(R.layout.store_item_navi_type_textview, parent, false), new BaseViewHolder.Callbacks2() {
                    @Override
                    public void bind(BaseViewHolder holder, Object obj) {
                        // Items of any other type leave the row unbound, but onItemClick still
                        // casts without this check.
                        if ((obj instanceof ShopGoodTypeListVO.ListBean)) {
                            ShopGoodTypeListVO.ListBean bean = (ShopGoodTypeListVO.ListBean) obj;
                            TextView text = ((TextView) holder.itemView);
                            text.setText(bean.type_name);
                            // Both branches are needed, because a reused row could otherwise keep
                            // the selected state left over from another position.
                            if (holder.getAdapterPosition() == mPosiSelected) {
                                text.setSelected(true);
                            } else {
                                text.setSelected(false);
                            }
                        }
                    }

                    @Override
                    public void onItemClick(BaseViewHolder viewHolder, View view, int position) {
                        ShopGoodTypeListVO.ListBean bean = (ShopGoodTypeListVO.ListBean) getData(position);
                        // The selection fields are updated before notifyDataSetChanged so that the
                        // rebind highlights the new row; the grid is then replaced with this
                        // entry's nested second types.
                        mPosiSelected = position;
                        mIDSelected = bean.id;
                        mFirstTypeName = bean.type_name;
                        notifyDataSetChanged();

                        respSecondTypeList(bean);
                    }
                });
                viewHolder.setItemChildViewClickListener(R.id.tv_title, R.id.img);
                return viewHolder;
            }

            @Override
            public int getItemViewType(int position) {
                // Returning the position gives every row its own view type, so RecyclerView never
                // reuses one row's holder at another position.
                return position;
            }

            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Left rows get no extra spacing from this adapter.
                outRect.set(0, 0, 0, 0);
            }
        };
    }

    @Override
    public void loadData() {
        appointer.shopGoodTypeList(mShopId);
    }

    /**
     * Ends the paging state first. On page 1 the grid is replaced by a blank leading item followed
     * by the reply; for example, 30 results give 31 items and then showNextMore(1). Later pages
     * are appended.
     */
    public void respListData(IndexHelpVO vo) {
        mRefreshRecyclerView.endPage();
        if (vo != null && vo.list != null) {
            if (mPage == 1) {
                List<IndexHelpVO.ListBean> items = new ArrayList<>();
                items.add(new IndexHelpVO.ListBean()); // 首位放一条空数据
                items.addAll(vo.list);
                mBaseAdapter.setData(items);
            } else {
                mBaseAdapter.addItems(vo.list);
            }
            if (vo.list.size() != mPageSize) {
                mRefreshRecyclerView.showNoMore();
            } else {
                mRefreshRecyclerView.showNextMore(mPage);
            }
        }
    }

    /**
     * 商品分类(一级列表)
     *
     * @param vo
     */
    public void respFirstTypeList(FirstTypeListVO vo) {
        // An empty or missing list shows the no-data view. Otherwise the left list is filled,
        // entry 0 is selected, and a swipe refresh is shown instead of filling the grid.
        if (vo == null || vo.list == null || vo.list.size() == 0) {
            visibleNoData();
        } else {
            mBaseTypeAdapter.setData(vo.list);

            mPosiSelected = 0;
            mIDSelected =vo.list.get(mPosiSelected).id;
            mFirstTypeName = vo.list.get(mPosiSelected).typeName;

            mRefreshRecyclerView.showSwipeRefresh();
        }
    }

    /**
     * 条件筛选二级分类
     *
     * @param vo
     */
    public void respSecondTypeList(SecondTypeListVO vo) {
        // The whole list arrives at once, so the grid is replaced and showNoMore is called without
        // checking the page size.
        mRefreshRecyclerView.endPage();
        if (vo != null && vo.list != null) {
            mBaseAdapter.setData(vo.list);
            mRefreshRecyclerView.showNoMore();
        }
    }
    /**
     * Main path after loadData. With four types, for example, row 0 is highlighted, its id and
     * type_name are stored, and its second types fill the grid.
     */
    public void respShopGoodTypeList(ShopGoodTypeListVO vo) {
        if (vo == null || vo.list == null || vo.list.size() == 0) {
            visibleNoData();
        } else {
            mBaseTypeAdapter.setData(vo.list);

            mPosiSelected = 0;
            mIDSelected =vo.list.get(mPosiSelected).id;
            mFirstTypeName = vo.list.get(mPosiSelected).type_name;

            // The second types are nested in each first-level entry, so this fills the grid
            // directly without sending another request.
            respSecondTypeList(vo.list.get(mPosiSelected));
        }
    }
    /**
     * Paging is ended even when the entry or its secondType is null; in that case the grid keeps
     * whatever it showed before.
     */
    public void respSecondTypeList(ShopGoodTypeListVO.ListBean vo){
        mRefreshRecyclerView.endPage();
        if (vo != null && vo.secondType != null) {
            mBaseAdapter.setData(vo.secondType);
            mRefreshRecyclerView.showNoMore();
        }
    }
}
