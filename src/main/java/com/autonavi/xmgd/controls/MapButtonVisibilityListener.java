/*
 * Demo listener that shows the map activity's guide button while a demo runs and makes it
 * invisible, keeping its layout space, when the demo stops; a null button is skipped.
 */
package com.autonavi.xmgd.controls;

import android.view.View;

import com.autonavi.xmgd.callback.DemoListener;

class MapButtonVisibilityListener implements DemoListener
{
  private GDMapActivity activity; 

  MapButtonVisibilityListener(GDMapActivity parent)
  {
    activity = parent;
  }
  
  @Override
  public void onDemoStart()
  {
      if(((GDMapActivity) activity).guideButton != null)
      {
     	 ((GDMapActivity) activity).guideButton.setVisibility(View.VISIBLE);
      }
  }

  @Override
  public void onDemoStop()
  {
      if(((GDMapActivity) activity).guideButton != null)
      {
     	 ((GDMapActivity) activity).guideButton.setVisibility(View.INVISIBLE);
      }
  }
}
