/*
 * Static helpers that wrap app-wide notifications as event objects and post them on the default
 * greenrobot EventBus, so any subscriber registered for that event type receives them. Each event
 * carries a string tag naming the action. Some also carry a payload set through setObject: a
 * search string, a WeChat pay response, a push message or an unread count. Senders never hold a
 * reference to the receiving screens.
 */
package com.telvivo.metal.store.event;

import com.telvivo.base.lib.event.BaseDispatchEventBus;
import com.telvivo.metal.store.model.PushMessageBean;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import org.greenrobot.eventbus.EventBus;

public class DispatchEventBusUtils extends BaseDispatchEventBus {

	// 首页
	public static void sendNaviHomeTabMainReload() {
	}

	public static void sendMsgBindBankcartSuccess() {

	}

	
	/**
	 * 商城-刷新
	 */
	public static void sendNaviShopReload() {
		// The receiver tells actions apart by the "reload" tag string.
		EventBus.getDefault().post(new EventNaviShopFragment("reload"));
	}

	/**
	 * 切换到首页
	 */
	public static void sendNavigationHome() {
		EventBus.getDefault().post(new EventNavigationFragment("switchHome"));
	}

	/**
	 * 订单列表、订单详情-刷新
	 */
	public static void sendOrderListReload() {
		EventBus.getDefault().post(new EventOrderListFragment("reload"));
		// Two separate event types are posted, so the list screen and the detail screen each get
		// their own reload.
		EventBus.getDefault().post(new EventOrderDetailFragment("reload"));
	}

	public static void sendCategoryListSearch(String search) {
		EventCategoryListFragment ev = new EventCategoryListFragment("search");
		// The search text travels as the event's object payload.
		ev.setObject(search);
		EventBus.getDefault().post(ev);
	}
	/**重新加载支付状态【微信】*/
	public static void sendMsg_wx_pay_result(BaseResp baseResp) {
		EventPayTypeFragment ev = new EventPayTypeFragment("wxBaseResp");
		// The WeChat SDK response is forwarded as is, for the payment screen to interpret.
		ev.setObject(baseResp);
		EventBus.getDefault().post(ev);
	}

	/**推送的透传消息*/
	public static void sendUmengPushMessage(PushMessageBean message) {
		EventUmengPushMessage ev = new EventUmengPushMessage("UmengMessageHandler");
		ev.setObject(message);
		EventBus.getDefault().post(ev);
	}

	/**未读的消息*/
	public static void sendEasemobUnread(int unreadCount) {
		EventEasemobUnread ev = new EventEasemobUnread("unread");
		// The int count is boxed to an Integer when stored as the payload.
		ev.setObject(unreadCount);
		EventBus.getDefault().post(ev);
	}
}
