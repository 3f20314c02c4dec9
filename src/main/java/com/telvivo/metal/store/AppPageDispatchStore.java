/*
 * Static helpers that each build an explicit Intent for one screen of the store app, put the
 * inputs that screen expects under fixed string keys, and start it. The keys and numeric modes
 * ("type", "key_id", "KEY_BEAN", "key_type" and so on) must match what each target reads, and
 * several targets serve more than one mode chosen only by those values. Fragment overloads call
 * startActivityForResult, so the result returns to that fragment's onActivityResult with the given
 * request code. Context overloads just launch and expect nothing back. The class keeps no state of
 * its own; the one shared state it touches is DialogGoodsNumActivity's static listener, which both
 * goods-count overloads overwrite.
 */
package com.telvivo.metal.store;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.telvivo.base.lib.base.BaseModel;
import com.telvivo.metal.store.activity.AccountSafeActivity;
import com.telvivo.metal.store.activity.AddressEditActivity;
import com.telvivo.metal.store.activity.AddressListActivity;
import com.telvivo.metal.store.activity.CardChargeActivity;
import com.telvivo.metal.store.activity.CardDetailActivity;
import com.telvivo.metal.store.activity.CategoryPageActivity;
import com.telvivo.metal.store.activity.ChatMsgActivity;
import com.telvivo.metal.store.activity.ChatRoomActivity;
import com.telvivo.metal.store.activity.ChinaCityListActivity;
import com.telvivo.metal.store.activity.CommentListActivity;
import com.telvivo.metal.store.activity.DialogGoodsNumActivity;
import com.telvivo.metal.store.activity.EvaluateNearActivity;
import com.telvivo.metal.store.activity.GoodsDetailActivity;
import com.telvivo.metal.store.activity.HomeTypeListActivity;
import com.telvivo.metal.store.activity.LoginModuleActivity;
import com.telvivo.metal.store.activity.MineOrderActivity;
import com.telvivo.metal.store.activity.ModifyAccountActivity;
import com.telvivo.metal.store.activity.MoreListActivity;
import com.telvivo.metal.store.activity.NaviShopActivity;
import com.telvivo.metal.store.activity.NavigationActivity;
import com.telvivo.metal.store.activity.OrderConfirmActivity;
import com.telvivo.metal.store.activity.OrderDetailActivity;
import com.telvivo.metal.store.activity.OrderRefundActivity;
import com.telvivo.metal.store.activity.OrderShopConfirmActivity;
import com.telvivo.metal.store.activity.PayTypeActivity;
import com.telvivo.metal.store.activity.PersonalEditActivity;
import com.telvivo.metal.store.activity.PhotoViewActivity;
import com.telvivo.metal.store.activity.ProtocolActivity;
import com.telvivo.metal.store.activity.RefundDetailActivity;
import com.telvivo.metal.store.activity.SearchActivity;
import com.telvivo.metal.store.activity.SearchCardListActivity;
import com.telvivo.metal.store.activity.SearchResultActivity;
import com.telvivo.metal.store.activity.SearchShopGoodActivity;
import com.telvivo.metal.store.activity.SettingActivity;
import com.telvivo.metal.store.activity.ShopAttentionActivity;
import com.telvivo.metal.store.activity.ShopCouponDialogActivity;
import com.telvivo.metal.store.activity.ShopCouponListActivity;
import com.telvivo.metal.store.activity.ShopInfoActivity;
import com.telvivo.metal.store.activity.ShopsDetailActivity;
import com.telvivo.metal.store.activity.TelephoneChargeActivity;
import com.telvivo.metal.store.activity.TelephoneChargeResultActivity;
import com.telvivo.metal.store.activity.UmengPushActivity;
import com.telvivo.metal.store.activity.WayDetailActivity;
import com.telvivo.metal.store.activity.WebviewShowActivity;
import com.telvivo.metal.store.event.DispatchEventBusUtils;
import com.telvivo.metal.store.model.AddressVO;
import com.telvivo.metal.store.model.CouponListVO;
import com.telvivo.metal.store.model.OrderDetailVO;
import com.telvivo.metal.store.model.OrderShopSubmitBean;
import com.telvivo.metal.store.model.OrderSubVO;
import com.telvivo.metal.store.model.OrderSubmitBean;
import com.telvivo.metal.store.model.OrderVO;
import com.telvivo.metal.store.model.PayTypeBean;
import com.telvivo.metal.store.model.WayDetailVO;
import com.telvivo.metal.store.service.PushTokenService;

import java.util.ArrayList;

/**
 * 页面跳转
 */

public class AppPageDispatchStore {

    /** 首页 */
    public static void beginNavigationActivity(Context context){
        // CLEAR_TOP together with SINGLE_TOP finishes every activity above an existing
        // NavigationActivity and hands it this intent through onNewIntent instead of recreating
        // it. The event is posted after startActivity, which only queues the launch, so receivers
        // get it before the home screen resumes.
        Intent intent = new Intent(context, NavigationActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
        DispatchEventBusUtils.sendNavigationHome();
    }

    /** 底部主页 */
    public static void beginMain(Context context){
        Intent intent = new Intent(context,NavigationActivity.class);
        // Unlike beginNavigationActivity, only CLEAR_TOP is set here. With the standard launch
        // mode, an existing NavigationActivity is finished and recreated rather than reused.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**网页*/
    public static void beginWebViewDefault(Context context, String url){
        // The intent is implicit, so the system picks an outside app, such as a browser, rather
        // than WebviewShowActivity. If no installed app handles the URI, startActivity throws
        // ActivityNotFoundException.
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        context.startActivity(intent);
    }

    /**登录*/
    public static void beginLogin(Context context){
        // LoginModuleActivity's mode comes from "type": 0 here for login, 1 in beginRegister and 2
        // in beginForgetPwd. The flags bring an existing login screen forward instead of stacking
        // a second one.
        Intent intent = new Intent(context, LoginModuleActivity.class);
        intent.putExtra("type", 0);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    /**注册*/
    public static void beginRegister(Fragment fragment, int requesCode){
        // The fragment must be attached, because its context builds the intent and its
        // onActivityResult receives the outcome under requesCode.
        Intent intent = new Intent(fragment.getContext(), LoginModuleActivity.class);
        intent.putExtra("type", 1);
        fragment.startActivityForResult(intent,requesCode);
    }

    /**找回密码*/
    public static void beginForgetPwd(Fragment fragment, String phone, int requesCode){
        // The phone number is passed so the screen can start from it. The result comes back to the
        // fragment the same way as in beginRegister.
        Intent intent = new Intent(fragment.getContext(), LoginModuleActivity.class);
        intent.putExtra("type",2);
        intent.putExtra("phone",phone);
        fragment.startActivityForResult(intent,requesCode);
    }

    /**修改登录密码*/
    public static void beginModifyLoginPwd(Context context){
        // ModifyAccountActivity uses "type" 1 for changing the password and 0, in
        // beginModifyLoginPhone, for changing the phone number.
        Intent intent = new Intent(context,ModifyAccountActivity.class);
        intent.putExtra("type",1);
        context.startActivity(intent);
    }

    /**修改登录手机号*/
    public static void beginModifyLoginPhone(Context context){
        Intent intent = new Intent(context,ModifyAccountActivity.class);
        intent.putExtra("type",0);
        context.startActivity(intent);
    }

    /**账号安全设置*/
    public static void beginAccountSafeActivity(Context context){
        Intent intent = new Intent(context,AccountSafeActivity.class);
        context.startActivity(intent);
    }

    /**系统设置*/
    public static void beginSettingActivity(Context context){
        Intent intent = new Intent(context,SettingActivity.class);
        context.startActivity(intent);
    }

    /**收货地址列表*/
    public static void beginAddressListActivity(Context context){
        // No "key_flag" is sent here, so the list opens in its plain mode and nothing is returned.
        Intent intent = new Intent(context,AddressListActivity.class);
        context.startActivity(intent);
    }

    /**收货地址列表*/
    public static void beginAddressListActivity(Fragment fragment,int requestCode){
        // This overload differs from the one above only by key_flag=true and result delivery,
        // which lets AddressListActivity tell the two entries apart. The chosen outcome reaches
        // the fragment under requestCode.
        Intent intent = new Intent(fragment.getContext(),AddressListActivity.class);
        intent.putExtra("key_flag",true);
        fragment.startActivityForResult(intent,requestCode);
    }

    /**收货地址编辑*/
    public static void beginAddressEditActivity(Fragment fragment,int requestCode,AddressVO bean){
        // The address travels under "KEY_BEAN" and the edit outcome returns to the fragment under
        // requestCode.
        Intent intent = new Intent(fragment.getContext(),AddressEditActivity.class);
        intent.putExtra("KEY_BEAN",bean);
        fragment.startActivityForResult(intent,requestCode);
    }

    /**选择地址*/
    public static void beginChinaCityListActivity(Fragment fragment, int requestCode, String key){
        // The caller's key goes under "key_name". The choice made in ChinaCityListActivity comes
        // back through the fragment's onActivityResult.
        Intent intent = new Intent(fragment.getContext(),ChinaCityListActivity.class);
        intent.putExtra("key_name",key);
        fragment.startActivityForResult(intent,requestCode);
    }

    /**分类产品列表*/
    public static void beginCategoryPageActivity(Context context, String key, int pid, int id){
        // The category title and the pid/id pair go to CategoryPageActivity. No "key_shop_id" is
        // put here, so the target reads its own default for that key.
        Intent intent = new Intent(context,CategoryPageActivity.class);
        intent.putExtra("key_title",key);
        intent.putExtra("key_pid",pid);
        intent.putExtra("key_id",id);
        context.startActivity(intent);
    }

    /**店铺分类产品列表*/
    public static void beginCategoryPageActivity(Context context, int shopId, String key, int pid, int id){
        // This is the shop-scoped variant: identical to the overload above except for the added
        // "key_shop_id".
        Intent intent = new Intent(context,CategoryPageActivity.class);
        intent.putExtra("key_shop_id",shopId);
        intent.putExtra("key_title",key);
        intent.putExtra("key_pid",pid);
        intent.putExtra("key_id",id);
        context.startActivity(intent);
    }

    /**周边产品列表*/
    public static void beginNaviShopActivity(Context context){
        Intent intent = new Intent(context,NaviShopActivity.class);
        intent.putExtra("key_flag",true);
        context.startActivity(intent);
    }

    /**首页字段进入*/
    public static void beginHomeTypeListActivity(Context context, String key, int id){
        // The title and id of the tapped home-page entry are passed under the same
        // "key_title"/"key_id" keys that the category screens use.
        Intent intent = new Intent(context,HomeTypeListActivity.class);
        intent.putExtra("key_title",key);
        intent.putExtra("key_id",id);
        context.startActivity(intent);
    }

    /**更多精选*/
    public static void beginChooseListActivity(Context context){
        // MoreListActivity picks its list from "type": 0 here, 1 in beginHotListActivity and 2 in
        // beginQaListActivity.
        Intent intent = new Intent(context,MoreListActivity.class);
        intent.putExtra("type",0);
        context.startActivity(intent);
    }

    /**更多热销*/
    public static void beginHotListActivity(Context context){
        Intent intent = new Intent(context,MoreListActivity.class);
        intent.putExtra("type",1);
        context.startActivity(intent);
    }

    /**
     * This opens the same MoreListActivity with "type" 2, the third mode after the two above.
     */
    public static void beginQaListActivity(Context context){
        Intent intent = new Intent(context,MoreListActivity.class);
        intent.putExtra("type",2);
        context.startActivity(intent);
    }

    /**搜索页面*/
    public static void beginSearchActivity(Context context){
        Intent intent = new Intent(context,SearchActivity.class);
        context.startActivity(intent);
    }

    /**搜索结果页面*/
    public static void beginSearchResultActivity(Context context,String key){
        // The search keyword arrives under "key_name", so the results screen opens on that query.
        Intent intent = new Intent(context,SearchResultActivity.class);
        intent.putExtra("key_name",key);
        context.startActivity(intent);
    }

    /**个人编辑*/
    public static void beginPersonalEditActivity(Context context){
        Intent intent = new Intent(context,PersonalEditActivity.class);
        context.startActivity(intent);
    }

    /**企业编辑*/
    public static void beginCompanyEditActivity(Context context){
        // The same PersonalEditActivity as beginPersonalEditActivity; "company" makes it host the
        // company editor.
        Intent intent = new Intent(context,PersonalEditActivity.class);
        intent.putExtra("company", true);
        context.startActivity(intent);
    }

    /**订单列表*/
    public static void beginMineOrderActivity(Context context,int posiSelected){
        // The tab to select is passed under "key_id", a key that other screens in this class use
        // for entity ids.
        Intent intent = new Intent(context,MineOrderActivity.class);
        intent.putExtra("key_id",posiSelected);
        context.startActivity(intent);
    }

    /**订单确认*/
    public static void beginOrderConfirmActivity(Context context,OrderSubmitBean bean){
        // The whole order submission bean goes under "KEY_BEAN" for the single-order confirm page.
        // beginOrderShopConfirmActivity does the same for orders spanning several shops.
        Intent intent = new Intent(context,OrderConfirmActivity.class);
        intent.putExtra("KEY_BEAN",bean);
        context.startActivity(intent);
    }

    /**多商家确认购物*/
    public static void beginOrderShopConfirmActivity(Context context,OrderShopSubmitBean bean){
        Intent intent = new Intent(context,OrderShopConfirmActivity.class);
        intent.putExtra("KEY_BEAN",bean);
        context.startActivity(intent);
    }

    /**订单支付支付方式选择*/
    public static void beginPayOrderActivity(Context context, PayTypeBean bean){
        // This builds the same intent as beginPayChargeActivity. Whether the payment is for an
        // order or a top-up must therefore be carried inside the PayTypeBean.
        Intent intent = new Intent(context,PayTypeActivity.class);
        intent.putExtra("KEY_BEAN",bean);
        context.startActivity(intent);
    }

    /**充值支付支付方式选择*/
    public static void beginPayChargeActivity(Context context,PayTypeBean bean){
        Intent intent = new Intent(context,PayTypeActivity.class);
        intent.putExtra("KEY_BEAN",bean);
        context.startActivity(intent);
    }

    /** 充值结果 */
    public static void beginTelephoneChargeResultActivity(Context context,int type){
        // The outcome shown is selected by "key_type".
        Intent intent = new Intent(context,TelephoneChargeResultActivity.class);
        intent.putExtra("key_type",type);
        context.startActivity(intent);
    }

    /**订单详情*/
    public static void beginOrderDetailActivity(Context context, int id){
        // Only the order id is passed, so the detail screen works from that id alone.
        Intent intent = new Intent(context,OrderDetailActivity.class);
        intent.putExtra("key_id",id);
        context.startActivity(intent);
    }

    /**订单退款*/
    public static void beginOrderRefundActivity(Context context, int id, OrderSubVO bean){
        // Both the order id and the sub-order bean are passed, so the refund screen gets them from
        // the caller.
        Intent intent = new Intent(context, OrderRefundActivity.class);
        intent.putExtra("key_id", id);
        intent.putExtra("KEY_BEAN", bean);
        context.startActivity(intent);
    }

    /**退款详情*/
    public static void beginRefundDetailActivity(Context context,OrderDetailVO vo,int posi){
        // The full order detail and an index under "key_posi" are sent together. The index
        // presumably selects the entry inside vo, so it should lie within its range.
        Intent intent = new Intent(context,RefundDetailActivity.class);
        intent.putExtra("key_posi",posi);
        intent.putExtra("KEY_BEAN",vo);
        context.startActivity(intent);
    }

    /**图片预览*/
    public static void beginPhotoViewActivity(Context context,int position, ArrayList<String> urls){
        // "position" is the index in urls where the viewer opens. For example, position 2 with
        // three urls opens on the third image.
        Intent intent = new Intent(context, PhotoViewActivity.class);
        intent.putExtra("position", position);
        intent.putStringArrayListExtra("imgs",urls);
        context.startActivity(intent);
    }

    /**
     * This is the single-image form. It wraps key in a one-element list and opens at index 0, e.g.
     * "a.jpg" becomes imgs ["a.jpg"] with position 0.
     */
    public static void beginPhotoViewActivity(Context context, String key) {
        ArrayList<String> list = new ArrayList<>();
        list.add(key);
        Intent intent = new Intent(context, PhotoViewActivity.class);
        intent.putExtra("position", 0);
        intent.putStringArrayListExtra("imgs",list);
        context.startActivity(intent);
    }

    /**html 解析*/
    public static void beginWebviewActivity(Context context, String key){
        // Content goes under "info", while the URL variants below use "url". No "title" is put in
        // this overload.
        Intent intent = new Intent(context,WebviewShowActivity.class);
        intent.putExtra("info",key);
        context.startActivity(intent);
    }

    /**html 解析*/
    public static void beginWebviewActivity(Context context,String title, String key){
        // This is the same as the overload above plus a "title" extra.
        Intent intent = new Intent(context,WebviewShowActivity.class);
        intent.putExtra("info",key);
        intent.putExtra("title",title);
        context.startActivity(intent);
    }

    /**UrlWebview 解析*/
    public static void beginUrlWebviewActivity(Context context,String key){
        // The address goes under "url" instead of "info", so WebviewShowActivity can tell a page
        // address from inline content.
        Intent intent = new Intent(context,WebviewShowActivity.class);
        intent.putExtra("url",key);
        context.startActivity(intent);
    }

    /**UrlWebview 解析*/
    public static void beginUrlWebviewActivity(Context context,String title, String key){
        // This URL variant also carries a "title" extra.
        Intent intent = new Intent(context,WebviewShowActivity.class);
        intent.putExtra("url",key);
        intent.putExtra("title",title);
        context.startActivity(intent);
    }

    /**加入购物车*/
    public static void beginDialogGoodsNumActivity(Fragment fragment,int requestCode ,int num){
        // The chosen count comes back as the result's "key_id", so no earlier caller's listener
        // may get it. The dialog stays in the fragment's task, which a result needs.
        DialogGoodsNumActivity.listener = null;
        Intent intent = new Intent(fragment.getContext(),DialogGoodsNumActivity.class);
        intent.putExtra("key_id",num);
        fragment.startActivityForResult(intent,requestCode);
    }

    /**
     * The listener is stored in a static field shared with the fragment overload, so it stays set
     * until either overload runs again. NEW_TASK allows launching from a non-Activity context; the
     * count and bean are then reported through the listener, not through an activity result.
     */
    public static void beginDialogGoodsNumActivity(Context context, int num, BaseModel bean, DialogGoodsNumActivity.GoodNumDialogListener mListener){
        DialogGoodsNumActivity.listener = mListener;
        Intent intent = new Intent(context,DialogGoodsNumActivity.class);
        intent.putExtra("key_id",num);
        intent.putExtra("KEY_BEAN",bean);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**商品详情*/
    public static void beginGoodsDetailActivity(Context context,int id){
        // Only the goods id is passed under "key_id".
        Intent intent = new Intent(context,GoodsDetailActivity.class);
        intent.putExtra("key_id",id);
        context.startActivity(intent);
    }

    /** 通知存储deviceToken */
    public static void beginPushDeviceTokenUpdateServer(Context context){
        // This starts PushTokenService, not an activity. On newer Android releases, startService
        // throws IllegalStateException if it is called while the app is in the background.
        Intent intent = new Intent(context, PushTokenService.class);
        context.startService(intent);
    }

    /** 推送通知页: UmengPushActivity routes the click, or sends a guest to log in. */
    public static void beginUmengMessageActivity(Context context){
        // NEW_TASK is required when context is not an Activity, such as a push callback's context;
        // without it startActivity throws.
        Intent intent = new Intent(context, UmengPushActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** 商家详情*/
    public static void beginShopsDetailActivity(Context context,int id){
        // The shop id is passed under "key_id", as in beginSearchShopGoodActivity and
        // beginShopInfoActivity.
        Intent intent = new Intent(context,ShopsDetailActivity.class);
        intent.putExtra("key_id",id);
        context.startActivity(intent);
    }

    /** 商家商品搜索*/
    public static void beginSearchShopGoodActivity(Context context,int id){
        Intent intent = new Intent(context,SearchShopGoodActivity.class);
        intent.putExtra("key_id",id);
        context.startActivity(intent);
    }

    /** 商家简介*/
    public static void beginShopInfoActivity(Context context,int id){
        Intent intent = new Intent(context,ShopInfoActivity.class);
        intent.putExtra("key_id",id);
        context.startActivity(intent);
    }

    /** 关注的店铺*/
    public static void beginShopAttentionActivity(Context context){
        // No extras are sent, so the screen loads the followed shops by itself.
        Intent intent = new Intent(context,ShopAttentionActivity.class);
        context.startActivity(intent);
    }

    /**优惠券列表*/
    public static void beginShopCouponListActivity(Context context){
        Intent intent = new Intent(context,ShopCouponListActivity.class);
        context.startActivity(intent);
    }

    /**
     * The top-up screen starts without any input from the caller. The three card screens below do
     * the same.
     */
    public static void beginTelephoneChargeActivity(Context context){
        Intent intent = new Intent(context,TelephoneChargeActivity.class);
        context.startActivity(intent);
    }

    public static void beginSearchCardListActivity(Context context){
        Intent intent = new Intent(context,SearchCardListActivity.class);
        context.startActivity(intent);
    }

    public static void beginCardDetailActivity(Context context){
        Intent intent = new Intent(context,CardDetailActivity.class);
        context.startActivity(intent);
    }

    public static void beginCardChargeActivity(Context context){
        Intent intent = new Intent(context,CardChargeActivity.class);
        context.startActivity(intent);
    }

    /**
     * The order to evaluate is passed whole under "KEY_BEAN".
     */
    public static void beginEvaluateNearActivity(Context context,OrderVO order){
        Intent intent = new Intent(context,EvaluateNearActivity.class);
        intent.putExtra("KEY_BEAN", order);
        context.startActivity(intent);
    }

    /**
     * The coupon list, the order price under "key_price" and the shop id under "key_id" go to the
     * coupon picker. The chosen coupon returns to the fragment under requestCode.
     */
    public static void beginShopCouponDialogActivity(Fragment fragment, int requestCode, CouponListVO bean, double price, int shopId){
        Intent intent = new Intent(fragment.getContext(),ShopCouponDialogActivity.class);
        intent.putExtra("KEY_BEAN",bean);
        intent.putExtra("key_price",price);
        intent.putExtra("key_id",shopId);
        fragment.startActivityForResult(intent,requestCode);
    }

    /** 评论 */
    public static void beginCommentListActivity(Context context,int goodId){
        // The goods id is sent under "key_id", so comments load for that one item.
        Intent intent = new Intent(context,CommentListActivity.class);
        intent.putExtra("key_id",goodId);
        context.startActivity(intent);
    }

    /** 用户协议*/
    public static void beginProtocolUser(Context context){
        // ProtocolActivity shows the user agreement for "key_type" 1 and the privacy list for 2,
        // in beginProtocolPrivacy.
        Intent intent = new Intent(context,ProtocolActivity.class);
        intent.putExtra("key_type",1);
        context.startActivity(intent);
    }

    /** 隐私清单*/
    public static void beginProtocolPrivacy(Context context) {
        Intent intent = new Intent(context,ProtocolActivity.class);
        intent.putExtra("key_type",2);
        context.startActivity(intent);
    }

    /**查询物流*/
    public static void beginWayDetailActivity(Context context, WayDetailVO vo){
        // The logistics data is handed over whole under "KEY_BEAN".
        Intent intent = new Intent(context,WayDetailActivity.class);
        intent.putExtra("KEY_BEAN",vo);
        context.startActivity(intent);
    }

    public static void beginChatRoomActivity(Context context, String businessUserId){
        // TextUtils.isEmpty is true for null or "", so a missing merchant id opens nothing and the
        // call returns silently.
        if(TextUtils.isEmpty(businessUserId)){
            return;
        }
        Intent intent = new Intent(context, ChatRoomActivity.class);
        // The id is lower-cased before sending, e.g. "Shop01" becomes "shop01", so the chat screen
        // always receives a lower-case id.
        intent.putExtra("userId", businessUserId.toLowerCase());
        // 1: single chat
        intent.putExtra("chatType", 1);
        context.startActivity(intent);
    }

    public static void beginChatMsgActivity(Context context){
        // The message list opens without extras.
        Intent intent = new Intent(context, ChatMsgActivity.class);
        context.startActivity(intent);
    }
}
