/*
 * Tracks phone calls for the whole app: off-hook and ringing both stop any TTS playback and set
 * the application's call flag, idle clears the flag, and other states change nothing.
 */
package com.autonavi.xmgd.controls;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.voice.TtsManager;

public class PhoneCallStateListener extends PhoneStateListener {

  public PhoneCallStateListener() {
  }
  
  @Override
  public void onCallStateChanged(int state, final String incomingNumber) {
    switch (state) {
    //空闲
    case TelephonyManager.CALL_STATE_IDLE:
      NaviApplication.setHasPhoneCall(false);
      break;
    //拨通电话
    case TelephonyManager.CALL_STATE_OFFHOOK:
    //来电话
    case TelephonyManager.CALL_STATE_RINGING:
      // Off-hook and ringing share this branch through fall-through.
      TtsManager.getInstance().stopPlayback();
      NaviApplication.setHasPhoneCall(true);
      break;
    default:
      break;
    }
  }
}
