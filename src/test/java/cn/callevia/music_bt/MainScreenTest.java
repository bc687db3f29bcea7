/*
 * Covers app start-up and the first-run flow. The checks are the push ids kept in PreferenceStore,
 * the main screen's tab switching, the choice between the city chooser and the splash screen, and
 * the uploads the city chooser triggers. Tests set PreferenceStore values to pick a branch, such
 * as dj, province, city or versionCode. They then start screens or call Application.onCreate again
 * and read the stored values and TestHost's recorded server requests.
 */
package cn.callevia.music_bt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.RadioButton;
import android.widget.TabHost;

import java.time.Duration;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.ibabyzone.library.PreferenceStore;
import cn.jpush.android.api.JPushInterface;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
	Application app;
	PreferenceStore prefs;

	@Before
	public void setUp() {
		TestHost.host();
		app = RuntimeEnvironment.getApplication();
		prefs = new PreferenceStore(app);
	}

	@Test
	public void appStartStoresPushIdsAndResetsThemOnANewVersion() {
		// The app's start, run by Robolectric before the test, has already stored the registration
		// id as userId and the UDID as channelId.
		String id = JPushInterface.getRegistrationID(app);
		assertFalse(id.isEmpty());
		assertEquals(id, prefs.getString("userId"));
		assertEquals(JPushInterface.getUdid(app), prefs.getString("channelId"));
		assertEquals(1, prefs.getInt("versionCode"));
		// With the same versionCode, onCreate keeps a changed userId. Only a stored versionCode
		// that differs (7 here) makes it store the push ids again and write back 1.
		prefs.putString("old", "userId");
		app.onCreate();
		assertEquals("old", prefs.getString("userId"));
		prefs.putInt(7, "versionCode");
		app.onCreate();
		assertEquals(id, prefs.getString("userId"));
		assertEquals(1, prefs.getInt("versionCode"));
	}

	@Test
	public void mainScreenSwitchesTabsAndOpensTheCityChooserOrTheSplash() {
		MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
		Intent next = shadowOf(m).getNextStartedActivity();
		// With no province or city stored, the main screen opens the city chooser and passes
		// back=false.
		assertEquals(ActCityActivity.class.getName(), next.getComponent().getClassName());
		assertFalse(next.getBooleanExtra("back", true));
		TabHost tabs = m.findViewById(R.id.tabhost);
		((RadioButton) m.findViewById(R.id.main_tab_know)).setChecked(true);
		assertEquals("know", tabs.getCurrentTabTag());
		// dj 1: the recommend tab is not shown, the player tab comes back
		prefs.putInt(1, "dj");
		((RadioButton) m.findViewById(R.id.main_tab_recom)).setChecked(true);
		assertEquals("player", tabs.getCurrentTabTag());
		assertTrue(((RadioButton) m.findViewById(R.id.main_tab_player)).isChecked());

		// Once a province and city are stored, a new main screen opens the splash screen instead
		// of the chooser.
		prefs.putInt(11, "province");
		prefs.putInt(1101, "city");
		MainActivity later = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals(LogoActvity.class.getName(),
				shadowOf(later).getNextStartedActivity().getComponent().getClassName());
	}

	private static boolean sent(String act, String province, String city) {
		for (Map<String, String> p : TestHost.server().received(act)) {
			// The config request names the city parameter cityId, while the other requests use
			// city; a match on any recorded request is enough.
			if (province.equals(p.get("province")) && city.equals(p.get(act.equals("ybs_config") ? "cityId" : "city"))) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void firstRunSavesTheChoiceAndTheReceiverUploadsIdentityAndFetchesConfig() {
		MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
		ActCityActivity c = Robolectric.buildActivity(ActCityActivity.class,
				shadowOf(m).getNextStartedActivity()).setup().get();
		c.provinceSpinner.setSelection(2);
		// Running the looper lets the city spinner refill for the chosen province before a city is
		// picked. Without it, setSelection(1) would land on the old list.
		shadowOf(Looper.getMainLooper()).idle();
		c.citySpinner.setSelection(1);
		Calendar day = Calendar.getInstance();
		c.dateText.performClick();
		// Tapping the date shows today as year-month-day without padding. Each wheel step is one
		// day later, so item 10 is matched by adding 10 days.
		assertEquals(day.get(Calendar.YEAR) + "-" + (day.get(Calendar.MONTH) + 1) + "-" + day.get(Calendar.DATE),
				c.dateText.getText().toString());
		c.wheelView.setCurrentItem(10);
		day.add(Calendar.DATE, 10);
		c.findViewById(R.id.ok_button).performClick();
		assertTrue(c.isFinishing());
		// Spinner index 2 and then city index 1 are expected to be saved as 44 and 4403.
		assertEquals(44, prefs.getInt("province"));
		assertEquals(4403, prefs.getInt("city"));
		assertEquals(day.get(Calendar.YEAR) + "-" + (day.get(Calendar.MONTH) + 1) + "-" + day.get(Calendar.DATE),
				prefs.getString("bithdayText"));
		assertEquals(1, prefs.getInt("isRewrite"));
		TestHost.waitFor(() -> sent("ybs_identity", "44", "4403") && sent("ybs_config", "44", "4403"));
		List<Map<String, String>> ids = TestHost.server().received("ybs_identity");
		Map<String, String> identity = ids.get(ids.size() - 1);
		// The identity upload sends userId as code and the chosen due date as yuchan. isPush turns
		// 1 only after the upload completes, so it is awaited separately.
		assertEquals(prefs.getString("userId"), identity.get("code"));
		assertEquals(prefs.getString("bithdayText"), identity.get("yuchan"));
		TestHost.waitFor(() -> prefs.getInt("isPush") == 1);
	}

	@Test
	public void splashWaitsOnFirstLaunchAndLaterShowsTheServersPicture() throws Exception {
		LogoActvity first = Robolectric.buildActivity(LogoActvity.class).setup().get();
		assertEquals(1, prefs.getInt("guide"));
		// no reply from the server still enters the app
		first.handler.removeCallbacks(first.goHomeTask);
		new LogoConfigTask(first).applyConfig(null);
		assertTrue(first.handler.hasCallbacks(first.goHomeTask));
		// "default.png" enters the app without a picture to tap
		LogoConfigTask config = new LogoConfigTask(first);
		// A default.png config has no picture to open, so no click listener is set. Advancing the
		// looper 3 seconds lets the go-home task run and finish the splash screen.
		config.result = new JSONObject("{\"screen_name\":\"default.png\",\"screen_picurl\":\"\"}");
		config.applyConfig(null);
		assertFalse(first.logoView.hasOnClickListeners());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertTrue(first.isFinishing());

		LogoActvity later = Robolectric.buildActivity(LogoActvity.class).setup().get();
		// On a later start the server's picture becomes tappable, opens article 201 and ends the
		// splash screen.
		TestHost.waitFor(() -> later.logoView.hasOnClickListeners());
		later.logoView.performClick();
		Intent article = shadowOf(later).getNextStartedActivity();
		assertEquals(KnowledgeActivityInfo.class.getName(), article.getComponent().getClassName());
		assertEquals("201", article.getStringExtra("aid"));
		assertTrue(later.isFinishing());
	}
}
