/*
 * Reacts to app-wide broadcasts. A media unmount raises a one-time exit toast while a task of this
 * package is on top. Plugin exit or restart actions tear down the navigation engine and its
 * service. A command broadcast with a "NAVI" extra switches voice prompts or prepares traffic
 * data. onReceive stores the context in mContext before any helper runs, because destroyNavi reads
 * it from there. The command helpers act only after isMapStarted confirms that the NaviLogic,
 * NaviSettings and TmcManager singletons all exist.
 */
package com.autonavi.xmgd.receiver;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.callback.NaviSettings;
import com.autonavi.xmgd.callback.TmcManager;
import com.autonavi.xmgd.logic.MapLogicImpl;
import com.autonavi.xmgd.logic.NaviLogic;
import com.autonavi.xmgd.navigator.Warn;
import com.autonavi.xmgd.navigator.tob.R;
import com.autonavi.xmgd.service.NaviService;
import com.autonavi.xmgd.utility.Tool;

import java.util.List;

public final class GDReceiver extends BroadcastReceiver{
	/**
	 * Set at the start of every onReceive call; destroyNavi depends on that order.
	 */
	private Context mContext = null;
	/**
	 * Static, so the unmount toast appears at most once while this class stays loaded, shared
	 * across all receiver instances.
	 */
	private static boolean toastDone = false;
	
	/**
	 * Map view and engine state are released before the singleton is dropped, and the service is
	 * stopped even when no engine instance exists.
	 */
	private void destroyNavi()
	{
		// 释放导航引擎资源
		if (NaviLogic.shareInstance() != null)
		{
			NaviLogic.shareInstance().destroyMapView();
			NaviLogic.shareInstance().cleanUp();
			NaviLogic.destroyInstance();
		}
			
		Intent intent = new Intent(mContext, NaviService.class);
		mContext.stopService(intent);
	}
	
	/**
	 * Returns true when any of up to 50 running tasks has its top activity in the navigator
	 * package, compared ignoring case; an empty task list gives false.
	 */
	private boolean checkActivityIsTopActivitys(Context context)
	{
		boolean flag = false;
        
       	ActivityManager actManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        List<RunningTaskInfo> tasklist = actManager.getRunningTasks(50);

       	for (int i = 0, size = tasklist.size(); i < size; i++)
       	{
        	RunningTaskInfo rti = tasklist.get(i);
        	String pkg = rti.topActivity.getPackageName();
        	if (pkg.equalsIgnoreCase("com.autonavi.xmgd.navigator.tob"))
        	{
        		flag = true;
                break;
        	}
       	}

        return flag;
	}

	/** 关闭提示音 */
	private boolean closeVoice()
	{
		// Writes 0 to the MAP_VIEW_MODE setting; false means a needed singleton is missing and
		// nothing was changed.
		if (NaviLogic.shareInstance() != null && NaviSettings.getInstance() != null)
		{
			NaviSettings.getInstance().setSetting(NaviSettings.MAP_VIEW_MODE, 0);
			
			return true;
		}
		else
		{
			return false;
		}
	}

	/** 打开提示音 */
	private boolean openVoice()
	{
		if (NaviLogic.shareInstance() != null && NaviSettings.getInstance() != null)
		{
			NaviSettings.getInstance().setSetting(NaviSettings.MAP_VIEW_MODE, 1);
			// Besides writing 1 to MAP_VIEW_MODE, turns TTS on only when it is currently off, and
			// only if the map logic singleton exists.
			if (MapLogicImpl.shareInstance() != null && !MapLogicImpl.shareInstance().isEnableTTS())
			{
				MapLogicImpl.shareInstance().setTTSEnable(true);
			}

			return true;
		}
		else
		{
			return false;
		}

	}
	
	/**	打开tmc */	
	private boolean openTmc()
	{
		if (NaviLogic.shareInstance() != null
				&& TmcManager.getInstance() != null)
		{
			// Traffic data is prepared for the administrative area under the current map centre.
			int admincode = NaviLogic.shareInstance().getMapCenterAdmincode();
			TmcManager.getInstance().prepare(admincode);

			return true;
		}
		else
		{
			return false;
		}
	}
	
	/**
	 * The singletons are checked in order, so the log names only the first one found missing.
	 */
	private boolean isMapStarted()
	{
		boolean result = false;
		
		if (NaviLogic.shareInstance() == null)
		{
			if (Tool.LOG)
			{
				Tool.LOG_D("autonavi70_hmi", "GDReceiver onReceiver isMapStarted NaviLogic is null");
			}
		}
		else if (NaviSettings.getInstance() == null)
		{
			if (Tool.LOG)
			{
				Tool.LOG_D("autonavi70_hmi", "GDReceiver onReceiver isMapStarted NaviConfigManager is null");
			}
		}
		else if (TmcManager.getInstance() == null)
		{
			if (Tool.LOG)
			{
				Tool.LOG_D("autonavi70_hmi", "GDReceiver onReceiver isMapStarted TMCManager is null");
			}
		}
		else
		{
			result = true;
		}
		
		return result;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		mContext = context;
		if (intent == null || intent.getAction() == null)
		{
			return;
		}

		String action = intent.getAction();
		// The media, plugin and command checks are separate if statements, not one chain, so every
		// action is tested against each of them.
		if (action.equals(Intent.ACTION_MEDIA_UNMOUNTED))
		{
			if (!toastDone && checkActivityIsTopActivitys(context))
			{
				toastDone = true;
				Toast.makeText(mContext, R.string.text_app_exit_by_media_mount, Toast.LENGTH_SHORT).show();				
			}
		}

		// Both plugin actions are ignored while NaviApplication reports the map as existing.
		if ("com.plugin.action.exit_app".equals(action) && !NaviApplication.isMapExist())
		{
			destroyNavi();
		}
		else if ("com.plugin.action.restart_app".equals(action) && !NaviApplication.isMapExist())
		{
			destroyNavi();

			Intent intent2 = new Intent();
			intent2.setAction(Intent.ACTION_MAIN);
			intent2.setComponent(new ComponentName("com.autonavi.xmgd.navigator.tob", Warn.class.getName()));
			// NEW_TASK is needed to start an activity from a receiver's context; CLEAR_TASK drops
			// activities already in that task so Warn starts alone.
			intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			context.startActivity(intent2);
		}
		
		if (intent.getAction().equals("com.autonavi.xmgd.navigator.broadcast.COMMAND"))
		{
			String param = intent.getStringExtra("NAVI");

			if (param != null)
			{
				// Starts true, so an unrecognised NAVI value is logged as a success without any
				// change.
				boolean result = true;

				if (isMapStarted())
				{
					if (param.equals("CLOSE_VOICE"))				
					{
						result = closeVoice();
						if (result)
						{
							Toast.makeText(context, R.string.voice_close_disable, Toast.LENGTH_SHORT).show();			
						}			
					}
					else if (param.equals("OPEN_VOICE"))					
					{
						result = openVoice();
						if (result)
						{
							Toast.makeText(context, R.string.voice_open_disable, Toast.LENGTH_SHORT).show();
						}
					}
					else if (param.equals("OPEN_TMC"))
					{
						result = openTmc();
					}
						
					if (Tool.LOG)
					{
						Tool.LOG_D("autonavi70_hmi","[NaviService]ThirdPartReceiver onReceive action:" + intent.getAction() + ",param :" + param + ",result: " + result);
					}
				}
				else
				{
					// Any NAVI value, known or not, gets this toast while one of the engine
					// singletons is missing.
					Toast.makeText(context, R.string.map_no_load, Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
}
