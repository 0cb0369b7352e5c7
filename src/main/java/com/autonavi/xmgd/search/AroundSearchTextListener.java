/*
 * Submits the around-search keyword on click. The text is stripped of newlines and passed through
 * Tool.filterText, then written back to the field before the state is saved and results are
 * opened.
 */
package com.autonavi.xmgd.search;

import android.view.View;

import com.autonavi.xmgd.utility.Tool;

class AroundSearchTextListener implements View.OnClickListener {
	private AroundSearch search;

	AroundSearchTextListener(AroundSearch search) {
		this.search = search;
	}

	public void onClick(View view) {
		search.mKeyWord = search.edit.getText().toString().replaceAll(
				"\n", "");
		search.mKeyWord = Tool.filterText(search.mKeyWord);
		search.edit.setText(search.mKeyWord);
		search.saveState();
		search.goToResult();
	}
}
