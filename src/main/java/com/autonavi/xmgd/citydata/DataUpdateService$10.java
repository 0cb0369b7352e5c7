package com.autonavi.xmgd.citydata;

import com.autonavi.xmgd.utility.ADialogListener;

import java.util.List;

class DataUpdateService$10 extends ADialogListener
{
  final DataUpdateService this$0;

  DataUpdateService$10(DataUpdateService service)
  {
    super();
    this.this$0 = service;
  }

  public void onCancelClicked()
  {
    if (this.this$0.forceBaseAddDialog != null)
      this.this$0.forceBaseAddDialog.dismiss();
    this.this$0.exitNavigation();
  }

  public void onSureClicked(List<String> list)
  {
    if (this.this$0.forceBaseAddDialog != null)
      this.this$0.forceBaseAddDialog.dismiss();
    this.this$0.exitNavigation();
    // Navigation is exited before the forced base-data update starts. Both buttons exit
    // navigation, but only the sure button starts the update.
    this.this$0.forceUpdateBaseAddData();
  }
}
