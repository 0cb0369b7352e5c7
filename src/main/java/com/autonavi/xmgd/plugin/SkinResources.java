/*
 * Looks up colors, drawables and dimensions by resource name, trying the skin plugin first and the
 * host second. find turns the name into an id and returns the Resources object that owns it. Each
 * getter then reads the value from that object, using the id that find wrote into a one-element
 * array.
 */
package com.autonavi.xmgd.plugin;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

/** 按名称取资源：先在皮肤插件中找，找不到再到主程序中找，都没有则抛出NotFoundException。 */
class SkinResources {
	private final Resources skinResources;
	private final String skinPackageName;
	private final Resources hostResources;
	private final String hostPackageName;

	SkinResources(Resources skinResources, String skinPackageName, Resources hostResources, String hostPackageName) {
		this.skinResources = skinResources;
		this.skinPackageName = skinPackageName;
		this.hostResources = hostResources;
		this.hostPackageName = hostPackageName;
	}

	private Resources find(String name, String type, int[] id) {
		if (name != null) {
			// The skin is skipped when either its Resources or its package name is absent.
			if (skinResources != null && skinPackageName != null) {
				id[0] = skinResources.getIdentifier(name, type, skinPackageName);
				if (id[0] != 0) {
					return skinResources;
				}
			}
			if (hostResources != null) {
				id[0] = hostResources.getIdentifier(name, type, hostPackageName);
				if (id[0] != 0) {
					return hostResources;
				}
			}
		}
		// A null name, or a name defined by neither side, throws; for example, a missing color x
		// gives the message "color/x".
		throw new Resources.NotFoundException(type + "/" + name);
	}

	int getColor(String name) {
		int[] id = new int[1];
		// Resources.getColor(int, Theme) exists only from API 23 on. Passing a null theme reads
		// the plain color value.
		return find(name, "color", id).getColor(id[0], null);
	}

	Drawable getDrawable(String name, Resources.Theme theme) {
		int[] id = new int[1];
		return find(name, "drawable", id).getDrawable(id[0], theme);
	}

	float getDimension(String name) {
		int[] id = new int[1];
		return find(name, "dimen", id).getDimension(id[0]);
	}
}
