package com.autonavi.xmgd.citydata;

import com.autonavi.xmgd.utility.ADialogListener;

class DataUpdateService$2 extends ADialogListener
{
  final DataUpdateService this$0;

  DataUpdateService$2(DataUpdateService service)
  {
    super();
    this.this$0 = service;
  }

  public void onMidBtnClicked()
  {
    super.onMidBtnClicked();
    if (this.this$0.unzipDialog != null)
      this.this$0.unzipDialog.dismiss();
    // The middle button dismisses the unzip dialog and then restarts navigation with the
    // application context.
    GlobalCity.restartNavigation(this.this$0.getApplicationContext());
  }
}
