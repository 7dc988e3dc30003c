/*
 * Shows a slideshow header above a list of entries taken from infosorts. Slides come first from a
 * local SQLite slideshow table for the block id in slide, and then from a JSON download that
 * rewrites that cached block and rebuilds the pager. A timer on its own executor thread advances
 * currentItem and posts to mhandler, which turns the page on the UI thread. Each page change goes
 * through setposition, which updates the indicator dots and title and points the page's click at a
 * detail screen. List rows open either a dialer or another news screen.
 */
package com.oblarel.cloud.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblarel.cloud.ansyimage.ImageLoader;
import com.oblarel.cloud.appbywta.R;
import com.oblarel.cloud.utility.AsyncImageLoader;
import com.oblarel.cloud.utility.DataHelper;
import com.oblarel.cloud.utility.HttpDataUtils;
import com.oblarel.cloud.utility.InfoSort;
import com.oblarel.cloud.utility.NetUtil;
import com.oblarel.cloud.utility.News;
import com.oblarel.cloud.utility.NewsProColInfoCach;

import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TopicProductActivity extends BaseActivity  {

	public MyAdapter adapter;
	int nums;
	/**
	 * Index fields shared by the pager code: nums is the slide whose indicator is lit, and
	 * currentItem is written by both the timer thread and onPageSelected.
	 */
	int picIndex = 0;
	ImageView imageview;// 滚动的图片
	MyListView mListView;
	ViewPager viewPager;
	ViewGroup indicator;// 指示图标容器
	List<ImageView> logos;
	private ArrayList<View> arrayList;
	private ScheduledExecutorService scheduledExecutorService;// 定时任务对象
	/**
	 * Fields holding the slide most recently selected by setposition; the slide click listener
	 * reads them when the click happens.
	 */
	String info, title, count_discuss, gid, imagelurl, conabstract, media;
	int currentItem;// 默认当前页面为0
	int autoTime = 5;// 默认自动翻页的事件为5S
	private Handler handler = new Handler();
	private DownloadTaskMain dsk;
	static String apps_id;// APPID
	FrameLayout frameLayout;// 通过控制FrameLayout控制幻灯片高度
	/**
	 * Block id used to read cached slides, to request new ones and to delete them before a
	 * refresh.
	 */
	private String slide = Slide_Blocks_id;
	private AsyncImageLoader asyncImageLoader;
	private TextView tvSlideTitle = null;
	List<News> imgNew, imgNews;
	boolean isBack;
	String resolution;
	View linear;
	private List<InfoSort> mData = new ArrayList<InfoSort>();
	private ImageView imageView_1, imageView_2, imageView_3;
	/**
	 * Set true in onPreExecute and back to false on completion or cancel, so onResume does not
	 * start a second download while one is running.
	 */
	boolean isread = false;// 是否正在下载

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_topic_news);
		apps_id = getResources().getString(R.string.appsid);
		// Concatenated as a width value plus a height parameter, e.g. 1080 by 1920 gives
		// "1080&height=1920", which is appended after a width parameter in the detail link.
		resolution = getScreenWidth() + "&height="
				+ getScreenHeight();
		SysApplication.getInstance().addActivity(this);// 加入HOME键退出程序

		getXmlInfo();
		// Drops the first five entries, or every entry when there are five or fewer: 8 entries
		// leave 3, and 4 entries leave none. The list click handler depends on this offset of
		// five.
		if (infosorts.size() > 5) {
			for (int i = 0; i < 5; i++) {
				infosorts.remove(0);
			}
		} else {
			int j = infosorts.size();
			for (int i = 0; i < j; i++) {
				infosorts.remove(0);
			}
		}

		// The slideshow layout becomes the list header, so list rows start at position 1.
		linear = LayoutInflater.from(this).inflate(
				R.layout.list_main, null);
		frameLayout = (FrameLayout) linear.findViewById(R.id.fl_main);

		ViewGroup.LayoutParams layoutParams = frameLayout.getLayoutParams();
		// The slide header is a third of the screen height, so 1920 gives 640.
		layoutParams.height = getScreenHeight() / 3;
		layoutParams.width = getScreenWidth();
		frameLayout.setLayoutParams(layoutParams);

		mListView = (MyListView) findViewById(R.id.myListView);
		mListView.addHeaderView(linear);
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		indicator = (ViewGroup) findViewById(R.id.indicator);
		tvSlideTitle = (TextView) findViewById(R.id.tvSlideTitle);
		mListView.setViewPager(viewPager);

		// Cached slides are shown at once; if there are none, one placeholder page is shown until
		// the download finishes.
		imgNew = readSqliteNewInfo("slideshow", slide, 1, null);
		if (imgNew == null || imgNew.size() == 0) {
			NonePic(R.drawable.gallery_default_img);
		} else {
			imgNews = imgNew;
			initPagerChild();// 初始化幻灯片
		}

		adapter = new MyAdapter(this);
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(listener);// 点击事件监听

		// The download runs only when a network is connected. The delayed runnable cancels it
		// after 8 seconds, and if it has already finished the cancel has no effect.
		if (NetUtil.isNetworkConnected(this)) {
			dsk = new DownloadTaskMain();
			dsk.execute();
			handler.postDelayed(runnable, 8000);
		}
	}

	//// 删除数据
	public void delSqliteNewInfo(String table, String mode, String blocks_id) {
		// Builds the delete statement by joining the table, column and value as text; any failure
		// is printed and ignored.
		try {
			DataHelper dbHelper = new DataHelper(this);
			String mysql = "delete from  " + table + "  where  " + mode + "="
					+ blocks_id;
			dbHelper.deleteNews(mysql);
			dbHelper.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 设置空自定义幻灯片
	private void NonePic(int i) {
		// Builds a one-page pager with the given drawable and a single lit indicator, replacing
		// any existing indicator views.
		logos = new ArrayList<ImageView>();
		arrayList = new ArrayList<View>();

		View view = getLayoutInflater().inflate(R.layout.page_view, null);

		imageview = (ImageView) view.findViewById(R.id.iv);

		imageview.setScaleType(ImageView.ScaleType.FIT_XY);
		imageview.setBackgroundDrawable(getResources().getDrawable(i));
		arrayList.add(view);

		ImageView image = new ImageView(this);
		image.setScaleType(ImageView.ScaleType.FIT_XY);
		image.setPadding(10, 10, 10, 10);
		indicator.removeAllViews();
		indicator.addView(image);

		logos.add(image);
		viewPager.setAdapter(new ViewPagerAdapter(arrayList));
		image.setImageResource(R.drawable.xto);
	}

	protected void onResume() {
		Log.i("重新启动得到的什么啊", "重新启动了isread===" + isread);
		// A fresh download starts only when no slides have been set and none is running. Because
		// execute calls onPreExecute before it returns, the download started in onCreate already
		// blocks this one.
		if (imgNews == null && !isread) {
			Log.i("重新启动得到的什么啊", "重新启动了么？？？？？？");
			dsk = new DownloadTaskMain();
			dsk.execute();
			handler.postDelayed(runnable, 8000);
		}
		super.onResume();
	}

	// 手动切换，修改指示小图标
	private void refreshShow() {
		// Lights the indicator at index nums and dims the others; e.g. with 3 dots and nums 1,
		// only the middle one uses the lit image.
		for (int i = 0; i < logos.size(); i++) {
			ImageView image = logos.get(i);
			if (nums == i) {
				image.setImageResource(R.drawable.xto);// 白色亮
			} else {
				image.setImageResource(R.drawable.xtt);// 黑色暗
			}
		}
	}

	// 根据当前的viewpager设置相应显示
	public void setposition(int i) {
		// Reached on the first build and on every page change; i must be a valid index into both
		// imgNews and arrayList.
		nums = i;
		refreshShow();// 指示器设为相应的图标
		tvSlideTitle.setText(imgNews.get(i).getTitle());

		info = imgNews.get(i).getCrawl_url();// slide的链接地址取出来
		title = imgNews.get(i).getTitle();// title
		count_discuss = imgNews.get(i).getKindid().toString();// discuss
		gid = imgNews.get(i).get_id().toString();// id
		imagelurl = imgNews.get(i).getImageurl().toString();// imageUrl
		conabstract = imgNews.get(i).getCon_abstract();// conSbstract
		media = imgNews.get(i).getMediaState();
		// Replaces the page's click listener. It clears the shared cache, stores the selected
		// slide's values under fixed keys, then opens WebActivity with the same values as extras.
		arrayList.get(i).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				NewsProColInfoCach.clearAll();
				HashMap<String, String> cacheMap = new HashMap<String, String>();
				cacheMap.put("id", gid);// id
				cacheMap.put("info", info);// info链接
				cacheMap.put("title", title);// 标题
				cacheMap.put("discuss", count_discuss);
				cacheMap.put("imagelurl", imagelurl);
				cacheMap.put("conabstract", conabstract);
				cacheMap.put("mykind", "news");// 标识执行那种操作
				cacheMap.put("media", media);
				NewsProColInfoCach.setCache(cacheMap);

				Intent intent = new Intent();
				intent.putExtra("First", "detail");
				intent.putExtra("info", info);// 把info链接发过去
				intent.putExtra("title", title);// 把标题发过去
				intent.putExtra("discuss", count_discuss);
				intent.putExtra("id", gid);// 把编号发过去
				intent.putExtra("mykind", "First");
				intent.putExtra("Second", "0");
				intent.putExtra("imagelurl", imagelurl);
				intent.putExtra("conabstract", conabstract);
				intent.setClass(TopicProductActivity.this, WebActivity.class);
				startActivity(intent);
			}
		});
	}

	protected void onStart() {
		super.onStart();
		// A new executor is made on each start and shut down in onStop; autoShow first runs after
		// autoTime seconds and then every autoTime seconds after each run ends.
		scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();// 每隔5秒自动翻页
		scheduledExecutorService.scheduleWithFixedDelay(autoShow, autoTime, autoTime,
				TimeUnit.SECONDS);

	}

	protected void onStop() {
		scheduledExecutorService.shutdown();// 销毁任务
		super.onStop();
	}

	/*
	 * 初始化viewpager(自定义滑动环view)
	 */
	@SuppressWarnings("deprecation")
	public void initPagerChild() {
		// Rebuilds both lists from imgNews: one inflated page and one indicator dot per slide,
		// with the default image shown until a loaded image replaces it.
		indicator.removeAllViews();// 删除指示器
		logos = new ArrayList<ImageView>();
		arrayList = new ArrayList<View>();
		for (int i = 0; i < imgNews.size(); i++) {

			View view = getLayoutInflater().inflate(R.layout.page_view, null);
			imageview = (ImageView) view.findViewById(R.id.iv);

			imageview.setScaleType(ImageView.ScaleType.FIT_XY);
			ImageLoader mImageLoader = new ImageLoader(this);
			imageview.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.gallery_default_img));
			String imagelurl = imgNews.get(i).getImageurl().toString();// imageUrl
			// Only URLs ending in .png or .jpg are loaded, and an OutOfMemoryError during loading
			// falls back to the default image.
			if (imagelurl.endsWith(".png") || imagelurl.endsWith(".jpg")) {
				try {
					mImageLoader.DisplayImage(imagelurl, imageview, false);

				} catch (OutOfMemoryError ex) {
					imageview.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.gallery_default_img));
				}
			} else {
				imageview.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.gallery_default_img));
			}
			arrayList.add(view);
			ImageView image = new ImageView(this);
			image.setScaleType(ImageView.ScaleType.FIT_XY);
			image.setPadding(10, 10, 10, 10);

			indicator.addView(image);

			logos.add(image);
			viewPager.setAdapter(new ViewPagerAdapter(arrayList));
			setposition(0);
			// A page change selects that slide's details and keeps currentItem matched, so the
			// next automatic step continues from the page the user chose.
			viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

				@Override
				public void onPageSelected(int position) {
					setposition(position);
					currentItem = position;
				}

				@Override
				public void onPageScrolled(int position, float positionOffset,
						int positionOffsetPixels) {

				}

				@Override
				public void onPageScrollStateChanged(int state) {

				}
			});
		}
	}

	/*
	 * 连接url获取数据
	 */
	private List<News> getJson(String apps_id, int page, String blocks_id,
			String nowDateTime) {
		// Returns null when there is no response, when the JSON has no Table key, or when any
		// parse or database step throws; otherwise it returns the slides in array order.
		List<News> newses = new ArrayList<News>();
		try {
			String ipaddress = "http://api.newsapp.example:8181/Default.aspx?type=new&apps_id="
					+ apps_id
					+ "&blocks_id="
					+ blocks_id
					+ "&page="
					+ page;
			// The st parameter is added only for a non-null time and is URL-encoded.
			if (nowDateTime != null) {
				ipaddress = ipaddress + "&st=" + URLEncoder.encode(nowDateTime);
			}
			Log.i("ipaddress", ipaddress);

			String jsonData = HttpDataUtils.getJsonData(ipaddress);
			if (jsonData != null) {
				JSONObject jsonObject = new JSONObject(jsonData);
				if (jsonObject.has("Table")) {
					String myjson = jsonObject.getString("Table");
					JSONArray array = new JSONArray(myjson);

					// The cached rows for this block are deleted before the new ones are written,
					// so the table holds only the latest download.
					delSqliteNewInfo("slideshow", "blocks_id", blocks_id);
					for (int i = 0; i < array.length(); i++) {
						JSONObject json_data = (JSONObject) array.get(i);
						String[] newsInfo = getNewsInfo(json_data);
						addSqliteNewInfo("slideshow", newsInfo);
						News news = new News();
						news.set_id(json_data.getInt("id"));
						news.setTitle(json_data.getString("title"));
						// The detail link is built from the row id and the screen resolution, and
						// matches the crawl_url stored by getNewsInfo.
						news.setCrawl_url("http://api.newsapp.example:8282/163/NewsDetail.aspx?width="
								+ resolution
								+ "&nid=" + json_data.getString("id"));
						news.setCon_abstract(json_data.getString("abstract"));
						news.setUpdatetime(ToDateTime(json_data
								.getString("updatetime")));
						news.setCreatetime(ToDateTime(json_data
								.getString("createtime")));
						if (json_data.getString("imageurl") != null) {
							news.setImageurl(json_data.getString("imageurl"));
						}
						news.setKindid(Integer.parseInt(json_data
								.getString("kindid")));
						news.setMediaState(json_data.getString("mediastate"));
						Log.i("test", json_data.getInt("id") + "");

						newses.add(news);
					}
				} else {
					newses = null;
				}
			} else {
				newses = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			newses = null;
		}
		return newses;
	}

	// 解析的值
	public String[] getNewsInfo(JSONObject jsonObject) {
		// Thirteen values in the column order of the insert in addSqliteNewInfo. If a key is
		// missing, the values from that point on stay null.
		String[] newsInfo = new String[13];
		try {
			newsInfo[0] = jsonObject.getString("id");
			newsInfo[1] = jsonObject.getString("apps_id");
			newsInfo[2] = jsonObject.getString("blocks_id");
			newsInfo[3] = jsonObject.getString("block_name");
			newsInfo[4] = jsonObject.getString("title");
			newsInfo[5] = jsonObject.getString("abstract");
			newsInfo[6] = ToDateTime(jsonObject.getString("createtime"));
			newsInfo[7] = ToDateTime(jsonObject.getString("updatetime"));
			Log.i("updatetime", jsonObject.getString("updatetime"));
			if (jsonObject.getString("clicknumber") == null) {
				newsInfo[8] = "0";
			} else {
				newsInfo[8] = jsonObject.getString("clicknumber");
			}
			// Index 10 holds the same detail link getJson sets on each News, so cached and
			// downloaded slides open the same page.
			newsInfo[9] = jsonObject.getString("imageurl");
			newsInfo[10] = "http://api.newsapp.example:8282/163/NewsDetail.aspx?width="
					+ resolution + "&nid=" + jsonObject.getString("id");
			newsInfo[11] = jsonObject.getString("kindid");
			newsInfo[12] = jsonObject.getString("mediastate");

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return newsInfo;
	}

	// 时间转换
	public static String ToDateTime(String datetime) {

		// Reformats a slash-separated date-time into a dash-separated one with the same fields and
		// order.
		SimpleDateFormat sdfFrom = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		SimpleDateFormat sdfTo = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		Date now = null;
		try {
			now = sdfFrom.parse(datetime);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return sdfTo.format(now);
	}

	// 添加数据
	public void addSqliteNewInfo(String table, String[] newsInfo) {
		try {
			DataHelper dbHelper = new DataHelper(this);
			// One row per slide; the thirteen placeholders are bound from the array built by
			// getNewsInfo.
			String mysql = "insert into  "
					+ table
					+ "(_id,apps_id,blocks_id,block_name,title,abstract,createtime,updatetime,clicknumber,imageurl,crawl_url,kindid,media) values (?,?,?,?,?,?,?,?,?,?,?,?,?)";
			dbHelper.saveNewsInfo(mysql, newsInfo);
			Log.i("addSqliteNewInfo", "添加成功");
			dbHelper.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 读取数据
	public List<News> readSqliteNewInfo(String table, String blocks_id,
			int first, String[] newsInfo) {
		DataHelper dbHelper = new DataHelper(this);
		List<News> newses = new ArrayList<News>();
		Cursor cursor = null;
		News news = new News();
		try {
			// Dates are stored as yyyy-MM-dd HH:mm:ss with zero padding, so sorting createtime as
			// text gives newest-first order.
			String mysql = "select * from  " + table + " where blocks_id="
					+ blocks_id + "  order by  " + "createtime desc";
			cursor = dbHelper.getNewsInfo(mysql, newsInfo);

			// Builds one News per row. An empty result or any read or parse failure returns null,
			// and the cursor and helper are closed in both cases.
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					news = new News();
					news.set_id(Integer.parseInt(cursor.getString(cursor
							.getColumnIndex("_id"))));
					news.setApps_id(Integer.parseInt(cursor.getString(cursor
							.getColumnIndex("apps_id"))));
					news.setBlocks_id(Integer.parseInt(cursor.getString(cursor
							.getColumnIndex("blocks_id"))));
					news.setTitle(cursor.getString(cursor
							.getColumnIndex("title")));
					news.setCreatetime(cursor.getString(cursor
							.getColumnIndex("createtime")));
					news.setUpdatetime(cursor.getString(cursor
							.getColumnIndex("updatetime")));
					news.setBlock_name(cursor.getString(cursor
							.getColumnIndex("block_name")));
					news.setClicknumber(cursor.getInt(cursor
							.getColumnIndex("clicknumber")));
					news.setImageurl(cursor.getString(cursor
							.getColumnIndex("imageurl")));
					news.setCrawl_url(cursor.getString(cursor
							.getColumnIndex("crawl_url")));// 读取数据库中的数据News的情况
					news.setCon_abstract(cursor.getString(cursor
							.getColumnIndex("abstract")));
					news.setKindid(Integer.parseInt(cursor.getString(cursor
							.getColumnIndex("kindid"))));
					news.setMediaState(cursor.getString(cursor
							.getColumnIndex("media")));
					newses.add(news);
					cursor.moveToNext();
				}
			} else {
				newses = null;
			}
		} catch (Exception e) {
			newses = null;
		}
		if (cursor != null) {
			cursor.close();
		}
		dbHelper.close();
		return newses;
	}

	/*
	 * 超时后取消下载任务
	 */
	public Runnable runnable = new Runnable() {
		// Cancels the download started together with this runnable; onCancelled then clears
		// isread.
		@Override
		public void run() {
			dsk.cancel(true);
		}
	};

	/*
	 * 页面切换方法(线程添加数据)
	 */
	public Runnable autoShow = new Runnable() {
		public void run() {
			// Runs on the executor thread, so it only advances the index and leaves the page
			// change to mhandler. The modulo wraps: with 3 slides, item 2 goes back to 0. With no
			// slides yet it does nothing, so the schedule goes on until they arrive.
			if (imgNews == null) {
				return;
			}
			currentItem = (currentItem + 1) % imgNews.size();
			mhandler.obtainMessage().sendToTarget();// 通过Handler切换图片
		}
	};

	/**
	 * Created as a field, so it is tied to the UI thread that builds the activity. Selecting the
	 * page there calls onPageSelected and so setposition.
	 */
	private Handler mhandler = new Handler() {
		public void handleMessage(Message msg) {
			viewPager.setCurrentItem(currentItem);// 切换当前显示的图片

		};
	};

	// 列表项点击事件
	AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {

		// Opens the dialer for tel rows. Other rows open the news screen with their infosorts
		// index as text and the shared positions value set.
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The header added in onCreate takes list position 0, so list position i + 1 is
			// infosorts index i. Rows with type "tel" open a tel: URI with the row's web URL as
			// the number.
			if (infosorts.get(position - 1).getType().equalsIgnoreCase("tel")) {
				String callname = infosorts.get(position - 1).getWeburl();
				Intent delintent = new Intent(Intent.ACTION_VIEW);
				delintent.setData(Uri.parse("tel:" + callname));
				startActivity(delintent);
			} else {
				Intent intent = new Intent();
				intent.putExtra("First", "topicproduce");
				intent.putExtra("position", position - 1 + "");
				// Stores the row's index before onCreate dropped the first five entries: position
				// 1 is infosorts index 0, which was index 5, so positions is "5".
				positions = position + 4 + "";
				intent.putExtra("Second", "0");
				intent.setClass(TopicProductActivity.this,
						ZitianNewsActivity.class);
				startActivity(intent);
			}

		}
	};

	/**
	 * Fills list rows from infosorts, reusing row views through a ViewHolder and loading row
	 * images with a shared ImageLoader.
	 */
	public class MyAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		/**
		 * While true, getView shows the default image and does not start image loads.
		 */
		private boolean mBusy = false;
		private ImageLoader mImageLoader;

		public MyAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
			mImageLoader = new ImageLoader(context);
		}

		public void setFlagBusy(boolean busy) {
			this.mBusy = busy;
		}

		public ImageLoader getImageLoader() {
			return mImageLoader;
		}

		// 集合对象个数
		public int getCount() {
			// Row count is the size of infosorts after onCreate has removed its first entries.
			return infosorts.size();
		}

		// 特定对象
		public Object getItem(int position) {
			return position;
		}

		// 特定对象id
		public long getItemId(int position) {
			return position;
		}

		// 视图进行操作
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder;
			// A new AsyncImageLoader is created for each row that is drawn.
			asyncImageLoader = new AsyncImageLoader();
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.main_list, null);
				holder.img = (ImageView) convertView.findViewById(R.id.img);
				holder.title = (TextView) convertView.findViewById(R.id.listtitle);
				holder.info = (TextView) convertView.findViewById(R.id.listtext);
				holder.discuss = (TextView) convertView.findViewById(R.id.discuss);
				holder.discuss_tv = (TextView) convertView
						.findViewById(R.id.discuss_tv);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.title.setText(infosorts.get(position).getName());
			holder.discuss.setVisibility(View.GONE);

			holder.discuss_tv.setVisibility(View.GONE);
			String str = infosorts.get(position).getTitle();
			// Titles longer than 27 characters are cut to 23 plus "...": a 30-character title is
			// shown as 26 characters.
			if (str.length() > 27) {
				str = str.substring(0, 23);
				str = str + "...";
				holder.info.setText(str);
			} else {
				holder.info.setText(str);
			}

			// 滚动时不显示图片
			String myimageURL = infosorts.get(position).getImgurl().toString();
			// The default image is set before any load, so a reused row does not keep the previous
			// row's picture.
			holder.img.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.defalut_img_news));
			// An empty URL shows default_pic; a non-empty one loads only when the list is not
			// busy.
			if (myimageURL != null && !myimageURL.equalsIgnoreCase("")) {
				if (!mBusy) {
					mImageLoader.DisplayImage(
							myimageURL,
							holder.img, false);// 下载图片
				} else {
					holder.img
							.setBackgroundDrawable(getResources().getDrawable(
									R.drawable.defalut_img_news));
				}
			} else {
				holder.img.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.default_pic));
			}
			return convertView;

		}
	}

	// 列表项视图缓存
	public final class ViewHolder {
		/**
		 * Row views found once in getView and kept in the row's tag.
		 */
		public ImageView img;
		public TextView title;
		public TextView info;
		public TextView discuss;
		public TextView discuss_tv;

	}

	/**
	 * Downloads page 1 of the slide block in the background. It also writes imgNew from that
	 * thread and maps an empty result to null.
	 */
	class DownloadTaskMain extends AsyncTask<Integer, Integer, List<News>> {
		@Override
		protected void onPreExecute() {
			isread = true;
			super.onPreExecute();
		}

		@Override
		protected List<News> doInBackground(Integer... params) {
			imgNew = getJson(apps_id, 1, slide, null);
			if (imgNew == null || imgNew.size() == 0) {
				imgNew = null;
			}
			return imgNew;
		}

		@Override
		protected void onCancelled() {
			isread = false;
			super.onCancelled();
		}

		/**
		 * Runs on the UI thread. Only a non-empty result replaces imgNews, shows the header and
		 * rebuilds the pager; a null result keeps the slides already shown.
		 */
		protected void onPostExecute(List<News> result) {
			imgNew = result;
			if (imgNew != null && imgNew.size() != 0) {
				imgNews = imgNew;
				frameLayout.setVisibility(View.VISIBLE);
				initPagerChild();// 初始化幻灯片
			}
			isread = false;
			super.onPostExecute(result);
		}
	}

	/**
	 * Serves the prebuilt page views from the list it is given, adding a page to the pager when
	 * needed and removing it when the pager destroys it.
	 */
	public class ViewPagerAdapter extends PagerAdapter {
		private List<View> views;

		public ViewPagerAdapter(List<View> views) {
			this.views = views;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {

			((ViewPager) container).removeView(views.get(position));
		}

		@Override
		public void finishUpdate(View container) {

		}

		@Override
		public int getCount() {

			// A null list counts as zero pages.
			return views != null ? views.size() : 0;
		}

		@Override
		public Object instantiateItem(View container, int position) {

			((ViewPager) container).addView(views.get(position));
			// The view itself is the page key, so isViewFromObject can compare by identity.
			return views.get(position);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {

			return view == object;
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {

		}

		@Override
		public Parcelable saveState() {

			return null;
		}

		@Override
		public void startUpdate(View container) {

		}
	}

}
