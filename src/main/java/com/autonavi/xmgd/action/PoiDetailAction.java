/*
 * Opens the POI detail page. execute pushes a bundle holding the PoiUnion and the operator class
 * list onto PageStateManager and records two statistics events. It then hands an intent for
 * PoiDetail to the listener under type 21 and ends with 0. setContext and setOperatorClasses
 * supply the state that execute reads, so both need to be called before it runs.
 */
package com.autonavi.xmgd.action;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.autonavi.xmgd.callback.NaviSettings;
import com.autonavi.xmgd.controls.PageStateManager;
import com.autonavi.xmgd.favorite.NaviPoi;
import com.autonavi.xmgd.navigator.PoiDetail;
import com.autonavi.xmgd.navigator.R;
import com.autonavi.xmgd.thirdparty.ThirdPartyStastics;

import java.util.ArrayList;

/** @brief POI详细信息 */
public class PoiDetailAction implements PoiOperation {
	private OperaListener listener;
	/**
	 * Whatever list setOperatorClasses last stored is what the pushed page state receives under
	 * IPoiOperator, including null if it was never set.
	 */
	private ArrayList<Class> operatorClasses;
	private Context context;
	private boolean enabled = true;

	/**
	 * 获取图标
	 * 
	 * @return 图标资源
	 */
	@Override
	public int getIcon(NaviPoi poi) {
		return NaviSettings.getInstance().isDaytime() ? R.drawable.menu_icon_information_day
				: R.drawable.menu_icon_information_nite;
	}

	/**
	 * 设置上下文
	 * 
	 * @param context
	 *            上下文
	 */
	public void setContext(Context context) {
		this.context = context;
	}

	/**
	 * 执行操作
	 * 
	 * @param value
	 *            POI数据
	 */
	@Override
	public void execute(PoiUnion value) {
		if (listener != null) {
			listener.onOperaStart(21);
		}

		if (value != null) {
			Bundle bundle = new Bundle();
			bundle.putSerializable("poi", value);
			bundle.putSerializable("IPoiOperator", operatorClasses);
			// The point and class list travel through PageStateManager rather than as intent
			// extras; the intent itself carries no extras.
			PageStateManager.getInstance().pushState(bundle);
			ThirdPartyStastics.onEvent("Tip_Mode");
			ThirdPartyStastics.onEvent("Set_Destination_TipDetail");
			// The intent is built from the context given to setContext, so that context must be
			// set before execute runs.
			Intent intent = new Intent(context, PoiDetail.class);
			if (listener != null) {
				listener.doStartActivity(21,
						intent);
			}
			if (listener != null) {
				listener.onOperaEnd(21,
						0);
			}
		}
	}

	/**
	 * 设置监听器
	 * 
	 * @param listener
	 *            监听器
	 */
	@Override
	public void setListener(OperaListener listener) {
		this.listener = listener;
	}

	/**
	 * 设置POI操作类列表
	 * 
	 * @param classes
	 *            POI操作类列表
	 */
	public void setOperatorClasses(ArrayList<Class> classes) {
		this.operatorClasses = classes;
	}

	@Override
	public boolean isRequiresSelection() {
		return false;
	}

	@Override
	public boolean isShownInMenu() {
		return false;
	}

	@Override
	public boolean isDangerous() {
		return false;
	}

	@Override
	public int getLabelRes() {
		return R.string.opera_showdetail;
	}

	@Override
	public boolean isEnabled() {
		return enabled;
	}
}
