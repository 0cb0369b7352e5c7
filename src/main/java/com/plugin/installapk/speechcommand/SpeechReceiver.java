/*
 * Handles the host's replies to broadcast commands, registered by `SpeechActivity` in `onCreate`.
 * Each reply carries a command id and a result value inside its bundle. The receiver speaks a
 * matching prompt, clears the activity's pending step, returns it to standby, and finishes it
 * after some route replies.
 */
package com.plugin.installapk.speechcommand;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.autonavi.xmgd.utility.Tool;

class SpeechReceiver extends BroadcastReceiver {

	/**
	 * Used to play prompts and change the state and view of the activity that registered this
	 * receiver.
	 */
	final SpeechActivity activity;
	
	SpeechReceiver(SpeechActivity ac) {
		activity = ac;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent != null && intent.getAction().equalsIgnoreCase("com.plugin.installapk.speechcommand.speechreceiver")) {
			// Both default to 100, which matches no branch, so a reply missing them still resets
			// the activity to standby without a prompt.
			int cmdid = intent.getIntExtra("id",100);
			int value = 100;
			Bundle bundle = intent.getBundleExtra("bundle");
			if(bundle!=null){
				value = bundle.getInt("value");
			}
			Tool.LOG_I("speechcommand", "SpeechActivity reveiver id = " + cmdid 
					+ "   --------" + "result = " + value + ", this=" + this);
			/* 处理完成后是否退出语音界面 */
			boolean needFinish = false;
			// For each id, only the listed values play a prompt; any other value is silent but
			// still reaches the reset below.
			if(cmdid == 1){
				/* 收藏当前点 */
				if(value == 1){
					activity.playTipString(R.string.tts_add_fav_success);
				}else if(value == 0){
					activity.playTipString(R.string.tts_add_fav_failed);
				}
				else if(value == -1){
					activity.playTipString(R.string.tts_add_fav_full);
				}
				else if(value == 2){
					activity.playTipString(R.string.tts_add_fav_name);
				}
			}
			else if(cmdid == 2){
				/* 添加摄像头 */
				if(value == 1){
					activity.playTipString(R.string.tts_add_cam_success);
				}else if(value == 0){
					activity.playTipString(R.string.tts_add_cam_failed);
				}
				else if(value == -1){
					activity.playTipString(R.string.tts_add_cam_full);
				}
				else if(value == 2){
					activity.playTipString(R.string.tts_add_cam_name);
				}
			}
			else if(cmdid == 3){
				/* 设置家 */
				if(value == 1){
					activity.playTipString(R.string.tts_set_home_success);
				}else if(value == 0){
					activity.playTipString(R.string.tts_set_home_failed);
				}
			}
			else if(cmdid == 4){
				/* 回家 */
				if(value == 0){
					// For "go home", 0 speaks the failure and closes, and 2 speaks a prompt and
					// stays; any other value, for example 1, closes with no prompt.
					activity.playTipString(R.string.tts_route_failed);
					needFinish = true;
				}else if(value == 2){
					activity.playTipString(R.string.tts_have_home);
				}else{
					needFinish = true;
				}
			}
			else if(cmdid == 5){
				/* 导航到 */
				if(value == 0){
					activity.playTipString(R.string.tts_route_failed);
				}
				// Navigate-to always closes the screen after a reply; only value 0 adds a failure
				// prompt.
				needFinish = true;
			}
			else if(cmdid == 6){
				/* 设置公司 */
				if(value == 1){
					activity.playTipString(R.string.tts_set_company_success);
				}else if(value == 0){
					activity.playTipString(R.string.tts_set_company_failed);
				}
			}
			else if(cmdid == 7){
				/* 回公司 */
				if(value == 0){
					activity.playTipString(R.string.tts_route_failed);
					needFinish = true;
				}else if(value == 2){
					activity.playTipString(R.string.tts_have_company);
				}else{
					needFinish = true;
				}
			}
			else if(cmdid == 8){
				/* 打开路况 */
				if(value == 0){
					activity.playTipString(R.string.tts_open_then_return);
				}else if(value == 1){ 
					activity.playTipString(R.string.tts_open_dyna_success);
				}
			}
			else if(cmdid == 9){
				/* 关闭路况 */
				if(value == 1){
					activity.playTipString(R.string.tts_close_dyna_success);
				}else if(value == 0){ 
					activity.playTipString(R.string.tts_close_then_return);
				}
			}
			else if(cmdid == 10){
				/* 放大地图 */
				if(value == 1){
					activity.playTipString(R.string.tts_zoomin_success);
				}else if(value == 0){
					activity.playTipString(R.string.tts_zoomin_failed);
				}
			}
			else if(cmdid == 11){
				/* 缩小地图 */
				if(value == 1){
					activity.playTipString(R.string.tts_zoomout_success);
				}else if(value == 0){
					activity.playTipString(R.string.tts_zoomout_failed);
				}
			}
			else if(cmdid == 12){
				/* 切换视图 */
				if(value == 1){
					activity.playTipString(R.string.tts_switch_success);
				}else if(value == 0){
					activity.playTipString(R.string.tts_switch_failed);
				}
			}
			else if(cmdid == 13){
				/* 我在哪 */
				if(value == 1){
					activity.playTipString(R.string.tts_map_center_success);
				}else if(value == 0){
					activity.playTipString(R.string.tts_map_center_failed);
				}
			}
			else if(cmdid == 14){
				/* 关闭导航提示音 */
				if(value == 1){
					activity.playTipString(R.string.tts_close_voice_success);
				}else if(value == 0){
					activity.playTipString(R.string.tts_close_voice_failed);
				}
			}
			else if(cmdid == 15){
				/* 开启导航提示音 */
				if(value == 1){
					activity.playTipString(R.string.tts_open_voice_success);
				}else if(value == 0){
					activity.playTipString(R.string.tts_open_voice_failed);
				}
			}
			else if(cmdid == 33 || cmdid == 34){
				// Ids 33 and 34 return early and leave the activity's state and view unchanged.
				return;
			}
			// Clearing the pending step first means the prompt queued above ends quietly in
			// `doTTSPlayResult`, instead of repeating an earlier step.
			activity.mCurrentState = -1;
			activity.viewSwitchToStandby();
			if (needFinish) {
				activity.finish();
			}
		}
	}
	
}
