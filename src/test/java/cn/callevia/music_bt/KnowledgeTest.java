/*
 * Drives the knowledge, article, event and sign-up screens end to end through Robolectric, with
 * TestHost supplying the content server. Each test opens a screen, waits with TestHost.waitFor
 * until its load finishes, then checks what it shows and what it starts. Started screens are only
 * recorded, not run, so a test that needs the next screen opens it itself from the recorded
 * intent. The server's recorded requests, read through TestHost.server().received, show which form
 * fields were sent. A wait typically ends when a progress dialog closes or a field the screen
 * fills on load changes.
 */
package cn.callevia.music_bt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebViewClient;
import android.widget.ListView;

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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import cn.callevia.knowledge.AllKnowledgeActivity;
import cn.callevia.service.DownAppService;
import cn.ibabyzone.library.PreferenceStore;

@RunWith(RobolectricTestRunner.class)
public class KnowledgeTest {
	PreferenceStore prefs;

	@Before
	public void setUp() {
		// Runs before every test so each one starts with the host set up and its own
		// PreferenceStore on the Robolectric application.
		TestHost.host();
		prefs = new PreferenceStore(RuntimeEnvironment.getApplication());
	}

	private static <T extends Activity> T open(Class<T> cls, Intent intent) {
		// setup() runs create, start, resume and visible, so the returned activity has already
		// begun its loads.
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	private static Intent next(Activity a, Class<?> expected) {
		// getNextStartedActivity removes the intent it returns, so each call checks the start that
		// follows the one checked before. If nothing was started, i is null and the next line
		// throws.
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(expected.getName(), i.getComponent().getClassName());
		return i;
	}

	@Test
	public void knowledgeListAndHeadlinesLoadAndOpenTheArticle() {
		ActivityController<AllKnowledgeActivity> screen = Robolectric.buildActivity(AllKnowledgeActivity.class).setup();
		KnowledgeActivity k = screen.get();
		ListView list = k.findViewById(R.id.data_viewlist);
		// Both conditions are needed: the refresh time is set when the load completes, and the
		// count of 4 confirms the rows reached the adapter.
		TestHost.waitFor(() -> k.lastRefreshTime != 0 && list.getAdapter().getCount() == 4);
		assertEquals(2, k.flipper.getChildCount());
		assertEquals("胎教音乐怎么选", k.titleView.getText().toString());
		shadowOf(list).performItemClick(0);
		Intent article = next(k, KnowledgeActivityInfo.class);
		assertEquals("201", article.getStringExtra("aid"));
		assertTrue(article.getBooleanExtra("isWeekly", false));
		// the headline timer ends with the screen
		screen.destroy();
		// The assertion expects scheduling a flip to throw IllegalStateException once the
		// controller has destroyed the screen.
		assertThrows(IllegalStateException.class, () -> k.timer.schedule(new FlipTask(k), 1));
	}

	private static KnowledgeActivityInfo article(String aid) {
		KnowledgeActivityInfo a = open(KnowledgeActivityInfo.class, new Intent().putExtra("aid", aid));
		// The progress dialog closing is the sign that the article request has finished and the
		// page has been loaded into the WebView.
		TestHost.waitFor(() -> !a.progressDialog.isShowing());
		return a;
	}

	@Test
	public void articleShowsItsHtmlAndRoutesLinksByPath() {
		KnowledgeActivityInfo a = article("202");
		assertTrue(shadowOf(a.webView).getLastLoadDataWithBaseURL().data.contains("胎教音乐宜选"));
		a.findViewById(R.id.kn_news_share).performClick();
		// The share screen starts after an asynchronous step, so the test peeks without removing
		// the intent, and next then consumes it.
		TestHost.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		assertTrue(next(a, ShareActivity.class).getStringExtra("url").endsWith("/article/202"));
		WebViewClient links = shadowOf(a.webView).getWebViewClient();
		// Each link is routed by its first path segment: /activity/N opens the event, /adment3g/N
		// opens the web page, /appdown/N broadcasts a download, and /weekly/N and /article/N
		// reload this screen.
		links.shouldOverrideUrlLoading(a.webView, "http://localhost:8765/activity/301");
		assertEquals("301", next(a, ActivityViewInfo.class).getStringExtra("aid"));
		links.shouldOverrideUrlLoading(a.webView, "http://localhost:8765/adment3g/7");
		assertEquals("7", next(a, AdvActivity.class).getStringExtra("aid"));
		links.shouldOverrideUrlLoading(a.webView, "http://localhost:8765/appdown/61");
		List<Intent> sent = shadowOf((Application) RuntimeEnvironment.getApplication()).getBroadcastIntents();
		// The download is sent as a broadcast and not as a screen start, so the check reads the
		// last broadcast the application recorded.
		Intent download = sent.get(sent.size() - 1);
		assertEquals(DownAppService.ACTION, download.getAction());
		assertEquals("61", download.getStringExtra("id"));
		links.shouldOverrideUrlLoading(a.webView, "http://localhost:8765/weekly/204");
		TestHost.waitFor(() -> !a.progressDialog.isShowing());
		// A /weekly/ link reloads in place with the weekly flag set, and a later /article/ link
		// clears it again.
		assertTrue(a.weekly);
		assertTrue(shadowOf(a.webView).getLastLoadDataWithBaseURL().data.contains("孕20周"));
		links.shouldOverrideUrlLoading(a.webView, "http://localhost:8765/article/202");
		TestHost.waitFor(() -> !a.progressDialog.isShowing());
		assertFalse(a.weekly);
	}

	@Test
	public void webPageShowsTheEventSharesItAndGivesThePageThePickedFileName() {
		AdvActivity a = open(AdvActivity.class, new Intent().putExtra("aid", "301"));
		TestHost.waitFor(() -> !a.progressDialog.isShowing());
		assertTrue(shadowOf(a.webView).getLastLoadDataWithBaseURL().data.contains("产科医生"));
		a.findViewById(R.id.share_button_in_header).performClick();
		TestHost.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		assertTrue(next(a, ShareActivity.class).getStringExtra("url").endsWith("/activity/301"));
		a.findViewById(R.id.adv_file_button).performClick();
		// The picked file comes back as an activity result. Its last path segment, it's.mp3, is
		// handed to the page's JavaScript with the quote escaped as \' so the string literal stays
		// closed.
		shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().setData(Uri.parse("file:///sdcard/it's.mp3")));
		assertEquals("javascript:MusicSetFilename('it\\'s.mp3')", shadowOf(a.webView).getLastLoadedUrl());
	}

	private static int shown(KnowledgeActivityInfo a, String ad) throws Exception {
		// A null ad clears the stored entry. showAd reads the ad back from storage, so the store
		// has to be written first.
		new PreferenceStore(a).putJson(ad == null ? null : new JSONObject(ad), "advjson");
		a.showAd();
		return a.findViewById(R.id.adView).getVisibility();
	}

	@Test
	public void bottomAdShowsOnlyWhenComplete() throws Exception {
		prefs.putInt(1, "adbottom");
		prefs.putJson(new JSONObject("{f_from:U,f_picurl:'http://x/a.png',f_art_id:'http://x'}"), "advjson");
		KnowledgeActivityInfo a = article("201");
		// the server's ad (A 202) replaces the stored one and is shown
		TestHost.waitFor(() -> "202".equals(prefs.getJson("advjson").optString("f_art_id")));
		assertEquals(View.VISIBLE, a.findViewById(R.id.adView).getVisibility());
		// An ad from U with a picture is shown even when f_art_id is empty.
		assertEquals(View.VISIBLE, shown(a, "{f_from:U,f_picurl:'http://x/a.png',f_art_id:''}"));
		// An ad from A with an empty f_art_id is hidden, and adbottom drops to 0, so the next two
		// cases set it back to 1 before they run.
		assertEquals(View.GONE, shown(a, "{f_from:A,f_picurl:'http://x/a.png',f_art_id:''}"));
		assertEquals(0, prefs.getInt("adbottom"));
		prefs.putInt(1, "adbottom");
		assertEquals(View.GONE, shown(a, "{f_from:C,f_picurl:''}"));
		prefs.putInt(1, "adbottom");
		assertEquals(View.GONE, shown(a, null));
		// This last case sets no adbottom value first; a C ad that has a picture but no f_art_id
		// must still stay hidden.
		assertEquals(View.GONE, shown(a, "{f_from:C,f_picurl:'http://x/a.png'}"));
	}

	@Test
	public void eventListOpensTheEventWhoseSignUpGetsItsAddressRule() {
		ActivityList l = open(ActivityList.class, new Intent().putExtra("rootId", "30"));
		ListView list = l.findViewById(R.id.listview);
		TestHost.waitFor(() -> list.getAdapter() != null);
		assertEquals(2, list.getAdapter().getCount());
		shadowOf(list).performItemClick(0);
		// The detail screen is opened from the intent the list recorded, so it receives the same
		// aid extra that the row put there.
		ActivityViewInfo v = open(ActivityViewInfo.class, next(l, ActivityViewInfo.class));
		// The sign-up button is enabled only after the event details arrive; the intent built from
		// them carries the event's address rule.
		TestHost.waitFor(() -> v.signUpButton.isEnabled());
		v.signUpButton.performClick();
		Intent reg = next(v, ActivityViewInfoReg.class);
		assertEquals("301", reg.getStringExtra("aid"));
		assertEquals("1", reg.getStringExtra("f_is_address"));
	}

	private static String dialog() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	private static ActivityViewInfoReg signUp(String aid, String address) {
		return open(ActivityViewInfoReg.class, new Intent().putExtra("aid", aid).putExtra("title", "活动")
				.putExtra("f_is_address", address));
	}

	@Test
	public void signUpChecksFieldsInOrderThenSendsTheForm() {
		ActivityViewInfoReg r = signUp("301", "1");
		// The number varies between runs, so the registrations the server records stay apart. For
		// example, nanoTime % 100000000 = 12345678 gives 112345678, and the number becomes
		// 139112345678.
		String phone = "139" + (System.nanoTime() % 100000000L + 100000000L);
		View submit = r.findViewById(R.id.activity_reg_view_info_submit_button);
		String[] missing = { "手机号码不能为空", "姓名不能为空", "预产期不能为空", "收件地址不能为空" };
		Runnable[] fill = { () -> r.phoneInput.setText(phone), () -> r.nameInput.setText("小雨"),
				() -> r.dueDateText.setText("2025-5-9 00:00:00"), () -> r.addressInput.setText("上海路1号") };
		// Each submit must report the first field still empty, in the order phone, name, due date,
		// address. Filling that field then moves the next submit on to the following one.
		for (int i = 0; i < missing.length; i++) {
			submit.performClick();
			assertEquals(missing[i], dialog());
			fill[i].run();
		}
		submit.performClick();
		// With every field filled, the form is sent and the screen finishes. The server's last
		// ybs_ActivityReg request holds the values exactly as typed.
		TestHost.waitFor(r::isFinishing);
		assertEquals("报名成功：孕妈课堂报名", ShadowToast.getTextOfLatestToast());
		List<Map<String, String>> regs = TestHost.server().received("ybs_ActivityReg");
		Map<String, String> form = regs.get(regs.size() - 1);
		assertEquals(phone, form.get("phone"));
		assertEquals("2025-5-9 00:00:00", form.get("date"));
		assertEquals("上海路1号", form.get("address"));
	}

	@Test
	public void datePickerGivesTheMonthAndDayItShows() {
		ActivityViewInfoReg r = signUp("301", "0");
		Calendar now = Calendar.getInstance();
		// Month and day are not zero-padded: on 9 May the suffix is "-5-9 00:00:00".
		// Calendar.MONTH counts from 0, hence the +1.
		String shown = "-" + (now.get(Calendar.MONTH) + 1) + "-" + now.get(Calendar.DAY_OF_MONTH) + " 00:00:00";
		// opened again, the wheels keep their place
		for (int i = 0; i < 2; i++) {
			r.dueDateText.performClick();
			r.findViewById(R.id.completed_submit_button_in_datepicker).performClick();
			assertTrue(r.dueDateText.getText().toString(), r.dueDateText.getText().toString().endsWith(shown));
		}
	}

	@Test
	public void signUpAsksForTheServersCodeWhenTheEventWantsOne() {
		ActivityViewInfoReg r = signUp("302", "0");
		r.phoneInput.setText("138" + (System.nanoTime() % 100000000L + 100000000L));
		r.nameInput.setText("糖糖");
		r.dueDateText.setText("2025-6-1 00:00:00");
		View submit = r.findViewById(R.id.activity_reg_view_info_submit_button);
		submit.performClick();
		// Event 302 requires a code: the first submit asks the server for one and sets
		// codeRequired, and its dialog message ends with the 4 characters of that code.
		TestHost.waitFor(() -> r.codeRequired);
		String msg = dialog();
		submit.performClick();
		assertEquals("验证码不能为空", dialog());
		// The code is taken from the end of the first dialog's message. A submit with an empty
		// code field is refused first.
		r.codeInput.setText(msg.substring(msg.length() - 4));
		submit.performClick();
		TestHost.waitFor(r::isFinishing);
	}
}
