/*
 * Edits the name, phone and address of one favorite passed in the intent under "FAVORITE_DATA".
 * The views show the current values, and the name field has a length filter. On save, savePoi
 * rebuilds the POI from the fields and calls PoiManager.updateFavorite with the old and new
 * copies. On success it replaces the matching entry in the PoiUnion held in the top
 * PageStateManager state, so the page below sees the edit. onCreate needs context and resources
 * set before initViews and applySkin run.
 */
package com.autonavi.xmgd.navigator;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.autonavi.xmgd.action.PoiUnion;
import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.callback.PoiManager;
import com.autonavi.xmgd.controls.ActivityHistoryStack;
import com.autonavi.xmgd.controls.GDActivity;
import com.autonavi.xmgd.controls.PageStateManager;
import com.autonavi.xmgd.favorite.NaviPoi;
import com.autonavi.xmgd.favorite.PoiInfo;
import com.autonavi.xmgd.utility.Tool;
import com.autonavi.xmgd.view.GDTitle;

/**
 * 收藏夹信息修改界面
 */
public class FavoriteEdit extends GDActivity
{
	/** 编辑名字输入框 */
	private EditText nameEdit;

	/** 编辑电话输入框 */
	private EditText telEdit;

	/** 编辑地址输入框 */
	private EditText addrEdit;

	/** 保存当前POI信息 */
	private Button saveButton;

	/** 带更新的POI */
	private PoiInfo poi;
	
	/** 更新前的POI */
	private PoiInfo originalPoi;
	
	/**
	 * context and resources are assigned in onCreate before initViews, and applySkin and the
	 * toasts use them.
	 */
	private GDTitle titleBar;
	private boolean exitPending = false;

	private Context context = null;
	private Resources resources = null;
	

	/**
	 * Assumes the intent carries a non-null PoiInfo under "FAVORITE_DATA"; originalPoi keeps a
	 * copy of it from before any edits.
	 */
	private void initViews()
	{
		poi = (PoiInfo)getIntent().getSerializableExtra("FAVORITE_DATA");
		originalPoi = poi.copy2();

		titleBar = (GDTitle) findViewById(2131558701);
		titleBar.setText(R.string.edit_favorite_title);

		// close button
		saveButton = (Button) findViewById(R.id.saveAndClose);
		saveButton.setOnClickListener(new FavoriteEditCloseListener(this));

		// fetch name
		String name = poi.szName;
		nameEdit = (EditText) findViewById(R.id.inputPoiName);
		if (name != null)
		{
			// append adds the stored name to the empty field, so the cursor ends up after the
			// text.
			nameEdit.append(name);
		}
		else
		{
			nameEdit.setText("");
		}

		FavoriteNameLengthFilter nameFilter = new FavoriteNameLengthFilter(this);
		// setFilters replaces any filters from the layout, so this length filter is the only one
		// on the name field.
		nameEdit.setFilters (new InputFilter[]{nameFilter});
		
		// fetch tel
		String tel = poi.szTel;
		telEdit = (EditText) findViewById(R.id.inputPoiTel);
		if (tel != null)
		{
			telEdit.append(tel);
		}

		// fetch addr
		String addr = null;
		// On the first run addrEdit has not been looked up yet, so the address comes from poi.
		if(addrEdit != null)
		{
			addr = addrEdit.getText().toString(); 
		}
		else
		{
			addr = poi.szAddr;
		}
		
		addrEdit = (EditText) findViewById(R.id.inputPoiAddr);
		if(addr != null)
		{
			addrEdit.append(addr);
		}
	}
	
	final void savePoi()
	{
		// Reloads the POI from the intent each time, so originalPoi is the POI as passed in and
		// poi collects the edited fields.
		poi = (PoiInfo)getIntent().getSerializableExtra("FAVORITE_DATA");
		originalPoi = poi.copy2();

		InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE); 
		// Hides the keyboard before validating so the toast and the form are not covered.
		imm.hideSoftInputFromWindow(telEdit.getWindowToken(), 0);
		String name = nameEdit.getText().toString();

		// An empty name stops the save with a hint toast. Phone and address may be empty.
		if (name.length() == 0)
		{
			Tool.getTool().showToast(R.string.inputPoiName_hint, context);
			return;
		} 

		// The filtered name is written back to the field so the field matches what is stored.
		name = Tool.filterText(name);
		nameEdit.setText(name);

		poi.szName = name;
		// The phone number is stored as typed, without filterText.
		String tel = telEdit.getText().toString();
		poi.szTel = tel;

		String addr = Tool.filterText(addrEdit.getText().toString());
		addrEdit.setText(addr);
		poi.szAddr = addr;

		// save to db
			if(PoiManager.getInstance().updateFavorite(originalPoi, poi, NaviApplication.userid))
			{
				// Requires the top PageStateManager state to hold a PoiUnion under "poi". The
				// edited POI replaces the entry at the union's current index, and the bundle is
				// pushed back.
				final Bundle bundle = PageStateManager.getInstance().popState();
				PoiUnion union = (PoiUnion) bundle.getSerializable("poi");
				NaviPoi[] pois = union.getPois();
				pois[union.getIndex()] = poi;
				bundle.putSerializable("poi", union);
				PageStateManager.getInstance().pushState(bundle);
				Tool.getTool().showToast(R.string.update_ok, context);
			}
			else
			{
				Tool.getTool().showToast(R.string.update_failed, context);
			}
	}

	/**
	 * 应用当前皮肤的颜色、字号与背景
	 */
	protected void applySkin()
	{
		titleBar.updateSkins();
		TextView textViewName = (TextView)findViewById(R.id.txtPoiName);
		textViewName.setTextColor(resources.getColor(2131296289));
		TextView textViewTel = (TextView)findViewById(R.id.txtPoiTel);
		textViewTel.setTextColor(resources.getColor(2131296295));
		TextView textViewAddr = (TextView)findViewById(R.id.txtPoiAddr);
		textViewAddr.setTextColor(resources.getColor(2131296296));

		textViewName.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.DimenTextView_FavoriteEdit));
		textViewTel.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.DimenTextView_FavoriteEdit));
		textViewAddr.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.DimenTextView_FavoriteEdit));
		saveButton.setBackgroundDrawable(resources.getDrawable(R.drawable.apptitle_button));
		nameEdit.setBackgroundDrawable(resources.getDrawable(
				R.drawable.input_settext_select));
		nameEdit.setTextColor(resources.getColor(R.color.SkinColor_Text_content_FavoriteEdit));
		nameEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				resources.getDimension(R.dimen.DimenTextView_Content_FavoriteEdit));
		nameEdit.setHintTextColor(resources.getColor(R.color.SkinColor_Text_hint_FavoriteEdit));
		telEdit.setBackgroundDrawable(resources.getDrawable(
				R.drawable.input_settext_select));
		telEdit.setTextColor(resources.getColor(R.color.SkinColor_Text_content_FavoriteEdit));
		telEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				resources.getDimension(R.dimen.DimenTextView_Content_FavoriteEdit));
		telEdit.setHintTextColor(resources.getColor(R.color.SkinColor_Text_hint_FavoriteEdit));
		 addrEdit.setBackgroundDrawable(resources.getDrawable(
				R.drawable.input_settext_select));
		addrEdit.setTextColor(resources.getColor(R.color.SkinColor_Text_content_FavoriteEdit));
		addrEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				resources.getDimension(R.dimen.DimenTextView_Content_FavoriteEdit));
		addrEdit.setHintTextColor(resources.getColor(R.color.SkinColor_Text_hint_FavoriteEdit));
		saveButton.setBackgroundDrawable(resources.getDrawable(R.drawable.apptitle_button));
		saveButton.setTextColor(resources.getColor(R.color.SkinColor_Btn_FavoriteEdit));
		saveButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				resources.getDimension(R.dimen.DimenBtn_FavoriteEdit));
	}

	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// When the app must reboot, the page finishes before any layout or field is set up.
		if (isNeedFinishAndReboot())
		{
			finish();
			return;
		}

		setContentView(R.layout.favorite_edit);
		context = getApplicationContext();
		resources = getResources();
		initViews();
		applySkin();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean retFlag = true;

		// The first back press returns through ActivityHistoryStack and finishes; later presses
		// while exitPending is set go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && exitPending == false)
		{
			exitPending = true;

			ActivityHistoryStack.getInstance().goBack(this);

			finish();
		}
		else
			retFlag = super.onKeyDown(keyCode, event);

		return retFlag;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean res = true;

		switch (item.getItemId()) {
		// The action-bar home button is turned into a back key down and up, so it takes the same
		// exit path as onKeyDown. Only the down event triggers it.
		case android.R.id.home:
			dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN,KeyEvent.KEYCODE_BACK));
			dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP,KeyEvent.KEYCODE_BACK));
			break;

		default:
			res = super.onOptionsItemSelected(item);
			break;
		}

		return res;
	}
	
}
