/*
 * Location listener created with the map activity; it receives position updates and provider
 * status changes for that activity.
 */
package com.autonavi.xmgd.controls;

import android.location.Location;

import com.autonavi.xmgd.callback.LocationListener2;
import com.autonavi.xmgd.view.GDImageButton;

class MapLocationListener implements LocationListener2
{
  private GDMapActivity activity; 

  public void onLocationChanged(Location location)
  {
    
  }
  
  MapLocationListener(GDMapActivity activity)
  {
    this.activity = activity;
  }
  
    public void onLocationStatusChanged(int providerId, int status)
    {
      if (status != 2)
      {
        GDImageButton button = ((GDMapActivity)activity).guideButton;
      }
    }
}
