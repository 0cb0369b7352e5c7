/*
 * Engine map-operation callback: when a view mode change, a map view display or a zoom finishes,
 * it refreshes the activity's zoom level text and then its bottom panel, the same for all three
 * cases; the view handle and type are not used.
 */
package com.autonavi.xmgd.controls;

import com.autonavi.xm.navigation.engine.INaviBL.IMapOperateCallback;
import com.autonavi.xm.navigation.engine.enumconst.GMapViewType;

class MapOperateCallback implements IMapOperateCallback
{
  private GDMapActivity activity; 
  
  MapOperateCallback(GDMapActivity parent)
  {
    activity = parent;
  }
  
  @Override
  public void onSetMapViewModeEnd(int mapViewHandle)
  {
    activity.updateZoomLevelText();
    activity.refreshBottomPanel();
  }

  @Override
  public void onShowMapViewEnd(int mapViewHandle, GMapViewType viewType)
  {
    activity.updateZoomLevelText();
    activity.refreshBottomPanel();
  }

  @Override
  public void onZoomEnd(int mapViewHandle)
  {
    activity.updateZoomLevelText();
    activity.refreshBottomPanel();
  }
}
