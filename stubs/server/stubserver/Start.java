package stubserver;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TextView;

import com.brivotra.activity.MainActivity;
import com.mocuz.daganyu.R;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: runs the launcher MainActivity in Robolectric (its host) against the stand-in server answering with
 * stubs/server/sample.json, and prints the texts of the screen it shows: the home tab, then each other tab. Run: mvn test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void start() throws Exception {
		StubServer.start().answerAll(new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/server/sample.json")), "UTF-8")));
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// the home tab first, then each other tab as a user taps it
		for (int tab : new int[] { 0, R.id.main_tab_bbs, R.id.main_tab_biu, R.id.main_tab_near }) {
			if (tab != 0) {
				activity.findViewById(tab).performClick();
			}
			for (int i = 0; i < 50; i++) {
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(100);
			}
			System.out.println("== " + activity.getClass().getSimpleName() + (tab == 0 ? "" : " · " + ((TextView) activity.findViewById(tab)).getText()));
			print(activity.getWindow().getDecorView(), "");
		}
	}

	private static void print(View view, String indent) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(indent + ((TextView) view).getText());
		}
		if (view instanceof AdapterView && ((AdapterView<?>) view).getAdapter() != null) {
			// a list shows its rows once laid out: print the rows its adapter gives
			Adapter adapter = ((AdapterView<?>) view).getAdapter();
			for (int i = 0; i < adapter.getCount(); i++) {
				print(adapter.getView(i, null, (ViewGroup) view), indent + "  ");
			}
		} else if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				print(group.getChildAt(i), indent + "  ");
			}
		}
	}
}
