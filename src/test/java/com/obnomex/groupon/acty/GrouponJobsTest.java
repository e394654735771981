/*
 * Drives the group-buying screens as a user would, using Robolectric activities and a stub server
 * that answers each route with fixed JSON and records every request's parameters. Tests click
 * views, capture the next started activity with next, and launch that intent as the following
 * screen. They check both what each screen shows and which parameters it sent. The covered paths
 * are: home to category with filter, sort and paging; product detail to call, share, comments,
 * details and packages; buying with attribute checks; order submission; payment; and lottery
 * numbers.
 */
package com.obnomex.groupon.acty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.mocuz.daganyu.R;
import com.obnomex.groupon.view.LabelView;
import com.obnomex.usecenter.item.UserItem;
import com.pridania.app.AppApplication;
import com.umeng.socialize.controller.UMSocialService;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class GrouponJobsTest {
	/**
	 * Route prefix shared by every group-buying request; each test appends the mod and code parts
	 * it stubs.
	 */
	static final String G = "shop.example/tuan/index.php?mod=";
	/**
	 * The three %s placeholders are filled in order with the product type, product_status and
	 * attr_list. The status "4" yields the 立即抢购 button and "3" the 立即抽奖 button. The single tc
	 * entry (id 6) is the package that the package test switches to.
	 */
	static final String PRODUCT = "{\"code\":\"0\",\"res\":{\"id\":\"5\",\"type\":\"%s\",\"name\":\"火锅套餐\",\"intro\":\"四人餐\",\"url\":\"u\",\"link\":\"http://shop.example/p/5\","
			+ "\"img_list\":[\"http://shop.example/1.jpg\"],\"nowprice\":\"10\",\"price\":\"20\",\"product_status\":\"%s\",\"sells_count\":\"8\",\"time_remain\":\"90000\","
			+ "\"comment_average\":\"4.5\",\"comment_count\":\"2\",\"show_seller\":\"1\",\"sellername\":\"老王火锅\",\"selleraddress\":\"青口\",\"sellerphone\":\"0518123\","
			+ "\"content\":\"鸭血\",\"cue\":\"<p>须知</p>\",\"attr_list\":%s,\"tc\":[{\"id\":\"6\",\"name\":\"双人餐\"}],"
			+ "\"recent_list\":[{\"username\":\"小李\",\"score\":\"5\",\"content\":\"好吃\"}]}}";
	/**
	 * Two attribute groups: the required 口味 group, with 微辣 at +0 and 特辣 at +2, and the optional 礼盒
	 * group with one +15 option. None of them is bound to the quantity.
	 */
	static final String ATTRS = "[{\"id\":\"3\",\"name\":\"口味\",\"required\":\"true\",\"attrs\":[{\"id\":\"31\",\"name\":\"微辣\",\"price_moves\":\"0\",\"binding\":\"false\"},"
			+ "{\"id\":\"32\",\"name\":\"特辣\",\"price_moves\":\"2\",\"binding\":\"false\"}]},{\"id\":\"4\",\"name\":\"礼盒\",\"required\":\"false\",\"attrs\":[{\"id\":\"41\",\"name\":\"礼盒装\",\"price_moves\":\"15\",\"binding\":\"false\"}]}]";
	StubServer server;

	@Before
	public void setUp() throws Exception {
		// Each test gets a fresh stub server and a logged-in AppApplication user whose ttauth is
		// "TT".
		server = StubServer.start();
		UserItem u = new UserItem();
		u.setTtauth("TT");
		AppApplication.setUserItem(u);
	}

	/**
	 * Polls up to 100 times, 30 ms apart, idling the main looper each round. It idles once more
	 * after the loop so that callbacks posted just as the condition came true have run before the
	 * caller asserts.
	 */
	void waitFor(java.util.function.BooleanSupplier c) throws Exception {
		for (int i = 0; i < 100 && !c.getAsBoolean(); i++) { Thread.sleep(30); shadowOf(Looper.getMainLooper()).idle(); }
		shadowOf(Looper.getMainLooper()).idle();
	}

	String text(Activity a, int id) { return ((TextView) a.findViewById(id)).getText().toString(); }

	/**
	 * Waits until the activity has started another one, then takes that intent off the shadow's
	 * queue, so each started activity is returned only once.
	 */
	Intent next(Activity a) throws Exception {
		waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		return shadowOf(a).getNextStartedActivity();
	}

	/**
	 * Measures and lays out the list at 480 by 2000 first so that its rows exist, then clicks a
	 * freshly created row view at the given position.
	 */
	void click(ListView lv, int position) {
		lv.measure(0, 0); lv.layout(0, 0, 480, 2000);
		lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, position);
	}

	/**
	 * Stubs GetProductInfo with the filled-in PRODUCT and opens the detail page for id 5. It
	 * returns only after the product name is shown, so callers can assert on a fully loaded page.
	 */
	GrouponDetailsActy detail(String type, String status, String attrs) throws Exception {
		server.answer(G + "index&code=GetProductInfo", String.format(PRODUCT, type, status, attrs));
		GrouponDetailsActy a = Robolectric.buildActivity(GrouponDetailsActy.class, new Intent().putExtra("id", 5)).setup().get();
		waitFor(() -> text(a, R.id.agd_tv_productName).equals("火锅套餐"));
		return a;
	}

	@Test
	public void theHomeShowsAdvertsAndCatalogsWhichOpenAFilteredSortedPagedCategory() throws Exception {
		// The four adverts adl, adrt, adcb and adrb should produce four children in the advert
		// row; the first shows the title 美食节.
		server.answer(G + "index&code=GetTuanCenter", "{\"code\":\"0\",\"res\":{\"mocuzindextop\":{\"adl\":{\"title\":\"美食节\"},\"adrt\":{\"title\":\"b\"},\"adcb\":{\"title\":\"c\"},\"adrb\":{\"title\":\"d\"}},"
				+ "\"catalog\":[{\"flag\":\"food\",\"name\":\"美食\"}]}}");
		StringBuilder ten = new StringBuilder("{\"code\":\"0\",\"res\":[");
		// Builds ten products with ids 1 to 10, so list position 2 maps to id 3, and each page
		// fills ten rows.
		for (int i = 1; i <= 10; i++) ten.append(i > 1 ? "," : "").append("{\"id\":\"").append(i).append("\",\"name\":\"商品").append(i).append("\",\"nowprice\":\"9\"}");
		server.answer(G + "index&code=GetProductList", ten + "]}");
		server.answer(G + "index&code=GetCatalogList", "{\"code\":\"0\",\"res\":[{\"flag\":\"food\",\"name\":\"美食\"},{\"flag\":\"play\",\"name\":\"娱乐\"}]}");
		GrouponIndexActy home = Robolectric.buildActivity(GrouponIndexActy.class).setup().get();
		LinearLayout ads = (LinearLayout) home.findViewById(R.id.gi_ll_ads);
		waitFor(() -> ads.getChildCount() == 4);
		assertEquals("美食节", ((TextView) ads.getChildAt(0)).getText().toString());
		AdapterView<?> grid = (AdapterView<?>) home.findViewById(R.id.gi_gv_catalog);
		grid.performItemClick(null, 0, 0);
		Intent i = next(home);
		assertEquals(GrouponCategoryActy.class.getName(), i.getComponent().getClassName());
		assertEquals("food", i.getStringExtra("catalog_flag"));
		// Clicking home list row 2 must open the product with id 3.
		click((ListView) home.findViewById(R.id.gi_lv_products), 2);
		assertEquals(3, next(home).getIntExtra("id", 0));

		// Request counts are measured from n, because the home page has already fetched products.
		// The category page then sends four more: the first load, the filter click, the sort click
		// and the next page.
		int n = server.received(G + "index&code=GetProductList").size();
		GrouponCategoryActy cat = Robolectric.buildActivity(GrouponCategoryActy.class, i).setup().get();
		LinearLayout filter = (LinearLayout) cat.findViewById(R.id.gc_ll_filter);
		waitFor(() -> filter.getChildCount() == 2 && server.received(G + "index&code=GetProductList").size() == n + 1);
		// The second filter child matches the second catalog, play.
		filter.getChildAt(1).performClick();
		waitFor(() -> server.received(G + "index&code=GetProductList").size() == n + 2);
		((LinearLayout) cat.findViewById(R.id.gc_ll_sort)).getChildAt(1).performClick();
		ListView lv = (ListView) cat.findViewById(R.id.gc_lv_list);
		waitFor(() -> server.received(G + "index&code=GetProductList").size() == n + 3);
		Thread.sleep(200);
		// Ten products plus one extra row make 11 entries. Clicking the row at index 10 asks for
		// page 2, and the repeated ten items bring the count to 21.
		waitFor(() -> lv.getAdapter().getCount() == 11);
		lv.getAdapter().getView(10, null, lv).performClick();
		waitFor(() -> server.received(G + "index&code=GetProductList").size() == n + 4);
		// Index n + 3 is the fourth category request, the page-2 load, and it must still carry the
		// chosen filter and sort.
		JSONObject p = server.received(G + "index&code=GetProductList").get(n + 3).params;
		assertEquals("play", p.getString("catalog_flag"));
		assertEquals("price", p.getString("sort"));
		assertEquals(2, p.getInt("page"));
		waitFor(() -> lv.getAdapter().getCount() == 21);
		click(lv, 12);
		assertEquals(GrouponDetailsActy.class.getName(), next(cat).getComponent().getClassName());
	}

	@Test
	public void theDetailShowsTheProductAndLeadsToCallShareCommentsDetailsAndPackages() throws Exception {
		server.answer(G + "index&code=GetCommentList", "{\"code\":\"0\",\"res\":[{\"username\":\"小张\",\"score\":\"4\",\"content\":\"不错\"}]}");
		// A coupon with status 4 and an empty attribute list is loaded. The page should show 8人已购
		// from sells_count, and a 剩余 countdown from time_remain.
		GrouponDetailsActy a = detail("coupon", "4", "[]");
		assertEquals("8人已购", text(a, R.id.agd_tv_boughtNum));
		assertEquals("老王火锅", text(a, R.id.agd_tv_businessName));
		assertEquals("立即抢购", ((Button) a.findViewById(R.id.igb_btn_buyNow)).getText().toString());
		assertTrue(text(a, R.id.agd_tv_time).startsWith("剩余"));
		assertEquals(1, ((ListView) a.findViewById(R.id.igd_lv_commentLV)).getAdapter().getCount());

		// Confirming the phone dialog starts ACTION_CALL with the seller's number taken from
		// sellerphone.
		a.findViewById(R.id.agd_tv_phone).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.ds_btn_okBtn).performClick();
		Intent call = next(a);
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:0518123", call.getDataString());

		// The share dialog's first grid item shares the product name followed directly by its
		// link.
		a.findViewById(R.id.tb_im_right).performClick();
		ViewGroup grid = (ViewGroup) ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(android.R.id.content);
		((AdapterView<?>) grid.getChildAt(0)).performItemClick(null, 0, 0);
		assertEquals("火锅套餐http://shop.example/p/5", UMSocialService.shared.get(UMSocialService.shared.size() - 1).text);

		// The all-comments screen receives comment_average 4.5 as its score and requests comments
		// for product id 5.
		a.findViewById(R.id.agd_ll_moreComment).performClick();
		Intent all = next(a);
		assertEquals(4.5f, all.getFloatExtra("score", 0), 0.01);
		GrouponCommentsActy c = Robolectric.buildActivity(GrouponCommentsActy.class, all).setup().get();
		ListView clv = (ListView) c.findViewById(R.id.gcs_lv_list);
		waitFor(() -> clv.getAdapter().getCount() > 1);
		assertTrue(((TextView) clv.getAdapter().getView(0, null, clv)).getText().toString().contains("不错"));
		assertEquals(5, server.received(G + "index&code=GetCommentList").get(0).params.getInt("id"));

		a.findViewById(R.id.agd_ll_imageTextDetails).performClick();
		ImageTextDetailsActy d = Robolectric.buildActivity(ImageTextDetailsActy.class, next(a)).setup().get();
		assertEquals("鸭血", text(d, R.id.itd_tv_content));

		// The stub is swapped to a product named 双人餐 before the package is picked. The page's
		// reload after the result therefore shows the new name and asks for id 6, the tc entry's
		// id. Result code 18 is passed back unchanged through receiveResult.
		a.findViewById(R.id.agd_include_package).performClick();
		Intent pk = next(a);
		PackageChooseActy p = Robolectric.buildActivity(PackageChooseActy.class, pk).setup().get();
		server.answer(G + "index&code=GetProductInfo", String.format(PRODUCT, "coupon", "4", "[]").replace("火锅套餐", "双人餐"));
		click((ListView) p.findViewById(R.id.pc_lv_list), 0);
		assertEquals(18, shadowOf(p).getResultCode());
		shadowOf(a).receiveResult(pk, shadowOf(p).getResultCode(), shadowOf(p).getResultIntent());
		waitFor(() -> server.received(G + "index&code=GetProductInfo").size() == 2);
		assertEquals(6, server.received(G + "index&code=GetProductInfo").get(1).params.getInt("id"));
		waitFor(() -> text(a, R.id.agd_tv_productName).equals("双人餐"));
		assertEquals(1, ((ListView) a.findViewById(R.id.igd_lv_commentLV)).getAdapter().getCount());
	}

	@Test
	public void aProductWithoutPicturesShowsItsDetails() throws Exception {
		// Replaces img_list with an empty array, so the detail page must still load with no
		// picture.
		server.answer(G + "index&code=GetProductInfo", String.format(PRODUCT, "coupon", "4", "[]").replace("[\"http://shop.example/1.jpg\"]", "[]"));
		GrouponDetailsActy a = Robolectric.buildActivity(GrouponDetailsActy.class, new Intent().putExtra("id", 5)).setup().get();
		waitFor(() -> text(a, R.id.agd_tv_productName).equals("火锅套餐"));
		assertEquals("8人已购", text(a, R.id.agd_tv_boughtNum));
	}

	@Test
	public void buyingAProductWithoutAnAttributeListOpensTheOrder() throws Exception {
		server.answer(G + "order&code=buy", "{\"code\":\"0\",\"res\":{\"phone\":\"13800000000\"}}");
		// The literal "null" puts a JSON null into attr_list; the buy button must then skip the
		// attribute popup and go straight to the order screen.
		GrouponDetailsActy a = detail("coupon", "4", "null");
		a.findViewById(R.id.igb_btn_buyNow).performClick();
		Intent i = next(a);
		assertEquals(SubmitOrderActy.class.getName(), i.getComponent().getClassName());
	}

	@Test
	public void buyingChecksTheAttributesAndSubmitsTheOrderWithAddressAndDelivery() throws Exception {
		// The default_address with aid 2 here must be the address the order screen sends with its
		// express-list request.
		server.answer(G + "order&code=buy", "{\"code\":\"0\",\"res\":{\"phone\":\"13800000000\",\"default_address\":{\"aid\":\"2\",\"name\":\"张三\"}}}");
		server.answer(G + "user&code=GetUserAddressList", "{\"code\":\"0\",\"res\":[{\"aid\":\"1\",\"name\":\"李四\"},{\"aid\":\"2\",\"name\":\"张三\"}]}");
		server.answer(G + "order&code=expresslist", "{\"code\":\"0\",\"res\":[{\"id\":\"7\",\"name\":\"顺丰\",\"price\":\"5\"}]}");
		server.answer(G + "order&code=post_order", "{\"code\":\"0\",\"msg\":\"ok\",\"res\":{\"order_id\":\"900\"}}");
		GrouponDetailsActy a = detail("stuff", "4", ATTRS);
		a.findViewById(R.id.igb_btn_buyNow).performClick();
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		View pop = ShadowDialog.getLatestDialog().findViewById(R.id.vpp_btn_sure).getRootView();
		// Confirming before a required option is chosen is refused with the toast 请选择口味.
		pop.findViewById(R.id.vpp_btn_sure).performClick();
		assertEquals("请选择口味", ShadowToast.getTextOfLatestToast());
		LabelView labels = (LabelView) ((ViewGroup) pop.findViewById(R.id.vpp_ll_attr1)).getChildAt(0);
		// Choosing 特辣, at index 1, gives 10 + 2 = ￥12.0. Raising the quantity to 2 gives 2 × 10 +
		// 2 = ￥22.0.
		labels.getTextViews().get(1).performClick();
		assertEquals("￥12.0", ((TextView) pop.findViewById(R.id.vpp_tv_price_buying)).getText().toString());
		pop.findViewById(R.id.vpp_iv_add).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("￥22.0", ((TextView) pop.findViewById(R.id.vpp_tv_price_buying)).getText().toString());// 不绑定数量的加价只算一次
		pop.findViewById(R.id.vpp_btn_sure).performClick();
		Intent i = next(a);
		assertEquals(SubmitOrderActy.class.getName(), i.getComponent().getClassName());

		SubmitOrderActy s = Robolectric.buildActivity(SubmitOrderActy.class, i).setup().get();
		ListView express = (ListView) s.findViewById(R.id.so_lv_express);
		waitFor(() -> express.getAdapter() != null);
		assertEquals(2, server.received(G + "order&code=expresslist").get(0).params.getInt("aid"));
		// Choosing the one express option, priced 5, adds it to the goods: 22 + 5 = ￥27.0.
		click(express, 0);
		assertEquals("总价：￥27.0", text(s, R.id.so_tv_total));
		((TextView) s.findViewById(R.id.so_et_message)).setText("晚上送");
		s.findViewById(R.id.so_btn_submit).performClick();
		Intent pay = next(s);
		assertEquals("900", pay.getStringExtra("order_id"));
		JSONObject p = server.received(G + "order&code=post_order").get(0).params;
		// The posted order must carry quantity 2, express id 7, the typed message, and only the
		// chosen attribute, keyed by group 3 and option 32.
		assertEquals(2, p.getInt("num_buys"));
		assertEquals(7, p.getInt("express_id"));
		assertEquals("晚上送", p.getString("extmsg"));
		assertEquals("{\"cat_f_3_32\":\"3:32\"}", p.getJSONObject("attrs").toString());// 没选的礼盒不写
	}

	@Test
	public void payingFromTheBalanceSucceedsAndAnOutsidePaymentStaysUnpaid() throws Exception {
		// The stub offers two payment methods, balance first and then alipay, with a balance of
		// 100 and a total of 29.
		server.answer(G + "order&code=choose_pay", "{\"code\":\"0\",\"res\":{\"orderid\":\"900\",\"productname\":\"火锅套餐\",\"productprice\":\"10\",\"productnum\":\"2\","
				+ "\"extmsg\":\"\",\"totalprice\":\"29\",\"me_money\":\"100\",\"is_countdown\":\"0\",\"producttype\":\"coupon\","
				+ "\"paymentlist\":[{\"code\":\"self\",\"name\":\"余额支付\"},{\"code\":\"alipay\",\"name\":\"支付宝\"}]}}");
		server.answer(G + "index&code=pay_success", "{\"code\":\"0\",\"msg\":\"ok\"}");
		Intent in = new Intent().putExtra("order_id", "900");
		ConfirmOrderActy c = Robolectric.buildActivity(ConfirmOrderActy.class, in).setup().get();
		waitFor(() -> text(c, R.id.co_tv_total).equals("总价：￥29"));
		assertEquals("900", server.received(G + "order&code=choose_pay").get(0).params.getString("order_id"));
		// Paying without choosing a method uses the balance. The test expects the screen to
		// finish, a 支付成功 toast, and exactly one pay_success call.
		c.findViewById(R.id.co_btn_pay).performClick();
		waitFor(() -> c.isFinishing());
		assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
		assertEquals(1, server.received(G + "index&code=pay_success").size());

		// A second screen for the same order first checks that the balance row shows the amount,
		// then picks alipay at row 1. The PayTask records an order string containing 900, and the
		// screen reports 支付未完成.
		ConfirmOrderActy c2 = Robolectric.buildActivity(ConfirmOrderActy.class, in).setup().get();
		ListView lv = (ListView) c2.findViewById(R.id.co_lv_payment);
		waitFor(() -> lv.getAdapter() != null);
		assertEquals("余额支付（余额￥100）", lv.getAdapter().getItem(0).toString());
		click(lv, 1);
		c2.findViewById(R.id.co_btn_pay).performClick();
		waitFor(() -> "支付未完成".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("支付未完成", ShadowToast.getTextOfLatestToast());
		assertTrue(PayTask.orders.get(PayTask.orders.size() - 1).contains("900"));
	}

	@Test
	public void aLotteryProductShowsMyNumbers() throws Exception {
		server.answer(G + "order&code=buy", "{\"code\":\"0\",\"res\":{\"phone\":\"13800000000\"}}");
		server.answer(G + "user&code=prize_info", "{\"code\":\"0\",\"res\":{\"is_open\":\"1\",\"open_number\":\"1003\",\"numbers\":[{\"number\":\"1001\"},{\"number\":\"1003\"}]}}");
		// Status "3" turns the buy button into 立即抽奖, which opens the lottery screen instead of the
		// order screen.
		GrouponDetailsActy a = detail("coupon", "3", "[]");
		assertEquals("立即抽奖", ((Button) a.findViewById(R.id.igb_btn_buyNow)).getText().toString());
		a.findViewById(R.id.igb_btn_buyNow).performClick();
		JoinLotteryActy j = Robolectric.buildActivity(JoinLotteryActy.class, next(a)).setup().get();
		// The drawn number 1003 is shown, both of the user's numbers are listed, and prize_info is
		// asked with pid 5.
		waitFor(() -> text(j, R.id.jl_tv_open).equals("中奖号码：1003"));
		assertEquals(2, ((ListView) j.findViewById(R.id.jl_lv_numbers)).getAdapter().getCount());
		assertEquals("5", server.received(G + "user&code=prize_info").get(0).params.getString("pid"));
	}
}
