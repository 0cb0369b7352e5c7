/*
 * On confirm of dialog 3, opens DataUpdate with the admin codes from RouteManager's route error
 * info. It stops after closing the dialog when that info is null or lists zero entries.
 */
package com.autonavi.xmgd.navigator;

import android.content.Intent;
import android.os.Bundle;

import com.autonavi.xm.navigation.engine.dto.GRouteErrorInfo;
import com.autonavi.xmgd.citydata.DataUpdate;
import com.autonavi.xmgd.callback.RouteManager;
import com.autonavi.xmgd.utility.ADialogListener;

import java.util.List;

class RouteErrorDialogListener2 extends ADialogListener {

	private NavigatorEx navigator;
	
	RouteErrorDialogListener2(NavigatorEx navi) {
		navigator = navi;
				
	}
	
    @Override
    public void onSureClicked(List<String> list) {
        navigator.removeDialog(3);
        GRouteErrorInfo routeErrorInfo = RouteManager.getInstance().getRouteErrorInfo();

        if (routeErrorInfo == null || routeErrorInfo.nNumberOfList == 0) {
            return;
        }

        Intent intent = new Intent(navigator.getApplicationContext(), DataUpdate.class);
        Bundle bundle = new Bundle();

        // The array is sized by nNumberOfList but filled only up to the shorter of that count and
        // pAdminCodeList's length. With a count of 3 and two codes a and b, it holds [a, b, 0].
        int[] codeList = new int[routeErrorInfo.nNumberOfList];
        int min = Math.min(routeErrorInfo.nNumberOfList, routeErrorInfo.pAdminCodeList.length);
        for (int i = 0; i < min; i++) {
            codeList[i] = routeErrorInfo.pAdminCodeList[i];
        }

        bundle.putIntArray("admincode", codeList);
        intent.putExtra("bundle", bundle);
        navigator.startActivity(intent);

    }
}
