package com.autonavi.xmgd.controls;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Expandable-list adapter with one group per NaviPoi in tips. Each group has a single child while
 * childrenVisible is true and none otherwise. The inflater, title, childClasses and listener are
 * only stored here; getGroupView and getChildView return null, and the protected fields are
 * reachable from subclasses. initInflater must run before the inflater is used.
 */
public class TipListAdapter extends BaseExpandableListAdapter implements Serializable {
	
	protected com.autonavi.xmgd.favorite.NaviPoi[] tips;
	
	protected LayoutInflater inflater;
	/**
	 * True until the first setTips call, which stores the array without notifying observers.
	 */
	private boolean firstLoad = true;
	
	/**下级目录可见*/
	private boolean childrenVisible = false;
	/**标题*/
	protected String title; 
	/**子视图类了*/
	protected ArrayList<Class> childClasses = null;
	/**点击监听*/
	protected OnIndexSelectedListener listener = null;
	
	/**
	 * 初始化列表面板
	 */
	public TipListAdapter() {
		childClasses = new ArrayList<Class>();	
	}
	
	/**
	 * 初始化加载器
	 */
	public void initInflater(Context context){
		inflater = LayoutInflater.from(context);		
	}

	/**
	 * 设置监听器
	 * @param onclickListener 监听器
	 */
	public void setListener(OnIndexSelectedListener onclickListener){
		listener = onclickListener;		
	}
	
	/**
	 * 设置各级条目的内容
	 * @param tips 各级条目的信息
	 * @param title 标题
	 */
	public void setTips(com.autonavi.xmgd.favorite.NaviPoi[] tips, String title){
		// Later calls notify observers, so an attached list redraws with the new tips.
		if(firstLoad){
			this.tips = tips;
			firstLoad = false;
		}else{
			this.tips = tips;
			this.notifyDataSetChanged();
		}
		// A null title is stored as an empty string, so title is never null after setTips.
		if( title == null ) {
			this.title = "";	
		}else {
			this.title = title;
		}
	}
	
	/**
	 * 设置下级目录是否可见
	 * @param visible 是否可见
	 */
	public void setChildrenVisible(boolean visible){
		// Does not call notifyDataSetChanged, so the change shows only after the next setTips call
		// or notification.
		childrenVisible = visible;
	}
	
	public Object getChild(int groupPosition, int childPosition) {
		// Returns the boxed child position rather than a data object.
		return childPosition;
	}

	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		return null;
	}

	public int getChildrenCount(int groupPosition) {
		// For example, 3 tips with childrenVisible true give 3 groups with 1 child each, and with
		// it false give 3 groups with none.
		return childrenVisible == true ? 1 : 0;
	}

	public Object getGroup(int groupPosition) {
		return groupPosition;
	}

	public int getGroupCount() {
		// Before setTips is called, or when it is given null, the list has zero groups.
		return tips == null ? 0 : tips.length;
	}

	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		return null;
	}

	public boolean hasStableIds() {
		// Ids are plain positions, so they do not stay with an item when the tips array changes.
		return false;
	}

	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Children can never be selected.
		return false;
	}



}
