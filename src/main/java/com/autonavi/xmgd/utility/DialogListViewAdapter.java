/*
 * Supplies the rows of the dialog's list and keeps its selection state. Checkbox states are kept
 * as 0/1 entries in a static list that every adapter shares, and the radio row last drawn is kept
 * in a static field. Callers name a pending row through setIsCheck or setInitWhichIsSelected, and
 * notifyDataSetChanged makes getView apply it, so checkbox toggles and radio recording happen only
 * in getView. initListView and initListArray clear the state, and getView rebuilds it from the
 * defaults whenever its size differs from the row count.
 */
package com.autonavi.xmgd.utility;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

class DialogListViewAdapter extends BaseAdapter {
	// 用来控制CheckBox的选中状况
	private static List<Integer> listArray = new ArrayList<Integer>();

	// 用来控制RadioButton的选中情况
	private static int signRadioButton = -1;

	// 填充数据的list
	private String[] list = null;
	// 加载布局
	private LayoutInflater mInflater;
	// 设置初始时，单选/或者多选--》控制某个是否选中
	private int changWhich = -1;

	/**
	 * Set by setIsCheck and cleared by getView after one toggle, so a click flips its checkbox row
	 * once even if that row is drawn again later.
	 */
	private boolean signIfCheckOrSlide = false;
	
	/**
	 * Holds one of CustomDialog's LISTVIEW_ONLY, LISTVIEW_RADIO or LISTVIEW_CHECKBOX values; the
	 * constructor assigns it only after initListArray has run.
	 */
	private int type = 0;
	
	/**
	 * When not null, it needs at least as many entries as list, because each rebuild reads
	 * defaultSelectedStatus[i] for every row.
	 */
	private boolean[] defaultSelectedStatus;

	/**
	 * 列表项中的控件
	 */
	final class ViewHolder {
		View view;
		TextView mTextView;
		RadioButton mRadioButton;
		CheckBox mCheckBox;
	}

	/**
	 * 
	 * @param context
	 * @param list
	 * @param type
	 * @param defaultSelected
	 */
	public DialogListViewAdapter(Context context, String[] list, int type,boolean[] defaultSelected) {
		mInflater = LayoutInflater.from(context);
		this.list = list;
		this.defaultSelectedStatus = defaultSelected;
		// Cuts a mismatched shared state down to a single 0 so the first getView rebuilds it, and
		// copies into changWhich any radio row recorded by an earlier adapter.
		initListArray();
		this.type = type;
	}

	/**
	 * 返回各项的选中状态列表
	 * @return List
	 */
	public List<Integer> geListArray() {
		return listArray;
	}

	/**
	 * 返回列表 长度
	 *	@return int
	 */
	public int getCount() {
		return list.length;
	}

	/**
	 * 返回点击的是哪项
	 * @param position
	 * @return Object
	 */
	public Object getItem(int position) {
		return position;
	}

	/**
	 * 获取子项 ID
	 * @param position 点击的位置
	 * @return long
	 */
	public long getItemId(int position) {
		return position;
	}

	/**
	 * 获取item Views
	 * @param position item的位置
	 * @param convertView 
	 * @param parent
	 * @return view
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// 配置checkBox初始化
		if (listArray.size() != list.length) {
			// Runs after initListView has emptied the state, or after another adapter with a
			// different row count has used the shared list.
			listArray.removeAll(listArray);
			if(defaultSelectedStatus==null){
				for (int i = 0; i < list.length; i++)
					listArray.add(0);
			}else{
				for (int i = 0; i < list.length; i++) {
					if(defaultSelectedStatus[i]){
						listArray.add(1);
					}else{
						listArray.add(0);
					}
				}
			}
			
		}

		final ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.dialog_custom_dialog_listview_item, null);
			holder = new ViewHolder();

			holder.mCheckBox = (CheckBox) convertView.findViewById(R.id.listview_item_checkbox);
			holder.mTextView = (TextView) convertView.findViewById(R.id.listview_item_content);
			holder.mRadioButton = (RadioButton) convertView.findViewById(R.id.listview_item_radio_button);
			holder.view = (View) convertView.findViewById(R.id.listview_item_divder);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.mTextView.setText(list[position]);

		// 控制分隔符显示
		if (position == list.length - 1) {
			// 最下面一行不需要显示
			holder.view.setVisibility(View.INVISIBLE);

		} else {
			holder.view.setVisibility(View.VISIBLE);
		}
		
		if (type == CustomDialog.LISTVIEW_ONLY) {
			
		}else{
			if (position == changWhich) {
				if (type == CustomDialog.LISTVIEW_CHECKBOX) { 
					if (signIfCheckOrSlide) {
						signIfCheckOrSlide = false;
						// remove(int) removes by index, so a remove followed by an add at the same
						// position replaces that row's value; with position 1, [0,1,0] becomes
						// [0,0,0].
						if (listArray.get(position) == 1) {
							holder.mCheckBox.setChecked(false);
							listArray.remove(position);
							listArray.add(position, 0);
						} else {
							listArray.remove(position);
							listArray.add(position, 1); // 在指定位置设定 多选选中状态
							holder.mCheckBox.setChecked(true);
						}
					} else {
						if (listArray.get(position) == 1) {
							holder.mCheckBox.setChecked(true);
						} else {
							holder.mCheckBox.setChecked(false);
						}
					}
				}
				else if (type == CustomDialog.LISTVIEW_RADIO) {
					// Drawing the pending radio row is what records it, and getWitchRadioButton
					// then returns it for the sure button.
					holder.mRadioButton.setChecked(true);
					// 记录单选选中的位置
					signRadioButton = position;
				}
			}
			else {
				if (type == CustomDialog.LISTVIEW_RADIO) {
					holder.mRadioButton.setChecked(false);
				}else if(type == CustomDialog.LISTVIEW_CHECKBOX){
					if(listArray.get(position)==1){
						holder.mCheckBox.setChecked(true);
					}else{
						holder.mCheckBox.setChecked(false);
					}
				}
			}
			// 如果是设计的是多选列表
			if (CustomDialog.LISTVIEW_CHECKBOX == type) {
				holder.mCheckBox.setVisibility(View.VISIBLE);
			} else if (CustomDialog.LISTVIEW_RADIO == type) {
				holder.mRadioButton.setVisibility(View.VISIBLE);
			}
		}
		
		convertView.setBackgroundResource(R.drawable.checkbox_bg);
		return convertView;
	}

	/**
	 * 获取单选列表中选中的位置
	 * @return witch RadioButton
	 */
	public int getWitchRadioButton() {
		return signRadioButton;
	}

	/**
	 *  恢复初始化状态
	 *  initListView()和initListArray()需要回到listview没有状态的时候，这样才可以在外面重新设置是否选中
	 */
	public void initListArray() {
		if(listArray.size()!=list.length){
			listArray.removeAll(listArray);
			// For example, three rows and a stale state leave [0], which still differs from 3, so
			// the next getView rebuilds all three entries.
			listArray.add(0);
		}
		changWhich = signRadioButton;
	}

	/**
	 * 清空选中状态并重置单选位置
	 * 
	 */
	public void initListView() {
		// Once the state is empty, the next getView rebuilds it from defaultSelectedStatus.
		for (int i = 0; i < list.length; i++) {
			listArray.removeAll(listArray);
		}
		signRadioButton = -1;
	}

	/**
	 * 设置初始时，是哪个选项被选中
	 * @param initWhichIsChose
	 */
	public void setInitWhichIsSelected(int initWhichIsChose) {
		
		// Radio lists, and other non-checkbox lists with no radio row recorded, only mark the row
		// to draw as selected; otherwise it writes 1 into that checkbox slot, building the states
		// from the defaults first when needed. The index must lie within the list.
		if (type == CustomDialog.LISTVIEW_RADIO || (signRadioButton == -1 && type != CustomDialog.LISTVIEW_CHECKBOX)) {//默认是开始没有选择
			this.changWhich = initWhichIsChose;
			notifyDataSetChanged();
		}else { 
			if (listArray.size() != list.length) {
				setdefaultSelectedStatus(defaultSelectedStatus);
			}
			if (listArray.size() > 0) {
				listArray.remove(initWhichIsChose);
			}
			
			// For four unchecked rows and index 2, [0,0,0,0] becomes [0,0,1,0].
			listArray.add(initWhichIsChose, 1);
			Log.d("tar", "listArray.size=" + listArray.size());

			notifyDataSetChanged();
		}
	}

	/**
	 * 两个事件 都 可以设置选中状态
	 * @param position
	 */
	public void setIsCheck(int position) {
		this.changWhich = position;
		// The flip happens only when getView redraws the row, which is why
		// CustomDialog.getSelected inverts the clicked row itself to report the state after the
		// click.
		signIfCheckOrSlide = true;
		notifyDataSetChanged();
	}
	
	public void setdefaultSelectedStatus(boolean[] defaultSelectedStatus){
		listArray.removeAll(listArray);
		if(defaultSelectedStatus==null){
			for (int i = 0; i < list.length; i++)
				listArray.add(0);
		}else{
			for (int i = 0; i < list.length; i++) {
				if(defaultSelectedStatus[i]){
					listArray.add(1);
				}else{
					listArray.add(0);
				}
			}
		}
		notifyDataSetChanged();
	}
}
