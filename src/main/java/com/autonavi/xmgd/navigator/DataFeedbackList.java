/*
 * Shows a list of four feedback choices for a POI, which comes from the launching intent or,
 * failing that, from the shared map bundle in PageStateManager. onCreate loads the POI, fills
 * menuItems, builds the list view and then skins it. That order matters because applySkin uses the
 * listView field that initViews assigns. savePoiData writes the POI back under the same key that
 * onCreate falls back to. The back key and the action-bar home item both leave through
 * ActivityHistoryStack.goBack, guarded so the exit runs once.
 */
package com.autonavi.xmgd.navigator;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.autonavi.xmgd.controls.ActivityHistoryStack;
import com.autonavi.xmgd.controls.GDActivity;
import com.autonavi.xmgd.controls.PageStateManager;
import com.autonavi.xmgd.favorite.NaviPoi;
import com.autonavi.xmgd.utility.Tool;
import com.autonavi.xmgd.view.GDMenuItem;
import com.autonavi.xmgd.view.GDTitle;

import java.util.ArrayList;

public class DataFeedbackList extends GDActivity {

	// 变量
	private ListView listView;
	private ListAdapter adapter;
	ArrayList<GDMenuItem> menuItems = new ArrayList<GDMenuItem>();
	private boolean finishing = false;
	private NaviPoi poiData = null;   // 所查询地点的POI

	/**
	 * Puts poiData under FEEDBACK_POIDATA in the shared map bundle, so a later onCreate can
	 * recover it when the intent carries no POI.
	 */
	final void savePoiData(){
		Bundle bundle = new Bundle();
		bundle.putSerializable("FEEDBACK_POIDATA", poiData);
		PageStateManager.getInstance().setMapBundle(bundle);
	}

	// 向列表中添加几个选项
	private void addMenuItems() {
		// Each item keeps both its display text and the string id it was built from; items enter
		// menuItems in this order: error report, data feedback, data revise, general feedback.
		GDMenuItem item = new DataFeedbackMenuItem(this, Tool.getString(this, R.string.str_report_error_line));
		item.setTitleId(R.string.str_report_error_line);
		menuItems.add(item);

		item = new DataFeedbackMenuItem2(this, Tool.getString(this,R.string.str_data_feedback_line));
		item.setTitleId(R.string.str_data_feedback_line);
		menuItems.add(item);

		item = new DataFeedbackItem(this, Tool.getString(this, R.string.str_data_revise_line));
		item.setTitleId(R.string.str_data_revise_line);
		menuItems.add(item);

		item = new FeedbackMenuItem(this, Tool.getString(this, R.string.str_feedback_line));
		item.setTitleId(R.string.str_feedback_line);
		menuItems.add(item);
	}
	
	// 初始化各控件
	private void initViews(){
		setContentView(R.layout.data_feedback_list);
		
		final GDTitle title = (GDTitle)findViewById(R.id.data_feedback_list_title);
		title.setText(R.string.str_navi_error_lists);
		adapter = new FeedbackMenuAdapter(this, this);
		listView = (ListView)findViewById(R.id.data_feedback_list_listview);
		listView.setAdapter(adapter);
		listView.setFastScrollEnabled(true);
		listView.setOnItemClickListener(new FeedbackItemClickListener(this));
	}
	
	// 设置列表背景和分隔线
	protected void applySkin(){
		View v = findViewById(R.id.data_feedback_list_listview);
		v.setBackgroundColor(getResources().getColor(R.color.fill_color));
		listView.setDivider(getResources().getDrawable(R.drawable.double_line));
		listView.setDividerHeight(1);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		
		//将反馈的poi地点保存起来
		if(isNeedFinishAndReboot())
		{
			finish();
		} 
		else 
		{
			// The intent extra wins; the shared map bundle is consulted only when the intent has
			// no POI.
			poiData = (NaviPoi) this.getIntent().getSerializableExtra("FEEDBACK_POIDATA");
			if (poiData == null) {
				poiData = (NaviPoi) PageStateManager.getInstance().getMapBundle().getSerializable("FEEDBACK_POIDATA");
			}
			
			// menuItems is filled before initViews creates the adapter, and applySkin must follow
			// initViews because it dereferences listView.
			addMenuItems();
			initViews();
			applySkin();
		}
	}
	
	@Override 
	public void onDestroy(){
		super.onDestroy();
		if(isNeedFinishAndReboot())
		{
		}
	}

	// 响应按键事件
	@Override
	public boolean onKeyDown( int keyCode, KeyEvent event ) {
		boolean handled = false;
		// finishing makes the back action run once; a later back press while finishing falls
		// through to super.onKeyDown.
		if (keyCode == KeyEvent.KEYCODE_BACK && finishing == false) {
			 finishing = true;
			 ActivityHistoryStack.getInstance().goBack(this);
			 this.finish();
			 handled = true;
		}

		if( handled == false ){
			handled = super.onKeyDown(keyCode, event);
		}

		return handled;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		if (item.getItemId() == android.R.id.home) {
			// The home item is turned into a full back key press (down then up), so it takes the
			// same exit path as onKeyDown.
			dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		} else {
			return super.onOptionsItemSelected(item);
		}

		return true;
	}
}
