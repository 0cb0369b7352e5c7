package com.autonavi.xmgd.citydata;

import com.autonavi.xmgd.utility.ADialogListener;

import java.util.List;

class DataUpdateService$11 extends ADialogListener
{
  final DataUpdateService this$0;

  DataUpdateService$11(DataUpdateService service)
  {
    super();
    this.this$0 = service;
  }

  public void onCancelClicked()
  {
    if (this.this$0.nomatchDialog != null)
      this.this$0.nomatchDialog.dismiss();
    this.this$0.exitNavigation();
  }

  public void onSureClicked(List<String> list)
  {
    if (this.this$0.nomatchDialog != null)
      this.this$0.nomatchDialog.dismiss();
    // Unlike cancel, the sure button leaves navigation running and only starts the forced update.
    this.this$0.forceUpdateNoMatch();
  }
}
