/*
 * Hosts one web page in a pull-to-refresh WebView and connects that page to native features: image
 * viewing, a push-settings request, photo upload and geolocation. onCreate configures the WebView
 * and loads Weburl, or a bundled error page when offline. The WebViewClient and WebChromeClient
 * show and hide a spinner overlay around each load, with a timer-and-Handler timeout behind them.
 * A tap in the page, detected in dispatchTouchEvent and stored in loadflag, makes the next http
 * link open in NewAboutActivity instead of in place. A page's file-chooser request is held in
 * mUploadMessage until the chooser overlay, the camera or gallery result, or onPause answers it.
 */
package com.oblarel.cloud.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.oblarel.cloud.appbywta.R;
import com.oblarel.cloud.utility.MyHttpClient;
import com.oblarel.cloud.utility.MyListener;
import com.oblarel.cloud.utility.NetUtil;
import com.oblarel.cloud.utility.PullToRefreshLayout;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class AboutActivity extends BaseActivity {

	Intent myintent;
	private Intent lastIntent;
	RelativeLayout back_layout;
	private Timer mTimer;
	RelativeLayout progressimage;
	public static final int SELECT_PIC_BY_TACK_PHOTO = 1;
	public static final int SELECT_PIC_BY_PICK_PHOTO = 2;
	private String picPath;
	private FileOutputStream fos;
	private String mypicPath;
	public static final String KEY_PHOTO_PATH = "photo_path";
	boolean isshown = true;
	PullToRefreshLayout refreshLayout;
	MyListView mListView;
	TextView tv_title;
	static WebView webView;
	WebSettings settings;
	private static final String FILENAME = "filename";

	/**
	 * Milliseconds between onPageStarted and the forced hiding of the spinner, so a page that
	 * never finishes still clears the overlay after 15 seconds.
	 */
	private long timeout = 15000;
	private final int MSG_PAGE_TIMEOUT = 0x01;

	private Uri photoUri;
	String mainurl;
	String resolution;
	ValueCallback<Uri> mUploadMessage;
	static String path;
	String id;
	ImageView imageview;
	ImageView imageview2;
	RelativeLayout layout_top;
	/**
	 * The TimerTask runs on the Timer's own thread, so it cannot touch views; it posts
	 * MSG_PAGE_TIMEOUT here, and this Handler hides the overlay and ends the pull-to-refresh on
	 * the thread that created the activity.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_PAGE_TIMEOUT:
				back_layout.setVisibility(View.GONE);
				refreshLayout.refreshFinish(0);
				break;
			default:
				break;
			}
		}
	};

	boolean ispause = false;
	private LinearLayout dialogLayout;
	private Button takePhotoBtn, pickPhotoBtn, cancelBtn;
	RelativeLayout releativeselect;
	static boolean flag = true;
	int kk = 0;
	/**
	 * Counts link launches into NewAboutActivity since the last onResume; shouldOverrideUrlLoading
	 * launches only while it is 0, so a burst of redirects after one tap opens a single screen.
	 */
	int pos = 0;
	private String photoUrl;
	static String myPageTitle = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_topic);
		SysApplication.getInstance().addActivity(this);
		layout_top = (RelativeLayout) findViewById(R.id.layout_top);
		imageview = (ImageView) findViewById(R.id.imageview);
		imageview2 = (ImageView) findViewById(R.id.imageview2);

		Animation operatingAnim = AnimationUtils.loadAnimation(this,
				R.anim.progress_anim);
		LinearInterpolator lin = new LinearInterpolator();
		operatingAnim.setInterpolator(lin);
		imageview.setAnimation(operatingAnim);

		Animation operatingAnims = AnimationUtils.loadAnimation(this,
				R.anim.small_anim);
		LinearInterpolator lins = new LinearInterpolator();
		operatingAnims.setInterpolator(lins);
		imageview2.setAnimation(operatingAnims);
		layout_top.setVisibility(View.GONE);
		back_layout = (RelativeLayout) findViewById(R.id.back_layout);
		back_layout.setVisibility(View.VISIBLE);
		releativeselect = (RelativeLayout) findViewById(R.id.releativeselect);
		dialogLayout = (LinearLayout) findViewById(R.id.dialog_layout);

		releativeselect.setOnClickListener(this);
		takePhotoBtn = (Button) findViewById(R.id.btn_take_photo);
		takePhotoBtn.setOnClickListener(this);
		pickPhotoBtn = (Button) findViewById(R.id.btn_pick_photo);
		pickPhotoBtn.setOnClickListener(this);
		cancelBtn = (Button) findViewById(R.id.btn_cancel);
		cancelBtn.setOnClickListener(this);
		refreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
		webView = (WebView) findViewById(R.id.pull_refresh_webview);
		refreshLayout.setOnRefreshListener(listener);
		// Builds a query-string fragment such as "720&height=1280" from the screen size, so a
		// caller can append it after a width parameter.
		resolution = getScreenWidth() + "&height=" + getScreenHeight();
		String mUserAgent = webView.getSettings().getUserAgentString();
		// Keeps the stock user agent and appends a token to it, so pages can detect this app and
		// still get the normal browser string.
		String myuseragent = mUserAgent + " " + "CK 2.0";
		webView.getSettings().setUserAgentString(myuseragent);
		// Decides from the start URL whether the bridge objects are exposed for the first page;
		// later navigations re-decide it in shouldOverrideUrlLoading.
		setJavascriptInterfaces(webView, Weburl);
		webView.getSettings().setDatabaseEnabled(true);
		String dir = this.getApplicationContext()
				.getDir("database", Context.MODE_PRIVATE).getPath();

		// 设置此属性，可任意比例缩放。大视图模式
		settings = webView.getSettings();
		settings.setUseWideViewPort(true);
		// 和setUseWideViewPort(true)一起解决网页自适应问题
		settings.setLoadWithOverviewMode(true);
		settings.setSupportZoom(true); // 支持缩放
		// 开启JavaScript支持
		settings.setBuiltInZoomControls(true);
		// JavaScript must stay on for the injected scripts in onPageFinished and for the bridge
		// calls.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDatabasePath(dir);
		webView.getSettings().setGeolocationEnabled(true);
		webView.getSettings().setGeolocationDatabasePath(dir);
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setBlockNetworkImage(false);
		webView.getSettings().setBlockNetworkLoads(false);
		webView.getSettings().setAllowFileAccess(true);
		webView.getSettings().setPluginsEnabled(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);

		webView.getSettings()
				.setRenderPriority(WebSettings.RenderPriority.HIGH);
		webView.getSettings().setAppCachePath(dir);
		webView.getSettings().setAppCacheEnabled(false);
		// When offline, the remote URL is skipped and the packaged error page is shown instead;
		// path is set only on the online branch.
		if (NetUtil.isNetworkConnected(AboutActivity.this)) {
			path = Weburl;
			webView.loadUrl(path);
		} else {
			webView.loadUrl("file:///android_asset/cuowu.html");
		}
		webView.setWebViewClient(myclient);
		webView.setWebChromeClient(mychrome);

		init();
	}

	// 本站的网页才能调用 imagelistner / App9vCom，外站网页拿不到
	static boolean isOwnSite(String url) {
		return Uri.parse(ABOUT_URL).getHost().equalsIgnoreCase(Uri.parse(url).getHost());
	}

	/**
	 * Registers both bridge names, backed by separate JavascriptInterface instances, for same-site
	 * URLs and removes them for any other host, so the set of exposed objects follows the site
	 * being navigated to.
	 */
	void setJavascriptInterfaces(WebView view, String url) {
		if (isOwnSite(url)) {
			view.addJavascriptInterface(new JavascriptInterface(AboutActivity.this),"imagelistner");
			view.addJavascriptInterface(new JavascriptInterface(AboutActivity.this),"App9vCom");
		} else {
			view.removeJavascriptInterface("imagelistner");
			view.removeJavascriptInterface("App9vCom");
		}
	}

  /**
   * On API 19 and above the view draws in software and loads images at once; below 19 images start
   * blocked, and onPageFinished switches them on once the text has loaded.
   */
  public void  init(){
	  if (Build.VERSION.SDK_INT >= 19) {
		  webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		  webView.getSettings().setLoadsImagesAutomatically(true);
	  } else {
		  webView.getSettings().setLoadsImagesAutomatically(false);
	  }
  }
	/**
	 * Touch-down coordinates kept for the matching ACTION_UP; only y is read.
	 */
	float x;
	float y;

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {

		case MotionEvent.ACTION_DOWN:
			x = ev.getX();
			y = ev.getY();
			break;

		// Compares the release height with the press height: down at y=300 and up at y=330 gives
		// 30, under 50, so it counts as a tap; up at y=420 gives 120, a scroll, and loadflag is
		// cleared.
		case MotionEvent.ACTION_UP:
			// a release with little vertical movement counts as a tap
			float y1 = ev.getY();
			float c = Math.abs(y1 - y);
			if (c < 50) {
				loadflag = true;
			} else {
				loadflag = false;

			}
		}
		// The event always goes on to the normal dispatch, so the WebView still gets every touch.
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * Every branch hides the chooser overlay. Tapping the dim background or any other registered
	 * view answers the pending upload with null, so the page's file input is not left waiting.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();

		switch (id) {
		case R.id.releativeselect:
			releativeselect.setVisibility(View.GONE);
			mUploadMessage.onReceiveValue(null);
			break;
		case R.id.btn_take_photo:
			releativeselect.setVisibility(View.GONE);
			takePhoto();
			break;
		case R.id.btn_pick_photo:
			releativeselect.setVisibility(View.GONE);
			pickPhoto();
			break;
		default:
			releativeselect.setVisibility(View.GONE);
			mUploadMessage.onReceiveValue(null);
		}
	}

	/**
	 * Request code 110 has no branch of its own in onActivityResult and falls to the else branch,
	 * which saves the "data" extra as a JPEG.
	 */
	private void takePhoto() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		startActivityForResult(intent, 110);
	}

	/**
	 * Opens the gallery over external images; the result comes back under SELECT_PIC_BY_PICK_PHOTO
	 * as a content Uri that is turned into a file path.
	 */
	private void pickPhoto() {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_PICK);
		intent.setType("image/*");
		intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(intent, SELECT_PIC_BY_PICK_PHOTO);
	}

	/**
	 * The injected script collects every img marked Is9VImg="true" that is not inside a link into
	 * a string such as {root:[{title:'a',url:"x"},{title:'b',url:"y"}]}, drops the trailing comma,
	 * and makes each such image call imagelistner.openImage with that list and its own src.
	 * Off-site pages have no imagelistner, so there the click does nothing native.
	 */
	private void addImageClickListner() {
		String myUrl = "javascript:(function(){"
				+"var objs = document.getElementsByTagName(\"img\"); "
				+ "var mydata=\"{root:[\";"
				+ "for(var j=0;j<objs.length;j++){"
				+ "if(objs[j].parentElement.tagName=='A'||objs[j].attributes['Is9VImg']==undefined||objs[j].attributes['Is9VImg'].nodeValue.toLowerCase()!='true') continue;"
				+ " mydata+=\"{title:'\"+objs[j].title+\"',"
				+"url:\\\"\"+objs[j].src+\"\\\"},\";"
				+ "}"
				+ "var lastIndDot = mydata.lastIndexOf(',');"
				+ "if((lastIndDot+1)== mydata.length) mydata = mydata.substring(0,lastIndDot);"
				+ "mydata+=\"]}\";"+"for(var i=0;i<objs.length;i++) "
				+" {objs[i].onclick=function(){"
				+" if(this.parentElement.tagName!='A'&&(this.attributes['Is9VImg']!=undefined&&this.attributes['Is9VImg'].nodeValue.toLowerCase()=='true')) window.imagelistner.openImage(mydata,this.src); "
				+" } "
				+"}"
				+ "})()";
		webView.loadUrl(myUrl);
	}

	/**
	 * Methods reached from page JavaScript through the imagelistner and App9vCom names.
	 */
	public class JavascriptInterface {

		private Context context;

		public JavascriptInterface(Context context) {
			this.context = context;
		}

		/**
		 * Stores into the same static field that onReceivedTitle writes, so whichever of the two
		 * ran last wins.
		 */
		public void getTitleContent(String title) {
			myPageTitle = title;
		}

		/**
		 * Opens the image viewer with the whole image list as "image" and the tapped image's
		 * address as "imgurl".
		 */
		public void openImage(String img, String imgurl) {
			System.out.println(img);
			Intent intent = new Intent();
			intent.putExtra("image", img);
			intent.putExtra("imgurl", imgurl);
			intent.setClass(this.context, ShowWebImageActivity.class);
			this.context.startActivity(intent);
			System.out.println(img);
		}

		/**
		 * Posts the stored client id, app id, theme name and username as a form, with 5000 ms
		 * timeouts, and blocks until the reply comes. It returns the reply's "status" value, or
		 * null when username is null, the status code is not 200, the field is missing, or any
		 * step throws.
		 */
		public String PushMsgConfig(String username) {
			String data = null;
			if (username != null) {
				try {
					Log.i("username", username);
					HttpPost httpurl = new HttpPost(getResources().getString(
							R.string.getuimsgipaddress));

					httpurl.addHeader("Content-Type",
							"application/x-www-form-urlencoded");
					httpurl.addHeader("Charset", "UTF-8");
					httpurl.addHeader("User-Agent", "Android");
					httpurl.addHeader("Authorization",
							"basic BASIC_AUTH_PLACEHOLDER");
					String themeid = "cloudapp";
					String appid = getResources().getString(R.string.appsid);
					SharedPreferences share = getSharedPreferences(FILENAME,
							Context.MODE_WORLD_READABLE);
					// Falls back to a single space when no client id has been saved.
					String cid = share.getString("clientid", " ");
					List<NameValuePair> params = new ArrayList<NameValuePair>();

					params.add(new BasicNameValuePair("clientid", cid));
					params.add(new BasicNameValuePair("appid", appid));
					params.add(new BasicNameValuePair("themename", themeid));
					params.add(new BasicNameValuePair("username", username));

					httpurl.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
					MyHttpClient httpclient = new MyHttpClient();
					HttpResponse httpResponse = httpclient.getHttpClient(5000,
							5000).execute(httpurl);
					if (httpResponse.getStatusLine().getStatusCode() == 200) {
						JSONObject json = new JSONObject(
								EntityUtils.toString(httpResponse.getEntity()));
						if (json.has("status")) {
							data = json.getString("status");
						}
					} else {
						System.out.println("error");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return data;
		}
	}

	public WebChromeClient mychrome = new WebChromeClient() {
		private View xprogressvideo;

		@Override
		public void onGeolocationPermissionsShowPrompt(String origin,
				GeolocationPermissions.Callback callback) {
			// Grants location only to origins on the own site's host and asks WebView not to
			// remember the answer, so the check runs again on each request.
			callback.invoke(origin, isOwnSite(origin), false);
			super.onGeolocationPermissionsShowPrompt(origin, callback);
		}

		@Override
		public void onProgressChanged(WebView view, int newProgress) {

			// Reaching 100 ends the load like onPageFinished does, and clearing loadflag keeps a
			// tap from an earlier page from changing how later links behave.
			if (newProgress == 100) {
				back_layout.setVisibility(View.GONE);
				refreshLayout.refreshFinish(0);
				loadflag = false;

			}
		}

		@Override
		public void onReceivedTitle(WebView view, String title) {
			myPageTitle = title;
			AboutActivity.this.setTitle(title);
		}

		// Only keeps the callback and shows the chooser overlay; the answer comes later from
		// onClick, onActivityResult or onPause. acceptType is ignored.
		public void openFileChooser(ValueCallback<Uri> uploadMsg,
				String acceptType) {

			mUploadMessage = uploadMsg;

			releativeselect.setVisibility(View.VISIBLE);

		}

		// Both other overloads pass through to the two-argument version, so every WebView variant
		// shows the same chooser.
		public void openFileChooser(ValueCallback<Uri> uploadMsg) {
			openFileChooser(uploadMsg, "");

		}

		public void openFileChooser(ValueCallback<Uri> uploadFile,
				String acceptType, String capture) {
			openFileChooser(uploadFile, acceptType);

		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// A non-OK result goes to the else branch below and answers the upload with null.
		if (resultCode == RESULT_OK) {

			if (requestCode == SELECT_PIC_BY_PICK_PHOTO) {

				try {
					// Turns the gallery's content Uri into a file path through the media DATA
					// column; if the query throws, the user is told only images can be uploaded
					// and the upload is cancelled.
					Cursor cursor = this.getContentResolver().query(
							data.getData(), null, null, null, null);
					if (cursor.moveToFirst()) {
						picPath = cursor.getString(cursor
								.getColumnIndex(MediaStore.Images.Media.DATA));

					}
					cursor.close();

				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(AboutActivity.this, "只能上传图片",
							Toast.LENGTH_SHORT).show();
					mUploadMessage.onReceiveValue(null);
					mUploadMessage = null;
				}
			} else {
				if (data != null) {
					if (data.hasExtra("data")
							&& Environment.getExternalStorageState().equals(
									Environment.MEDIA_MOUNTED)) {
						// The camera's "data" extra is written as a JPEG at quality 100 to
						// DCIM/Camera/Files/<current millis>.jpg, creating the folder first.
						File sdcardDir = Environment.getExternalStorageDirectory();
						String path = sdcardDir.getAbsolutePath()
								+ "/DCIM/Camera/Files";
						File path1 = new File(path);
						if (!path1.exists()) {
							path1.mkdirs();
						}
						String filepath = Environment
								.getExternalStorageDirectory()
								.getAbsolutePath()
								+ "/DCIM/Camera/Files/"
								+ System.currentTimeMillis() + ".jpg";
						Bitmap bitmap = (Bitmap) data.getExtras().get("data");
						try {
							fos = new FileOutputStream(filepath);
							bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
						} catch (FileNotFoundException e) {
							e.printStackTrace();
							mUploadMessage.onReceiveValue(null);
							mUploadMessage = null;
						} finally {
							// The bitmap is released after compress has written it, whether or not
							// the write succeeded.
							if (!bitmap.isRecycled()) {
								bitmap.recycle();
								System.gc();
							}

							try {
								if (fos != null) {
									fos.flush();
									fos.close();
								}
								picPath = filepath;
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}
					if (requestCode == 200) {
						String temp = data.getDataString();
						temp = temp.replace("file://", "");
						picPath = temp;

					}
				}
			}
			// Hands the page a file Uri for the chosen path and then clears mUploadMessage, so the
			// same callback is not answered twice.
			if (null != picPath) {
				File file = new File(picPath);

				Uri result = Uri.fromFile(file);

				if (mUploadMessage != null) {
					releativeselect.setVisibility(View.GONE);
					mUploadMessage.onReceiveValue(result);
					mUploadMessage = null;
				}
			}
		} else {

			mUploadMessage.onReceiveValue(null);

		}

	}

	/**
	 * Leaving the screen while the chooser is open cancels the pending upload with null and hides
	 * the overlay.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		if (webView != null) {
			if (releativeselect.isShown()) {
				releativeselect.setVisibility(View.GONE);
				mUploadMessage.onReceiveValue(null);
				mUploadMessage = null;
			}
		}

	}

	/**
	 * Static, so other classes can reload the page without holding this activity; it acts on the
	 * WebView most recently stored in the static field.
	 */
	public static void getwebview() {
		webView.reload();
	}

	/**
	 * On pull it shows the overlay, restarts both spinner animations and reloads. The refresh is
	 * ended by onPageFinished, by progress 100, or by the timeout message.
	 */
	public MyListener listener = new MyListener() {
		@Override
		public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
			super.onRefresh(pullToRefreshLayout);
			webView = (WebView) findViewById(R.id.pull_refresh_webview);
			back_layout.setVisibility(View.VISIBLE);

			Animation operatingAnim = AnimationUtils.loadAnimation(
					AboutActivity.this, R.anim.progress_anim);

			LinearInterpolator lin = new LinearInterpolator();
			operatingAnim.setInterpolator(lin);
			imageview.setAnimation(operatingAnim);
			Animation operatingAnims = AnimationUtils.loadAnimation(
					AboutActivity.this, R.anim.small_anim);
			LinearInterpolator lins = new LinearInterpolator();
			operatingAnims.setInterpolator(lins);
			imageview2.setAnimation(operatingAnims);
			webView.reload();
		}

	};
	public WebViewClient myclient = new WebViewClient() {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			boolean flag = false;
			back_layout.setVisibility(View.VISIBLE);

			Animation operatingAnim = AnimationUtils.loadAnimation(
					AboutActivity.this, R.anim.progress_anim);

			LinearInterpolator lin = new LinearInterpolator();
			operatingAnim.setInterpolator(lin);
			imageview.setAnimation(operatingAnim);
			Animation operatingAnims = AnimationUtils.loadAnimation(
					AboutActivity.this, R.anim.small_anim);
			LinearInterpolator lins = new LinearInterpolator();
			operatingAnims.setInterpolator(lins);
			imageview2.setAnimation(operatingAnims);
			// startsWith("http") also covers https. After a tap with no launch since onResume, the
			// load is stopped and the URL opens in NewAboutActivity, and true keeps this WebView
			// on its page. Otherwise the bridge objects are set for the target host and false lets
			// the WebView load it here.
			if (url.startsWith("http") || url.startsWith("https")) {
				if (loadflag && pos == 0) {
					pos++;
					view.stopLoading();
					loadflag = false;
					Intent intent = new Intent();
					intent.putExtra("weburl", url);
					intent.setClass(AboutActivity.this, NewAboutActivity.class);
					startActivity(intent);
					flag = true;
				} else {
					setJavascriptInterfaces(view, url);
				}
			} else {
				// Other schemes go to whatever app handles ACTION_VIEW for them; if none exists,
				// the exception is ignored, and true stops the WebView from trying the URL itself.
				try {

					back_layout.setVisibility(View.GONE);
					Intent in = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					startActivity(in);
				} catch (Exception e) {

				}
				flag = true;

			}
			return flag;
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			// Only these two error texts, "URL not found" and "protocol not supported", swap in
			// the bundled error page; other errors leave the WebView's own error display.
			if (description.contains("找不到该网址")
					|| description.contains("不支持该协议")) {
				view.loadUrl("file:///android_asset/cuowu.html");
			}

		}

		@Override
		public void onPageFinished(WebView view, String url) {

			// 网页加载完成后开始读取图片Javascript

			super.onPageFinished(view, url);
			addImageClickListner();
			back_layout.setVisibility(View.GONE);
			refreshLayout.refreshFinish(0);
			// Completes the deferred image loading set up in init for devices below API 19.
			if (!webView.getSettings().getLoadsImagesAutomatically()) {
				webView.getSettings().setLoadsImagesAutomatically(true);
			}
			loadflag = false;
			// Rewrites target="_blank" links to "_self", so those links open in this WebView and
			// go through shouldOverrideUrlLoading instead of asking for a new window.
			final String js = "javascript: var allLinks = document.getElementsByTagName('a'); if (allLinks) {"
					+ "var i;for (i=0; i<allLinks.length; i++) {"
					+ "var link = allLinks[i];"
					+ "var target = link.getAttribute('target'); if (target && target == '_blank') {"
					+ "link.setAttribute('target','_self');" + "}}}";
			view.loadUrl(js);
		}

		// Each page start shows the overlay, restarts the animations and replaces the timeout
		// timer. Cancelling the previous timer means only the newest page's timeout can fire.
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			back_layout.setVisibility(View.VISIBLE);

			Animation operatingAnim = AnimationUtils.loadAnimation(
					AboutActivity.this, R.anim.progress_anim);

			LinearInterpolator lin = new LinearInterpolator();
			operatingAnim.setInterpolator(lin);
			imageview.setAnimation(operatingAnim);
			Animation operatingAnims = AnimationUtils.loadAnimation(
					AboutActivity.this, R.anim.small_anim);
			LinearInterpolator lins = new LinearInterpolator();
			operatingAnims.setInterpolator(lins);
			imageview2.setAnimation(operatingAnims);

			view.getSettings().setJavaScriptEnabled(true);
			super.onPageStarted(view, url, favicon);
			if (mTimer != null) {
				mTimer.cancel();
			}
			mTimer = new Timer();
			TimerTask tt = new TimerTask() {
				@Override
				public void run() {
					Message m = new Message();
					m.what = MSG_PAGE_TIMEOUT;
					mHandler.sendMessage(m);
					mTimer.purge();
				}

			};
			mTimer.schedule(tt, timeout);
		}

	};

	/**
	 * Set by dispatchTouchEvent when a release is a tap. shouldOverrideUrlLoading consumes it, and
	 * page finish, progress 100 and onResume clear it.
	 */
	boolean loadflag = false;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops a pending timeout so it cannot post to the Handler after the activity is gone.
		if (mTimer != null) {
			mTimer.cancel();
		}

	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Coming back, for example from NewAboutActivity, resets the launch guard and the tap
		// flag, so the next tapped link can open a new screen again.
		pos = 0;
		loadflag = false;
		back_layout.setVisibility(View.GONE);
		releativeselect.setVisibility(View.GONE);
	}
}
