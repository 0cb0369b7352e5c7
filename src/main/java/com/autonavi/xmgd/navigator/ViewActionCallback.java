/*
 * Carries out actions from the action layer on the map view screen, and does nothing once that
 * screen is finishing. An explicit intent has its class pushed onto the activity history stack, is
 * started, and the view screen is finished. An implicit intent of type 17 is simply started. For
 * type 18, the intent carries a point, and if that point is accepted as the journey goal, route
 * calculation starts. Start and end notifications do nothing, and toasts use the application
 * context.
 */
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

    ViewActionCallback(MapFordView fordView)
    {
        this.view = fordView;
    }

    public void doStartActivity(int type, Intent intent)
    {
        // Checked first so that nothing is launched or routed after the screen has begun to close.
        if (!this.view.isFinishing())
        {
            ComponentName component = intent.getComponent();
            // The component test comes before any type test, so an explicit intent is always
            // launched as a replacement screen, whatever type it carries.
            if (component != null)
            {
                ActivityHistoryStack.getInstance().pushAction(component.getClassName());
                this.view.startActivity(intent);
                this.view.finish();
            }
            else if (type == 17)
            {
                this.view.startActivity(intent);
            }
            else
            {
                switch (type)
                {
                case 18:
                {
                    Serializable extra = intent.getSerializableExtra("atuonavi_action_param_poi");
                    // A missing extra, or one that is not a NaviPoi, ends this case without adding
                    // a journey point.
                    if ((extra != null) && (extra instanceof NaviPoi))
                    {
                        NaviPoi destination = (NaviPoi)extra;
                        // calcRoute runs only when the route manager returns GD_ERR_OK, so a
                        // rejected goal starts no calculation.
                        if (RouteManager.getInstance().addJourneyPoint(GJourneyPointType.GJOURNEY_GOAL, destination)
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

    public void onOperaEnd(int type, int value)
    {
    }

    public void onOperaStart(int type)
    {
    }

    public void showToast(int resId)
    {
        Tool.getTool().showToast(resId, this.view.getApplicationContext());
    }
}
