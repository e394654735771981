/*
 * Checks the reply screen for a post: submitting typed text sends a newreply request with the
 * post's ids and the user's auth, then finishes with that text as its result. Tapping a chosen
 * picture opens a pager over the screen's pictures.
 */
package com.brivotra.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.EditText;
import com.mocuz.daganyu.R;
import com.obnomex.usecenter.item.UserItem;
import com.pridania.app.AppApplication;
import com.pridania.bbs.activity.PhotoActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class WfxReplyTest {

	/** The detail page's reply button opens WFX_DelActivity with the post's tid and reads its result 1001 "msg". */
	@Test
	public void replyToABiuPostGoesToTheThreadAndComesBack() throws Exception {
		StubServer server = StubServer.start();
		// Without this answer the screen never finishes and the loop below runs out.
		server.answer("bbs.example/mocuz/index.php?mod=newreply", "{\"errcode\":\"0\",\"errmsg\":\"\"}");
		UserItem u = new UserItem();
		u.setAuth("AUTH1");
		AppApplication.setUserItem(u);
		// tid is sent as tid and pid as repquote, as asserted below.
		Intent in = new Intent(RuntimeEnvironment.getApplication(), WFX_DelActivity.class).putExtra("tid", "12").putExtra("pid", "34");
		WFX_DelActivity a = Robolectric.buildActivity(WFX_DelActivity.class, in).setup().get();
		((EditText) a.findViewById(R.id.edt_delac)).setText("沙发");
		a.findViewById(R.id.set_reserve).performClick();
		// Up to 100 rounds of 50 ms, idling the main looper so the reply handler can finish the
		// activity.
		for (int i = 0; i < 100 && !a.isFinishing(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(a.isFinishing());
		assertEquals(1001, shadowOf(a).getResultCode());
		assertEquals("沙发", shadowOf(a).getResultIntent().getStringExtra("msg"));
		StubServer.Request r = server.received("bbs.example/mocuz/index.php?mod=newreply").get(0);
		assertEquals("12", r.params.getString("tid"));
		assertEquals("34", r.params.getString("repquote"));
		assertEquals("AUTH1", r.params.getString("auth"));
	}

	/** Tapping a chosen picture previews this screen's pictures, from the one tapped. */
	@Test
	public void aChosenPictureIsPreviewedFromTheOneTapped() {
		AppApplication.setUserItem(new UserItem());
		WFX_DelActivity a = Robolectric.buildActivity(WFX_DelActivity.class, new Intent().putExtra("tid", "12")).setup().get();
		// Two bitmaps go straight into the screen's bmp list, so grid position 1 is the second
		// picture.
		for (int i = 0; i < 2; i++) a.bmp.add(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
		shadowOf(a).setCurrentFocus(a.findViewById(R.id.edt_delac));
		((GridView) a.findViewById(R.id.degridview)).performItemClick(null, 1, 1);
		PhotoActivity p = Robolectric.buildActivity(PhotoActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
		ViewPager pager = (ViewPager) p.findViewById(R.id.pager);
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals(1, pager.getCurrentItem());
	}
}
