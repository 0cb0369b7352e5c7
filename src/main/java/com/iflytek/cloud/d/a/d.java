/*
 * Runs recognition callbacks on the thread of the given looper. message.what selects which method
 * of the session's b is called, with the payload carried in obj and arg1.
 */
package com.iflytek.cloud.d.a;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;

class d extends Handler {
   final a.a_2 a_3;

   d(a.a_2 session, Looper looper) {
      super(looper);
      this.a_3 = session;
   }

   public void handleMessage(Message message) {
      // While b is null, messages are dropped without even reaching super.handleMessage.
      if(this.a_3.b != null) {
         switch(message.what) {
         case 0:
            this.a_3.b.onError((SpeechError)message.obj);
            break;
         case 1:
            this.a_3.b.onVolumeChanged(message.arg1);
            break;
         case 2:
            this.a_3.b.onBeginOfSpeech();
            break;
         case 3:
            this.a_3.b.onEndOfSpeech();
            break;
         case 4:
            // An arg1 of 1 marks the last result of the session.
            this.a_3.b.onResult((RecognizerResult)message.obj, 1 == message.arg1);
            // The flag c makes "ui_frs" go to b only once, on the first result; "ui_lrs" goes with
            // the last result.
            if(!this.a_3.c) {
               this.a_3.this$0.b("ui_frs");
               this.a_3.c = true;
            }

            if(1 == message.arg1) {
               this.a_3.this$0.b("ui_lrs");
            }
            break;
         case 6:
            // Type 6 carries a nested Message whose what, arg1, arg2 and obj hold the event type,
            // two integers and the bundle.
            Message event = (Message)message.obj;
            this.a_3.b.onEvent(event.what, event.arg1, event.arg2, (Bundle)event.obj);
         case 5:
         }

         super.handleMessage(message);
      }

   }
}
