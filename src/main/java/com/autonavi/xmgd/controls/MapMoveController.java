/*
 * Schedules map movement and post-move checks on a handler bound to the main looper, so queued
 * work runs on the UI thread whichever thread calls in. Fling steps, the return to the car and the
 * center checks are all sent as messages to MapMoveHandler, which reads this object's activity,
 * moving flag and target coordinate.
 */
package com.autonavi.xmgd.controls;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.autonavi.xm.navigation.engine.dto.GCoord;
import com.autonavi.xm.navigation.engine.dto.GMoveMap;
import com.autonavi.xm.navigation.engine.enumconst.GMoveMapOp;
import com.autonavi.xmgd.logic.IShowCrossLogic;

public class MapMoveController
{
  /**
   * These codes must equal the handler's constants of the same names, because the handler switches
   * on its own copies.
   */
  private static final int MSG_PEND_UPDATE = 20;
  private static final int MSG_PEND_CHECK = 21;
  private static final int MSG_TIMER_CHECK = 22;

  final GDMapActivity activity;
  private Handler handler;
  boolean moving;
  GCoord targetCoord;
  
  public MapMoveController(final GDMapActivity activity)
  {
    this.activity = activity;

    moving = false;
    targetCoord = new GCoord(0, 0);
    
    handler = new MapMoveHandler(this, Looper.getMainLooper());

    checkScheduled = false;
  }
  
  /**
   * Set by requestMapCheck and cleared once setDelayedUpdate(false) has scheduled the checks, so a
   * release without an earlier request schedules nothing.
   */
  private boolean checkScheduled;

  /**
   * Cancels any pending checks and at once sends the update message, which calls the activity's
   * onAutoRequestStart; the checks themselves follow later through setDelayedUpdate.
   */
  final void requestMapCheck()
  {
    checkScheduled = true;

    handler.removeMessages(MSG_PEND_CHECK);
    
    handler.removeMessages(MSG_TIMER_CHECK);

    final Message m = handler.obtainMessage(MSG_PEND_UPDATE);
    m.sendToTarget();
  }
  
  public void clearCallbacks()
  {
    handler.removeCallbacksAndMessages(null);
  }

  /**
   * 地图移动
   * 
   * @param logic
   *            地图显示状态
   * @param coord
   *            目标地图中心坐标
   */
  public void moveToCoord(IShowCrossLogic logic, GCoord coord)
  {
    final GCoord target = new GCoord(coord.x, coord.y);

    final GMoveMap moveMap = new GMoveMap(
        GMoveMapOp.MOVEMAP_OP_GEO_DIRECT.ordinal(), target);

    activity.naviLogic.moveMap(moveMap);

    // 恢复跟车状态
    activity.naviLogic.goCar();

    // 改变十字状态
    logic.moveEnd();
  }

  public void postTask(Runnable task)
  {
    handler.post(task);
  }

  /**
   * Each call with true, as every fling step makes, pushes both checks 500 ms out, so they fire
   * 500 ms after the last call. A call with false schedules them only when a request is
   * outstanding.
   */
  public void setDelayedUpdate(boolean pending)
  {
    if (!pending)
    {
      if (checkScheduled)
      {
        handler.removeMessages(MSG_PEND_CHECK);
        
        handler.removeMessages(MSG_TIMER_CHECK); 

        handler.sendEmptyMessageDelayed(MSG_PEND_CHECK, 500);
        handler.sendEmptyMessageDelayed(MSG_TIMER_CHECK, 500);

        checkScheduled = false;
      }
    }
    else
    {
      handler.removeMessages(MSG_PEND_CHECK);
      
      handler.removeMessages(MSG_TIMER_CHECK); 

      handler.sendEmptyMessageDelayed(MSG_PEND_CHECK, 500);
      handler.sendEmptyMessageDelayed(MSG_TIMER_CHECK, 500);
    }
  }
  
  /**
   * range is {dx, dy}; any queued fling is cancelled before the new one starts.
   */
  public void startMoveSteps(int[] range)
  {
    removeMoveMessages();
    
    handler.obtainMessage(MapMoveHandler.MSG_MOVEMAP_STEP, range).sendToTarget();
  }
  
  public void removeMoveMessages()
  {
    handler.removeMessages(MapMoveHandler.MSG_MOVEMAP_STEP);
    handler.removeMessages(MapMoveHandler.MSG_MOVEMAP_STEP_TIMER);
    handler.removeMessages(MapMoveHandler.MSG_MOVEMAP_CLEAR);
  }

  public void goToCar()
  {
    removeMoveMessages();
    
    handler.obtainMessage(MapMoveHandler.MSG_MOVEMAP_TO_CAR).sendToTarget();
  }
  
  public boolean isMoving()
  {
    return moving;
  }
}
