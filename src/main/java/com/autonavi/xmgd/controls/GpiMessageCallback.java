/*
 * Engine callback that refreshes the map activity's zoom level text when message code 1025 arrives
 * and ignores every other code.
 */
package com.autonavi.xmgd.controls;

import android.os.Message;

import com.autonavi.xm.navigation.engine.GpiTM.IGPICallback;

class GpiMessageCallback implements IGPICallback
{
  private GDMapActivity activity; 

  GpiMessageCallback(GDMapActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onHandleMessage(Message msg)
  {
    switch (msg.what)
    {
    case 1025:
      activity.updateZoomLevelText();
      break;
    }
  }
}
