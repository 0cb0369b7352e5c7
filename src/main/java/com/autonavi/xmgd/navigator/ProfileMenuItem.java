/*
 * Holds one profile list row; listeners read enabled to decide whether a click does anything.
 */
package com.autonavi.xmgd.navigator;

class ProfileMenuItem {
	public String title;// 标题
	public String summary;// 内容
	public boolean enabled;// 可用否

	ProfileMenuItem(ProfileActivity activity) {
	}
}
