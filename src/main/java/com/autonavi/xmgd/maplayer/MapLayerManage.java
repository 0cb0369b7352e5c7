/*
 * Runs the map layer management screen. onCreate builds the logic object, then the title and list
 * views with their adapter, then binds MapLayerService. loadLocalLayers shows progress dialog 1
 * and sends the local layer list to the service; LayerListenerImpl removes the dialog when the
 * request ends. Row taps arrive at onIndexSelected, which adds or removes a layer through the
 * logic object. onDestroy tears things down: it finishes the logic, unregisters the callback,
 * disconnects the logic and unbinds the service.
 */
package com.autonavi.xmgd.maplayer;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.autonavi.xmgd.R;
import com.autonavi.xmgd.controls.GDActivity;
import com.autonavi.xmgd.logic.IMapLayerManageLogic;
import com.autonavi.xmgd.logic.MapLayerManageLogicImpl;
import com.autonavi.xmgd.redpoint.RedPointManager;
import com.autonavi.xmgd.utility.CustomDialog;
import com.autonavi.xmgd.view.GDTitle;

import java.util.ArrayList;

public class MapLayerManage extends GDActivity {

	LayerAdapter adapter;
	private GDTitle titleView;
	private ListView listView;
	MapLayerBinder layerService;
	IMapLayerManageLogic logic;
	LayerListenerImpl callback;
	private LayerServiceConnection serviceConnection;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// When a restart is needed, the activity ends before any logic, views or binding exist,
		// and onDestroy checks the same flag to skip their teardown.
		if (isNeedFinishAndReboot()) {
			finish();
			return;
		}

		setContentView(R.layout.map_layer_manage);

		initLogic();
		initViews();
		bindLayerService();
	}

	private void initLogic() {
		logic = MapLayerManageLogicImpl.createInstance();
		logic.onCreate(getApplication(), new LogicCallback(this));
	}

	private void bindLayerService() {
		serviceConnection = new LayerServiceConnection(this);
		Intent intent = new Intent(this, MapLayerService.class);
		bindService(intent, serviceConnection, BIND_AUTO_CREATE);
	}

	private void initViews() {
		titleView = (GDTitle) findViewById(R.id.layer_title);
		titleView.setText(R.string.mapmanager_layer);
		TextView rightView = titleView.getRightView();
		rightView.setText(R.string.set);
		rightView.setVisibility(View.VISIBLE);
		rightView.setOnClickListener(new TitleRightClickListener(this));

		listView = (ListView) findViewById(R.id.map_layer_list);
		adapter = new LayerAdapter(this, getApplicationContext());
		listView.setAdapter(adapter);
	}

	@Override
	protected void onDestroy() {
		if (isNeedFinishAndReboot()) {
			super.onDestroy();
			return;
		}

		// logic.finish runs only when the activity is really ending, while onDestory runs on every
		// destroy.
		if (isFinishing() && logic != null) {
			logic.finish(getApplicationContext());
		}
		if (logic != null) {
			logic.onDestory(getApplicationContext());
		}
		unbindAll();
		super.onDestroy();
	}

	private void unbindAll() {
		// The null check covers teardown before any binder has been assigned.
		if (layerService != null) {
			layerService.unregisterCallback(callback);
		}
		logic.disconnectService();
		if (serviceConnection != null) {
			unbindService(serviceConnection);
		}
	}

	public void loadLocalLayers() {
		showDialog(1);
		// This needs layerService to be set already, so it can run only after the service has
		// connected.
		layerService.updateLayers(logic.getLocalMapLayerList());
	}

	private CustomDialog progressDialog;

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case 1: {
			// Id 1 is a non-cancelable searching spinner with no title or buttons; any other id
			// returns null.
			progressDialog = new CustomDialog(this, 2, null);
			progressDialog.setTitleVisibility(false);
			progressDialog.setButtonVisibility(false);
			progressDialog.setProgressBarContent(getResources().getString(
					R.string.searching));

			progressDialog.setCancelable(false);

			dialog = progressDialog;
			break;
		}

		default:
			break;
		}

		return dialog;
	}

	final void onIndexSelected(int index) {
		ArrayList<LayerUpdateInfo> layers = logic.getMapLayerList();
		// An index past the end of the list, or a null entry, is ignored.
		if (layers != null && layers.size() > index) {
			LayerUpdateInfo l = layers.get(index);
			if (l != null) {
				// An enabled layer is removed only if it is downloaded. An enabled layer that is
				// not downloaded or whose update failed is added, and so is any disabled layer;
				// for example, enabled with STATUS_UPDATE_FAILED goes to addMapLayer.
				if(l.enabled) {
					if(l.status!=LayerType.STATUS_NOT_DOWNLOADED && l.status!=LayerType.STATUS_UPDATE_FAILED){
						logic.removeMapLayer(index);
					} else {
						logic.addMapLayer(index);
					}
				} else {
					logic.addMapLayer(index);
				}
				adapter.notifyDataSetChanged();

				if (RedPointManager.getInstance() != null) {
					RedPointManager.getInstance().markClicked(l.packageName);
				}
			}
		}
	}
}
