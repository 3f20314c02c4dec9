/*
 * Shows the account tab of the store app: avatar, nickname, counts per order state, followed-shop
 * and coupon totals, and an unread-message dot, plus entry points to the screens behind them. Each
 * onResume reads the login state from AccountUtil; when logged out it blanks the header, and when
 * logged in it asks the appointer for fresh info and paints the cached avatar and nickname at
 * once. respUserInfoBean stores a bean it is given in AccountUtil and then redraws everything from
 * that cache. EventBus delivers logout and unread-count events on the main thread while the
 * fragment exists, and most click handlers send a logged-out user to login first.
 */
package com.telvivo.metal.store.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvivo.base.lib.base.BaseDialog;
import com.telvivo.base.lib.base.BaseFragment;
import com.telvivo.base.lib.dialog.MessageTwoAlertDialog;
import com.telvivo.base.lib.event.EventLoginStatusMessage;
import com.telvivo.base.lib.impl.OnLoginClickListener;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.metal.store.AppPageDispatchStore;
import com.telvivo.metal.store.R;
import com.telvivo.metal.store.easemob.HxSdkHelper;
import com.telvivo.metal.store.event.EventEasemobUnread;
import com.telvivo.metal.store.fragment.appointer.NaviMineAppointer;
import com.telvivo.metal.store.model.UserInfoBean;
import com.telvivo.metal.store.utils.AccountUtil;
import com.telvivo.metal.store.utils.ImageDisplayUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NaviMineFragment extends BaseFragment{
    private ImageView cimg_head;
    private TextView tv_null;
    private TextView tv_nickname;
    /**
     * Each order-state badge is INVISIBLE while its count is zero, so it keeps its layout space
     * without showing a "0".
     */
    private TextView tv_dfh_count;
    private TextView tv_dsh_count;
    private TextView tv_thtk_count;
    private TextView tv_pingj_count;
    private TextView tv_dfk_count;
    private TextView tv_guanzu;
    private TextView tv_youhuijuan;
    private ImageView iv_mine_msg_hint;

    /**
     * Written only by respUserInfoBean; the display code reads the AccountUtil cache instead of
     * this field.
     */
    private UserInfoBean mUserInfoBean;

    /**
     * Built when the fragment object is created and given this fragment, so it exists before any
     * lifecycle callback runs.
     */
    private NaviMineAppointer appointer= new NaviMineAppointer(this);

    public static NaviMineFragment newInstance(){
        return new NaviMineFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lasts from onCreate to onDestroy, longer than the view, so the subscriber
        // methods below can only be delivered within that span.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The two checks are separate ifs on the same hasLogin call, so exactly one branch runs
        // for a given login state.
        if(!AccountUtil.getInstance().hasLogin()){
            resetMsg();
        }
        if(AccountUtil.getInstance().hasLogin()){
            // The cached avatar and nickname are drawn right after the request is made; the badge
            // and total counts change only when updatePersonInfo runs.
            appointer.my_info();
            UserInfoBean userInfoBean = AccountUtil.getInstance().getUserInfo();
            if (null != userInfoBean) {
                ImageDisplayUtil.displayAvatarFormUrl(userInfoBean.headPic,cimg_head);
                tv_nickname.setText(userInfoBean.nickname);
            }

        }
    }

    /**
     * Puts the view back to the logged-out look: the avatar is cleared with resource 0, the
     * nickname becomes the login prompt, all five badges are hidden and both totals read "0".
     * updatePersonInfo's null-cache path uses the same avatar and prompt but leaves the badges
     * unchanged.
     */
    private void resetMsg(){
        cimg_head.setImageResource(0);
        tv_nickname.setText("立即登录");
        tv_dfk_count.setVisibility(View.INVISIBLE);
        tv_dfh_count.setVisibility(View.INVISIBLE);
        tv_dsh_count.setVisibility(View.INVISIBLE);
        tv_thtk_count.setVisibility(View.INVISIBLE);
        tv_pingj_count.setVisibility(View.INVISIBLE);
        tv_guanzu.setText("0");
        tv_youhuijuan.setText("0");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated without attaching it to the parent and then passed to the base
        // implementation as the container argument; the view returned is whatever that base call
        // gives back.
        container = (ViewGroup) inflater.inflate(R.layout.store_fragment_navi_mine, container, false);

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Left empty; the data refresh runs from onResume instead.
     */
    @Override
    public void loadData() {

    }

    @Override
    protected void initView(View view) {
        iv_mine_msg_hint = Views.find(view,R.id.mine_msg_hint);
        tv_dfk_count = Views.find(view,R.id.tv_dfk_count);
        // Every badge starts hidden, so no count from the layout shows before updatePersonInfo has
        // run.
        tv_dfk_count.setVisibility(View.INVISIBLE);
        tv_dfh_count = Views.find(view,R.id.tv_dfh_count);
        tv_dfh_count.setVisibility(View.INVISIBLE);
        tv_dsh_count = Views.find(view,R.id.tv_dsh_count);
        tv_dsh_count.setVisibility(View.INVISIBLE);
        tv_thtk_count = Views.find(view,R.id.tv_thtk_count);
        tv_thtk_count.setVisibility(View.INVISIBLE);
        tv_pingj_count = Views.find(view,R.id.tv_pingj_count);
        tv_pingj_count.setVisibility(View.INVISIBLE);
        cimg_head = Views.find(view, R.id.cimg_head);
        tv_nickname = Views.find(view, R.id.tv_nickname);
        tv_guanzu = Views.find(view, R.id.tv_guanzu);
        tv_youhuijuan = Views.find(view, R.id.tv_youhuijuan);

        // The message entry needs two gates in order: a logged-out user goes to login, and if
        // HxSdkHelper.isLoggedIn returns false the click stops there; only when both pass does the
        // chat list open.
        Views.find(view, R.id.mine_msg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!AccountUtil.getInstance().hasLogin()){
                    AppPageDispatchStore.beginLogin(getBaseActivity());
                    return ;
                }
                if(!HxSdkHelper.isLoggedIn(NaviMineFragment.this,null)){
                   return;
                }
                AppPageDispatchStore.beginChatMsgActivity(getBaseActivity());
            }
        });

        // Unlike the order entries, tapping the header while logged out goes to login directly,
        // with no snackbar.
        Views.find(view, R.id.ll_head).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AccountUtil.getInstance().hasLogin()) {
                    AppPageDispatchStore.beginLogin(getBaseActivity());
                    return;
                }
                // A user_type of 2, or no cached user info yet, opens the personal profile editor;
                // every other value opens the company editor.
                UserInfoBean userInfoBean = AccountUtil.getInstance().getUserInfo();
                if(userInfoBean == null || userInfoBean.user_type == 2){
                    AppPageDispatchStore.beginPersonalEditActivity(getBaseActivity());
                } else {
                    AppPageDispatchStore.beginCompanyEditActivity(getBaseActivity());
                }
            }
        });

        // Order entries show a snackbar whose login action opens the login screen rather than
        // leaving the page. The number passed is the tab to open: 0 for all orders here.
        Views.find(view, R.id.tv_all_order).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AccountUtil.getInstance().hasLogin()) {
                    showUnLoginSnackbar(new OnLoginClickListener() {
                        @Override
                        public void onClickLogin() {
                            AppPageDispatchStore.beginLogin(getBaseActivity());
                        }
                    });
                    return;
                }
                AppPageDispatchStore.beginMineOrderActivity(getBaseActivity(),0);
            }
        });

        // Opens the order list at tab 1, the entry whose badge shows pay_order.
        Views.find(view, R.id.tv_dfk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AccountUtil.getInstance().hasLogin()) {
                    showUnLoginSnackbar(new OnLoginClickListener() {
                        @Override
                        public void onClickLogin() {
                            AppPageDispatchStore.beginLogin(getBaseActivity());
                        }
                    });
                    return;
                }
                AppPageDispatchStore.beginMineOrderActivity(getBaseActivity(),1);
            }
        });

        // Opens tab 2, the entry whose badge shows send_order.
        Views.find(view, R.id.tv_dfh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AccountUtil.getInstance().hasLogin()) {
                    showUnLoginSnackbar(new OnLoginClickListener() {
                        @Override
                        public void onClickLogin() {
                            AppPageDispatchStore.beginLogin(getBaseActivity());
                        }
                    });
                    return;
                }
                AppPageDispatchStore.beginMineOrderActivity(getBaseActivity(),2);
            }
        });

        // Opens tab 3, the entry whose badge shows get_order.
        Views.find(view, R.id.tv_dsh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AccountUtil.getInstance().hasLogin()) {
                    showUnLoginSnackbar(new OnLoginClickListener() {
                        @Override
                        public void onClickLogin() {
                            AppPageDispatchStore.beginLogin(getBaseActivity());
                        }
                    });
                    return;
                }
                AppPageDispatchStore.beginMineOrderActivity(getBaseActivity(),3);
            }
        });
        // Opens tab 4, the entry whose badge shows comment_order.
        Views.find(view, R.id.tv_pingj).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AccountUtil.getInstance().hasLogin()) {
                    showUnLoginSnackbar(new OnLoginClickListener() {
                        @Override
                        public void onClickLogin() {
                            AppPageDispatchStore.beginLogin(getBaseActivity());
                        }
                    });
                    return;
                }
                AppPageDispatchStore.beginMineOrderActivity(getBaseActivity(),4);
            }
        });
        // Opens tab 5, the entry whose badge shows apply_order; the numbering follows the tab
        // index, not the order of the setup code.
        Views.find(view, R.id.tv_thtk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AccountUtil.getInstance().hasLogin()) {
                    showUnLoginSnackbar(new OnLoginClickListener() {
                        @Override
                        public void onClickLogin() {
                            AppPageDispatchStore.beginLogin(getBaseActivity());
                        }
                    });
                    return;
                }
                AppPageDispatchStore.beginMineOrderActivity(getBaseActivity(),5);
            }
        });

        Views.find(view, R.id.ll_addr_mgr).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AccountUtil.getInstance().hasLogin()) {
                    showUnLoginSnackbar(new OnLoginClickListener() {
                        @Override
                        public void onClickLogin() {
                            AppPageDispatchStore.beginLogin(getBaseActivity());
                        }
                    });
                    return;
                }
                AppPageDispatchStore.beginAddressListActivity(getBaseActivity());
            }
        });
        // Settings is the only entry here that opens without any login check.
        Views.find(view, R.id.ll_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               AppPageDispatchStore.beginSettingActivity(getBaseActivity());
            }
        });
        Views.find(view, R.id.ll_shop_guanzu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AccountUtil.getInstance().hasLogin()) {
                    showUnLoginSnackbar(new OnLoginClickListener() {
                        @Override
                        public void onClickLogin() {
                            AppPageDispatchStore.beginLogin(getBaseActivity());
                        }
                    });
                    return;
                }
                AppPageDispatchStore.beginShopAttentionActivity(getBaseActivity());
            }
        });
        Views.find(view, R.id.ll_youhuijuan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AccountUtil.getInstance().hasLogin()) {
                    showUnLoginSnackbar(new OnLoginClickListener() {
                        @Override
                        public void onClickLogin() {
                            AppPageDispatchStore.beginLogin(getBaseActivity());
                        }
                    });
                    return;
                }
                AppPageDispatchStore.beginShopCouponListActivity(getBaseActivity());
            }
        });
    }

    /**
     * The title and button text are set in the show listener because the dialog's views can only
     * be found once it is displayed. The dialog is added through the child fragment manager with a
     * null tag.
     */
    public void showAuthDialog(){
        final MessageTwoAlertDialog dialog = new MessageTwoAlertDialog();
        dialog.setOnShowListener(new BaseDialog.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                Dialog dialog = (Dialog) dialogInterface;
                TextView tv_title = Views.find(dialog, R.id.tv_title);
                tv_title.setText("您还未未进行实名认证，请先进行实名认证！");
                Button ok_btn = Views.find(dialog, R.id.ok_btn);
                ok_btn.setText("去认证");
            }
        });
        dialog.setOnClickListener(new BaseDialog.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, View view, int which) {
                switch (view.getId()) {
                    case R.id.ok_btn:

                        break;
                    default:
                        break;
                }
            }
        });
        dialog.show(getChildFragmentManager(), null);
    }

    /**
     * A null bean is ignored, so the previous cache and display remain.
     */
    public void respUserInfoBean(UserInfoBean bean){
        if(bean != null){
            mUserInfoBean = bean;
            AccountUtil.getInstance().setUserInfo(bean);
            updatePersonInfo();
        }
    }

    /**
     * Draws from the AccountUtil cache rather than from any argument, so respUserInfoBean must
     * store the bean before calling this. With no cached user, only the avatar and nickname reset;
     * the badges keep whatever they last showed.
     */
    public void updatePersonInfo(){
        UserInfoBean bean = AccountUtil.getInstance().getUserInfo();

        if (null == bean) {
            cimg_head.setImageResource(0);
            tv_nickname.setText("立即登录");
            return;
        }

        ImageDisplayUtil.displayAvatarFormUrl(bean.headPic,cimg_head);
        tv_nickname.setText(bean.nickname);


        // A badge's visibility and text are both set from the same count: pay_order 3 makes the
        // badge visible with "3", while 0 sets the text to "0" but hides it. Joining with "" turns
        // the int into a string, because TextView.setText(int) would treat the number as a string
        // resource id.
        tv_dfk_count.setVisibility(bean.pay_order==0 ? View.INVISIBLE : View.VISIBLE);
        tv_dfk_count.setText(""+bean.pay_order);
        tv_dfh_count.setVisibility(bean.send_order==0 ? View.INVISIBLE : View.VISIBLE);
        tv_dfh_count.setText(""+bean.send_order);
        tv_dsh_count.setVisibility(bean.get_order==0 ? View.INVISIBLE : View.VISIBLE);
        tv_dsh_count.setText(""+bean.get_order);
        tv_thtk_count.setVisibility(bean.apply_order==0 ? View.INVISIBLE : View.VISIBLE);
        tv_thtk_count.setText(""+bean.apply_order);
        tv_pingj_count.setVisibility(bean.comment_order==0 ? View.INVISIBLE : View.VISIBLE);
        tv_pingj_count.setText(""+bean.comment_order);
        // The followed-shop and coupon totals have no visibility rule and show even when zero.
        tv_guanzu.setText(""+bean.followShopNum);
        tv_youhuijuan.setText(""+bean.couponNum);

    }

    public void setLoginStateLayout(boolean status){

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusListener(EventLoginStatusMessage loginStatusMessage) {
        // A "login" message takes no action here; the view refreshes from onResume instead.
        // "logout" first drops the cached user and then puts the view back to its logged-out
        // state.
        if (loginStatusMessage.getType().equals("login")) {

        } else if (loginStatusMessage.getType().equals("logout")) {
            AccountUtil.getInstance().clearUserCache();
            resetMsg();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusListener(EventEasemobUnread eventUnread) {
        if (eventUnread.getType().equals("unread")) {
            // The payload is cast to int, so it must arrive as an Integer; any count above zero
            // shows the dot, and zero or a negative count hides it.
            int count = (int) eventUnread.getObject();
            iv_mine_msg_hint.setVisibility(count > 0 ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
