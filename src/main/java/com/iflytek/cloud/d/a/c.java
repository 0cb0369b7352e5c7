/*
 * Adapts SpeechListener callbacks to a LexiconListener, and forwards only the completion callback.
 */
package com.iflytek.cloud.d.a;

import android.os.Bundle;

import com.iflytek.cloud.LexiconListener;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechListener;

class c implements SpeechListener {
   final LexiconListener a;
   final a b;

   c(a owner, LexiconListener listener) {
      this.b = owner;
      this.a = listener;
   }

   /**
    * Runs for success and failure alike: the result string is always null, and error is passed on
    * exactly as given.
    */
   public void onCompleted(SpeechError error) {
      this.a.onLexiconUpdated((String)null, error);
   }

   public void onData(byte[] data) {
   }

   public void onEvent(int eventType, Bundle params) {
   }
}
