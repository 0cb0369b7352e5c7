/*
 * Click listener that sends every click to its panel's openDataUpdate, which opens the data update
 * screen.
 */
package com.autonavi.xmgd.controls;

import android.view.View;

class AdminAreaClickListener implements View.OnClickListener
{
  private AdminAreaPanel panel;
  
  AdminAreaClickListener(AdminAreaPanel parent)
  {
    panel = parent;
  }
  
  public void onClick(View v)
  {
    panel.openDataUpdate();
  }
}
