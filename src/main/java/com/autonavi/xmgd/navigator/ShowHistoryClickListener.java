/*
 * Shows resultList and hides historyList. INVISIBLE rather than GONE keeps the hidden list's
 * layout space, so the two lists do not shift the screen when swapped.
 */
package com.autonavi.xmgd.navigator;

import android.view.View;

import com.autonavi.xmgd.utility.Tool;

class ShowHistoryClickListener implements View.OnClickListener
{
    private SetUserPoi poi;

    ShowHistoryClickListener(SetUserPoi poi)
    {
        this.poi = poi;
    }

    @Override
    public void onClick(View v)
    {
        poi.resultList.setVisibility(View.VISIBLE);
        poi.historyList.setVisibility(View.INVISIBLE);
        if (Tool.LOG)
        {
            Tool.LOG_D("autonavi.chz", "\tmHistorySearchResult.setVisibility(View.VISIBLE);");
        }
    }
}
