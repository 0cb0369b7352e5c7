package com.autonavi.xmgd.citydata;

class DataUpdateService$4
  implements DataUpdateer.OnFileUpdateListener
{
  final DataUpdateService this$0;

  DataUpdateService$4(DataUpdateService service)
  {
    this.this$0 = service;
  }

  public void onDataUpdateFaild(int id)
  {
    // An update failure is reported as message 4, the same message as download errors, with the
    // fixed code 10025.
    this.this$0.mMainHandler.obtainMessage(4, id, 10025).sendToTarget();
  }

  public void onDataUpdated(int id)
  {
    this.this$0.mMainHandler.obtainMessage(3, id, 0).sendToTarget();
  }
}
