package com.autonavi.xm.navigation.engine;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.autonavi.xm.navigation.engine.dto.GMapViewInfo;
import com.autonavi.xm.navigation.engine.enumconst.GMapViewType;
import com.autonavi.xm.navigation.engine.enumconst.GSetMapViewLevel;
import com.autonavi.xm.navigation.engine.enumconst.GStatus;
import com.autonavi.xm.navigation.engine.enumconst.GZoomLevel;
import com.autonavi.xm.util.Logger;

class NaviBLImpl$ZoomViewOperator
  implements Runnable
{
  private static final int MAP_ZOOM_CHANGE = 10;
  private static final int MAP_ZOOM_TIMEOUT = 30;
  private boolean bStopZoom;
  private GZoomLevel eLevel;
  private int hMapView;
  private boolean isZooming;
  private Handler mainHandler;
  private int nLevelChange;
  private int nZoomCount;
  private GSetMapViewLevel nZoomFlag;
  final NaviBLImpl naviBLImpl;
  
  NaviBLImpl$ZoomViewOperator(NaviBLImpl naviBLImpl)
  {
    this.naviBLImpl = naviBLImpl;
    this.nLevelChange = 10;
    this.isZooming = false;
    this.mainHandler = new Handler(Looper.getMainLooper());
  }
  
  private void mapViewZoomProc()
  {
    GStatus initialStatus = GStatus.GD_ERR_OK;
    int time = (int)SystemClock.elapsedRealtime();
    Logger.LOG_D("[ZoomViewOperator] mapViewZoomProc nZoomCount =" + this.nZoomCount + ",nZoomFlag=" + this.nZoomFlag + ",eLevel:" + this.eLevel);
    GStatus status;
    if ((this.nZoomFlag == GSetMapViewLevel.GSETMAPVIEW_LEVEL_IN) || (this.nZoomFlag == GSetMapViewLevel.GSETMAPVIEW_LEVEL_STEPLESS_IN))
    {
      status = NativeNaviMid.GDMID_MapViewZoomIn(this.hMapView, this.nZoomCount, time);
    }
    else if ((this.nZoomFlag == GSetMapViewLevel.GSETMAPVIEW_LEVEL_OUT) || (this.nZoomFlag == GSetMapViewLevel.GSETMAPVIEW_LEVEL_STEPLESS_OUT))
    {
      status = NativeNaviMid.GDMID_MapViewZoomOut(this.hMapView, this.nZoomCount, time);
    }
    else
    {
      if (this.nZoomFlag != GSetMapViewLevel.GSETMAPVIEW_LEVEL_ANY) {
        return;
      }
      status = NativeNaviMid.GDMID_MapViewZoomTo(this.hMapView, this.eLevel.zoomValue, this.nZoomCount, time);
    }
    Logger.LOG_D("[ZoomViewOperator] mapViewZoomProc " + status);
    this.nZoomCount += 1;
    if ((status == GStatus.GD_ERR_OK) || (status == GStatus.GD_ERR_OP_END)) {
      this.naviBLImpl.mMap.refreshMapView();
    }
    if ((status != GStatus.GD_ERR_OP_END) && (status != GStatus.GD_ERR_OP_CANCELED) && (this.nZoomCount < this.nLevelChange))
    {
      // Next zoom step
      this.mainHandler.postDelayed(this, 30L);
    }
    else
    {
      this.naviBLImpl.onZoomEnd(this.hMapView);
      this.nZoomCount = 0;
      // Stepless zooming keeps going until it is stopped
      if (((this.nZoomFlag != GSetMapViewLevel.GSETMAPVIEW_LEVEL_STEPLESS_IN) && (this.nZoomFlag != GSetMapViewLevel.GSETMAPVIEW_LEVEL_STEPLESS_OUT)) || (this.bStopZoom))
      {
        this.hMapView = 0;
        this.eLevel = GZoomLevel.ZOOM_500_KM;
        this.bStopZoom = true;
        this.nZoomFlag = null;
        this.isZooming = false;
      }
      else
      {
        this.mainHandler.postDelayed(this, 30L);
      }
    }
  }
  
  public GStatus adjustMapViewElevation(int hMapView, double elevation)
  {
    GStatus okStatus = GStatus.GD_ERR_OK;
    GMapViewInfo[] infos = new GMapViewInfo[1];
    GStatus status = this.naviBLImpl.GDBL_GetMapViewInfo(hMapView, infos);
    if (infos[0] != null)
    {
      GMapViewInfo info = infos[0];
      if ((elevation > 0.0D) || (elevation < 0.0D))
      {
        if ((info.eViewType != GMapViewType.GMAP_VIEW_TYPE_WHOLE) && (info.eViewType != GMapViewType.GMAP_VIEW_TYPE_MULTIWHOLE))
        {
          status = NativeNaviMid.GDMID_AdjustMapViewElevation(hMapView, elevation);
          if (status == GStatus.GD_ERR_OK)
          {
            this.naviBLImpl.mMap.refreshMapView(hMapView, info.eViewType);
            this.naviBLImpl.onZoomEnd(hMapView);
          }
        }
        else
        {
          status = GStatus.GD_ERR_OK;
        }
      }
    }
    return status;
  }
  
  public boolean isZooming()
  {
    return this.isZooming;
  }
  
  public void run()
  {
    mapViewZoomProc();
  }
  
  public GStatus zoomMapView(int hMapView, GSetMapViewLevel nZoomFlag, GZoomLevel eLevel)
  {
    Logger.LOG_D("[ZoomViewOperator]zoomMapView hMapView =" + hMapView + ",euSetMapLevel=" + nZoomFlag + ",eLevel:" + eLevel);
    GStatus status;
    if (this.isZooming)
    {
      if (nZoomFlag == GSetMapViewLevel.GSETMAPVIEW_LEVEL_STEPLESS_STOP) {
        this.bStopZoom = true;
      }
      status = GStatus.GD_ERR_RUNNING;
    }
    else
    {
      this.hMapView = hMapView;
      this.nZoomFlag = nZoomFlag;
      this.eLevel = eLevel;
      this.nZoomCount = 0;
      this.isZooming = true;
      this.bStopZoom = false;
      Logger.LOG_D("[ZoomViewOperator]zoomMapView nZoomCount =" + this.nZoomCount + ",nZoomFlag=" + this.nZoomFlag + ",eLevel:" + eLevel);
      this.mainHandler.post(this);
      status = GStatus.GD_ERR_OK;
    }
    return status;
  }
}
