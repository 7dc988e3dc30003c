/*
 * Robolectric tests for AboutActivity and NewAboutActivity. They build the activity, call its
 * WebView client and chrome callbacks directly, fetch the objects the page registers for
 * JavaScript, and read the results from shadows and from the HTTP server StandInTest starts.
 */
package com.oblarel.cloud.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.ImageView;

import com.oblarel.cloud.appbywta.R;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.NewsServer;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest extends StandInTest {
	/**
	 * JUnit makes a new test instance per test, so this starts empty; every value handed to
	 * uploads::add, null included, is appended in order.
	 */
	final List<Uri> uploads = new ArrayList<Uri>();

	static AboutActivity start() {
		return Robolectric.buildActivity(AboutActivity.class).setup().get();
	}

	static WebView webView(Activity activity) {
		return (WebView) activity.findViewById(R.id.pull_refresh_webview);
	}

	static Object pageObject(AboutActivity activity, String name) {
		return shadowOf(webView(activity)).getJavascriptInterface(name);
	}

	/**
	 * java.util.Timer names its thread Timer- plus a number, so this counts live timers to check
	 * that they end when the activity is destroyed.
	 */
	static long timerThreads() {
		return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-")).count();
	}

	static void touch(View view, int action, float y) {
		view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, 10, y, 0));
	}

	@Test
	public void opensTheAboutPageOnlineAndTheErrorPageOffline() throws Exception {
		// Counted before this test's activities exist, so the wait after destroy checks that the
		// timers they started have all ended, within waitFor's five seconds.
		long timers = timerThreads();
		ActivityController<AboutActivity> controller = Robolectric.buildActivity(AboutActivity.class).setup();
		AboutActivity activity = controller.get();
		WebView page = webView(activity);
		assertEquals("http://api.newsapp.example:8282/About.aspx", shadowOf(page).getLastLoadedUrl());
		View overlay = activity.findViewById(R.id.back_layout);
		// The back_layout overlay is expected to show while a page loads and hide when it
		// finishes.
		activity.myclient.onPageStarted(page, "http://api.newsapp.example:8282/About.aspx", null);
		assertEquals(View.VISIBLE, overlay.getVisibility());
		activity.myclient.onPageFinished(page, "http://api.newsapp.example:8282/About.aspx");
		assertEquals(View.GONE, overlay.getVisibility());
		activity.mychrome.onReceivedTitle(page, "关于我们");
		assertEquals("关于我们", activity.getTitle());
		activity.myclient.onPageStarted(page, "http://api.newsapp.example:8282/News.aspx", null);
		controller.destroy();
		waitFor(() -> timerThreads() <= timers);

		ConnectivityManager manager = (ConnectivityManager) activity
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, a freshly started activity is expected to load the bundled
		// cuowu.html asset instead of the about page.
		shadowOf(manager).setActiveNetworkInfo(null);
		assertEquals("file:///android_asset/cuowu.html", shadowOf(webView(start())).getLastLoadedUrl());
	}

	@Test
	public void pullingThePageDownReloadsIt() {
		AboutActivity activity = start();
		View layout = activity.findViewById(R.id.refresh_view);
		// A drag from y 10 to 400, 390 pixels down, then a release, is expected to reload the page
		// once and show the overlay; progress 100 then puts the WebView back at translation 0.
		touch(layout, MotionEvent.ACTION_DOWN, 10);
		touch(layout, MotionEvent.ACTION_MOVE, 400);
		touch(layout, MotionEvent.ACTION_UP, 400);
		assertEquals(1, shadowOf(webView(activity)).getReloadInvocations());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.back_layout).getVisibility());

		activity.mychrome.onProgressChanged(webView(activity), 100);
		assertEquals(0, webView(activity).getTranslationY(), 0);
	}

	@Test
	public void tappedHttpLinksOpenANewPageOtherSchemesTheSystem() {
		AboutActivity activity = start();
		// A tap, a press and a release 10 pixels apart, is sent before the link load, matching
		// this test's case of tapped links.
		activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 100, 0));
		activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 110, 0));
		// An http link on the app's own host is expected to start NewAboutActivity, which loads it
		// and gets the App9vCom object; the same intent pointing at another host gets none.
		activity.myclient.shouldOverrideUrlLoading(webView(activity), "http://api.newsapp.example:8282/News.aspx?id=3");
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(NewAboutActivity.class.getName(), intent.getComponent().getClassName());
		NewAboutActivity link = Robolectric.buildActivity(NewAboutActivity.class, intent).setup().get();
		assertEquals("http://api.newsapp.example:8282/News.aspx?id=3", shadowOf(webView(link)).getLastLoadedUrl());
		assertNotNull(pageObject(link, "App9vCom"));

		intent.putExtra("weburl", "http://www.example.org/");
		assertNull(pageObject(Robolectric.buildActivity(NewAboutActivity.class, intent).setup().get(), "App9vCom"));
		// imagelistner is expected only after a load on the app's host: absent after the other
		// host, present after About.aspx.
		activity.myclient.shouldOverrideUrlLoading(webView(activity), "http://www.example.org/");
		assertNull(pageObject(activity, "imagelistner"));
		activity.myclient.shouldOverrideUrlLoading(webView(activity), "http://api.newsapp.example:8282/About.aspx");
		assertNotNull(pageObject(activity, "imagelistner"));

		// A non-http scheme returns true, so the WebView doesn't load it, and goes to the system
		// as an ACTION_VIEW intent with the same URI.
		assertTrue(activity.myclient.shouldOverrideUrlLoading(webView(activity), "tel:4008001234"));
		intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("tel:4008001234", intent.getDataString());
	}

	@Test
	public void pictureTapOpensThePicture() throws Exception {
		AboutActivity activity = start();
		((AboutActivity.JavascriptInterface) pageObject(activity, "imagelistner")).openImage("{root:[]}", PHOTO);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals("{root:[]}", intent.getStringExtra("image"));
		ShowWebImageActivity picture = Robolectric.buildActivity(ShowWebImageActivity.class, intent).setup().get();
		// waitFor is needed because ImageLoader downloads on its pool thread and sets the picture
		// through a main-looper post, which idle runs.
		waitFor(() -> ((ImageView) content(picture)).getDrawable() != null);
	}

	void openChooser(AboutActivity activity) throws Exception {
		// getMethod sees only public methods, so openFileChooser must stay public with one
		// ValueCallback parameter; setAccessible allows the call even if its class isn't public.
		Method open = activity.mychrome.getClass().getMethod("openFileChooser", ValueCallback.class);
		open.setAccessible(true);
		open.invoke(activity.mychrome, (ValueCallback<Uri>) uploads::add);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.releativeselect).getVisibility());
	}

	/**
	 * Clicks a chooser button, answers the activity it started for a result with RESULT_OK and
	 * data, then idles the main looper so posted work finishes before uploads is read.
	 */
	void answer(AboutActivity activity, int button, Intent data) {
		activity.findViewById(button).performClick();
		shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent,
				Activity.RESULT_OK, data);
		shadowOf(activity.getMainLooper()).idle();
	}

	@Test
	public void uploadHandsThePickedOrTakenPictureToThePage() throws Exception {
		AboutActivity activity = start();
		Uri picked = Uri.parse("content://gallery/images/5");
		// A one-column _data cursor registered for the picked URI lets the activity's query find a
		// file path, expected back as a file URI.
		RoboCursor cursor = new RoboCursor();
		cursor.setColumnNames(Arrays.asList("_data"));
		cursor.setResults(new Object[][] { { "/sdcard/DCIM/a.jpg" } });
		shadowOf(activity.getContentResolver()).setCursor(picked, cursor);
		openChooser(activity);
		answer(activity, R.id.btn_pick_photo, new Intent().setData(picked));
		assertEquals(Uri.fromFile(new File("/sdcard/DCIM/a.jpg")), uploads.get(0));

		// Storage is mounted before the camera case; the returned 4 by 4 bitmap is expected to be
		// written to a real file.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		openChooser(activity);
		answer(activity, R.id.btn_take_photo,
				new Intent().putExtra("data", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)));
		assertTrue(new File(uploads.get(1).getPath()).isFile());
	}

	@Test
	public void cancelOrANonPictureGiveThePageNothing() throws Exception {
		AboutActivity activity = start();
		openChooser(activity);
		// Cancel, and then a URI with no registered cursor, each hand the page null, and the
		// second also shows the toast text asserted below.
		activity.findViewById(R.id.btn_cancel).performClick();
		openChooser(activity);
		answer(activity, R.id.btn_pick_photo, new Intent().setData(Uri.parse("content://other/file/9")));
		assertEquals(Arrays.asList(null, null), uploads);
		assertEquals("只能上传图片", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void pushRegistrationReachesTheServer() {
		AboutActivity.JavascriptInterface page = (AboutActivity.JavascriptInterface) pageObject(start(), "App9vCom");
		// A registration is expected to answer 1 and reach NewsServer under the given name with
		// the theme and app id; a null name answers null.
		assertEquals("1", page.PushMsgConfig("张三"));
		assertEquals("cloudapp", NewsServer.registrations.get("张三").get("themename"));
		assertEquals("1", NewsServer.registrations.get("张三").get("appid"));
		assertNull(page.PushMsgConfig(null));
	}

	@Test
	public void pageGetsLocationTitleAndReload() {
		AboutActivity activity = start();
		boolean[] granted = new boolean[1];
		// The callback records the allow flag: geolocation is granted for the app's own origin and
		// refused for another.
		activity.mychrome.onGeolocationPermissionsShowPrompt("http://api.newsapp.example:8282",
				(origin, allow, retain) -> granted[0] = allow);
		assertTrue(granted[0]);
		activity.mychrome.onGeolocationPermissionsShowPrompt("http://www.example.org",
				(origin, allow, retain) -> granted[0] = allow);
		assertFalse(granted[0]);
		((AboutActivity.JavascriptInterface) pageObject(activity, "App9vCom")).getTitleContent("关于");
		assertEquals("关于", AboutActivity.myPageTitle);
		AboutActivity.getwebview();
		assertEquals(1, shadowOf(webView(activity)).getReloadInvocations());
	}
}
