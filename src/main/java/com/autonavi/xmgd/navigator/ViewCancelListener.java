/*
 * When the dialog is cancelled, clears the pending external action. If a search loader exists, it
 * also removes the view screen as a listener of that loader and clears the result list's loader
 * handler, so neither stays linked to the loader.
 */
package com.autonavi.xmgd.navigator;

import android.content.DialogInterface;

import com.autonavi.xmgd.application.NaviApplication;

class ViewCancelListener
        implements DialogInterface.OnCancelListener
{
    private MapFordView view;

    ViewCancelListener(MapFordView mapFordView)
    {
        this.view = mapFordView;
    }

    public void onCancel(DialogInterface dialog)
    {
        NaviApplication.setExternalAction(null);
        if (this.view.searchLoader != null)
        {
            this.view.searchLoader.removeListener(this.view);
            this.view.resultList.setDataLoaderHandler(null);
        }
    }
}
