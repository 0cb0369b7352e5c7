package com.autonavi.xmgd.controls;

import com.autonavi.xm.navigation.engine.INaviBL.IMapOperateCallback;
import com.autonavi.xm.navigation.engine.enumconst.GMapViewType;

/**
 * Engine callback. When a view-mode change, map view display or zoom ends, the zoom text and
 * bottom panel are refreshed. The arguments are unused.
 */
class MapOperateCallback implements IMapOperateCallback
{
  private GDMapActivity activity; 
  
  MapOperateCallback(GDMapActivity parent)
  {
    activity = parent;
  }
  
  @Override
  public void onSetMapViewModeEnd(int arg0)
  {
    activity.updateZoomLevelText();
    activity.refreshBottomPanel();
  }

  @Override
  public void onShowMapViewEnd(int arg0, GMapViewType arg1)
  {
    activity.updateZoomLevelText();
    activity.refreshBottomPanel();
  }

  @Override
  public void onZoomEnd(int arg0)
  {
    activity.updateZoomLevelText();
    activity.refreshBottomPanel();
  }
}
