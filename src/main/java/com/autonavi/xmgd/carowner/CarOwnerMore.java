/*
 * Activity that lists further owner services, loading them page by page for the service ids passed
 * in its start intent. A shared loader singleton feeds two observers: the pageable list view,
 * which manages its own footer states, and this activity, which pushes each delivered list into
 * the row adapter. A load failure with nothing to show swaps the list for a no-network panel;
 * tapping that panel resets paging state and searches again. Tapping a row marks its red point and
 * opens the detail screen.
 */
package com.autonavi.xmgd.carowner;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.autonavi.xmgd.controls.GDActivity;
import com.autonavi.xmgd.redpoint.RedPointManager;
import com.autonavi.xmgd.utility.CustomDialog;
import com.autonavi.xmgd.utility.Tool;
import com.autonavi.xmgd.view.GDTitle;

import java.util.ArrayList;

/**
 * 车主插件 更多服务列表Activity
 * 
 */
public class CarOwnerMore extends GDActivity implements // 实现各种接口
        IPluginLoaderHandler.IPluginLoadedCallback<CarOwnerPluginItem>
{
    // 请求Intent的参数
    ArrayList<String> mServiceidList = null;

    /**
     * Callers put a Bundle under this extra key; inside it, the service id list is stored under
     * CarOwnerMore_ServiceidList.
     */
    public static final String CarOwnerMore_Bundle = "bundle";

    public static final String CarOwnerMore_ServiceidList = "serviceidList";

    // 通知加载等待
    private static final int DIALOG_DEALING = 2;

    // 列表
    GDPageableSimpleListView<CarOwnerPluginItem> mListCarOwnerMore;

    // 无网络布局
    RelativeLayout mNoNetLayout;

    // Activity内部使用的Adapter
    private CarOwnerMoreAdapter mCarOwnerMoreAdapter;

    /**
     * Shared loader obtained in initScreen; both this activity and the list view are registered
     * with it and removed again in onDestroy.
     */
    private CarOwnerLoadPluginHandler mHandler;

    /**
     * Mirror of the last list given to the adapter; item clicks index into it because the
     * adapter's getItem returns null.
     */
    ArrayList<CarOwnerPluginItem> mCarOwnerPluginItemList;

    /**
     * 退出时存储
     */
    @Override
    public Object onRetainNonConfigurationInstance()
    {
        // Saves state on configuration change but retains no object, since it returns null.
        doExitSave();
        return null;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        doExitSave();

        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Leaves before any view or loader setup; onDestroy checks the same condition to skip
        // unregistering what was never registered.
        if (isNeedFinishAndReboot())
        {
            finish();
            return;
        }

        // 初始化布局 并设置
        setContentView(R.layout.carowner_morelist_layout);

        Intent nowIntent = getIntent();
        if (nowIntent != null)
        {
            Bundle bun = nowIntent.getBundleExtra(CarOwnerMore_Bundle);
            if (bun != null)
            {
                mServiceidList = bun
                        .getStringArrayList(CarOwnerMore_ServiceidList);
            }
        }

        Bundle bundle = Global_CarOwner.getInstance().getCarOwnerBundle();
        if (bundle != null)
        {
            restoreParam(bundle);
        }

        // Must run before startSearch: it attaches the loader to the list view, and startSearch
        // does nothing without one.
        initScreen();

        mListCarOwnerMore.startSearch(mServiceidList);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        // Mirrors the early exit in onCreate, where initScreen never ran and nothing was
        // registered.
        if (!isNeedFinishAndReboot())
        {
            if (mHandler != null)
            {
                // Removes both observers added in initScreen so the loader stops calling back into
                // this activity and its list.
                mHandler.removeObserver(mListCarOwnerMore);
                mHandler.removeObserver(this);
            }

            if (mListCarOwnerMore != null)
            {
                mListCarOwnerMore.setDataLoaderHandler(null);
            }
        }
    }

    private void initScreen()
    {
        // set title
        GDTitle mTitle = (GDTitle) findViewById(R.id.carOwnerMoreTitle);
        mTitle.setText(R.string.title_carowner_more);
        // 初始化无网络布局
        mNoNetLayout = (RelativeLayout) findViewById(R.id.carowner_nonetLayout);
        // Retry: hides the panel, shows the list, resets the list view's static paging state, then
        // searches again with the same ids.
        mNoNetLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                mNoNetLayout.setVisibility(View.GONE);
                mListCarOwnerMore.setVisibility(View.VISIBLE);
                GDPageableSimpleListView.InitParam();
                mListCarOwnerMore.startSearch(mServiceidList);
            }
        });

        // 获取列表的数据
        mHandler = CarOwnerLoadPluginHandler.getInstance(this);

        // 获得Activity内部的 Adapter
        mCarOwnerMoreAdapter = new CarOwnerMoreAdapter(this,
                null, null);

        // Unchecked cast; the layout view is declared as the pageable list, and T is bound here to
        // CarOwnerPluginItem.
        mListCarOwnerMore = (GDPageableSimpleListView<CarOwnerPluginItem>) findViewById(R.id.carowner_morelist);
        mListCarOwnerMore.setAdapter(mCarOwnerMoreAdapter);
        mListCarOwnerMore.setFastScrollEnabled(true);
        mListCarOwnerMore.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id)
            {
                // Footer rows sit after the item rows, so a footer tap gives a position at or
                // beyond the list size and is ignored.
                if (mCarOwnerPluginItemList != null
                        && position < mCarOwnerPluginItemList.size())
                {
                    CarOwnerPluginItem mCarOwnerPluginItem = mCarOwnerPluginItemList
                            .get(position);
                    if (mCarOwnerPluginItem != null)
                    {
                        if (RedPointManager.getInstance() != null){
                            // The red point is marked clicked before navigation, so the next
                            // redraw of the list no longer shows it.
                            RedPointManager.getInstance().markClicked(mCarOwnerPluginItem.serviceid);
                        }
                        enterCarOwnerDetail(mCarOwnerPluginItem);
                    }
                }

            }
        });

        // 指定其接收数据的回调对象
        mHandler.registerObserver(mListCarOwnerMore);
        // 指定提供数据的加载器
        mListCarOwnerMore.setDataLoaderHandler(mHandler);
        // CarOwnerMore 接收数据更新
        mHandler.registerObserver(this);

    }

    /**
     * Replaces the global bundle with an empty one; onCreate passes any non-null bundle to
     * restoreParam.
     */
    private void doExitSave()
    {
        Global_CarOwner.getInstance().setCarOwnerBundle(
                new Bundle());
    }

    private void restoreParam(Bundle bundle)
    {
    }

    @Override
    protected Dialog onCreateDialog(int id)
    {
        CustomDialog dialog = null;
        switch (id)
        {
        // Builds a non-cancelable progress dialog with no title or buttons; any other id returns
        // null.
        case DIALOG_DEALING:
            dialog = new CustomDialog(this, DIALOG_DEALING, null);
            dialog.setTitleVisibility(false);
            dialog.setButtonVisibility(false);
            dialog.setProgressBarContent(Tool.getString(
                    getApplicationContext(), R.string.routecal_dialog_text));
            dialog.setCancelable(false);
            break;
        }
        return dialog;
    }

    // 完整的车主插件
    @Override
    public void dataLoaded(ArrayList<CarOwnerPluginItem> pluginInfoList,
            boolean result, String errorCode)
    {
        // On success the list is stored for click lookups and handed to the adapter, which
        // redraws.
        if (result)
        {
            if (mCarOwnerMoreAdapter != null)
            {
                mCarOwnerPluginItemList = pluginInfoList;
                mCarOwnerMoreAdapter.updatePluginList(pluginInfoList);
            }
        }
        else
        {
            // A failure that delivers items keeps the list visible, since the list view shows its
            // own failure footer; only an empty result switches to the no-network panel.
            if (pluginInfoList == null || pluginInfoList.size() == 0)
            {
                mNoNetLayout.setVisibility(View.VISIBLE);
                mListCarOwnerMore.setVisibility(View.GONE);
            }
        }
    }

    // 增量车主插件
    @Override
    public void dataChange(ArrayList<CarOwnerPluginItem> pluginInfoList)
    {
        // Each change delivers a full list that replaces the current one rather than being merged
        // into it.
        if (mCarOwnerMoreAdapter != null)
        {
            mCarOwnerPluginItemList = pluginInfoList;
            mCarOwnerMoreAdapter.updatePluginList(pluginInfoList);
        }
    }

    /**
     * 进入车主插件细节
     * 
     * @param item
     */
    final void enterCarOwnerDetail(CarOwnerPluginItem item)
    {
        // Passes the item as a Serializable under "item", inside an extra named "Bundle", and
        // clears the global detail bundle before starting.
        Bundle bundle = new Bundle();
        bundle.putSerializable("item",
                item);

        Intent intent = new Intent(CarOwnerMore.this,
                CarOwnerDetail.class);
        intent.putExtra("Bundle", bundle);
        Global_CarOwner.getInstance().setCarOwnerDetailBundle(null);
        startActivity(intent);
    }

    /**
     * 按下事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back clears all data held by the shared loader and nulls the global bundle, then default
        // key handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            CarOwnerLoadPluginHandler.getInstance(this).removeAll();
            Global_CarOwner.getInstance().setCarOwnerBundle(null);
        }

        return super.onKeyDown(keyCode, event);
    }
    
    @Override
    public void updateRedPoints()
    {
        // Redraws the rows so each red point is re-evaluated through updateRedPoint in the
        // adapter.
        mCarOwnerMoreAdapter.notifyDataSetChanged();
    }

}
