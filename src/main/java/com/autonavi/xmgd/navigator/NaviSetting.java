/*
 * Builds the settings screen as an expandable list of three untitled groups: display, navigation
 * and other. Its rows are GDSystemConfigMenuItem subclasses that read and write NaviSettings. The
 * flat items list holds the same rows in display order, so a row finds its position with
 * items.indexOf(this) and passes it to refreshSetting. List dialogs are built in onCreateDialog
 * from the current NaviSettings value. Every refresh path ends in notifyDataSetChanged on the
 * whole adapter.
 */
package com.autonavi.xmgd.navigator;

import java.util.ArrayList;
import java.util.HashMap;

import android.app.Dialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.ExpandableListView;

import com.autonavi.xmgd.callback.NaviSettings;
import com.autonavi.xmgd.controls.GDActivity;
import com.autonavi.xmgd.utility.ADialogListener;
import com.autonavi.xmgd.utility.CustomDialog;
import com.autonavi.xmgd.view.GDSystemConfigMenuItem;

/**
 * 系统设置：分组列出各设置项，项的取值保存在 NaviSettings 中；对话框 0 恢复默认设置。
 */
public class NaviSetting extends GDActivity {

	/** 组标题，一组一项 */
	String[] groups;
	/** 每组的设置项 */
	ArrayList<ArrayList<GDSystemConfigMenuItem>> childItems = new ArrayList<ArrayList<GDSystemConfigMenuItem>>();
	/** 全部设置项，按显示顺序 */
	ArrayList<GDSystemConfigMenuItem> items = new ArrayList<GDSystemConfigMenuItem>();
	/** 插件设置项，每项为 {"plugin": PluginEntry, "seting number": Integer} */
	ArrayList<HashMap<String, Object>> pluginEntries = new ArrayList<HashMap<String, Object>>();

	/**
	 * Set in onCreate and used by onCreateDialog to load the string arrays of the list dialogs.
	 */
	Resources resources;

	/** 刚被点击、待重绘的设置项在 items 中的位置，-1 为无 */
	int OnClickTime = -1;
	/** 打开的对话框中选中的项，-1 为未选 */
	int pendingSelection = -1;
	/** 对话框打开时的设置值 */
	int currentValue = -1;
	/** 多选插件对话框的取值，-1 为无 */
	int multiChoiceValue = -1;
	/** 打开插件对话框的插件项在 pluginEntries 中的位置 */
	int selectedTag = -1;

	/**
	 * fontSizeItem through showDetailsItem are assigned in initItems and give onCreateDialog the
	 * titles of dialogs 1, 3, 5, 6, 8 and 13.
	 */
	DialogSettingItem fontSizeItem;
	DayNightModeItem dayNightModeItem;
	ArrayMenuItem promptOptionItem;
	DialogMenuItem voicePromptItem;
	ListSettingMenuItem laneGuideItem;
	ChoiceDialogMenuItem showDetailsItem;
	GDSystemConfigMenuItem naviColorItem;
	GDSystemConfigMenuItem listOptionItem;

	private ExpandableListView listView;
	private NaviSettingAdapter adapter;
	/**
	 * Kept so onDestroy can remove this same instance from NaviSettings. It stays null when
	 * onCreate returns early.
	 */
	private SettingChangeListener settingChangeListener;
	/** 本页是否在前台；离开到其它页面后回来时重读全部设置 */
	private boolean pageShown = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When this returns true, onCreate stops right after super and leaves adapter and
		// settingChangeListener null. The null checks in the refresh methods and in onDestroy
		// cover that state.
		if (isNeedFinishAndReboot()) {
			return;
		}
		setContentView(R.layout.simplelist_activity);
		resources = getResources();
		initItems();
		listView = (ExpandableListView) findViewById(android.R.id.list);
		adapter = new NaviSettingAdapter(this, this);
		listView.setAdapter(adapter);
		for (int i = 0; i < groups.length; i++) {
			listView.expandGroup(i);
		}
		listView.setOnChildClickListener(new ChildClickListener2(this));
		listView.setOnGroupClickListener(new GroupClickListener2(this));
		findViewById(R.id.navisetting_reset).setOnClickListener(new OpenDialogClickListener(this));
		settingChangeListener = new SettingChangeListener(this);
		NaviSettings.getInstance().addListener(settingChangeListener);
	}

	private void initItems() {
		// Rows go into their group in display order and then into items. Positions in items run 0
		// to 7 for display, 8 to 16 for navigation and 17 to 22 for the others, 23 in all.
		// OverviewSettingItem, for example, is at 13.
		ArrayList<GDSystemConfigMenuItem> display = new ArrayList<GDSystemConfigMenuItem>();
		fontSizeItem = new DialogSettingItem(this, getString(R.string.list_poifont));
		dayNightModeItem = new DayNightModeItem(this, getString(R.string.list_dayandnight));
		display.add(fontSizeItem);
		display.add(dayNightModeItem);
		display.add(new OptionMenuItem(this, getString(R.string.setting_map_view_mode)));
		display.add(new ToggleMenuItem(this, getString(R.string.setting_map_content)));
		display.add(new SwitchSettingItem(this, getString(R.string.list_carmode)));
		display.add(new NaviCycleItem(this, getString(R.string.list_autozoom)));
		display.add(new ScreenOrientationMenuItem(this, getString(R.string.setting_screen_orientation)));
		display.add(new FootpointStyleMenuItem(this, getString(R.string.setting_footpoint_style)));

		ArrayList<GDSystemConfigMenuItem> navi = new ArrayList<GDSystemConfigMenuItem>();
		promptOptionItem = new ArrayMenuItem(this, getString(R.string.list_voicefreq));
		voicePromptItem = new DialogMenuItem(this, getString(R.string.list_voicerole));
		laneGuideItem = new ListSettingMenuItem(this, getString(R.string.setting_keep_screen_on));
		showDetailsItem = new ChoiceDialogMenuItem(this, getString(R.string.setting_search_mode));
		navi.add(promptOptionItem);
		navi.add(voicePromptItem);
		navi.add(new VoiceSpeedMenuItem(this, getString(R.string.list_speed)));
		navi.add(new SwitchMenuItem(this, getString(R.string.setting_safety_info)));
		navi.add(new RoutePassMenuItem(this, getString(R.string.setting_route_pass)));
		navi.add(new OverviewSettingItem(this, getString(R.string.setting_overview)));
		navi.add(new ShareMenuItem(this, getString(R.string.realTimeTraffic)));
		navi.add(laneGuideItem);
		navi.add(showDetailsItem);

		ArrayList<GDSystemConfigMenuItem> others = new ArrayList<GDSystemConfigMenuItem>();
		others.add(new DataManagerMenuItem(this, getString(R.string.mainmenu_mapdata_update)));
		others.add(new CheckUpdateItem(this, getString(R.string.mainmenu_soft_update)));
		others.add(new GpsInfoItem(this, getString(R.string.mainmenu_gps)));
		others.add(new UserFeedbackItem(this, getString(R.string.mainmenu_feedback)));
		others.add(new RecommendFriendsItem(this, getString(R.string.mainmenu_recommend)));
		others.add(new AboutItem(this, getString(R.string.mainmenu_about)));

		childItems.add(display);
		childItems.add(navi);
		childItems.add(others);
		for (ArrayList<GDSystemConfigMenuItem> group : childItems) {
			items.addAll(group);
		}
		// Three empty titles, one per group in childItems. groups.length drives the expand loop in
		// onCreate, so it must match the number of groups.
		groups = new String[] { "", "", "" };
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The event is delivered first, so click handlers can set OnClickTime. The row is then
		// redrawn, and the marker is reset to -1 so the next event does not redraw again.
		boolean handled = super.dispatchTouchEvent(ev);
		// 点击后重绘被点击的项
		if (OnClickTime != -1) {
			refreshSetting(OnClickTime);
			OnClickTime = -1;
		}
		return handled;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// pageShown starts true, so the first onResume after onCreate skips the refresh. The
		// settings are reread only on a return after updatePageState(false).
		if (!pageShown) {
			pageShown = true;
			refreshSettings();
		}
	}

	@Override
	protected void onDestroy() {
		// Removal happens before super.onDestroy and is skipped when onCreate returned early.
		if (settingChangeListener != null) {
			NaviSettings.getInstance().removeListener(settingChangeListener);
		}
		super.onDestroy();
	}

	/** 重绘 items 中位置为 index 的项；-1 时不做事 */
	void refreshSetting(int index) {
		// Out-of-range indexes, including -1 from indexOf for a row not in items, do nothing. A
		// valid index still redraws the whole list.
		if (index >= 0 && index < items.size() && adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	/** 对话框关闭后重绘列表 */
	void refreshSetting(boolean dialogShown) {
		// The flag is not read; the list is redrawn whenever an adapter exists.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	/** 重读全部设置项 */
	void refreshSettings() {
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	/** 记录本页是否在前台；离开后回到本页时 onResume 重读全部设置 */
	void updatePageState(boolean shown) {
		pageShown = shown;
	}

	ChoiceDialogMenuItem getShowDetailsItem() {
		return showDetailsItem;
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Activity keeps the dialog built here for each id and shows it again on later showDialog
		// calls with that id. Unless the dialog is removed in between, its checked row comes from
		// the value read when it was first built. Ids without a case go to super.
		CustomDialog dialog = null;
		switch (id) {
		case 0: {
			dialog = new CustomDialog(this, CustomDialog.DIALOG_TYPE_TEXT, new ResetDialogListener(this));
			dialog.setTitleName(getString(R.string.navi_setting_reset));
			dialog.setTextContent(getString(R.string.dialog_message_systemreset));
		}
			break;
		case 1:
			currentValue = NaviSettings.getInstance().getSettingValue(NaviSettings.FONT_SIZE);
			dialog = listDialog(fontSizeItem.getTitle(), resources.getStringArray(R.array.font_sizes), currentValue,
					new SettingListDialogListener(this));
			break;
		case 3:
			currentValue = NaviSettings.getInstance().getSettingValue(NaviSettings.DAY_NIGHT_MODE);
			dialog = listDialog(dayNightModeItem.getTitle(), resources.getStringArray(R.array.dayNightMode),
					currentValue, new DayNightDialogListener(this));
			break;
		case 4:
			currentValue = NaviSettings.getInstance().getSettingValue(NaviSettings.DEMO_SPEED);
			dialog = listDialog(getString(R.string.setting_demo_speed), resources.getStringArray(R.array.DemoSpeed),
					currentValue, new ListOptionDialogListener(this));
			break;
		case 5:
			currentValue = NaviSettings.getInstance().getSettingValue(NaviSettings.PROMPT_OPTION);
			dialog = listDialog(promptOptionItem.getTitle(), resources.getStringArray(R.array.tts_dialog_items),
					currentValue, new OptionDialogListener(this));
			break;
		case 6:
			// 列表第 0 项为“系统默认”，VOICE_PROMPT 取值为列表位置减一
			currentValue = NaviSettings.getInstance().getSettingValue(NaviSettings.VOICE_PROMPT) + 1;
			// Example: a stored -1 checks row 0, and a stored 2 checks row 3.
			dialog = listDialog(voicePromptItem.getTitle(), resources.getStringArray(R.array.role_dialog_items),
					currentValue, new OffsetDialogListener(this));
			break;
		case 8:
			currentValue = NaviSettings.getInstance().getSettingValue(NaviSettings.LANE_GUIDE);
			dialog = listDialog(laneGuideItem.getTitle(), resources.getStringArray(R.array.navi_show_lane_on_main_map),
					currentValue, new TwoOptionDialogListener(this));
			break;
		case 11: {
			// SHOW_ECOMPASS 的两位：第 0 位自动播报，第 1 位显示播报按钮
			currentValue = NaviSettings.getInstance().getSettingValue(NaviSettings.SHOW_ECOMPASS);
			// The rows are titles 1 and 2 of new_rttc_second_title; title 0 is not shown. For
			// example, a stored 2 gives the states {false, true}.
			String[] titles = resources.getStringArray(R.array.new_rttc_second_title);
			dialog = new CustomDialog(this, CustomDialog.DIALOG_TYPE_LISTVIEW, new TrafficSettingDialogListener(this));
			dialog.setTitleName(getString(R.string.realTimeTraffic));
			dialog.setListViewType(CustomDialog.LISTVIEW_CHECKBOX);
			dialog.setListViewContent(new String[] { titles[1], titles[2] });
			dialog.setDefaultSelectedStatus(bits(currentValue, 2));
		}
			break;
		case 13:
			currentValue = NaviSettings.getInstance().getSettingValue(NaviSettings.HIGHLIGHT_ROAD);
			dialog = listDialog(showDetailsItem.getTitle(), resources.getStringArray(R.array.search_way_array),
					currentValue, new SearchSettingDialogListener(this));
			break;
		case 15:
			dialog = new CustomDialog(this, CustomDialog.DIALOG_TYPE_LISTVIEW, new ShareDialogListener(this));
			dialog.setTitleName(getString(R.string.mainmenu_recommend));
			dialog.setListViewType(CustomDialog.LISTVIEW_ONLY);
			dialog.setListViewContent(resources.getStringArray(R.array.recommend_ways));
			dialog.setButtonVisibility(false);
			break;
		default:
			return super.onCreateDialog(id);
		}
		return dialog;
	}

	/**
	 * Shared builder for the single-choice dialogs: a radio list of content with row checked
	 * preselected, and listener handling the answer.
	 */
	private CustomDialog listDialog(String title, String[] content, int checked, ADialogListener listener) {
		CustomDialog dialog = new CustomDialog(this, CustomDialog.DIALOG_TYPE_LISTVIEW, listener);
		dialog.setTitleName(title);
		dialog.setListViewType(CustomDialog.LISTVIEW_RADIO);
		dialog.setListViewContent(content);
		dialog.setInitWhichIsChose(checked);
		return dialog;
	}

	private static boolean[] bits(int value, int count) {
		// Bit i of value becomes status[i], starting from the lowest bit, and bits at or above
		// count are ignored. Example: value 5 with count 2 gives {true, false}.
		boolean[] status = new boolean[count];
		for (int i = 0; i < count; i++) {
			status[i] = (value & (1 << i)) != 0;
		}
		return status;
	}
}
