/*
 * Robolectric tests for TopicProductActivity: a list of configured entries, a slide pager filled
 * from server rows in the slide column and kept in the database for offline use, indicator dots,
 * automatic advance and taps. Rows come from serve, and offline cuts the network.
 */
package com.oblarel.cloud.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblarel.cloud.appbywta.R;
import com.oblarel.cloud.utility.NewsProColInfoCach;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class TopicProductActivityTest extends StandInTest {

	@Before
	public void runDownloadsInPlace() {
		// Runs each AsyncTask body at once on the calling thread, so downloads finish inside start
		// and the checks need no wait.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	static TopicProductActivity start() {
		return Robolectric.buildActivity(TopicProductActivity.class).setup().get();
	}

	static void offline() {
		// The application's ConnectivityManager is shared by every activity, so all later
		// activities in the test see no network.
		ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(manager).setActiveNetworkInfo(null);
	}

	static String slideTitle(TopicProductActivity activity) {
		return ((TextView) activity.findViewById(R.id.tvSlideTitle)).getText().toString();
	}

	static int drawableId(ImageView view) {
		return shadowOf(view.getDrawable()).getCreatedFromResId();
	}

	/**
	 * Expects count dots, with only the one at index lit using xto and the rest using xtt.
	 */
	static void assertLit(TopicProductActivity activity, int lit, int count) {
		ViewGroup indicator = (ViewGroup) activity.findViewById(R.id.indicator);
		assertEquals(count, indicator.getChildCount());
		for (int i = 0; i < count; i++) {
			assertEquals(i == lit ? R.drawable.xto : R.drawable.xtt,
					drawableId((ImageView) indicator.getChildAt(i)));
		}
	}

	@Test
	public void listShowsTheEntriesFromTheSixthOn() throws Exception {
		serve();
		TopicProductActivity activity = start();
		// With no rows served the list still holds two entries, so the list doesn't depend on the
		// slides.
		assertEquals(2, activity.adapter.getCount());

		View intro = activity.adapter.getView(0, null, activity.mListView);
		assertEquals("企业简介", ((TextView) intro.findViewById(R.id.listtitle)).getText().toString());
		assertEquals("公司成立以来专注于云应用开发，为企业提供移动应...",
				((TextView) intro.findViewById(R.id.listtext)).getText().toString());
		ImageView picture = (ImageView) intro.findViewById(R.id.img);
		// The row picture arrives asynchronously, hence waitFor.
		waitFor(() -> picture.getDrawable() != null);

		View tel = activity.adapter.getView(1, null, activity.mListView);
		assertEquals("客服热线", ((TextView) tel.findViewById(R.id.listtext)).getText().toString());
		assertEquals(R.drawable.default_pic,
				shadowOf(tel.findViewById(R.id.img).getBackground()).getCreatedFromResId());
	}

	@Test
	public void withoutSlidesTheDefaultPictureShows() throws Exception {
		// Block 2 isn't the slide column, Slide_Blocks_id 1, so there are no slides: imgNews stays
		// null, the default gallery picture shows and one dot is lit.
		serve(row(1, "2", "别的栏目", "2026/12/01 08:00:00"));
		TopicProductActivity activity = start();
		assertNull(activity.imgNews);
		assertEquals(R.drawable.gallery_default_img,
				shadowOf(activity.imageview.getBackground()).getCreatedFromResId());
		assertLit(activity, 0, 1);
	}

	@Test
	public void downloadReplacesTheBlockSlidesAndStoredOnesShowOffline() throws Exception {
		serve(row(1, "1", "旧闻", "2026/12/01 08:00:00"), row(2, "1", "头条新闻", "2026/12/02 08:00:00"));
		TopicProductActivity first = start();
		// The row created a day later shows first, on the first of two dots.
		assertEquals("头条新闻", slideTitle(first));
		assertLit(first, 0, 2);

		// A new answer replaces the stored block-1 slides and the block-2 row isn't kept, so the
		// offline start finds one slide.
		serve(row(3, "1", "今日要闻", "2026/12/03 08:00:00"), row(4, "2", "别的栏目", "2026/12/04 08:00:00"));
		assertEquals("今日要闻", slideTitle(start()));

		offline();
		TopicProductActivity stored = start();
		assertEquals("今日要闻", slideTitle(stored));
		assertLit(stored, 0, 1);
	}

	@Test
	public void answerWithoutTableLeavesTheStoredSlides() throws Exception {
		serve(row(1, "1", "旧闻", "2026/12/01 08:00:00"), row(2, "1", "头条新闻", "2026/12/02 08:00:00"));
		start();
		// An answer with only the header keeps the stored slides: the same title online, and two
		// dots offline.
		serve();
		assertEquals("头条新闻", slideTitle(start()));
		offline();
		assertLit(start(), 0, 2);
	}

	@Test
	public void autoShowAdvancesAndWraps() throws Exception {
		serve();
		// With no slides, autoShow must run without throwing.
		start().autoShow.run();

		serve(row(1, "1", "旧闻", "2026/12/01 08:00:00"), row(2, "1", "头条新闻", "2026/12/02 08:00:00"));
		TopicProductActivity activity = start();
		activity.autoShow.run();
		// The page change is posted, so the looper is idled before reading; two slides step from 0
		// to 1, then wrap back to 0.
		shadowOf(activity.getMainLooper()).idle();
		assertEquals(1, activity.viewPager.getCurrentItem());
		assertEquals("旧闻", slideTitle(activity));
		assertLit(activity, 1, 2);

		activity.autoShow.run();
		shadowOf(activity.getMainLooper()).idle();
		assertEquals(0, activity.viewPager.getCurrentItem());
		assertEquals("头条新闻", slideTitle(activity));
	}

	@Test
	public void tapOnASlideOpensItsNews() throws Exception {
		serve(row(7, "1", "头条新闻", "2026/12/02 08:00:00"));
		TopicProductActivity activity = start();
		activity.viewPager.getChildAt(0).performClick();

		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("头条新闻", intent.getStringExtra("title"));
		// The slide's id 7 is expected as the id extra, and the info extra must match what the
		// activity put in NewsProColInfoCach.
		assertEquals("7", intent.getStringExtra("id"));
		assertEquals(intent.getStringExtra("info"), NewsProColInfoCach.cache.get("info"));

		WebActivity page = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
		assertEquals("头条新闻", page.getTitle());
		// WebActivity loads the info URL, whose nid is the slide's id.
		assertEquals("http://api.newsapp.example:8282/163/NewsDetail.aspx?width=320&height=470&nid=7",
				shadowOf((WebView) content(page)).getLastLoadedUrl());
	}

	@Test
	public void tapOnARowOpensThatEntry() throws Exception {
		serve();
		TopicProductActivity activity = start();
		// Position 1 is the first entry, passed on as position 0, so row positions are offset by
		// one.
		activity.mListView.performItemClick(null, 1, 1);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(ZitianNewsActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("0", intent.getStringExtra("position"));

		ZitianNewsActivity entry = Robolectric.buildActivity(ZitianNewsActivity.class, intent).setup().get();
		assertEquals("企业简介", entry.getTitle());
		assertEquals("http://api.newsapp.example:8282/Intro.aspx", shadowOf((WebView) content(entry)).getLastLoadedUrl());

		// Position 2 is expected to dial out through an ACTION_VIEW tel: intent.
		activity.mListView.performItemClick(null, 2, 2);
		intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("tel:4008001234", intent.getDataString());
	}

	@Test
	public void datesTurnDashed() {
		// Slashes in the date become dashes, and the time is kept.
		assertEquals("2026-12-01 08:05:09", TopicProductActivity.ToDateTime("2026/12/01 08:05:09"));
	}
}
