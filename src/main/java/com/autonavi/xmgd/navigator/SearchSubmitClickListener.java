/*
 * Runs a search from the typed text. Newlines are stripped and the text is filtered, then written
 * back into the field. Non-empty text is saved to history list 0 and searched; empty text only
 * shows a hint toast.
 */
package com.autonavi.xmgd.navigator;

import android.view.View;

import com.autonavi.xmgd.thirdparty.ThirdPartyStastics;
import com.autonavi.xmgd.utility.Tool;

class SearchSubmitClickListener implements View.OnClickListener
{
    private SetUserPoi poi;

    SearchSubmitClickListener(SetUserPoi poi)
    {
        this.poi = poi;
    }

    @Override
    public void onClick(View v)
    {
        // Example: "park\nroad" becomes "parkroad" before filtering.
        String temp = poi.searchInput.getText().toString().replaceAll("\n", "");

        temp = Tool.filterText(temp);
        poi.searchInput.setText(temp);

        if (null != temp && temp.length() > 0)
        {
            poi.keyword = temp;
            poi.historyManager.addEntry(poi.keyword, 0);
            // 搜索按钮
            ThirdPartyStastics.onEvent("Navi_Enter_Search");

            poi.startSearchResult();
        }
        else
        {
            Tool.getTool().showToast(R.string.option_search_input_hint, poi.getApplicationContext());
        }
    }
}
