/*
 * Floating panel on the map that names the administrative areas under the map center and opens the
 * data update screen when tapped. attach must run first, because showPanel and updatePanel do
 * nothing while the panel is null. updatePanel looks up the area codes at the map center. It hides
 * the panel for excluded, invalid or missing areas; otherwise it caches the codes and shows the
 * area names, and openDataUpdate later passes those cached codes on.
 */
package com.autonavi.xmgd.controls;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.autonavi.xm.navigation.engine.dto.GCoord;
import com.autonavi.xmgd.R;
import com.autonavi.xmgd.callback.PoiManager;
import com.autonavi.xmgd.citydata.DataUpdate;
import com.autonavi.xmgd.model.AdminCodeInfo;
import com.autonavi.xmgd.utility.Tool;
import com.autonavi.xmgd.view.FloatPanel;

import java.util.List;

class AdminAreaPanel
{
  private GDMapActivity activity;
  private FloatPanel panel;
  private View clickArea;
  private TextView nameText;
  
  /**
   * Codes from the last update whose code set differed from the cached one; null until such an
   * update happens.
   */
  private int[] adminCodes;

  AdminAreaPanel(GDMapActivity parent)
  {
    activity = parent;
  }
  
  /**
   * True only when a set is already cached and the new array has the same length and the same
   * codes in the same order; with a null cache, as on the first update, the result is false.
   */
  private boolean sameAdminCodes(int[] newCodes)
  {
    boolean ret = false;
    
    if (adminCodes != null
        && newCodes != null
        && newCodes.length == adminCodes.length)
    {
      ret = true;
      
      for (int i = 0, len = adminCodes.length; i < len; ++i)
      {
        if (adminCodes[i] != newCodes[i])
        {
          return false;
        }
      }
    }
    
    return ret;
  }

  /**
   * Before any update has cached codes, the bundle carries a null array under this key.
   */
  final void openDataUpdate()
  {
    Intent dataUpdate = new Intent(activity, DataUpdate.class);
    
    Bundle bb = new Bundle();
    bb.putIntArray("admincode", adminCodes);
    
    dataUpdate.putExtra("bundle", bb);
    activity.startActivity(dataUpdate);
  }
  
  public void showPanel()
  {
    if(panel != null)
    {
      if(!panel.isShown())
      {
        panel.show(false);
      }
      
      // The shake runs on every call, even when the panel was already showing.
      panel.shake();
    }
  }

  public void attach(RelativeLayout parent, RelativeLayout.LayoutParams mLP)
  {
    panel = new FloatPanel(activity.getApplicationContext(), R.layout.map_admin_area_panel);

    panel.hide(false);
    panel.setPopoutDirection(0);
    parent.addView(panel, mLP);

        //地图数据区域：当数据区域和无数据区域变化时，显示下载地图的单元显示
    clickArea = panel.findViewById(R.id.admin_area_click_area);
    nameText = (TextView)panel.findViewById(R.id.admin_name);

    panel.findViewById(R.id.admin_area_click_area).setOnClickListener(new AdminAreaClickListener(this));

    clickArea.setBackgroundDrawable(activity.getResources().getDrawable(
          R.drawable.favorite_poppanel));
    
    panel.hide(false);
  }
  
  public void updatePanel()
  {
    if (panel != null && nameText != null
        && activity.naviLogic != null
        && PoiManager.getInstance() != null)
    {
        final GCoord center = activity.naviLogic.getMapCenterCoord();
        
        if(center == null)
        {
          panel.hide(true);
        }
        else
        {
          List<AdminCodeInfo> adminCodeInfoList = PoiManager.getInstance()
              .getAdminCodes(center);
          // With an empty or null list the code stays 0, and 0 then goes through the exclusion and
          // validity checks like any other code.
          int adminCode = 0;
          if (adminCodeInfoList != null && adminCodeInfoList.size() > 0)
          {
            adminCode = adminCodeInfoList.get(0).nAdCode;
          }
          
          // Only the first code decides whether the panel is hidden, even when several areas are
          // returned.
          if (PoiManager.getInstance().isExcludedAdminCode(adminCode))
          {
            panel.hide(true);
          }
          else if (!PoiManager.getInstance().isValidAdcode(adminCode))
          {
            panel.hide(true);
            
            Tool.getTool().showToast(R.string.map_show_nodata,
                                    activity.getApplicationContext());
          }
          else
          {
            // Names are joined with commas and the trailing comma is cut off, so names A and B
            // give "A,B" and a two-element code array.
            String adminName = "";
            int size = adminCodeInfoList.size();
            int[] neoAdminCodes = new int[size];
            if (size == 1)
            {
              adminName = adminCodeInfoList.get(0).adminName;
              
              neoAdminCodes[0] = adminCodeInfoList.get(0).nAdCode;
            }
            else if (size > 1)
            {
              for (int i = 0; i < size; i++)
              {
                AdminCodeInfo adminCodeInfo = adminCodeInfoList.get(i);
                adminName += adminCodeInfo.adminName;
                adminName += ",";
                
                neoAdminCodes[i] = adminCodeInfo.nAdCode;
              }
              adminName = adminName.substring(0, adminName.length()
                  - ",".length());
            }

            // Unchanged codes only re-show and shake the panel and leave its text as it was.
            if (sameAdminCodes(neoAdminCodes))
            {
              showPanel();
            }
            else
            {
              // The codes are cached before the name check, so a set with an empty name still
              // counts as seen on the next update.
              adminCodes = neoAdminCodes;

              
              Tool.LOG_D("autonavi70_hmi.dev", "[updateFloatPanel] adminiCode:"
                  + adminCode + ",name:" + adminName);

              if (adminName != null && adminName.length() >= 1)
              {
                TextView name = (TextView) activity
                    .findViewById(R.id.admin_last_update);

                Spanned text;
                
                // A single area fills one placeholder; several areas fill the multi string with
                // the joined names and their count, both wrapped in red font tags.
                if (size == 1)
                {
                  text = Html.fromHtml(activity.getString(
                      R.string.map_admin_name,
                      "<font color='red'>" + adminName + "</font>"));
                }
                else
                {
                  text = Html.fromHtml(activity.getString(
                      R.string.map_admin_name_multy, "<font color='red'>" + adminName
                          + "</font>", "<font color='red'>" + size
                          + "</font>"));
                }
                
                if (text != null)
                {
                  nameText.setText(text);
                }

                name.setVisibility(View.GONE);
                panel.show(true);
              }
              else
              {
                panel.hide(true);
              }
            }
          }
        }
    }
  }
}
