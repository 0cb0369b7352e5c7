/*
 * Watches the SearchActivity input text. An empty text disables the search button and gives it one
 * colour, and any other text enables it with another. A change that inserts no characters resets
 * the hint colour of the input.
 */
package com.autonavi.xmgd.search;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 搜索输入框监听器
 */
class SearchTextWatcher implements TextWatcher {
    private SearchActivity activity;
    
    SearchTextWatcher(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // A null Editable falls into the enable branch, since only non-null empty text disables
        // the button.
        if (s != null && s.length() == 0) {
            activity.searchButton.setEnabled(false);
            activity.searchButton.setTextColor(activity.getResources().getColor(
                    2131296507));
        } else {
            activity.searchButton.setEnabled(true);
            activity.searchButton.setTextColor(activity.getResources().getColor(
                    2131296469));
        }

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (count == 0) {
            activity.searchInput.setHintTextColor(activity.getResources().getColor(
                    2131296526));
        }
    }
}
