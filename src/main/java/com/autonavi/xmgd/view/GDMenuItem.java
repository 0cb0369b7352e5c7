/*
 * Holds a menu item's title, as text or as a resource id that defaults to 0, plus a drawable name.
 * The icon is looked up by that name on every call, through the application context from Tool.
 * getDrawable builds on getIconId, so both return nothing when no name is set or no context
 * exists.
 */
package com.autonavi.xmgd.view;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.autonavi.xmgd.utility.Tool;

/**
 * 菜单项：标题（文本或字符串资源）、按名称查找的图标、点击动作。
 */
public abstract class GDMenuItem {
	private String title;
	private int titleId;
	private String drawableName;

	public GDMenuItem() {
	}

	public GDMenuItem(String title) {
		this.title = title;
	}

	public abstract void onItemClick();

	public String getTitle() {
		return title;
	}

	public int getTitleId() {
		return titleId;
	}

	public void setTitleId(int titleId) {
		this.titleId = titleId;
	}

	public void setDrawableName(String name) {
		drawableName = name;
	}

	/**
	 * 按名称查找的图标资源id，没有设置或找不到时为0
	 */
	public int getIconId() {
		Context context = Tool.getTool().getApplicationContext();
		if (drawableName == null || context == null) {
			return 0;
		}
		// getIdentifier gives 0 when the package has no drawable of that name.
		return context.getResources().getIdentifier(drawableName, "drawable",
				context.getPackageName());
	}

	public Drawable getDrawable() {
		int id = getIconId();
		// Zero covers a missing name, a missing context and an unknown name alike.
		if (id == 0) {
			return null;
		}
		return Tool.getTool().getApplicationContext().getResources().getDrawable(id);
	}
}
