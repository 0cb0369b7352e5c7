/*
 * Extends ExpandableListView with a single footer row that reflects paging state: loading, more
 * data, or a failure message with a retry button. It listens to a ResultLoader. startSearch shows
 * the loading footer and calls refresh, and dataLoaded either removes the footer on success or
 * shows the failure footer with the error code. A scroll that comes to rest with the last row
 * visible and pages remaining shows the more-data footer. The footer state, first visible position
 * and error code can be saved to and restored from a Bundle, and setAdapter reapplies the saved
 * footer.
 */
package com.autonavi.xmgd.view;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.autonavi.xmgd.R;
import com.autonavi.xmgd.controls.PageStateManager;
import com.autonavi.xmgd.search.ResultLoadListener;
import com.autonavi.xmgd.search.ResultLoader;
import com.autonavi.xmgd.search.SearchResultItem;
import com.autonavi.xmgd.utility.Tool;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * ListView实现搜索结果翻页功能，可以自定义翻页需要的View，分别需要设置的加载View有： 
 * 1.加载失败View，调用的函数是setLoadfailureView，默认是用XML: load_fail_list_item.xml
 * 2.加载中View，调用的函数是setLoadingView，默认是用XML:  public_list_item_gd.xml
 */
public class GDPageableListView<T> extends ExpandableListView implements  View.OnClickListener,  AbsListView.OnScrollListener, ResultLoadListener<T>, Serializable{	
	private static final long serialVersionUID = 1L;
	/** 正在搜索的状态*/	
	private static final int STATE_LOADING = 1;
	/** 当前页搜索数据加载完毕状态，当前页最后一条数据*/
	private static final int STATE_LOADMOREDATA = 3;
	/** 搜索失败状态 */
	private static final int STATE_LOADFAILURE = 2;	
	/** 空闲状态*/
	private static final int STATE_NULL = 0;
	
	/** 加载中状态的布局 */
	private View mLoadingView = null;
	/** 加载失败状态的布局*/	
	private View mLoadfailureView = null;
	/** 翻页布局*/	
	private View mLoadmoredataView = null;	
	/** 加载中状态的布局的textview */
	private TextView mLoadingViewTv;
	/** 翻页布局的textview*/	
	private TextView mLoadmoredataViewTv;
	/** 加载失败状态的布局的textview */
	private TextView mLoadfailureViewTv;
	
	/** 结果显示窗口上下文*/
	private Context mContext;
		
	/** 自动加载更多*/
	private boolean isNeedLoading = true;
		
	/** 点击失败view后，需要处理的结果加载器DataLoaderHandler。*/
	private ResultLoader<T> mDataLoaderHandler = null; 
	
	/** 是否显示箭头，默认显示。*/
	private boolean isShowIndicatorBounds = true;
	
	/**
	 * Appended to the failure text, and kept in the saved Bundle so a restored failure footer
	 * shows the same code.
	 */
	private String mErrorCode = "[-1]";

	//保存之前的状态
	private int mPreFootview = 0;
	/**
	 * First visible row at the last scroll-state change; also pushed to PageStateManager.
	 */
	private int mPreListItemPos = 0;
	
	/** 
	 * 获取是否自动加载更多
	 * @return boolean 
	 * */
	public boolean getIsNeedLoading() {
		return isNeedLoading;
	}

	/** 
	 * 获取箭头是否显示
	 * @return boolean 
	 * */
	public boolean getIsShowIndicatorBounds() {
		return isShowIndicatorBounds;
	}
	
	public void onClick(final View v) {
		// Handles the failure footer's button. getCount includes footer rows, so 1 or less means
		// no result rows, and the whole search is refreshed. Otherwise the more-data footer
		// replaces the failure one and the loader is cancelled. A loader must have been set.
		if (this.getCount() <= 1) {
			showLoading();
			mDataLoaderHandler.refresh();
		} else {
			showLoadmoredata();
			mDataLoaderHandler.cancel();
		}
	}
	
	public void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount,
			final int totalItemCount) {
	}

	/**
	 * @param scrollState The current scroll state.
	 */
	public void onScrollStateChanged(final AbsListView view, final int scrollState) {
		if (Tool.LOG) {
			Tool.LOG_I("autonavi70_hmi","[GDPageableListView] scrollState" + scrollState);
		}

		// Every scroll-state change hides the soft keyboard and records the position, even when
		// automatic loading is off.
		InputMethodManager imm = (InputMethodManager)Tool.getTool().getApplicationContext().getSystemService(
			    Context.INPUT_METHOD_SERVICE);
			if (imm.isActive()) {
			    imm.hideSoftInputFromWindow(
			       this.getWindowToken() , 0);
			 }
		
		mPreListItemPos = this.getFirstVisiblePosition();//记录view的当前选中条目
		PageStateManager.getInstance().setIndex(mPreListItemPos);
		
		if (isNeedLoading == false) {
			return;
		}
		switch (scrollState) {
			case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
			case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
				break;
			case AbsListView.OnScrollListener.SCROLL_STATE_IDLE: {
				// 当前页和总页数;
				if (null != mDataLoaderHandler) {
					int totalIndex = mDataLoaderHandler.getCount();
					int first = this.getFirstVisiblePosition();
					int count = this.getChildCount();
					int total = this.getCount();
					if (Tool.LOG) {
						Tool.LOG_I("autonavi70_hmi","[GDPageableListView] first" + first + "count"+ count + "total" +total);
					}
					// The last row is on screen when first + count reaches total, for example
					// first 10 with 6 children and 16 rows; the loader must also be idle and its
					// current index below its count.
					if ((first + count) >= total && !mDataLoaderHandler.isLoading()&& mDataLoaderHandler.getCurrentIndex() < totalIndex) {
						// 显示翻页的条目;
						showLoadmoredata();
						mDataLoaderHandler.cancel();
					}
				}
				break;
			}
		}
	}
	
	/** 
	 * 构造函数
	 * @param context Context 
	 * */
	public GDPageableListView(final Context context, final boolean bool) {
		super(context);
		init(context);
	}

	/** 
	 * 构造函数
	 * @param context Context 
	 * @param attrs AttributeSet, 参见super();
	 * */
	public GDPageableListView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/** 
	 * 构造函数
	 * @param context Context 
	 * @param attrs AttributeSet, 参见super();
	 * @param defStyle int, 参见super();
	 * */
	public GDPageableListView(final Context context, final AttributeSet attrs,
			final int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * 初始化各footview并注册监听器
	 * @param context 上下文
	 */
	private void init(final Context context) {
		mContext = context;
		// Each footer is inflated without a parent so it can later be added and removed with
		// addFooterView.
		mLoadingView = LayoutInflater.from(context).inflate(R.layout.public_list_item_gd, null);
		mLoadingViewTv =(TextView)mLoadingView.findViewById(R.id.public_list_item_opt_tv);
		mLoadingViewTv.setText(R.string.search_footloadtip);

		mLoadmoredataView = LayoutInflater.from(context).inflate(R.layout.public_list_item_gd, null);
		mLoadmoredataViewTv =(TextView)mLoadmoredataView.findViewById(R.id.public_list_item_opt_tv);
		mLoadmoredataViewTv.setText(R.string.search_footmoredatatip);
		
		mLoadfailureView = LayoutInflater.from(context).inflate(R.layout.load_fail_list_item,null);
		mLoadfailureViewTv = (TextView)mLoadfailureView.findViewById(R.id.load_fail_list_item_tv);
		Button button = (Button)mLoadfailureView.findViewById(R.id.load_fail_list_item_btn);
		// The list itself handles the retry button; see onClick.
		button.setOnClickListener(this);
		
		// Added at once, so the loading row shows before any results and the list already has a
		// footer when setAdapter runs.
		this.addFooterView(mLoadingView);//一开始就要显示
		this.setOnScrollListener(this);
		
	}

	/**
	 * 显示加载失败信息
	 * 
	 */
	private void showLoadFailure() {
		// Every show method first clears all three footers, so at most one is attached, and ends
		// by selecting the last row to bring the footer into view.
		removeFooterView();
		
		// The load_fail string followed by the error code, which is "[-1]" until a loader reports
		// one.
		String failinfo =  Tool.getString(Tool.getTool().getApplicationContext(), R.string.load_fail) + mErrorCode; 
		// Inflated anew on each call, replacing whatever mLoadfailureView held, so the new button
		// must be wired to onClick again.
		mLoadfailureView = LayoutInflater.from(mContext).inflate(R.layout.load_fail_list_item,null);
		Button button = (Button)mLoadfailureView.findViewById(R.id.load_fail_list_item_btn);
		button.setOnClickListener(this);
		mLoadfailureViewTv = (TextView)mLoadfailureView.findViewById(R.id.load_fail_list_item_tv);
		mLoadfailureViewTv.setText(failinfo);
		this.addFooterView(mLoadfailureView);
		this.setSelection(this.getCount() - 1);
		
		// Set after removeFooterView, which resets the state to STATE_NULL.
		mPreFootview = STATE_LOADFAILURE;
	}

	/**
	 * 显示加载中信息
	 * 
	 */
	private void showLoading() {
		removeFooterView();
		
		this.addFooterView(mLoadingView);
		this.setSelection(this.getCount() - 1);
		
		mPreFootview = STATE_LOADING;
	}
	
	/**
	 * 显示翻页状态
	 * 
	 */
	private void showLoadmoredata() {
		removeFooterView();
		
		this.addFooterView(mLoadmoredataView);
		this.setSelection(this.getCount() - 1);
		
		mPreFootview = STATE_LOADMOREDATA;
	}
	
	/**
	 * 结果加载完毕的回调函数 
	 * @param brandResults 加载的结果
	 * @param bFirst boolean, 是否加载成功
	 * @param errorCode String, 错误码
	 */
	public void dataLoaded(ArrayList<T> brandResults, boolean bFirst, String errorCode) {
		mErrorCode = errorCode;
		// bFirst is true on success, which removes the footer and leaves only result rows; false
		// shows the failure footer. The error code is stored in both cases.
		if (bFirst) {
			removeFooterView();
		} else {
			showLoadFailure();
		}
	}
	
	/**
	 * 加载完毕的回调函数 
	 * @param  brandResults SearchResultItem列表
	 */
	public void citySearchResult(ArrayList<SearchResultItem> brandResults) {
		removeFooterView();
	}
	
	/**
	 * 移除footerview
	 * 
	 */
	public void removeFooterView(){
		// This no-argument overload is separate from ExpandableListView's removeFooterView(View),
		// which it calls for each footer; null fields are skipped.
		mPreFootview = STATE_NULL;
		if (mLoadfailureView != null) {
			this.removeFooterView(mLoadfailureView);
		}
		if (mLoadingView != null) {
			this.removeFooterView(mLoadingView);
		}
		if (mLoadmoredataView != null) {
			this.removeFooterView(mLoadmoredataView);
		}
	}
	
	/**
	 * 恢复之前的页面状态 
	 * @param  bundle
	 */
	public void restorePreState(Bundle bundle) {
		// With a null bundle, the state already held by this instance is reapplied instead.
		if (bundle != null) {
			mPreFootview = bundle.getInt("mPreFootview");
			mPreListItemPos = bundle.getInt("mPreListItemPos");
			mErrorCode = bundle.getString("mErrorCode");
		}
		//当从一个条目+等多层，翻回另一个PageableListView时，还保存之前的状态
		if (mPreFootview == STATE_LOADING)
			   showLoading();
			  else if (mPreFootview == STATE_LOADFAILURE)
			   showLoadFailure();
			  else if (mPreFootview == STATE_LOADMOREDATA)
			   showLoadmoredata();
			  else removeFooterView();
		  
		  // Restores the scroll position after the footer is reattached, since each show method
		  // scrolls to the last row.
		  this.setSelection(mPreListItemPos);
	}

	/**
	 * 状态保存数据
	 * @return data
	 */
	public Bundle saveInstanceState() {
		// Keys must match those read in restorePreState.
		Bundle data = new Bundle();
		data.putInt("mPreFootview", mPreFootview);
		data.putInt("mPreListItemPos", mPreListItemPos);
		data.putString("mErrorCode", mErrorCode);
		
		return data;
	}

	/**
	 * 给PageableListView设置Adapter，并恢复之前的footview状态
	 * @param  adapter BaseExpandableListAdapter, 
	 */
	public void setAdapter(BaseExpandableListAdapter adapter) {
		super.setAdapter(adapter);
		// Removes the loading footer added in init; the saved state below decides which footer, if
		// any, comes back.
		removeFooterView(mLoadingView);
		
		// Only group 0 is checked: no children there hides the group indicator, as does
		// setIsShowIndicatorBounds(false).
		if (adapter.getChildrenCount(0) == 0) {
			this.setGroupIndicator(null);
		}
		else if (false == isShowIndicatorBounds) {
			this.setGroupIndicator(null);
		}
		
		// STATE_NULL adds no footer.
		if (mPreFootview == STATE_LOADING) {
			showLoading();
		} else if (mPreFootview == STATE_LOADMOREDATA ) {
			showLoadmoredata();
		} else if (mPreFootview == STATE_LOADFAILURE ) {
			showLoadFailure();
		}
	}

	/**
	 * 设置要使用的搜索结果加载器DataLoaderHandler。 
	 * @param  loadHandler DataLoaderHandler
	 * @see ResultLoader.
	 */
	public void setDataLoaderHandler(ResultLoader<T> loadHandler) {
		// Detaching from the old loader first stops its callbacks reaching this list; passing null
		// only detaches.
		if (mDataLoaderHandler != null) {
			mDataLoaderHandler.removeListener(this);
		}

		mDataLoaderHandler = loadHandler;
		if (mDataLoaderHandler != null) {
			mDataLoaderHandler.addListener(this);
		}
	}

	/**
	 * 设置是否能够自动加载更多。
	 * @param isNeedLoading boolean
	 */
	public void setIsNeedLoading(final boolean isNeedLoading) {
		this.isNeedLoading = isNeedLoading;
	}
	
	/** 
	 * 设置箭头是否显示
	 * @param isShowIndicatorBounds boolean 
	 * */
	public void setIsShowIndicatorBounds(boolean isShowIndicatorBounds) {
		this.isShowIndicatorBounds = isShowIndicatorBounds;
	}
	
	/**
	 * 设置需要的加载失败的View
	 * @param  loadfailView View
	 */
	public void setLoadfailureView(final View loadfailView) {
		// Only replaces the field; nothing is attached here.
		this.mLoadfailureView = loadfailView;
	}

	/**
	 * 设置需要的加载中的View
	 * @param  loadingView View
	 */
	public void setLoadingView(final View loadingView) {
		// Only replaces the field; it is attached at the next showLoading, or by setAdapter when
		// the saved state is STATE_LOADING.
		this.mLoadingView = loadingView;
	}

	/**
	 * 开始搜索 
	 */
	public void startSearch() {
		// Does nothing unless automatic loading is on and a loader is set.
		if (isNeedLoading && mDataLoaderHandler != null) {
			showLoading();
			mDataLoaderHandler.refresh();
		}
	}

}
