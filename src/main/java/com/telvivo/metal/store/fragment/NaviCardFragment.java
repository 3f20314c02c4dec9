/*
 * Shows two vertical card lists, "mine" and "more". loadData fills them from DataTest lists of 3
 * and 9 items. Each list gets its own anonymous BaseAdapter from setCards, and a click on an item
 * opens card detail whatever its position. setItemLinelayMgr gives each RecyclerView a divider and
 * a LinearLayoutManager. tv_more opens card search, and tv_city opens shop detail with argument 0.
 */
package com.telvivo.metal.store.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telvivo.base.lib.base.BaseAdapter;
import com.telvivo.base.lib.base.BaseFragment;
import com.telvivo.base.lib.base.BaseViewHolder;
import com.telvivo.base.lib.utils.DataTest;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.base.lib.widget.DividerCommonNopaddingDecoration;
import com.telvivo.base.lib.widget.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.telvivo.metal.store.AppPageDispatchStore;
import com.telvivo.metal.store.R;
import com.telvivo.metal.store.fragment.appointer.NaviCardAppointer;
import com.telvivo.metal.store.model.FirstTypeListVO;
import com.telvivo.metal.store.model.IndexHelpVO;
import com.telvivo.metal.store.model.SecondTypeListVO;

import java.util.List;

public class NaviCardFragment extends BaseFragment {

    private NaviCardAppointer appointer = new NaviCardAppointer(this);
    private TextView tv_more;
    private RecyclerView recyc_mine;
    private RecyclerView recyc_more;
    private TextView tv_city;

    public static NaviCardFragment newInstance() {
        return new NaviCardFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, (ViewGroup) inflater.inflate(R.layout.store_fragment_navi_card, container, false), savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        tv_city = Views.find(view, R.id.tv_city);

        recyc_mine = Views.find(view, R.id.recyc_mine);
        recyc_more = Views.find(view, R.id.recyc_more);
        Views.find(view, R.id.tv_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the base activity as context for the page dispatch.
                AppPageDispatchStore.beginSearchCardListActivity(getBaseActivity());
            }
        });
        tv_city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppPageDispatchStore.beginShopsDetailActivity(getBaseActivity(),0);
            }
        });
    }

    @Override
    public void loadData() {
        // Generated test data of 3 and 9 entries; the items' content is not bound, since bind is
        // empty.
        setCards(recyc_mine, DataTest.getTestList(3));
        setCards(recyc_more, DataTest.getTestList(9));
    }

    public void respListData(IndexHelpVO data) {

    }

    private void setCards(RecyclerView recyclerView, List<Object> list) {
        // A new adapter is created on every call, so the two lists never share adapter state.
        BaseAdapter<Object> adapter = new BaseAdapter<Object>(getBaseActivity()) {
            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int type) {
                // The item layout is inflated without attaching; item clicks ignore the position
                // and always open the same detail page.
                BaseViewHolder viewHolder = new BaseViewHolder(LayoutInflater.from(getBaseActivity()).inflate(R.layout.store_item_card_bag, parent, false), new BaseViewHolder.Callbacks2() {
                    @Override
                    public void onItemClick(BaseViewHolder holder, View view, int position) {
                        AppPageDispatchStore.beginCardDetailActivity(getBaseActivity());
                    }

                    @Override
                    public void bind(BaseViewHolder holder, Object data) {

                    }
                });
                // Registers the title and coupon background as clickable child views of each item.
                viewHolder.setItemChildViewClickListener(R.id.tv_title, R.id.rl_coupon_bg);
                return viewHolder;
            }
        };
        // The adapter is set first, then the layout manager and divider are configured, then the
        // data is supplied.
        recyclerView.setAdapter(adapter);
        setItemLinelayMgr(recyclerView);
        adapter.setData(list);
    }

    public void setItemLinelayMgr(RecyclerView recyc_view) {
        try {
            // Setup only runs when index 0 yields null, so calling again on a list that already
            // has a decoration adds no second divider.
            if (recyc_view.getItemDecorationAt(0) == null) {
                DividerCommonNopaddingDecoration divider = new DividerCommonNopaddingDecoration(getBaseActivity());
                recyc_view.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getBaseActivity())
                        .paintProvider(divider)
                        .visibilityProvider(divider)
                        .marginProvider(divider)
                        .build());
                RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getBaseActivity());
                recyc_view.setLayoutManager(layoutManager);
                // Tells the RecyclerView that adapter changes do not alter its own size.
                recyc_view.setHasFixedSize(true);
            }
        } catch (Exception e) {
            // If looking up decoration 0 throws, the same divider and layout manager setup runs
            // here.
            DividerCommonNopaddingDecoration divider = new DividerCommonNopaddingDecoration(getBaseActivity());
            recyc_view.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getBaseActivity())
                    .paintProvider(divider)
                    .visibilityProvider(divider)
                    .marginProvider(divider)
                    .build());
            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getBaseActivity());
            recyc_view.setLayoutManager(layoutManager);
            recyc_view.setHasFixedSize(true);
        }
    }

    public void respFirstTypeList(FirstTypeListVO typeListVO) {

    }
    public void respSecondTypeList(SecondTypeListVO typeListVO) {

    }
}
