/*
 * Builds a shop's page: a header with the shop name, fan count, follow buttons, search, shop info
 * and chat, above three tab fragments in a ViewPager that is driven by a RadioGroup. The shop id
 * comes from the hosting activity's intent and is passed to every request and tab. onCreate
 * registers with EventBus, colours the status bar and requests the shop view, and onDestroy
 * unregisters. Each onResume, and each follow reply, requests the shop message again;
 * respShopGoodMsg caches that reply and redraws the header from it. Login and logout events only
 * call loadData.
 */
package com.telvivo.metal.store.fragment;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.telvivo.base.lib.base.BaseFragment;
import com.telvivo.base.lib.event.EventLoginStatusMessage;
import com.telvivo.base.lib.fragment.AsDemoEmptyFragment;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.metal.store.AppPageDispatchStore;
import com.telvivo.metal.store.R;
import com.telvivo.metal.store.easemob.HxSdkHelper;
import com.telvivo.metal.store.easemob.HxSdkModel;
import com.telvivo.metal.store.fragment.appointer.ShopsDetailAppointer;
import com.telvivo.metal.store.model.ShopsDetailVO;
import com.telvivo.metal.store.utils.AccountUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ShopsDetailFragment extends BaseFragment {
    private ShopsDetailAppointer appointer = new ShopsDetailAppointer(this);
    private TextView tv_follow_yes;
    private TextView tv_follow_no;
    private TextView tv_user_name;
    private TextView tv_follow;
    private RadioGroup mGroup;
    private ViewPager mViewPager;
    private int mShopId;
    private boolean isOpenNavigation;
    private boolean hasNewMsg;
    /**
     * Latest shop message reply, which the chat button reads. It is null until the first reply
     * arrives and becomes null again if a reply is null.
     */
    private ShopsDetailVO mShopsDetailVO;

    public static ShopsDetailFragment newInstance() {
        return new ShopsDetailFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // This registration is paired with the unregister in onDestroy; onEventBusListener is the
        // subscriber.
        EventBus.getDefault().register(this);
        // Read from the activity's intent rather than from fragment arguments; it is 0 if the
        // extra is missing.
        mShopId = getBaseActivity().getIntent().getIntExtra("key_id", 0);
        changeColor();
        appointer.shopView(mShopId);
    }

    public void changeColor() {
        //状态栏颜色
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getBaseActivity().getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.colorAccent));
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the first, so follow state and fan count are fetched
        // again each time the page returns.
        appointer.shopGoodMsg(mShopId);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, (ViewGroup) inflater.inflate(R.layout.store_fragment_shops_detail, container, false), savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        tv_follow_yes = Views.find(view, R.id.tv_follow_yes);
        // Hidden until respShopGoodMsg decides which follow button to show.
        tv_follow_yes.setVisibility(View.GONE);
        tv_follow_no = Views.find(view, R.id.tv_follow_no);

        tv_user_name = Views.find(view, R.id.tv_user_name);
        tv_follow = Views.find(view, R.id.tv_follow);


        mViewPager = Views.find(view, R.id.viewPager);
        mGroup = Views.find(view, R.id.group);
        SectionsPagerAdapter mPagerAdapter = new SectionsPagerAdapter(getChildFragmentManager());
        // With 3 pages, a limit of 2 keeps all three tab fragments alive whichever page is
        // selected.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.setAdapter(mPagerAdapter);
        mGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The page index is the checked button's position among the group's children, so
                // the second button opens page 1, ShopsTabTwoFragment. The buttons must therefore
                // be direct children, in tab order.
                int index = group.indexOfChild(group.findViewById(checkedId));
                mViewPager.setCurrentItem(index, false);
            }
        });
        // Called after the listener is set, so the listener fires and page 0 is selected.
        mGroup.check(R.id.rb_one);
        Views.find(view, R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getBaseActivity().onBackPressed();
            }
        });

        Views.find(view, R.id.tv_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //搜索
                AppPageDispatchStore.beginSearchShopGoodActivity(getBaseActivity(), mShopId);
            }
        });
        Views.find(view, R.id.ll_shop_info).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppPageDispatchStore.beginShopInfoActivity(getBaseActivity(),mShopId);
            }
        });
        Views.find(view, R.id.btn_call).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AccountUtil.getInstance().hasLogin()) {
                    AppPageDispatchStore.beginLogin(getBaseActivity());
                    return;
                }
                // Before the first reply, or after a reply without map, the chat button does
                // nothing.
                if (mShopsDetailVO == null || mShopsDetailVO.map == null) {
                    return;
                }

                //启动与对方聊天
                String shop_im_code = mShopsDetailVO.map.shop_im_code;
                // The contact is saved before the IM login check, so it is stored even when the
                // chat screen does not open.
                HxSdkModel.saveContact(shop_im_code, mShopsDetailVO.map.shop_name, mShopsDetailVO.map.shop_pic);
                boolean isLogin = HxSdkHelper.isLoggedIn(ShopsDetailFragment.this,shop_im_code);
                if(!isLogin){
                    return;
                }
                AppPageDispatchStore.beginChatRoomActivity(getBaseActivity(), shop_im_code);
            }
        });
    }

    @Override
    public void loadData() {
        // Only shows the progress indicator; no request is sent here.
        showProgress();
    }
    /**
     * 关注店铺
     * @param isSuccess
     */
    public void respFollowShop(boolean isSuccess){
        // isSuccess is ignored, and the shop message is fetched again so that the follow state and
        // fan count come from the reply.
        appointer.shopGoodMsg(mShopId);
    }

    /**
     * 店铺商品消息
     *
     * @param vo
     */
    public void respShopGoodMsg(ShopsDetailVO vo) {
        // Stored before the null checks, so a null reply also clears the cached detail that the
        // chat button relies on.
        mShopsDetailVO = vo;

        if (vo == null) {
            return;
        }
        if (vo.map == null) {
            return;
        }
        final ShopsDetailVO.MapBean bean = vo.map;
        if (bean.isFollow) {
            tv_follow_yes.setVisibility(View.VISIBLE);
            tv_follow_no.setVisibility(View.GONE);
        } else {
            tv_follow_yes.setVisibility(View.GONE);
            tv_follow_no.setVisibility(View.VISIBLE);
        }
        tv_user_name.setText(bean.shop_name);
        tv_follow.setText("粉丝数量" + bean.followNum);
        // The listeners are created again on each reply; both check login before sending
        // followShop with mShopId.
        tv_follow_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AccountUtil.getInstance().hasLogin()) {
                    AppPageDispatchStore.beginLogin(getBaseActivity());
                    return;
                }
                //取消关注
                appointer.followShop(mShopId, false);
            }
        });
        tv_follow_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AccountUtil.getInstance().hasLogin()) {
                    AppPageDispatchStore.beginLogin(getBaseActivity());
                    return;
                }
                //关注店铺
                appointer.followShop(mShopId, true);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusListener(EventLoginStatusMessage event) {
        // Login and logout are handled the same way, and any other event type is ignored.
        if (event.getType().equals("login")) {
            loadData();
        } else if (event.getType().equals("logout")) {
            loadData();
        }
    }

    /**
     * Adapter
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {
        public SectionsPagerAdapter(FragmentManager supportFragmentManager) {
            super(supportFragmentManager);
        }

        /**
         * Positions 0 to 2 map to the three tab fragments, each given mShopId; any other position
         * gets an empty fragment.
         */
        @Override
        public Fragment getItem(int position) {
            switch (position) {

                case 0:
                    return ShopsTabOneFragment.newInstance(mShopId);
                case 1:
                    return ShopsTabTwoFragment.newInstance(mShopId);
                case 2:
                    return ShopTabThreeFragment.newInstance(mShopId);
            }
            return AsDemoEmptyFragment.newInstance();
        }

        @Override
        public int getCount() {
            // Must match both the number of radio buttons and the cases handled in getItem.
            return 3;
        }
    }
}
