/*
 * Base activity for the app's screens. It carries the page address Weburl, which is ABOUT_URL
 * unless a subclass replaces it, along with the slide column id, screen-size helpers and a loader
 * that turns res/xml/infosort.xml into the infosorts list. Subclasses call getXmlInfo before they
 * read infosorts. positions is static, so every activity shares one value.
 */
package com.oblarel.cloud.activity;

import android.app.Activity;
import android.content.res.XmlResourceParser;
import android.view.View;

import com.oblarel.cloud.appbywta.R;
import com.oblarel.cloud.utility.InfoSort;

import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class BaseActivity extends Activity implements View.OnClickListener {
	// 关于页面地址(本站)
	static final String ABOUT_URL = "http://api.newsapp.example:8282/About.aspx";
	String Weburl = ABOUT_URL;
	// 幻灯片栏目id
	String Slide_Blocks_id = "1";
	/**
	 * Null until getXmlInfo runs; each call replaces it with a fresh list in document order.
	 */
	List<InfoSort> infosorts;
	// 点击的栏目在 infosort.xml 中的序号
	static String positions;

	@Override
	public void onClick(View v) {
	}

	// 屏幕宽度(像素)
	public int getScreenWidth() {
		return getResources().getDisplayMetrics().widthPixels;
	}

	// 屏幕高度(像素)
	public int getScreenHeight() {
		return getResources().getDisplayMetrics().heightPixels;
	}

	// 读取栏目配置 res/xml/infosort.xml
	public void getXmlInfo() {
		infosorts = new ArrayList<InfoSort>();
		XmlResourceParser parser = getResources().getXml(R.xml.infosort);
		try {
			for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser
					.next()) {
				// Only infosort start tags count; an attribute the tag lacks comes back as null.
				if (event == XmlPullParser.START_TAG
						&& parser.getName().equals("infosort")) {
					infosorts.add(new InfoSort(parser.getAttributeValue(null,
							"name"), parser.getAttributeValue(null, "title"),
							parser.getAttributeValue(null, "type"), parser
									.getAttributeValue(null, "weburl"), parser
									.getAttributeValue(null, "imgurl")));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		parser.close();
	}
}
