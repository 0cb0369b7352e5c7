/*
 * List view that loads plugins in pages from an attached loader and shows at most one footer at a
 * time for the load state: loading, loading more, failure with a retry button, or a hint that more
 * plugins exist. It registers as a loader observer: a successful load clears the footer, and a
 * failure shows the error code. When scrolling stops at the bottom and the loader reports fewer
 * current items than its maximum, it shows the load-more footer and requests the next page. The
 * last footer state and error code are static, shared by all instances, and survive recreation, so
 * setAdapter can restore the footer that was showing.
 */
package com.autonavi.xmgd.carowner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.autonavi.xmgd.utility.Tool;

import java.io.Serializable;
import java.util.ArrayList;

public class GDPageableSimpleListView<T> extends ListView implements
        View.OnClickListener, AbsListView.OnScrollListener,
        IPluginLoaderHandler.IPluginLoadedCallback<T>,
        Serializable
{
    private static final long serialVersionUID = 1L;

    /**
     * State codes recorded in mPreFootview; each show method sets its own code, and
     * removeFooterView sets STATE_NULL.
     */
    private static final int STATE_LOADING = 1;

    private static final int STATE_LOADFAILURE = 2;

    private static final int STATE_NULL = 3;

    private static final int STATE_LOADMOREDATA = 4;
    
    private static final int STATE_WAITFOR_MORE_SERVICE = 5;

    private static int mPreListItemPos = 0;

    /**
     * Static, so it outlives any single view; it starts at STATE_NULL (3), and InitParam restores
     * that.
     */
    private static int mPreFootview = 3;
    
    /**
     * Static copy of the last loader error code, appended to the failure message; InitParam resets
     * it to "[-1]".
     */
    private static String mErrorCode = "[-1]";

    private Context mContext;

    private View mLoadingView = null;

    private View mLoadfailureView = null;

    private View mLoadmoredataView = null;

    private View mMorePluginView = null;

    private IPluginLoaderHandler<T> mDataLoaderHandler = null;

    private ArrayList<String> mServiceidList;

    public GDPageableSimpleListView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context);
    }

    public GDPageableSimpleListView(Context context, boolean fastScrollEnabled)
    {
        super(context);
        init(context);
    }

    public GDPageableSimpleListView(Context context, AttributeSet attrs,
            int defStyle)
    {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Resets the static footer state, scroll position and error code; CarOwnerMore calls this
     * before retrying after a failure.
     */
    public static void InitParam()
    {
        mPreListItemPos = 0;
        mPreFootview = 3;
        mErrorCode = "[-1]";
    }

    private void init(Context context)
    {
        mContext = context;
        // Loading and load-more use separate views from the same layout and text, so each footer
        // slot has its own instance.
        mLoadingView = LayoutInflater.from(mContext).inflate(
                R.layout.pagelistview_layout, null);
        ((TextView) mLoadingView.findViewById(R.id.carowner_list_morelist_text))
                .setText(R.string.pagealbe_loadmore);

        mLoadmoredataView = LayoutInflater.from(mContext).inflate(
                R.layout.pagelistview_layout, null);
        ((TextView) mLoadmoredataView.findViewById(R.id.carowner_list_morelist_text))
                .setText(R.string.pagealbe_loadmore);

        // The retry button routes to onClick, which decides between a full search and the next
        // page.
        mLoadfailureView = LayoutInflater.from(mContext).inflate(
                R.layout.pagelistview_load_failure_layout, null);

        ((Button) mLoadfailureView.findViewById(R.id.carowner_pageableload_failure_button)).setOnClickListener(this);

        ((TextView) mLoadfailureView.findViewById(R.id.carowner_pageableload_failure_text))
                .setText(R.string.pagealbe_line);
        // The loading footer is present from construction; setAdapter removes it and re-adds a
        // footer based on the saved state.
        addFooterView(mLoadingView);
        
        mMorePluginView = LayoutInflater.from(mContext).inflate(
                R.layout.carowner_listview_morepluginlayout, null);
        ((TextView) mMorePluginView.findViewById(R.id.carowner_morepluginlayout))
                .setText(R.string.carowner_cmcc_moreplugin);
        setOnScrollListener(this);
    }

    @Override
    public void dataChange(ArrayList<T> pluginInfoList)
    {
    }

    @Override
    public void dataLoaded(ArrayList<T> pluginInfoList, boolean result,
            String errorCode)
    {   
        // Stored before branching, so a later failure footer, including one restored by
        // setAdapter, shows the latest code.
        mErrorCode = errorCode;
        if (result)
        {
            // Example: with getMaxItems 20, a 20-item result shows the more-plugin footer, while
            // 15 items leave no footer.
            removeFooterView();
            // 判断是否显示更多的服务
            if (pluginInfoList != null && mDataLoaderHandler != null)
            {
                int maxItem = mDataLoaderHandler.getMaxItems();
                if(pluginInfoList.size() == maxItem)
                {
                    showWaitForMore();
                }
            }
        }
        else
        {
            showLoadFailure();
        }
    }

    @Override
    public void onClick(View v)
    {
        // getCount includes the footer, so a count of one or less means no items: retry restarts
        // the full search; otherwise it fetches the next page. A loader must be attached.
        if (this.getCount() <= 1)
        {
            showLoading();
            mDataLoaderHandler.startSearch(mServiceidList);
        }
        else
        {
            showLoadmoredata();
            mDataLoaderHandler.getNext();
        }
    }

    /**
     * 显示加载数据失败
     */
    private void showLoadFailure()
    {
        removeFooterView();
        // The message is the failure string followed by the stored code, for example the text plus
        // "[-1]".
        String error = Tool.getString(
                Tool.getTool().getApplicationContext(),
                R.string.pagealbe_line_data) + mErrorCode;
        // A new failure view is inflated each time so it carries the current message; its button
        // again routes to onClick.
        mLoadfailureView = LayoutInflater.from(mContext).inflate(
                R.layout.pagelistview_load_failure_layout, null);
        ((Button) mLoadfailureView.findViewById(R.id.carowner_pageableload_failure_button)).setOnClickListener(this);

        ((TextView) mLoadfailureView.findViewById(R.id.carowner_pageableload_failure_text))
                .setText(error);
        addFooterView(mLoadfailureView);
        // Scrolls to the last position so the newly added footer comes into view; the other show
        // methods do the same.
        setSelection(getCount() - 1);
        mPreFootview = STATE_LOADFAILURE;
    }

    /**
     * 显示正在加载数据
     */
    private void showLoading()
    {
        removeFooterView();
        addFooterView(mLoadingView);
        setSelection(getCount() - 1);
        mPreFootview = STATE_LOADING;
    }
    
    /**
     * 显示正在加载更多数据
     */
    private void showLoadmoredata()
    {
        removeFooterView();
        addFooterView(mLoadmoredataView);
        setSelection(getCount() - 1);
        mPreFootview = STATE_LOADMOREDATA;
    }
    
    /**
     * 显示等待更新界面
     */
    private void showWaitForMore()
    {
        removeFooterView();
        addFooterView(mMorePluginView);
        setSelection(getCount() - 1);
        mPreFootview = STATE_WAITFOR_MORE_SERVICE;
    }
   

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount)
    {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState)
    {
        mPreListItemPos = this.getFirstVisiblePosition();
        switch (scrollState)
        {
        case SCROLL_STATE_IDLE:
            if (mDataLoaderHandler != null)
            {
                int maxItem = mDataLoaderHandler.getMaxItems();
                int first = getFirstVisiblePosition();
                int count = this.getChildCount();
                int total = this.getCount();
                if (Tool.LOG)
                    Tool.LOG_I("autonavi70_hmi", "[GDPageableListView]"
                            + " first" + first + "count" + count + "total" + total);
                // Example: first 10, 8 children and total 18 give 10 + 8 >= 18, so the bottom is
                // visible. Total includes the footer.
                if ((first + count >= total)
                        && !mDataLoaderHandler.isLoading())
                {
                    // A page is requested only while the loader's current item count is below its
                    // maximum, and never while a load is running.
                    if (mDataLoaderHandler.getCurItems() < maxItem)
                    {
                        showLoadmoredata();
                        mDataLoaderHandler.getNext();
                    }
                }
                
            }
            break;
        case SCROLL_STATE_TOUCH_SCROLL:
        case SCROLL_STATE_FLING:
            break;
        }
    }

    public void removeFooterView()
    {
        // Resets the state before removal; every show method calls this first and then records its
        // own state.
        mPreFootview = STATE_NULL;
        if (mLoadfailureView != null)
            removeFooterView(mLoadfailureView);
        if (mLoadingView != null)
            removeFooterView(mLoadingView);
        if (mLoadmoredataView != null)
            removeFooterView(mLoadmoredataView);
        if (mMorePluginView != null)
        	removeFooterView(mMorePluginView);
    }

    @Override
    public void setAdapter(ListAdapter adapter)
    {
        super.setAdapter(adapter);
        // After the adapter is replaced, the construction-time loading footer is dropped and the
        // footer for the saved static state is shown; STATE_NULL shows none.
        removeFooterView(mLoadingView);
        if (mPreFootview == STATE_LOADING)
        {
            showLoading();
        }else if(mPreFootview == STATE_LOADMOREDATA){
            showLoadmoredata();
        }else if(mPreFootview == STATE_LOADFAILURE){
            showLoadFailure();
        }else if(mPreFootview == STATE_WAITFOR_MORE_SERVICE){
            showWaitForMore();
        }
    }

    public void setDataLoaderHandler(IPluginLoaderHandler<T> handler)
    {
        // Null detaches the loader; onClick and startSearch then have no loader, and scroll paging
        // is skipped.
        mDataLoaderHandler = handler;
    }

    public void setLoadfailureView(View loadfailureView)
    {
        mLoadfailureView = loadfailureView;
    }

    public void setLoadingView(View loadingView)
    {
        mLoadingView = loadingView;
    }
    
    public void startSearch(ArrayList<String> serviceidList)
    {
        // 保存服务id列表
        mServiceidList = serviceidList;
        // Without a loader only the ids are kept; no footer is shown and no search starts.
        if (mDataLoaderHandler != null)
        {
            showLoading();
            mDataLoaderHandler.startSearch(mServiceidList);
        }
    }
}
