/*
 * Backs a flat list of in-progress downloads: each DownloadItem in the array is a group, and no
 * group has children. getGroupView shows the name in the language read once at construction, bytes
 * done out of the total, a percentage, a status text, and a start/pause button whose image follows
 * the status. The remove and start/pause buttons carry the item as their tag, for the shared
 * listeners. updateData swaps the array silently, while setData also notifies the list.
 * setZipExceptionId picks the one item whose unzip state shows a different status text.
 */
package com.autonavi.xmgd.citydata;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.autonavi.xm.navigation.engine.enumconst.GLanguage;
import com.autonavi.xmgd.citydata.GlobalCity.DownLoadStatus;
import com.autonavi.xmgd.utility.Tool;
import com.autonavi.xmgd.view.GDImageButton;

/**
 * 下载中列表的适配器显示正在下载的文件列表
 */
public class DownloadingAdapter extends BaseExpandableListAdapter {

    private Context mContext;
    private DownloadItem[] mDataList; // 正在下载的全部数据

    private OnClickListener mRemoveClickListener; // "删除"按钮的监听器
    private OnClickListener mbtnStartOrPauseClickListener;// "启动/暂停"按钮的监听器
    // 解压出错的下载项id
    private int mZipExceptionId;

    /**
     * Holds the ordinal of the system language, captured once in the constructor. A later change
     * of language is not seen by this adapter.
     */
    private int language;
    /**
     * 0 means not measured yet. It is measured once, from the first inflated row.
     */
    private int percentWidth = 0;

    public DownloadingAdapter(Context context, DownloadItem[] dataList,
            OnClickListener removeClickListener,
            OnClickListener btnStartOrPauseClickListener) {
        this.mContext = context;
        this.mDataList = dataList;

        mRemoveClickListener = removeClickListener;
        mbtnStartOrPauseClickListener = btnStartOrPauseClickListener;

        language = GlobalCity.getSystemLanguage(mContext);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null; // 下载的列表中没有子item
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
            boolean isLastChild, View convertView, ViewGroup parent) {
        return null; // 下载的列表中没有子item
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        // A null or empty array gives null.
        return mDataList == null || mDataList.length <= 0 ? null
                : mDataList[groupPosition];
    }

    @Override
    public int getGroupCount() {
        return mDataList == null ? 0 : mDataList.length;
    }

    @Override
    public long getGroupId(int groupPosition) {
        // All groups share id 0, which is tolerated because hasStableIds returns false.
        return 0;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
            View convertView, ViewGroup parent) {

        DownloadingAdapter.ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.downloading_item,
                    null);

            holder = new DownloadingAdapter.ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.progressText = (TextView) convertView
                    .findViewById(R.id.progress);
            holder.btnRemove = (GDImageButton) convertView
                    .findViewById(R.id.btn_remove);
            holder.percent = (TextView) convertView
                    .findViewById(R.id.percentage);
            // Every row's percentage gets the same fixed width, the width of "100%", so the column
            // lines up whether it reads "5%" or "100%".
            if (percentWidth == 0) {
                percentWidth = getPercentWidth(holder.percent);
            }
            holder.percent.setWidth(percentWidth);
            holder.btnStartOrPause = (GDImageButton) convertView
                    .findViewById(R.id.btn_startorpause);
            holder.status = (TextView) convertView.findViewById(R.id.status);

            convertView.setTag(holder);
        } else {
            holder = (DownloadingAdapter.ViewHolder) convertView.getTag();
        }

        DownloadItem item = mDataList[groupPosition];

        // 设置大小和当前进度
        holder.progressText.setText(mContext.getString(
                R.string.download_progress_text,
                GlobalCity.formateFileSize(item.downloadedSize),
                GlobalCity.formateFileSize(item.totalSize)));
        holder.btnRemove.setOnClickListener(mRemoveClickListener);
        holder.btnRemove.setTag(item);

        // 设置启动与暂停
        holder.btnStartOrPause.setOnClickListener(mbtnStartOrPauseClickListener);
        holder.btnStartOrPause.setTag(item);
        // Downloading or unzipping shows the pause image, and waiting or paused shows the restart
        // image. Other statuses leave the background as it was.
        if (item.status == DownLoadStatus.DOWNLOADING
                || item.status == DownLoadStatus.UNZIP) {
            holder.btnStartOrPause.setBackgroundDrawable(mContext.getResources()
                    .getDrawable(R.drawable.btn_pause));
        } else if (item.status == DownLoadStatus.WAIT
                || item.status == DownLoadStatus.PAUSE) {
            holder.btnStartOrPause.setBackgroundDrawable(mContext.getResources()
                    .getDrawable(R.drawable.btn_restart));
        }

        // 设置当前的城市名字
        if (language == GLanguage.GLANGUAGE_SIMPLE_CHINESE.ordinal()) {
            holder.name.setText(item.name_zh);
        } else if (language == GLanguage.GLANGUAGE_TRADITIONAL_CHINESE
                .ordinal()) {
            holder.name.setText(item.name_ft);
        } else {
            holder.name.setText(item.name_en);
        }

        // 设置百分比
        int progress = (int) (item.downloadedSize * 1.0 / item.totalSize * 100);
        holder.percent.setText(progress + "%");
        // This reset is needed because a recycled row may have been hidden by the unzip branch for
        // another item.
        holder.percent.setVisibility(View.VISIBLE); // 默认为显示百分比，因为部分为不显示百分比，所以此处先设置为显示

        // 设置当前的状态文字
        if (item.status == DownLoadStatus.DOWNLOADING) { // 如果是下载状态
            holder.status.setText(Tool.getString(mContext,
                    R.string.mscontent_downloading));
        } else if (item.status == DownLoadStatus.WAIT) { // 如果等待下载
            holder.status.setText(Tool.getString(mContext,
                    R.string.download_wait_download));
        } else if (item.status == DownLoadStatus.PAUSE) { // 如果是暂停
            holder.status.setText(Tool.getString(mContext,
                    R.string.download_pause));
        } else if (item.status == DownLoadStatus.UNZIP) { // 如果是解压中
            // INVISIBLE rather than GONE keeps the percentage's space, so the row layout does not
            // shift while unzipping.
            holder.percent.setVisibility(View.INVISIBLE);
            // Only the item marked by setZipExceptionId shows the loading-data text. Every other
            // unzipping item shows the installing text.
            if (mZipExceptionId == item.id) {
                holder.status.setText(Tool.getString(mContext,
                        R.string.mscontent_loadingdata));
            } else {
                holder.status.setText(Tool.getString(mContext,
                        R.string.mscontent_installing));
            }
        }

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    /**
     * 更新数据，不刷新显示
     *
     * @param data
     *            新的数据
     */
    public void updateData(DownloadItem[] data) {
        // Without a notify, the rows change only when the list next redraws.
        mDataList = data; // 更新数据
    }

    /**
     * 设置数据并刷新显示
     *
     * @param data
     *            数据
     */
    public void setData(DownloadItem[] data) {
        mDataList = data;
        notifyDataSetChanged();
    }

    public void setZipExceptionId(int id) {
        mZipExceptionId = id;
    }

    private int getPercentWidth(TextView view) {
        int width;
        // "100%" is the longest label this adapter writes, so its width fits every value.
        String str = "100%";
        Paint paint = new Paint();
        // The Paint uses the view's own text size, so the measured width matches how the text is
        // drawn.
        paint.setTextSize(view.getTextSize());

        width = (int) paint.measureText(str);

        return width;
    }

	/** 列表项的控件 */
	static class ViewHolder {
		TextView name;
		TextView progressText;
		GDImageButton btnRemove;
		TextView percent;
		GDImageButton btnStartOrPause;
		TextView status;
	}
}
