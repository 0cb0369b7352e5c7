/*
 * Shows the crash toast from a new thread that prepares its own looper. Looper.loop does not
 * return, so the thread runs until the process is killed.
 */
package com.meltadex.acra;

import android.os.Looper;
import android.widget.Toast;

class ToastThread extends Thread{

	private CrashReporter  crashReporter;
	
	 ToastThread(CrashReporter  crashReporter){
		super();
		this.crashReporter = crashReporter;
	}

	public  void run() {
        Looper.prepare();  
        Toast.makeText(crashReporter.mContext, "抱歉，导航软件出现异常！", Toast.LENGTH_LONG).show();  
        Looper.loop();  
	}
}
