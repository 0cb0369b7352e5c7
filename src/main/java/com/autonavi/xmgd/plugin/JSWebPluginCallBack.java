/*
 * JS callback for web plugin pages; passes the activity and bundle straight to JSBaseCallBack.
 */
package com.autonavi.xmgd.plugin;

import android.app.Activity;
import android.os.Bundle;

/** Web插件页面的JS回调 */
class JSWebPluginCallBack extends JSBaseCallBack {
	JSWebPluginCallBack(Activity activity, Bundle bundle) {
		super(activity, bundle);
	}
}
