/*
 * Closes the update screen: a middle-button click runs the base handling, then finishes the given
 * SoftUpdate activity.
 */
package com.autonavi.xmgd.update;

import com.autonavi.xmgd.utility.ADialogListener;

class FinishDialogListener extends ADialogListener {

	private SoftUpdate updateActivity;
	
	FinishDialogListener(SoftUpdate updateActivity)
	{
		super();
		this.updateActivity = updateActivity;
	}
	
	@Override
	public void onMidBtnClicked()
	{
		super.onMidBtnClicked();
		updateActivity.finish();
	}

}
