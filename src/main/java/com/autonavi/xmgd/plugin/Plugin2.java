/*
 * Shows an H5 page in a WebView, with a skinnable title bar above it and an optional bottom bar of
 * back, forward and refresh buttons. buildLayout reads all styling from the "web_bundle" extra and
 * gives each view a fixed id. onCreate then finds the views by those ids and sets up the WebView:
 * JavaScript, DOM storage and database storage are enabled, and caching is turned off. It also
 * registers a JS callback object under the name that object reports, attaches the web and chrome
 * clients, and loads the entry URL. Back presses go to the JS callback rather than closing the
 * activity. onDestroy undoes the registration before destroying the WebView.
 */
package com.autonavi.xmgd.plugin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

/** 承载H5页面的Activity，构建标题栏与功能栏，并通过JS回调与页面交互。 */
public class Plugin2 extends Activity implements IWebViewInterface{
	private TextView titleView;
	/**
	 * The loading icon in the title bar (id 923).
	 */
	ImageView progressView;
	/**
	 * Built in buildLayout only when the progress drawable is found, so it can be null.
	 */
	RotateAnimation rotateAnimation;
	WebView mWebView;
	/**
	 * Together with backButton below, this holds the function bar's buttons, not the title back
	 * button; both are null when the function bar was not built.
	 */
	private ImageButton forwardButton;
	private ImageButton backButton;
	JSBaseCallBack jsCallBack;
	private String entryUrl;
	/**
	 * Read from "web_plugin_error_page"; it is null when that key is absent.
	 */
	String errorPage;
	boolean mShowLogcat;
	
	@SuppressLint("SetJavaScriptEnabled")
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(buildLayout());
		{
			// findViewById finds these views only because setContentView above has already
			// attached the layout that carries these ids.
			titleView = (TextView) findViewById(922);
			progressView = (ImageView)findViewById(923);
			// Ids 926 and 927 exist only when need_function_button was true; otherwise both fields
			// stay null and updateNavButtons returns at once.
			forwardButton = (ImageButton)findViewById(926);
			backButton = (ImageButton)findViewById(927);
			
			mWebView = (WebView) findViewById(921);
			// The WebView starts invisible, and this class itself never makes it visible again.
			mWebView.setVisibility(View.INVISIBLE);
			mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
			WebSettings webSettings = mWebView.getSettings();
			webSettings.setJavaScriptEnabled(true);
			webSettings.setDomStorageEnabled(true);
			webSettings.setDatabaseEnabled(true);
			webSettings.setDatabasePath(getApplicationContext().getFilesDir().getAbsolutePath()+"/app_database/");
			// LOAD_NO_CACHE makes every page load go to the network instead of the cache.
			webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
			// The callback is created and registered before the clients are set and the first
			// loadUrl runs, so it is already exposed when the entry page starts.
			jsCallBack = new JSWebPluginCallBack(this, getIntent().getBundleExtra("web_bundle"));
			// The object is registered under the name it reports itself, and onDestroy removes it
			// by that same name.
			mWebView.addJavascriptInterface(jsCallBack, jsCallBack.getJSCallBackName() );
			mWebView.setWebViewClient(new PluginWebViewClient(this));
			mWebView.setWebChromeClient(new PluginWebChromeClient(this));
			Intent intent = getIntent();
			Bundle bundle = intent.getBundleExtra("web_bundle");
			entryUrl = bundle.getString("entry");
			mWebView.loadUrl(entryUrl);
			errorPage = bundle.getString("web_plugin_error_page");
			mShowLogcat = bundle.getBoolean("show_logcat", false);
		}
	}

	@Override
	protected void onDestroy() {
		// The client is detached and the JS interface removed before destroy, so no page events
		// reach this activity while the WebView is being torn down.
		mWebView.setWebViewClient((WebViewClient)null);
		if(jsCallBack != null){
			// removeJavascriptInterface is used only from API level 11 up; below that, the
			// reference is simply dropped.
			if(Build.VERSION.SDK_INT >= 11){
				mWebView.removeJavascriptInterface(jsCallBack.getJSCallBackName());
			}
			jsCallBack = null;
		}
		mWebView.destroy();
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed is never called, so back never closes the activity by itself: the JS
		// callback decides what happens, and once onDestroy has cleared it, back does nothing.
		if(jsCallBack != null){
			jsCallBack.onBackPressed();
		}
	}

	private RelativeLayout buildLayout(){
		Intent intent = getIntent();
		// Uses the same styling keys as the plain UI frame plus keys for the progress icon and the
		// function bar; a missing bundle becomes an empty one, so every value read below is null.
		Bundle bundle = intent.getBundleExtra("web_bundle");
		if(bundle == null){
			bundle = new Bundle();
		}
		
		String value_title_cn = bundle.getString("title_cn_text");
		String value_title_tw = bundle.getString("title_tw_text");
		String value_title_en = bundle.getString("title_en_text");
		String value_activity_background_color = bundle.getString("activity_background_color");
		String value_titlebar_height = bundle.getString("titlebar_height");
		String value_titlebar_background_drawable = bundle.getString("titlebar_background_drawable");
		String value_title_padding = bundle.getString("title_padding");
		String value_title_back_background_drawable = bundle.getString("title_back_background_drawable");
		String value_title_back_image_drawable = bundle.getString("title_back_image_drawable");
		String value_title_text_color = bundle.getString("title_text_color");
		String value_title_text_size = bundle.getString("title_text_size");
		String value_progressbar_anim = bundle.getString("progressbar_anim");
		// This defaults to false, so the bottom bar and its three buttons are built only when the
		// bundle asks for them.
		boolean isNeedFuctionButton = bundle.getBoolean("need_function_button");
		String value_h5_back_button = bundle.getString("h5_back_button");
		String value_h5_front_button = bundle.getString("h5_front_button");
		String value_h5_refresh_button = bundle.getString("h5_refresh_button");
		String value_h5_fuction_bar_background = bundle.getString("h5_fuction_bar_background");
		String value_h5_fuction_bar_button = bundle.getString("h5_fuction_bar_button");
		
		String skinPackageName = bundle.getString("skin_package_name");
		// Stays null when no skin name is given, there is no manager, or the package is not found;
		// SkinResources still has the host resources to fall back on.
		Resources skinResources = null;
		if(null != skinPackageName){
			if(PluginManager.shareInstance() != null){
				PluginWrapper skinPluginWrapper = PluginManager.shareInstance().queryPluginWithPackageName(skinPackageName);
				if(skinPluginWrapper != null){
					skinResources = skinPluginWrapper.getResources(this);
				}
			}
		}
		String hostPackageName = getPackageName();
		Resources hostResources = getResources();
		SkinResources skinRes = new SkinResources(skinResources, skinPackageName, hostResources, hostPackageName);//辅助类，按名称从皮肤或主程序中取得资源
		RelativeLayout rootLayout = new RelativeLayout(this);
		try{
			rootLayout.setBackgroundColor(skinRes.getColor(value_activity_background_color));
		}catch(Resources.NotFoundException e){}

		RelativeLayout titleBar = new RelativeLayout(this);
		try{
			titleBar.setBackgroundDrawable(skinRes.getDrawable(value_titlebar_background_drawable, null));
		}catch(Resources.NotFoundException e){
			titleBar.setBackgroundColor(Color.GRAY);
		}
		RelativeLayout.LayoutParams titleBarLayoutParmas = null;
		try{
			titleBarLayoutParmas = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,(int)skinRes.getDimension(value_titlebar_height));
		}catch(Resources.NotFoundException e){
			titleBarLayoutParmas = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		}
		// The title bar is pinned to the top, and its id 920 is the anchor the WebView is placed
		// below.
		titleBarLayoutParmas.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		titleBar.setId(920);
		rootLayout.addView(titleBar, titleBarLayoutParmas);
		int padding = 0;
		try{
			padding = (int)skinRes.getDimension(value_title_padding);
		}catch(Resources.NotFoundException e){}
		ImageButton backButton = new ImageButton(this);
		backButton.setId(924);
		try{
			backButton.setBackgroundDrawable(skinRes.getDrawable(value_title_back_background_drawable, null));
		}catch(Resources.NotFoundException e){}
		try{
			backButton.setImageDrawable(skinRes.getDrawable(value_title_back_image_drawable, null));
		}catch(Resources.NotFoundException e){}
		if(padding != 0){
			backButton.setPadding(padding, padding, padding, padding);
		}
		backButton.setOnClickListener(new WebTitleBackClickListener(this));
		// The back button takes the title bar's full height instead of wrapping its content.
		LayoutParams backButtonLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		backButtonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		backButtonLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		titleBar.addView(backButton, backButtonLayoutParams);
		
		ImageView loadingImageView = new ImageView(this);
		loadingImageView.setId(923);
		LayoutParams loadingImageViewLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		loadingImageViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		loadingImageViewLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		if(padding != 0){
			// The title padding is reused as the loading icon's right margin, so the icon keeps
			// the same inset as the buttons.
			loadingImageViewLayoutParams.setMargins(0, 0, padding, 0);
		}
		titleBar.addView(loadingImageView, loadingImageViewLayoutParams);
		// The animation is built only when the progress drawable is found; a missing drawable
		// skips both, leaving rotateAnimation null.
		try{
			loadingImageView.setImageDrawable(skinRes.getDrawable(value_progressbar_anim, null));
			// Turns 0 to 359 degrees around the view's centre, once every 2000 ms, repeating
			// without end at a constant speed.
			rotateAnimation = new RotateAnimation(0f, 359f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
			rotateAnimation.setDuration(2000);
			rotateAnimation.setRepeatCount(Animation.INFINITE);
			LinearInterpolator linearInterpolator = new LinearInterpolator();//设置线性插值
			rotateAnimation.setInterpolator(linearInterpolator); 
		}catch(Resources.NotFoundException e){}
		
		TextView titleText = new TextView(this);
		titleText.setId(922);
		titleText.setGravity(Gravity.CENTER);
		titleText.setSingleLine();
		try{
			titleText.setTextColor(skinRes.getColor(value_title_text_color));
		}catch(Resources.NotFoundException e){}
		try{
			// Unlike the plain UI frame, the dimension is applied directly as pixels with
			// COMPLEX_UNIT_PX, so no px-to-sp conversion is needed.
			titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, skinRes.getDimension(value_title_text_size));
		}catch(Resources.NotFoundException e){}
		String languageFlag = hostResources.getConfiguration().locale.getCountry();
		if(languageFlag.equalsIgnoreCase("CN")){
			titleText.setText(value_title_cn);
		}else if(languageFlag.equalsIgnoreCase("TW") || languageFlag.equalsIgnoreCase("HK")){
			titleText.setText(value_title_tw);
		}else{
			titleText.setText(value_title_en);
		}
		LayoutParams titleTextLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		titleTextLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		titleTextLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		// The title fills the space between the back button (924) and the loading icon (923),
		// centred and kept to one line, so a long title cannot push the bar taller.
		titleTextLayoutParams.addRule(RelativeLayout.RIGHT_OF, 924);
		titleTextLayoutParams.addRule(RelativeLayout.LEFT_OF, 923);
		titleBar.addView(titleText, titleTextLayoutParams);
		
		if(isNeedFuctionButton){
			RelativeLayout functionBar = new RelativeLayout(this);
			try{
				functionBar.setBackgroundDrawable(skinRes.getDrawable(value_h5_fuction_bar_background, null));
			}catch(Resources.NotFoundException e){
				functionBar.setBackgroundColor(Color.GRAY);
			}
			RelativeLayout.LayoutParams functionBarLayoutParmas = null;
			try{
				// The function bar reuses the title bar's height key rather than having its own.
				functionBarLayoutParmas = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,(int)skinRes.getDimension(value_titlebar_height));
			}catch(Resources.NotFoundException e){
				functionBarLayoutParmas = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			}
			functionBarLayoutParmas.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			functionBar.setId(925);
			rootLayout.addView(functionBar, functionBarLayoutParmas);
			
			ImageButton functionBackButton = new ImageButton(this);
			// Background and icon share one try, so a missing button background also leaves the
			// icon unset; the same holds for the other two buttons.
			try{
				functionBackButton.setBackgroundDrawable(skinRes.getDrawable(value_h5_fuction_bar_button, null));
				functionBackButton.setImageDrawable(skinRes.getDrawable(value_h5_back_button, null));
			}catch(Resources.NotFoundException e){}
			functionBackButton.setId(927);
			functionBackButton.setOnClickListener(new WebGoBackClickListener(this));
			if(padding != 0){
				functionBackButton.setPadding(padding, padding, padding, padding);
			}
			RelativeLayout.LayoutParams functionBackButtonLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			functionBackButtonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			functionBackButtonLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
			functionBar.addView(functionBackButton, functionBackButtonLayoutParams);
			
			ImageButton functionForwardButton = new ImageButton(this);
			try{
				functionForwardButton.setBackgroundDrawable(skinRes.getDrawable(value_h5_fuction_bar_button, null));
				functionForwardButton.setImageDrawable(skinRes.getDrawable(value_h5_front_button, null));
			}catch(Resources.NotFoundException e){}
			functionForwardButton.setId(926);
			functionForwardButton.setOnClickListener(new WebGoForwardClickListener(this));
			if(padding != 0){
				functionForwardButton.setPadding(padding, padding, padding, padding);
			}
			RelativeLayout.LayoutParams functionForwardButtonLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			// The forward button sits just right of the back button (927), while refresh is pinned
			// to the right edge.
			functionForwardButtonLayoutParams.addRule(RelativeLayout.RIGHT_OF, 927);
			functionForwardButtonLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
			functionBar.addView(functionForwardButton, functionForwardButtonLayoutParams);
			
			ImageButton functionRefreshButton = new ImageButton(this);
			try{
				functionRefreshButton.setBackgroundDrawable(skinRes.getDrawable(value_h5_fuction_bar_button, null));
				functionRefreshButton.setImageDrawable(skinRes.getDrawable(value_h5_refresh_button, null));
			}catch(Resources.NotFoundException e){}
			functionRefreshButton.setId(928);
			functionRefreshButton.setOnClickListener(new WebRefreshClickListener(this));
			if(padding != 0){
				functionRefreshButton.setPadding(padding, padding, padding, padding);
			}
			RelativeLayout.LayoutParams functionRefreshButtonLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			functionRefreshButtonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			functionRefreshButtonLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
			functionBar.addView(functionRefreshButton, functionRefreshButtonLayoutParams);
		}
		
		WebView webView = new WebView(this);
		RelativeLayout.LayoutParams webViewLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		webViewLayoutParams.addRule(RelativeLayout.BELOW, 920);
		// The WebView fills the space between the title bar (920) and the function bar (925); when
		// no function bar was built, RelativeLayout ignores the missing anchor and the WebView
		// reaches the bottom.
		webViewLayoutParams.addRule(RelativeLayout.ABOVE, 925);
		webView.setId(921);
		rootLayout.addView(webView, webViewLayoutParams);
		return rootLayout;
	}

	/**
	 * Enables each function bar button only when the WebView can move that way in its history.
	 */
	final void updateNavButtons(WebView webView) {
		if(forwardButton == null || backButton == null){
			return;
		}else{
			if(webView.canGoBack()){
				backButton.setEnabled(true);
			}else{
				backButton.setEnabled(false);
			}
			if(webView.canGoForward()){
				forwardButton.setEnabled(true);
			}else{
				forwardButton.setEnabled(false);
			}
		}
	}

	@Override
	public WebView getWebView() {
		return mWebView;
	}

	@Override
	public TextView getTitleTextView() {
		return titleView;
	}
}
