/*
 * Hides the owner Dsp's tip layout and writes dsp_tip as true through cache_autonavi's editor,
 * committing synchronously so the tip stays hidden later.
 */
package com.autonavi.xmgd.navigator;

import android.view.View;

import com.autonavi.xmgd.application.NaviApplication;

class HideTipClickListener implements View.OnClickListener {
	private Dsp owner;

	HideTipClickListener(Dsp owner) {
		this.owner = owner;
	}

	public void onClick(View v) {
		owner.tipLayout.setVisibility(View.GONE);
		NaviApplication.cache_autonavi.edit()
				.putBoolean("dsp_tip", true).commit();
	}
}
