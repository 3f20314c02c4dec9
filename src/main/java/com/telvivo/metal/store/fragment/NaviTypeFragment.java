/*
 * A two-pane category browser: a vertical list of first-level categories on the left and a
 * three-column grid of second-level categories on the right. loadData asks the appointer for the
 * first-level list. respFirstTypeList fills the left list, selects row 0 and shows the swipe
 * refresh. The second-level request is issued only from the refresh and load-more actions, for the
 * category id held in mIDSelected. Tapping a left row updates the shared selection fields
 * (position, id, name) and shows the refresh again. Tapping a grid cell opens the category page
 * with the selected first-level name and the cell's own ids.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.telvivo.base.lib.base.BaseAdapter;
import com.telvivo.base.lib.base.BaseFragment;
import com.telvivo.base.lib.base.BaseViewHolder;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.base.lib.widget.GridSpacingItemDecoration;
import com.telvivo.base.lib.widget.RefreshRecyclerView;
import com.telvivo.metal.store.AppPageDispatchStore;
import com.telvivo.metal.store.R;
import com.telvivo.metal.store.fragment.appointer.NaviTypeAppointer;
import com.telvivo.metal.store.model.FirstTypeListVO;
import com.telvivo.metal.store.model.IndexHelpVO;
import com.telvivo.metal.store.model.SecondTypeListVO;
import com.telvivo.metal.store.utils.ImageDisplayUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 类目
 */
public class NaviTypeFragment extends BaseFragment {

    /**
     * Left-hand list of first-level categories, driven by mBaseTypeAdapter.
     */
    private RecyclerView recyclerView_type;
    private RecyclerView mRecyclerView;
    private NaviTypeAppointer appointer = new NaviTypeAppointer(this);

    private RefreshRecyclerView mRefreshRecyclerView;
    private BaseAdapter mBaseTypeAdapter;
    private BaseAdapter mBaseAdapter;
    /**
     * Page number last handed to a refresh or load-more action; respListData treats 1 as a fresh
     * load and anything else as an append.
     */
    private int mPage;
    /**
     * Id of the selected first-level category, sent with every second-level request.
     */
    private int mIDSelected;
    /**
     * Row of the left list drawn as selected; bind compares each holder's adapter position against
     * it.
     */
    private int mPosiSelected;
    /**
     * Expected page length: a reply with exactly 30 items means another page may follow.
     */
    private int mPageSize = 30;
    /**
     * Name of the selected first-level category, passed on when a grid cell is opened.
     */
    private String mFirstTypeName;

    public static NaviTypeFragment newInstance() {
        return new NaviTypeFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, (ViewGroup) inflater.inflate(R.layout.store_fragment_navi_type, container, false), savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        recyclerView_type = Views.find(view, R.id.recyclerView_type);

        mRefreshRecyclerView = Views.find(view, R.id.rrv_refresh_recycleview);
        mRecyclerView = mRefreshRecyclerView.getRecyclerView();
        // With clipToPadding off, the grid can scroll through its padded edge instead of being cut
        // off at it.
        mRecyclerView.setClipToPadding(false);
        mRecyclerView.setPadding(getResources().getDimensionPixelSize(R.dimen.spacing_normal), getResources().getDimensionPixelSize(R.dimen.spacing_normal)
                , getResources().getDimensionPixelSize(R.dimen.spacing_normal), getResources().getDimensionPixelSize(R.dimen.spacing_normal));
        mRecyclerView.setBackgroundResource(R.color.white);
        // Pull-to-refresh and load-more both record the page and then request the same
        // second-level list for the current selection.
        mRefreshRecyclerView.setRefreshAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                appointer.good_second_type_list(mIDSelected);
            }
        });
        mRefreshRecyclerView.setLoadMoreAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                appointer.good_second_type_list(mIDSelected);
            }
        });
        initAdapter();
        mRecyclerView.setAdapter(mBaseAdapter);
        // The span count of 3 matches the GridLayoutManager below, so spacing and columns line up.
        mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(3, getResources().getDimensionPixelSize(R.dimen.edit_padding_top), false));
        GridLayoutManager manager = new GridLayoutManager(getBaseActivity(), 3, GridLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(manager);

        initTypeAdapter();
        recyclerView_type.addItemDecoration(mBaseTypeAdapter.getItemDecoration());
        recyclerView_type.setLayoutManager(new LinearLayoutManager(getBaseActivity()));
        recyclerView_type.setAdapter(mBaseTypeAdapter);

        Views.find(view, R.id.tv_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppPageDispatchStore.beginSearchActivity(getBaseActivity());
            }
        });
    }

    /**
     * Builds the grid adapter; each cell shows a second-level category's picture and name.
     */
    public void initAdapter() {
        mBaseAdapter = new BaseAdapter<Object>(getBaseActivity()) {

            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                BaseViewHolder viewHolder = new BaseViewHolder(LayoutInflater.from(getBaseActivity()).inflate(R.layout.store_item_release_type_good, parent, false), new BaseViewHolder.Callbacks2() {
                    @Override
                    public void bind(BaseViewHolder holder, Object object) {
                        SecondTypeListVO.ListBean bean = (SecondTypeListVO.ListBean) object;
                        if (!TextUtils.isEmpty(bean.listPic)) {
                        }
                        ImageDisplayUtil.displayAvatarFormUrl(bean.listPic, holder.getView(R.id.img_icon));
                        holder.setText(R.id.tv_title, bean.typeName);
                    }

                    @Override
                    public void onItemClick(BaseViewHolder holder, View v, int position) {
                        // pid is the first-level id and id is this cell's own id; the category
                        // page also receives the currently selected first-level name.
                        SecondTypeListVO.ListBean bean = (SecondTypeListVO.ListBean) getData(position);
                        int pid = bean.pid;//第一级列表id
                        int id = bean.id;//详情列表id
                        AppPageDispatchStore.beginCategoryPageActivity(getBaseActivity(), mFirstTypeName, pid, id);
                    }
                });
                viewHolder.setItemChildViewClickListener(R.id.tv_title);
                return viewHolder;
            }
        };
    }

    /**
     * Builds the left-list adapter, where each row is a single TextView whose selected state marks
     * the current category.
     */
    public void initTypeAdapter() {
        mBaseTypeAdapter = new BaseAdapter<Object>(getBaseActivity()) {

            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Zero offsets, so category rows sit flush with no gap between them.
                outRect.set(0, 0, 0, 0);
            }

            @Override
            public int getItemViewType(int position) {
                // Each position is its own view type, so RecyclerView never reuses a holder from
                // one row for another.
                return position;
            }

            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                BaseViewHolder viewHolder = new BaseViewHolder(LayoutInflater.from(getBaseActivity()).inflate(R.layout.store_item_navi_type_textview, parent, false), new BaseViewHolder.Callbacks2() {

                    @Override
                    public void bind(BaseViewHolder holder, Object object) {
                        // Items of any other type are left unbound.
                        if (!(object instanceof FirstTypeListVO.ListBean)) {
                            return;
                        }
                        FirstTypeListVO.ListBean bean = (FirstTypeListVO.ListBean) object;
                        TextView textView = (TextView) holder.itemView;
                        textView.setText(bean.typeName);
                        //如果选中置顶状态-状态色彩改变
                        if (holder.getAdapterPosition() == mPosiSelected) {
                            textView.setSelected(true);
                        } else {
                            textView.setSelected(false);
                        }
                    }

                    @Override
                    public void onItemClick(BaseViewHolder holder, View v, int position) {
                        FirstTypeListVO.ListBean bean = (FirstTypeListVO.ListBean) getData(position);
                        // The selection fields are updated before notifyDataSetChanged, so the
                        // rebind clears the old row's selected state and sets it on this one.
                        mPosiSelected = position;
                        mIDSelected = bean.id;
                        mFirstTypeName = bean.typeName;
                        notifyDataSetChanged();
                        mRefreshRecyclerView.showSwipeRefresh(); // 显示下拉刷新
                    }
                });
                viewHolder.setItemChildViewClickListener(R.id.tv_title, R.id.img);
                return viewHolder;
            }


        };
    }

    @Override
    public void loadData() {
        appointer.good_first_type_list();
    }

    public void respListData(IndexHelpVO vo) {
        // Called before the null check, so the list's paging state is closed on every reply, even
        // an empty one.
        mRefreshRecyclerView.endPage();
        if (vo == null || vo.list == null) {
            return;
        }
        // Page 1 replaces the grid, putting an empty ListBean first and the reply's items after
        // it; later pages are appended.
        if (mPage == 1) {
            List<IndexHelpVO.ListBean> items = new ArrayList<>();
            IndexHelpVO.ListBean bean = new IndexHelpVO.ListBean();
            items.add(bean);
            items.addAll(vo.list);
            mBaseAdapter.setData(items);
        } else {
            mBaseAdapter.addItems(vo.list);
        }

        // For example, 30 items on page 2 calls showNextMore(2), while 12 items calls showNoMore.
        if (vo.list.size() != mPageSize) {
            mRefreshRecyclerView.showNoMore();
        } else {
            mRefreshRecyclerView.showNextMore(mPage);
        }
        return;
    }

    public void respFirstTypeList(FirstTypeListVO vo) {
        // With no categories, the no-data view is shown and the selection fields keep their
        // previous values.
        if (vo == null || vo.list == null || vo.list.size() == 0) {
            visibleNoData();
            return;
        }
        mBaseTypeAdapter.setData(vo.list);
        // The first category becomes the selection, so the grid starts with its second-level list.
        mPosiSelected = 0;
        mIDSelected = vo.list.get(mPosiSelected).id;
        mFirstTypeName = vo.list.get(mPosiSelected).typeName;

        mRefreshRecyclerView.showSwipeRefresh(); // 显示下拉刷新
    }

    /**
     * 二级分类列表
     */
    public void respSecondTypeList(SecondTypeListVO vo) {
        // Runs before the null check, so paging ends even when the reply has no list.
        mRefreshRecyclerView.endPage();
        if (vo == null || vo.list == null) {
            return;
        }
        // The whole second-level list arrives in one reply, so it replaces the grid and load-more
        // is closed at once.
        mBaseAdapter.setData(vo.list);
        mRefreshRecyclerView.showNoMore();
        return;
    }
}
