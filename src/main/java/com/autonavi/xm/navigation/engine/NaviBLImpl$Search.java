package com.autonavi.xm.navigation.engine;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.autonavi.xm.navigation.engine.dto.GCoord;
import com.autonavi.xm.navigation.engine.dto.GGetPoiInput;
import com.autonavi.xm.navigation.engine.dto.GPoi;
import com.autonavi.xm.navigation.engine.dto.GPoiResult;
import com.autonavi.xm.navigation.engine.dto.GSearchCondition;
import com.autonavi.xm.navigation.engine.enumconst.GLanguage;
import com.autonavi.xm.navigation.engine.enumconst.GSearchType;
import com.autonavi.xm.navigation.engine.enumconst.GStatus;
import com.autonavi.xm.util.Locker;
import com.autonavi.xm.util.Locker$LockType;
import com.autonavi.xm.util.Logger;
import com.autonavi.xmgd.favorite.NaviPoi;

import java.util.ArrayList;

class NaviBLImpl$Search
  implements Runnable
{
  private static final short MAX_POI_RESULT_NUM = 200;
  boolean isSearch = false;
  private boolean isStartUp;
  int listenerId;
  private Handler mHandler;
  private GLanguage mLanguage;
  NaviBLImpl$GPoiCallback mPoiCallback;
  private GSearchCondition param;
  Handler seachHandler = null;
  final NaviBLImpl naviBLImpl;
  private final int INIT_SEARCH_CONDITION;
  boolean isInitSearchConditionFinish;
  ArrayList<NaviPoi> resultList;
  
  NaviBLImpl$Search(NaviBLImpl naviBLImpl)
  {
    this.naviBLImpl = naviBLImpl;
    this.INIT_SEARCH_CONDITION = 100;
    this.isInitSearchConditionFinish = false;
    this.resultList = new ArrayList<NaviPoi>();
  }
  
  final void doSearch()
  {
    Locker locker = Locker.shareInstance();
    if (locker != null) {
      locker.lock(Locker$LockType.LOCK_CALCULATE_ROUTE, "Search Lock with CalculateRoute", new Runnable()
      {
        public void run()
        {
          NaviBLImpl$Search.this.seachHandler.post(NaviBLImpl$Search.this);
        }
      });
    }
  }
  
  private GPoi[] getGPoiResult()
  {
    GGetPoiInput input = new GGetPoiInput((short)0, (short)200);
    GPoiResult[] results = new GPoiResult[1];
    GStatus status = this.naviBLImpl.GDBL_GetPOIResult(input, results);
    Logger.LOG_D("autonavi70_hmi [PoiManager] getGPoiResult : " + status);
    GPoi[] pois = null;
    if (status == GStatus.GD_ERR_OK)
    {
      if (results[0].pPOI == null) {
        Logger.LOG_D("autonavi70_hmi [PoiManager] getGPoiResult result is null ");
      } else {
        Logger.LOG_D("autonavi70_hmi [PoiManager] getGPoiResult result  size:  " + results[0].pPOI.length);
      }
      pois = results[0].pPOI;
    }
    return pois;
  }
  
  public NaviPoi GDBL_FindNearestPOI(GLanguage language, GCoord coord)
  {
    NaviPoi nearestPoi = null;
    if (!this.isSearch)
    {
      this.isSearch = true;
      GPoi[] pois = new GPoi[1];
      if (NativeNaviMid.GDMID_RequestNearestPOI(coord.x, coord.y) == GStatus.GD_ERR_OK) {
        this.naviBLImpl.GDBL_GetNearestPOI(pois);
      }
      if (pois[0] != null) {
        nearestPoi = NaviPoi.fromPoi(pois[0], language);
      }
      this.isSearch = false;
    }
    return nearestPoi;
  }
  
  public GStatus GDBL_RequestNearestPOI(final GLanguage language, final GCoord coord)
  {
    GStatus status;
    if (this.isSearch)
    {
      status = GStatus.GD_ERR_RUNNING;
    }
    else
    {
      this.isSearch = true;
      // Query on a worker thread and report the result on the main thread
      new Thread()
      {
        public void run()
        {
          GPoi[] pois = new GPoi[1];
          GStatus requestStatus = NativeNaviMid.GDMID_RequestNearestPOI(coord.x, coord.y);
          final GStatus resultStatus = requestStatus == GStatus.GD_ERR_OK
              ? NaviBLImpl$Search.this.naviBLImpl.GDBL_GetNearestPOI(pois) : requestStatus;
          final NaviPoi[] result = { pois[0] != null ? NaviPoi.fromPoi(pois[0], language) : null };
          new Handler(Looper.getMainLooper()).post(new Runnable()
          {
            public void run()
            {
              NaviBLImpl$Search.this.isSearch = false;
              NaviBLImpl$Search.this.mPoiCallback.OnRequestNearestPoiResult(resultStatus, result[0]);
            }
          });
        }
      }.start();
      status = GStatus.GD_ERR_OK;
    }
    return status;
  }
  
  public GStatus GDBL_SetCallback(NaviBLImpl$GPoiCallback mPoiCallback)
  {
    this.mPoiCallback = mPoiCallback;
    return GStatus.GD_ERR_OK;
  }
  
  public GStatus cleanUp()
  {
    if (this.isStartUp)
    {
      this.seachHandler.removeCallbacksAndMessages(null);
      this.seachHandler = null;
      this.isStartUp = false;
    }
    return GStatus.GD_ERR_OK;
  }
  
  public void run()
  {
    GStatus status = NativeNaviMid.GDMID_StartSearchPOI(this.param);
    Logger.LOG_D("[Search]GDMID_StartSearchPOI :" + status + ",keyword:" + this.param.szKeyword);
    if (status == GStatus.GD_ERR_OK)
    {
      GPoi[] pois = getGPoiResult();
      if (pois != null)
      {
        int length = pois.length;
        for (int i = 0; i < length; i++) {
          this.resultList.add(NaviPoi.fromPoi(pois[i], this.mLanguage));
        }
      }
    }
    // Few hits by name: search the same keyword again as an address
    if ((this.param.eSearchType == GSearchType.GSEARCH_TYPE_NAME) && (this.resultList.size() <= 5))
    {
      this.param.eSearchType = GSearchType.GSEARCH_TYPE_ADDRESS;
      Message message = this.mHandler.obtainMessage(100, this.param);
      this.mHandler.sendMessage(message);
      // Wait until the main thread has handled the changed condition
      do
      {
        try
        {
          Thread.sleep(5L);
        }
        catch (InterruptedException e)
        {
          e.printStackTrace();
        }
      } while (!this.isInitSearchConditionFinish);
      status = NativeNaviMid.GDMID_StartSearchPOI(this.param);
      Logger.LOG_D("[Search]GDMID_StartSearchPOI :" + status + ",keyword:" + this.param.szKeyword);
      if (status == GStatus.GD_ERR_OK)
      {
        GPoi[] pois = getGPoiResult();
        if (pois != null)
        {
          int length = pois.length;
          for (int i = 0; i < length; i++) {
            this.resultList.add(NaviPoi.fromPoi(pois[i], this.mLanguage));
          }
        }
      }
    }
    final GStatus finalStatus = status;
    this.mHandler.post(new Runnable()
    {
      public void run()
      {
        if (NaviBLImpl$Search.this.param.eSearchType == GSearchType.GSEARCH_TYPE_ADDRESS) {
          NaviBLImpl$Search.this.mPoiCallback.OnSearchResult(finalStatus, NaviBLImpl$Search.this.resultList);
        } else {
          NaviBLImpl$Search.this.mPoiCallback.OnSearchResultWithCenterPos(finalStatus, NaviBLImpl$Search.this.resultList, NaviBLImpl$Search.this.param.Center.x, NaviBLImpl$Search.this.param.Center.y);
        }
      }
    });
    this.isSearch = false;
    Locker locker = Locker.shareInstance();
    if (locker != null) {
      locker.unlock(Locker$LockType.LOCK_CALCULATE_ROUTE, this.naviBLImpl.mOnUnLocker);
    }
  }
  
  public GStatus startSearch(GSearchCondition param, GLanguage mLanguage, int listenerId)
  {
    GStatus status;
    if (this.isSearch)
    {
      Logger.LOG_E("[Search]is searching return!!");
      status = GStatus.GD_ERR_RUNNING;
    }
    else
    {
      this.mLanguage = mLanguage;
      this.resultList.clear();
      this.isInitSearchConditionFinish = false;
      this.isSearch = true;
      this.param = param;
      this.listenerId = listenerId;
      status = NativeNaviMid.GDMID_InitSearchCondition(param);
      Logger.LOG_D("[Search]GDMID_InitSearchCondition :" + status + ",keyword:" + param.szKeyword);
      if (status == GStatus.GD_ERR_OK) {
        doSearch();
      }
    }
    return status;
  }
  
  public GStatus startUp()
  {
    GStatus status;
    if (this.isStartUp)
    {
      status = GStatus.GD_ERR_OK;
    }
    else
    {
      this.isStartUp = true;
      HandlerThread thread = new HandlerThread("GDBL_Search");
      thread.start();
      Looper looper = thread.getLooper();
      this.seachHandler = new Handler(looper);
      this.mHandler = new Handler(Looper.getMainLooper())
      {
        public void handleMessage(Message message)
        {
          switch (message.what)
          {
          case 100:
            NaviBLImpl$Search.this.isInitSearchConditionFinish = true;
            break;
          default:
            break;
          }
        }
      };
      status = GStatus.GD_ERR_OK;
    }
    return status;
  }
}
