package com.autonavi.xmgd.logic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.autonavi.xm.navigation.engine.dto.GCoord;
import com.autonavi.xm.navigation.engine.enumconst.GJourneyPointType;
import com.autonavi.xm.navigation.engine.enumconst.GStatus;
import com.autonavi.xmgd.action.CollectToggleAction;
import com.autonavi.xmgd.action.DspEditAction;
import com.autonavi.xmgd.action.FavoriteAddAction;
import com.autonavi.xmgd.action.FavoriteSaveAction;
import com.autonavi.xmgd.action.OperaListener;
import com.autonavi.xmgd.action.PoiOperation;
import com.autonavi.xmgd.action.PoiUnion;
import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.callback.NaviSettings;
import com.autonavi.xmgd.callback.PoiManager;
import com.autonavi.xmgd.callback.RouteManager;
import com.autonavi.xmgd.callback.TmcManager;
import com.autonavi.xmgd.favorite.NaviPoi;
import com.autonavi.xmgd.favorite.PoiInfo;
import com.autonavi.xmgd.thirdparty.ThirdPartyStastics;
import com.autonavi.xmgd.utility.Tool;
import com.autonavi.xmgd.voice.TtsManager;

public class MapLogicImpl$PluginBroadCastReceiver extends BroadcastReceiver
{

	final MapLogicImpl logic;

    public MapLogicImpl$PluginBroadCastReceiver(MapLogicImpl logic)
    {
        this.logic = logic;
    }

    private void doPOIVoiceCommand(final int id, Class class1)
    {
        try
        {
            PoiOperation poiop = (PoiOperation)class1.newInstance();
            final NaviPoi centerPoi = logic.mNaviLogic.getMapCenterPoi();
            boolean isAdmincodeValid = centerPoi == null || PoiManager.getInstance().isAdminCodeValid(centerPoi.lAdminCode);
            if(centerPoi != null && isAdmincodeValid)
            {
                poiop.setListener(new OperaListener() {

                    @Override
                    public void doStartActivity(int operaId, Intent intent)
                    {
                    }

                    @Override
                    public void onOperaEnd(int operaId, int code)
                    {
                        int speechCode = code;
                        if(operaId == 8)
                            speechCode = PoiManager.getInstance().toFullWidth(centerPoi.toDspPoi(), NaviApplication.userid);
                        logic.speechCommandTransmitter(id, speechCode, null);
                    }

                    @Override
                    public void onOperaStart(int i)
                    {
                    }

                    public void shouldConfirm(int i)
                    {
                    }

                    @Override
                    public void showToast(int i)
                    {
                    }
                });
                PoiUnion pu = new PoiUnion();
                NaviPoi naviPois[] = {
                    centerPoi
                };
                pu.setPois(naviPois);
                pu.setIndex(0);
                poiop.execute(pu);
            } else
            {
                logic.speechCommandTransmitter(id, 0, null);
                if(!isAdmincodeValid)
                    Tool.getTool().showToast(0x7f0701f6, logic.mContext);
            }
        }
        catch(InstantiationException e)
        {
            e.printStackTrace();
        }
        catch(IllegalAccessException e1)
        {
            e1.printStackTrace();
        }
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        if(intent == null)
            return;
        String action = intent.getAction();
        if("com.plugin.action.exit_app".equalsIgnoreCase(action))
        {
            Intent exit = new Intent();
            exit.setPackage("com.autonavi.xmgd.navigator.tob");
            exit.setAction("com.autonavi.xmgd.navigator.Map.ACTION_EXIT_APP");
            exit.addFlags(0x10000000);
            String startActivityStr = intent.getStringExtra("start_activity");
            if(startActivityStr != null)
                exit.putExtra("start_activity", startActivityStr);
            boolean playExitVoice = intent.getBooleanExtra("play_exitvoice", true);
            exit.putExtra("play_exitvoice", playExitVoice);
            context.startActivity(exit);
        } else
        if("com.plugin.action.restart_app".equalsIgnoreCase(action))
        {
            Intent restart = new Intent();
            restart.setPackage("com.autonavi.xmgd.navigator.tob");
            restart.setAction("com.autonavi.xmgd.navigator.Map.ACTION_RESTART_APP");
            restart.addFlags(0x10000000);
            context.startActivity(restart);
        } else
        if("com.plugin.installapk.speechcommand.sendaction".equals(action))
        {
            int id = intent.getIntExtra("id", 100);
            Tool.LOG_I("autonavi70_hmi", "map reveiver id = " + id);
            logic.mSpeechCommandId = id;
            switch(id)
            {
            case 1:
                doPOIVoiceCommand(id, FavoriteSaveAction.class);
                break;

            case 3:
                doPOIVoiceCommand(id, FavoriteAddAction.class);
                break;

            case 6:
                doPOIVoiceCommand(id, CollectToggleAction.class);
                break;

            case 2:
                doPOIVoiceCommand(id, DspEditAction.class);
                break;

            case 4:
            {
                // 2 is reported when no destination is available
                int iCode = 2;
                PoiInfo destPoi = PoiManager.getInstance().getBindingsByType(NaviApplication.userid);
                if(destPoi != null)
                {
                    GStatus status = GStatus.GD_ERR_FAILED;
                    if(RouteManager.getInstance() != null)
                    {
                        RouteManager.getInstance().addJourneyPoint(GJourneyPointType.GJOURNEY_GOAL, destPoi);
                        status = RouteManager.getInstance().startRoute();
                    }
                    if(GStatus.GD_ERR_OK == status)
                        iCode = 1;
                    else
                        iCode = 0;
                }
                logic.speechCommandTransmitter(id, iCode, null);
                break;
            }

            case 7:
            {
                // 2 is reported when no destination is available
                int result = 2;
                PoiInfo curAddrPoi = PoiManager.getInstance().notifyAddressChanged(NaviApplication.userid);
                if(curAddrPoi != null)
                {
                    GStatus status = GStatus.GD_ERR_FAILED;
                    if(RouteManager.getInstance() != null)
                    {
                        RouteManager.getInstance().addJourneyPoint(GJourneyPointType.GJOURNEY_GOAL, curAddrPoi);
                        status = RouteManager.getInstance().startRoute();
                    }
                    if(GStatus.GD_ERR_OK == status)
                        result = 1;
                    else
                        result = 0;
                }
                logic.speechCommandTransmitter(id, result, null);
                break;
            }

            case 8:
            {
                int result = 0;
                int adminCode = logic.mNaviLogic.getMapCenterAdmincode();
                GStatus resultStatus = TmcManager.getInstance().prepare(adminCode);
                if(GStatus.GD_ERR_OK == resultStatus || GStatus.GD_ERR_RUNNING == resultStatus)
                    result = 1;
                logic.speechCommandTransmitter(id, result, null);
                break;
            }

            case 9:
            {
                int result = 0;
                GStatus resultStatus = TmcManager.getInstance().stop();
                if(GStatus.GD_ERR_OK != resultStatus)
                    result = 0;
                else
                    result = 1;
                logic.speechCommandTransmitter(id, result, null);
                break;
            }

            case 10:
            {
                int result = 0;
                GStatus resultStatus = logic.mNaviLogic.getMapOperator().zoomIn();
                if(GStatus.GD_ERR_OK != resultStatus)
                    result = 0;
                else
                    result = 1;
                logic.speechCommandTransmitter(id, result, null);
                break;
            }

            case 11:
            {
                int result = 0;
                GStatus resultStatus = logic.mNaviLogic.getMapOperator().zoomOut();
                if(GStatus.GD_ERR_OK != resultStatus)
                    result = 0;
                else
                    result = 1;
                logic.speechCommandTransmitter(id, result, null);
                break;
            }

            case 33:
                TtsManager.getInstance().disableTemporarily();
                logic.speechCommandTransmitter(id, 1, null);
                break;

            case 34:
                TtsManager.getInstance().restoreEnabled();
                logic.speechCommandTransmitter(id, 1, null);
                break;

            case 12:
                if(MapLayerLogicImpl.shareInstance() != null)
                    MapLayerLogicImpl.shareInstance().goNextViewMode();
                logic.speechCommandTransmitter(id, 1, null);
                break;

            case 13:
                logic.mAPSLogic.startIAPS(false, true);
                break;

            case 14:
            {
                int result = 0;
                if(NaviSettings.getInstance().setSetting(NaviSettings.MAP_VIEW_MODE, 0))
                    result = 1;
                logic.speechCommandTransmitter(id, result, null);
                break;
            }

            case 15:
            {
                int result = 0;
                if(NaviSettings.getInstance().setSetting(NaviSettings.MAP_VIEW_MODE, 1))
                    result = 1;
                logic.speechCommandTransmitter(id, result, null);
                break;
            }

            case 16:
            {
                Intent intent2 = new Intent();
                intent2.setPackage("com.autonavi.xmgd.navigator.tob");
                intent2.setAction("com.autonavi.xmgd.navigator.Map.ACTION_EXIT_APP");
                intent2.addFlags(0x10000000);
                logic.mAppContext.startActivity(intent2);
                logic.speechCommandTransmitter(id, 1, null);
                break;
            }

            case 5:
            {
                Bundle bundle;
                int lon;
                int lat;
                GStatus status;
                bundle = intent.getBundleExtra("bundle");
                lon = bundle.getInt("lon");
                lat = bundle.getInt("lat");
                GCoord coord_destPoint = new GCoord(lon, lat);
                NaviPoi destPoi2 = new NaviPoi(coord_destPoint, Tool.getSystemLanguage(logic.mAppContext));
                destPoi2.szName = bundle.getString("name");
                destPoi2.szAddr = bundle.getString("address");
                destPoi2.szTel = bundle.getString("tel");
                destPoi2.pguid = bundle.getString("pguid");
                status = GStatus.GD_ERR_FAILED;
                if(RouteManager.getInstance() != null)
                {
                    RouteManager.getInstance().addJourneyPoint(GJourneyPointType.GJOURNEY_GOAL, destPoi2);
                    status = RouteManager.getInstance().startRoute();
                }
                ThirdPartyStastics.onEvent("Set_Destination_VoiceSearch_SetDest");
                int iCode;
                if(GStatus.GD_ERR_OK != status)
                    iCode = 0;
                else
                    iCode = 1;
                logic.speechCommandTransmitter(id, iCode, null);
                break;
            }

            default:
                break;
            }
        }
    }
}
