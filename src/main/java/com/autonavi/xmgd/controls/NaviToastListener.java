/*
 * Traffic service callbacks that report login, update and city errors as toasts on the map
 * activity, and re-apply its day or night mode when the service state changes.
 */
package com.autonavi.xmgd.controls;

import com.autonavi.xmgd.R;
import com.autonavi.xmgd.callback.NaviSettings;
import com.autonavi.xmgd.callback.TmcListener;
import com.autonavi.xmgd.utility.Tool;

public class NaviToastListener implements TmcListener
{
  private GDMapActivity activity; 

  public NaviToastListener(GDMapActivity activity)
  {
    this.activity = activity;
  }
  
  
  /**
   * A login failure shows its toast regardless of pendingRefresh and leaves the flag unchanged.
   */
  @Override
  public void onLoginFailed()
  {
    //登陆失败 
    Tool.getTool().showToast(R.string.traffic_confirm_login_failed, activity.getApplicationContext());
  }
  @Override
  public void onLoginNetError(int loginErr)
  {
    //登陆网络错误
    if(activity.pendingRefresh)
    {
      // This toast appears only while a refresh is pending. Clearing the flag keeps later errors
      // silent until it is set again, and the update and city callbacks below follow the same
      // rule.
      Tool.getTool().showToast(R.string.traffic_err_login_net_env, activity.getApplicationContext());
      activity.pendingRefresh = false;
    }
  }


  /**
   * The running flag is ignored; the current daytime setting is reapplied, and nothing happens
   * when no settings instance exists.
   */
  @Override
  public void onTmcStateChanged(boolean running)
  {
    NaviSettings naviSetting = NaviSettings.getInstance();
    if (naviSetting != null)
    {
      activity.onDayNightChanged(naviSetting.isDaytime());
    }
  }


  @Override
  public void onUpdateSuccess()
  {
    //升级成功
    
  }


  @Override
  public void onUpdateNetError(int updateErr)
  {
    //升级网络错误
    if(activity.pendingRefresh)
    {
      Tool.getTool().showToast(R.string.traffic_err_update_net_env,activity.getApplicationContext());
      activity.pendingRefresh = false;
    }
  }
  @Override
  public void onUpdateFailed()
  {
    //升级失败
    if(activity.pendingRefresh)
    {
      Tool.getTool().showToast(R.string.traffic_confirm_update_failed, activity.getApplicationContext());
      activity.pendingRefresh = false;
    }
  }


  @Override
  public void onCitySelected(int errorCity)
  {
    //cityNo 城市错误 
    if(activity.pendingRefresh)
    {
      Tool.getTool().showToast(R.string.traffic_err_citydata_mismatch, activity.getApplicationContext());
      activity.pendingRefresh = false;
    }
    
  }
}
