package com.autonavi.xmgd.citydata;

import java.util.ArrayList;

class DataUpdateService$3
  implements DataRemover.OnFileRemovedListener
{
  final DataUpdateService this$0;

  DataUpdateService$3(DataUpdateService service)
  {
    this.this$0 = service;
  }

  public void onDataRemoveFaild()
  {
    this.this$0.mMainHandler.obtainMessage(11).sendToTarget();
  }

  public void onDataRemoved(ArrayList<Integer> list)
  {
    // The removed ids travel as the message object. A failure sends message 11 with no arguments.
    this.this$0.mMainHandler.obtainMessage(6, list).sendToTarget();
  }
}
