/*
 * Runs the map-data update screen as three pager pages: data not yet downloaded, tasks
 * downloading, and data already downloaded. Download, removal and list-request work is delegated
 * to DataUpdateService through the binder held in mBinder. onCreate starts the service with paths
 * and versions read from content providers, restores a snapshot that onPause parked in GlobalCity,
 * builds the pages and binds. The service reports list loading, per-file progress and errors, and
 * removal results through the implemented listener interfaces, and those callbacks re-read lists
 * from the binder and refresh the pages. Selection lives in isSelected flags on DataItem trees,
 * mirrored into mUnDownloadSelectItem and mDownloadSelectItem so it can be re-applied by id after
 * lists reload.
 */
package com.autonavi.xmgd.citydata;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Parcelable;
import android.provider.Settings;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.autonavi.xm.navigation.engine.StaticNaviBL;
import com.autonavi.xm.navigation.engine.enumconst.GLanguage;
import com.autonavi.xmgd.callback.NaviSettings;
import com.autonavi.xmgd.config.RouteConfig;
import com.autonavi.xmgd.config.ServerUrls;
import com.autonavi.xmgd.controls.BaseActivity;
import com.autonavi.xmgd.plugin.contentprovider.PluginProviderConst;
import com.autonavi.xmgd.utility.CustomDialog;
import com.autonavi.xmgd.utility.Tool;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The four listener interfaces let the service call back into this activity for list results,
 * per-file download events, data removal and overall completion. onDestroy removes the activity
 * from all four listener sets on the binder.
 */
public class DataUpdate extends BaseActivity implements DataUpdateService.IAllCompletionListener, DataUpdateService.IFileDownloadListener, DataUpdateService.IFileRemovedListener, DataUpdateService.IGetDataListListener{
	/**
	 * Tab indices match the order in which initBaseView adds the inflated pages to mListViews, so
	 * ViewPager positions and these constants must stay in step.
	 */
	private final static int TABNODOWN   = 0;
	private final static int TABDOWNING  = 1;
	private final static int TABDOWNLOAD = 2;

	/**
	 * Passed to setOffscreenPageLimit so all three pages stay attached while swiping, which keeps
	 * list scroll and expansion state alive on the hidden pages.
	 */
	private final static int TAB_MAX     = 3;

	private TextView mBtnUpdateAll;

	private Button btnUnDownload;		// 未下载
	private Button btnDownloading;	//下载中
	private Button btnDownload;			//已下载
	ImageButton btnDeleAllDownloadTask;	//删除所有下载（删除按钮）

	private ArrayList<View> mListViews;
	ViewPager mViewPager;
	private MyPagerAdapter mPagerAdapter;
	/**
	 * Restored from the GlobalCity bundle in onCreate before initBaseView reads it, and updated on
	 * every page selection; onPause saves the pager's live current item instead.
	 */
	private int mCurrentScreen = 0;

	private View mNoDownloadView;
	private TextView tvUnNoDownloadTask;
	ExpandableListView mUnDownloadList;
	private UnDownloadAdapter mUnDownloadAdapter;
	private Button mBtnUnDownSure;
	private ImageButton mBtnUnDownCancle;

	ViewGroup mGrpUnDownDataBar;

	private View mDowningView;
	private TextView tvUnDownloadingTask;	//没有下载任务
	private ExpandableListView mDowningListView;
	DownloadingAdapter mDownloadingAdapter;
	/**
	 * Snapshot from getDownloadTaskItemList, replaced on each refreshDownloadingScreen;
	 * mDownloadItemPosition indexes into this snapshot, so a position is only meaningful against
	 * the array it was found in.
	 */
	private DownloadItem mDownloadItems[];		// 下载的内容
	private Button mBtnAllStart;
	private Button mBtnAllPause;

	private View mDownloadView;
	private TextView tvUnDownloadTask;
	ExpandableListView mDownloadList;
	private DownloadedAdapter mDownloadAdapter;
	private Button mBtnDownloadSure;
	private ImageButton mBtnDownloadCancle;

	ViewGroup mGrpDownloadDataBar;

	/**
	 * Created in onCreate before the receivers are registered, because mConnectivityReceiver posts
	 * to it.
	 */
	private MyHandler mHandler;
	private ArrayList<DataItem> mDownloadData;
	ArrayList<DataItem> mUnDownloadData;

	private ServiceConnection mServiceConnection;
	/**
	 * Stays null until the service connection delivers it; refreshDownloadScreen,
	 * refreshDownloadingScreen, updateAll, startRemoveData and the force-update helpers use it
	 * without a null check, so callers must ensure it is set.
	 */
	DataUpdateService.DataUpdateServiceBinder mBinder;

	/**
	 * Keys for showDialog/onCreateDialog. A managed dialog is built once and reused until
	 * removeDialog, which is why most button handlers call removeDialog so the next showing picks
	 * up fresh text. The value 4 also serves as a handler message code.
	 */
	private static final int DIALOG_ID_ALL_COMPLETION = 1;	// 全部下载完成对话框
	private static final int DIALOG_ID_MOVE_TO_BACK_OR_PAUSE = 2;	// 当有下载任务时点击返回键弹框
	private static final int DIALOG_ID_NONE_ACTIVE_NETWORK = 3;		// 没有可用网络
	private static final int DIALOG_ID_NETWORK_ERROR = 4;				// 网络中断，下载失败
	private static final int DIALOG_ID_NOT_ENOUGH_SPACE = 5;			// 存储空间不足
	private static final int DIALOG_ID_CLEAR_TASKS=6;					//删除所有文件对话框
	private static final int DIALOG_ID_CHECK_REMOVE_DATA=7;					//删除所选文件对话框
	private static final int DIALOG_ID_GETTING_DATA_LIST=11;			// 正在请求服务器数据列表
	private static final int DIALOG_ID_REMOVING_DATA=12;			    // 正在删除数据
	private static final int DIALOG_ID_NODATA = 13;						// 没有可更新的数据
	private static final int DIALOG_ID_NET_NO_WIFI = 14;				// 没有wifi网络
	private static final int DIALOG_ID_SERVICE_EXCEPTION = 15;			// 服务器异常
	private static final int DIALOG_ID_GETLIST_NETEXCEPTION = 16;		// 获取列表的网络异常
	private static final int DIALOG_ID_SERVICE_1099 = 17;				// 服务器返回错误码1099
	private static final int DIALOG_ID_PARSE_EXCEPTION = 18;			// 解析异常
	private static final int DIALOG_ID_REMOVE_DOWNLOAD_TASK = 19;		// 删除下载中的任务
	private static final int DIALOG_ID_ZIP_EXCEPTION = 21;				// 解压缩错误提示
	private static final int DIALOG_ID_DELETE_MODE = 22;
	private static final int DIALOG_ID_ERROR_TIP = 23;					// 接收到服务器端错误时提示
	private static final int DIALOG_ID_MD5_EXCEPTION = 24;			// 文件 md5 校验失败时提示
	private static final int DIALOG_ID_UPDATE_NOCROSS = 25;			// 非跨省更新时选中跨省数据，提示用户
	private static final int DIALOG_ID_NET_NO_WIFI_FORCE_ALL_START = 26;	//非wifi情况下强制开启所有任务

	/**
	 * Keys read by checkAction from the launching or new intent; admin codes arrive as an int
	 * array inside the EXTRA_BUNDLE bundle.
	 */
	public static final String EXTRA_ADDCITY_ADMINCODE = "admincode";
	public static final String EXTRA_BUNDLE           = "bundle";
	public static final String EXTRA_ACTION           = "action";		// EXTRA_BUNDLE中的Action
	public static final int ACTION_OPEN_TABNODOWNLOAD = 8801;			// 在未下载标签
	public static final int ACTION_OPEN_TABDOWNLOADED = 8803;			// 在已下载标签
	/**
	 * Index into mDownloadItems chosen by the delete button, read by the remove-task dialog's
	 * confirm handler.
	 */
	int mDownloadItemPosition = 0;    //下载任务在adapter里的position
	int mRemoveDownloadItemPosition = 0; 	//删除任务在adapter里的position
	int mUnDownloadItemPosition = 0;		// 选中未下载地图在adapter中的position
	/**
	 * Error texts are set just before the matching showDialog and are read when the dialog is
	 * built, so they must be assigned first.
	 */
	private String mLastErrorStr;
	private String mZipErrorStr;
	String mDownloadErrorStr;
	private String mMD5ErrorStr;


	/**
	 * Gathers selected, downloadable items from the whole not-yet-downloaded tree and queues them
	 * with the cross-province check enabled; nothing is queued when no item qualifies.
	 */
	final void onTasksSelected(){
		ArrayList<DataItem> selectedItems = new ArrayList<DataItem>();
		selectItem(selectedItems, mUnDownloadData);
		if(selectedItems.size() > 0){
			addDownloadTask(selectedItems, true);
		}
	}
    /**
     * Rebuilt by refreshNoDownSelectedInfo and used by refreshNoDownloadScreen to re-mark items by
     * id after a reload; it is also saved across recreation in the GlobalCity bundle.
     */
    ArrayList<DataItem> mUnDownloadSelectItem = new ArrayList<DataItem>();
	/**
	 * Walks the tree depth first. A node is taken when it is selected and has a non-null all_url,
	 * and its children are always walked as well, so a selected parent and its selected children
	 * can all be taken. Example: a selected parent of size 100 with a URL and two selected
	 * children of 30 and 40 with URLs add three entries and return 170. onTasksSelected ignores
	 * the returned size.
	 */
	private long selectItem(ArrayList<DataItem> items, ArrayList<DataItem> parentItems) {
		long tSize = 0;
		if(items != null && parentItems != null &&  parentItems.size() > 0){
			for (DataItem item : parentItems) {
				if(item.isSelected && item.all_url != null){
					tSize += item.all_size;
					items.add(item);
				}
				tSize+=selectItem(items, item.children);
			}
		}

		return tSize;
	}
	//right pager adapter
	public class MyPagerAdapter extends PagerAdapter {    //page相关

		/**
		 * Holds the caller's list by reference; the Context argument is not used.
		 */
		private List<View> mViews;
		
		public MyPagerAdapter(Context context, List<View> views) {
			mViews = views;

		}
		
		/**
		 * Removes the view for the position, undoing instantiateItem.
		 */
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(mViews.get(position));
		}

		public void finishUpdate(View container) {
		}

		public int getCount() {
			return mViews.size();
		}

		/**
		 * Adds the page view to the pager and returns the view itself as the page key, which lets
		 * isViewFromObject use an identity check.
		 */
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(mViews.get(position));
			return mViews.get(position);
		}

		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		/**
		 * Returns null, so the pager keeps no adapter state of its own; page contents are rebuilt
		 * from the binder on refresh.
		 */
		public Parcelable saveState() {
			return null;
		}

		public void startUpdate(View container) {
		}
	}

	
    /**
     * Finishes the screen when the system closes dialogs because Home, or on API 14 and later the
     * recent-apps key, was pressed; other reasons are ignored.
     */
    private BroadcastReceiver homePressReceiver = new BroadcastReceiver()
    {
    	final String SYSTEM_REASON = "reason";
    	final String SYSTEM_HOME_KEY = "homekey";
    	final String SYSTEM_RECENT_APPS = "recentapps";
    	
    	@Override
        public void onReceive(Context context, Intent intent)
        {
            String action = intent.getAction();
            
            if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action))
            {
                String reason = intent.getStringExtra(SYSTEM_REASON);
                // The recent-apps reason is only honoured from SDK 14 upward; below that only the
                // Home reason matters.
                if ((SYSTEM_HOME_KEY.equals(reason))||(android.os.Build.VERSION.SDK_INT < 14 ? false : SYSTEM_RECENT_APPS.equals(reason)))
                {
                	GlobalCity.LOG_I(GlobalCity.TAG, "[DataUpdate] onFinish  ACTION_CLOSE_SYSTEM_DIALOGS");
                    finish();
                }
            } 
        }
    };
    
	/*
	 * 布局的初始化 
	 */
	private void initBaseView(){			//盛装三个页面的容器，设置好后再初始化三个布局
		// Wires the header, the three tab buttons and the delete-all button, then inflates and
		// pages the three layouts. It must run before initContentView, which looks up widgets
		// inside the views inflated here.
		TextView txtViewTitle = (TextView) (findViewById(R.id.text_top_1b1));
		txtViewTitle.setText(R.string.menu_map_update);

		ImageButton imgButtonBack = (ImageButton) (findViewById(R.id.imgButtonBack_1b1));	//返回按钮
		imgButtonBack.setOnClickListener(new OnClickListener() {			//返回点击事件（返回主程序）
			@Override
			public void onClick(View v) {
				GlobalCity.LOG_I(GlobalCity.TAG, "DataUpdate imgButtonBack_1b1onClick()");
				finish();
			}
		});										//以上是头部的布局设置
		
		btnUnDownload = (Button) (findViewById(R.id.buttonNoDownloaded));
		btnUnDownload.setOnClickListener(new OnClickListener() {	//未下载按钮点击事件
			@Override
			public void onClick(View v) {
				// Unlike a swipe to this page, a tab click reloads the not-yet-downloaded list and
				// hides the delete-all button.
				mViewPager.setCurrentItem(TABNODOWN);
				refreshNoDownloadScreen();
				btnDeleAllDownloadTask.setVisibility(View.GONE);
			}
		});
		btnDownloading = (Button) (findViewById(R.id.buttonDownloading));
		btnDownloading.setOnClickListener(new OnClickListener() {			//正在下载页面点击事件
			@Override
			public void onClick(View v) {
				mViewPager.setCurrentItem(TABDOWNING);
				btnDeleAllDownloadTask.setVisibility(View.GONE);
			}
		});
		btnDownload = (Button) (findViewById(R.id.buttonDownloaded));
		btnDownload.setOnClickListener(new OnClickListener() {				//已下载按钮点击事件
			@Override
			public void onClick(View v) {
				mViewPager.setCurrentItem(TABDOWNLOAD);//设置当前的页面
				// The delete-all button is shown only when the binder exists, no task is unzipping
				// and the downloaded list is non-null, even if empty. While an unzip runs its
				// visibility is left unchanged.
				if(mBinder != null)
				{
					refreshDownloadScreen();
					// Calls the binder directly rather than the activity's isAnyTaskUnzip, so no
					// toast appears on a tab switch.
					if(!mBinder.isAnyTaskUnzip())
					{
						ArrayList<DataItem> downloadedItems = mBinder.getDownloadedDataList();
						if(downloadedItems != null){
							btnDeleAllDownloadTask.setVisibility(View.VISIBLE);
						}
						else{
							btnDeleAllDownloadTask.setVisibility(View.INVISIBLE);
						}
					}
				}
			}
		});

		//删除全部下载
		btnDeleAllDownloadTask = (ImageButton) findViewById(R.id.btnDelDownloadTask);
		btnDeleAllDownloadTask.setImageResource(R.drawable.btn_map_delete_download);
		// Does not delete anything itself; it opens the confirm dialog and enters delete mode,
		// which stops onPause from saving a snapshot and stops finish from broadcasting the exit
		// action.
		btnDeleAllDownloadTask.setOnClickListener(new OnClickListener() {					//删除所有下载的点击事件
			@Override
			public void onClick(View v) {
				if(mBinder != null)
				{
					if(!mBinder.isAnyTaskUnzip())
					{
						ArrayList<DataItem> downloadedItems = mBinder.getDownloadedDataList();
						if(downloadedItems != null){
							showDialog(DIALOG_ID_CHECK_REMOVE_DATA);
							mIsEnterDeleteMode = true;
						}
					}
				}
			}
		});
		mListViews = new ArrayList<View>();
		//未下载界面
		mNoDownloadView = getLayoutInflater().inflate(R.layout.fragment_undownloaded,null);
		// The inflation order here fixes the page indices used by the TAB constants.
		mListViews.add(mNoDownloadView);
		//正在下载
		mDowningView = getLayoutInflater().inflate(R.layout.fragment_downloading,null);
		mListViews.add(mDowningView);
		//已下载
		mDownloadView = getLayoutInflater().inflate(R.layout.fragment_downloaded,null);
		mListViews.add(mDownloadView);
		
		mPagerAdapter = new MyPagerAdapter(this,mListViews);
		mViewPager = (ViewPager) findViewById(R.id.right_viewpager);	
		mViewPager.setAdapter(mPagerAdapter);
		mViewPager.setOffscreenPageLimit(TAB_MAX);
		mViewPager.setCurrentItem(mCurrentScreen);
		// Highlights the tab that matches the restored mCurrentScreen before any swipe happens.
		updateButtonStatus(mCurrentScreen == 0, mCurrentScreen == 1, mCurrentScreen == 2);
		// 每页切换
		mViewPager.setOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int state) {
			}
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				if(mBinder != null)
				{
					if(position == TABDOWNING){		//如果切换到正在下载就更新下载列表
						refreshDownloadingScreen();
					}else if(position == TABDOWNLOAD){
						refreshDownloadScreen();
						//删除所有下载按钮的显示
						if(!mBinder.isAnyTaskUnzip())
						{
							// Same delete-all visibility rule as the downloaded tab button,
							// skipped while an unzip is running.
							ArrayList<DataItem> downloadedItems = mBinder.getDownloadedDataList();
							if(downloadedItems != null){
								btnDeleAllDownloadTask.setVisibility(View.VISIBLE);
							}
							else{
								btnDeleAllDownloadTask.setVisibility(View.INVISIBLE);
							}
						}
					}
				}
				mCurrentScreen = position;
				updateButtonStatus(position == TABNODOWN, position == TABDOWNING, position == TABDOWNLOAD);
			}
		});
	}

	/**
	 * Builds the three pages in pager order and passes the saved state to the two pages that
	 * restore group expansion.
	 */
	private void initContentView(Bundle savedInstanceState){
		initNoDownloadViews(savedInstanceState);	//未下载的
		initDownloadingViews();						//正在下载
		initDownloadViews(savedInstanceState);
	}
	// 已下载项的更新按钮
	private View.OnClickListener mUpdateButtonListener = new OnClickListener() {
		// Row update button on the downloaded page: the adapter puts the row's DataItem in the
		// view tag, and a click queues that one item with the cross-province check. It is ignored
		// with a toast while any task is unzipping.
		@Override
		public void onClick(View v) {
			if(isAnyTaskUnzip())
			{
				return;
			}
			Object tag = v.getTag();
			if(tag instanceof DataItem)
			{
				ArrayList<DataItem> updateItems = new ArrayList<DataItem>();
				updateItems.add((DataItem) tag);
				addDownloadTask(updateItems, true);
			}
		}
	};
	/**
	 * Sets up the downloaded page: the delete-selection bar, its adapter and the update-all button
	 * that belongs to the activity layout.
	 */
	private void initDownloadViews(Bundle savedInstanceSate){	//界面布局和事件
		tvUnDownloadTask = (TextView) mDownloadView.findViewById(R.id.textViewNoDownload);
		mDownloadList = (ExpandableListView) mDownloadView.findViewById(R.id.listViewDownload);
		//底部显示所有选中文件数量
		mBtnDownloadSure =  (Button)	mDownloadView.findViewById(R.id.button_localupdate_download_sure);
		// Opens the remove confirmation; the confirm handler only acts when
		// mDownloadSelectionCount is above zero.
		mBtnDownloadSure.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mIsEnterDeleteMode = true;
				showDialog(DIALOG_ID_CHECK_REMOVE_DATA);
			}
		});
		mBtnDownloadCancle = (ImageButton)		mDownloadView.findViewById(R.id.button_localupdate_download_cancel);
		// Clears the flags on groups and their direct children, then recounts, which hides the
		// selection bar because the count drops to zero.
		mBtnDownloadCancle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				clearDataSelection(mDownloadData);
				mDownloadAdapter.notifyDataSetChanged();
				refreshDownloadSelectedInfo();
			}
		});
		mGrpDownloadDataBar = (ViewGroup) mDownloadView.findViewById(R.id.localupdate_download_databar);
		// The adapter starts with no data; refreshDownloadScreen supplies the list once the binder
		// is available.
		mDownloadAdapter = new DownloadedAdapter(this, null, mDownloadSelectListener, mUpdateButtonListener, false);
		mDownloadList.setAdapter(mDownloadAdapter);
		mDownloadList.setFastScrollEnabled(true);

		// Expansion is restored from static fields on the adapter, and only when the activity is
		// being recreated with saved state.
		if (savedInstanceSate != null){
			if(DownloadedAdapter.isDownloadExpanded)
				mDownloadList.expandGroup(DownloadedAdapter.downloadGroupSelected);
			else
				mDownloadList.collapseGroup(DownloadedAdapter.downloadGroupSelected);
		}
		
		mDownloadList.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				
			}
		});
		
		//底部更新按钮
		mBtnUpdateAll = (TextView) findViewById(R.id.localupdate_btnupdateall);
		// Found in the activity layout rather than the page view; refreshUpdateAll decides its
		// visibility.
		mBtnUpdateAll.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				updateAll();
			}
		});

	}
	
	/**
	 * Sets up the downloading page: the task list and its per-row delete and pause callbacks, plus
	 * the start-all and pause-all buttons.
	 */
	private void initDownloadingViews(){	//初始化在下载布局
		tvUnDownloadingTask = (TextView) mDowningView.findViewById(R.id.textViewNoDownloading);
		mDowningListView = (ExpandableListView) mDowningView.findViewById(R.id.listViewDowning);
		mBtnAllStart = (Button) mDowningView.findViewById(R.id.localupdate_btnStartAll);
		mBtnAllPause = (Button) mDowningView.findViewById(R.id.localupdate_btnPauseAll);

		mDownloadingAdapter = new DownloadingAdapter(this, null, new DeleteButtonListener() {
			@Override
			public void onDownloadButtonClick(int id) {
				
				// Ids are resolved against the last snapshot, so without a binder or snapshot the
				// click is dropped.
				if (mBinder == null || mDownloadItems == null) {
					return;
				}
				
				// Finds the clicked id's index in the snapshot, stores it for the confirm dialog
				// and opens it; an id not in the snapshot does nothing.
				for(int i = 0; i < mDownloadItems.length; i++)
				{
					if(mDownloadItems[i].id == id)
					{
						mDownloadItemPosition = i;
						showDialog(DIALOG_ID_REMOVE_DOWNLOAD_TASK);
						break;
					}
				}
			}
		}, new LongClickPauseListener() {
			
			@Override
			public void onDownloadLongClick(int id) {
				// Stops the task only when the service reports it is running, then redraws so the
				// row and the start/pause buttons reflect the change.
				if (mBinder != null) {
					stopDownloadTaskById(id);
					refreshDownloadingScreen();
				}
				
			}
		});
		mDowningListView.setAdapter(mDownloadingAdapter);
		mDowningListView.setFastScrollEnabled(true);
		
		mBtnAllStart.setOnClickListener(new OnClickListener() {		//全部开始
			
			@Override
			public void onClick(View v) {
				// Start-all has three outcomes: no network opens the settings prompt, a non-Wi-Fi
				// network asks for confirmation first, and only on Wi-Fi are paused tasks
				// re-queued and started immediately.
				if(!GlobalCity.isConnectInternet(getApplicationContext()))
				{
					showDialog(DIALOG_ID_NONE_ACTIVE_NETWORK);
				}
				else if(!GlobalCity.isConnectWifi(getApplicationContext()))
				{
					// Marks that a start is wanted and clears any single-task force id; the plain
					// no-Wi-Fi dialog is removed so the two prompts do not stack.
					isNeedStartDownloadWhenHaveWifi = true;
					forceStartId = -1;
					removeDialog(DIALOG_ID_NET_NO_WIFI);
					showDialog(DIALOG_ID_NET_NO_WIFI_FORCE_ALL_START);
				}
				else {
					// 暂停的任务重新排队
					if(mBinder != null)
						mBinder.setAllDownlaodTaskToWait();
					// Has effect only when the service is idle; see startDownloadTask.
					startDownloadTask();
					refreshDownloadingScreen();
					refreshDownloadSelectedInfo();
				}
			}
		});
		mBtnAllPause.setOnClickListener(new OnClickListener() {		//全部暂停
			
			@Override
			public void onClick(View v) {
				if(GlobalCity.LOG)GlobalCity.LOG_I(GlobalCity.TAG, "[DataUpdate] ALL onPause...");
				// Stops every task through the binder, then redraws the list and the enabled state
				// of both buttons.
				stopAllDownloadTask();
				refreshDownloadingScreen();
				refreshDownloadSelectedInfo();
			}
		});

	}
	
	/**
	 * Sets up the not-yet-downloaded page: the list, its confirm and cancel bar, and group
	 * expansion restored from adapter statics when recreated.
	 */
	private void initNoDownloadViews(final Bundle savedInstanceState){ // 初始化未下载布局
		tvUnNoDownloadTask = (TextView) mNoDownloadView.findViewById(R.id.textViewAllDownloaded);		//没有下载任务
		mUnDownloadList = (ExpandableListView) mNoDownloadView.findViewById(R.id.listViewNoDownload);		//未下载文件列表
		
		mBtnUnDownSure =  (Button)	mNoDownloadView.findViewById(R.id.button_localupdate_nodownload_sure);
		mBtnUnDownSure.setOnClickListener(new OnClickListener() {			//添加下载任务
			@Override
			public void onClick(View v) {
				// The confirm button queues everything currently selected via onTasksSelected.
				onTasksSelected();
			}
		});
		
		mBtnUnDownCancle = (ImageButton) 	mNoDownloadView.findViewById(R.id.button_localupdate_nodownload_cancel);
		mBtnUnDownCancle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same reset as the downloaded page's cancel, applied to the not-yet-downloaded
				// tree.
				clearDataSelection(mUnDownloadData);
				mUnDownloadAdapter.notifyDataSetChanged();
				refreshNoDownSelectedInfo();
			}
		});
		
		
		mGrpUnDownDataBar = (ViewGroup) mNoDownloadView.findViewById(R.id.localupdate_nodownload_databar);
		
      // Adapter starts empty; refreshNoDownloadScreen fills it once the binder is connected.
      mUnDownloadAdapter = new UnDownloadAdapter(this, null, mNoDownSelectListener);
		mUnDownloadList.setAdapter(mUnDownloadAdapter);
		mUnDownloadList.setFastScrollEnabled(true);
			
				if (savedInstanceState != null){
					if(UnDownloadAdapter.isUnDownloadExpanded)
						mUnDownloadList.expandGroup(UnDownloadAdapter.unDownloadGroupSelected);
					else
						mUnDownloadList.collapseGroup(UnDownloadAdapter.unDownloadGroupSelected);
				}
				mUnDownloadList.setOnScrollListener(new OnScrollListener() {
					
					@Override
					public void onScrollStateChanged(AbsListView view, int scrollState) {
						
					}
					
					@Override
					public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
							int totalItemCount) {
						
					}
				});

	}

	/**
	 * Two checkbox kinds share this listener, told apart by view id. The group box's tag is an
	 * Integer position, which is converted through getGroupId and the result used as the group
	 * index. Toggling a group copies the state to every child that is not already downloading.
	 */
	private OnCheckedChangeListener mNoDownSelectListener = new OnCheckedChangeListener() {	//选择文件下载监听器
		@Override
		public void onCheckedChanged(CompoundButton btnView, boolean isChecked) {
			if(btnView.getId() == R.id.checkBoxCityOrPro){
				mUnDownloadItemPosition = (Integer) btnView.getTag();
				int grp = (int) mUnDownloadAdapter.getGroupId(mUnDownloadItemPosition);
				DataItem groupDataItem = (DataItem) mUnDownloadAdapter.getGroup(grp);
				if(groupDataItem == null)
				{
					return;
				}
				groupDataItem.isSelected = isChecked;
				if(groupDataItem.children != null)
				{
					for(DataItem childItem : groupDataItem.children)
					{
						// Children already downloading keep their current selection when their
						// group is toggled.
						if(!childItem.isDownloading)
						{
							childItem.isSelected = isChecked;
						}
					}
				}
				refreshNoDownSelectedInfo();
				
			} else if(btnView.getId() == R.id.checkboxSelection) {	//子选中事件
				// Child checkboxes carry their group and child positions under the key_cpi and
				// key_cci tags.
				int checkDataGrpPos = (Integer) btnView.getTag(R.string.key_cpi);
				int checkDataChildPos = (Integer) btnView.getTag(R.string.key_cci);
				int downloadItemGrpId = (int) mUnDownloadAdapter.getGroupId(checkDataGrpPos);
				DataItem groupDataItem = (DataItem) mUnDownloadAdapter.getGroup(downloadItemGrpId);
				if(groupDataItem == null) {
					return;
				}
				DataItem childDataItem = (DataItem) mUnDownloadAdapter.getChild(checkDataGrpPos, checkDataChildPos);
				int parentDownloadState = childDataItem.parentDownloadState;
				// A child accepts the new state only when it is download-enabled or its
				// parentDownloadState is 0; otherwise the model flag stays as it was and the
				// redraw in refreshNoDownSelectedInfo restores the box.
				if(childDataItem.isDownloadEnable || parentDownloadState == 0) {
					childDataItem.isSelected = isChecked;
				}

				if(childDataItem.children != null && childDataItem.children.size()>0) {
					mUnDownloadAdapter.notifyDataSetChanged();
				}
					refreshNoDownSelectedInfo();
				
			}
		}
	};
	
	/**
	 * Resets isSelected on every group and its direct children only; deeper levels are left as
	 * they are. It returns true in all cases, including empty or null input.
	 */
	final boolean clearDataSelection(ArrayList<DataItem> datas) {
		if(datas==null || datas.size()==0)
			return true;
		for(DataItem groupItem:datas) {
			groupItem.isSelected = false;
			if(groupItem.children!=null && groupItem.children.size()>0) {
				for(DataItem childItem:groupItem.children) {
					childItem.isSelected = false;
				}
			}
		}
		return true;
	}

    // 删除已下载选中
	ArrayList<DataItem> mDownloadSelectItem = new ArrayList<DataItem>();
	/**
	 * Selection totals computed by refreshDownloadSelectedInfo, read by the remove confirm
	 * dialog's text and by its guard against an empty selection.
	 */
	private int mDownloadSelectionCount = 0;
	private long mDownloadSelectionTotalSize = 0;
	/**
	 * Downloaded-page selection. Child boxes use the same position tags as the other page, but the
	 * group box's tag is the DataItem itself, and every child follows the group state with no
	 * downloading exemption.
	 */
	private OnCheckedChangeListener mDownloadSelectListener = new OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton btnView, boolean isChecked) {
			if(btnView.getId() == R.id.checkboxSelection) {
				int checkDataGrpPos = (Integer) btnView.getTag(R.string.key_cpi);
				int checkDataChildPos = (Integer) btnView.getTag(R.string.key_cci);
				int downloadItemGrpId = (int) mDownloadAdapter.getGroupId(checkDataGrpPos);
				DataItem groupDataItem = (DataItem) mDownloadAdapter.getGroup(downloadItemGrpId);
				if(groupDataItem == null) {
					return;
				}
				DataItem childDataItem = (DataItem) mDownloadAdapter.getChild(checkDataGrpPos, checkDataChildPos);
				childDataItem.isSelected = isChecked;

				refreshDownloadSelectedInfo();
			} else if(btnView.getId() == R.id.checkBoxCityOrPro) {	//城市或省份选中事件
				DataItem groupDataItem = (DataItem) btnView.getTag();
				groupDataItem.isSelected = isChecked;
				if(groupDataItem.children != null) {
					for(DataItem childItem : groupDataItem.children) {
						childItem.isSelected = isChecked;
					}
				}
				refreshDownloadSelectedInfo();
			}
		}
	};
	
	
	/**
	 * Rebuilds mUnDownloadSelectItem and the totals, and fixes up parent flags. For groups with
	 * children only the children are counted, never the parent's own size. A parent becomes
	 * selected when every child that is not downloading is selected and at least one child is not
	 * downloading; otherwise it is cleared. Example: children A selected at 10, B downloading and
	 * unselected, C unselected: C clears the parent, count 1, size 10. Selecting C too makes the
	 * parent selected and the count 2.
	 */
	final void refreshNoDownSelectedInfo(){
		if(mUnDownloadData==null)
			return;
		mUnDownloadSelectItem.clear();
		int selectedCount = 0;
		long selectedSize = 0;
		for(DataItem item : mUnDownloadData)
		{
			//isSelected表示选中状态，若是已经是选中状态，或者是其子项全做选中状态，那么状态为选中状态
			ArrayList<DataItem> childItems = item.children;
			if(childItems != null && childItems.size() > 0) {
				boolean isChildSelected = true;
				boolean childDownloadManipulate = false;
				for(DataItem dataItem : childItems) {
					if(dataItem.isSelected) {
						mUnDownloadSelectItem.add(dataItem);
						selectedCount++;
						selectedSize += dataItem.all_size;
					} else if(!dataItem.isDownloading) {
						isChildSelected = false;
					}
					
					// Tracks whether any child could still be acted on; a group whose children are
					// all downloading never gets its parent ticked.
					childDownloadManipulate = childDownloadManipulate || !dataItem.isDownloading;
				}
				
				if(isChildSelected && childDownloadManipulate) {
					if(!item.isSelected && !item.isDownloading) {
						item.isSelected = true;
					}
				} else {
					if(item.isSelected) {
						item.isSelected = false;
					}
				}
			} else {
				if(item.isSelected) {
					mUnDownloadSelectItem.add(item);
					selectedSize += item.all_size;
					selectedCount++;
				}
			}
		}
		
		if(mUnDownloadAdapter != null)
			mUnDownloadAdapter.notifyDataSetChanged();
			
		// setVisibility is only called when the wanted visibility differs from the current one.
		int vis = selectedCount > 0 ? View.VISIBLE : View.GONE;
		if(mGrpUnDownDataBar != null && vis != mGrpUnDownDataBar.getVisibility())
		{
			mGrpUnDownDataBar.setVisibility(selectedCount > 0 ? View.VISIBLE : View.GONE);
		}

		// The button text is refreshed only when something is selected; with nothing selected the
		// bar is hidden and keeps its last text.
		if(selectedCount > 0 && mBtnUnDownSure!=null){
			mBtnUnDownSure.setText(getString(R.string.sure_download, selectedCount, GlobalCity.formateFileSize(selectedSize)));
		}
	}
	
	/**
	 * 刷新已下载的选中信息
	 */
	final void refreshDownloadSelectedInfo(){
		// Stricter than the not-yet-downloaded version: a parent with children is selected only
		// when every child is selected, with no downloading exemption. The totals are stored for
		// onPrepareDialog and the remove confirm guard.
		if(mDownloadData==null)
			return;
		mDownloadSelectItem.clear();
		int selectedCount = 0;
		long selectedSize = 0;
		for(DataItem item : mDownloadData)				//遍历已下载的item，取得选中的项
		{
			//isSelected表示选中状态，若是已经是选中状态，或者是其子项全做选中状态，那么状态为选中状态
			ArrayList<DataItem> childItems = item.children;
			if(childItems != null && childItems.size() > 0) {
				boolean isChildSelected = true;
				for(DataItem dataItem : childItems) {
					if(dataItem.isSelected) {
						mDownloadSelectItem.add(dataItem);
						selectedCount++;
						selectedSize += dataItem.all_size;
					} else {
						isChildSelected = false;
					}
					
				}
				
				if(isChildSelected) {
					item.isSelected = true;
				} else {
					item.isSelected = false;
				}
			} else {
				if(item.isSelected) {
					mDownloadSelectItem.add(item);
					selectedSize += item.all_size;
					selectedCount++;
				}
			}
		}
		
		if(mDownloadAdapter != null)
			mDownloadAdapter.notifyDataSetChanged();
			
		int vis = selectedCount > 0 ? View.VISIBLE : View.GONE;
		if(mGrpDownloadDataBar != null && vis != mGrpDownloadDataBar.getVisibility())
		{
			mGrpDownloadDataBar.setVisibility(vis);
		}

		if(selectedCount > 0 && mBtnDownloadSure != null){
			mBtnDownloadSure.setText(getString(R.string.delete_download, selectedCount, GlobalCity.formateFileSize(selectedSize)));
		}
		
		// Kept in fields because the remove dialog is formatted later, in onPrepareDialog, and
		// survives recreation through the GlobalCity bundle.
		mDownloadSelectionCount = selectedCount;
		mDownloadSelectionTotalSize = selectedSize;
	}
	
	
	/**
	 * Requires a non-null mBinder. It fetches a fresh downloaded list and re-marks items whose ids
	 * appear in mDownloadSelectItem; marks are only ever set here, never cleared. It then feeds
	 * the adapter and either shows the empty text or updates the update-all button and the
	 * selection totals.
	 */
	final void refreshDownloadScreen() {
		mDownloadData = mBinder.getDownloadedDataList();     //获得已下载数据
		//页面刷新后将已选中的设置
		if(mDownloadData != null && mDownloadData.size() > 0 && mDownloadSelectItem != null && mDownloadSelectItem.size() > 0)
		{
			int SelectItemSize = 0;
			SelectItemSize = mDownloadSelectItem.size();
			for(int i = 0; i < SelectItemSize; i++)
			{
				for(int j = 0; j < mDownloadData.size(); j++)
				{
					if(mDownloadData.get(j).children != null && mDownloadData.get(j).children.size() != 0){
						for(int k = 0; k < mDownloadData.get(j).children.size(); k++)
						{
							// Inside a group the break leaves only the child loop, so scanning
							// goes on through later groups. A match on a childless group breaks
							// out of the group loop.
							if(mDownloadSelectItem.get(i).id == mDownloadData.get(j).children.get(k).id)
							{
								mDownloadData.get(j).children.get(k).isSelected = true;
								break;
							}
						}
					}else {//没有子项，只比较本项
						if(mDownloadSelectItem.get(i).id == mDownloadData.get(j).id){
							mDownloadData.get(j).isSelected = true;
							break;
						}
					}
				}
			}
		}//页面刷新后将已选中的设置end
		if(mDownloadAdapter != null){
			mDownloadAdapter.setData(mDownloadData);
			mDownloadAdapter.notifyDataSetChanged();
		}
		// An empty or null list shows the empty-page text and skips the selection recount, so the
		// bar keeps its previous state.
		if(mDownloadData == null || mDownloadData.size() == 0){
			if(tvUnDownloadTask != null){
				tvUnDownloadTask.setVisibility(View.VISIBLE);
			}
		}
		else
		{
			if(tvUnDownloadTask != null)
				tvUnDownloadTask.setVisibility(View.GONE);
			
			refreshUpdateAll();
			refreshDownloadSelectedInfo();
		}
	}

	final void refreshDownloadingScreen(){		//刷新下载中页面
		// Requires mBinder and the views from initDownloadingViews.
		mDownloadItems = mBinder.getDownloadTaskItemList();	//下载中的任务
		if(mDownloadItems != null && mDownloadItems.length!=0) {
			tvUnDownloadingTask.setVisibility(View.GONE);
	        mBtnAllStart.setVisibility(View.VISIBLE);
			mBtnAllPause.setVisibility(View.VISIBLE);
			// Delete-all is shown only while the downloading page is the current one, even though
			// this refresh also runs for other pages.
			if(mViewPager.getCurrentItem() == TABDOWNING)
			{
				btnDeleAllDownloadTask.setVisibility(View.VISIBLE);
			}
			else
			{
				btnDeleAllDownloadTask.setVisibility(View.INVISIBLE);
			}
		} else {
			tvUnDownloadingTask.setVisibility(View.VISIBLE);
			mBtnAllStart.setVisibility(View.GONE);
			mBtnAllPause.setVisibility(View.GONE);
			btnDeleAllDownloadTask.setVisibility(View.INVISIBLE);
		}
		refreshAllStartAndPauseButton();
		mDownloadingAdapter.setData(mDownloadItems);
	}

	/**
	 * 刷新未下载页面
	 */
	final void refreshNoDownloadScreen(){
		// Does nothing without a binder. Like refreshDownloadScreen, it re-applies saved
		// selections by id onto the freshly fetched list before handing it to the adapter.
		if(mBinder != null)
		{
			mUnDownloadData = mBinder.getNoDownloadDataList();      //未下载数据
			if(mUnDownloadData!=null && mUnDownloadData.size() > 0 && mUnDownloadSelectItem != null && mUnDownloadSelectItem.size() > 0)
			{
				int SelectItemSize = 0;
				SelectItemSize = mUnDownloadSelectItem.size();
				for(int i = 0; i < SelectItemSize; i++)
				{
					for(int j = 0; j < mUnDownloadData.size(); j++)
					{
						if(mUnDownloadData.get(j).children != null && mUnDownloadData.get(j).children.size() != 0){
							for(int k = 0; k < mUnDownloadData.get(j).children.size(); k++)
							{
								if(mUnDownloadSelectItem.get(i).id == mUnDownloadData.get(j).children.get(k).id)
								{
									mUnDownloadData.get(j).children.get(k).isSelected = true;
									break;
								}
							}
						}else {
							if(mUnDownloadSelectItem.get(i).id == mUnDownloadData.get(j).id){
								mUnDownloadData.get(j).isSelected = true;
								break;
							}
						}
					}
				}
			}

			if(mUnDownloadAdapter != null)
				mUnDownloadAdapter.setData(mUnDownloadData);
			
			// An empty list only shows the empty text; the selection recount is skipped.
			if(mUnDownloadData == null || mUnDownloadData.size() == 0){
				if(tvUnNoDownloadTask != null)
					tvUnNoDownloadTask.setVisibility(View.VISIBLE);
			}
			else{
				if(tvUnNoDownloadTask != null){
					tvUnNoDownloadTask.setVisibility(View.GONE);
				}
				
				refreshNoDownSelectedInfo();
			}
		}
	}

	/**
	 * Start-all is enabled when any task is paused; pause-all is enabled with black text when any
	 * task is running, otherwise disabled with gray text.
	 */
	final void refreshAllStartAndPauseButton(){
		if(mBinder!=null) {
			if(mBinder.isAnyTaskPause())
				mBtnAllStart.setEnabled(true);
			else
				mBtnAllStart.setEnabled(false);
			
			if(mBinder.isAnyTaskRunning()) {
				mBtnAllPause.setEnabled(true);
				mBtnAllPause.setTextColor(getResources().getColor(R.color.black));
			} else {
				mBtnAllPause.setEnabled(false);
				mBtnAllPause.setTextColor(getResources().getColor(R.color.gray));
			}
		}
	}

	final void stopDownloadTaskById(int taskId) {
		// The stop request is sent only while the service reports it is running.
		if(mBinder!=null) {
			if(mBinder.isRunning()){
				mBinder.stopDownloadTaskById(taskId);
			}
		}
	}
	final void stopAllDownloadTask(){
		if(mBinder != null){
			mBinder.stopAllDownloadTask();
		}
	}
	//开始下载服务中缓存的任务
	final void startDownloadTask(){
		// Calls the binder's startDownloadTask only when the service reports it is not running, so
		// repeated start messages leave an active run alone.
		if(mBinder != null&&!mBinder.isRunning()){
			mBinder.startDownloadTask();
		}
	}
	
	/**
	 * Packs server URL, relative data paths, engine and app versions, syscode and device IMEI into
	 * EXTRA_BUNDLE and starts the service. It returns false without starting when either provider
	 * path is missing or empty. onCreate ignores the result and binds with BIND_AUTO_CREATE either
	 * way.
	 */
	private boolean startDataUpdateService(){
		boolean result = false;
		String version = StaticNaviBL.getInstance().getEngineVersion().szVersion; 			//获得引擎版本
		Intent intent = new Intent(this, DataUpdateService.class);
		intent.setAction("com.autonavi.xmgd.citydata.SERVICE_START_DATAUPDATE_SERVICE");
		intent.setPackage("com.autonavi.xmgd.navigator.tob");
		Bundle bundle = new Bundle();
		bundle.putString("mHttpurl", ServerUrls.mapUpdateUrl);					//web路径
		bundle.putString("mMapDataPath", "data/");	//地图数据存放路径
		bundle.putString("mTaiwanDataPath", "taiwan/");	//台湾地图数据存放路径
		bundle.putString("mEngineVersion", version);
		bundle.putInt("mSyscode", RouteConfig.defaultVersion);				//地图数据的syscode

		String assetsPath = null;
		String naviDataPath = null;
		Cursor c = getContentResolver().query(PluginProviderConst.NaviResource.NAVI_RESOURCE_PATH_URI,
				new String[] { "navi_resource_path" }, null, null, null);
		if (c != null) {
			// When the provider returns several rows, the last row's value is kept.
			while (c.moveToNext()) {
				assetsPath = c.getString(c.getColumnIndex("navi_resource_path"));
			}
			c.close();
		}

		// The service is not started without an assets path; the naviDataPath query below is
		// skipped too.
		if (assetsPath == null || assetsPath.length() == 0) {
			return result;
		}
		bundle.putString("mAssetsPath", assetsPath);

		c = getContentResolver().query(PluginProviderConst.NaviPath.NAVI_DATA_PATH_WITHOUT_CHECK_URI,//导航存放数据的根目录
				new String[] { "navi_data_path" }, null, null, null);
		if (c != null) {
			while (c.moveToNext()) {
				naviDataPath = c.getString(c.getColumnIndex("navi_data_path"));
			}
			c.close();
		}

		if (naviDataPath == null || naviDataPath.length() == 0) {
			return result;
		}

		bundle.putString("mNaviDataPath", naviDataPath);
		String packageName = this.getPackageName();//导航的版本信息
		int version_code = 0;
		try {
			PackageInfo info;
			// If the package lookup fails the version code stays 0 and "0" is sent.
			info = getPackageManager().getPackageInfo(packageName,
					PackageManager.GET_CONFIGURATIONS);
			version_code = info.versionCode;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		bundle.putString("mApkVersion", String.valueOf(version_code));
		bundle.putString("mImei", Tool.getTool().getImei(getApplicationContext()));
		intent.putExtra(EXTRA_BUNDLE, bundle);
		startService(intent);
		result = true;
		return result;
	}
	
	final void updateAll() {
		// Requires mBinder; the update list goes through the same cross-province check as a manual
		// selection.
		ArrayList<DataItem> data = mBinder.getUpdateDataList();			//获得所有可更新的数据
		if(data!=null) {
			addDownloadTask(data,true);
		}
		
	}

	/**
	 * Once true, onCreate stops prompting about a missing network; it is carried across recreation
	 * in the GlobalCity bundle.
	 */
	boolean hasCheckNetworkSuccess = false;	//是否已经检查过网络
	private boolean mIsNeedStartNavigtor = false;	
	/**
	 * Request codes tell apart the two trips to wireless settings: retrying the list request, or
	 * resuming downloads.
	 */
	private static final int REQUEST_CODE_GETLIST_WIFI_SETTING = 1;		// 处理GetList时通过wifi设置界面回来
	private static final int REQUEST_CODE_DOWNLOAD_WIFI_SETTING = 2;	// 点击全部开始后wifi开启后回来
	/**
	 * Handler message code; it shares the value 1 with a dialog id, but the two are never mixed
	 * because one goes to the handler and the other to showDialog.
	 */
	private static final int MSG_START_DOWNLOAD_TASK = 1;
	
	/**
	 * On return from wireless settings the resultCode is ignored and connectivity is checked
	 * again. The list path either loads the list or shows the no-network prompt again; the
	 * download path posts a start message or re-shows the no-network dialog.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(requestCode == REQUEST_CODE_GETLIST_WIFI_SETTING){
			// 设置网络后回来
			if(GlobalCity.isConnectInternet(getApplicationContext())){
				hasCheckNetworkSuccess = true;
				startGetDataList();
			}else{
				showDialog(DIALOG_ID_DELETE_MODE);
			}
		}else if (requestCode == REQUEST_CODE_DOWNLOAD_WIFI_SETTING){
			if(GlobalCity.isConnectInternet(getApplicationContext())){
				Message msg = mHandler.obtainMessage(MSG_START_DOWNLOAD_TASK);
				mHandler.sendMessage(msg);
			}else{
				showDialog(DIALOG_ID_NONE_ACTIVE_NETWORK);
			}
		}
		else{
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Finishes this screen first and then asks GlobalCity to restart navigation with the
	 * application context.
	 */
	final void restartNavigation() {
		finish();
		GlobalCity.restartNavigation(getApplicationContext());
	}
	/*
	 * 网络状态变化
	 */
	int mLastNetType = -1;
	/**
	 * On each connectivity change: losing the network stops every task, and regaining it
	 * auto-starts only on Wi-Fi. The auto-start also needs a previous recorded type other than 1,
	 * no running task and no unzip in progress. mLastNetType is updated after every broadcast.
	 */
	private BroadcastReceiver mConnectivityReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if(ConnectivityManager.CONNECTIVITY_ACTION.equals(action)){
				int netType = GlobalCity.getNetType(context);
				if(GlobalCity.LOG) {
					GlobalCity.LOG_I(GlobalCity.TAG, "[DataUpdate] NetType:" + netType);
				}
				if(!GlobalCity.isConnectInternet(getApplicationContext())){
					if(mBinder!=null) {
						mBinder.stopAllDownloadTask(); 
						refreshDownloadingScreen();
					}
					if(GlobalCity.LOG) {
						GlobalCity.LOG_I(GlobalCity.TAG, "[DataUpdate] Network Stop");
					}
					// Removes any shown network-error dialog now and again 3000 ms later through
					// the handler; removeMessages first keeps a single pending removal when
					// broadcasts arrive in bursts.
					removeDialog(DIALOG_ID_NETWORK_ERROR);
					mHandler.removeMessages(DIALOG_ID_NETWORK_ERROR);
					Message msg = mHandler.obtainMessage(DIALOG_ID_NETWORK_ERROR);
					mHandler.sendMessageDelayed(msg, 3000);
				}
				else
				{
					if(mLastNetType != 1 && mBinder != null)
					{
						if(!mBinder.isAnyTaskRunning())
						{
							if(!mBinder.isAnyTaskUnzip())
							{
								if(netType == GlobalCity.NET_TYPE_WIFI)
								{
									startDownloadTask();
								}
							}
						}
					}
				}
				
				mLastNetType = netType;
			}
			
		}
	};
	
	/**
	 * Back is always consumed. An unzip blocks leaving with a toast, a running service asks
	 * whether to move to background or pause, and a finished base-data download shows the
	 * completion dialog. Otherwise, or without a binder, the screen finishes.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			
			if(mBinder != null)
			{
				if(isAnyTaskUnzip())
				{
					return true;
				}
				if(mBinder.isRunning())
				{
					showDialog(DIALOG_ID_MOVE_TO_BACK_OR_PAUSE);
					return true;
				}
				else
				{
					if(mBinder.getIsDownloadBaseData())
					{
						showDialog(DIALOG_ID_ALL_COMPLETION);
						return true;
					}
				}
			}
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Returns true and shows a toast when the service reports an unzip in progress; false without
	 * a binder.
	 */
	final boolean isAnyTaskUnzip()
	{
		if(mBinder != null)
		{
			if(mBinder.isAnyTaskUnzip())
			{
				GlobalCity.getInstance(getApplicationContext()).showToast(getApplicationContext(), getString(R.string.nohandleforunzipprocess));
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Set when the remove confirmation opens and cleared only by that dialog's cancel. While set,
	 * onPause skips the snapshot and finish/onDestroy skip the exit broadcast.
	 */
	boolean mIsEnterDeleteMode = false;
	/**
	 * Saves screen state into a bundle held by GlobalCity, which onCreate reads instead of
	 * savedInstanceState. Keys must match the reads in onCreate. Skipped in delete mode, so the
	 * last snapshot taken before delete mode stays in place.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		if(!mIsEnterDeleteMode){
			Bundle b = new Bundle();
			b.putInt("mDownloadSelectionCount", mDownloadSelectionCount);
			b.putLong("mDownloadSelectionTotalSize", mDownloadSelectionTotalSize);
			b.putInt("mDownloadItemPosition", mDownloadItemPosition);
			b.putString("mLastErrorStr", mLastErrorStr);
			b.putBoolean("hasCheckNetworkSuccess", hasCheckNetworkSuccess);
			b.putInt("mLastNetType", mLastNetType);
			b.putInt("mUnDownloadItemPosition", mUnDownloadItemPosition);
			b.putBoolean("mIsNeedStartNavigtor", mIsNeedStartNavigtor);
			b.putSerializable("mDownloadData", mDownloadData);
			b.putSerializable("mUnDownloadData", mUnDownloadData);
			// Saves the pager's live position rather than mCurrentScreen.
			b.putInt("mCurrentScreen", mViewPager.getCurrentItem());
			b.putSerializable("mUnDownloadSelectItem", mUnDownloadSelectItem);
			b.putSerializable("mDownloadSelectItem", mDownloadSelectItem);
			b.putInt("mRemoveDownloadItemPosition",  mRemoveDownloadItemPosition);
			b.putInt("mZipExceptionId", mZipExceptionId);
			b.putInt("mMD5ExceptionId", mMD5ExceptionId);
			b.putBoolean("isNeedStartDownloadWhenHaveWifi", isNeedStartDownloadWhenHaveWifi);
			b.putBoolean("mIsEnterDeleteMode", mIsEnterDeleteMode);

			b.putString("mZipErrorStr", mZipErrorStr);
			b.putString("mDownloadErrorStr", mDownloadErrorStr);
			b.putString("mMD5ErrorStr", mMD5ErrorStr);
			b.putInt("forceStartId", forceStartId);
			b.putInt("updateType", updateType);
			b.putBoolean("mIsCross", mIsCross);
			b.putSerializable("nocross", nocross);
			b.putSerializable("preAddList", preAddList);

			if(GlobalCity.shareInstance() != null)
			    GlobalCity.shareInstance().setDataUpdateBundle(b);
		}
}
	
	/**
	 * The service is started before binding, the snapshot is restored before the views read it,
	 * and mHandler exists before the connectivity receiver is registered.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(GlobalCity.LOG)GlobalCity.LOG_I(GlobalCity.TAG, "[DataUpdate] onCreate");
		setContentView(R.layout.data_update);

		checkScreenSetting();
		startDataUpdateService();//开始下载服务
		// Announces entry to the navigator package; finish and onDestroy send the matching exit
		// action.
		Intent it = new Intent("com.autonavi.xmgd.citydata.ENTER_DATAUPDATE");
		it.setPackage("com.autonavi.xmgd.navigator.tob");
		sendBroadcast(it);

		// Null on a fresh entry, because onDestroy clears the snapshot when the activity finishes;
		// only a recreation finds one here.
		Bundle b = GlobalCity.getInstance(getApplicationContext()).getDataUpdateBundle();
		if(b != null)
		{
			mDownloadSelectionCount = b.getInt("mDownloadSelectionCount");
			mDownloadSelectionTotalSize = b.getLong("mDownloadSelectionTotalSize");
			mDownloadItemPosition = b.getInt("mDownloadItemPosition");
			mLastErrorStr = b.getString("mLastErrorStr");
			hasCheckNetworkSuccess = b.getBoolean("hasCheckNetworkSuccess");
			mLastNetType = b.getInt("mLastNetType");
			mUnDownloadItemPosition = b.getInt("mUnDownloadItemPosition");
			mIsNeedStartNavigtor = b.getBoolean("mIsNeedStartNavigtor");
			// Unchecked casts; the values were stored as these list types by onPause.
			mDownloadData = (ArrayList<DataItem>) b.getSerializable("mDownloadData");
			mUnDownloadData = (ArrayList<DataItem>) b.getSerializable("mUnDownloadData");
			mCurrentScreen = b.getInt("mCurrentScreen");
			mUnDownloadSelectItem = (ArrayList<DataItem>) b.getSerializable("mUnDownloadSelectItem");
			mDownloadSelectItem = (ArrayList<DataItem>) b.getSerializable("mDownloadSelectItem");
			mRemoveDownloadItemPosition = b.getInt("mRemoveDownloadItemPosition");
			mZipExceptionId = b.getInt("mZipExceptionId");
			mMD5ExceptionId = b.getInt("mMD5ExceptionId");
			isNeedStartDownloadWhenHaveWifi = b.getBoolean("isNeedStartDownloadWhenHaveWifi");
			mIsEnterDeleteMode = b.getBoolean("mIsEnterDeleteMode");

			mZipErrorStr = b.getString("mZipErrorStr");
			mDownloadErrorStr = b.getString("mDownloadErrorStr");
			mMD5ErrorStr = b.getString("mMD5ErrorStr");
			forceStartId = b.getInt("forceStartId");
			updateType = b.getInt("updateType");
			mIsCross = b.getBoolean("mIsCross");
			nocross = (ArrayList<DataItem>) b.getSerializable("nocross");
			preAddList = (ArrayList<DataItem>) b.getSerializable("preAddList");
		}
		mHandler = new MyHandler(this);			//创建一个私有的handler

		IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);	//home键或最近任务键关闭
		registerReceiver(homePressReceiver, filter);
		IntentFilter filter1 = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(mConnectivityReceiver, filter1);
		
		initBaseView();
		initContentView(savedInstanceState);
		
		// The bind intent carries a different action from the start intent, so the service can
		// tell a bind from a start request.
		Intent intent = new Intent(this, DataUpdateService.class);
		intent.setAction("com.autonavi.xmgd.citydata.DATAUPDATE_ACTION_BIND_START");
		
		mServiceConnection = new DataUpdateServiceConnection(this);
		bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);

		// Skipped once a check has succeeded, including one restored from the snapshot; without a
		// network the user is offered settings or quit.
		if(!this.hasCheckNetworkSuccess){

			if(!GlobalCity.isConnectInternet(getApplicationContext())){
				showDialog(DIALOG_ID_DELETE_MODE);
			}else{
				this.hasCheckNetworkSuccess = true;
			}
		}
	}

	/**
	 * Keeps the screen on when the LANE_GUIDE preference, stored under its string form, equals 1.
	 * A missing key counts as 1 through the default.
	 */
	private void checkScreenSetting() {
		SharedPreferences settings = getSharedPreferences("com.autonavi.xmgd.navigator.tob", Context.MODE_PRIVATE);
		boolean laneGuideKeepLight = settings != null && settings.getInt("" + NaviSettings.LANE_GUIDE, 1) == 1;
		if(laneGuideKeepLight)
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		else
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}
	
	final void startGetDataList() {
		// Without a binder the screen finishes and a toast shows.
		if (mBinder == null) {
			finish();
			Toast.makeText(this, "绑定服务为null", Toast.LENGTH_LONG).show();
			return;
		}
		boolean resultGetList = mBinder.reqDataList();
		// When reqDataList returns false the blocking progress dialog is shown; onGetDataList or
		// onError(int) removes it.
		if (!resultGetList) {
			showDialog(DIALOG_ID_GETTING_DATA_LIST);
		}
	}
	
	/**
	 * Requires mBinder. Running downloads are stopped before removal starts. The progress dialog
	 * appears only if the service accepts the removal task, and onDataRemoved or onDataRemoveFaild
	 * dismisses it.
	 */
	final void startRemoveData(){
		if(mBinder.isRunning()){
			mBinder.stopAllDownloadTask();
		}
		if(mBinder.startRemoveDataTask())
			showDialog(DIALOG_ID_REMOVING_DATA);
	}
	
	/**
	 * Requires a non-null mDownloadData. For groups with children only selected children are
	 * queued for removal, never the group item; childless groups are queued when selected.
	 */
	final void addTaskToRemove(){
		//为已选中的数据建立删除的Item
		for(DataItem item:mDownloadData){
			ArrayList<DataItem> childItems = item.children;
			if(childItems != null && childItems.size() > 0) {
				for(DataItem dataItem : childItems) {
					if(dataItem.isSelected) {
						mBinder.addTaskToRemove(dataItem);
					}
				}
			}
			else{
				if(item.isSelected) {
					mBinder.addTaskToRemove(item);
				}
			}
		}
	}

	/**
	 * State kept across the cross-province dialog and removal callbacks: nocross holds the
	 * service's cross items and preAddList the list waiting to be queued. Both are saved in the
	 * snapshot.
	 */
	boolean mIsCross = false;
	ArrayList<DataItem> nocross = new ArrayList<DataItem>();

	ArrayList<DataItem> preAddList = new ArrayList<DataItem>();
	/**
	 * 添加下载任务
	 */
	final void addDownloadTask(ArrayList<DataItem> addList, boolean isNeedCheckCross){
		
		// Without a binder nothing happens. With isNeedCheckCross, any non-empty checkNoCrossData
		// result parks addList in preAddList, which is the caller's list itself, and asks the user
		// first. The dialog handlers and onDataRemoved call back with the check off.
		if(mBinder != null) {

			if(isNeedCheckCross)
			{

				nocross = mBinder.checkNoCrossData();
				if(nocross != null && nocross.size() > 0)
				{
					preAddList = addList;
					mIsCross = true;
					showDialog(DIALOG_ID_UPDATE_NOCROSS);
					return;
				}
			}
			
			boolean hasMoreThanMaxCount = true;
			for(DataItem item:addList){
				int addResult;
				// Item id 6 goes through insertDownloadTask at index 0, per the existing comment;
				// all others are appended.
				if(item.id == 6)
				{
					//特殊处理 基础数据放在第一条下载
					addResult = mBinder.insertDownloadTask(item, 0);
				}
				else
				{
					addResult = mBinder.addDownloadTask(item);
				}
				// A zero result shows the out-of-space dialog and stops the loop. Example: with
				// three items where the second returns 0, the first stays queued, the third is
				// never tried and no auto-start follows.
				if(addResult == 0){
					hasMoreThanMaxCount = false;
					showDialog(DIALOG_ID_NOT_ENOUGH_SPACE);
					break;
				}
			}
			
			// The queue is persisted even after a partial failure, then all pages refresh and the
			// downloading page is shown.
			mBinder.storeDownloadTask();
			
			refreshAllScreen();
			
			mViewPager.setCurrentItem(TABDOWNING);
			
			if(hasMoreThanMaxCount){
				Message msg = mHandler.obtainMessage(MSG_START_DOWNLOAD_TASK);
				mHandler.sendMessage(msg);
			}
		}
	}

	/**
	 * Reloads all three pages from the binder; refreshDownloadingScreen and refreshDownloadScreen
	 * need a non-null mBinder.
	 */
	final void refreshAllScreen(){
		refreshNoDownloadScreen();
		refreshDownloadingScreen();
		refreshDownloadScreen();
	}
	/**
	 * 从外部应用添加下载任务
	 * 
	 * @param newIds
	 */
	private void addExternalTaskToDownload(ArrayList<Integer> newIds) {
		// Requires mBinder. Each requested id is looked up first in the download queue and then in
		// the not-yet-downloaded tree.
		mUnDownloadData = mBinder.getNoDownloadDataList();

		if(newIds != null){
			int idListSize = newIds.size();
			boolean error = false;
			// The loop stops after the first out-of-space failure, so later ids are not tried.
			for(int idListIdx = 0; idListIdx<idListSize&&!error; idListIdx++){
				boolean isDownloadItem = false;

				// The queue is re-read on every pass, so an id queued by an earlier pass is found
				// as already downloading.
				DownloadItem[] items = mBinder.getDownloadTaskItemList();
				if(items != null && items.length > 0){
					for(int itemIdx = 0, itemLength = items.length; itemIdx<itemLength; itemIdx++)
					{
						if(items[itemIdx].id == newIds.get(idListIdx)){
							isDownloadItem = true;
							// A paused task with a requested id is set to WAIT instead of being
							// queued again; other statuses are left as they are.
							if(items[itemIdx].status == GlobalCity.DownLoadStatus.PAUSE)
								items[itemIdx].status = GlobalCity.DownLoadStatus.WAIT;
							break;
						}
					}
				}
				
				boolean isEnd = false;
				// In groups with children only child ids are matched, so a group with children is
				// never queued by its own id; childless groups match on their own id.
				if(!isDownloadItem){
					if(mUnDownloadData != null && mUnDownloadData.size() > 0)
					{
						int UnDownloadDataIdx;
						for(UnDownloadDataIdx = 0; UnDownloadDataIdx < mUnDownloadData.size(); UnDownloadDataIdx++)
						{
							DataItem groupItem = mUnDownloadData.get(UnDownloadDataIdx);
							if(groupItem.children != null){
							
								int chIdx = 0;
								int chIdxSize = groupItem.children.size();
								for(; chIdx < chIdxSize; chIdx++) {
									if(groupItem.children.get(chIdx).id == newIds.get(idListIdx)){
										DataItem item = groupItem.children.get(chIdx);
										if(mBinder.addDownloadTask(item) == 0){
											showDialog(DIALOG_ID_NOT_ENOUGH_SPACE);
											error = true;
										}
										isEnd = true;
										break;
									}
								}
								if(isEnd){
									break;
								}
							}else {
								if(groupItem.id == newIds.get(idListIdx)){
									if(mBinder.addDownloadTask(groupItem) == 0){
										showDialog(DIALOG_ID_NOT_ENOUGH_SPACE);
										error = true;
									}
									break;
								}
							}
						}
						
					}
				}
			}
			mBinder.storeDownloadTask();

			refreshAllScreen();
			
			mViewPager.setCurrentItem(TABDOWNING);
			
			// Like addDownloadTask, the queue is stored and pages refreshed either way, but the
			// start message is posted only when no add failed.
			boolean needStartTask = !error;
			if(needStartTask){
				Message msg = mHandler.obtainMessage(MSG_START_DOWNLOAD_TASK);
				mHandler.sendMessage(msg);
			}
		}
	}

	private void checkAction(Intent intent){	// 分析从主程序发来的intent
		// Without a binder the intent is ignored and its extras are kept, so
		// refreshAfterGetedCityList can process getIntent() once the list arrives.
		if(intent !=null && mBinder != null) {
			int[] adminCodes = null;
			Bundle bundle = intent.getBundleExtra(EXTRA_BUNDLE);
			if(bundle != null) {
				adminCodes = bundle.getIntArray(EXTRA_ADDCITY_ADMINCODE);	//外部调用开始下载的传递参数
				if(adminCodes != null)
				{
					// An unzip in progress rejects the whole request, including the EXTRA_ACTION
					// handling below, and leaves the extras in place.
					if(isAnyTaskUnzip())
					{
						return;
					}
					ArrayList<Integer> newIds = new ArrayList<Integer>();
					for (int i = 0; i < adminCodes.length; i++) {
						if(GlobalCity.LOG)GlobalCity.LOG_I(GlobalCity.TAG, "[DataUpdate] checkAction EXTRA_ADDCITY_ADMINCODE:" + adminCodes[i]);
						newIds.add(adminCodes[i]);
					}
	
					addExternalTaskToDownload(newIds);
				}
				// A missing EXTRA_ACTION reads as 0 and is compared against the UpdateType
				// ordinals like any other value.
				updateType = bundle.getInt(EXTRA_ACTION);
				// Removing the bundle keeps later calls with the same intent, such as after each
				// list load, from repeating the request.
				intent.removeExtra(EXTRA_BUNDLE);
				// 强制更新全部数据
				if(updateType == DataUpdateService.UpdateType.FORCE_UPDATE_ALL.ordinal())
				{
					// Queues unmatched data and item 6 for removal. updateType keeps its value so
					// onDataRemoved knows to queue them again afterwards.
					addNoMatchDataToRemove();
					mBinder.addTaskToRemove(6);
					startRemoveData();
				}
				else if(updateType == DataUpdateService.UpdateType.FORCE_UPDATE_BASE_ALL.ordinal())
				{
					// Removes and later re-downloads only item 6; forceUpdateBaseAllData runs from
					// onDataRemoved.
					mBinder.addTaskToRemove(6);
					startRemoveData();
				}
				else if(updateType == DataUpdateService.UpdateType.FORCE_UPDATE_BASE_ADD.ordinal())
				{
					// No removal step, so updateType is reset at once. Item 6 is queued only when
					// not already in the queue, then the downloading page is shown.
					updateType = -1;
					if(!mBinder.isInDownloadingList(6))
					{
						DataItem dataItem = mBinder.getDataItemBasiconId(6);
						if(dataItem != null)
						{
							ArrayList<DataItem> data = new ArrayList<DataItem>();
							data.add(dataItem);
							addDownloadTask(data, false);
						}
					}
					
					if(mViewPager != null)
					{
						mViewPager.setCurrentItem(1);
					}
					
				}
				else if(updateType == DataUpdateService.UpdateType.NO_MATCH.ordinal())
				{
					// Only the unmatched data is removed; onDataRemoved queues it again through
					// forceUpdateNoMatch.
					addNoMatchDataToRemove();
					startRemoveData();
				}
				else if(updateType == DataUpdateService.UpdateType.SIMPLE_UPDATE.ordinal())
				{
					// Reset first, then queue everything the service reports as updatable, with
					// the cross-province check.
					updateType = -1;
					updateAll();
				}
			}
		}
	}
	
	private void addNoMatchDataToRemove()
	{
		// A null result queues nothing.
		ArrayList<DataItem> items = mBinder.checkNoMatchData();
		if(items != null)
		{
			for(DataItem item : items)
			{
				mBinder.addTaskToRemove(item);
			}
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if(GlobalCity.LOG)GlobalCity.LOG_I(GlobalCity.TAG, "[DataUpdate] onNewIntent");
		// A new intent reuses the same extras handling as the one done after the list loads.
		dealIntent(intent);
	}
	
	private void dealIntent(Intent intent) {
		this.checkAction(intent);
	}

	/**
	 * The update-all button shows only on the downloaded page, when some downloaded item is
	 * flagged for update and is not already queued; otherwise it is made invisible.
	 */
	final void refreshUpdateAll() {
		if(mBtnUpdateAll != null)
		{
			if(mViewPager.getCurrentItem() == TABDOWNLOAD)
			{
				if(mDownloadAdapter != null)
				{
					ArrayList<DataItem> dataList = mBinder.getDownloadedDataList();
					if(dataList != null)
				    {
						boolean find = false;
					    for(DataItem item : dataList)
					    {
							if(item.children != null && item.children.size() > 0)
							{
								for(DataItem dataItem : item.children)
								{
									// For groups with children only children are checked, and the
									// first hit ends the child loop; the outer loop then returns
									// once find is set.
									if(dataItem.isDownloaded && dataItem.isUpdate && !mBinder.isInDownloadingList(dataItem.id))
									{
										find = true;
										break;
									}
								}
							}
							else
							{
								if(item.isDownloaded && item.isUpdate && !mBinder.isInDownloadingList(item.id))
								{
									find = true;
								}
							}
							
							if(find)
							{
								mBtnUpdateAll.setVisibility(View.VISIBLE);
								return;
							}
					    }
				    }
				}
			}
		    mBtnUpdateAll.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * The exit broadcast goes out only on the first finish call, while not already finishing, and
	 * never in delete mode.
	 */
	@Override
	public void finish() {
		GlobalCity.LOG_I(GlobalCity.TAG, "DataUpdate  finish isFinishing:" + this.isFinishing());
		if(!this.isFinishing() && !this.mIsEnterDeleteMode){
			Intent it = new Intent("com.autonavi.xmgd.citydata.EXIT_DATAUPDATE");
			it.setPackage("com.autonavi.xmgd.navigator.tob");
			sendBroadcast(it);
		}
		super.finish();
	}

	/**
	 * Unbinds and removes the four listeners. Receiver unregistration is wrapped because
	 * unregisterReceiver throws when a receiver is not registered.
	 */
	@Override
	protected void onDestroy() {
		GlobalCity.LOG_I(GlobalCity.TAG, "DataUpdate  onDestroy isFinishing:" + this.isFinishing());
		if(mServiceConnection!=null) {
			unbindService(mServiceConnection);
		}
		if(mBinder != null) {
			mBinder.removeOnGetDataListListener(this);
			mBinder.removeOnAllCompletionListener(this);
			mBinder.removeFileDownloadListener(this);
			mBinder.removeOnFileRemovedListener(this);
		}
		if(homePressReceiver != null) {
			try {
				unregisterReceiver(homePressReceiver);
			}catch (Exception e)
			{
				
			}
		}
		
		if(mConnectivityReceiver != null){
			try {
				unregisterReceiver(mConnectivityReceiver);
			}catch (Exception e)
			{
				
			}
		}
		// The GlobalCity snapshot is cleared only when truly finishing, so a recreation still
		// finds what onPause saved.
		if(this.isFinishing())
		{
			if(GlobalCity.shareInstance() != null)
				GlobalCity.shareInstance().setDataUpdateBundle(null);
			if(!this.mIsEnterDeleteMode){
				Intent it = new Intent("com.autonavi.xmgd.citydata.EXIT_DATAUPDATE");
				it.setPackage("com.autonavi.xmgd.navigator.tob");
				sendBroadcast(it);
			}
		}
		super.onDestroy();
	}

	/**
	 * Tells the service the screen is in the foreground and reloads every page; skipped while
	 * mBinder is null.
	 */
	@Override
	protected void onStart() {
		super.onStart();

		if(mBinder != null)
		{
			mBinder.setInBackground(false);
			refreshAllScreen();
		}
		
	}



	/**
	 * Builds each managed dialog once per id. Texts taken from fields such as mDownloadErrorStr,
	 * mZipErrorStr, mMD5ErrorStr, mLastErrorStr and the cross-province message are fixed at build
	 * time, so they stay current only because each handler calls removeDialog. Cases that return
	 * directly and those that set ret and break behave the same.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog ret = null;
		switch(id){
		case DIALOG_ID_ALL_COMPLETION:
			// The left callback removes the dialog and finishes the screen; the right one only
			// removes it.
			CustomDialog dialog = new CustomDialog(this, 0, new DialogButtonListener() {
				@Override
				public void onSignButtonLeftClicked() {
					removeDialog(DIALOG_ID_ALL_COMPLETION);
					finish();
				}
				@Override
				public void onSignButtonRightClicked() {
					removeDialog(DIALOG_ID_ALL_COMPLETION);
				}
			});
			dialog.setTitleName(Tool.getString(getApplicationContext(), R.string.hint));
			dialog.setTextContent(Tool.getString(getApplicationContext(), R.string.all_completion_str));
			dialog.setBtnSureText(Tool.getString(getApplicationContext(), R.string.sure));
			dialog.setBtnCancelText(Tool.getString(getApplicationContext(), R.string.cancel));
			dialog.setCancelable(false);
			return dialog;
		case DIALOG_ID_MOVE_TO_BACK_OR_PAUSE:	// 当有下载项时候返回的弹框
			CustomDialog dialogBack = new CustomDialog(this, 0, new DialogButtonListener() {
				@Override
				public void onSignButtonRightClicked() {
					removeDialog(DIALOG_ID_MOVE_TO_BACK_OR_PAUSE);
					// Goes to the superclass onBackPressed instead of through this class's
					// onKeyDown, so the running check that opened this dialog is not hit again.
					DataUpdate.super.onBackPressed();
				}
				@Override
				public void onSignButtonLeftClicked() {
					// The left callback pauses every task and stays on the screen.
					removeDialog(DIALOG_ID_MOVE_TO_BACK_OR_PAUSE);
					stopAllDownloadTask();
					refreshDownloadingScreen();
				}
			});
			dialogBack.setTitleName(Tool.getString(getApplicationContext(), R.string.hint));
			dialogBack.setTextContent(Tool.getString(getApplicationContext(), R.string.all_pause));
			dialogBack.setBtnSureText(Tool.getString(getApplicationContext(), R.string.confirm_movetobgaccess));
			dialogBack.setBtnCancelText(Tool.getString(getApplicationContext(), R.string.pause));
			return dialogBack;
		case DIALOG_ID_NONE_ACTIVE_NETWORK:		// 无网络对话框
			CustomDialog dialogNoNet = new CustomDialog(this, 0, new DialogButtonListener() {
				
				@Override
				public void onSignButtonRightClicked() {
					Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
					// Returns through onActivityResult with the download request code, which posts
					// a start message if a network is then present.
					startActivityForResult(intent, REQUEST_CODE_DOWNLOAD_WIFI_SETTING);
					removeDialog(DIALOG_ID_NONE_ACTIVE_NETWORK);
				}
				
				@Override
				public void onSignButtonLeftClicked() {
					removeDialog(DIALOG_ID_NONE_ACTIVE_NETWORK);
				}
			});
			dialogNoNet.setTitleName(Tool.getString(getApplicationContext(), R.string.hint));
			dialogNoNet.setTextContent(Tool.getString(getApplicationContext(), R.string.no_active_network));
			dialogNoNet.setBtnSureText(Tool.getString(getApplicationContext(), R.string.settings));
			dialogNoNet.setBtnCancelText(Tool.getString(getApplicationContext(), android.R.string.cancel));
			dialogNoNet.setCancelable(false);
			return dialogNoNet;
		case DIALOG_ID_NETWORK_ERROR:			// 网络中断
			CustomDialog dialogNetErr = new CustomDialog(this, 0, new DialogButtonListener() {
				
				@Override
				public void onSignButtonRightClicked() {
				
				}
				
				@Override
				public void onSignButtonLeftClicked() {
					removeDialog(DIALOG_ID_NETWORK_ERROR);
					
				}
			});
			dialogNetErr.setSignBtnDouble(false);
			dialogNetErr.setTitleName(Tool.getString(getApplicationContext(), R.string.hint));
			// Shows whichever network message onError(int, int) stored last.
			dialogNetErr.setTextContent(mDownloadErrorStr);
			dialogNetErr.setBtnMidText(Tool.getString(getApplicationContext(), R.string.ok));
			dialogNetErr.setCancelable(false);
			return dialogNetErr;
		case DIALOG_ID_NOT_ENOUGH_SPACE:	// 存储空间不足对话框
			CustomDialog dialogNotEnoughSpace = new CustomDialog(this, 0, new DialogButtonListener() {
				
				@Override
				public void onSignButtonRightClicked() {
				
				}
				
				@Override
				public void onSignButtonLeftClicked() {
					removeDialog(DIALOG_ID_NOT_ENOUGH_SPACE);
					
				}
			});
			dialogNotEnoughSpace.setSignBtnDouble(false);
			dialogNotEnoughSpace.setTitleName(Tool.getString(getApplicationContext(), R.string.hint));
			dialogNotEnoughSpace.setTextContent(Tool.getString(getApplicationContext(), R.string.not_enough_store));
			dialogNotEnoughSpace.setBtnMidText(Tool.getString(getApplicationContext(), R.string.ok));
			dialogNotEnoughSpace.setCancelable(false);
			return dialogNotEnoughSpace;
		case DIALOG_ID_CLEAR_TASKS:	// 删除所有下载任务的对话框
			CustomDialog dialogClearTaskes = new CustomDialog(this, 0, new DialogButtonListener() {
				@Override
				public void onSignButtonRightClicked() {
					removeDialog(DIALOG_ID_CLEAR_TASKS);
					startRemoveData();
				}
				@Override
				public void onSignButtonLeftClicked() {
					removeDialog(DIALOG_ID_CLEAR_TASKS);
				}});
			dialogClearTaskes.setTitleName(Tool.getString(getApplicationContext(), R.string.hint));
			dialogClearTaskes.setTextContent(Tool.getString(getApplicationContext(), R.string.removeupdatetaskmsg));
			dialogClearTaskes.setBtnSureText(Tool.getString(getApplicationContext(), R.string.sure));
			dialogClearTaskes.setBtnCancelText(Tool.getString(getApplicationContext(), R.string.cancel));
			ret = dialogClearTaskes;
			break;
		case DIALOG_ID_CHECK_REMOVE_DATA:	// 确认删除所选的已下载数据
			// Stored in a field so onPrepareDialog can rewrite its text with the current selection
			// totals each time it is shown.
			dialogCheckRemoveData = new CustomDialog(this, 0, new DialogButtonListener() {
				@Override
				public void onSignButtonRightClicked() {
					// With nothing selected the confirm does nothing and the dialog stays open.
					if(mDownloadSelectionCount>0) {
						removeDialog(DIALOG_ID_CHECK_REMOVE_DATA);
						addTaskToRemove();
						startRemoveData();
					}
				}
				@Override
				public void onSignButtonLeftClicked() {
					removeDialog(DIALOG_ID_CHECK_REMOVE_DATA);
					// Cancel leaves delete mode, which restores snapshot saving and the exit
					// broadcast.
					mIsEnterDeleteMode = false;
				}});
			dialogCheckRemoveData.setTitleName(Tool.getString(getApplicationContext(), R.string.hint));
			dialogCheckRemoveData.setTextContent(Tool.getString(getApplicationContext(), R.string.removefiletips));
			dialogCheckRemoveData.setBtnSureText(Tool.getString(getApplicationContext(), R.string.sure));
			dialogCheckRemoveData.setBtnCancelText(Tool.getString(getApplicationContext(), R.string.cancel));
			dialogCheckRemoveData.setCancelable(false);
			ret = dialogCheckRemoveData;
			break;
		case DIALOG_ID_GETTING_DATA_LIST:	// 获取数据列表时候的进度条对话框
			// Style 2 is the progress style: no title, no buttons, not cancelable; only the list
			// callbacks remove it.
			CustomDialog gettingDataList = new CustomDialog(this, 2, null);
			gettingDataList.setTitleVisibility(false);
			gettingDataList.setButtonVisibility(false);
			gettingDataList.setProgressBarContent(Tool.getString(getApplicationContext(), R.string.getting));
			gettingDataList.setCancelable(false);
			return gettingDataList;
		case DIALOG_ID_REMOVING_DATA:		// 正在删除数据对话框
			// Same progress style; removed by onDataRemoved or onDataRemoveFaild.
			CustomDialog removingDataDialog = new CustomDialog(this, 2, null);
			removingDataDialog.setProgressBarContent(Tool.getString(getApplicationContext(), R.string.removing_loading_str));
			removingDataDialog.setTitleVisibility(false);
			removingDataDialog.setButtonVisibility(false);
			removingDataDialog.setCancelable(false);
			return removingDataDialog;
		case DIALOG_ID_NODATA:
			CustomDialog noDataDialog = new CustomDialog(this, 0, new DialogButtonListener() {
				@Override
				public void onSignButtonRightClicked() {
					
				}
				
				@Override
				public void onSignButtonLeftClicked() {
					removeDialog(DIALOG_ID_NODATA);
				}
			});
			noDataDialog.setSignBtnDouble(false);
			noDataDialog.setTitleName(Tool.getString(getApplicationContext(), R.string.hint));
			noDataDialog.setTextContent(Tool.getString(getApplicationContext(), R.string.no_data_update_str));
			noDataDialog.setBtnMidText(Tool.getString(getApplicationContext(), R.string.ok));
			noDataDialog.setCancelable(false);
			return noDataDialog;
		case DIALOG_ID_NET_NO_WIFI:
			CustomDialog noWifi = new CustomDialog(this, 0, new DialogButtonListener() {
				@Override
				public void onSignButtonRightClicked() {			// 确认
					removeDialog(DIALOG_ID_NET_NO_WIFI);
					Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
					// Returns through onActivityResult with the list request code, which requests
					// the list again if a network is then present.
					startActivityForResult(intent, REQUEST_CODE_GETLIST_WIFI_SETTING);
					Toast toast = Toast.makeText(getApplicationContext(), R.string.tips_workmode, Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER_VERTICAL, 0, 30);
					toast.show();
				}
				
				@Override
				public void onSignButtonLeftClicked() {	// 取消
					// Cancel leaves the screen entirely.
					finish();
				}
			});
			noWifi.setTitleName(Tool.getString(getApplicationContext(), R.string.hint));
			noWifi.setTextContent(Tool.getString(getApplicationContext(), R.string.testgetdatalist_net_no_wifi_str));
			noWifi.setBtnSureText(Tool.getString(getApplicationContext(), R.string.sure));
			noWifi.setBtnCancelText(Tool.getString(getApplicationContext(), R.string.cancel));
			noWifi.setCancelable(false);
			return noWifi;
		case DIALOG_ID_SERVICE_EXCEPTION:
			CustomDialog serviceExceptionDialog = new CustomDialog(this, 0, new DialogButtonListener() {
				@Override
				public void onSignButtonRightClicked() {
					
				}
				
				@Override
				public void onSignButtonLeftClicked() {
					removeDialog(DIALOG_ID_SERVICE_EXCEPTION);
				}
			});
			serviceExceptionDialog.setSignBtnDouble(false);
			serviceExceptionDialog.setTitleName(Tool.getString(getApplicationContext(), R.string.hint));
			serviceExceptionDialog.setTextContent(Tool.getString(getApplicationContext(), R.string.service_exception_str));
			serviceExceptionDialog.setBtnMidText(Tool.getString(getApplicationContext(), R.string.ok));
			serviceExceptionDialog.setCancelable(false);
			return serviceExceptionDialog;
		case DIALOG_ID_GETLIST_NETEXCEPTION:
			CustomDialog serviceException = new CustomDialog(this, 0, new DialogButtonListener() {
				@Override
				public void onSignButtonRightClicked() {
					
				}
				
				@Override
				public void onSignButtonLeftClicked() {
					/*
					 * 网路检测异常
					 */
					removeDialog(DIALOG_ID_GETLIST_NETEXCEPTION);
				}
			});
			serviceException.setSignBtnDouble(false);
			serviceException.setTitleName(Tool.getString(getApplicationContext(), R.string.hint));
			serviceException.setTextContent(Tool.getString(getApplicationContext(), R.string.net_exception_str));
			serviceException.setBtnMidText(Tool.getString(getApplicationContext(), R.string.ok));
			serviceException.setCancelable(false);
			return serviceException;
		case DIALOG_ID_SERVICE_1099:
			CustomDialog service1099Dialog = new CustomDialog(this, 0, new DialogButtonListener() {
				@Override
				public void onSignButtonRightClicked() {
					
				}
				
				@Override
				public void onSignButtonLeftClicked() {
					removeDialog(DIALOG_ID_SERVICE_1099);
				}
			});
			service1099Dialog.setSignBtnDouble(false);
			service1099Dialog.setTitleName(Tool.getString(getApplicationContext(), R.string.hint));
			service1099Dialog.setTextContent(Tool.getString(getApplicationContext(), R.string.service1099_str));
			service1099Dialog.setBtnMidText(Tool.getString(getApplicationContext(), R.string.ok));
			service1099Dialog.setCancelable(false);
			return service1099Dialog;
		case DIALOG_ID_PARSE_EXCEPTION:
			CustomDialog parseException = new CustomDialog(this, 0, new DialogButtonListener() {
				@Override
				public void onSignButtonRightClicked() {
					
				}
				@Override
				public void onSignButtonLeftClicked() {
					/*
					 * 文件列表解析异常
					 */
					removeDialog(DIALOG_ID_PARSE_EXCEPTION);
				}
			});
			parseException.setSignBtnDouble(false);
			parseException.setTitleName(Tool.getString(getApplicationContext(), R.string.hint));
			parseException.setTextContent(Tool.getString(getApplicationContext(), R.string.parse_exception_str));
			parseException.setBtnMidText(Tool.getString(getApplicationContext(), R.string.ok));
			parseException.setCancelable(false);
			return parseException;
		case DIALOG_ID_REMOVE_DOWNLOAD_TASK:		// 删除下载中的任务
			CustomDialog removeDownload = new CustomDialog(this, 0, new DialogButtonListener() {
				@Override
				public void onSignButtonRightClicked() {		// 确认
					removeDialog(DIALOG_ID_REMOVE_DOWNLOAD_TASK);
					if(mBinder != null && mDownloadItems != null && mDownloadItemPosition < mDownloadItems.length)
					{
						// The stored position is bounds-checked against the current snapshot. The
						// task is removed by id and the queue persisted, then a start message lets
						// the next queued task continue.
						mBinder.removeDownloadTaskById(mDownloadItems[mDownloadItemPosition].id);
						mBinder.storeDownloadTask();
						refreshAllScreen();
						Message msg = mHandler.obtainMessage(MSG_START_DOWNLOAD_TASK);
						mHandler.sendMessage(msg);
					}
				}
				
				@Override
				public void onSignButtonLeftClicked() {
					removeDialog(DIALOG_ID_REMOVE_DOWNLOAD_TASK);
				}
			});
			removeDownload.setTitleName(Tool.getString(getApplicationContext(), R.string.hint));
			removeDownload.setTextContent(Tool.getString(getApplicationContext(), R.string.remove_download_task_str));
			removeDownload.setBtnSureText(Tool.getString(getApplicationContext(), R.string.sure));
			removeDownload.setBtnCancelText(Tool.getString(getApplicationContext(), R.string.cancel));
			ret = removeDownload;
			break;
		case DIALOG_ID_ZIP_EXCEPTION:
			CustomDialog zipDialog = new CustomDialog(this, 0, new DialogButtonListener() {
				@Override
				public void onSignButtonRightClicked() {
					removeDialog(DIALOG_ID_ZIP_EXCEPTION);
					if(mBinder != null)
					{
						// Retry sets the failed task back to WAIT on the item the binder returns
						// and starts downloading again; cancel below drops the task from the
						// queue.
						DownloadItem item = mBinder.getDownloadTaskItem(mZipExceptionId);
						if(item != null)
						{
							item.status = GlobalCity.DownLoadStatus.WAIT;
						}
						mZipErrorStr = null;
						// 重新开始下载
						startDownloadTask();
						refreshDownloadingScreen();
					}
				}
				@Override
				public void onSignButtonLeftClicked() {
					removeDialog(DIALOG_ID_ZIP_EXCEPTION);
					if(mBinder != null)
					{
						mBinder.removeDownloadTaskById(mZipExceptionId);
						mZipErrorStr = null;
						refreshAllScreen();
					}
				}
			});
			zipDialog.setTitleName(Tool.getString(getApplicationContext(), R.string.hint));
			zipDialog.setTextContent(mZipErrorStr);
			zipDialog.setBtnSureText(Tool.getString(getApplicationContext(), R.string.sure));
			zipDialog.setBtnCancelText(Tool.getString(getApplicationContext(), R.string.cancel));
			zipDialog.setCancelable(false);
			ret = zipDialog;
			break;
		case DIALOG_ID_MD5_EXCEPTION:
			CustomDialog md5Dialog = new CustomDialog(this, 0, new DialogButtonListener() {
				@Override
				public void onSignButtonRightClicked() {
					removeDialog(DIALOG_ID_MD5_EXCEPTION);
					if(mBinder != null)
					{
						// Same retry and drop choices as the unzip dialog, keyed by
						// mMD5ExceptionId.
						DownloadItem item = mBinder.getDownloadTaskItem(mMD5ExceptionId);
						if(item != null)
						{
							item.status = GlobalCity.DownLoadStatus.WAIT;
						}
						mMD5ErrorStr = null;
						// 重新开始下载
						startDownloadTask();
						refreshDownloadingScreen();
					}
				}
				@Override
				public void onSignButtonLeftClicked() {
					removeDialog(DIALOG_ID_MD5_EXCEPTION);
					if(mBinder != null)
					{
						mBinder.removeDownloadTaskById(mMD5ExceptionId);
						mMD5ErrorStr = null;
						refreshAllScreen();
					}
				}
			});
			md5Dialog.setTitleName(Tool.getString(getApplicationContext(), R.string.hint));
			md5Dialog.setTextContent(mMD5ErrorStr);
			md5Dialog.setBtnSureText(Tool.getString(getApplicationContext(), R.string.sure));
			md5Dialog.setBtnCancelText(Tool.getString(getApplicationContext(), R.string.cancel));
			md5Dialog.setCancelable(false);
			ret = md5Dialog;
			break;
		case DIALOG_ID_ERROR_TIP:
			CustomDialog errorDialog = new CustomDialog(this, 0, new DialogButtonListener() {
				@Override
				public void onSignButtonRightClicked() {
				}
				
				@Override
				public void onSignButtonLeftClicked() {
					removeDialog(DIALOG_ID_ERROR_TIP);
				}
			});
			errorDialog.setSignBtnDouble(false);
			errorDialog.setTitleName(Tool.getString(getApplicationContext(), R.string.hint));
			errorDialog.setTextContent(mLastErrorStr);
			errorDialog.setBtnMidText(Tool.getString(getApplicationContext(), R.string.ok));
			errorDialog.setCancelable(false);
			return errorDialog;
		case DIALOG_ID_DELETE_MODE:
			// Shown when no network is available: the right callback opens wireless settings with
			// the list request code, the left one quits the screen.
			CustomDialog deleteModeDialog = new CustomDialog(this, 0, new DialogButtonListener() {
				@Override
				public void onSignButtonRightClicked() {
					removeDialog(DIALOG_ID_DELETE_MODE);
					Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
					startActivityForResult(intent, REQUEST_CODE_GETLIST_WIFI_SETTING);
				}
				
				@Override
				public void onSignButtonLeftClicked() {
					removeDialog(DIALOG_ID_DELETE_MODE);
					finish();
				}
			});
			deleteModeDialog.setTitleName(Tool.getString(getApplicationContext(), R.string.hint));
			deleteModeDialog.setTextContent(Tool.getString(getApplicationContext(), R.string.delete_mode_tip));
			deleteModeDialog.setBtnSureText(Tool.getString(getApplicationContext(), R.string.settings));
			deleteModeDialog.setBtnCancelText(Tool.getString(getApplicationContext(), R.string.quit));
			deleteModeDialog.setSignRightBtnVisibility(true);
			deleteModeDialog.setRightButtonBgName(R.drawable.btn_dialog_right);
			deleteModeDialog.setCancelable(false);
			return deleteModeDialog;
		case DIALOG_ID_UPDATE_NOCROSS:
			String message = "";
			
			// For Chinese system languages the message names up to two items and adds an ellipsis
			// from the third on. Example: three items A, B, C give "A,B……" formatted into tip2
			// with count 3; one item uses tip1. Other languages get tip2 with no arguments. With a
			// null nocross the message stays empty.
			int sLan = GlobalCity.getSystemLanguage(getApplicationContext());
			if((sLan == GLanguage.GLANGUAGE_SIMPLE_CHINESE.ordinal() || sLan == GLanguage.GLANGUAGE_TRADITIONAL_CHINESE.ordinal()))
			{
				if(nocross != null)
				{
					int count = nocross.size();
					if(count >= 1) {
						message += nocross.get(0).getName(getApplicationContext());
					}
					if(count >= 2) {
						message += "," + nocross.get(1).getName(getApplicationContext());
					}
					
					if(count >= 3)
					{
						message += "……";   
					}
					
					if(count > 1)
					{
						message = getString(R.string.cross_province_update_tip2, message, nocross.size());
					}
					else
					{
						message = getString(R.string.cross_province_update_tip1, message);
					}
				}
		    }
			else
			{
				message = this.getString(R.string.cross_province_update_tip2);
			}
			
			CustomDialog confirm_cancel_dialog = new CustomDialog(this, 0, new DialogButtonListener() {
				@Override
				public void onSignButtonRightClicked() {
					//点击确定计划下载跨省数据

					removeDialog(DIALOG_ID_UPDATE_NOCROSS);
					mIsCross = false;
					if(preAddList != null && nocross != null)
					{
						// Accepting appends the cross items to the pending list and queues it all
						// without checking again.
						preAddList.addAll(nocross);
						if(preAddList.size() > 0)
						{

							addDownloadTask(preAddList, false);
						}
					}
					nocross = null;
					
				}
				@Override
				public void onSignButtonLeftClicked() {
					mIsCross = false;
					removeDialog(DIALOG_ID_UPDATE_NOCROSS);
					// Declining queues only the items that were pending before the prompt, then
					// drops both lists.
					if(preAddList != null)
					{
						if(preAddList.size() > 0)
						{

							addDownloadTask(preAddList, false);
						}
					}
					preAddList = null;
					nocross = null;
				}});
			confirm_cancel_dialog.setTitleName(Tool.getString(getApplicationContext(), R.string.hint));
			confirm_cancel_dialog.setTextContent(message);
			confirm_cancel_dialog.setBtnSureText(getString(R.string.download_cross));
			confirm_cancel_dialog.setBtnCancelText(getString(R.string.not_download_cross));
			confirm_cancel_dialog.setCancelable(false);
			return confirm_cancel_dialog;
		case DIALOG_ID_NET_NO_WIFI_FORCE_ALL_START:
			CustomDialog alterWifiDialog = new CustomDialog(this, 0, new DialogButtonListener() {
				
				@Override
				public void onSignButtonRightClicked() {
					// Confirming on a non-Wi-Fi network clears the wait-for-Wi-Fi flag, re-queues
					// paused tasks and starts downloading.
					removeDialog(DIALOG_ID_NET_NO_WIFI_FORCE_ALL_START);
					isNeedStartDownloadWhenHaveWifi = false;
					if(mBinder != null)
						mBinder.setAllDownlaodTaskToWait();
					startDownloadTask();
					refreshDownloadingScreen();
				}
				
				@Override
				public void onSignButtonLeftClicked() {
					removeDialog(DIALOG_ID_NET_NO_WIFI_FORCE_ALL_START);
				}
			});
			alterWifiDialog.setTitleName(Tool.getString(getApplicationContext(), R.string.hint));
			alterWifiDialog.setTextContent(Tool.getString(getApplicationContext(), R.string.testgetdatalist_net_no_wifi_str));
			alterWifiDialog.setBtnSureText(Tool.getString(getApplicationContext(), R.string.sure));
			alterWifiDialog.setBtnCancelText(Tool.getString(getApplicationContext(), R.string.cancel));
			alterWifiDialog.setCancelable(false);
			return alterWifiDialog;
		default:
			return super.onCreateDialog(id);
		}
		return ret;
	}

	/**
	 * Runs on every showing, so the remove confirmation always reflects the latest count and
	 * formatted total size.
	 */
	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		super.onPrepareDialog(id, dialog);
		switch(id){
		case DIALOG_ID_CHECK_REMOVE_DATA: {
			String strMsg = getString(R.string.removefiletips, mDownloadSelectionCount, GlobalCity.formateFileSize(mDownloadSelectionTotalSize));
			dialogCheckRemoveData.setTextContent(strMsg);
			break;
		}
		default:
			break;
		}
	}
	
	
	/**
	 * Assigned only in onCreateDialog; onPrepareDialog relies on it having been built for the same
	 * id.
	 */
	private CustomDialog dialogCheckRemoveData;
	
	/**
	 * 更新标签按钮状态
	 * @param no 未下载是否被选中
	 * @param ing 正在下载是否被选中
	 * @param done 已下载是否被选中
	 */
	final void updateButtonStatus(boolean no,boolean ing,boolean done){
		
		 // The current tab gets white text and the selected state; the other two get green text.
		 btnUnDownload.setTextColor(no ? getResources().getColor(R.color.white)
			: getResources().getColor(R.color.green));
		 btnDownloading.setTextColor(ing ? getResources().getColor(R.color.white)
			: getResources().getColor(R.color.green));
		 btnDownload.setTextColor(done ? getResources().getColor(R.color.white)
			: getResources().getColor(R.color.green));
		
		 btnUnDownload.setSelected(no);
		 btnDownloading.setSelected(ing);
		 btnDownload.setSelected(done);
		
	}
	
	/**
	 * Holds the activity through a WeakReference so pending messages, including the 3000 ms
	 * delayed one, do not keep a destroyed screen in memory; messages arriving after it is
	 * collected are dropped.
	 */
	private static class MyHandler extends Handler
	{
		private final WeakReference<DataUpdate> instance;
		public MyHandler(DataUpdate data)
		{
			instance = new WeakReference<DataUpdate>(data);
		}
		@Override
		public void handleMessage(Message msg) {
			DataUpdate act = instance.get();
			if(act != null)
			if(msg.what == MSG_START_DOWNLOAD_TASK){
				act.startDownloadTask();
			}else if(msg.what == DIALOG_ID_NETWORK_ERROR){
				act.removeDialog(DIALOG_ID_NETWORK_ERROR);
			}
		}
	}

	/**
	 * After a removal finishes, updateType decides what to queue again: unmatched data, item 6, or
	 * both. A pending cross-province choice is then queued merged with nocross without asking
	 * again; otherwise the pages are refreshed.
	 */
	@Override
	public void onDataRemoved() {
		removeDialog(DIALOG_ID_REMOVING_DATA);
		if(updateType == DataUpdateService.UpdateType.FORCE_UPDATE_ALL.ordinal())
		{
			forceUpdateAllData();
		}
		else if(updateType == DataUpdateService.UpdateType.FORCE_UPDATE_BASE_ALL.ordinal())
		{
			forceUpdateBaseAllData();
		}
		else if(updateType == DataUpdateService.UpdateType.NO_MATCH.ordinal())
		{
			forceUpdateNoMatch();
		}
		
		if(mIsCross)
		{
			mIsCross = false;
			if(preAddList != null && nocross != null)
			{
				preAddList.addAll(nocross);
				if(preAddList.size() > 0)
				{

					// No separate refresh here, because addDownloadTask refreshes all pages
					// itself.
					addDownloadTask(preAddList, false);
				}
			}
			nocross = null;
		}
		else
		{
			refreshAllScreen();
		}
	}
	/**
	 * Unmatched data is queued first, then item 6; the latter goes to the front of the queue
	 * through addDownloadTask's id 6 branch.
	 */
	private void forceUpdateAllData(){
		forceUpdateNoMatch();
		forceUpdateBaseAllData();
	}
	
	private void forceUpdateNoMatch()
	{
		// Reset before queuing so a later removal callback does not repeat the force update.
		updateType = -1;
		ArrayList<DataItem> datas = mBinder.checkNoMatchData();
		if(datas != null)
		{
			addDownloadTask(datas, false);
		}
	}
	
	private void forceUpdateBaseAllData(){
		updateType = -1;
		ArrayList<DataItem> selectedItems = new ArrayList<DataItem>();
		// Any existing queue entry for item 6 is removed, downloads are stopped, and item 6 is
		// queued again fresh. When the service has no data item for id 6 only the removal happens.
		DownloadItem baseItem = mBinder.getDownloadTaskItem(6);
		if(baseItem != null) {
			mBinder.removeDownloadTaskById(6);
		}
		DataItem item = mBinder.getDataItemBasiconId(6);
		if (item != null){
			if (mBinder.isRunning()) {
				mBinder.stopAllDownloadTask();
			}
			selectedItems.add(item);
			addDownloadTask(selectedItems, false);
		}
	}

	/**
	 * Closes the progress dialog, drops the pending cross-province lists and shows a failure
	 * toast; updateType is left as it was.
	 */
	@Override
	public void onDataRemoveFaild() {
		removeDialog(DIALOG_ID_REMOVING_DATA);
		nocross = null;
		preAddList = null;
		
		GlobalCity.getInstance(getApplicationContext()).showToast(getApplicationContext(), getString(R.string.clear_update_task_fail));
	}

	@Override
	public void onPrepared(int id, int maxProgress) {
	}

	@Override
	public void onStarted(int id) {
	}

	/**
	 * Only swaps the downloading list's data for the latest snapshot; the other pages and buttons
	 * are not touched on progress.
	 */
	@Override
	public void onProgressUpdate(int id, int progress) {
		if(mBinder != null && mDownloadingAdapter != null){
			//更新下载速度
			DownloadItem[] downloadItems = mBinder.getDownloadTaskItemList();
			if(downloadItems!=null) {
				mDownloadingAdapter.setData(downloadItems);
			}
		}
	}

	/**
	 * A finished file moves between lists, so all three pages reload.
	 */
	@Override
	public void onCompletion(int id) {
		refreshAllScreen();
	}

	@Override
	public void onStopped(int id) {
	}

	/**
	 * Set by start-all on a non-Wi-Fi network and cleared when the user confirms the forced start;
	 * saved in the snapshot.
	 */
	boolean isNeedStartDownloadWhenHaveWifi = false;

	int forceStartId = -1;
	
	int mZipExceptionId = 0;

	/**
	 * Holds the EXTRA_ACTION ordinal across the removal started by checkAction until onDataRemoved
	 * consumes it; -1 means nothing pending.
	 */
	private int updateType = -1;

	//zip 异常处理
	private void dealZipException(int id) {
		// Records the failed task id, lets the downloading adapter mark its row, and shows the
		// retry-or-drop dialog; any exception is logged rather than thrown.
		try {
			mZipExceptionId = id;
			mDownloadingAdapter.setZipExceptionId(mZipExceptionId);
			mDownloadingAdapter.notifyDataSetChanged();
			showDialog(DIALOG_ID_ZIP_EXCEPTION);
		} catch (Exception e) {
			Tool.LOG_E(GlobalCity.TAG, "dealZipException error id = " + id, e);
		}
	}
	
	int mMD5ExceptionId = 0;
	private void dealMD5Exception(int id) {
		try {
			// Uses the adapter's setZipExceptionId for the MD5 id too, so both failure kinds mark
			// the row the same way.
			mMD5ExceptionId = id;
			mDownloadingAdapter.setZipExceptionId(mMD5ExceptionId);
			mDownloadingAdapter.notifyDataSetChanged();
			showDialog(DIALOG_ID_MD5_EXCEPTION);
		} catch (Exception e) {
			Tool.LOG_E(GlobalCity.TAG, "dealMD5Exception error id = " + id, e);
		}
	}

	/**
	 * The list argument is not used; both lists are re-read from the binder before the progress
	 * dialog is removed and the pages are rebuilt.
	 */
	@Override
	public void onGetDataList(ArrayList<DataItem> data) {
		mDownloadData = mBinder.getDownloadedDataList();
		mUnDownloadData = mBinder.getNoDownloadDataList();
		removeDialog(DIALOG_ID_GETTING_DATA_LIST);
		refreshAfterGetedCityList();
	}

	/**
	 * Rebuilds every page and then handles the launching intent. checkAction needs the loaded
	 * lists, and it removes its extras so later list loads do not repeat the request.
	 */
	private void refreshAfterGetedCityList() {
		refreshNoDownloadScreen();
		refreshDownloadingScreen();
		refreshDownloadScreen();
		if(mViewPager.getCurrentItem() == TABDOWNING)
		{
			// Delete-all visibility follows the queue size here, and only while the downloading
			// page is current.
			if(mBinder.getDownloadTaskItemListSize() > 0)
			{
				btnDeleAllDownloadTask.setVisibility(View.VISIBLE);
			}
			else
			{
				btnDeleAllDownloadTask.setVisibility(View.INVISIBLE);
			}
		}
		refreshAllStartAndPauseButton();
		dealIntent(getIntent());
	}

	/**
	 * Per-file failures: each code is logged, then mapped to a retry-or-drop dialog, the
	 * out-of-space dialog or a stop-all network dialog. Any unlisted code also stops every task
	 * with a generic retry message. Without a binder only the logging happens.
	 */
	@Override
	public void onError(int id, int errorCode) {
		GlobalCity.saveDataUpdateLog(errorCode);
		
		GlobalCity.LOG_I(GlobalCity.TAG, "download data errorCode = " + errorCode);
		if(mBinder != null)
		{
			if (errorCode == 10019) {						// 解压后文件异常
				mZipErrorStr = getResources().getString(R.string.zipfileexception);
				dealZipException(id);
			} else if (errorCode == 10007) {				// 文件不完整
				mZipErrorStr = getResources().getString(R.string.file_incomplete_str);
				dealZipException(id);
			} else if(errorCode == 10021) {					// 解压后文件异常
				mZipErrorStr = getResources().getString(R.string.zipfileexception_ex);
				dealZipException(id);
			}  else if (errorCode == 10020) {				// 存储空间不足
				showDialog(DIALOG_ID_NOT_ENOUGH_SPACE);
			} else if (errorCode == 10022) {				// 存储空间不足
				showDialog(DIALOG_ID_NOT_ENOUGH_SPACE);
			} else if (errorCode == 10017) {				// 网络中断
				mBinder.stopAllDownloadTask();
				mDownloadErrorStr = getResources().getString(R.string.network_interrupt);
				showDialog(DIALOG_ID_NETWORK_ERROR);
			} else if (errorCode == 10001) {				// 连接超时
				mBinder.stopAllDownloadTask();
				mDownloadErrorStr = getResources().getString(R.string.connecting_time_out_str);
				showDialog(DIALOG_ID_NETWORK_ERROR);
			} else if (errorCode == 10003) {				// 服务器异常
				mBinder.stopAllDownloadTask();
				mDownloadErrorStr = getResources().getString(R.string.server_exception);
				showDialog(DIALOG_ID_NETWORK_ERROR);
			} else if (errorCode == 10002) {				// 服务器中断
				mBinder.stopAllDownloadTask();
				mDownloadErrorStr = getResources().getString(R.string.server_disrupt);
				showDialog(DIALOG_ID_NETWORK_ERROR);
			} else if (errorCode ==10023)	{			// MD5异常
				mMD5ErrorStr = getResources().getString(R.string.md5_exception);
				dealMD5Exception(id);
			} else if (errorCode ==10024)	{			// MD5异常
				mMD5ErrorStr = getResources().getString(R.string.middata_exception);
				dealMD5Exception(id);
			}else {
				mBinder.stopAllDownloadTask();
				mDownloadErrorStr = getResources().getString(R.string.network_interrupt_retry);
				showDialog(DIALOG_ID_NETWORK_ERROR);
			}
			// Redraws the downloading list so rows and start/pause buttons reflect stopped or
			// failed tasks.
			refreshDownloadingScreen();
		}
	}

	/**
	 * List-request failures: the progress dialog closes and a message is chosen. Specific codes
	 * are tested first, then ranges with exclusive bounds. Example: 21050 matches no listed code
	 * and falls in 20000 to 30000, giving service_exception_str; 30000 itself falls through to the
	 * network text.
	 */
	@Override
	public void onError(int errorCode) {		// 请求服务器出现错误的处理
		removeDialog(DIALOG_ID_GETTING_DATA_LIST);
		GlobalCity.saveDataUpdateLog(errorCode);
		GlobalCity.LOG_I(GlobalCity.TAG, "get datalist errorCode = " + errorCode);
		if(errorCode==10008){
			mLastErrorStr = getResources().getString(R.string.servicedataexception);

		}else if(errorCode == 10010){
			mLastErrorStr = getResources().getString(R.string.maxnumcheckerror);

		}else if(errorCode == 10011){
			mLastErrorStr = getResources().getString(R.string.deleteexceederror);

		}else if(errorCode == 10012){
			mLastErrorStr = getResources().getString(R.string.localtimeexceederror);

		}else if(errorCode == 10013){
			mLastErrorStr = getResources().getString(R.string.serverversionerror);

		}else if(errorCode == 10014){
			mLastErrorStr = getResources().getString(R.string.temporarilyerrectingerror);

		}else if(errorCode == 10018){
			mLastErrorStr = getResources().getString(R.string.getdatakeyerror);

		}else if(errorCode == 10016){
			mLastErrorStr = getResources().getString(R.string.md5checkerror);

		}else if(errorCode==10015){
			mLastErrorStr = getResources().getString(R.string.nunexistenterror);

		}else if(errorCode == 21099){
			mLastErrorStr = getResources().getString(R.string.internalserviceerror);

		}else if(errorCode == 21029){
			mLastErrorStr = getResources().getString(R.string.fileinvalid);

		}else if(errorCode == 21027){
			mLastErrorStr = getResources().getString(R.string.versionnotallowed);

		}else if(errorCode == 21026){
			mLastErrorStr = getResources().getString(R.string.serviceerror);

		}else if(errorCode == 21013){
			mLastErrorStr = getResources().getString(R.string.downloadlinkfailed);

		}else if(errorCode == 21002){
			mLastErrorStr = getResources().getString(R.string.unknownresource);

		}else if(errorCode == 21003){
			mLastErrorStr = getResources().getString(R.string.resourcedamaged);

		}else if (errorCode > 20000 && errorCode < 30000) {              // 服务器错误返回码2xxxx
			mLastErrorStr = getResources().getString(R.string.service_exception_str);
		}else if(errorCode > 30000 && errorCode < 40000){
			mLastErrorStr = getResources().getString(R.string.clientnotkeyconditions);

		}else {
			mLastErrorStr = getResources().getString(R.string.net_exception_str);

		}

		// Shown through the shared error-tip dialog, which reads mLastErrorStr when it is built.
		showDialog(DIALOG_ID_ERROR_TIP);
	}

	/**
	 * Deliberately empty; completion is reflected per file through onCompletion.
	 */
	@Override
	public void onAllCompletion() {
	}

	/**
	 * 下载列表中"删除"按钮的监听，按钮的tag为对应的DownloadItem
	 */
	abstract static class DeleteButtonListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			// The adapter must set the row's DownloadItem as the button tag; only its id is passed
			// on.
			onDownloadButtonClick(((DownloadItem) v.getTag()).id);
		}

		public abstract void onDownloadButtonClick(int id);
	}

	/**
	 * 下载列表中"启动/暂停"按钮的监听，按钮的tag为对应的DownloadItem
	 */
	abstract static class LongClickPauseListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			// A plain click listener that forwards the tagged DownloadItem's id to
			// onDownloadLongClick, which the downloading page uses to stop that task.
			onDownloadLongClick(((DownloadItem) v.getTag()).id);
		}

		public abstract void onDownloadLongClick(int id);
	}
}
