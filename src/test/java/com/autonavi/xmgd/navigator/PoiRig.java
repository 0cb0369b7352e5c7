package com.autonavi.xmgd.navigator;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.service.NaviService;
import com.autonavi.xmgd.service.control.NaviBinder;
import com.autonavi.xmgd.utility.CustomDialog;

import java.io.File;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * What the POI, personal and settings tests share: a data folder and the engine started the way
 * the app's NaviBinder does, and driving the app's own dialogs.
 */
final class PoiRig {
	final Application app = RuntimeEnvironment.getApplication();
	private final NaviBinder binder;

	PoiRig(File navidata) {
		NaviApplication.NAVIDATA = navidata.getPath() + "/";
		// the service the app binds at start: it sets the tool's context and hands out the binder
		NaviService service = Robolectric.buildService(NaviService.class).create().get();
		binder = (NaviBinder) service.onBind(new Intent(app, NaviService.class));
		binder.initEngine();
	}

	/** Ends what the app started, so the next test of the class starts the engine afresh. */
	void release() {
		binder.release();
	}

	static void settle() {
		for (int i = 0; i < 40; i++) {
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	static void waitFor(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 200 && !done.call(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
	}

	/** The dialog the page showed last. */
	static CustomDialog latestDialog() {
		settle();
		return (CustomDialog) ShadowDialog.getLatestDialog();
	}

	/** Lays a list out on a 480x800 screen so that its rows exist. */
	static void layout(View list) {
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
		list.layout(0, 0, 480, list.getMeasuredHeight());
	}

	/** Taps a row of a list dialog. */
	static void pick(CustomDialog dialog, int row) {
		ListView list = (ListView) dialog.findViewById(R.id.listview_object);
		layout(list);
		list.performItemClick(list.getChildAt(row), row, row);
	}

	static void sure(CustomDialog dialog) {
		dialog.findViewById(R.id.btn_sure).performClick();
		settle();
	}
}
