/*
 * Base for one settings row. Subclasses supply the options, the secondary title and the stored
 * value. getLayoutType checks the option count before the secondary title.
 */
package com.autonavi.xmgd.view;

/**
 * 系统设置列表中的一项。行的布局类型由子项的选项决定：
 * 三个选项为1（三段选择），两个选项为4（两段选择），有副标题为3，否则为0（普通行）。
 */
public abstract class GDSystemConfigMenuItem {
	private String title;
	private int tag;

	public GDSystemConfigMenuItem(String title) {
		this.title = title;
	}

	public abstract void onItemClick();

	public abstract String getSecondTitle();

	public abstract String[] getTitleArray();

	public abstract int getItemValue();

	public abstract void setItemValue(int value);

	public String getTitle() {
		return title;
	}

	public boolean isEnabled() {
		return true;
	}

	public int getTag() {
		return tag;
	}

	public int getLayoutType() {
		String[] options = getTitleArray();
		// An item that has both options and a secondary title gets 1 or 4; the secondary title is
		// then never consulted.
		if (options != null && options.length == 3) {
			return 1;
		}
		if (options != null && options.length == 2) {
			return 4;
		}
		String secondTitle = getSecondTitle();
		if (secondTitle != null && secondTitle.length() > 0) {
			return 3;
		}
		// A null or empty options array together with an empty secondary title falls through to 0.
		return 0;
	}
}
