package com.brivotra.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.brivotra.activity.piclist.SelectImgActivity;
import com.brivotra.fragment.BiuFeedTest;
import com.mocuz.daganyu.R;
import com.obnomex.usecenter.acty.View_info_login;
import com.obnomex.usecenter.item.UserItem;
import com.pridania.app.AppApplication;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;

import javax.imageio.ImageIO;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class BiuPostTest {
	static final String SEND = "forum.example/mocuz/index.php?mod=newthread";

	static File picture(File f) throws Exception {
		f.getParentFile().mkdirs();
		ImageIO.write(new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB), "jpg", f);
		return f;
	}

	/** Opens the add-picture sheet and taps one of its buttons; gives back what that started. */
	static Intent addPicture(WfxSendActivity a, int button) {
		((GridView) a.findViewById(R.id.myhorlist)).performItemClick(null, ((GridView) a.findViewById(R.id.myhorlist)).getAdapter().getCount() - 1, 0);
		PopupWindow sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		sheet.getContentView().findViewById(button).performClick();
		return shadowOf(a).getNextStartedActivity();
	}

	/** Post from the feed's camera icon: sign-in first, text, type, pictures from the gallery and the camera, a voice note; the feed reloads. */
	@Test
	public void postingFromTheFeed() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		BiuFeedTest feed = new BiuFeedTest();
		feed.openTab(BiuFeedTest.page(1, BiuFeedTest.post("11", "早上好", 1)));
		feed.sent(1);
		AppApplication.setUserItem(null);
		feed.tab.getView().findViewById(R.id.tb_im_right).performClick();
		ActivityController<WfxSendActivity> c = Robolectric.buildActivity(WfxSendActivity.class, shadowOf(feed.host).getNextStartedActivity()).setup();
		WfxSendActivity a = c.get();
		c.windowFocusChanged(true);
		RadioButton type = (RadioButton) ((ViewGroup) ((ViewGroup) a.findViewById(R.id.container)).getChildAt(0)).getChildAt(0);
		assertEquals("美食", type.getText().toString()); assertTrue(type.isChecked());
		EditText text = (EditText) a.findViewById(R.id.myEdit);
		shadowOf(a).setCurrentFocus(text);
		text.setText(new String(new char[140]).replace('\0', '好'));
		assertEquals("已达上限140字", ShadowToast.getTextOfLatestToast());
		text.setText("海边日出:)");
		a.findViewById(R.id.tv_send).performClick();
		assertEquals(View_info_login.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		UserItem me = new UserItem(); me.setUid("7"); me.setUsername("我"); me.setAuth("AU"); AppApplication.setUserItem(me);

		Intent pick = addPicture(a, R.id.item_popupwindows_Photo);
		assertEquals(6, pick.getIntExtra("maxFileNum", 0));
		SelectImgActivity.listf.add(picture(File.createTempFile("gal1", ".jpg")));
		SelectImgActivity.listf.add(picture(File.createTempFile("gal2", ".jpg")));
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, null);
		GridView pics = (GridView) a.findViewById(R.id.myhorlist);
		BiuFeedTest.idle(() -> pics.getAdapter().getCount() == 3);
		Intent camera = addPicture(a, R.id.item_popupwindows_camera);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		picture(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
		shadowOf(a).receiveResult(camera, Activity.RESULT_OK, null);
		BiuFeedTest.idle(() -> pics.getAdapter().getCount() == 4);
		assertEquals(3, WfxSendActivity.drrList.size());

		a.findViewById(R.id.say_btn).performClick();
		Field name = WfxSendActivity.class.getDeclaredField("fileAudioName"); name.setAccessible(true);
		File voice = new File((String) name.get(a));
		java.nio.file.Files.write(voice.toPath(), new byte[] { 1, 2, 3 });
		ShadowDialog.getLatestDialog().findViewById(R.id.sayEnd).performClick();
		assertEquals(View.VISIBLE, a.findViewById(R.id.luyin_layout).getVisibility());
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
		a.findViewById(R.id.playmusic).performClick();
		assertTrue(a.myVideoView.isPlaying());
		a.findViewById(R.id.del_btn).performClick();
		assertFalse(voice.exists()); assertEquals(View.GONE, a.findViewById(R.id.luyin_layout).getVisibility());

		feed.server.answer(SEND, "{\"errcode\":\"0\",\"errmsg\":\"\"}");
		a.findViewById(R.id.tv_send).performClick();
		BiuFeedTest.idle(() -> a.isFinishing());
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		StubServer.Request r = feed.server.received(SEND).get(0);
		assertEquals("海边日出:)", r.params.getString("message")); assertEquals("3", r.params.getString("typeid"));
		assertEquals("2", r.params.getString("fid")); assertEquals("AU", r.params.getString("auth")); assertEquals("3", r.params.getString("numsize"));
		assertEquals(3, r.files.size());
		feed.hostController.pause().resume();
		assertEquals(1, feed.sent(2).getInt("page"));
	}
}
