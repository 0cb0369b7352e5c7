/*
 * Runs a voice-command screen that turns one recognized utterance into a host action. The speech
 * service reports results to `mListener`, and `onResults` maps the first command id to one of two
 * paths: an immediate `requestVoiceAction` broadcast, or a spoken prompt plus a pending
 * `mCurrentState`. When a prompt ends, `mTtsListener` calls `doTTSPlayResult`, which clears the
 * pending state and runs its step: a search, a broadcast, listening again, or `finish`. Search
 * results arrive in `dataLoaded` and fill the expandable list, and host replies come back through
 * `SpeechReceiver`. `onPause` saves the shared state to a global bundle and `onCreate` restores it
 * once.
 */
package com.plugin.installapk.speechcommand;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.Toast;

import com.autonavi.xm.navigation.engine.enumconst.GLanguage;
import com.autonavi.xmgd.controls.GDActivity;
import com.autonavi.xmgd.search.SearchPageLoader;
import com.autonavi.xmgd.search.PoiItem;
import com.autonavi.xmgd.search.PoiSearchLoader;
import com.autonavi.xmgd.search.ResultLoadListener;
import com.autonavi.xmgd.search.SearchResultItem;
import com.autonavi.xmgd.utility.Tool;
import com.autonavi.xmgd.view.GDPageableListView;
import com.autonavi.xmgd.plugin.contentprovider.PluginProviderConst;
import com.autonavi.xmgd.voice.TtsItem;
import com.autonavi.xmgd.voice.TtsManager;
import com.meltadex.tts.TtsListener;
import com.meltadex.tts.TtsService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SpeechActivity extends GDActivity implements ResultLoadListener<PoiItem> {

	/**
	 * Limit for re-prompting after error 6. With 0 the check mUnrecognizedCount <
	 * MAX_UNRECOGNIZED_COUNT is always false, so the first error 6 goes straight to standby and
	 * state 0 ends the utterance and returns to standby instead of listening again.
	 */
	private final int MAX_UNRECOGNIZED_COUNT = 0;

	/**
	 * Handed to the speech service on every `startSpeech`; it is only assigned in
	 * `initSpeechRecognition`, so recognition must not start before that runs.
	 */
	private ISpeechService.ISpeechRecognitionListener mListener; 
	
	/**
	 * Cleared on every successful result and whenever the retry path gives up; only
	 * `doTTSPlayResult` state 0 increments it, and only while it is below the limit.
	 */
	int mUnrecognizedCount = 0; // 未能识别计数
	
	/**
	 * Maps each command id to the phrases that trigger it. `onCreate` calls `initCmdList` before
	 * `initSpeechRecognition`, so the map is already filled when `setCommandList` receives it.
	 */
	private Map<Integer, List<String>> mCmdList = new HashMap<Integer, List<String>>();
	
	/**
	 * Keyword search inside an administrative area, started by `searchPoi`; results come back
	 * through `dataLoaded` because this activity is added as its listener.
	 */
	private PoiSearchLoader mPoiHandler;
	/**
	 * Search around a centre point, started by `searchAround`; it reports to the same `dataLoaded`
	 * as `mPoiHandler`.
	 */
	private SearchPageLoader mAroundHandler;
    /**
     * First recognized string, with everything from the first "。" onward removed; it is used both
     * as the search keyword and as the text shown with results.
     */
    String mKeyword;
    
    /**
     * Filled from the last row of the search-condition provider and saved and restored across
     * `onPause`/`onCreate`, so a null cursor leaves the previous values in use.
     */
    private int mAdmincode;
    /**
     * Integer coordinates scaled by 10^6: `searchAround` divides by 1E06, so 116397428 becomes
     * "116.397428".
     */
    private int mLon;
    private int mLat;

	GDPageableListView<PoiItem> lView;
	/**
	 * Holds the same array that the adapter shows, so a list group position indexes directly into
	 * it; it is null whenever no results are shown.
	 */
	PoiItem[] mPoiList;
	SpeechPoiExpandableListAdapter lAdapter;
	
	private View mlyListView;
	
    ISpeechService mSpeechService;
    
    VoiceModeView mVoiceModeView;
    private ImageButton btnHelp;
    private ImageButton btnCancle;
    VoiceHelpTip mHelpView = null;
   
    /**
     * Set when a result arrives; `dataLoaded` appends the elapsed milliseconds to `mTimeInfo` once
     * per recognition.
     */
    long mStartTime; // 开始搜索的时间
    String mTimeInfo = "";
    
    boolean mIsShowHelp = false;
    
    /**
     * Ids 0 to 17, one for every entry that `initCmdList` puts in `mCmdList`; every
     * `startSpeechRecognition` call in this class passes this array.
     */
    private int[] mCmdIdList = {
    		0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17
    };
    
	private View.OnClickListener mOnClickListener = new ActionBarClickListener(this);
	/**
	 * Step to run when the current prompt finishes; -1 means nothing is pending. `onResults`,
	 * `onError` and `dataLoaded` set it just before queuing a prompt, and `doTTSPlayResult`
	 * consumes it.
	 */
	int mCurrentState = -1;
	/**
	 * All three endings, error, parse failure and completion, lead to `doTTSPlayResult`, so a
	 * prompt that cannot play still moves the pending step forward. It is registered in `onCreate`
	 * and removed in `finish`/`onDestroy`.
	 */
	private TtsListener mTtsListener = new TtsListener() {
		
		@Override
		public void onReady() {
		}
		
		@Override
		public void onPlayError(String message) {
			if(Tool.LOG) Log.d("speechcommand","[SpeechView] onPlayError mCurrentState = " + mCurrentState);
			doTTSPlayResult();
		}
		
		@Override
		public void onParseError(String message) {
			if(Tool.LOG) Log.d("speechcommand","[SpeechView] onParseError mCurrentState = " + mCurrentState);
			doTTSPlayResult();
		}
		
		@Override
		public void onCompleted() {
			if(Tool.LOG) Log.d("speechcommand","[SpeechView] onCompleted mCurrentState = " + mCurrentState);
			doTTSPlayResult();
		}
	};
	
	/**
	 * Wires up the search loaders, the result list and the action-bar buttons. It looks up
	 * `mVoiceModeView` and views in the content layout, so it must run after `setContentView` in
	 * `onCreate`.
	 */
	private void init() {
		mPoiHandler = PoiSearchLoader.obtain(17003);
		mPoiHandler.addListener(this);
		mAroundHandler = SearchPageLoader.obtain(17051);
		mAroundHandler.addListener(this);
		
		lAdapter = new SpeechPoiExpandableListAdapter(this);
		// The list starts empty; real results are set only from `dataLoaded` or a restored
		// `mPoiList`.
		lAdapter.setPoiArray(null, "", 0, 0);
		mlyListView = LayoutInflater.from(this).inflate(R.layout.list_poi, null);
		lView = (GDPageableListView<PoiItem>) mlyListView.findViewById(R.id.gvl_list);
		lView.setAdapter(lAdapter);
		lView.setGroupIndicator(null);
		lView.setFastScrollEnabled(true);
		lView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
            	// Group positions line up with `mPoiList`, because `dataLoaded` passes that same
            	// array to the adapter.
            	PoiItem item = mPoiList[groupPosition];
        		Bundle bundle = new Bundle();
        		bundle.putString("pguid", item.guid);
        		bundle.putInt("lon", item.coordX);
        		bundle.putInt("lat", item.coordY);
        		bundle.putString("tel", item.tel);
        		// On an English system the English address is sent, and the name falls back to
        		// `item.name` when the English name is null or empty.
        		if (Tool.getSystemLanguage(SpeechActivity.this) == GLanguage.GLANGUAGE_ENGLISH) {
        			bundle.putString("address", item.englishAddress);
        			if (item.englishName == null || item.englishName.length() == 0) {
            			bundle.putString("name", item.name);
        			} else {
            			bundle.putString("name", item.englishName);
        			}
			    } else {
            		bundle.putString("address", item.address);
            		bundle.putString("name", item.name);
				}
            	// Asks the host to navigate to the chosen POI; the host's reply for id 5 makes
            	// `SpeechReceiver` finish this screen.
            	requestVoiceAction(5, bundle);
            	
        		// Clears the results so that a later back press or a saved bundle does not bring
        		// back a list that was already used.
        		mPoiList = null;
        		lAdapter.setPoiArray(null, "", 0, 0);
        		lAdapter.notifyDataSetChanged();
        		lView.setVisibility(View.GONE);
        		viewSwitchToStandby();
				return false;
			}
		});
		
		mVoiceModeView.getActionBar().setOnClickListener(mOnClickListener);
		btnHelp = (ImageButton)findViewById(R.id.ibtn_help);
		btnHelp.setOnClickListener(new HelpClickListener(this));
		btnCancle = (ImageButton)findViewById(R.id.ibtn_cancel);
		btnCancle.setOnClickListener(new CancelClickListener(this));
	}
	
	/**
	 * Command ids here must match the cases in `onResults` and the ids the host receives from
	 * `requestVoiceAction`; each list holds the phrases the recognizer may match for that id.
	 */
	private void initCmdList() {
		List<String> list;
		list = new ArrayList<String>();
		list.add("退出语音");
		mCmdList.put(0, list);
		
		list = new ArrayList<String>();
		list.add("收藏当前点");
		list.add("收藏");
		list.add("保存当前点");
		list.add("保存");
		mCmdList.put(1, list);
		
		list = new ArrayList<String>();
		list.add("添加摄像头");
		mCmdList.put(2, list);
		
		list = new ArrayList<String>();
		list.add("设置家");
		list.add("设置为家");
		mCmdList.put(3, list);
		
		list = new ArrayList<String>();
		list.add("我要回家");
		list.add("回家");
		mCmdList.put(4, list);
		
		list = new ArrayList<String>();
		list.add("导航到");
		list.add("我要去");
		list.add("带我去");
		list.add("搜索");
		list.add("我要找");
		mCmdList.put(5, list);
		
		list = new ArrayList<String>();
		list.add("设置公司");
		list.add("设置为公司");
		mCmdList.put(6, list);
		
		list = new ArrayList<String>();
		list.add("我要回公司");
		list.add("回公司");
		list.add("去公司");
		mCmdList.put(7, list);
		
		list = new ArrayList<String>();
		list.add("打开路况");
		list.add("开启路况");
		mCmdList.put(8, list);
		
		list = new ArrayList<String>();
		list.add("关闭路况");
		mCmdList.put(9, list);
		
		list = new ArrayList<String>();
		list.add("放大地图");
		list.add("地图放大");
		list.add("放大");
		mCmdList.put(10, list);
		
		list = new ArrayList<String>();
		list.add("缩小地图");
		list.add("地图缩小");
		list.add("缩小");
		mCmdList.put(11, list);
		
		list = new ArrayList<String>();
		list.add("切换视图");
		list.add("视图切换");
		list.add("切换");
		mCmdList.put(12, list);
		
		list = new ArrayList<String>();
		list.add("我的位置");
		list.add("我在哪里");
		list.add("我在哪儿");
		list.add("我在哪");
		
		mCmdList.put(13, list);
		list = new ArrayList<String>();
		list.add("关闭导航提示音");
		list.add("关闭提示音");
		list.add("关闭声音");
		mCmdList.put(14, list);
		
		list = new ArrayList<String>();
		list.add("开启导航提示音");
		list.add("开启提示音");
		list.add("打开导航提示音");
		list.add("打开提示音");
		list.add("打开声音");
		mCmdList.put(15, list);
		
		list = new ArrayList<String>();
		list.add("退出导航");
		mCmdList.put(16, list);
		
		list = new ArrayList<String>();
		list.add("查找周边的");
		list.add("查找附近的");
		list.add("找周边的");
		list.add("查附近的");
		list.add("找附近的");
		list.add("周边的");
		list.add("附近的");
		mCmdList.put(17, list);
	}
	
	/**
	 * Loads the beep played by `playDi` from the app assets; the start offset and length are
	 * needed because `openFd` returns a descriptor into the package file, not a separate file.
	 */
	private void initSooundPool() {
		snd = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
		AssetFileDescriptor descriptor = null;
		try {
			descriptor = getAssets().openFd("di.wav");
		} catch (IOException e) {
			e.printStackTrace();
		}
		long offset = descriptor.getStartOffset();
		long length = descriptor.getLength();
		hitOkSfx = snd.load(descriptor.getFileDescriptor(), offset, length, 0);
		try {
			descriptor.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	private void initSpeechRecognition() {
		mSpeechService = MscSpeechService.getService(getApplicationContext());
		mListener = new ISpeechService.ISpeechRecognitionListener() {
			
			@Override
			public void onResults(Bundle results, int recognize, int transfer) {
				// Ends the speech phase first, so the host's navigation voice is restored and the
				// cancel button re-enabled before any prompt is queued.
				endOfSpeech();
				Tool.LOG_D("speechcommand","[SpeekActivity] onResults : results = " + results + " ,recognize = " + recognize + " ,transfer = " + transfer);
				// Restarts the timer that `dataLoaded` uses to report how long the search took.
				mStartTime = System.currentTimeMillis();
				mUnrecognizedCount = 0;
				// Only the first recognized string and the first command id are used below.
				String[] strs = results.getStringArray("results_recognition");
				Tool.LOG_D("speechcommand","[SpeekActivity] onResults : strs.length = " + (strs == null ? 0 : strs.length) + " ,strs = " + strs);
				int[] cmdList = results.getIntArray("results_commandid");
				
				if (strs != null) {
					for (int i = 0; i < strs.length; ++i) {
						if(Tool.LOG) Log.d("speechcommand", "str[" + i + "]="
								+ strs[i]);
					}
				}
				
				if (cmdList != null) {
					for (int j = 0; j < cmdList.length; ++j) {
						if(Tool.LOG) Log.d("speechcommand", "cmdList[" + j + "]="
								+ cmdList[j]);
					}
				}

				// With no text the screen returns to standby silently, and `mCurrentState` is left
				// as it was.
				if ( strs == null || strs.length <= 0 ) {
					viewSwitchToStandby();
					return;
				}
				
				// 如果有句号则去掉句号
				mKeyword = strs[0]; // 取第一条
				if(Tool.LOG) Tool.LOG_I("speechcommand","[SpeechView] onResults = " + mKeyword);
				// For example, "北京站。谢谢" becomes "北京站".
				int idx = mKeyword.indexOf("。");
				if (idx != -1) {
					mKeyword = mKeyword.substring(0, idx);
				}
				if(Tool.LOG) Tool.LOG_I("speechcommand","[SpeechView] onResults = " + mKeyword);
				
				// With text but no command id, only `mKeyword` is updated and the view stays where
				// it is.
				if (cmdList != null && cmdList.length > 0) {
					int action = cmdList[0];
					if(Tool.LOG) Tool.LOG_I("speechcommand","[SpeechView] action = " + action);
					// Ids 1, 2, 3, 6, 10, 11, 12, 14 and 15 broadcast at once and wait for the
					// host's reply. Ids 0, 4, 5, -1, 7, 8, 9, 13, 16 and 17 speak a confirmation
					// first and act in `doTTSPlayResult`, for example id 7 → state 5 → broadcast
					// 7.
					switch (action) {
					// 退出语音
					case 0: 
						mTimeInfo = "退出语音:" + recognize + "," + transfer;
						setShowText(R.string.go_to_exit_speech);
						mCurrentState = 8;
						playTipString(R.string.tts_exit_speech);
						mVoiceModeView.switchToDealing();
						break;
					// 收藏当前点
					case 1:
						mTimeInfo = "添加收藏夹：" + recognize + "," + transfer;
						setShowText(R.string.tts_add_favorite);
						/* 请求宿主添加收藏夹 */
						requestVoiceAction(action, null);
						mVoiceModeView.switchToDealing();
						break;
					// 添加摄像头
					case 2:
						mTimeInfo = "添加摄像头：" + recognize + "," + transfer;
						setShowText(R.string.tts_add_camera);
						/* 请求宿主添加摄像头 */
						requestVoiceAction(action, null);
						mVoiceModeView.switchToDealing();
						break;
					// 设置家	
					case 3:
						mTimeInfo = "设置为家：" + recognize + "," + transfer;
						setShowText(R.string.tts_set_home); 
						/* 请求宿主设置家 */
						requestVoiceAction(action, null);
						mVoiceModeView.switchToDealing();
						break;
					// 回家
					case 4:
						mTimeInfo = "回家：" + recognize + "," + transfer;
						setShowText(R.string.tts_free_route);
						mCurrentState = 4;
						playTipString(R.string.tts_req_free_route);
						mVoiceModeView.switchToDealing();
						break;
					// 搜索
					case -1:
					case 5:
						mTimeInfo = mKeyword + "：" + recognize + "," + transfer;
						// An empty keyword sets state 3, so recognition starts again once the "say
						// again" prompt ends.
						if ((mKeyword == null) || (mKeyword.length() <= 0)) {
							// 没有识别到关键字 
							mCurrentState = 3;
							playStop();
							playTipString(R.string.tts_speekNo);
							break;
						}
						String currentString = getString(R.string.tts_navi_to, mKeyword);
						setShowText(currentString);
						mCurrentState = 1;
						playStop();
						playTipString(R.string.tts_init_prompt);
						mVoiceModeView.switchToDealing();
						break;
					// 设置公司	
					case 6:
						mTimeInfo = "设置为公司：" + recognize + "," + transfer;
						setShowText(R.string.tts_set_company);
						/* 请求宿主设置公司 */
						requestVoiceAction(action, null);
						mVoiceModeView.switchToDealing();
						break;
					// 回公司	
					case 7:
						mTimeInfo = "回公司：" + recognize + "," + transfer;
						setShowText(R.string.tts_to_company);
						/* 到公司 */
						mCurrentState = 5;
						playTipString(R.string.tts_req_company);
						mVoiceModeView.switchToDealing();
						break;
					// 打开路况	
					case 8:	
						mTimeInfo = "打开路况:" + recognize + "," + transfer;
						setShowText(R.string.tts_open_dyna);
						mCurrentState = 6;
						playTipString(R.string.tts_req_open_dyna);
						mVoiceModeView.switchToDealing();
						break;	
					// 关闭路况	
					case 9:
						mTimeInfo = "关闭路况：" + recognize + "," + transfer;
						setShowText(R.string.tts_close_dyna);
						mCurrentState = 11;
						playTipString(R.string.tts_req_close_dyna);
						mVoiceModeView.switchToDealing();
						break;
					// 放大地图
					case 10:
						mTimeInfo = "放大地图：" + recognize + "," + transfer;
						setShowText(R.string.tts_open_zoomin);
						/* 放大地图 */
						requestVoiceAction(action, null);
						mVoiceModeView.switchToDealing();
						break;
					// 缩小地图
					case 11:
						mTimeInfo = "缩小地图：" + recognize + "," + transfer;
						setShowText(R.string.tts_close_zoomout);
						/* 缩小地图 */
						requestVoiceAction(action, null);
						mVoiceModeView.switchToDealing();
						break;
					// 切换视图
					case 12:
						mTimeInfo = "切换视图：" + recognize + "," + transfer;
						setShowText(R.string.tts_switch_view);
						/* 切换视图 */
						requestVoiceAction(action, null);
						mVoiceModeView.switchToDealing();
						break;
					// 我在哪
					case 13:
						mTimeInfo = "我在哪:" + recognize + "," + transfer;
						setShowText(R.string.tts_map_center);
						mCurrentState = 7;
						playTipString(R.string.tts_req_map_center);
						mVoiceModeView.switchToDealing();
						break;
					// 关闭导航提示音
					case 14:
						mTimeInfo = "关闭导航语音：" + recognize + "," + transfer;
						setShowText(R.string.tts_close_navivoice);
						/* 关闭导航提示音 */
						requestVoiceAction(action, null);
						mVoiceModeView.switchToDealing();
						break;
					// 开启导航提示音
					case 15:
						mTimeInfo = "打开导航语音：" + recognize + "," + transfer;
						setShowText(R.string.tts_open_navivoice);
						requestVoiceAction(action, null);
						mVoiceModeView.switchToDealing();
						break;
					// 周边搜索
					case 17:
						mTimeInfo = mKeyword + "：" + recognize + "," + transfer;
						if ((mKeyword == null) || (mKeyword.length() <= 0)) {
							// 没有识别到关键字
							mCurrentState = 3;
							playStop();
							playTipString(R.string.tts_speekNo);
							break;
						}
						String searchAroundMsg = getString(R.string.tts_search_around, mKeyword);
						setShowText(searchAroundMsg);
						mCurrentState = 9;
						playStop();
						playTipString(R.string.tts_init_prompt);
						mVoiceModeView.switchToDealing();
						break;
					// 退出导航
					case 16:
						mTimeInfo = "退出导航：" + recognize + "," + transfer;
						setShowText(R.string.tts_exit_navigation);
						mCurrentState = 10;
						playTipString(R.string.tts_req_exit_navigation);
						mVoiceModeView.switchToDealing();
						break;
					// Unknown ids do nothing, and the view stays in its current state.
					default:
						break;
					}
				}
			}
			
			/** 处理单次识别过程中的异常情况 */
			@Override
			public void onError(int error, int param1, int param2) {
				// Clears any pending step and cancels recognition before choosing a prompt, so the
				// prompt played here cannot trigger a step left over from an earlier command.
				mTimeInfo = "error = " + error + "," + param1 + "," + param2;
				Tool.LOG_I("speechcommand","[SpeechActivity] ISpeechRecognitionListener" + " " + " onError : mTimeInfo = " + mTimeInfo);
				mVoiceModeView.setTimeInfo(mTimeInfo);
				mCurrentState = -1;
				mSpeechService.cancel();
		    	// Every code except 7 ends speech, plays a prompt if it has one, and returns to
		    	// standby; error 6 reaches its give-up branch at once because the retry limit is
		    	// 0.
		    	if(error == 6){
		    		if (mUnrecognizedCount < MAX_UNRECOGNIZED_COUNT) {
		    			mCurrentState = 0;
	    				playTipString(Tool.getString(SpeechActivity.this, R.string.tts_speek_again));
		    		} else {
		    			endOfSpeech();
		    			viewSwitchToStandby();
			    		mUnrecognizedCount = 0;
	    				playTipString(Tool.getString(SpeechActivity.this, R.string.tts_speek_failed));
		    		}	
		    	}else if(error == 3){
		    			endOfSpeech();
		    			playTipString(R.string.tts_cmd_error);
		    			viewSwitchToStandby();
		    	}else if(error == 5){
		    			endOfSpeech();
		    			playTipString(R.string.tts_session_inter);
		    			viewSwitchToStandby();	
		    	}else if(error == 9){
	    			endOfSpeech();
	    			playTipString(R.string.tts_volume_inter);
	    			viewSwitchToStandby();	
		    	}else if(error == 2){
	    			endOfSpeech();
	    			playTipString(R.string.tts_mscError);
	    			viewSwitchToStandby();	
		    	}else if(error == 1){
		    		endOfSpeech();
		    		playTipString(R.string.tts_netError);
		    		viewSwitchToStandby();
		    	}else if(error == 7){
		    		// Error 7 leaves endOfSpeech to state 0, which runs once the timeout prompt
		    		// ends.
		    		mCurrentState = 0;
					playTipString(R.string.tts_timeover);
		    	}else if(error == 8){
		    		endOfSpeech();
		    		playTipString(R.string.tts_serverlost);
		    		viewSwitchToStandby();
		    	}else if(error == 4){
		    		endOfSpeech();
		    		playTipString(R.string.tts_recognization_exception);
		    		viewSwitchToStandby();
		    	}
		    	else{
		    		endOfSpeech();
		    		mUnrecognizedCount = 0;
		    		viewSwitchToStandby();
		    	}
		    	
				if(Tool.LOG) Tool.LOG_I("speechcommand","[SpeechView] onError = " + error);
			}
			
			@Override
			public void onEndOfSpeech() {
				if(Tool.LOG) Tool.LOG_I("speechcommand","[SpeechView] onEndOfSpeech");
				// `onResults` calls `endOfSpeech` again; the `isSendMaptoCloseVoice` flag makes
				// the `TtsManager` restore happen only once after each `beginningOfSpeech`.
				endOfSpeech();
				mVoiceModeView.switchToRecognizing();
			}
			
			@Override
			public void onBeginningOfSpeech() {
				if(Tool.LOG) Tool.LOG_I("speechcommand","[SpeechView] onBeginningOfSpeech");
				beginningOfSpeech();
			}
			
			@Override
			public void onReadyForSpeech() {
				if(Tool.LOG) Tool.LOG_I("speechcommand","[SpeechView] onReadyForSpeech");
			}

			@Override
			public void onBufferReceived(byte[] buffer) {
			}
		};
		
		mSpeechService.setCommandList(mCmdList);
	}
	
	/**
	 * True from `beginningOfSpeech` until the matching `endOfSpeech`, while host voice output is
	 * disabled temporarily; it keeps the disable and the restore paired one-to-one.
	 */
	private boolean isSendMaptoCloseVoice = false;
	/**
	 * Reset by each `startSpeechRecognition`, so `dataLoaded` appends the timing only once even
	 * when later pages load.
	 */
	private boolean isShowResult = false;
	
	/**
	 * Disables cancel while the user is speaking; `endOfSpeech` enables it again.
	 */
	final void beginningOfSpeech() {
		btnCancle.setEnabled(false);
		if (!isSendMaptoCloseVoice) {
			isSendMaptoCloseVoice = true;
			TtsManager.getInstance().disableTemporarily();
		}
		Global_SpeechCommand.beginSpeech(getApplicationContext());
	}
	
    final void endOfSpeech() {
    	if (isSendMaptoCloseVoice) {
    		isSendMaptoCloseVoice = false;
    		TtsManager.getInstance().restoreEnabled();
    	}
    	Global_SpeechCommand.endSpeech(getApplicationContext());
    	btnCancle.setEnabled(true);
    }
	    
    /**
     * Each case resets the state to -1 before acting, so a prompt queued by that action (for
     * example, from `dataLoaded` or `SpeechReceiver`) triggers only a state set afresh. The early
     * return makes prompts with nothing pending end quietly.
     */
    final void doTTSPlayResult() { 
		if (mCurrentState == -1) {
			return;
		}
		switch(mCurrentState){
		case 0:
			mCurrentState = -1;
			if (mUnrecognizedCount < MAX_UNRECOGNIZED_COUNT) {
				mUnrecognizedCount += 1;
				startSpeechRecognition(mCmdIdList);
			} else {
				endOfSpeech();
				viewSwitchToStandby();
				mUnrecognizedCount = 0;
			}
			break;
		case 1:
			mCurrentState = -1;
			searchPoi();
			break;
		// State 2 is set by `dataLoaded` after its "no POI" prompt; that path has already gone to
		// standby, so the step only clears the state.
		case 2:
			mCurrentState = -1;
			break;
		case 3:
			mCurrentState = -1;
			/* 重新识别 */
			mVoiceModeView.switchToSpeaking();
			startSpeechRecognition(mCmdIdList);
			break;
		case 4:
			mCurrentState = -1;
			/* 请求回家 */
			requestVoiceAction(4,null);
			break;
		case 5:
			mCurrentState = -1;
			/* 到公司 */
			requestVoiceAction(7,null);
			break;
		case 6:
			mCurrentState = -1;
			/* 打开路况 */
			requestVoiceAction(8,null);
			break;
		case 7:
			mCurrentState = -1;
			/* 地图中心点 */
			requestVoiceAction(13,null);
			break;
		// Exit: standby, tell the host (id 0), then close the screen.
		case 8:
			mCurrentState = -1;
			/* 退出语音 */
			viewSwitchToStandby();
			requestVoiceAction(0,null);
			finish();
			break;
		case 9:
			mCurrentState = -1;
			/* 周边搜索 */
			searchAround();
			break;
		case 10:
			mCurrentState = -1;
			/* 退出导航 */
			requestVoiceAction(16,null);
			finish();
			break;
		case 11:
			mCurrentState = -1;
			/* 关闭路况 */
			requestVoiceAction(9,null);
			break;
		default:
			break;
		}
	}
    
	final void playStop() {
		TtsManager.getInstance().stopPlayback();
	}
	
	void playTipString(int resId) {
		String message = Tool.getString(SpeechActivity.this, resId);
		playTipString(message);
	}
	
	/**
	 * An empty or null message neither plays nor calls the listener, so any pending step waits for
	 * the next prompt to end. When TTS is not ready or `enqueue` returns false, `onPlayError` is
	 * called directly, so the pending step runs at once without audio.
	 */
	private void playTipString(String message) {
		if (message != null && message.length() > 0) {
			if(TtsService.isReady()) {
				TtsItem item = new TtsItem();
				item.priority = 0;
				item.kind = 0;
				item.text = message;
				
				boolean ret = TtsManager.getInstance().enqueue(item);
				if (!ret) {
					mTtsListener.onPlayError("");
				}
			} else {
				mTtsListener.onPlayError("");
			}
		}
	}
	
    /**
     * Used by the back key while results are shown: it empties the list, cancels recognition and
     * drops any pending step.
     */
    private void refreshVoiceModeTostandby() {
    	mPoiList = null;
		lAdapter.setPoiArray(null, "", 0, 0);
		lAdapter.notifyDataSetChanged();
		lView.setVisibility(View.GONE);
		viewSwitchToStandby();
		
		mSpeechService.cancel();
		mCurrentState = -1;
    }
    
    /* 通知宿主执行相应命令 */
    final void requestVoiceAction(int id,Bundle bundle) {
    	// The "id" extra carries the command id and the optional "bundle" extra carries its
    	// details; `setPackage` limits delivery to that one host package.
    	Intent intent = new Intent("com.plugin.installapk.speechcommand.sendaction");
    	intent.putExtra("id", id);
    	if(bundle!=null){
    		intent.putExtra("bundle", bundle);
    	}
    	intent.setPackage("com.autonavi.xmgd.navigator.tob");
    	sendBroadcast(intent);
    }

	/**
	 * Reads the map centre, runs a keyword search around it, and lets results arrive in
	 * `dataLoaded`.
	 */
	private void searchAround() {
		
		Cursor mPickCursor = getContentResolver().query(PluginProviderConst.SEARCH_CONDITION_INFO_URI, PluginProviderConst.SEARCH_CONDITION, 
				null, null, null);
		if (mPickCursor != null) {
			while (mPickCursor.moveToNext()) {
				mLon = mPickCursor.getInt(mPickCursor.getColumnIndex("sci_center_lon"));
				mLat = mPickCursor.getInt(mPickCursor.getColumnIndex("sci_center_lat"));
				Tool.LOG_I("speechcommand", "SpeechActivity mLon = " + mLon + "   mLat = " + mLat);
				
			}
			mPickCursor.close();
		}
		lAdapter.setPoiArray(null, "", 0, 0);
		lAdapter.notifyDataSetChanged();
		// Points list paging at this loader, so further pages come from the same search.
		lView.setDataLoaderHandler(mAroundHandler);
		
		String longitude = String.valueOf(mLon / 1E06);
		String latitude = String.valueOf(mLat / 1E06);
		mAroundHandler.clear();
		// The radius is passed as the string "2000000" (2000 * 1000), with coordinates in degrees.
		mAroundHandler.reset(mKeyword, String.valueOf(2000 * 1000), longitude, latitude, "", Tool.getSystemLanguage(getApplicationContext()));
		mAroundHandler.refresh();
	}
	
	/**
	 * Same flow as `searchAround`, but it also reads the admin code and searches by keyword inside
	 * that area.
	 */
	private void searchPoi() {
		Cursor mPickCursor = getContentResolver().query(PluginProviderConst.SEARCH_CONDITION_INFO_URI, PluginProviderConst.SEARCH_CONDITION, 
				null, null, null);
		if (mPickCursor != null) {
			while (mPickCursor.moveToNext()) {
				mLon = mPickCursor.getInt(mPickCursor.getColumnIndex("sci_center_lon"));
				mLat = mPickCursor.getInt(mPickCursor.getColumnIndex("sci_center_lat"));
				Tool.LOG_I("speechcommand", "SpeechActivity mLon = " + mLon + "   mLat = " + mLat);
				mAdmincode = mPickCursor.getInt(mPickCursor.getColumnIndex("sci_center_adcode"));
				Tool.LOG_I("speechcommand", "SpeechActivity mAdmincode = " + mAdmincode);
			}
			mPickCursor.close();
		}
		lAdapter.setPoiArray(null, "", 0, 0);
		lAdapter.notifyDataSetChanged();
		lView.setDataLoaderHandler(mPoiHandler);
		mPoiHandler.clear();
		mPoiHandler.reset(mKeyword, mAdmincode, 1, false, Tool.getSystemLanguage(getApplicationContext()));
		mPoiHandler.refresh();
	}
	
	/**
	 * Looks up the command name from the resource and wraps it in the `tts_help_text` format
	 * before showing it.
	 */
	private void setShowText(int resId) {
		String typeName = Tool.getString(SpeechActivity.this, resId);
		String message = getString(R.string.tts_help_text, typeName);
		setShowText(message);
	}
	
	private void setShowText(String message) {
		if (Tool.LOG) Tool.LOG_I("speechcommand","[SpeechView] setShowText = " + message);
		if (message != null && message.length() > 0) {
			mVoiceModeView.setText(message, 3);
		}
	}
	
	/**
	 * Back is always consumed. With help shown it toggles help through the help button; in status
	 * 4 it clears results to standby; in status 0 it tells the host to exit and finishes. In any
	 * other status it does nothing.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			if (mHelpView != null && mHelpView.isShown()) {
				btnHelp.performClick();
			} else if (mVoiceModeView.getCurrentStatus() == 4) {
				refreshVoiceModeTostandby();
			} else if(mVoiceModeView.getCurrentStatus() == 0) {
		    	/* 请求退出 */
		    	requestVoiceAction(0,null);
				finish();
			}
			return true;
		}
		
		return super.onKeyDown(keyCode, event);
	}
	
	private SoundPool snd = null;
	private int hitOkSfx = 0;
	private void playDi() {
		snd.play(hitOkSfx, 1.0f, 1.0f, 0, 0, 1.0f);
	}

	/**
	 * Consumes every touch that reaches the activity, so nothing passes through to the default
	 * handling.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return true;
	}

	private void startSpeechRecognition(int[] cmdIds) {
		isShowResult = false;
		playStop();
		mSpeechService.startSpeech(this, mListener, false, cmdIds);
	}
	
	/* 切换到选择 */
	private void viewSwitchToSelect() {
		mVoiceModeView.switchToSelect();
	}
	
	/* 转换到识别 */
	final void viewSwitchToSpeaking() {
		lockCurrentOrientation();
		mVoiceModeView.switchToSpeaking();
		playDi();
		startSpeechRecognition(mCmdIdList);
	}
	
	/* 切换到待机 */
	final void viewSwitchToStandby() {
		unlockCurrentOrientation();
		mVoiceModeView.switchToStandby();
	}
	
	/**
	 * Skips all setup when `isNeedFinishAndReboot` is true, and `onDestroy` makes the same check
	 * so it does not touch fields that were never set. For each of the syscode and key cursors,
	 * the last row wins.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (!isNeedFinishAndReboot()) {
			setContentView(R.layout.voice_mode_speek);
			mVoiceModeView = (VoiceModeView)findViewById(R.id.vmv_voicemvoicemodeview);
			Global_SpeechCommand.getInstance(getApplicationContext());
			Cursor mSyscodeCursor = getContentResolver().query(PluginProviderConst.SYSCODE_URI, PluginProviderConst.SYSCODE, 
					null, null, null);
			if (mSyscodeCursor != null) {
				while (mSyscodeCursor.moveToNext()) {
					Global_SpeechCommand.Syscode = mSyscodeCursor.getInt(mSyscodeCursor.getColumnIndex("syscode"));
					Tool.LOG_I("speechcommand", "Global_SpeechCommand.Syscode = " + Global_SpeechCommand.Syscode);
				}
				mSyscodeCursor.close();
			}
			Cursor mMd5keyCursor = getContentResolver().query(PluginProviderConst.MD5KEY_URI, PluginProviderConst.MD5KEY, 
					null, null, null);
			if (mMd5keyCursor != null) {
				while (mMd5keyCursor.moveToNext()) {
					Global_SpeechCommand.MD5_KEY = mMd5keyCursor.getString(mMd5keyCursor.getColumnIndex("md5key"));
					Tool.LOG_I("speechcommand", "Global_SpeechCommand.MD5_KEY loaded");
				}
				mMd5keyCursor.close();
			}
			
			// The bundle that `onPause` stored is applied and then cleared, so it is restored at
			// most once.
			Bundle bundle = (Bundle)Global_SpeechCommand.shareInstance().getSaveBundle();
			if (bundle != null) {
				mAdmincode = bundle.getInt("mAdmincode");
	        	mLon = bundle.getInt("mLon");
	        	mLat = bundle.getInt("mLat");
	        	mCurrentState = bundle.getInt("mCurrentState");
	        	mIsShowHelp = bundle.getBoolean("mIsShowHelp");
	        	mPoiList = (PoiItem[]) bundle.getSerializable("mPoiList");
	        	mUnrecognizedCount = bundle.getInt("mUnrecognizedCount");
	        	
	        	Global_SpeechCommand.shareInstance().setSaveBundle(null);
			}
			mSpeechReceiver = new SpeechReceiver(this);
			IntentFilter filter = new IntentFilter();
			filter.addAction("com.plugin.installapk.speechcommand.speechreceiver");
			registerReceiver(mSpeechReceiver,filter);
			// Order matters: `init` needs the inflated layout, the command map must be filled
			// before `initSpeechRecognition`, and the sound pool is used by `playDi`.
			init();
			initCmdList();
			initSpeechRecognition();
			initSooundPool();
			mHelpView = new VoiceHelpTip(this);
			mVoiceModeView.addMyView(mlyListView);
			mVoiceModeView.addMyView(mHelpView);
			
			if (mIsShowHelp) {
		    	mHelpView.setVisibility(View.VISIBLE);
		    } else {
		    	mHelpView.setVisibility(View.GONE);
		    }
			if (mPoiList != null && mPoiList.length > 0) {
				lAdapter.setPoiArray(mPoiList, mKeyword, mLon, mLat);
				lView.setVisibility(View.VISIBLE);
			} else {
				lView.setVisibility(View.GONE);
			}
			// The flow depends on prompts finishing, so without TTS the screen tells the host to
			// exit and closes.
			if(TtsService.isReady()) {
				/* 挂接监听 */
				TtsService.getInstance().addListener(mTtsListener);
			} else {
				  Toast.makeText(this, getString(R.string.tts_initialization_exception), Toast.LENGTH_LONG).show();
				  requestVoiceAction(0,null);
				  finish();	
			}
		}
	}
	
	@Override
	public void onDestroy() {
		// Checked first, because the receiver is only registered when full setup ran.
		if (mSpeechReceiver != null) {
			unregisterReceiver(mSpeechReceiver);
		}
		if (isNeedFinishAndReboot()) {
			super.onDestroy();
		} else {
			lView.setDataLoaderHandler(null);
			mPoiHandler.removeListener(this);
			mAroundHandler.removeListener(this);
			if (TtsService.isReady()) {
				TtsService.getInstance().removeListener(mTtsListener);
			}
			snd.release();
			super.onDestroy();
		}
	}

	/**
	 * The state is only stored while not finishing, so a recreated activity can restore the list,
	 * centre and pending step, while a real exit leaves nothing behind.
	 */
	@Override
	protected void onPause() {
		Tool.LOG_I("speechcommand", "SpeechActivity  onPause");
		Bundle bundle = new Bundle();
		bundle.putInt("mAdmincode", mAdmincode);
		bundle.putInt("mLon", mLon);
		bundle.putInt("mLat", mLat);
		bundle.putInt("mCurrentState", mCurrentState);
		bundle.putBoolean("mIsShowHelp", mIsShowHelp);
		bundle.putSerializable("mPoiList", mPoiList);
		bundle.putInt("mUnrecognizedCount", mUnrecognizedCount);
		
		if (!isFinishing() && Global_SpeechCommand.shareInstance() != null) {
			Global_SpeechCommand.shareInstance().setSaveBundle(bundle);
		}
		
		super.onPause();
	}

	/**
	 * Called from several paths (exit commands, host replies, TTS failure); it detaches from TTS
	 * and destroys the global helper and the speech service before closing.
	 */
	@Override
	public void finish() {
		Tool.LOG_I("speechcommand", "SpeechActivity  finish");
		if (TtsService.isReady()) {
			/* 移出监听 */
			TtsService.getInstance().removeListener(mTtsListener);
		}
		Global_SpeechCommand.destroy();
		if (mSpeechService != null) {
			mSpeechService.destroy();
		}
		
		super.finish();
	}

	private SpeechReceiver mSpeechReceiver = null;
	
	//////////////////  ResultLoadListener<PoiItem> ///////////////////
	@Override
	public void dataLoaded(ArrayList<PoiItem> data, boolean quiet, String info) {
		int state = mVoiceModeView.getCurrentStatus();
		if (state != 0) {
			if(Tool.LOG) Tool.LOG_I("speechcommand", "[SpeechView] speech = dataLoaded");
			if (!isShowResult) {
				isShowResult = true;
				long endTime = System.currentTimeMillis();
				long time = endTime - mStartTime;
				mTimeInfo += "," + time;
				mVoiceModeView.setTimeInfo(mTimeInfo);
			}
			if (data != null && data.size() > 0) {
				// Converts the loaded list into the array shared by the adapter and the
				// group-click handler.
				mPoiList = (PoiItem[]) data.toArray(new PoiItem[data.size()]);
			} else {
				mPoiList = null;
			}
			
			if (mPoiList != null && mPoiList.length > 0) {
				if(mPoiList instanceof PoiItem[]){
					// Results replace the help overlay if it is showing.
					if (mIsShowHelp) {
						mIsShowHelp = false;
						mHelpView.setVisibility(View.GONE);
					}
					lView.setVisibility(View.VISIBLE);
					lView.setBackgroundColor(getResources().getColor(R.color.white));
					 
					lAdapter.setPoiArray(mPoiList, mKeyword, mLon, mLat);
					lAdapter.notifyDataSetChanged();
					viewSwitchToSelect();
					// The confirmation prompt is spoken only when `quiet` is true.
					if (quiet) {
						playTipString(R.string.tts_speekYes);
					}
				}
	        } else {
	        	// No results: after the "no POI" prompt, state 2 only clears itself, and the view
	        	// goes to standby now.
	        	mCurrentState = 2;
				playStop();
	    		playTipString(Tool.getString(SpeechActivity.this,R.string.tts_speekNopoi));
	    		lView.setVisibility(View.GONE);
				viewSwitchToStandby();
	        }		
		}
	}
	
	/**
	 * A city-level result is treated as an empty result, so it follows the "no POI" path with
	 * `quiet` set to true.
	 */
	@Override
	public void citySearchResult(ArrayList<SearchResultItem> results) {
		dataLoaded(null, true, "[-1]");
	}
}
