/*
 * Shows the destination-search entry screen and hands off to the result screen. It reads area
 * code, search style and back name from the launching intent's "bundle" extra. A search bundle
 * saved earlier in PageStateManager then overrides them. Next it sets the title, city selector,
 * optional voice button, history list and input box. Starting a search records the keyword in
 * history, stores a detail bundle and this screen's state in PageStateManager, pushes
 * SearchResultEx on ActivityHistoryStack, launches it and finishes. A speech-command receiver is
 * registered in onCreate and unregistered in onDestroy.
 */
package com.autonavi.xmgd.search;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.autonavi.xmgd.R;
import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.callback.PoiManager;
import com.autonavi.xmgd.controls.ActivityHistoryStack;
import com.autonavi.xmgd.controls.GDActivity;
import com.autonavi.xmgd.controls.PageStateManager;
import com.autonavi.xmgd.controls.SearchHistoryStore;
import com.autonavi.xmgd.thirdparty.ThirdPartyStastics;
import com.autonavi.xmgd.utility.CustomDialog;
import com.autonavi.xmgd.utility.Tool;
import com.autonavi.xmgd.view.GDImageButton;
import com.autonavi.xmgd.view.GDTitle;

import java.util.List;

public class SearchActivity extends GDActivity {
	EditText searchInput;
	SearchHistoryStore history;
	private TextView rightTextView;
	private int adminCode;
	String keyword;
	ImageButton voiceButton;
	boolean voiceEnabled = true;
	/**
	 * 20 selects the via-point title and 30 the around title; any other value, including the
	 * default 10, selects the plain search title. The value is also passed on to the result
	 * screen.
	 */
	private int searchStyle = 10;// 搜索类型，决定标题文字
	private String backName = "";
	/**
	 * Set on the first Back press, so later Back events reach the superclass instead of calling
	 * goBack and finish a second time.
	 */
	private boolean exiting = false;
	private SpeechCommandReceiver voiceReceiver;

	/** 初始化界面元素 */
	private void initViews() {
		searchButton = (Button) findViewById(R.id.searchBtn_gdsearchactivity);
		searchButton.setOnClickListener(new SearchClickListener(this));
		searchInput = (EditText) findViewById(R.id.searchEditText_gdsearchactivity);

		searchInput.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		searchInput.setInputType(InputType.TYPE_CLASS_TEXT);
		searchInput.setOnEditorActionListener(new EditorActionListener(this));
		searchInput.addTextChangedListener(new SearchTextWatcher(this));
		// The keyword is non-null here only when onCreate restored it from the saved search
		// bundle. The text watcher is attached first, so it also receives this refilled text.
		if (keyword != null && keyword.length() > 0) {
			searchInput.append(keyword);
		}

		initHistory();

		// Zero means no code came from the intent or saved state, or isValidAdcode rejected it.
		// The screen then falls back to PoiManager's current area.
		if (adminCode == 0)
			adminCode = PoiManager.getInstance().getCurAdarea();
		rightTextView.setText(Tool.getAreaString(adminCode, this));
	}

	ListView historyList;
	SearchSuggestAdapter historyAdapter;

	/** 加载历史搜索 */
	private void initHistory() {
		historyList = (ListView) findViewById(R.id.historyListView_gdsearchactivity);
		// History is kept under "history_dest". Entries are read from slot 0 here, and
		// startSearchResult writes to the same slot with addEntry(keyword, 0).
		history = new SearchHistoryStore(new SearchEmptyCallback(this), "history_dest");
		List<String> historyArrayAdapter = history.getEntries(0);
		// The clear footer exists only when there is history. It is added before setAdapter, which
		// older ListView versions require.
		if (historyArrayAdapter != null && historyArrayAdapter.size() > 0) {
			footerView = View.inflate(SearchActivity.this, R.layout.search_history_clear, null);
			TextView footerButton = (TextView) footerView.findViewById(R.id.btn_clear_gdsearchhistoryclear);
			footerButton.setOnClickListener(new ShowDialogClickListener(this));
			historyList.addFooterView(footerView);

		}
		historyAdapter = new SearchSuggestAdapter(this, this, historyArrayAdapter);
		historyList.setAdapter(historyAdapter);
		historyList.setFastScrollEnabled(true);
		historyList.setOnItemClickListener(new ResultItemClickListener(this));
	}

	/** 清除历史的footer */
	View footerView;
	Button searchButton;

	/** 收起键盘 */
	final void hideKeyboard() {
		InputMethodManager mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// The keyboard is hidden only while an input method is active. The token comes from the
		// search box, so searchInput must already be initialised.
		if (mInputMethodManager.isActive()) {
			mInputMethodManager.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
		}
	}

	/**启动搜索结果界面 */
	final void startSearchResult() {
		// The chosen area is stored globally before launching, so the result screen works in the
		// same area.
		PoiManager.getInstance().setCurAdarea(adminCode);
		history.addEntry(keyword, 0);
		Intent intent = new Intent(this, SearchResultEx.class);
		Bundle bundle;
		bundle = new Bundle();
		bundle.putString("mKeyWord", keyword);
		bundle.putInt("mSearchStyle", searchStyle);
		bundle.putInt("mAdmincode", adminCode);
		bundle.putString("name", backName);
		// The detail bundle stores the back name under "name", while saveState uses "mBackName".
		// onCreate reads "name" from the intent bundle and "mBackName" from the saved one.
		PageStateManager.getInstance().setDetailBundle(bundle);
		// The screen state is saved before leaving, so that returning through ActivityHistoryStack
		// can rebuild this screen from PageStateManager in onCreate.
		saveState();
		PageStateManager.getInstance().setHelpBundle(null);
		// 保存历史
		ActivityHistoryStack.getInstance().pushAction(SearchResultEx.class.getName());
		startActivity(intent);
		// This screen is finished rather than kept on the stack. Coming back depends on the pushed
		// history entry and the saved search bundle.
		finish();
	}

	/**
	 * 保存状态
	 */
	private void saveState() {
		Bundle bundle = new Bundle();
		bundle.putString("mKeyWord", keyword);
		bundle.putInt("mAdmincode", adminCode);
		bundle.putBoolean("isBtnVoiceEnable", voiceEnabled);
		bundle.putInt("mSearchStyle", searchStyle);
		bundle.putString("mBackName", backName);
		PageStateManager.getInstance().setSearchBundle(bundle);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 17 with RESULT_OK and non-null data changes the area. If the
		// "admincode" extra is missing, getIntExtra keeps the current code.
		if (requestCode == 17) {
			if (resultCode == RESULT_OK) {
				if (data != null) {
					adminCode = data.getIntExtra("admincode", adminCode);
					PoiManager.getInstance().setCurAdarea(adminCode);
					rightTextView.setText(Tool.getAreaString(adminCode, this));
				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Returns before any view or receiver is set up. onDestroy checks the same flag, so it
		// does not unregister a receiver that was never registered.
		if (isNeedFinishAndReboot()) {
			this.finish();
			return;
		}
		ThirdPartyStastics.onEvent("Set_Destination_Search");
		setContentView(R.layout.gdsearchactivity);

		Bundle bundle = getIntent().getBundleExtra("bundle");
		if (bundle != null) {
			// getInt yields 0 when the key is absent. An invalid code is also forced to 0, and
			// initViews later replaces 0 with the current area.
			adminCode = bundle.getInt("admincode");
			if (!PoiManager.getInstance().isValidAdcode(adminCode)) {
				adminCode = 0;
			}
			searchStyle = bundle.getInt("mSearchStyle");
			backName = bundle.getString("name");
			PoiManager.getInstance().setCurAdarea(adminCode);
		}
		// Read after the intent extras so saved state wins. It is then cleared, so it is applied
		// only once.
		Bundle bdl = PageStateManager.getInstance().getSearchBundle();
		if (bdl != null) {
			keyword = bdl.getString("mKeyWord");
			adminCode = bdl.getInt("mAdmincode");
			// A saved bundle without this key yields false, which disables the voice button.
			voiceEnabled = bdl.getBoolean("isBtnVoiceEnable");
			searchStyle = bdl.getInt("mSearchStyle");
			backName = bdl.getString("mBackName");
			PageStateManager.getInstance().setSearchBundle(null);
		}
		GDTitle title = (GDTitle) findViewById(R.id.searchtitleex_gdsearchactivity);
		if (searchStyle == 20) {
			title.setText(R.string.title_search_via);
		} else if (searchStyle == 30) {
			title.setText(R.string.title_search_around);
		} else {
			title.setText(R.string.title_search);
		}

		rightTextView = title.getRightView();
		rightTextView.setBackgroundResource(R.drawable.search_city_bg);
		rightTextView.setTextColor(getResources().getColor(R.color.customized_color_8));
		// Caps the displayed area name at 10 characters.
		rightTextView.setFilters(new InputFilter[] { new InputFilter.LengthFilter(10) });
		rightTextView.setOnClickListener(new ChangeCityListener(this));

		// The voice button is looked up only when the voice plugin exists; otherwise voiceButton
		// stays null.
		if (NaviApplication.getPluginExist_Voice()) {
			voiceButton = (GDImageButton) findViewById(R.id.VoiceSearchBtn_gdsearchactivity);
			voiceButton.setVisibility(View.VISIBLE);
			voiceButton.setBackgroundResource(R.drawable.search_btn);
			voiceButton.setEnabled(voiceEnabled);
			voiceButton.setOnClickListener(new VoiceSearchListener(this));
		}
		// Must run after rightTextView is assigned above, because initViews writes the area name
		// into it.
		initViews();

		voiceReceiver = new SpeechCommandReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.plugin.installapk.speechcommand.sendaction");
		// Registered with a permission, so only senders holding it can deliver speech commands.
		registerReceiver(voiceReceiver, filter, "com.autonavi.xmgd.navigator.tob.permission.PLUGIN", null);

	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		// Id 1 is the history-clear confirmation. It is not cancelable, so only its two buttons
		// dismiss it.
		case 1:
			dialog = new CustomDialog(SearchActivity.this, 0, new SearchClearDialogListener(this));
			((CustomDialog) dialog).setTitleName(Tool.getString(getApplicationContext(), R.string.navi_historyclear_dialog_title));
			((CustomDialog) dialog).setTextContent(Tool.getString(getApplicationContext(), R.string.navi_historyclear_dialog_content));
			((CustomDialog) dialog).setTextContentGravity(android.view.Gravity.CENTER_HORIZONTAL);
			((CustomDialog) dialog).setBtnSureText(Tool.getString(getApplicationContext(), R.string.navi_historyclear_dialog_sure));
			((CustomDialog) dialog).setBtnCancelText(Tool.getString(getApplicationContext(), R.string.cancel));
			((CustomDialog) dialog).setCancelable(false);
			break;
		}
		return dialog;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (!isNeedFinishAndReboot()) {
			if (voiceReceiver != null) {
				this.unregisterReceiver(voiceReceiver);
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back returns through ActivityHistoryStack instead of the default behaviour, and the
		// event is consumed by returning true.
		if (keyCode == KeyEvent.KEYCODE_BACK && !exiting) {
			exiting = true;
			ActivityHistoryStack.getInstance().goBack(this);
			finish();
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}
	
	@Override
	public Object onRetainNonConfigurationInstance() {
		// Nothing is retained directly; the screen state travels through PageStateManager instead.
		saveState();
		return null;
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		saveState();
		super.onSaveInstanceState(outState);
	}

}
