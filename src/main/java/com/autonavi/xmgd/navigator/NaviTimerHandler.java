/*
 * Counts down on the whole-route view before navigation starts, driven by message 1 on the given
 * looper. While countdownSeconds is above zero, each message lowers it by one and mirrors it into
 * MapLogicImpl. It also posts the next message one second later and updates the view. At zero it
 * closes the timer in MapLogicImpl and switches to navigation.
 */
package com.autonavi.xmgd.navigator;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.autonavi.xmgd.logic.MapLogicImpl;
import com.autonavi.xmgd.utility.Tool;

class NaviTimerHandler extends Handler {

    private MapWholeViewMode wholeView;

    NaviTimerHandler(MapWholeViewMode wholeView, Looper looper) {

        super(looper);
        this.wholeView = wholeView;
    }

    @Override
    public void dispatchMessage(Message msg) {

        switch (msg.what) {
        case 1:
            // With countdownSeconds at 3, the messages take it to 2, 1 and 0, and the fourth
            // message starts navigation, about three seconds after the first.
            if (wholeView.countdownSeconds <= 0) {
                // 去往导航界面
                if (MapLogicImpl.shareInstance() != null) {
                    MapLogicImpl.shareInstance().setTimerClose(true);
                    MapLogicImpl.shareInstance().setRouteManageCount(8);
                }
                if (Tool.LOG) {
                    Tool.LOG_D("autonavi.chz", "Handler mNaviHandler 【ROUTESMANAGE_MSG_NAVI】");
                }
                wholeView.finish();
                wholeView.startNavigation();

            } else {
                wholeView.countdownSeconds--;

                if (MapLogicImpl.shareInstance() != null) {
                    MapLogicImpl.shareInstance().setRouteManageCount(
                            wholeView.countdownSeconds);
                }

                wholeView.countdownHandler.sendEmptyMessageDelayed(1,
                        1 * 1000);

                wholeView.onIndexSelected(wholeView.countdownSeconds);
            }
            break;

        default:
            break;
        }
    }
}
