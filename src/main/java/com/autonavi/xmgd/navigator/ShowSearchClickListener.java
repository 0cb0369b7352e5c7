/*
 * Hides historyList and shows resultList, reaching the same end state as ShowHistoryClickListener;
 * INVISIBLE keeps the hidden list's layout space.
 */
package com.autonavi.xmgd.navigator;

import android.view.View;

import com.autonavi.xmgd.utility.Tool;

class ShowSearchClickListener implements View.OnClickListener
{
    private SetUserPoi poi;

    ShowSearchClickListener(SetUserPoi poi)
    {
        this.poi = poi;
    }

    @Override
    public void onClick(View v)
    {
        poi.historyList.setVisibility(View.INVISIBLE);
        poi.resultList.setVisibility(View.VISIBLE);
        if (Tool.LOG)
        {
            Tool.LOG_D("autonavi.chz", "\t\tactv.setOnClickListener(new View.OnClickListener()");
        }
    }
}
