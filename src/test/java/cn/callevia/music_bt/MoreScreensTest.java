/*
 * Covers the More section: the app list, the daily reminder, the tool lists, settings, feedback
 * and the share sheet. Each test opens a screen with TestHost supplying the content server, acts
 * through views or wheels, and checks the result in three places: the screen, the broadcasts and
 * started intents recorded by Robolectric, and the requests TestHost.server().received reports.
 * The reminder and tool tests open a screen a second time to see what was saved by the first.
 */
package cn.callevia.music_bt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import cn.callevia.service.DownAppService;
import cn.ibabyzone.library.PreferenceStore;
import cn.ibabyzone.library.WheelView;
import cn.ibabyzone.model.ToolItem;

@RunWith(RobolectricTestRunner.class)
public class MoreScreensTest {

	@Before
	public void setUp() {
		TestHost.host();
	}

	private static <T extends Activity> T open(Class<T> cls, Intent intent) {
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	@Test
	public void appListLoadsAndTapAsksForTheDownload() {
		// The list is ready once appList holds 3 items, and the adapter is expected to show the
		// same 3.
		MoreAPPActivity a = open(MoreAPPActivity.class, null);
		TestHost.waitFor(() -> a.appList.size() == 3);
		ListView list = a.findViewById(R.id.media_list);
		assertEquals(3, list.getAdapter().getCount());
		shadowOf(list).performItemClick(1);
		List<Intent> sent = shadowOf((Application) RuntimeEnvironment.getApplication()).getBroadcastIntents();
		// A tap does not download directly: it broadcasts a DOWNLOAD command with the app's id for
		// DownAppService.
		Intent command = sent.get(sent.size() - 1);
		assertEquals(DownAppService.ACTION, command.getAction());
		assertEquals("DOWNLOAD", command.getStringExtra("msg"));
		assertEquals(a.appList.get(1).getId(), command.getStringExtra("id"));
	}

	private static MoreTXActivity openReminder() {
		MoreTXActivity a = open(MoreTXActivity.class, null);
		// The progress dialog closing means the stored reminder has been fetched.
		TestHost.waitFor(() -> !a.progressDialog.isShowing());
		return a;
	}

	@Test
	public void reminderIsLoadedSubmittedAndLoadedAgain() {
		MoreTXActivity a = openReminder();
		// nothing stored yet: the screen's own defaults, reminder off (close "1")
		assertEquals("8:00", a.timeText.getText().toString());
		assertEquals("工作日", a.cycleText.getText().toString());
		assertFalse(a.switchBox.isChecked());

		WheelView hours = a.findViewById(R.id.hour), mins = a.findViewById(R.id.min);
		a.timeText.performClick();
		// Under the screen's lists, hour wheel index 2 shows 10 and minute index 3 shows 45,
		// giving "10:45".
		hours.setCurrentItem(2);
		mins.setCurrentItem(3);
		a.findViewById(R.id.time_choose_ok).performClick();
		assertEquals("10:45", a.timeText.getText().toString());
		a.cycleText.performClick();
		// The cycle chooser reuses the same hour wheel. Index 2 there means 周末, which is sent as
		// cycle "2", and a.hour must remain "10" from the time pick.
		hours.setCurrentItem(2);
		a.findViewById(R.id.time_choose_ok).performClick();
		assertEquals("周末", a.cycleText.getText().toString());
		assertEquals("10", a.hour);

		// Requests recorded earlier are counted first, so the check looks only at the single one
		// this switch sends.
		int before = TestHost.server().received("ybs_SetReminder").size();
		// switching the reminder on sends everything at once, with the inverted flag close=0
		a.switchBox.performClick();
		TestHost.waitFor(() -> !a.progressDialog.isShowing());
		List<Map<String, String>> set = TestHost.server().received("ybs_SetReminder");
		assertEquals(before + 1, set.size());
		Map<String, String> p = set.get(before);
		assertEquals("0", p.get("close"));
		assertEquals("10", p.get("hour"));
		assertEquals("45", p.get("m"));
		assertEquals("2", p.get("cycle"));
		assertEquals(new PreferenceStore(a).getString("userId"), p.get("code"));
		assertEquals("设置成功", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		// A fresh screen reads the reminder back from the server, so the saved time, cycle and on
		// state must return.
		MoreTXActivity again = openReminder();
		assertEquals("10:45", again.timeText.getText().toString());
		assertEquals("周末", again.cycleText.getText().toString());
		assertTrue(again.switchBox.isChecked());
	}

	private static String ids(ListView list) {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// getItem must return ToolItem on both list screens, or the cast fails.
			b.append(((ToolItem) list.getAdapter().getItem(i)).getId()).append(' ');
		}
		return b.toString().trim();
	}

	@Test
	public void toolListsMergeSavedServerAndBuiltInsAndOpenToolPage() {
		// created only: the loads finish when the looper runs (in waitFor)
		ToolActivity first = Robolectric.buildActivity(ToolActivity.class).create().get();
		ToolListAdapter builtIns = first.adapter;
		// Before any load, the list holds only the built-in tools 91 to 94.
		assertEquals("91 92 93 94", ids(first.findViewById(R.id.listview)));
		// The load installs a new adapter instead of filling the old one, so a changed reference
		// marks completion. Server tools 101 to 103 come before the built-ins.
		TestHost.waitFor(() -> first.adapter != builtIns);
		assertEquals("101 102 103 91 92 93 94", ids(first.findViewById(R.id.listview)));

		// the second screen starts from the saved copy; the same server tools are not added twice
		MoreToolActivity more = Robolectric.buildActivity(MoreToolActivity.class).create().get();
		ToolAdapter saved = more.adapter;
		assertEquals("101 102 103 91 92 93 94", ids(more.findViewById(R.id.media_list)));
		TestHost.waitFor(() -> more.adapter != saved);
		ListView loaded = more.findViewById(R.id.media_list);
		assertEquals("101 102 103 91 92 93 94", ids(loaded));

		shadowOf(loaded).performItemClick(1);
		Intent page = shadowOf(more).getNextStartedActivity();
		assertEquals(ToolPage.class.getName(), page.getComponent().getClassName());
		ToolPage tool = open(ToolPage.class, page);
		assertEquals("胎动计数", ((TextView) tool.findViewById(R.id.title)).getText().toString());
		// Row 1 is tool 102: its title reaches the page header and its url ends in /tool/102.
		assertTrue(page.getStringExtra("url").endsWith("/tool/102"));
	}

	@Test
	public void settingsMenuClearsTheCacheAndOpensContact() throws Exception {
		SettingActivity s = open(SettingActivity.class, null);
		File album = new File(Environment.getExternalStorageDirectory(), "yqq/album"), old = new File(album, "old.png");
		album.mkdirs();
		// A stale file in yqq/album gives the cache clear something to delete. The directory
		// itself must survive the clear.
		old.createNewFile();
		s.findViewById(R.id.btn_updcatch).performClick();
		assertFalse(old.exists());
		assertTrue(album.isDirectory());
		s.findViewById(R.id.btn_contactus).performClick();
		// The contact screen is typed as SettingActivityAbout; its text is null until its load
		// finishes.
		SettingActivityAbout contact = open(SettingActivityContactus.class, shadowOf(s).getNextStartedActivity());
		TestHost.waitFor(() -> contact.text != null);
		assertTrue(contact.text.contains("客服邮箱"));
		assertEquals("联系我们", ((TextView) contact.findViewById(R.id.title)).getText().toString());
	}

	@Test
	public void feedbackChecksEmailThenTextAndIsStored() {
		SettingActivityFanKui a = open(SettingActivityFanKui.class, null);
		int before = TestHost.server().received("ybs_Feedback").size();
		a.findViewById(R.id.btn_feedback_submit).performClick();
		// The e-mail is checked before the text, and neither refusal sends a request, as the
		// unchanged count shows.
		assertEquals("E-Mail不能为空", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		((EditText) a.findViewById(R.id.text_fkemail)).setText("mum@example.com");
		a.findViewById(R.id.btn_feedback_submit).performClick();
		assertEquals("反馈不能为空", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertEquals(before, TestHost.server().received("ybs_Feedback").size());

		((EditText) a.findViewById(R.id.text_fksuggestion)).setText("想要更多儿歌 & 故事");
		a.findViewById(R.id.btn_feedback_submit).performClick();
		TestHost.waitFor(a::isFinishing);
		List<Map<String, String>> got = TestHost.server().received("ybs_Feedback");
		assertEquals(before + 1, got.size());
		assertEquals("mum@example.com", got.get(before).get("email"));
		// The "&" arrives intact, so the content is encoded as a single form value.
		assertEquals("想要更多儿歌 & 故事", got.get(before).get("content"));
		assertEquals(a.text, ShadowToast.getTextOfLatestToast());
	}

	private static ShareActivity sheet() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareActivity.class);
		intent.putExtra("url", "http://localhost:8765/article/201");
		intent.putExtra("title", "孕期音乐");
		intent.putExtra("content", "好听");
		return open(ShareActivity.class, intent);
	}

	@Test
	public void shareSheetCopiesSendsSmsPostsAndCloses() {
		ShareActivity a = sheet();
		a.findViewById(R.id.share_copy_url).performClick();
		ClipboardManager clip = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("http://localhost:8765/article/201", clip.getPrimaryClip().getItemAt(0).getText().toString());
		// Copying the link leaves the sheet open; SMS and the home button are tried on the same
		// sheet afterwards.
		assertFalse(a.isFinishing());

		a.findViewById(R.id.share_sms).performClick();
		Intent sms = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		// The SMS body is the title, a newline, then the url.
		assertEquals("孕期音乐\nhttp://localhost:8765/article/201", sms.getStringExtra("sms_body"));

		a.findViewById(R.id.share_home).performClick();
		assertTrue(a.isFinishing());

		// A new sheet is needed because share_home has already finished the first one.
		ShareActivity qq = sheet();
		qq.findViewById(R.id.share_qq).performClick();
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
		assertTrue(qq.isFinishing());
	}
}
