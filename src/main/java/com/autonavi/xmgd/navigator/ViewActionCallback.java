package com.autonavi.xmgd.navigator;

import android.content.ComponentName;
import android.content.Intent;

import com.autonavi.xm.navigation.engine.enumconst.GJourneyPointType;
import com.autonavi.xm.navigation.engine.enumconst.GStatus;
import com.autonavi.xmgd.action.OperaListener;
import com.autonavi.xmgd.callback.RouteManager;
import com.autonavi.xmgd.controls.ActivityHistoryStack;
import com.autonavi.xmgd.favorite.NaviPoi;
import com.autonavi.xmgd.utility.Tool;

import java.io.Serializable;

class ViewActionCallback
        implements OperaListener
{
    private MapFordView view;

    ViewActionCallback(MapFordView paramMapFordView)
    {
        this.view = paramMapFordView;
    }

    public void doStartActivity(int paramInt, Intent paramIntent)
    {
        // Nothing happens once the view is finishing, so a closing screen starts no activity.
        if (!this.view.isFinishing())
        {
            ComponentName localComponentName = paramIntent.getComponent();
            if (localComponentName != null)
            {
                // An explicit component is pushed on the history stack, started, and this screen
                // then finishes.
                ActivityHistoryStack.getInstance().pushAction(localComponentName.getClassName());
                this.view.startActivity(paramIntent);
                this.view.finish();
            }
            else if (paramInt == 17)
            {
                this.view.startActivity(paramIntent);
            }
            else
            {
                // Only action 18 is handled here; any other implicit action is ignored.
                switch (paramInt)
                {
                case 18:
                {
                    // The key must match the sender's spelling exactly; anything that is not a
                    // NaviPoi is ignored.
                    Serializable localSerializable = paramIntent.getSerializableExtra("atuonavi_action_param_poi");
                    if ((localSerializable != null) && (localSerializable instanceof NaviPoi))
                    {
                        NaviPoi localNaviPoi = (NaviPoi)localSerializable;
                        // The route is calculated only after the goal is accepted with GD_ERR_OK.
                        if (RouteManager.getInstance().addJourneyPoint(GJourneyPointType.GJOURNEY_GOAL, localNaviPoi)
                                == GStatus.GD_ERR_OK)
                        {
                            this.view.calcRoute();
                        }
                    }
                    break;
                }
                default:
                    break;
                }
            }
        }
    }

    public void onOperaEnd(int paramInt1, int paramInt2)
    {
    }

    public void onOperaStart(int paramInt)
    {
    }

    public void showToast(int paramInt)
    {
        Tool.getTool().showToast(paramInt, this.view.getApplicationContext());
    }
}
