/*
 * Callback that receives the group position of a selected list entry.
 */
package com.autonavi.xmgd.controls;

public interface OnIndexSelectedListener {
	public void	onIndexSelected(int groupPosition);	
}
