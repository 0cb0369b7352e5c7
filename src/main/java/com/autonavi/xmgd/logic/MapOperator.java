/*
 * Wraps an INaviBL engine to read the current map view and change its pitch, rotation, view mode
 * and zoom. Each change first looks up the current map view handle. When the handle is 0, the void
 * methods do nothing and the GStatus methods return GD_ERR_FAILED. zoomIn and zoomOut first run
 * the matching canZoom check, then re-read the view info before zooming.
 */
package com.autonavi.xmgd.logic;

import com.autonavi.xm.navigation.engine.INaviBL;
import com.autonavi.xm.navigation.engine.dto.GMapViewInfo;
import com.autonavi.xm.navigation.engine.enumconst.GMapViewMode;
import com.autonavi.xm.navigation.engine.enumconst.GSetMapViewLevel;
import com.autonavi.xm.navigation.engine.enumconst.GSetMapViewMode;
import com.autonavi.xm.navigation.engine.enumconst.GStatus;
import com.autonavi.xm.navigation.engine.enumconst.GZoomLevel;
import com.autonavi.xmgd.utility.Tool;

public class MapOperator
    implements IMapOperator
{

    private static final int ELEVAITON_VALUE = 10;
    private INaviBL mNaviBL;

    public MapOperator(INaviBL naviBL)
    {
        mNaviBL = naviBL;
    }

    @Override
    public void adjustMapElevation(double elevation)
    {
        // Clamps the requested change so the pitch stays between fMinPitchAngle and 90 degrees.
        // For example, with pitch 30, minimum 20 and elevation -15, the change is -min(15, 10) =
        // -10. With pitch 80 and elevation 20, it is min(20, 10) = 10.
        GMapViewInfo info = mNaviBL.getCurrentMapViewInfo();
        if(info != null)
        {
            double elevationToChange = elevation;
            // An elevation of exactly 0 takes the else branch and sends a change of 0 unless the
            // pitch is already at 90.
            if(elevation < 0.0D)
            {
                if(info.fPitchAngle <= info.fMinPitchAngle)
                    return;
                double diffElevation = 0.0D - elevation;
                double elevationCanDecrese = info.fPitchAngle - info.fMinPitchAngle;
                elevationToChange = 0.0D - Math.min(diffElevation, elevationCanDecrese);
            } else
            {
                if(info.fPitchAngle >= 90D)
                    return;
                double elevationCanIncrese = 90D - info.fPitchAngle;
                elevationToChange = Math.min(elevation, elevationCanIncrese);
            }
            // A handle of 0 is treated as no usable view, so the adjustment is skipped.
            int mapView = mNaviBL.getCurrentHMapView();
            if(mapView != 0)
                mNaviBL.GDBL_AdjustMapViewElevation(mapView, elevationToChange);
        }
    }

    @Override
    public boolean canZoomIn()
    {
        boolean result = true;
        GMapViewInfo info = mNaviBL.getCurrentMapViewInfo();
        // With no view info this reports true, so zoomIn goes on and then returns GD_ERR_FAILED
        // when it re-reads the still missing info.
        if(info == null)
            result = true;
        else
            result = canZoomIn(info.eScaleLevel);
        return result;
    }

    @Override
    public boolean canZoomIn(GZoomLevel eScaleLevel)
    {
        // Strict comparison, so a level whose zoomValue equals that of ZOOM_15_M cannot zoom in.
        return eScaleLevel.zoomValue < GZoomLevel.ZOOM_15_M.zoomValue;
    }

    @Override
    public boolean canZoomOut()
    {
        boolean result = true;
        GMapViewInfo info = mNaviBL.getCurrentMapViewInfo();
        if(info == null)
            result = true;
        else
            result = canZoomOut(info.eScaleLevel);
        return result;
    }

    @Override
    public boolean canZoomOut(GZoomLevel eScaleLevel)
    {
        // Both bounds are exclusive: ZOOM_500_KM and ZOOM_MAX themselves both report false.
        return eScaleLevel.zoomValue > GZoomLevel.ZOOM_500_KM.zoomValue && eScaleLevel.zoomValue < GZoomLevel.ZOOM_MAX.zoomValue;
    }

    @Override
    public GMapViewMode getMapViewMode()
    {
        // GMAPVIEW_MODE_NORTH is returned when the engine has no view info.
        GMapViewMode mapViewMode = GMapViewMode.GMAPVIEW_MODE_NORTH;
        GMapViewInfo info = mNaviBL.getCurrentMapViewInfo();
        if(info != null)
            mapViewMode = info.eMapMode;
        return mapViewMode;
    }

    @Override
    public void rotateMap(double angle)
    {
        int mapView = mNaviBL.getCurrentHMapView();
        if(mapView != 0)
            mNaviBL.GDBL_RotateMapView(mapView, angle);
    }

    @Override
    public GStatus setMapViewMode(GMapViewMode mapViewMode, boolean bAnimation)
    {
        GStatus status = GStatus.GD_ERR_OK;
        int mapView = mNaviBL.getCurrentHMapView();
        if(mapView == 0)
            status = GStatus.GD_ERR_FAILED;
        else
        {
            // The requested mode is passed together with GSETMAPVIEW_MODE_ANY. The engine's status
            // is logged and returned unchanged.
            status = mNaviBL.GDBL_SetMapViewMode(mapView, GSetMapViewMode.GSETMAPVIEW_MODE_ANY, mapViewMode, bAnimation);
            Tool.LOG_D("autonavi70_hmi", (new StringBuilder("[MapOperator]setMapViewMode mapViewMode:")).append(mapViewMode).append(",status:").append(status).toString());
        }
        return status;
    }

    @Override
    public GStatus zoomIn()
    {
        GStatus status;
        // The range check runs before the view info and handle lookups, so an out-of-range level
        // is reported as GD_ERR_OUT_OF_RANGE even when no view exists.
        if(!canZoomIn())
        {
            status = GStatus.GD_ERR_OUT_OF_RANGE;
        } else
        {
            GMapViewInfo info = mNaviBL.getCurrentMapViewInfo();
            if(info == null)
            {
                status = GStatus.GD_ERR_FAILED;
            } else
            {
                int mapView = mNaviBL.getCurrentHMapView();
                if(mapView == 0)
                    status = GStatus.GD_ERR_FAILED;
                else
                    status = mNaviBL.GDBL_ZoomMapView(mapView, GSetMapViewLevel.GSETMAPVIEW_LEVEL_IN, GZoomLevel.ZOOM_1_KM);
            }
        }
        return status;
    }

    @Override
    public GStatus zoomOut()
    {
        GStatus status;
        if(!canZoomOut())
        {
            status = GStatus.GD_ERR_OUT_OF_RANGE;
        } else
        {
            GMapViewInfo info = mNaviBL.getCurrentMapViewInfo();
            // Logs the pitch and mode before zooming. It logs only when info exists, because the
            // fields would otherwise be read from null.
            if(info != null)
                Tool.LOG_D("autonavi70_hmi", (new StringBuilder("[MapOperator] zoomOut ,fPitchAngle:")).append(info.fPitchAngle).append(",fMinPitchAngle:").append(info.fMinPitchAngle).append(",info.eMapMode:").append(info.eMapMode).toString());
            if(info == null)
            {
                status = GStatus.GD_ERR_FAILED;
            } else
            {
                int mapView = mNaviBL.getCurrentHMapView();
                // As in zoomIn, the engine call passes ZOOM_1_KM with the direction flag, and its
                // status is the result.
                if(mapView == 0)
                    status = GStatus.GD_ERR_FAILED;
                else
                    status = mNaviBL.GDBL_ZoomMapView(mapView, GSetMapViewLevel.GSETMAPVIEW_LEVEL_OUT, GZoomLevel.ZOOM_1_KM);
            }
        }
        return status;
    }
}
