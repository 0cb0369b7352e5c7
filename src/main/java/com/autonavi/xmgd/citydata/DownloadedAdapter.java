/*
 * Backs a two-level expandable list of downloaded regions. Groups are the DataItem entries of
 * mDataList, and children come from each group's children list. Group and child rows both go
 * through fillContent, which sets the name, size, checkbox state and style, and update button from
 * the DataItem, and attaches the listeners given to the constructor. The delete-mode flag, fixed
 * at construction, hides every update button. The expand and collapse callbacks write two static
 * fields that all instances share.
 */
package com.autonavi.xmgd.citydata;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * 已下载列表的适配器
 * 显示下载的城市列表
 */
public class DownloadedAdapter extends BaseExpandableListAdapter {

    private Context mContext;
    private ArrayList<DataItem> mDataList; // 数据

    private OnCheckedChangeListener mDownloadSelectListener;// 下载完成之后，选中与不选中的监听器
    private OnClickListener mUpdateButtonListener; // "更新"按钮的监听器

    private boolean isInDeleteMode = false; // 是否处于删除模式
    private Drawable btn_check_buttonless_on; // 可用，点亮的按键
    private Drawable btn_check_buttonless_off; // 可用，没有点亮的按键
    private Drawable btn_check_buttonless_on2; // 不能用，点亮的按键
    private Drawable btn_check_buttonless_off_not; // 不能用，没有点亮的按键

    /**
     * Static, so every adapter instance reads and writes the same value. onGroupExpanded sets it
     * and onGroupCollapsed may clear it.
     */
    public static boolean isDownloadExpanded = false; // 没有展开
    public static int downloadGroupSelected = 0; // 最近展开的组

    /**
     * The four checkbox drawables are loaded once here and reused for every row instead of being
     * fetched on each bind. A null list is allowed: getGroupCount and getChildrenCount then report
     * 0.
     */
    public DownloadedAdapter(Context context, ArrayList<DataItem> list,
            OnCheckedChangeListener downloadSelectListener,
            OnClickListener updateButtonListener, boolean isInDeleteMode) {
        this.mContext = context;
        this.mDataList = list;

        this.mDownloadSelectListener = downloadSelectListener;
        this.mUpdateButtonListener = updateButtonListener;
        this.isInDeleteMode = isInDeleteMode;

        // 初始化背景
        btn_check_buttonless_on = mContext.getResources().getDrawable(
                R.drawable.btn_check_buttonless_on);
        btn_check_buttonless_off = mContext.getResources().getDrawable(
                R.drawable.btn_check_buttonless_off);
        btn_check_buttonless_on2 = mContext.getResources().getDrawable(
                R.drawable.btn_check_buttonless_on2);
        btn_check_buttonless_off_not = mContext.getResources().getDrawable(
                R.drawable.btn_check_buttonless_off_not);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // 子数据
        Object childData = null;

        // Yields null when the list is empty or the group's children list is null or empty. A
        // non-empty list still relies on valid positions, since ArrayList.get throws when an index
        // is out of range.
        if (mDataList != null && mDataList.size() > 0) {
            // 组中数据
            ArrayList<DataItem> cityItemList = mDataList.get(groupPosition).children;

            if (cityItemList != null && cityItemList.size() > 0) {
                childData = cityItemList.get(childPosition);
            }
        }
        return childData;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are bare positions, which is consistent with hasStableIds returning false.
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition,
            boolean isLastChild, View convertView, ViewGroup parent) {

        DownloadedAdapter.ViewHolder holder;

        // The layout is inflated only for a fresh row, and the view lookups are cached in a holder
        // stored as the view's tag. A recycled row reuses that holder, so every field must be
        // reset below for the new position.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.download_city_item,
                    null);

            holder = new DownloadedAdapter.ViewHolder();

            holder.name = (TextView) convertView.findViewById(R.id.city_name);
            holder.supposeSize = (TextView) convertView.findViewById(R.id.size);
            holder.isSelected = (CheckBox) convertView
                    .findViewById(R.id.selected);
            holder.update = (TextView) convertView.findViewById(R.id.update);

            convertView.setTag(holder);
        } else {
            holder = (DownloadedAdapter.ViewHolder) convertView.getTag();
        }

        // DataUpdate's selection listener knows a city's box by this id and finds its row by the
        // two position tags; they are set before fillContent checks the box.
        holder.isSelected.setId(R.id.checkboxSelection);
        // Keyed tags are stored apart from the plain tag, so fillContent's setTag(item) does not
        // erase these positions.
        holder.isSelected.setTag(R.string.key_cpi, groupPosition);
        holder.isSelected.setTag(R.string.key_cci, childPosition);

        // 填充属性
        fillContent(convertView, holder,
                (DataItem) getChild(groupPosition, childPosition));

        return convertView;
    }

    /**
     * 填写当前的一个地区数据
     *
     * @param view
     *            当前的View
     * @param holder
     *            当前的ViewHolder
     */
    @SuppressWarnings("deprecation")
    private void fillContent(View view, DownloadedAdapter.ViewHolder holder,
            DataItem item) {

        // The item must be non-null, because its name, flags and size are read directly.
        holder.name.setText(item.getName(mContext));
        holder.isSelected.setTag(item);
        // The tag and listener are set before setChecked. On a recycled box whose old state
        // differs from item.isSelected, setChecked fires this listener, and the listener sees the
        // current item in the tag.
        holder.isSelected.setOnCheckedChangeListener(mDownloadSelectListener);

        // 该项不是必须的，则设置为可用
        if (item.isRequired) {
            // A required item gets a disabled box, so it cannot be toggled from the row.
            holder.isSelected.setEnabled(false);
        } else {
            holder.isSelected.setEnabled(true);
        }

        // 判断当前是否被选中
        holder.isSelected.setChecked(item.isSelected);

        // 预计大小
        holder.supposeSize.setText(GlobalCity.formateFileSize(item.all_size));

        // The style is picked from the enabled and checked pair after both are set. For example, a
        // required and selected item is disabled and checked, so it gets btn_check_buttonless_on2.
        if (holder.isSelected.isEnabled()) { // 判断当前Checkbox是否可用
            if (holder.isSelected.isChecked()) { // 判断当前Checkbox是不是被选中
                holder.isSelected.setButtonDrawable(btn_check_buttonless_on); // 可以、是则设定可以、被选的样式
            } else {
                holder.isSelected.setButtonDrawable(btn_check_buttonless_off);// 可以、否则设定可以、不被选的样式
            }
        } else {
            if (holder.isSelected.isChecked()) {
                holder.isSelected.setButtonDrawable(btn_check_buttonless_on2);// 不可以、被选，则设定不可以、被选的样式
            } else {
                holder.isSelected.setButtonDrawable(btn_check_buttonless_off_not);// 不可以、不被选，则设定不可以、不被选的样式
            }
        }

        // 判断此地区是否需要更新
        if (item.isUpdate && !isInDeleteMode) {
            // 是否已经开始下载
            if (!item.isDownloading) {
                // The tag and listener are attached only when the button is shown. In delete mode,
                // or while the item is downloading, the button stays hidden whatever isUpdate
                // says.
                holder.update.setVisibility(View.VISIBLE);
                holder.update.setTag(item);
                holder.update.setOnClickListener(mUpdateButtonListener);
            } else {
                holder.update.setVisibility(View.GONE);
            }
        } else {
            holder.update.setVisibility(View.GONE);
        }
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // 子数据个数
        int childCount = 0;

        if (mDataList != null && mDataList.size() > 0) {
            // 子数据
            ArrayList<DataItem> cityItemList = mDataList.get(groupPosition).children;

            // A null children list counts as 0 children, so the group shows nothing when expanded.
            if (cityItemList != null) {
                childCount = cityItemList.size();
            }
        }

        return childCount;
    }

    /**
     * 得到全部下载后城市数据
     *
     * @return 数据
     */
    public ArrayList<DataItem> getData() {
        // Returns the same list object the adapter reads, not a copy.
        return mDataList;
    }

    @Override
    public Object getGroup(int groupPosition) {
        // 组数据
        Object groupData;

        if (mDataList != null) {
            groupData = mDataList.get(groupPosition);
        } else {
            groupData = null;
        }

        return groupData;
    }

    @Override
    public int getGroupCount() {
        // 组数据个数
        int groupCount;

        if (mDataList != null) {
            groupCount = mDataList.size();
        } else {
            groupCount = 0;
        }
        return groupCount;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
            View convertView, ViewGroup parent) {

        DownloadedAdapter.ViewHolder holder;

        if (convertView == null) {
            convertView = View.inflate(mContext,
                    R.layout.download_province_item, null);

            holder = new DownloadedAdapter.ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.city_name);
            holder.supposeSize = (TextView) convertView.findViewById(R.id.size);
            holder.isSelected = (CheckBox) convertView
                    .findViewById(R.id.selected);
            holder.update = (TextView) convertView.findViewById(R.id.update);
            // Only the group layout has this image. Child holders leave image null, so it is
            // touched only in getGroupView.
            holder.image = (ImageView) convertView.findViewById(R.id.img);

            convertView.setTag(holder);
        } else {
            holder = (DownloadedAdapter.ViewHolder) convertView.getTag();
        }

        // A city or province box: DataUpdate's selection listener knows it by this id and reads
        // its item from the tag fillContent sets.
        holder.isSelected.setId(R.id.checkBoxCityOrPro);
        // This one item feeds both fillContent and the expansion-icon decision below.
        DataItem groupItem = (DataItem) getGroup(groupPosition);

        // 填充组属性
        fillContent(convertView, holder, groupItem);

        if (!GlobalCity.isSpecialAdmincode(groupItem.id)
                && groupItem.id != 6) {
            holder.image.setVisibility(View.VISIBLE);

            // isExpanded is supplied by the list on each redraw, so the icon follows the current
            // state without stored state.
            if (isExpanded) {
                holder.image.setBackgroundResource(R.drawable.btn_dev_expansion_open2);
            } else {
                holder.image.setBackgroundResource(R.drawable.btn_dev_expansion_close);
            }
        } else {
            // 特殊行政区及id为6的组不显示展开图标
            holder.image.setVisibility(View.GONE);
        }
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child rows produce no item clicks. Interaction with a child goes through its checkbox
        // and update button only.
        return false;
    }

    @Override
    public void onGroupCollapsed(int groupPosition) {
        super.onGroupCollapsed(groupPosition);
        // The flag is cleared only when the collapsed group is the one last expanded. For example,
        // expand 2, then 5, then collapse 2: the flag stays true and downloadGroupSelected stays
        // 5.
        if (groupPosition == downloadGroupSelected) {
            isDownloadExpanded = false;
        }

    }

    @Override
    public void onGroupExpanded(int groupPosition) {
        super.onGroupExpanded(groupPosition);
        // The last expansion always wins, even if another group is still open.
        downloadGroupSelected = groupPosition;
        isDownloadExpanded = true;
    }

    /**
     * 设置数据
     *
     * @param list
     *            数据
     */
    public void setData(ArrayList<DataItem> list) {
        // No notifyDataSetChanged here, so the list shows the new data only after a later refresh.
        mDataList = list;
    }

	/** 列表项的控件 */
	static class ViewHolder {
		TextView name;
		TextView supposeSize;
		CheckBox isSelected;
		TextView update;
		/**
		 * Null in holders made by getChildView.
		 */
		ImageView image;
	}
}
