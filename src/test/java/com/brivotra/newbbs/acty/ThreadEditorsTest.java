/*
 * Robolectric tests for the thread editors and the picture picker. The editors covered are
 * NewBbs_newthread for replies, new threads and edits, Bbs_newthread_YangGuang, and DelActivity
 * for quick replies. Each test gets a fresh StubServer and a user with auth AUTH1. It answers the
 * addresses the screen will call, fills and clicks views, waits with idle until the screen
 * finishes, then checks what the server recorded. The extras choose what NewBbs_newthread does
 * here: tid and pid make a reply, fid a new thread, and efid, etid and epid an edit. Gallery
 * serves a fixed cursor under the MediaStore authority so that SelectImgActivity lists temp PNG
 * files.
 */
package com.brivotra.newbbs.acty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import com.brivotra.activity.piclist.SelectImgActivity;
import java.awt.image.BufferedImage;
import java.io.File;
import javax.imageio.ImageIO;
import org.robolectric.shadows.ShadowContentResolver;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import com.gitonway.lee.niftymodaldialogeffects.lib.NiftyDialogBuilder;
import com.mocuz.daganyu.R;
import com.obnomex.usecenter.item.UserItem;
import com.pridania.app.AppApplication;
import com.pridania.bbs.activity.PhotoActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ThreadEditorsTest {
	StubServer server;
	@Before
	public void setUp() throws Exception { server = StubServer.start(); UserItem u = new UserItem(); u.setAuth("AUTH1"); AppApplication.setUserItem(u); }
	/**
	 * Up to 300 rounds of 50 ms, about 15 s, draining the main looper each round. It stops early
	 * once done holds and never fails by itself.
	 */
	void idle(java.util.function.BooleanSupplier done) throws Exception { for (int i = 0; i < 300 && !done.getAsBoolean(); i++) { Thread.sleep(50); shadowOf(Looper.getMainLooper()).idle(); } }

	@Test
	public void replyingSendsTheTextAndHandsItBack() throws Exception {
		server.answer("bbs.example/mocuz/index.php?mod=newreply", "{\"errcode\":\"0\",\"errmsg\":\"回复成功了\"}");
		// tid 12 and pid 34 make this a reply to thread 12.
		Intent in = new Intent(RuntimeEnvironment.getApplication(), NewBbs_newthread.class).putExtra("tid", "12").putExtra("pid", "34").putExtra("titile", "T");
		NewBbs_newthread a = Robolectric.buildActivity(NewBbs_newthread.class, in).setup().get();
		((EditText) a.findViewById(R.id.newBbs_ed)).setText("好帖");
		shadowOf(a).setCurrentFocus(a.findViewById(R.id.newBbs_ed));
		// ivu_tv_right is the title-bar send button in each editor tested here.
		a.findViewById(R.id.ivu_tv_right).performClick();
		idle(() -> a.isFinishing());
		assertTrue(a.isFinishing());
		// The typed text is handed back as the content extra of the result, and the request
		// carries tid 12.
		assertEquals("好帖", shadowOf(a).getResultIntent().getStringExtra("content"));
		assertEquals("12", server.received("bbs.example/mocuz/index.php?mod=newreply").get(0).params.getString("tid"));
	}

	@Test
	public void postingANewThreadSendsTheFormAndRefusesAMissingType() throws Exception {
		// Types are required and there is one, id 5. The empty sortid still leads to the
		// option-form request answered below.
		server.answer("bbs.example/mocuz/index.php?mod=post", "{\"errcode\":0,\"threadtypes\":{\"required\":\"true\",\"sortid\":\"\",\"types\":[{\"id\":5,\"name\":\"求助\"}]}}");
		// Three options: a required text, a select whose choices nest by dotted keys, and a
		// checkbox. Each becomes one child of submitInfo_ly, hence the wait for 3.
		server.answer("bbs.example/mocuz/index.php?mod=forum_post", "{\"errcode\":0,\"optionlist\":[{\"type\":\"text\",\"required\":\"1\",\"title\":\"电话\",\"identifier\":\"tel\"},{\"type\":\"select\",\"required\":\"0\",\"title\":\"区域\",\"identifier\":\"area\",\"rules\":{\"choices\":[\"1=城区\",\"1.1=东区\",\"1.1.1=东一\",\"1.1.1.1=东一甲\",\"1.2=西区\",\"2=乡镇\"]}},{\"type\":\"checkbox\",\"required\":\"0\",\"title\":\"配套\",\"identifier\":\"pt\",\"rules\":{\"choices\":[\"水\",\"电\"]}}]}");
		server.answer("bbs.example/mocuz/index.php?mod=newthread", "{\"errcode\":0,\"errmsg\":\"发帖成功啦\"}");
		Intent in = new Intent(RuntimeEnvironment.getApplication(), NewBbs_newthread.class).putExtra("fid", 7);
		NewBbs_newthread a = Robolectric.buildActivity(NewBbs_newthread.class, in).setup().get();
		LinearLayout form = (LinearLayout) a.findViewById(R.id.submitInfo_ly);
		idle(() -> form.getChildCount() == 3);
		assertEquals(3, form.getChildCount());
		((EditText) a.findViewById(R.id.newBbs_title_ed)).setText("标题");
		((EditText) a.findViewById(R.id.newBbs_ed)).setText("内容");
		shadowOf(a).setCurrentFocus(a.findViewById(R.id.newBbs_ed));
		// Sending before a type is chosen is refused with this toast.
		a.findViewById(R.id.ivu_tv_right).performClick();
		assertEquals("亲!请选择分类!", ShadowToast.getTextOfLatestToast());
		// The type dialog's sure button confirms its default, which is the only type.
		a.findViewById(R.id.newBbs_chose_type_ly).performClick();
		NiftyDialogBuilder d = NiftyDialogBuilder.getInstance(a);
		d.findViewById(R.id.sure).performClick();
		assertEquals("求助", ((TextView) a.findViewById(R.id.newBbs_chose_type_tv)).getText().toString());
		((EditText) form.getChildAt(0).findViewById(R.id.text_ed)).setText("123");
		// select
		form.getChildAt(1).findViewById(R.id.single_ly).performClick();
		// The select option starts NewBbs_select. Its intent is captured and built as a separate
		// activity.
		Intent sel = shadowOf(a).getNextStartedActivity();
		NewBbs_select s = Robolectric.buildActivity(NewBbs_select.class, sel).setup().get();
		ListView lv = (ListView) s.findViewById(R.id.select_ListView);
		// populateItems lays the rows out so getChildAt works. It is repeated after each change of
		// level.
		shadowOf(lv).populateItems();
		// Tapping the first choice, key 1, descends a level. That level's first entry is key 1.1.
		lv.getChildAt(0).findViewById(R.id.select_ly).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf(lv).populateItems();
		assertEquals("东区", ((TextView) lv.getChildAt(0).findViewById(R.id.select_tv)).getText().toString());
		// 进到 东区、东一，再退两级（返回按钮、返回键），选 西区
		for (int i = 0; i < 2; i++) { lv.getChildAt(0).findViewById(R.id.select_ly).performClick(); shadowOf(Looper.getMainLooper()).idle(); shadowOf(lv).populateItems(); }
		s.findViewById(R.id.select_back).performClick();
		s.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf(lv).populateItems();
		// Child 1 of that level is key 1.2, which has no children, so choosing it finishes the
		// picker.
		lv.getChildAt(1).findViewById(R.id.select_ly).performClick();
		assertTrue(s.isFinishing());
		// The picker's result is fed back to the editor by hand.
		shadowOf(a).receiveResult(sel, Activity.RESULT_OK, shadowOf(s).getResultIntent());
		// The choice shows as the names along its path joined together, key 1 then key 1.2.
		assertEquals("城区西区", ((TextView) form.getChildAt(1).findViewById(R.id.single_tv)).getText().toString());
		shadowOf(a).setCurrentFocus(a.findViewById(R.id.newBbs_ed));
		a.findViewById(R.id.ivu_tv_right).performClick();
		idle(() -> a.isFinishing());
		assertTrue(a.isFinishing());
		assertEquals("发帖成功啦", ShadowToast.getTextOfLatestToast());
		// The request carries the title, typeid 5, and the text option's answer inside typeoption.
		StubServer.Request r = server.received("bbs.example/mocuz/index.php?mod=newthread").get(0);
		assertEquals("标题", r.params.getString("subject"));
		assertEquals("5", r.params.getString("typeid"));
		assertTrue(r.params.getString("typeoption").contains("123"));
	}

	@Test
	public void cancellingTheCameraForAFormPictureKeepsTheEditor() throws Exception {
		// A single image option, so the form gets one child.
		server.answer("bbs.example/mocuz/index.php?mod=forum_post", "{\"errcode\":0,\"optionlist\":[{\"type\":\"image\",\"required\":\"0\",\"title\":\"照片\",\"identifier\":\"pic\"}]}");
		Intent in = new Intent(RuntimeEnvironment.getApplication(), NewBbs_newthread.class).putExtra("fid", 7);
		NewBbs_newthread a = Robolectric.buildActivity(NewBbs_newthread.class, in).setup().get();
		LinearLayout form = (LinearLayout) a.findViewById(R.id.submitInfo_ly);
		idle(() -> form.getChildCount() == 1);
		shadowOf(a).setCurrentFocus(a.findViewById(R.id.newBbs_ed));
		form.getChildAt(0).findViewById(R.id.takephoto).performClick();
		// The picture button opens a popup, and its camera item should start ACTION_IMAGE_CAPTURE.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.item_popupwindows_camera).performClick();
		Intent camera = shadowOf(a).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// A cancelled result with null data must leave the picture button without a tag.
		shadowOf(a).receiveResult(camera, Activity.RESULT_CANCELED, null);
		assertEquals(null, form.getChildAt(0).findViewById(R.id.takephoto).getTag());
	}

	@Test
	public void editingLoadsThePostAndSavesTheChanges() throws Exception {
		// The answer serves both calls: the first editpost request loads the post and the second
		// saves it.
		server.answer("bbs.example/mocuz/index.php?mod=editpost", "{\"errcode\":0,\"postinfo\":{\"fid\":7,\"tid\":12,\"subject\":\"旧标题\",\"message\":\"旧内容\",\"first\":\"1\"},\"thread\":{\"typeid\":\"3\"}}");
		// efid, etid and epid put the editor into edit mode for post 34.
		Intent in = new Intent(RuntimeEnvironment.getApplication(), NewBbs_newthread.class).putExtra("efid", "7").putExtra("etid", "12").putExtra("epid", "34");
		NewBbs_newthread a = Robolectric.buildActivity(NewBbs_newthread.class, in).setup().get();
		EditText t = (EditText) a.findViewById(R.id.newBbs_title_ed);
		// Waits until the loaded subject fills the title field.
		idle(() -> "旧标题".equals(t.getText().toString()));
		assertEquals("旧内容", ((EditText) a.findViewById(R.id.newBbs_ed)).getText().toString());
		t.setText("新标题");
		a.findViewById(R.id.ivu_tv_right).performClick();
		idle(() -> a.isFinishing());
		// A successful save finishes with result code 110.
		assertEquals(110, shadowOf(a).getResultCode());
		// Request 1 is the save: it carries the new subject and editsubmit yes.
		StubServer.Request r = server.received("bbs.example/mocuz/index.php?mod=editpost").get(1);
		assertEquals("新标题", r.params.getString("subject"));
		assertEquals("yes", r.params.getString("editsubmit"));
	}

	@Test
	public void theQuickReplySendsToTheThread() throws Exception {
		server.answer("bbs.example/mocuz/index.php?mod=newreply", "{\"errcode\":\"0\",\"errmsg\":\"\"}");
		// tid is passed as an int here and as a string in later tests. The request carries "12"
		// either way.
		Intent in = new Intent(RuntimeEnvironment.getApplication(), DelActivity.class).putExtra("tid", 12);
		DelActivity a = Robolectric.buildActivity(DelActivity.class, in).setup().get();
		((EditText) a.findViewById(R.id.edt_delac)).setText("快速回复");
		shadowOf(a).setCurrentFocus(a.findViewById(R.id.edt_delac));
		// The smiley panel is opened before sending, and the reply must still go out.
		a.findViewById(R.id.input_expression).performClick();
		a.findViewById(R.id.set_reserve).performClick();
		idle(() -> a.isFinishing());
		assertEquals(0, shadowOf(a).getResultCode());
		assertEquals("12", server.received("bbs.example/mocuz/index.php?mod=newreply").get(0).params.getString("tid"));
	}

	@Test
	public void postingWithThreePickers() throws Exception {
		// required 1 with two typelists gives three pickers. Sending before choosing must post
		// nothing.
		server.answer("bbs.example/mocuz/index.php?mod=post", "{\"errcode\":0,\"threadtypes\":{\"required\":1,\"types\":[{\"id\":\"5\",\"name\":\"求助\"}],\"typelists\":{\"type1\":[{\"id\":\"8\",\"name\":\"甲\"}],\"type2\":[{\"id\":\"9\",\"name\":\"乙\"}]}}}");
		server.answer("bbs.example/mocuz/index.php?mod=newthread", "{\"errcode\":0,\"errmsg\":\"ok\"}");
		Intent in = new Intent(RuntimeEnvironment.getApplication(), Bbs_newthread_YangGuang.class).putExtra("fid", 7);
		Bbs_newthread_YangGuang a = Robolectric.buildActivity(Bbs_newthread_YangGuang.class, in).setup().get();
		idle(() -> server.received("bbs.example/mocuz/index.php?mod=post").size() > 0);
		// Ten more 50 ms rounds after the request let its answer be applied before the fields are
		// filled.
		for (int i = 0; i < 10; i++) { Thread.sleep(50); shadowOf(Looper.getMainLooper()).idle(); }
		((EditText) a.findViewById(R.id.newsthread_title)).setText("标题");
		((EditText) a.findViewById(R.id.newsthread_content)).setText("内容");
		shadowOf(a).setCurrentFocus(a.findViewById(R.id.newsthread_content));
		a.findViewById(R.id.ivu_tv_right).performClick();
		assertTrue(server.received("bbs.example/mocuz/index.php?mod=newthread").isEmpty());
		// Each picker's dialog is confirmed with its default, which should give type1 8 and type2
		// 9.
		for (int[] p : new int[][] { { R.id.one_text }, { R.id.two_text }, { R.id.three_text } }) {
			a.findViewById(p[0]).performClick();
			NiftyDialogBuilder.getInstance(a).findViewById(R.id.sure).performClick();
		}
		a.findViewById(R.id.ivu_tv_right).performClick();
		idle(() -> a.isFinishing());
		assertTrue(a.isFinishing());
		StubServer.Request r = server.received("bbs.example/mocuz/index.php?mod=newthread").get(0);
		assertEquals("8", r.params.getString("type1"));
		assertEquals("9", r.params.getString("type2"));
	}

	/** The phone's pictures, as MediaStore lists them. */
	private static class Gallery extends ContentProvider {
		/**
		 * Rows of id, title and file path. query returns this same cursor whatever the Uri or
		 * arguments.
		 */
		MatrixCursor pictures = new MatrixCursor(new String[] { MediaStore.Images.Media._ID, MediaStore.Images.Media.TITLE, MediaStore.Images.Media.DATA });

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			return pictures;
		}

		/**
		 * The tests only need query. The other operations return null or zero.
		 */
		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Test
	public void quickReplyWithPicturesPickedFromTheGalleryAndASmiley() throws Exception {
		Gallery gallery = new Gallery();
		for (int i = 0; i < 6; i++) {
			File picture = File.createTempFile("pic" + i, ".png");
			// Six real 200x200 PNGs, so the picker has decodable files to show.
			ImageIO.write(new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB), "png", picture);
			gallery.pictures.addRow(new Object[] { i, "pic" + i, picture.getPath() });
		}
		// Registers the provider under the MediaStore authority so picker queries reach it.
		ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, gallery);
		server.answer("bbs.example/mocuz/index.php?mod=newreply", "{\"errcode\":\"0\",\"errmsg\":\"\"}");
		DelActivity reply = Robolectric.buildActivity(DelActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), DelActivity.class).putExtra("tid", "12").putExtra("pid", "34")).setup().get();
		EditText text = (EditText) reply.findViewById(R.id.edt_delac);
		shadowOf(reply).setCurrentFocus(text);
		reply.findViewById(R.id.input_expression).performClick();
		GridView smileys = (GridView) reply.findViewById(R.id.detail_gird);
		// The first smiley inserts ":)" into the reply text.
		smileys.getAdapter().getView(0, null, smileys).performClick();
		assertEquals(":)", text.getText().toString());

		reply.findViewById(R.id.input_picture).performClick();
		Intent pick = shadowOf(reply).getNextStartedActivity();
		// The reply screen lets the picker take up to 5 files.
		assertEquals(5, pick.getIntExtra("maxFileNum", 0));
		SelectImgActivity picker = Robolectric.buildActivity(SelectImgActivity.class, pick).setup().get();
		GridView grid = (GridView) picker.findViewById(R.id.myGrid);
		idle(() -> grid.getAdapter().getCount() == 6);
		// Tapping all six ticks only five, and the counter reads 5/5.
		for (int i = 0; i < 6; i++) {
			grid.getAdapter().getView(i, null, grid).findViewById(R.id.select_fl_all).performClick();
		}
		assertEquals("5/5", ((TextView) picker.findViewById(R.id.showsize)).getText().toString());
		picker.findViewById(R.id.select_submit).performClick();
		// The chosen files are kept in the static listf, and the result below carries no data.
		assertEquals(5, SelectImgActivity.listf.size());
		shadowOf(reply).receiveResult(pick, Activity.RESULT_OK, null);
		GridView chosen = (GridView) reply.findViewById(R.id.degridview);
		// Waits until loading is over and all five thumbnails are shown.
		idle(() -> !reply.bRunning && chosen.getAdapter().getCount() == 5);
		// Deletes the first thumbnail, leaving 4.
		chosen.getAdapter().getView(0, null, chosen).findViewById(R.id.item_grida_bt).performClick();
		chosen.performItemClick(null, 1, 1);// 点缩略图：预览本页的图片，从点的那张开始
		// The preview shows the 4 remaining pictures and opens at position 1.
		PhotoActivity preview = Robolectric.buildActivity(PhotoActivity.class, shadowOf(reply).getNextStartedActivity()).setup().get();
		ViewPager pages = (ViewPager) preview.findViewById(R.id.pager);
		assertEquals(4, pages.getAdapter().getCount());
		assertEquals(1, pages.getCurrentItem());

		reply.findViewById(R.id.set_reserve).performClick();
		idle(() -> reply.isFinishing());
		StubServer.Request sent = server.received("bbs.example/mocuz/index.php?mod=newreply").get(0);
		// Only the 4 remaining files are sent, and repquote comes from the pid extra.
		assertEquals(4, sent.params.getJSONArray("filedata").length());
		assertEquals("34", sent.params.getString("repquote"));
	}

	@Test
	public void withNoPicturesOnThePhoneThePickerStopsLoading() throws Exception {
		// An empty gallery: the cursor has no rows.
		ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new Gallery());
		DelActivity reply = Robolectric.buildActivity(DelActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), DelActivity.class).putExtra("tid", "12").putExtra("pid", "34")).setup().get();
		shadowOf(reply).setCurrentFocus(reply.findViewById(R.id.edt_delac));
		reply.findViewById(R.id.input_picture).performClick();
		SelectImgActivity picker = Robolectric.buildActivity(SelectImgActivity.class, shadowOf(reply).getNextStartedActivity()).setup().get();
		android.view.View loading = picker.findViewById(R.id.wf_prg);
		// The loading indicator must still go GONE when there are no pictures.
		idle(() -> loading.getVisibility() == android.view.View.GONE);
		assertEquals(android.view.View.GONE, loading.getVisibility());
	}

	@Test
	public void twoPicturesWithTheSameTitleAreToldApartWhenOneIsUnticked() throws Exception {
		Gallery gallery = new Gallery();
		File[] pictures = new File[2];
		for (int i = 0; i < 2; i++) {
			// Each file sits in its own temp directory, so both are named IMG_0001.png but have
			// different paths.
			pictures[i] = new File(java.nio.file.Files.createTempDirectory("album").toFile(), "IMG_0001.png");
			ImageIO.write(new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB), "png", pictures[i]);
			gallery.pictures.addRow(new Object[] { i, "IMG_0001", pictures[i].getPath() });
		}
		ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, gallery);
		DelActivity reply = Robolectric.buildActivity(DelActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), DelActivity.class).putExtra("tid", "12").putExtra("pid", "34")).setup().get();
		shadowOf(reply).setCurrentFocus(reply.findViewById(R.id.edt_delac));
		reply.findViewById(R.id.input_picture).performClick();
		SelectImgActivity picker = Robolectric.buildActivity(SelectImgActivity.class, shadowOf(reply).getNextStartedActivity()).setup().get();
		GridView grid = (GridView) picker.findViewById(R.id.myGrid);
		idle(() -> grid.getAdapter().getCount() == 2);
		// Ticks 0, then ticks 1 and unticks it again. listf must then hold just the first file, so
		// the two are not matched by title alone.
		for (int i : new int[] { 0, 1, 1 }) {
			grid.getAdapter().getView(i, null, grid).findViewById(R.id.select_fl_all).performClick();
		}
		picker.findViewById(R.id.select_submit).performClick();
		assertEquals(java.util.Collections.singletonList(pictures[0]), SelectImgActivity.listf);
	}
}
