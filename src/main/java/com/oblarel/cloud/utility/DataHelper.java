/*
 * Opens the app's news.db database at version 1 and creates the slideshow table on first open; the
 * other methods run the SQL text the caller passes, binding args where given.
 */
package com.oblarel.cloud.utility;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DataHelper extends SQLiteOpenHelper {

	public DataHelper(Context context) {
		super(context, "news.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table slideshow(_id integer, apps_id integer, blocks_id integer, block_name text, title text, abstract text, createtime text, updatetime text, clicknumber integer, imageurl text, crawl_url text, kindid integer, media text)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public void deleteNews(String sql) {
		getWritableDatabase().execSQL(sql);
	}

	public void saveNewsInfo(String sql, String[] args) {
		getWritableDatabase().execSQL(sql, args);
	}

	/**
	 * The caller owns the returned cursor and must close it.
	 */
	public Cursor getNewsInfo(String sql, String[] args) {
		return getReadableDatabase().rawQuery(sql, args);
	}
}
