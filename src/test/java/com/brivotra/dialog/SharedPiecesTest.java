/*
 * Exercises shared dialogs, request objects and picture viewers in isolation, each owned by a
 * plain Activity built in setUp. Request objects go through HttpApi to a StubServer and come back
 * on a main-looper handler, which send() waits for. Dialogs are driven by clicking their views and
 * checked through callbacks, the clipboard or the record of shares.
 */
package com.brivotra.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.brivotra.activity.ImageViewPagerActivity;
import com.brivotra.activity.ViewPagerActivity;
import com.brivotra.dialog.info.CallBackDialog;
import com.brivotra.entity.ImagePageBean;
import com.brivotra.entity.WfxImgsBean;
import com.mocuz.daganyu.R;
import com.obnomex.groupon.view.MyDialog;
import com.obnomex.usecenter.view.MyListViewPopupView;
import com.pridaLio.HttpApi;
import com.pridaLio.Info;
import com.pridania.bbs.activity.ImageActivity;
import com.pridania.bbs.info.Bbs_miscInfo;
import com.pridania.focus.info.CollectCanceInfo;
import com.pridania.focus.info.CollectInfo;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SharedPiecesTest {
	private static final String SPACECP = "bbs.example/mocuz/index.php?mod=spacecp";
	private StubServer server;
	private Activity screen;

	@Before
	public void setUp() throws Exception {
		server = StubServer.start();
		screen = Robolectric.buildActivity(Activity.class).setup().get();
	}

	/**
	 * Sends one request object and returns the Info carried by the first message posted back. It
	 * polls about five seconds; if no message arrives, got.get(0) throws rather than returning
	 * null.
	 */
	private Info send(Info info) throws Exception {
		final List<Message> got = new ArrayList<Message>();
		HttpApi.getInstance().doActionWithMsg(info, new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// The looper recycles a message once handleMessage returns, so a copy is kept
				// instead of the original.
				got.add(Message.obtain(msg));
			}
		}, 1);
		for (int i = 0; i < 100 && got.isEmpty(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return (Info) got.get(0).obj;
	}

	@Test
	public void theShareSheetHandsThePostToTheChosenTargetOrCopiesTheLink() {
		Share_Dialog sheet = new Share_Dialog(screen, R.style.dialog_2);
		sheet.setBbsData();
		sheet.shareUtils.shareTitile = "赣榆新闻";
		sheet.shareUtils.shareNeiRong = "海边的早晨";
		sheet.shareUtils.shareLink = "http://bbs.example/t/12";
		GridView targets = (GridView) sheet.findViewById(R.id.mygrid_one);
		// The first grid holds five targets; position 1 is expected to share to WEIXIN with the
		// title and link set above.
		assertEquals(5, targets.getAdapter().getCount());
		targets.performItemClick(null, 1, 1);
		// Shares are recorded in order on UMSocialService.shared, so the last one is this click's.
		UMSocialService.SharedRecord shared = UMSocialService.shared.get(UMSocialService.shared.size() - 1);
		assertEquals(SHARE_MEDIA.WEIXIN, shared.platform);
		assertEquals("赣榆新闻", shared.title);
		assertEquals("http://bbs.example/t/12", shared.link);
		assertFalse(sheet.isShowing());

		Share_Dialog again = new Share_Dialog(screen, R.style.dialog_2);
		again.setBbsData();
		again.shareUtils.shareLink = "http://bbs.example/t/13";
		((GridView) again.findViewById(R.id.mygrid_two)).performItemClick(null, 1, 1);
		ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("http://bbs.example/t/13", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
	}

	@Test
	public void collectAndUncollectReachTheServerAndBringItsMessage() throws Exception {
		server.answer(SPACECP, "{\"errcode\":0,\"errmsg\":\"收藏成功\",\"status\":\"1\"}");
		CollectInfo collect = new CollectInfo();
		collect.setTid(12);
		collect.setAuth("auth1");
		// getMessage() must return the reply's errmsg.
		assertEquals("收藏成功", send(collect).getMessage());
		StubServer.Request sent = server.received(SPACECP).get(0);
		assertEquals(12, sent.params.getInt("id"));
		assertEquals("thread", sent.params.getString("type"));

		// Answering the same path again replaces the reply for later requests; even with errcode 1
		// the errmsg still comes back as the message.
		server.answer(SPACECP, "{\"errcode\":1,\"errmsg\":\"您没有收藏该帖子\"}");
		CollectCanceInfo cancel = new CollectCanceInfo();
		cancel.setTid(12);
		assertEquals("您没有收藏该帖子", send(cancel).getMessage());
		// The second spacecp request is get(1); uncollect is told apart by op=delete.
		assertEquals("delete", server.received(SPACECP).get(1).params.getString("op"));
	}

	@Test
	public void aReportGoesWithItsReasonAndItsOutcomeComesBack() throws Exception {
		server.answer("bbs.example/mocuz/index.php?mod=forum_misc", "{\"errcode\":0,\"errmsg\":\"举报成功\"}");
		// The reason passed here travels as the message parameter.
		Bbs_miscInfo report = new Bbs_miscInfo(12, 2, "营销诈骗", "auth1");
		assertEquals(0, ((Bbs_miscInfo) send(report)).code);
		StubServer.Request sent = server.received("bbs.example/mocuz/index.php?mod=forum_misc").get(0);
		assertEquals("report", sent.params.getString("action"));
		assertEquals("营销诈骗", sent.params.getString("message"));

		server.answer("bbs.example/mocuz/index.php?mod=forum_misc", "{\"errcode\":1,\"errmsg\":\"您已经举报过了\"}");
		Info refused = send(new Bbs_miscInfo(12, 2, "其他理由", "auth1"));
		// code mirrors errcode, and on refusal errmsg carries the server's text.
		assertEquals(1, ((Bbs_miscInfo) refused).code);
		assertEquals("您已经举报过了", ((Bbs_miscInfo) refused).errmsg);
	}

	@Test
	public void thePictureViewersOpenAtTheChosenPictureAndSwipe() {
		ArrayList<ImagePageBean> pages = new ArrayList<ImagePageBean>();
		for (String url : Arrays.asList("http://bbs.example/1.jpg", "http://bbs.example/2.jpg", "http://bbs.example/3.jpg")) {
			ImagePageBean page = new ImagePageBean();
			page.setImgUrl(url);
			pages.add(page);
		}
		// ibs holds the pages and select the index to open at.
		Intent intent = new Intent(screen, ImageViewPagerActivity.class).putExtra("ibs", pages).putExtra("select", 1);
		ImageViewPagerActivity viewer = Robolectric.buildActivity(ImageViewPagerActivity.class, intent).setup().get();
		ViewPager pager = (ViewPager) viewer.findViewById(R.id.pager);
		assertEquals(1, pager.getCurrentItem());
		// The label counts from one: index 1 of 3 reads (2/3).
		assertEquals("(2/3)", ((TextView) pager.getChildAt(1).findViewById(R.id.count)).getText().toString());
		pager.setCurrentItem(2);
		assertEquals(2, pager.getCurrentItem());

		ArrayList<WfxImgsBean> biu = new ArrayList<WfxImgsBean>();
		biu.add(new WfxImgsBean());
		biu.add(new WfxImgsBean());
		ViewPagerActivity wfx = Robolectric.buildActivity(ViewPagerActivity.class,
				new Intent(screen, ViewPagerActivity.class).putExtra("ibs", biu).putExtra("select", 1)).setup().get();
		assertEquals(1, ((ViewPager) wfx.findViewById(R.id.pager)).getCurrentItem());

		// ImageActivity takes its settings inside a Bundle under "bundle": the URL list, the start
		// position and the current URL.
		Bundle bundle = new Bundle();
		bundle.putStringArrayList("content", new ArrayList<String>(Arrays.asList("http://bbs.example/a.jpg", "http://bbs.example/b.jpg")));
		bundle.putInt("position", 1);
		bundle.putString("url", "http://bbs.example/b.jpg");
		ImageActivity post = Robolectric.buildActivity(ImageActivity.class, new Intent(screen, ImageActivity.class).putExtra("bundle", bundle)).setup().get();
		assertEquals(1, ((ViewPager) post.findViewById(R.id.pager)).getCurrentItem());
	}

	@Test
	public void theBoardPasswordDialogHandsTheTypedPasswordOrNothing() {
		final List<String> got = new ArrayList<String>();
		CallBackDialog caller = new CallBackDialog() {
			@Override
			public void yes_btn(String msg) {
				got.add(msg);
			}

			@Override
			public void no_btn(String msg) {
				got.add("取消:" + msg);
			}
		};
		UpdateBbs_Dialog dialog = new UpdateBbs_Dialog(screen, R.style.dialog);
		dialog.setCallBackDialog(caller);
		((EditText) dialog.findViewById(R.id.musicName)).setText(" 1234 ");
		dialog.findViewById(R.id.ye_btn).performClick();
		UpdateBbs_Dialog cancelled = new UpdateBbs_Dialog(screen, R.style.dialog);
		cancelled.setCallBackDialog(caller);
		// Cancelling passes an empty string to no_btn, recorded as "取消:".
		cancelled.findViewById(R.id.no_btn).performClick();
		assertEquals(Arrays.asList("1234", "取消:"), got);
	}

	@Test
	public void aListChoiceAndAConfirmationReachTheCaller() {
		final List<String> got = new ArrayList<String>();
		MyListViewPopupView reasons = new MyListViewPopupView(screen, "请选择退款原因", new String[] { "买多了", "不想要了" },
				new MyListViewPopupView.OnDlgItemOnClickListener() {
					@Override
					public void onDlgItemOnClick(int position, String itemStr) {
						// Position and item text are joined, so picking index 1 records "1不想要了".
						got.add(position + itemStr);
					}
				});
		reasons.show();
		((ListView) reasons.findViewById(R.id.mlp_lv_list)).performItemClick(null, 1, 1);
		// Picking an item also dismisses the popup.
		assertFalse(reasons.isShowing());
		MyDialog confirm = new MyDialog(screen, "提示", "是否拨打商家电话", "确定", "取消");
		// A listener set for the ok button's id runs when that button is clicked.
		confirm.setOnClickListener(R.id.ds_btn_okBtn, v -> got.add("确定"));
		confirm.show();
		confirm.findViewById(R.id.ds_btn_okBtn).performClick();
		assertEquals(Arrays.asList("1不想要了", "确定"), got);
	}
}
