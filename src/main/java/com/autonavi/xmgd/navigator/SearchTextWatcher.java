/*
 * Keeps the search button in step with the input: an empty field disables the button and greys its
 * text, while any other text enables it and applies the enabled colour.
 */
package com.autonavi.xmgd.navigator;

import android.text.Editable;
import android.text.TextWatcher;

class SearchTextWatcher implements TextWatcher
{
    private SetUserPoi poi;

    SearchTextWatcher(SetUserPoi poi)
    {
        this.poi = poi;
    }

    @Override
    public void afterTextChanged(Editable s)
    {
        // A null Editable goes to the enable branch, because only a non-null empty text disables
        // the button.
        if (null != s && 0 == s.length())
        {
            poi.searchButton.setEnabled(false);
            poi.searchButton.setTextColor(poi.getResources()
                    .getColor(R.color.search_btn_text_color_disable));
        }
        else
        {
            poi.searchButton.setEnabled(true);
            poi.searchButton.setTextColor(poi.getResources()
                    .getColor(R.color.search_btn_text_color_enable));
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
        // When a change inserts no characters, as a deletion does, the hint colour is reapplied.
        if (count == 0)
        {
            poi.searchInput.setHintTextColor(poi.getResources().getColor(R.color.hint_text));
        }
    }

}
