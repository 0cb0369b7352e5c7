package com.autonavi.xmgd.user;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.config.ServerUrls;
import com.autonavi.xmgd.logic.MapLogicImpl;
import com.autonavi.xmgd.navigator.Start;
import com.autonavi.xmgd.server.DrivingRecordEndpoints;
import com.autonavi.xmgd.server.MileageEndpoint;
import com.autonavi.xmgd.server.StandInServer;
import com.autonavi.xmgd.server.SyncEndpoints;
import com.autonavi.xmgd.server.UserEndpoints;
import com.autonavi.xmgd.service.control.NaviBinder;
import com.autonavi.xmgd.utility.Tool;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.RuntimeEnvironment;

/**
 * What the account, sync, driving-record and mileage tests share: a data folder, the engine started
 * the way the app's NaviBinder does, and the stand-in server with this part's endpoints named in the
 * app's URL file.
 */
public final class AccountRig {
	public final Application app = RuntimeEnvironment.getApplication();
	public final StandInServer server;
	public final UserEndpoints users;
	public final SyncEndpoints sync;
	public final DrivingRecordEndpoints records;
	public final MileageEndpoint mileage;
	private final NaviBinder binder;

	public AccountRig(File navidata) throws Exception {
		NaviApplication.NAVIDATA = navidata.getPath() + "/";
		Start.Phone.connectWifi();
		Tool.getTool().setApplicationContext(app); // as the launcher screen (Warn) does
		binder = new NaviBinder(app);
		binder.initEngine();
		server = StandInServer.start();
		users = UserEndpoints.register(server);
		sync = SyncEndpoints.register(server);
		records = DrivingRecordEndpoints.register(server);
		mileage = MileageEndpoint.register(server);
		server.writeUrlFile();
		ServerUrls.initUrls();
	}

	public void stop() {
		if (MapLogicImpl.shareInstance() != null) {
			MapLogicImpl.shareInstance().finish(app);
		}
		server.stop();
		binder.release();
	}

	public static void waitFor(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 200 && !done.call(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Records what GDAccountLogic reports: {what, arg1, arg2}. */
	public static final class Replies extends Handler {
		public final List<int[]> got = new ArrayList<int[]>();

		public Replies() {
			super(Looper.getMainLooper());
		}

		@Override
		public void handleMessage(Message msg) {
			got.add(new int[] { msg.what, msg.arg1, msg.arg2 });
		}

		/** Waits for the reply to a request kind and returns its response code. */
		public int await(int kind) throws Exception {
			waitFor(() -> find(kind) != null);
			int[] r = find(kind);
			got.remove(r);
			return r == null ? -1 : r[2];
		}

		private int[] find(int kind) {
			for (int[] r : got) {
				if (r[1] == kind) {
					return r;
				}
			}
			return null;
		}
	}
}
