/*
 * Executes the queued map work for MapMoveController. A fling arrives as a two-element vector and
 * is replayed as drag moves 30 ms apart, each smaller than the last, while every step tick pushes
 * the controller's center checks further out. The check messages then update the activity: one
 * runs the map view end task, and the other inspects the center POI and then shows a toast,
 * refreshes the bottom panel or fills the tip.
 */
package com.autonavi.xmgd.controls;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.autonavi.xm.navigation.engine.dto.GCoord;
import com.autonavi.xm.navigation.engine.dto.GFCoord;
import com.autonavi.xm.navigation.engine.enumconst.GMoveMapOp;
import com.autonavi.xmgd.R;
import com.autonavi.xmgd.callback.PoiManager;
import com.autonavi.xmgd.favorite.NaviPoi;
import com.autonavi.xmgd.utility.Tool;

/**
 * Runs map stepping and post-move checks on the looper given by MapMoveController. Every case is
 * skipped where the screen's map is not movable.
 */
class MapMoveHandler extends Handler
{
  private MapMoveController controller;
  
  public static final int MSG_MOVEMAP_STEP = 1;
  static final int MSG_MOVEMAP_STEP_TIMER = 2;
  static final int MSG_MOVEMAP_CLEAR = 3;
  static final int MSG_MOVEMAP_TO_CAR = 4;

  private static final int MSG_MOVEMAP_TO_COORD_TIMER = 16;
  private static final int MSG_MOVEMAP_HIDE_FAVPOPLAYER = 17;
  private static final int MSG_MOVEMAP_BEGIN_MOVE = 18;
  private static final int MSG_MOVEMAP_END_MOVE = 19;

  private static final int MSG_PEND_UPDATE = 20;
  private static final int MSG_PEND_CHECK = 21;
  private static final int MSG_TIMER_CHECK = 22;
  
  MapMoveHandler(MapMoveController controller, Looper looper)
  {
    super(looper);
    
    this.controller = controller;
  }
  
  private void clearQueue()
  {
    removeCallbacksAndMessages(null);
  }
  
  private void handleMoveSteps(int[] params)
  {
    stepMap(params);
  }
  
  private void stepMap(int[] params)
  {
    if (params != null && params.length >= 2)
    {
      int dx = params[0];
      int dy = params[1];
      
      if (controller.activity.isMapMovable())
      {
        int diffx, diffy;
        int stepX, stepY;
        
        // A two-element array is a new fling: the directions become the signs of the vector, and
        // the step sizes are scaled so the vector shrinks by 500 per tick along its length. Longer
        // arrays carry the state saved by the previous tick.
        if (params.length <= 2)
        {
          // Removing the step timer stops an older fling before this one starts.
          removeMessages(MSG_MOVEMAP_STEP_TIMER);
          
          if (dx != 0)
          {
            diffx = dx > 0 ? 1 : -1;
          }
          else
          {
            diffx = 0;
          }
          
          if (dy != 0)
          {
            diffy = dy > 0 ? 1 : -1;
          }
          else
          {
            diffy = 0;
          }

          dx = Math.abs(dx);
          dy = Math.abs(dy);
          
          // Worked example: {2000, 0} gives vlen 2000, fac 0.25, stepX 500 and stepY 0; the long
          // casts keep the squares from overflowing int.
          double vlen = (double)Math.sqrt((long)dx * dx + (long)dy * dy);
          
          double fac = 500 / vlen;
          stepX = (int)(dx * fac);
          stepY = (int)(fac * dy);
        }
        else
        {
          diffx = params[2];
          diffy = params[3];
          stepX = params[4];
          stepY = params[5];
        }

        // A zero vector moves nothing and sends message 13 at once.
        if (dx == 0 && dy == 0)
        {
          final Message endMsg = obtainMessage(13);
          endMsg.sendToTarget();
        }
        else
        {
          // Each tick moves one hundredth of the remaining distance, opposite to the vector's
          // sign, so {2000, 0} moves 20, 15, 10 and then 5 units over four ticks before ending.
          int moveX = diffx * dx / 100;
          int moveY = diffy * dy / 100;

          // 移动地图
          controller.activity.naviLogic.moveMap(-moveX, -moveY,
              GMoveMapOp.MOVEMAP_OP_DRAG);

          // Remaining distances are clamped at 0; once both reach 0 the fling ends instead of
          // scheduling another step.
          int nextX = dx - stepX;
          if (nextX <= 0)
          {
            nextX = 0;
          }

          int nextY = dy - stepY;
          if (nextY <= 0)
          {
            nextY = 0;
          }
          
          if (nextX <= 0 && nextY <= 0)
          {
            final Message endMsg = obtainMessage(13);
            endMsg.sendToTarget();
          }
          else
          {
            Message stepMessage = obtainMessage(MapMoveHandler.MSG_MOVEMAP_STEP_TIMER, 0, 0, 
                new int[] { nextX, nextY, diffx, diffy, stepX, stepY });

            sendMessageDelayed(stepMessage, 30);
          }
        }
      }
    }
  }
  
  @Override
  public void dispatchMessage(Message msg)
  {
    // The superclass runs first, so posted Runnables execute regardless of the movable check
    // below.
    super.dispatchMessage(msg);
    
    if (controller.activity.isMapMovable())
    {
      switch (msg.what)
      {
      case MSG_MOVEMAP_STEP:
        handleMoveSteps((int[]) msg.obj);
        break;
        
      // Each step tick also moves the controller's center checks 500 ms ahead, so they run only
      // after the fling settles.
      case MapMoveHandler.MSG_MOVEMAP_STEP_TIMER:
        stepMap((int[]) msg.obj);
        // 移动地图的更新事件
        controller.activity.autoLocateHelper.setDelayedUpdate(true);
        break;
        
      case MapMoveHandler.MSG_MOVEMAP_CLEAR:
        clearQueue();
        break;
        
      // The car view is restored and the end task runs right away, without waiting for the check
      // delay.
      case MSG_MOVEMAP_TO_CAR:
        controller.activity.naviLogic.goCar();
        new MapViewEndTask(controller.activity).run();
        break;

      // Moves the map by the gap between the target screen point and the center's screen position,
      // then repeats every 50 ms. The loop stops once a clear removes the message, or when the map
      // is not movable at dispatch, since no repeat is sent then.
      case MapMoveHandler.MSG_MOVEMAP_TO_COORD_TIMER:
        final int targetX = controller.targetCoord.x;
        final int targetY = controller.targetCoord.y;

        final GCoord centerCoord = controller.activity.naviLogic.getMapCenterCoord();
        final GFCoord screenCoord = controller.activity.naviLogic.geoToScreenCoord(centerCoord);
        
        controller.activity.naviLogic.moveMap(targetX - (int) screenCoord.x, targetY
            - (int) screenCoord.y, GMoveMapOp.MOVEMAP_OP_CLICK);
        
        sendEmptyMessageDelayed(MSG_MOVEMAP_TO_COORD_TIMER, 50);
        break;

      case MSG_MOVEMAP_HIDE_FAVPOPLAYER:
        final String name = (String) msg.obj;
        if (name != null)
        {
        }
        break;
        
      case MSG_MOVEMAP_BEGIN_MOVE:
          //开始移动
          controller.moving = true;
          break;

      case MSG_MOVEMAP_END_MOVE:
          //结束移动
          controller.moving = false;
          break;
          
      case MSG_PEND_UPDATE:
        controller.activity.onAutoRequestStart();
        break;

      case MSG_PEND_CHECK:
        new MapViewEndTask(controller.activity).run();
        break;
      // A center out of bounds gets a no-data toast, and a center without map data only refreshes
      // the bottom panel. The tip is filled only when the center admin code is valid and the
      // center coordinate has data.
      case MSG_TIMER_CHECK:
        final NaviPoi poi = controller.activity.naviLogic.getMapCenterPoi();
        if (poi != null)
        {
          if(controller.activity.isOutOfBounds(poi.Coord))
          {
            Tool.getTool().showToast(R.string.map_show_nodata, controller.activity.getApplicationContext());
          }
          else if(!PoiManager.getInstance().hasMapData(poi.Coord))
          {
            Tool.LOG_D("autonavi70_hmi",
                "updateFloatPanel for MSG_MOVEMAP_END_SHOWTIP!");
            
            controller.activity.refreshBottomPanel();
          }
          else
          {
            int admincode = controller.activity.naviLogic.getMapCenterAdmincode();
            if (PoiManager.getInstance().isValidAdcode(admincode))
            {
              GCoord mcoord = controller.activity.naviLogic.getMapCenterCoord();
              boolean isMapCenterHasData = PoiManager.getInstance().hasMapData(mcoord);
              if(Tool.LOG)
              {
                Tool.LOG_D("autonavi70_hmi", "Map center isMapCenterHasData:" + isMapCenterHasData);
              }
              if(isMapCenterHasData == true)
              {
                controller.activity.showTipAndFillName(poi);
              }
              else 
              {
                if(Tool.LOG)
                {
                  Tool.LOG_D("autonavi70_hmi", "Map center has noData:" + controller.activity.naviLogic.getMapCenterAdmincode());
                }
              }
            }
          }
        }
        break;

        default:
            break;
      }
    }
  }
}
