/*
 * Starts the app the way the launcher would. After every screen start it runs
 * TestHost.startServices and waits two wall-clock seconds so the content loads can land. Tab
 * intents are read by reflection from MainActivity fields whose names are the tab name plus
 * "Intent". Each screen is printed by walking its view tree from the decor view, writing the
 * visible text only, with adapter rows flattened onto one line each.
 */
package cn.callevia.music_bt;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RadioButton;
import android.widget.TextView;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: `mvn -q test -Dtest=Launch`. Does the host's part (TestHost), starts MainActivity as the
 * launcher would, creates each tab's activity from the intent MainActivity gave its TabHost (Robolectric's
 * LocalActivityManager starts none) and prints what each screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
	/**
	 * TABS and BUTTONS are paired by index, so both arrays must keep the same length and order.
	 * Each tab name plus "Intent" must name a field of MainActivity, for example "player" gives
	 * playerIntent, or getDeclaredField throws.
	 */
	private static final String[] TABS = { "player", "music", "recom", "more", "know" };
	private static final int[] BUTTONS = { R.id.main_tab_player, R.id.main_tab_music, R.id.main_tab_recom,
			R.id.main_tab_more, R.id.main_tab_know };

	@Test
	public void launch() throws Exception {
		TestHost.host();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		TestHost.startServices();
		settle();
		show("MainActivity", main);
		// Only the first screen MainActivity started is shown, such as the city chooser on a first
		// run.
		Intent opened = shadowOf(main).getNextStartedActivity();
		if (opened != null) {
			show(opened.getComponent().getShortClassName() + " (opened by MainActivity)", start(opened));
		}
		for (int i = 0; i < TABS.length; i++) {
			((RadioButton) main.findViewById(BUTTONS[i])).setChecked(true);
			Field field = MainActivity.class.getDeclaredField(TABS[i] + "Intent");
			field.setAccessible(true);
			Intent intent = (Intent) field.get(main);
			show("tab " + TABS[i] + ": " + intent.getComponent().getShortClassName(), start(intent));
		}
	}

	private static Activity start(Intent intent) throws ClassNotFoundException {
		// asSubclass throws ClassCastException if the intent names a class that is not an
		// Activity.
		Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
		TestHost.startServices();
		settle();
		return activity;
	}

	/** Lets the screen's loads from the content server finish. */
	private static void settle() {
		// The deadline is real time, not looper time: waitFor keeps polling until 2000 ms have
		// passed.
		long end = System.currentTimeMillis() + 2000;
		TestHost.waitFor(() -> System.currentTimeMillis() > end);
	}

	private static void show(String title, Activity activity) {
		System.out.println("=== " + title);
		StringBuilder out = new StringBuilder();
		texts(activity.getWindow().getDecorView(), out, "\n  ");
		System.out.println(out.toString().trim());
	}

	private static void texts(View view, StringBuilder out, String sep) {
		// A view that is not VISIBLE is skipped along with all of its children, so hidden panels
		// print nothing.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// This branch comes before the ViewGroup branch because AdapterView is itself a ViewGroup.
		// Rows come from getView with no recycled view and are joined with " | ", for example
		// "[row 1] 摇篮曲 | 00:03". An AdapterView without an adapter falls through to the ViewGroup
		// walk.
		if (view instanceof AdapterView && ((AdapterView<?>) view).getAdapter() != null) {
			AdapterView<?> list = (AdapterView<?>) view;
			for (int i = 0; i < list.getAdapter().getCount(); i++) {
				StringBuilder row = new StringBuilder();
				texts(list.getAdapter().getView(i, null, list), row, " | ");
				out.append(sep).append("[row ").append(i + 1).append("]").append(row);
			}
		} else if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			// Empty text is dropped so that blank labels add no extra lines.
			if (text != null && text.length() > 0) {
				out.append(sep).append(text);
			}
		} else if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				texts(group.getChildAt(i), out, sep);
			}
		}
	}
}
