/*
 * Base for Robolectric tests that need the news server. Once per class it starts NewsServer on
 * port 8181, serving pictures from a temp directory and rows from a temp tab-separated file that
 * serve rewrites; waitFor lets tests wait for work done on other threads.
 */
package com.oblarel.cloud.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.sun.net.httpserver.HttpServer;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.BeforeClass;

import stubs.NewsServer;

/** Starts the stand-in for the app's server on the code's own port 8181, with the test's rows. */
public abstract class StandInTest {
	/**
	 * Column header of the rows file, in the order row writes its twelve values.
	 */
	static final String FIELDS = "id\tapps_id\tblocks_id\tblock_name\ttitle\tabstract\tcreatetime\tupdatetime\tclicknumber\timageurl\tkindid\tmediastate";
	static final String PICTURE = "http://api.newsapp.example:8181/images/intro.png";
	static final String PHOTO = "http://api.newsapp.example:8181/images/photo.png";
	static HttpServer server;
	static Path data;

	@BeforeClass
	public static void startStandIn() throws Exception {
		Path pictures = Files.createTempDirectory("pictures");
		Files.createDirectories(pictures.resolve("images"));
		// The source paths are relative, so tests must run with the module directory as the
		// working directory.
		Files.copy(Paths.get("src/main/res/drawable/default_pic.png"), pictures.resolve("images/intro.png"));
		Files.copy(Paths.get("src/main/res/drawable/xto.png"), pictures.resolve("images/photo.png"));
		data = Files.createTempFile("news", ".tsv");
		server = NewsServer.start(8181, data, pictures);
	}

	@AfterClass
	public static void stopStandIn() {
		// A delay of 0 stops at once, without waiting for open exchanges.
		server.stop(0);
	}

	/** The stand-in's rows from now on. */
	static void serve(String... rows) throws Exception {
		// Replaces the whole file, so rows from earlier calls vanish; with no rows only the header
		// stays.
		Files.write(data, (FIELDS + "\n" + String.join("\n", Arrays.asList(rows))).getBytes("UTF-8"));
	}

	/** A news row of app 1. */
	static String row(int id, String blocksId, String title, String createtime) {
		// For row(7, "1", t, c): id 7, app 1, block 1, a fixed block name, t, an abstract built
		// from the id, c as both times, 0 clicks, PICTURE, kind 3, media state 0.
		return id + "\t1\t" + blocksId + "\t头条\t" + title + "\t摘要" + id + "\t" + createtime + "\t"
				+ createtime + "\t0\t" + PICTURE + "\t3\t0";
	}

	/** The view an activity set as its content. */
	static View content(Activity activity) {
		return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	/** Runs the main looper until the condition holds, for work done on other threads. */
	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// At most 250 rounds of 20 ms, about five seconds, idling the main looper each round so
		// posted work runs; the final assert fails if the condition never held.
		for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(condition.getAsBoolean());
	}
}
