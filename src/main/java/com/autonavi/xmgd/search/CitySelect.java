/*
 * Shows a city picker grouped by top-level administrative areas. initList asks PoiManager for
 * those areas, attaches each one's sub-areas, keeps only areas with installed data, and binds the
 * result to an ExpandableListView through CityListAdapter. Scrolling, group and child clicks and
 * typing in the search box are handled by separate listener classes that receive this activity.
 * Dialogs 1 and 2 prompt about map data, each with its own button texts and listener.
 */
package com.autonavi.xmgd.search;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ExpandableListView;

import com.autonavi.xm.navigation.engine.dto.GAdarea;
import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.callback.PoiManager;
import com.autonavi.xmgd.controls.GDActivity;
import com.autonavi.xmgd.navigator.tob.R;
import com.autonavi.xmgd.utility.CustomDialog;
import com.autonavi.xmgd.utility.Tool;
import com.autonavi.xmgd.view.GDTitle;

import java.util.ArrayList;

/**
 * 选择城市的页面
 * 
 */
public class CitySelect extends GDActivity
{
	CityListAdapter adapter;
	ExpandableListView listView;
	/**
	 * After initList both arrays hold the same filtered areas but are separate arrays, so
	 * replacing or reordering one leaves the other as it is.
	 */
	GAdarea[] mAreas = null;
	private GDTitle titleBar;
	private EditText search;
	GAdarea[] mAreasfilter = null;
	String keyword = "";
	
	/**
	 * Static, so the last list position survives recreation of this activity within the same
	 * process.
	 */
	static int lastIndex = 0;
	
	private void initList()
	{
		int count = 0;
		
		NaviApplication.cache_autonavi.getBoolean("in_taiwan_mode", false);
		
		mAreas = PoiManager.getInstance().getAdareas(0, true);
		count = mAreas != null ? mAreas.length : 0;		
	
		// 加载子城市
		for (int i = 0; i < count; i++)
		{
			// Each top-level area's children are fetched by its admin code and stored on the area
			// itself, along with their count; a null result leaves the area's existing sub-area
			// fields untouched.
			GAdarea[] cityList = PoiManager.getInstance().getAdareas(mAreas[i].lAdminCode, true);
			if (cityList != null)
			{
				mAreas[i].pSubAdarea = cityList;
				mAreas[i].lNumberOfSubAdarea = cityList.length;
			}
		}
		
		// 过滤不可用城市列表 
		ArrayList<GAdarea> tmpList = new ArrayList<GAdarea>();
		for (int i = 0; i < count; i++) 
		{
			// Filtering runs after the children are attached, so a dropped area takes its children
			// with it.
			if (PoiManager.getInstance().hasAdareaData(mAreas[i].lAdminCode))
			{
				tmpList.add(mAreas[i]);
			}
		}
		
		mAreas = tmpList.toArray(new GAdarea[tmpList.size()]);
		mAreasfilter = tmpList.toArray(new GAdarea[tmpList.size()]);

		adapter = new CityListAdapter(this, this);

		titleBar = (GDTitle)findViewById(R.id.select_city_title);
		titleBar.setText(R.string.select_city);
		listView = (ExpandableListView)findViewById(R.id.search_city_list);
		listView.setGroupIndicator(null);
		listView.setAdapter(adapter);
		listView.setFastScrollEnabled(true);
		// The saved position is clamped to the last group, e.g. lastIndex 12 with 10 groups
		// selects group 9.
		int savedLastIndex = lastIndex;
		int expandIndex = adapter.getGroupCount();
		if (savedLastIndex >= expandIndex)
		{
			savedLastIndex = expandIndex - 1;
		}

		listView.setSelection(savedLastIndex);
		listView.setOnScrollListener(new CitySelectScrollListener(this));
		listView.setOnGroupClickListener(new CitySelectGroupClickListener(this));
		listView.setOnChildClickListener(new CitySelectChildClickListener(this));

		search = (EditText)findViewById(R.id.search_city_edit);
		search.addTextChangedListener(new CitySearchTextWatcher(this));
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		if (isNeedFinishAndReboot()) {
			this.finish();
			return;
		}
		if (PoiManager.getInstance() == null) {
			Tool.getTool().showToast("PoiManager.shareInstance() is not init", getApplicationContext());
			finish();
			return;
		}
		this.setContentView(R.layout.search_city);
		initList();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;

		switch (id) {
		case 1:
			// Each dialog id gets its own listener class; any other id goes to the default
			// handling.
			dialog = new CustomDialog(this, 0, new ChangeMapDataDialog1Listener(this));
			((CustomDialog) dialog).setTitleName(Tool.getString(
					getApplicationContext(), R.string.hint));
			((CustomDialog) dialog).setTextContent(Tool.getString(
					getApplicationContext(), R.string.mapdatauninstalled));
			((CustomDialog) dialog).setBtnSureText(Tool.getString(
					getApplicationContext(), R.string.map_data_manager));
			((CustomDialog) dialog).setBtnCancelText(Tool.getString(
					getApplicationContext(), R.string.cancel));
			break;
		case 2:
			dialog = new CustomDialog(this, 0, new ChangeMapDataDialog2Listener(this));
			((CustomDialog) dialog).setTitleName(Tool.getString(
					getApplicationContext(), R.string.hint));
			((CustomDialog) dialog).setTextContent(Tool.getString(
					getApplicationContext(), R.string.mapdataunningupdata));
			((CustomDialog) dialog).setBtnSureText(Tool.getString(
					getApplicationContext(), R.string.getback));
			((CustomDialog) dialog).setBtnCancelText(Tool.getString(
					getApplicationContext(), R.string.cancel));
			break;
		default:
			dialog = super.onCreateDialog(id);
		}
		return dialog;
	}
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		if (isNeedFinishAndReboot()) {
			return;
		}
	}

}
