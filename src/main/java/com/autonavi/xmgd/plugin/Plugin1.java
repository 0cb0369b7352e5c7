/*
 * Hosts a UI plugin inside a plain activity. It builds a skinnable title-bar frame, then finds the
 * plugin in one of two ways: through the shared plugin manager by package name, or in debug mode
 * through a static field named in the intent. Every lifecycle, key, menu, dialog and result
 * callback is then forwarded to the plugin. Each forward is guarded by a non-null, loaded plugin,
 * so with no plugin the activity stays an empty frame. buildLayout runs first in onCreate and
 * fills the skin and host resource fields that onCreate later passes on, together with the view
 * ids it assigned.
 */
package com.autonavi.xmgd.plugin;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.autonavi.xmgd.plugin.interfaces.IUIPlugin;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/** 使用UI插件方式实现的Activity，将Activity的消息进行拦截，并传递给UI插件进行具体处理。 */
public class Plugin1 extends Activity {
	/**
	 * Set only on the manager path; it stays null in debug mode.
	 */
	private PluginWrapper pluginWrapper;
	private IUIPlugin uiPlugin;
	private String pluginPackageName;
	/**
	 * Passed unchanged with every forwarded call, so the plugin can tell which proxy this activity
	 * is serving.
	 */
	private String activityProxy;
	/**
	 * Filled by buildLayout only when a skin package name is given and the manager finds that
	 * package; otherwise it stays null and is passed on as null.
	 */
	private Resources skinResources;
	private String skinPackageName;
	private Resources hostResources;
	private String hostPackageName;
	private String debugEntry;//调试用的插件入口，格式为“类名,静态字段名”
	
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//构建页面布局
		setContentView(buildLayout());
		
		Intent intent = getIntent();
		pluginPackageName = intent.getStringExtra("plugin-package-name");
		activityProxy = intent.getStringExtra("plugin-activity-proxy");
		debugEntry = intent.getStringExtra("plugin-debug-entry");
		// Without a debug entry the plugin must come from the shared manager; if there is no
		// manager, the activity closes before any plugin call is made.
		if(debugEntry == null){
			PluginManager pluginManager = PluginManager.shareInstance();
			if(pluginManager == null){
				finish();
				return;
			}
			pluginWrapper = pluginManager.queryPluginWithPackageName(pluginPackageName);//通过包名取得UI插件对应的包装类
			// The wrapper must confirm the type before the cast; otherwise uiPlugin stays null and
			// all forwarding below is skipped.
			if(pluginWrapper != null && pluginWrapper.isInstanceOf(IUIPlugin.class)){
				uiPlugin = (IUIPlugin) pluginWrapper.getPlugin();
				if(uiPlugin != null && uiPlugin.isLoad()){
					uiPlugin.updateResources(getApplicationContext(), pluginWrapper.getResources(getApplicationContext()));//更新插件的内部资源
				}
			}
		}else{
			// In debug mode the plugin class is found by Class.forName from this app, so it is
			// given this activity's own resources rather than a separate package's.
			uiPlugin = loadDebugPlugin(debugEntry);
			if(uiPlugin != null && uiPlugin.isLoad()){
				uiPlugin.updateResources(getApplicationContext(), getResources());
			}
		}
		
		// The four skin and host values were already set by buildLayout during setContentView,
		// which is why the layout had to be built first.
		if(uiPlugin != null && uiPlugin.isLoad()){
			uiPlugin.updateSkinResources(skinResources, skinPackageName, hostResources, hostPackageName);//传递皮肤资源给UI插件
			Bundle bundle = new Bundle();//传递页面关键控件Id给UI插件
			// These ids are the same ones buildLayout set on the root layout, title bar, back
			// button and title text, so the plugin can find those views by id.
			bundle.putInt("contentview", 918);
			bundle.putInt("titlebar", 917);
			bundle.putInt("back", 924);
			bundle.putInt("title", 922);
			// onCreate is forwarded last, once resources and skin are in place, so the plugin can
			// use them while it fills the content view.
			uiPlugin.activityOnCreate(this, activityProxy, bundle, savedInstanceState);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.i("plugin","ApkPluginActivity onDestroy");
		if(uiPlugin != null && uiPlugin.isLoad()){
			uiPlugin.activityOnDestroy(this, activityProxy);
		}
	}
	
	private IUIPlugin loadDebugPlugin(String entry){//通过“类名,静态字段名”格式的入口反射取得UI插件实例
		IUIPlugin plugin = null;
		try {
			// For the entry a.b.Host,PLUGIN this looks up class a.b.Host and its declared field
			// PLUGIN; an entry with no comma throws ArrayIndexOutOfBoundsException, which none of
			// the catches below handle.
			String[] entryInfo = entry.split(",");
			Class<?> pluginClazz = Class.forName(entryInfo[0]);
			Field pluginField = pluginClazz.getDeclaredField(entryInfo[1]);
			int modifier = pluginField.getModifiers();//只取静态字段
			// A non-static field leaves the result null, so the activity runs with no plugin.
			if(Modifier.isStatic(modifier)){
				plugin = (IUIPlugin) pluginField.get(null);
			}
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		// Every caught reflection failure is only printed and also yields null.
		return plugin;
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		if(uiPlugin != null && uiPlugin.isLoad()){
			uiPlugin.activityOnStart(this, activityProxy);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		if(uiPlugin != null && uiPlugin.isLoad()){
			uiPlugin.activityOnStop(this, activityProxy);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if(uiPlugin != null && uiPlugin.isLoad()){
			uiPlugin.activityOnPause(this, activityProxy);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if(uiPlugin != null && uiPlugin.isLoad()){
			uiPlugin.activityOnResume(this, activityProxy);
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		if(uiPlugin != null && uiPlugin.isLoad()){
			uiPlugin.activityOnRestart(this, activityProxy);
		}
	}

	@Override
	public void onBackPressed() {
		// The default back handling runs first, and the plugin is told afterwards.
		super.onBackPressed();
		if(uiPlugin != null && uiPlugin.isLoad()){
			uiPlugin.activityOnBackPressed(this, activityProxy);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The key reaches the default handling only when there is no loaded plugin or the plugin
		// returns false.
		if(uiPlugin != null && uiPlugin.isLoad() && uiPlugin.activityOnKeyDown(this, activityProxy, keyCode, event)){
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		if(uiPlugin != null && uiPlugin.isLoad()){
			uiPlugin.activityOnAttachedToWindow(this, activityProxy);
		}
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if(uiPlugin != null && uiPlugin.isLoad()){
			uiPlugin.activityOnDetachedFromWindow(this, activityProxy);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(uiPlugin != null && uiPlugin.isLoad()){
			uiPlugin.activityOnActivityResult(this, activityProxy, requestCode, resultCode, data);
		}
	}

	@Override
	protected Dialog onCreateDialog(int id, Bundle args) {
		// Without a loaded plugin no dialog is created for any id.
		if(uiPlugin != null && uiPlugin.isLoad()){
			return uiPlugin.activityOnCreateDialog(this, activityProxy, id, args);
		}else{
			return null;
		}
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog, Bundle args) {
		if(uiPlugin != null && uiPlugin.isLoad()){
			uiPlugin.activityOnPrepareDialog(this, activityProxy, id, dialog, args);
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		if(uiPlugin != null && uiPlugin.isLoad()){
			return uiPlugin.activityOnContextItemSelected(this, activityProxy, item);
		}else{
			return false;
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning false means no options menu is shown when there is no plugin.
		if(uiPlugin != null && uiPlugin.isLoad()){
			return uiPlugin.activityOnCreateOptionsMenu(this, activityProxy, menu);
		}else{
			return false;
		}
	}

	/** 构建页面框架，只是一个标准布局而已 */
	private LinearLayout buildLayout(){
		Intent intent = getIntent();
		// All styling comes from this extra; a missing bundle is replaced by an empty one, so
		// every value read below is null.
		Bundle bundle = intent.getBundleExtra("ui_params_bundle");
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
		
		// The skin name and resources are stored in fields rather than locals because onCreate
		// passes them on to the plugin after the layout is built.
		skinPackageName = bundle.getString("skin_package_name");
		if(null != skinPackageName){
			if(PluginManager.shareInstance() != null){
				PluginWrapper skinPluginWrapper = PluginManager.shareInstance().queryPluginWithPackageName(skinPackageName);
				if(skinPluginWrapper != null){
					skinResources = skinPluginWrapper.getResources(this);
				}
			}
		}
		// The host package and resources are always set, so SkinResources has a fallback source
		// even when no skin was found.
		hostPackageName = getPackageName();
		hostResources = getResources();
		
		SkinResources skinRes = new SkinResources(skinResources, skinPackageName, hostResources, hostPackageName);//辅助类，按名称从皮肤或主程序中取得资源
		
		LinearLayout rootLayout = new LinearLayout(this);
		rootLayout.setId(918);
		rootLayout.setOrientation(LinearLayout.VERTICAL);
		// Each resource lookup is wrapped on its own, so one missing resource only leaves that
		// property at its default instead of stopping the layout.
		try{
			rootLayout.setBackgroundColor(skinRes.getColor(value_activity_background_color));
		}catch(Resources.NotFoundException e){
		}
		
		RelativeLayout titleBar = new RelativeLayout(this);
		titleBar.setId(917);
		try{
			titleBar.setBackgroundDrawable(skinRes.getDrawable(value_titlebar_background_drawable, null));
		}catch(Resources.NotFoundException e){
			// Without a title bar drawable the bar falls back to a plain gray background.
			titleBar.setBackgroundColor(Color.GRAY);
		}
		RelativeLayout.LayoutParams titleBarLayoutParmas = null;
		try{
			titleBarLayoutParmas = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,(int)skinRes.getDimension(value_titlebar_height));
		}catch(Resources.NotFoundException e){
			// Without a height dimension the title bar wraps its content.
			titleBarLayoutParmas = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		}
		rootLayout.addView(titleBar, titleBarLayoutParmas);
		// Staying at 0 means no title padding was found, so the buttons keep their default
		// padding.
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
		backButton.setOnClickListener(new UiBackClickListener(this));

		LayoutParams backButtonLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		backButtonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		backButtonLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		titleBar.addView(backButton, backButtonLayoutParams);
		
		TextView titleText = new TextView(this);
		titleText.setId(922);
		titleText.setGravity(Gravity.CENTER);
		try{
			titleText.setTextColor(skinRes.getColor(value_title_text_color));
		}catch(Resources.NotFoundException e){}
		try{
			// The skin dimension is in pixels, but setTextSize(float) takes sp, so it is converted
			// first.
			titleText.setTextSize(pxToSp(skinRes.getDimension(value_title_text_size)));
		}catch(Resources.NotFoundException e){}
		// The title text is chosen by the locale's country, not its language: CN selects the cn
		// text, TW or HK selects the tw text, and any other country, including an empty one,
		// selects the en text.
		String languageFlag = hostResources.getConfiguration().locale.getCountry();
		if(languageFlag.equalsIgnoreCase("CN")){
			titleText.setText(value_title_cn);
		}else if(languageFlag.equalsIgnoreCase("TW") || languageFlag.equalsIgnoreCase("HK")){
			titleText.setText(value_title_tw);
		}else{
			titleText.setText(value_title_en);
		}
	
		LayoutParams titleTextLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		titleTextLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		titleBar.addView(titleText, titleTextLayoutParams);
		return rootLayout;
	}
	
	/** px转sp */
	private float pxToSp(float px){
		// With scaledDensity 3.0, 36 px returns 36 / 3 + 0.5 = 12.5.
		final float fontScale = getResources().getDisplayMetrics().scaledDensity;
		return (px / fontScale + 0.5f);
	}
}
