/*
 * Turns touch gestures into engine calls through the activity's navigation logic and its move
 * helper. Pinches zoom one level per callback once past a threshold, flings become timed move
 * steps, and single-finger scrolls drag the map and request a center check. Rotation and elevation
 * go straight to the map operator. Single taps select a POI and center on it, fall back to the map
 * center, or clear the tip.
 */
package com.autonavi.xmgd.controls;

import android.view.MotionEvent;

import com.autonavi.xm.navigation.engine.dto.GCoord;
import com.autonavi.xm.navigation.engine.enumconst.GMapViewMode;
import com.autonavi.xm.navigation.engine.enumconst.GMoveMapOp;
import com.autonavi.xm.navigation.engine.enumconst.GStatus;
import com.autonavi.xm.navigation.engine.enumconst.GZoomLevel;
import com.autonavi.xmgd.R;
import com.autonavi.xmgd.callback.PoiManager;
import com.autonavi.xmgd.favorite.NaviPoi;
import com.autonavi.xmgd.thirdparty.ThirdPartyStastics;
import com.autonavi.xmgd.utility.Tool;
import com.autonavi.xmgd.utility.gesture.MapGestureDetector.SimpleOnMapGestureListener;

/**
 * Map gesture listener. While the activity is paused, most callbacks return true, so the gesture
 * is consumed without acting. Where the screen's map is not movable, they defer to the superclass.
 */
public class MapGestureHandler extends SimpleOnMapGestureListener
{
  private GDMapActivity activity;
    
	private boolean canScale()
	{
	  return true;
	}

	/**
	 * A value within 0.05 of 1 counts as no change and returns false; for example, 0.9 zooms out
	 * one level and 1.1 zooms in one level. Pending move steps are removed first, so a running
	 * fling stops during the pinch.
	 */
	private boolean zoomByPinch(float fDistance)
	{
		float f1 = 0.05F;

		activity.autoLocateHelper.removeMoveMessages();
		if (Math.abs(fDistance - 1.0F) > f1)
    {
      if (fDistance < 1.0F)
      {
        ThirdPartyStastics.onEvent("Map_Pinch_Zoom_Out");

        activity.naviLogic.getMapOperator().zoomOut();
      }
      else if (fDistance > 1.0F)
      {
        ThirdPartyStastics.onEvent("Map_Pinch_Zoom_In");

        activity.naviLogic.getMapOperator().zoomIn();
      }
      else
      {
        return false;
      }
    }
    else
    {
      return false;
    }
		
		return true;
	}

	/**
	 * Only the velocities are used: each is truncated to int and then doubled, so 1000.7 gives
	 * 2000, and the pair becomes the vector that the helper spreads over timed steps.
	 */
	private boolean flingMap(MotionEvent motionevent, MotionEvent motionevent1,
			float f, float f1)
	{
		int steps[] = new int[2];
		steps[0] = (int) f * 2;
		steps[1] = (int) f1 * 2;
		
		activity.autoLocateHelper.startMoveSteps(steps);
		
		return true;
	}

	/**
	 * The view mode buttons are refreshed after each elevation change so they match the new
	 * elevation.
	 */
	private boolean elevateMap(float f)
	{
		activity.naviLogic.getMapOperator().adjustMapElevation(f);
		activity.updateViewModeButtons();
		return true;
	}

	/**
	 * Zero movement on both axes is not handled. Otherwise the helper is asked for a map check
	 * before the engine drags the map, and true is returned even when naviLogic is null.
	 */
	private boolean dragMap(MotionEvent motionevent, MotionEvent motionevent1,
			float f, float f1)
	{
    boolean handled = false;

    if (!(Math.abs(f) > 0f || Math.abs(f1) > 0f)) {
      return false;
    }

    if (activity.naviLogic != null) {
      activity.autoLocateHelper.requestMapCheck();
     
      activity.naviLogic.moveMap((int) f, (int) f1, GMoveMapOp.MOVEMAP_OP_DRAG);
    }
    handled = true;
    return handled;
	}

	private boolean rotateMap2(float f)
	{
	    activity.naviLogic.getMapOperator().rotateMap(f);
      return true;
	}

	/**
	 * While the map is movable the engine's current view mode is reported; otherwise the
	 * superclass decides.
	 */
	@Override
	public GMapViewMode getCurrentMapViewMode() {
		if (activity.isMapMovable()) {
			return activity.naviLogic.GetMapViewInfo().eMapMode;
		} else {
			return super.getCurrentMapViewMode();
		}
	}

	@Override
	public boolean onDoubleTap(MotionEvent motionevent)
	{
	  if(activity.isPaused)
	  {
	    return true;
	  }
	  else if (!activity.isMapMovable()) {
			return super.onDoubleTap(motionevent);
		} else {
			// For the debug log, the zoom level is read before zooming in one step and again
			// afterwards, the second time only when zoomIn succeeds.
			GZoomLevel olZoomLevel =	activity.naviLogic.getZoomLevel();
			GStatus status = activity.naviLogic.getMapOperator().zoomIn();
			GZoomLevel zoomLevel =null;
			if(status ==GStatus.GD_ERR_OK){
				zoomLevel= 	activity.naviLogic.getZoomLevel();
			}
			Tool.LOG_D("autonavi70_hmi", "onLongPress " + status 
					+",olZoomLevel :"+olZoomLevel +",zoomLevel:"+zoomLevel);
			return true;
		}
	}

	public void onLongPress(MotionEvent motionevent)
	{
	  if(!activity.isPaused){
  		int x = (int) motionevent.getX();
  		int y =  (int) motionevent.getY();
      Tool.LOG_D("autonavi70_hmi", "onLongPress x:"+x +",y :"+y);
		}
	}

	public boolean onDown(MotionEvent motionevent)
	{
	  if(activity.isPaused)
	  {
	    return true;
	  }
	  
    // Removing pending move messages on touch down stops a fling in progress.
    activity.autoLocateHelper.removeMoveMessages();
	  
		return super.onDown(motionevent);
	}

	public boolean onElevation(float f)
	{
  	  if(activity.isPaused)
  	  {
  	    return true;
  	  } else  if (!activity.isMapMovable()) {
			return super.onElevation(f);
		} else {
			return elevateMap(f);
		}
	}

	public boolean onFling(MotionEvent motionevent, MotionEvent motionevent1,
			float f, float f1)
	{
  	  if(activity.isPaused)
  	  {
  	    // Unlike the other callbacks, a paused fling returns false, and a fling on an unmovable
  	    // map is not passed to the superclass.
  	    return false;
  	  }
		if (activity.isMapMovable()) {
			return flingMap(motionevent, motionevent1, f, f1);
		} else {
			return false;
		}
		
	}

	public boolean onRotate(float f)
	{
    if(activity.isPaused)
    {
      return true;
    }
    if (!activity.isMapMovable()) {
			return super.onRotate(f);
		} else {
			return rotateMap2(f);
		}
	}

	public boolean onScale(float f)
	{
  	  if(activity.isPaused)
  	  {
  	    return true;
  	  } else  if (!activity.isMapMovable()) {
			return super.onScale(f);
		} else {
			return zoomByPinch(f);
		}

	}

	public boolean onScaleBegin()
	{
  	  if(activity.isPaused)
  	  {
  	    return true;
  	  }
		return canScale();
	}

	public void onScaleEnd()
	{
	}

	public boolean onScroll(MotionEvent motionevent, MotionEvent motionevent1,
			float f, float f1)
	{
		//处于暂停状态，忽略一切操作
    if(activity.isPaused)
    {
      return true;
    }
		if (!activity.isMapMovable()) {
		    return super.onScroll(motionevent, motionevent1, f, f1);
			} else {

			// Scrolls with more than one pointer are consumed without dragging, which leaves
			// multi-touch to the scale and rotate callbacks.
			if (motionevent1 == null || motionevent1.getPointerCount() <= 1) {
				return dragMap(motionevent, motionevent1, f, f1);
			} else {
				return true;
			}
		}
	}

	public boolean onSingleTapConfirmed(MotionEvent motionevent)
	{
	  //处于暂停状态，忽略一切操作
    if (activity.isPaused) {
      return true;
    }

    final int x = (int)motionevent.getX();
    final int y = (int)motionevent.getY();

    // A POI drawn at the tap point takes priority; only when none is found does the engine select
    // one at the same screen coordinates.
    if (activity.mapLogic != null && activity.mapLogic.getMapView() != null) {
        
        NaviPoi result = activity.mapLogic.getMapView().getTouchPOI(x, y);
        if (result == null)
        {
          result = activity.naviLogic.selectPoi(new GCoord(x, y));
        }

        if (result != null)
        {
          activity.naviLogic.moveMap(result.Coord.x, result.Coord.y,
          							GMoveMapOp.MOVEMAP_OP_GEO_DIRECT);
          activity.showTipAndFillName(result);           
          return true;
        }
        else
        {         
            // When no POI is hit, a tap on the center of a moved map shows the center POI, or
            // shows a no-data toast when that POI's admin code is invalid.
            if (result == null && activity.naviLogic.isMapMoved())
            {
                if (activity.mapLogic.judgeMapCenterClicked(x, y))
                {
                    NaviPoi ceterPoi = activity.naviLogic.getMapCenterPoi();

                    if (ceterPoi != null)
                    {
                        if (!PoiManager.getInstance().isValidAdcode(ceterPoi.lAdminCode))
                        {
                            Tool.getTool().showToast(R.string.map_show_nodata,
                                    activity.getApplicationContext());
                        }
                        else
                        {
                            activity.showTipAndFillName(ceterPoi);
                        }

                        return true;
                    }
                }
            }
        }
    }

    // Every tap that does not show a POI clears the tip, including a tap when there is no map
    // view.
    activity.clearTip();
		return true;
	}

	public boolean onSingleTapUp(MotionEvent motionevent)
	{
	  if(activity.isPaused)
	  {
	    return true;
	  }
		return super.onSingleTapUp(motionevent);
	}

	public MapGestureHandler(GDMapActivity activity)
	{
		this.activity = activity;
	}
}
