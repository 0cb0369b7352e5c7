package com.autonavi.xmgd.citydata;

/**
 * Forwards each download callback to mMainHandler as a message, with the callback's id as the
 * first argument.
 */
class DataUpdateService$1
  implements DownloadInterface
{
  final DataUpdateService this$0;

  DataUpdateService$1(DataUpdateService service)
  {
    this.this$0 = service;
  }

  public void onCompletion(int id, int code)
  {
    this.this$0.mMainHandler.obtainMessage(13, id, code).sendToTarget();
  }

  public void onError(int id, int code)
  {
    // Download error codes are offset by 10000, so message 4 shares its range with codes such as
    // 10025. A code of 5 arrives as 10005.
    this.this$0.mMainHandler.obtainMessage(4, id, 10000 + code).sendToTarget();
  }

  public void onPrepared(int id, int code)
  {
    this.this$0.mMainHandler.obtainMessage(1, id, 10000 + code).sendToTarget();
  }

  public void onProgressUpdate(int id, int progress)
  {
    this.this$0.mMainHandler.obtainMessage(2, id, progress).sendToTarget();
  }

  public void onStarted(int id)
  {
    this.this$0.mMainHandler.obtainMessage(8, id, 0).sendToTarget();
  }

  public void onStopped(int id)
  {
    this.this$0.mMainHandler.obtainMessage(9, id, 0).sendToTarget();
  }
}
