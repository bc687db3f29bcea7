/*
 * Covers three helpers. ToastUtil.openContent sends a code and an id to a screen or to a browser
 * view, WheelView tells its change listeners when setCurrentItem or a drag changes the item, and
 * AppDownloader hands an apk url to DownAppService by broadcast once per key. broadcasts returns
 * every broadcast the application has sent, so the tests compare counts before and after.
 */
package cn.ibabyzone.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.callevia.music_bt.ArticleInfoAttachmentsActivity;
import cn.callevia.music_bt.ArticleInfoCommentActivity;
import cn.callevia.music_bt.ArticleInfoDownloadMusicActivity;
import cn.callevia.music_bt.KnowledgeActivityInfo;
import cn.callevia.service.DownAppService;

@RunWith(RobolectricTestRunner.class)
public class ToastUtilTest {

	private static List<Intent> broadcasts() {
		return shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
	}

	@Test
	public void openContentRoutesEachCode() {
		Activity act = Robolectric.buildActivity(Activity.class).setup().get();
		Class<?>[] screens = { KnowledgeActivityInfo.class, ArticleInfoAttachmentsActivity.class,
				ArticleInfoDownloadMusicActivity.class, ArticleInfoCommentActivity.class };
		// Codes pair with screens by index; "A" passes the id under "aid" and the others under
		// "id".
		String[] codes = { "A", "F", "D", "C" };
		for (int i = 0; i < codes.length; i++) {
			ToastUtil.openContent(act, codes[i], "7", null);
			Intent started = shadowOf(act).getNextStartedActivity();
			assertEquals(screens[i].getName(), started.getComponent().getClassName());
			assertEquals("7", started.getStringExtra(i == 0 ? "aid" : "id"));
		}
		// "U" treats the id as a url and opens it with ACTION_VIEW.
		ToastUtil.openContent(act, "U", "http://example.org/a", null);
		Intent view = shadowOf(act).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://example.org/a", view.getDataString());

		// Unknown codes, no code, and A/F/D/U without an id open nothing.
		int sent = broadcasts().size();
		for (String code : new String[] { "X", "", "A", "F", "D", "U" }) {
			ToastUtil.openContent(act, code, "", null);
		}
		assertNull(shadowOf(act).getNextStartedActivity());
		assertEquals(sent, broadcasts().size());
	}

	@Test
	public void wheelTellsListenersOfEachChange() {
		WheelView wheel = new WheelView(RuntimeEnvironment.getApplication(), null);
		wheel.setAdapter(new ArrayWheelAdapter<>(new String[] { "a", "b", "c" }));
		final List<String> changes = new ArrayList<>();
		wheel.addChangeListener((w, from, to) -> changes.add(from + ">" + to));
		// From item 0, moving to 2 reports "0>2", setting 2 again reports nothing, and 3, past the
		// last of the three items, reports nothing.
		wheel.setCurrentItem(2);
		wheel.setCurrentItem(2);
		wheel.setCurrentItem(3);
		// Dragging down by a little more than one item (36 dp) brings the item above to the middle.
		float step = 40 * wheel.getResources().getDisplayMetrics().density;
		// The drag distance is in pixels, so 40 dp is scaled by the screen density; moving down by
		// that much takes the current item from 2 to 1.
		wheel.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 100, 0));
		wheel.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, 100 + step, 0));
		assertEquals("[0>2, 2>1]", changes.toString());
	}

	@Test
	public void appDownloaderHandsEachKeyOverOnce() {
		int before = broadcasts().size();
		new AppDownloader(RuntimeEnvironment.getApplication(), "k1", "http://h/a.apk").start();
		// A second instance with the same key sends nothing, so handed-over keys are remembered
		// beyond a single instance.
		new AppDownloader(RuntimeEnvironment.getApplication(), "k1", "http://h/a.apk").start();
		assertEquals(before + 1, broadcasts().size());
		Intent update = broadcasts().get(before);
		assertEquals(DownAppService.ACTION, update.getAction());
		assertEquals("UPDATE", update.getStringExtra("msg"));
		assertEquals("http://h/a.apk", update.getStringExtra("url"));
		// A new key goes out as a second broadcast that carries its own url.
		new AppDownloader(RuntimeEnvironment.getApplication(), "k2", "http://h/b.apk").start();
		assertEquals(before + 2, broadcasts().size());
		assertEquals("http://h/b.apk", broadcasts().get(before + 1).getStringExtra("url"));
	}
}
