/*
 * Lets the user pick a speed setting for one safety POI passed in the intent's "bundle" extra,
 * shown as ten option items. onCreate reads type and DSP_DATA and seeds category and speed from
 * the POI. It then overrides them with a retained configuration Bundle and finally with
 * savedInstanceState. initViews builds the items from the dsp_array_0 labels and calls
 * updateItemStates, which disables the item matching the current category and speed. applySkin
 * uses nameView and actionButton, so it must run after initViews. Both save paths write category
 * and speed under the keys that onCreate reads.
 */
package com.autonavi.xmgd.navigator;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.autonavi.xmgd.controls.ActivityHistoryStack;
import com.autonavi.xmgd.controls.GDActivity;
import com.autonavi.xmgd.favorite.NaviPoi;
import com.autonavi.xmgd.favorite.UserSafePoi;
import com.autonavi.xmgd.utility.Tool;
import com.autonavi.xmgd.view.GDTitle;

public class DspEdit extends GDActivity {
	// 编辑的数据
	int type = 0;   // 0,代表增加；1,代表编辑
	UserSafePoi dspData = null;
	UserSafePoi dspPoi = null;    // 数据副本
	
	// 控制变量
	int category = 0;       // 允许速度类型
	/**
	 * The current speed value: 0 together with category 28 selects the first option, while 40 to
	 * 120 with category 1 select the others.
	 */
	short speed = 0;       // 速度值
	private boolean finishing = false;
	
	// 定义各控件
	private TextView nameView;
	private Button actionButton;
	private View optionItem0;
	private View optionItem1;
	private View optionItem2;
	private View optionItem3;
	private View optionItem4;
	private View optionItem5;
	private View optionItem6;
	private View optionItem7;
	private View optionItem8;
	private View optionItem9;
	private View leftFooterView;
	private View rightFooterView;

	private String[] labels;
	
	// 主题
	private Resources resources = null;
	Context appContext = null;
	
	/**
	 * Looks up an item container, makes it clickable, and gives it a background, an icon and a
	 * label whose color comes from resources, so resources must already be set.
	 */
	private View setupItem(int containerId, int bgId, int iconId, String label) {
		View v = findViewById(containerId);
		
		v.setClickable(true);
		
		v.setBackgroundResource(bgId);
		
		ImageView image = (ImageView)v.findViewById(R.id.listitem_image);
		image.setImageResource(iconId);
		
		TextView text = (TextView)v.findViewById(R.id.listitem_text);
		text.setTextColor(resources.getColor(R.color.mainfunc_route_text_color));
		
		text.setText(label);
		
		return v;
	}
	
	private void setItemEnabled(View v, boolean enabled) {
		v.setEnabled(enabled);
	}

	// 初始化控件
	private void initViews() {
		final GDTitle title = (GDTitle)findViewById(R.id.dsp_edit_info_title);
		if (type == 1){
			title.setText(R.string.str_dsp_add_title);     // 编辑行车安全
		} else {
			title.setText(R.string.str_dsp_title);   // 增加行车安全
		}
		
		actionButton = (Button)findViewById(R.id.dsp_edit_info_button);
		if ( type == 1) {
			actionButton.setText(R.string.str_edit);         // 保存设置
		}
		actionButton.setOnClickListener(new SafeSaveClickListener(this));
		
		// dspData must be non-null here, since its name fills nameView.
		String szname = dspData.poiId.szName;
		nameView = (TextView)findViewById(R.id.dsp_name_edit_view);
		nameView.setText(szname);
		
		// labels must hold at least ten entries; indexes 0 to 9 map to optionItem0 through
		// optionItem9.
		optionItem0 = setupItem(R.id.funcitem0, R.drawable.option_item_top, R.drawable.checkbox_0, labels[0]);
		optionItem0.setOnClickListener(new DspEditMode28Listener(this));
		
		int orient = Tool.getTool().getCurrentOrient();
		// For items 2, 3, 4, 8 and 9, the top, mid or bottom background is chosen by orientation,
		// so those items look different in portrait and landscape.
		if(orient == Configuration.ORIENTATION_PORTRAIT){
			optionItem1 = setupItem(R.id.funcitem1, R.drawable.option_item_mid, R.drawable.checkbox_40, labels[1]);
		}else{
			optionItem1 = setupItem(R.id.funcitem1, R.drawable.option_item_mid, R.drawable.checkbox_40, labels[1]);
		}
		optionItem1.setOnClickListener(new DspEditLimit40Listener(this));
		
		if(orient == Configuration.ORIENTATION_PORTRAIT){
			optionItem2 = setupItem(R.id.funcitem2, R.drawable.option_item_top, R.drawable.checkbox_50, labels[2]);
		}else{
			optionItem2 = setupItem(R.id.funcitem2, R.drawable.option_item_mid, R.drawable.checkbox_50, labels[2]);
		}
		
		optionItem2.setOnClickListener(new DspEditLimit50Listener(this));
		
		if(orient == Configuration.ORIENTATION_PORTRAIT){
			optionItem3 = setupItem(R.id.funcitem3, R.drawable.option_item_mid, R.drawable.checkbox_60, labels[3]);
		}else{
			optionItem3 = setupItem(R.id.funcitem3, R.drawable.option_item_top, R.drawable.checkbox_60, labels[3]);
		}
		optionItem3.setOnClickListener(new DspEditLimit60Listener(this));
		
		if(orient == Configuration.ORIENTATION_PORTRAIT){
			optionItem4 = setupItem(R.id.funcitem4, R.drawable.option_item_top, R.drawable.checkbox_70, labels[4]);
		}else{
			optionItem4 = setupItem(R.id.funcitem4, R.drawable.option_item_mid, R.drawable.checkbox_70, labels[4]);
		}
		optionItem4.setOnClickListener(new DspEditLimit70Listener(this));
		
		optionItem5 = setupItem(R.id.funcitem5, R.drawable.option_item_mid, R.drawable.checkbox_80, labels[5]);
		optionItem5.setOnClickListener(new DspEditSize80Listener(this));
		
		optionItem6 = setupItem(R.id.funcitem6, R.drawable.option_item_top, R.drawable.checkbox_90, labels[6]);
		optionItem6.setOnClickListener(new DspEditSize90Listener(this));
		
		optionItem7 = setupItem(R.id.funcitem7, R.drawable.option_item_mid, R.drawable.checkbox_100, labels[7]);
		optionItem7.setOnClickListener(new DspEditSize100Listener(this));
		
		if(orient == Configuration.ORIENTATION_PORTRAIT){
			optionItem8 = setupItem(R.id.funcitem8, R.drawable.option_item_bottom, R.drawable.checkbox_110, labels[8]);
		}else{
			optionItem8 = setupItem(R.id.funcitem8, R.drawable.option_item_mid, R.drawable.checkbox_110, labels[8]);
		}
		
		optionItem8.setOnClickListener(new Speed110ClickListener(this));
		
		if(orient == Configuration.ORIENTATION_PORTRAIT){
			optionItem9 = setupItem(R.id.funcitem9, R.drawable.button_fixed_width_bg, R.drawable.checkbox_120, labels[9]);
		}else{
			optionItem9 = setupItem(R.id.funcitem9, R.drawable.option_item_bottom, R.drawable.checkbox_120, labels[9]);
		}
		optionItem9.setOnClickListener(new Speed120ClickListener(this));
		
		// 底部左右分隔线
		leftFooterView = findViewById(R.id.route_bottom_left_line);
		leftFooterView.setBackgroundDrawable(resources.getDrawable(R.drawable.button_fixed_width_bg));
		leftFooterView.setEnabled(true);
		
		rightFooterView = findViewById(R.id.route_bottom_right_line);
		rightFooterView.setBackgroundDrawable(resources.getDrawable(R.drawable.button_fixed_width_bg));
		rightFooterView.setEnabled(true);
		// Runs last, so every optionItem exists before its enabled state is set.
		updateItemStates();
	}
	
	// 更新控件，使之处于可用或不可用状态
	final void updateItemStates() {
		// At most one option is disabled: the one matching the current choice. For example,
		// category 1 with speed 60 disables only optionItem3, and category 28 with speed 0
		// disables only optionItem0. Any other pair leaves all ten enabled.
		if (category == 28 && speed == 0) {
			setItemEnabled(optionItem0, false);
		} else {
			setItemEnabled(optionItem0, true);
		} 

		if (category == 1 && speed == 40) {
			setItemEnabled(optionItem1, false);
		} else {
			setItemEnabled(optionItem1, true);
		}

		if (category == 1 && speed == 50) {
			setItemEnabled(optionItem2, false);
		} else {
			setItemEnabled(optionItem2, true);
		}

		if (category == 1 && speed == 60) {
			setItemEnabled(optionItem3, false);
		} else {
			setItemEnabled(optionItem3, true);
		}

		if (category == 1 && speed == 70) {
			setItemEnabled(optionItem4, false);
		} else {
			setItemEnabled(optionItem4, true);
		}

		if (category == 1 && speed == 80) {
			setItemEnabled(optionItem5, false);
		} else {
			setItemEnabled(optionItem5, true);
		}

		if (category == 1 && speed == 90) {
			setItemEnabled(optionItem6, false);
		} else {
			setItemEnabled(optionItem6, true);
		}

		if (category == 1 && speed == 100) {
			setItemEnabled(optionItem7, false);
		} else {
			setItemEnabled(optionItem7, true);
		}

		if (category == 1 && speed == 110) {
			setItemEnabled(optionItem8, false);
		} else {
			setItemEnabled(optionItem8, true);
		}

		if (category == 1 && speed == 120) {
			setItemEnabled(optionItem9, false);
		} else {
			setItemEnabled(optionItem9, true);
		}
	} 

	// 应用皮肤
	protected  void applySkin(){
		GDTitle title = (GDTitle)findViewById(R.id.dsp_edit_info_title);
		title.updateSkins();

		nameView.setBackgroundDrawable(resources.getDrawable(R.drawable.dsp_ctrl_bg));
		nameView.setTextColor(resources.getColor(R.color.gray));
		nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.home_route_text_size));
		
		actionButton.setBackgroundDrawable(resources.getDrawable(R.drawable.button_rectangle));
		actionButton.setTextColor(resources.getColor(R.color.button_text_color));
		actionButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.home_button_text_size));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		if(isNeedFinishAndReboot())
		{
			finish();
		} 
		else 
		{
			setContentView(R.layout.old_dsp_edit);
			appContext = this.getApplicationContext();

			resources = getResources();
			
			Intent myIntent =getIntent();
			Bundle myBundle = myIntent.getBundleExtra("bundle");
			if (myBundle != null) {
				type = myBundle.getInt("type");
				dspData = (UserSafePoi) myBundle.getSerializable("DSP_DATA");
			}
			// The starting values come from the POI: category from eCategory's native value, and
			// speed from nSpeed.
			category = dspData.poiId.eCategory.nativeValue;
			speed = dspData.poiId.nSpeed;
			dspPoi = dspData.copy();
			labels = getResources().getStringArray(R.array.dsp_array_0);

			// 恢复配置变更前的选择
			Bundle b = (Bundle)getLastNonConfigurationInstance();
			if (b != null) {
				category = b.getInt( "type" );
				speed = b.getShort( "usSpeed" );
			}
			if (savedInstanceState != null) {
				category = savedInstanceState.getInt("type");
				speed = savedInstanceState.getShort("usSpeed");
			}
			initViews();
			applySkin();
		}
	}

	// 响应按键事件
	@Override
	public boolean onKeyDown( int keyCode, KeyEvent event ) {
		boolean handled = false;
		// finishing makes the back action run once; later back presses fall through to
		// super.onKeyDown.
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
	public Object onRetainNonConfigurationInstance() {
		Bundle b = new Bundle();
		// The key "type" holds category, not the type field; onCreate reads it back into category.
		b.putInt("type", category);
		b.putShort( "usSpeed", speed );
		return b;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Uses the same keys as the retained Bundle, so either path restores category and speed
		// the same way.
		outState.putInt("type", category);
		outState.putShort( "usSpeed", speed );
		super.onSaveInstanceState(outState);
	}
}
