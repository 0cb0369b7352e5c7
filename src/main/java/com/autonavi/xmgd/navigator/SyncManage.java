/*
 * Activity that lists five sync categories (favorites, history destinations, planned routes,
 * cameras, driving trace) with their last sync times, and runs a sync for one category or for all
 * of them in a chain. When syncAll is set, each success callback adds its item count to
 * totalOfSync and starts the next step in a fixed order: favorites, history, route, camera, then
 * driving record. The driving-record success adds its own count and shows the total. Any failure
 * or no-data callback clears syncAll, removes progress dialog 0 and resets currentSyncIndex to -1.
 * That index, syncAll and totalOfSync go into PageStateManager's car bundle when state is saved,
 * and onCreate reads them back.
 */
package com.autonavi.xmgd.navigator;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.callback.PoiManager;
import com.autonavi.xmgd.controls.ActivityHistoryStack;
import com.autonavi.xmgd.controls.GDActivity;
import com.autonavi.xmgd.controls.PageStateManager;
import com.autonavi.xmgd.drivingrecord.DrivingRecordSync;
import com.autonavi.xmgd.drivingrecord.DrivingRecordSync.IDrivingRecordSyncListener;
import com.autonavi.xmgd.favorite.PoiInfo;
import com.autonavi.xmgd.favorite.PoiRecord;
import com.autonavi.xmgd.favorite.UserSafePoi;
import com.autonavi.xmgd.routerecord.RouteCache;
import com.autonavi.xmgd.routerecord.RouteRecord;
import com.autonavi.xmgd.sync.DspSyncFacade;
import com.autonavi.xmgd.sync.DspSyncListener;
import com.autonavi.xmgd.sync.FavoriteSyncFacade;
import com.autonavi.xmgd.sync.FavoriteSyncListener;
import com.autonavi.xmgd.sync.PageActionBridge;
import com.autonavi.xmgd.sync.RouteSyncListener;
import com.autonavi.xmgd.sync.SafeCameraSyncFacade;
import com.autonavi.xmgd.sync.SafeCameraSyncListener;
import com.autonavi.xmgd.sync.SyncService;
import com.autonavi.xmgd.user.GDAccount;
import com.autonavi.xmgd.user.GDAccountLogic;
import com.autonavi.xmgd.user.GDAccount_Global;
import com.autonavi.xmgd.utility.CustomDialog;
import com.autonavi.xmgd.utility.Tool;
import com.autonavi.xmgd.view.GDTitle;

import java.util.ArrayList;

/**
 * 同步管理界面
 */
public class SyncManage extends GDActivity implements IDrivingRecordSyncListener,
        SafeCameraSyncListener, FavoriteSyncListener, DspSyncListener, RouteSyncListener {

    /**
     * Bound in onCreate to the sync_tip_close view, where it hides the tip layout's close action
     * rather than leaving the page.
     */
    private ImageButton backButton;

    private Button syncButton;

    private ListView syncListView;

    private DrivingRecordSync drivingRecordSync;

    /**
     * Holds exactly five rows built in onCreate. Positions 0 to 4 are the same numbers used by
     * currentSyncIndex and by the success callbacks that write each row's time.
     */
    ArrayList<SyncItem> syncItems;

    /**
     * The current SyncService user id, put in front of each preference key so that last-sync times
     * are stored per user.
     */
    private String cachePrefix;

    private SyncItemAdapter syncAdapter;

    
    /**
     * A value of -1 means no category is running, and 0 to 4 names the row being synced.
     * onIndexSelected is the only method here that changes it after onCreate.
     */
    int currentSyncIndex = -1;
    int syncCount;
    /**
     * True while a chained sync of every category is in progress. Every failure and no-data
     * callback clears it, so the chain stops at the first step that does not succeed.
     */
    boolean syncAll = false;
    
    LinearLayout tipLayout;
    
    /**
     * Running sum of items synced during a chained sync. It is read by onSyncSuccess and by dialog
     * 4's message text.
     */
    int totalOfSync = 0;
    
    /**
     * These four syncers come from the SyncService singleton and can outlive this activity. For
     * that reason onCreate registers this activity as a listener on each one and onDestroy
     * unregisters it.
     */
    FavoriteSyncFacade favoriteSyncer;
    DspSyncFacade historySyncer;
    SafeCameraSyncFacade photoSyncer;
    PageActionBridge routeSyncer;
    
    
    /**
     * Stores the index and redraws the list so the adapter can show which row is busy.
     */
    void onIndexSelected(int index) {
        currentSyncIndex = index;
        syncAdapter.notifyDataSetChanged();
    }
    
    /**
     * The keys written here must match the ones onCreate reads back from the car bundle.
     */
    private void saveSyncState() {
        Bundle bundle = new Bundle();
        bundle.putInt("mCurrentSyncIndex", currentSyncIndex);
        bundle.putBoolean("mIsSyncAll", syncAll);
        bundle.putInt("mTotalOfSync", totalOfSync);
        PageStateManager.getInstance().setCarBundle(bundle);
    }

    /**
     * Error "1008" is handled the same way as trace code 1011: login data is cleared and relogin
     * dialog 2 is shown. "[29]" shows the account error text, and anything else shows the generic
     * sync error followed by the raw error string.
     */
    private void handleSyncError(String error) {
        if (error.equalsIgnoreCase("1008")) {
            GDAccountLogic.getInstance(getApplication()).updateData("", "", "", false);
            showDialog(2);
        } else if (error.equalsIgnoreCase("[29]")) {
            Tool.getTool().showToast(Tool.getString(this, R.string.account_error3), this);
        } else {
            Tool.getTool().showToast(Tool.getString(this, R.string.sync_error) + error, this);
        }
    }

    /**
     * Pops this page from the app's own history stack before finishing, so the two stay in step.
     */
    final void finishSync() {
        ActivityHistoryStack.getInstance().goBack(this);
        this.finish();
    }
    
    /**
     * 请求同步收藏夹
     */
    final void checkFavoriteSync() {
        // A false return means the upload request could not be started. In that case the progress
        // dialog is removed and no row is left marked as syncing. The index is set to the row only
        // after the request has started.
        boolean canSync = favoriteSyncer.uploadItems(PoiManager.getInstance().listAllFavorites(NaviApplication.userid));

        if (!canSync) {
            Tool.getTool().showToast("请求收藏夹同步出现异常。。。", this);
            removeDialog(0);
            onIndexSelected(-1);
        } else {
            onIndexSelected(0);
        }
    }
    
    /**
     * 请求同步历史目的地
     */
    final void checkHistorySync() {
        boolean canSync = historySyncer.uploadItems(PoiManager.getInstance()
                .listPoiRecords(NaviApplication.userid));
        if (!canSync) {
            Tool.getTool().showToast("请求历史目的地同步出现异常。。。", this);
            removeDialog(0);
            onIndexSelected(-1);
        } else {
            onIndexSelected(1);
        }
    }

    /**
     * 请求同步历史规划路线
     */
    final void checkRouteSync() {
        // Route records are uploaded including the ones marked deleted. The activity passes itself
        // to saveRoads as well.
        boolean canSync = routeSyncer.saveRoads(RouteCache.getInstance().getRecordsIncludingDeleted(), this);
        if (!canSync) {
            Tool.getTool().showToast("请求历史规划路线同步出现异常。。。", this);
            removeDialog(0);
            onIndexSelected(-1);
        } else {
            onIndexSelected(2);
        }
    }

    /**
     * 请求同步摄像头
     */
    final void checkPhotoSync() {
        boolean canSync = photoSyncer.uploadItems(PoiManager.getInstance().listSafePois(
                NaviApplication.userid));
        if (!canSync) {
            Tool.getTool().showToast("请求摄像头同步出现异常。。。", this);
            removeDialog(0);
            onIndexSelected(-1);
        } else {
            onIndexSelected(3);
        }
    }

    /**
     * 开始驾驶数据同步
     */
    final void startDrivingRecordSync() {
        // Row 4 is marked before dosync, so the row shows as busy even in the rare case where
        // drivingRecordSync is null.
        onIndexSelected(4);
        if (null != drivingRecordSync)
            drivingRecordSync.dosync(this);
    }
    
    /**
     * 开始登陆
     */
    final void startLogin() {
        Intent gdAccount = new Intent(this, GDAccount.class);
        // Request code 1 is the value onActivityResult checks for.
        startActivityForResult(gdAccount, 1);
    }

    /* ========== 同步收藏夹回调 开始========== */

    @Override
    public void onSyncSucceeded2(ArrayList<PoiInfo> pList, String times) {
        // A null list counts as zero items. For example, a chained run with 3 favorites raises
        // totalOfSync from 0 to 3.
        int size = (pList!=null) ? pList.size() : 0;
        // In chained mode the progress dialog stays open and the history step starts. In single
        // mode the sync ends here and a toast shows the count.
        if ( syncAll ) {
            totalOfSync += size;
            checkHistorySync();
        } else {
            onIndexSelected(-1);
            removeDialog(0);
            Tool.getTool().showToast(getString(R.string.sync_result, size), this);
        }
        // The server time string is turned into milliseconds for row 0 in both modes. Only the
        // trace time is written to the preference cache by this class; this time is not.
        long time = Tool.fromStringToLongForTime(times);
        this.syncItems.get(0).time = time;
        syncAdapter.notifyDataSetChanged();
        
    }

    /**
     * A failure ends any chain and removes the progress dialog. The error string is then handed to
     * handleSyncError.
     */
    @Override
    public void onSyncFailed2(String error) {
        onIndexSelected(-1);
        if ( syncAll ) syncAll = false;
        removeDialog(0);
        handleSyncError(error);
    }

    /**
     * A finish with no data still ends the chain and is reported with the no-data toast.
     */
    @Override
    public void onSyncFinished2() {
        onIndexSelected(-1);
        if ( syncAll ) syncAll = false;
        removeDialog(0);
        Tool.getTool().showToast(R.string.sync_nodata, this);
    }

    /* ========== 同步收藏夹回调 结束========== */

    /* ========== 同步历史目的地回调 开始========== */

    /**
     * 同步历史目的地回调接口
     */
    @Override
    public void onSyncSucceeded(ArrayList<PoiRecord> rList, String times) {
        // Chain step two: the history count is added and the route sync starts next. The time goes
        // to row 1.
        int size = (rList!=null) ? rList.size() : 0;
        if ( syncAll ) {
            totalOfSync += size;
            checkRouteSync();
        } else {
            onIndexSelected(-1);
            removeDialog(0);
            Tool.getTool().showToast(getString(R.string.sync_result,size), this);
        }
        long time = Tool.fromStringToLongForTime(times);
        this.syncItems.get(1).time = time;
        this.syncAdapter.notifyDataSetChanged();
    }

    @Override
    public void onSyncFailed(String error) {
        onIndexSelected(-1);
        if ( syncAll ) syncAll = false;
        removeDialog(0);
        handleSyncError(error);
    }

    @Override
    public void onSyncFinished() {
        onIndexSelected(-1);
        if ( syncAll ) syncAll = false;
        removeDialog(0);
        Tool.getTool().showToast(R.string.sync_nodata, this);
    }

    /* ========== 同步历史目的地回调 结束========== */

    /* ========== 同步历史路线回调 开始========== */

    @Override
    public void onDataReceived(int type, ArrayList<RouteRecord> rList, String times) {
        // Chain step three: the route count is added and the camera sync starts. The time goes to
        // row 2.
        int size = (rList!=null) ? rList.size() : 0;
        if ( syncAll ) {
            totalOfSync += size;
            checkPhotoSync();
        } else {
            onIndexSelected(-1);
            removeDialog(0);
            Tool.getTool().showToast(getString(R.string.sync_result,size), this);
        }
        long time = Tool.fromStringToLongForTime(times);
        this.syncItems.get(2).time = time;
        this.syncAdapter.notifyDataSetChanged();
    }

    @Override
    public void onSyncFailed3(String error) {
        onIndexSelected(-1);
        if ( syncAll ) syncAll = false;
        removeDialog(0);
        handleSyncError(error);
    }

    @Override
    public void onSyncFinished3() {
        onIndexSelected(-1);
        if ( syncAll ) syncAll = false;
        removeDialog(0);
        Tool.getTool().showToast(R.string.sync_nodata, this);
    }

    /* ========== 同步历史路线回调 结束========== */

    /* ========== 同步摄像头回调 开始========== */

    @Override
    public void onSyncSucceeded3(ArrayList<UserSafePoi> pList, String time) {
        // Chain step four: the camera count is added and the driving-record sync is the last step.
        // The time goes to row 3.
        int size = (pList!=null) ? pList.size() : 0;
        if ( syncAll ) {
            totalOfSync += size;
            startDrivingRecordSync();
        } else {
            onIndexSelected(-1);        
            removeDialog(0);
            Tool.getTool().showToast(getString(R.string.sync_result,size), this);
        }
        long times = Tool.fromStringToLongForTime(time);
        this.syncItems.get(3).time = times;
        this.syncAdapter.notifyDataSetChanged();
    }

    @Override
    public void onSyncFailed4(String error) {
        onIndexSelected(-1);
        if ( syncAll ) syncAll = false;
        removeDialog(0);
        handleSyncError(error);
    }

    @Override
    public void onSyncFinished4() {
        onIndexSelected(-1);
        if ( syncAll ) syncAll = false;
        removeDialog(0);
        Tool.getTool().showToast(R.string.sync_nodata, this);
    }

    /* ========== 同步摄像头回调 结束========== */

    /* ========== 同步轨迹数据回调 开始========== */

    /**
     * 同步轨迹数据回调接口
     */
    @Override
    public void onSyncFail(int code, String message) {
        // The chain is stopped and the UI reset before the code decides which message to show.
        if ( syncAll ) syncAll = false;
        removeDialog(0);
        onIndexSelected(-1);
        // Code 1001 means no data. The listed codes show the error with the code in brackets plus
        // the message. Code 1011 clears login and asks the user to log in again. Any other code
        // adds the message only when it is non-empty.
        switch (code) {
            case 1001:
                Toast.makeText(this, R.string.sync_nodata, Toast.LENGTH_SHORT).show();
                break;
            case 1003:
            case 1004:
            case 1007:
            case 1009:
            case 1010:
            case 1013:
                Toast.makeText(this, getString(R.string.sync_error) + "[" + code + "]" + message,
                        Toast.LENGTH_SHORT).show();
                break;
            case 1011: // 清除登录信息并提示重新登录
                GDAccountLogic.getInstance(getApplication()).updateData("", "", "", false);
                showDialog(2);
                break;
            default:
                if (TextUtils.isEmpty(message)) {
                    Toast
                            .makeText(this, getString(R.string.sync_error) + "[" + code + "]",
                                    Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this,
                            getString(R.string.sync_error) + "[" + code + "] " + message,
                            Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    public void onSyncSuccess(int code, String message) {
        // Last step of the chain. The total is built from the earlier counts plus the count in
        // message, for example 12 + "3" gives "15". A message that is not a number is ignored, so
        // only the earlier total is shown.
        if ( syncAll ) {
            syncAll = false;
            removeDialog(0);
            int size = totalOfSync;
            try { 
                size += Integer.parseInt(message);
            } catch (Exception e) {}
            message = "" + size;
        } else {
            removeDialog(0);
        }
        onIndexSelected(-1);
        Tool.getTool().showToast(this.getString(R.string.sync_result, message), this);
        // The trace time is both shown in row 4 and saved under the per-user key that onCreate
        // reads for that row.
        this.syncItems.get(4).time = System.currentTimeMillis();
        NaviApplication.cache_autonavi.edit().putLong(cachePrefix+"sync_trace_time", System.currentTimeMillis()).commit();
        this.syncAdapter.notifyDataSetChanged();
    }

    /* ========== 同步轨迹数据回调 结束========== */

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result from the login request (code 1) is acted on.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    
                    // 登录成功后重新设置登录逻辑的 Handler
                    GDAccountLogic.getInstance(getApplication()).setHandler(handler);

                    boolean isLogin = GDAccount_Global.isLogin;
                    break;
            }
        }
        
    }

    private boolean exiting = false;
    /**
     * Created when the field is initialized and given to GDAccountLogic again after a login
     * returns.
     */
    private Handler handler = new SyncMessageHandler(this);


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When this check is true the activity finishes before any setup. onDestroy returns early
        // on the same check, so there are no listeners to remove.
        if (isNeedFinishAndReboot()){
            finish();
            return;
        }

        // Every sync step reads its data from PoiManager, so the page cannot work without it.
        if (PoiManager.getInstance() == null) {
            Tool.getTool().showToast("PoiManager.shareInstance() is not init", getApplicationContext());
            finish();
            return;
        }
    	
        // 设置布局信息
        this.setContentView(R.layout.sync_manage);

        this.cachePrefix = SyncService.getUserId();
        
        // Restores the index, chain flag and total saved by saveSyncState. The bundle is then
        // cleared so that a later fresh launch starts from the defaults.
        Bundle bundle = PageStateManager.getInstance().getCarBundle();
        if ( bundle != null ) {
            currentSyncIndex = bundle.getInt("mCurrentSyncIndex");
            syncAll = bundle.getBoolean("mIsSyncAll");
            totalOfSync = bundle.getInt("mTotalOfSync");
            PageStateManager.getInstance().setCarBundle(null);
        }
        
        // If this row's upload is not finished, the restored index points at it and no chain is
        // running, dialog 0 is removed before the listener is attached. The same check is repeated
        // for each syncer.
        favoriteSyncer = SyncService.getInstance().getListUploader();
        if ( !(favoriteSyncer.isFinished()) && currentSyncIndex == 0 && !syncAll) { 
            removeDialog(0); 
        }
        favoriteSyncer.addListener(this);
        
        historySyncer = SyncService.getInstance().getEditUploader();
        if ( !(historySyncer.isFinished()) && currentSyncIndex == 1 && !syncAll) {  
            removeDialog(0); 
        }
        historySyncer.addListener(this);
        
        photoSyncer = SyncService.getInstance().getRecordUploader();
        if ( !(photoSyncer.isFinished()) && currentSyncIndex == 3 && !syncAll) {  
            removeDialog(0); 
        }
        photoSyncer.addListener(this);
        
        routeSyncer = SyncService.getInstance().getRoadUploader();
        // The route syncer uses isReady and addPoi where the other syncers use isFinished and
        // addListener.
        if ( !(routeSyncer.isReady()) && currentSyncIndex == 2 && !syncAll) {
            removeDialog(0); 
        }
        routeSyncer.addPoi(this);
        
        GDTitle title = (GDTitle) this.findViewById(R.id.gdtitile);
        title.setText(R.string.sync_manage_title);

        // 初始化同步项
        this.syncItems = new ArrayList<SyncItem>();
        // Rows must be added in the order favorites, history, route, camera, trace so that each
        // position matches the index its callbacks use. A missing preference gives a time of 0.
        SyncItem item = new SyncItem();
        item.name = Tool.getString(this, R.string.sync_manage_user_favorite);
        item.time = NaviApplication.cache_autonavi.getLong(this.cachePrefix + "sync_favorite_time",
                0);
        this.syncItems.add(item);

        item = new SyncItem();
        item.name = Tool.getString(this, R.string.sync_manage_user_history);
        item.time = NaviApplication.cache_autonavi.getLong(this.cachePrefix + "sync_history_time", 0) ;
        this.syncItems.add(item);

        item = new SyncItem();
        item.name = Tool.getString(this, R.string.sync_manage_user_favorite_line);
        item.time = NaviApplication.cache_autonavi.getLong(this.cachePrefix + "sync_route_time", 0) ;
        this.syncItems.add(item);

        item = new SyncItem();
        item.name = Tool.getString(this, R.string.sync_manage_user_camera);
        item.time = NaviApplication.cache_autonavi.getLong(this.cachePrefix + "sync_dsp_time", 0);
        this.syncItems.add(item);

        item = new SyncItem();
        item.name = Tool.getString(this, R.string.sync_manage_user_trace);
        item.time = NaviApplication.cache_autonavi.getLong(this.cachePrefix + "sync_trace_time",
                0);
        this.syncItems.add(item);

        this.syncListView = (ListView) this.findViewById(R.id.sync_manage_listview);
        this.syncAdapter = new SyncItemAdapter(this, this);
        this.syncListView.setAdapter(this.syncAdapter);
        this.syncListView.setOnItemClickListener(new SyncItemClickListener(this));
        
        String tip = Tool.getString(this, R.string.sync_web_tip);
        TextView webTip = (TextView) this.findViewById(R.id.sync_tip1_text);
        webTip.setText(Tool.getHighLightString(tip, "syncportal.example", this));
        
        this.backButton = (ImageButton) this.findViewById(R.id.sync_tip_close);

        this.backButton.setOnClickListener(new SyncTipCloseListener(this));

        this.tipLayout = (LinearLayout) this.findViewById(R.id.sync_tip1_layout);
        // Once the "syncmanage_tip" preference is true, the web tip stays hidden.
        boolean showTip = NaviApplication.cache_autonavi.getBoolean("syncmanage_tip", false);
        if (showTip)
            tipLayout.setVisibility(View.GONE);

        this.syncButton = (Button) this.findViewById(R.id.sync_manage_button);
        this.syncButton.setOnClickListener(new SyncStartClickListener(this));

        // 初始化驾驶数据同步接口
        this.drivingRecordSync = new DrivingRecordSync();
        this.drivingRecordSync.setListener(this);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Id 0 is the non-cancelable progress dialog with a reset button. Id 1 waits for login, id
        // 2 offers relogin and id 4 reports totalOfSync. Any other id returns null.
        Dialog dialog = null;
        switch (id) {
            case 0:
                CustomDialog fullDialogMid = new CustomDialog(this, 2,
                        new SyncResetDialogListener(this));
                fullDialogMid.setTitleVisibility(false);
                fullDialogMid.setButtonVisibility(true);
                fullDialogMid.setSignBtnDouble(false);
                fullDialogMid.setProgressBarContent(Tool.getString(this.getApplicationContext(),
                        R.string.sync_mange_progress));
                fullDialogMid.setBtnMidText(Tool.getString(this.getApplicationContext(),
                        R.string.sync_mange_reset));
                fullDialogMid.setCancelable(false);
                dialog = fullDialogMid;
                break;
            case 1: // sync_dialog_progress
                fullDialogMid = new CustomDialog(this, 2, null);
                fullDialogMid.setTitleVisibility(false);
                fullDialogMid.setButtonVisibility(false);
                fullDialogMid.setProgressBarContent(this.getString(R.string.dialog_wait_for_login));
                dialog = fullDialogMid;
                break;
            case 2: // sync_account_error
                fullDialogMid = new CustomDialog(this, 0,
                        new SyncConfirmDialogListener(this));
                fullDialogMid.setTitleName(this.getString(R.string.warm_tip));
                fullDialogMid.setTextContent(this.getString(R.string.sync_relogin));
                fullDialogMid.setBtnSureText(Tool.getString(this.getApplicationContext(),
                        R.string.tip_dialog_confirm));
                fullDialogMid.setBtnCancelText(Tool.getString(this.getApplicationContext(),
                        R.string.dialog_notlogin));
                dialog = fullDialogMid;
                break;
            case 4: // sync_dialog_mid
                fullDialogMid = new CustomDialog(this, 0,
                        new SyncMidDialogListener(this));
                fullDialogMid.setSignBtnDouble(false);
                fullDialogMid.setTitleName(this.getString(R.string.warm_tip));
                // The total is formatted when the dialog is first created. Activity-managed
                // dialogs are reused until removeDialog, so a later show can display an older
                // total.
                fullDialogMid.setTextContent(this.getString(R.string.sync_mange_midget, totalOfSync));
                fullDialogMid.setBtnMidText(Tool.getString(this.getApplicationContext(),
                        R.string.tip_dialog_cancel));
                fullDialogMid.setOnCancelListener(new SyncCancelListener(this));
                fullDialogMid.setOnDismissListener(new SyncDismissListener(this));
                dialog = fullDialogMid;
                break;
        }
        return dialog;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the early exit in onCreate, where the syncers were never fetched or given
        // listeners.
        if ( isNeedFinishAndReboot() ) return;
        if ( favoriteSyncer != null ) favoriteSyncer.removeListener(this);
        if ( historySyncer != null ) historySyncer.removeListener(this);
        if ( photoSyncer != null ) photoSyncer.removeListener(this);
        if ( routeSyncer != null ) routeSyncer.removePoi(this);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The exiting flag makes a repeated back press during finishing fall through to the
        // default handling instead of calling finishSync again.
        if (keyCode==KeyEvent.KEYCODE_BACK && !exiting) {
            exiting = true;
            finishSync();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
    
    @Override
    public Object onRetainNonConfigurationInstance() {
        // Saving on both configuration retention and instance-state saving lets a recreated
        // activity resume the index and the chain.
        saveSyncState();
        return super.onRetainNonConfigurationInstance();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        saveSyncState();
        super.onSaveInstanceState(outState);
    }
}
