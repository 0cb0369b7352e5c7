/*
 * Base activity that tracks whether the app as a whole is in the foreground, using a flag on
 * NaviApplication shared by all activities. When an activity stops while no process of the app or
 * of its APK-installed plugins is in the foreground, it tells AppStateNotifier listeners the app
 * is in the background and posts an ongoing notification that relaunches it. The next resume of
 * any activity reverses both. Because the shared flag is tested before each change, only the
 * transition fires, not every stop or resume.
 */
package com.autonavi.xmgd.controls;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.navigator.Warn;
import com.autonavi.xmgd.navigator.tob.R;
import com.autonavi.xmgd.observer.AppStateNotifier;
import com.autonavi.xmgd.observer.EventData;
import com.autonavi.xmgd.plugin.PluginManager;
import com.autonavi.xmgd.plugin.PluginWrapper;

import java.util.ArrayList;
import java.util.List;

public class GDNotificationActivity extends Activity {

	private static final int BACKGROUND_RUNNING = 0;
	private static final int FOREGROUND_RUNNING = 1;
	
	/**
	 * Reused event object for every state notification: type 1, with payload 0 for background or 1
	 * for foreground.
	 */
	private EventData mNotifierParam;
	
	public GDNotificationActivity(){
		mNotifierParam = new EventData();
	}
	
	//删除通知
	private void removeNotify(){
		Context context = this.getApplicationContext();
		  String ns = Context.NOTIFICATION_SERVICE;
		  NotificationManager notificationManager = (NotificationManager) this.getSystemService(ns);
		  // 14121 is the id that showNotify posts under, so this call removes that notification.
		  notificationManager.cancel(14121);
	}
	
	//创建通知
	private void showNotify(){
	    Notification notification = new Notification();
	    notification.flags |= Notification.FLAG_ONGOING_EVENT;//常驻通知
	    notification.flags |= Notification.FLAG_AUTO_CANCEL;//点击通知，通知自动消失
	    notification.icon = R.drawable.notification_icon;//通知图标
	    notification.tickerText = getResources().getString(R.string.air_silence_mode_notification_text);//通知提示文字
	    notification.when = System.currentTimeMillis();
	    Intent notificationIntent = new Intent();
	    
	    notificationIntent.setAction("android.intent.action.MAIN");
		notificationIntent.addCategory("android.intent.category.LAUNCHER");
		notificationIntent.setComponent(new ComponentName("com.autonavi.xmgd.navigator.tob", Warn.class.getName()));	
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		// Request code 1 with FLAG_UPDATE_CURRENT reuses any matching pending intent and replaces
		// its extras.
		PendingIntent contentIntent = PendingIntent.getActivity(this.getApplicationContext(),
                1, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);//点击后的动作
	//通知上的文字	  
		notification.setLatestEventInfo(this.getApplicationContext(),
	    		getResources().getString(R.string.app_name),
	    		getResources().getString(R.string.air_silence_mode_notification_text),
	    		contentIntent);
		
		String ns = Context.NOTIFICATION_SERVICE;
	    NotificationManager mNotificationManager = (NotificationManager) getSystemService(ns);
	    // A failure to post is only printed, so the caller still goes on to update the foreground
	    // flag.
	    try {
			mNotificationManager.notify(14121, notification);
		} catch (Exception e) {			
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns true if any foreground process name equals the app package or the package of a
	 * plugin installed as an APK; a null process list counts as background.
	 */
	public boolean isAppOnForeground() {
		  	  ActivityManager activityManager = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
		  	  String packageName = getApplicationContext().getPackageName();

		    List<String> pnames = new ArrayList<String>();
		    pnames.add(packageName);
		    if (PluginManager.shareInstance() != null) {
		    	for (PluginWrapper pw : (List<PluginWrapper>) PluginManager.shareInstance().queryPlugin()) {
		    		if (pw.getPluginForm() == PluginWrapper.PluginForm.APK_INSTALLED) {
		    			pnames.add(pw.getPackageName());
		    		}
		    	}
		    }
		    
		    List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
		    if (appProcesses == null) 
		      return false; 
		    for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) { 
		    	if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) { 
		    		for (int i=0; i<pnames.size(); i++) {
		        		if (pnames.get(i).equals(appProcess.processName)) 
		        	   		 return true; 
		    		}
		    	}
		    } 
		    return false; 
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		// Only a finishing activity clears the notification; a destroy for recreation leaves it in
		// place.
		if(isFinishing())
			removeNotify();
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// Fires only when the app was in the background, so moving from one activity to another
		// does nothing.
		if(!((NaviApplication)getApplication()).getAppIsForeground()){
			mNotifierParam.type = 1;
			mNotifierParam.payload = FOREGROUND_RUNNING;
			AppStateNotifier.getInstance().notifyListeners(mNotifierParam);
			
			removeNotify();
			
			((NaviApplication)this.getApplication()).setAppIsForeground(true);
		}
		
	}

	@Override
	protected void onStop() {
		super.onStop();
		
		// A stop caused by finishing, or one where another activity of the app or a plugin process
		// is in the foreground, does not count as going to the background.
		if (!isFinishing() && !isAppOnForeground()) {
			if(((NaviApplication)this.getApplication()).getAppIsForeground()){
				mNotifierParam.type = 1;
				mNotifierParam.payload = BACKGROUND_RUNNING;
				AppStateNotifier.getInstance().notifyListeners(mNotifierParam);
								
				showNotify();
				
				((NaviApplication)this.getApplication()).setAppIsForeground(false);
			}
		 }
	}
	
}
