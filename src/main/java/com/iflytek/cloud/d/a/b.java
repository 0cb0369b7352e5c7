/*
 * Adapts SpeechListener callbacks to a GrammarListener. Data bytes become the build result string,
 * decoded with the platform default charset, and a non-null completion error is reported with a
 * null result.
 */
package com.iflytek.cloud.d.a;

import android.os.Bundle;

import com.iflytek.cloud.GrammarListener;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechListener;

class b implements SpeechListener {
   final GrammarListener a;
   final a b;

   b(a owner, GrammarListener listener) {
      this.b = owner;
      this.a = listener;
   }

   /**
    * A null error triggers no callback, so a successful build is reported only through onData.
    */
   public void onCompleted(SpeechError error) {
      if(error != null) {
         this.a.onBuildFinish((String)null, error);
      }

   }

   public void onData(byte[] data) {
      this.a.onBuildFinish(new String(data), (SpeechError)null);
   }

   public void onEvent(int eventType, Bundle params) {
   }
}
