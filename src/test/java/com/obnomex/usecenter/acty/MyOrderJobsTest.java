/*
 * Drives one order from the personal center through the order list and the order details screen.
 * On that screen it requests a refund, confirms delivery and posts a review, then checks what the
 * list shows when details returns. Every route the screens call is answered before they start, and
 * each step reads back the params recorded for that route. Screens started for a result are built
 * from the captured intent, and their results are handed back with receiveResult, so the test
 * itself carries data between activities.
 */
package com.obnomex.usecenter.acty;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.mocuz.daganyu.R;
import com.obnomex.groupon.acty.GrouponCommentPublicActy;
import com.obnomex.groupon.acty.OrderDetailsActy;
import com.obnomex.usecenter.item.UserItem;
import com.pridania.app.AppApplication;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MyOrderJobsTest {
	/**
	 * Route prefix; module and action follow mod=, as in user&code=order_list.
	 */
	static final String G = "shop.example/tuan/index.php?mod=";
	StubServer server;

	/**
	 * Each test gets a fresh stub server and a user holding only a ttauth token, installed before
	 * any activity is built.
	 */
	@Before
	public void setUp() throws Exception {
		server = StubServer.start();
		UserItem u = new UserItem();
		u.setTtauth("TT");
		AppApplication.setUserItem(u);
	}

	/**
	 * Polls at most 100 times, sleeping 30 ms and draining the main looper each round, so it waits
	 * about three seconds at most. It never fails on timeout and leaves that to the next
	 * assertion. The last idle runs work posted after the condition turned true.
	 */
	void waitFor(java.util.function.BooleanSupplier c) throws Exception {
		for (int i = 0; i < 100 && !c.getAsBoolean(); i++) { Thread.sleep(30); shadowOf(Looper.getMainLooper()).idle(); }
		shadowOf(Looper.getMainLooper()).idle();
	}

	String text(android.app.Activity a, int id) { return ((TextView) a.findViewById(id)).getText().toString(); }

	@Test
	public void anOrderIsRefundedConfirmedAndReviewedAndTheListShowsTheNewStatus() throws Exception {
		server.answer(G + "user&code=order_list", "{\"code\":\"0\",\"res\":[{\"orderid\":\"900\",\"productname\":\"火锅套餐\",\"totalprice\":\"29\",\"process\":\"WAIT_BUYER_CONFIRM_GOODS\",\"comment\":\"0\"}]}");
		server.answer(G + "user&code=order_info", "{\"code\":\"0\",\"res\":{\"productid\":\"5\",\"productname\":\"火锅套餐\",\"productnum\":\"2\",\"totalprice\":\"29\",\"orderid\":\"900\","
				+ "\"buytime\":\"1400000000\",\"is_refund\":\"1\",\"comment\":\"0\",\"status\":\"1\",\"process\":\"WAIT_BUYER_CONFIRM_GOODS\",\"producttype\":\"coupon\"}}");
		server.answer(G + "order&code=post_refund", "{\"code\":\"0\",\"msg\":\"已提交\"}");
		server.answer(G + "order&code=trade_confirm", "{\"code\":\"0\",\"msg\":\"已确认\"}");
		server.answer(G + "user&code=post_comment", "{\"code\":\"0\",\"msg\":\"评价成功\"}");
		// 个人中心的“我的订单”一行
		com.brivotra.activity.PersonInfo_PersonalActivity center = Robolectric.buildActivity(com.brivotra.activity.PersonInfo_PersonalActivity.class).setup().get();
		center.findViewById(R.id.personal_ll_myorder).performClick();
		Intent mine = shadowOf(center).getNextStartedActivity();
		assertEquals(MyOrderActy.class.getName(), mine.getComponent().getClassName());
		MyOrderActy list = Robolectric.buildActivity(MyOrderActy.class, mine).setup().get();
		ListView lv = (ListView) list.findViewById(R.id.mo_lv_list);
		waitFor(() -> lv.getAdapter().getCount() > 1);
		// Rows are plain strings of name, price and status joined by tabs; the
		// WAIT_BUYER_CONFIRM_GOODS process shows as the awaiting-receipt label.
		assertEquals("火锅套餐\t￥29\t待收货", lv.getAdapter().getItem(0));
		lv.performItemClick(null, 0, 0);
		// Details is started for a result, and this intent is reused at the end to feed that
		// result back to the list.
		Intent open = shadowOf(list).getNextStartedActivityForResult().intent;
		OrderDetailsActy d = Robolectric.buildActivity(OrderDetailsActy.class, open).setup().get();
		waitFor(() -> "确认收货".equals(text(d, R.id.aod_btn_oprea)));
		// order_info gets the id under orderid, while trade_confirm and post_comment below are
		// checked under order_id.
		assertEquals("900", server.received(G + "user&code=order_info").get(0).params.getString("orderid"));

		d.findViewById(R.id.aod_btn_oprea2).performClick();
		// The refund button opens a dialog of reasons; position 1 is expected to send the reason
		// text checked below.
		ListView reasons = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.mlp_lv_list);
		reasons.performItemClick(null, 1, 1);
		waitFor(() -> "已申请退款".equals(text(d, R.id.aod_tv_orderStatus)));
		assertEquals("计划有变，没时间消费", server.received(G + "order&code=post_refund").get(0).params.getString("reason"));

		d.findViewById(R.id.aod_btn_oprea).performClick();
		waitFor(() -> "待评价".equals(text(d, R.id.aod_tv_orderStatus)));
		assertEquals("900", server.received(G + "order&code=trade_confirm").get(0).params.getString("order_id"));

		d.findViewById(R.id.aod_ll_comment).performClick();
		Intent review = shadowOf(d).getNextStartedActivityForResult().intent;
		GrouponCommentPublicActy c = Robolectric.buildActivity(GrouponCommentPublicActy.class, review).setup().get();
		((RatingBar) c.findViewById(R.id.gcp_rb_score)).setRating(4);
		((TextView) c.findViewById(R.id.gcp_et_content)).setText("很好");
		c.findViewById(R.id.gcp_btn_submit).performClick();
		waitFor(() -> c.isFinishing());
		JSONObject p = server.received(G + "user&code=post_comment").get(0).params;
		assertEquals("900", p.getString("order_id"));
		// A rating of 4 is sent as a number and compared with a 0.01 tolerance.
		assertEquals(4.0, p.getDouble("score"), 0.01);
		// Passing the review screen's result to details is expected to switch its status to
		// reviewed without another request.
		shadowOf(d).receiveResult(review, shadowOf(c).getResultCode(), shadowOf(c).getResultIntent());
		assertEquals("已评价", text(d, R.id.aod_tv_orderStatus));

		d.findViewById(R.id.tb_tv_back).performClick();
		// The list's first row is expected to show the refund-requested status here, not the
		// reviewed one.
		shadowOf(list).receiveResult(open, shadowOf(d).getResultCode(), shadowOf(d).getResultIntent());
		assertEquals("火锅套餐\t￥29\t已申请退款", lv.getAdapter().getItem(0));
	}
}
