/*
 * Binds each plugin in the more-services list to a row with an icon, a title, an optional warning
 * line, an optional service description, an arrow and a small red point. Text fields are chosen by
 * the system language: simplified Chinese, traditional Chinese, or English for any other language.
 * Styling is reapplied on every bind, and rows are recycled through a holder kept in each row's
 * tag. The list is replaced as a whole through updatePluginList.
 */
package com.autonavi.xmgd.carowner;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.autonavi.xm.navigation.engine.enumconst.GLanguage;
import com.autonavi.xmgd.redpoint.RedPointManager;
import com.autonavi.xmgd.utility.Tool;

import java.util.ArrayList;

/**
 * 车主插件列表适配器
 * 
 */
public class CarOwnerMoreAdapter extends BaseAdapter
{
    /**
     * May be null; getCount then reports zero rows, so getView never indexes a null list.
     */
    private ArrayList<CarOwnerPluginItem> mCarOwnerPluginItemList = null;

    /**
     * Caches the row's child views once per inflation; iconView is the container that
     * updateRedPoint receives for the red point.
     */
    public class ViewHolder
    {
        public RelativeLayout iconView;

        public ImageView icon;

        public TextView text;

        public TextView version;

        public TextView warn;
    }

    // 上下文的对象
    private Context mContext;

    private LayoutInflater mInflater;

    /**
     * Cached once so each bind can fetch drawables, sizes and colors without calling getResources
     * again.
     */
    private Resources mRes;

    /**
     * 构造方法
     * 
     * @param context
     * @param pluginInfoList
     *            车主插件列表
     * @param listener
     */
    public CarOwnerMoreAdapter(Context context,
            ArrayList<CarOwnerPluginItem> pluginInfoList,
            View.OnClickListener listener)
    {
        mRes = context.getResources();
        // 获取上下文的对象
        mContext = context;
        // 获取Layout载入的对象
        mInflater = LayoutInflater.from(mContext);

        // Keeps the given list reference; CarOwnerMore passes null here and supplies data later
        // through updatePluginList.
        mCarOwnerPluginItemList = pluginInfoList;
    }

    @Override
    public int getCount()
    {
        return (mCarOwnerPluginItemList == null) ? 0 : mCarOwnerPluginItemList
                .size();
    }

    @Override
    public Object getItem(int position)
    {
        // Gives no item and id 0 for every row; CarOwnerMore finds the clicked plugin in its own
        // copy of the list.
        return null;
    }

    @Override
    public long getItemId(int position)
    {
        return 0;
    }

    /**
     * 初始化每行布局中的控件
     * 
     * @param convertView
     * @param position
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder viewHolder = null;
        if (convertView == null)
        {
            // Inflated only when no recycled row is offered; the holder is then stored as the tag
            // for reuse.
            convertView = mInflater
                    .inflate(R.layout.carowner_listview_columns_more_layout,
                            null);

            viewHolder = new ViewHolder();
            viewHolder.iconView = (RelativeLayout) convertView
                    .findViewById(R.id.carowner_listview_columns_more_iconView);
            viewHolder.icon = (ImageView) convertView
                    .findViewById(R.id.carowner_listview_columns_more_icon);
            viewHolder.text = (TextView) convertView
                    .findViewById(R.id.carowner_listview_columns_more_text);
            viewHolder.version = (TextView) convertView
                    .findViewById(R.id.carowner_listview_columns_more_version);
            viewHolder.warn = (TextView) convertView
                    .findViewById(R.id.carowner_listview_columns_more_warn);

            convertView.setTag(viewHolder);
        }
        else
        {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Position is below getCount, so it is a valid index into the current list.
        CarOwnerPluginItem item = mCarOwnerPluginItemList.get(position);
        // 图片
        Bitmap bitmap = Tool.Bytes2Bimap(item.appIcon);
        if (bitmap != null)
        {
            viewHolder.icon.setImageBitmap(bitmap);
            // A decoded icon also clears the ImageView's background drawable.
            viewHolder.icon.setBackgroundDrawable(null);
        }
        else
        {
            // Clears the image so a recycled row does not keep the previous plugin's icon when
            // decoding fails.
            viewHolder.icon.setImageBitmap(null);
        }
        // 设置title,与version(title中文,英文,繁体),
        GLanguage glang = Tool.getSystemLanguage(mContext);
        if (glang == GLanguage.GLANGUAGE_SIMPLE_CHINESE)
        {
            viewHolder.text.setText(item.title_zw);
            // The simplified Chinese branch shows the warning whenever it is non-null, even if
            // empty; the other two branches also require non-empty text.
            if (item.warning_zw != null)
            {
                viewHolder.warn.setVisibility(View.VISIBLE);
                viewHolder.warn.setText(item.warning_zw);
            }
            else
            {
                viewHolder.warn.setVisibility(View.GONE);
            }
            // In every language branch, the version line's visibility and its text both follow
            // that language's own field.
            if (item.servicedesc_zw == null
                    || item.servicedesc_zw.length() == 0)
            {
                viewHolder.version.setVisibility(View.GONE);
            }
            else
            {
                viewHolder.version.setVisibility(View.VISIBLE);
                viewHolder.version.setText(item.servicedesc_zw);
            }
        }
        else if (glang == GLanguage.GLANGUAGE_TRADITIONAL_CHINESE)
        {
            viewHolder.text.setText(item.title_ft);
            if (item.warning_ft != null && item.warning_ft.length() != 0)
            {
                viewHolder.warn.setVisibility(View.VISIBLE);
                viewHolder.warn.setText(item.warning_ft);
            }
            else
            {
                viewHolder.warn.setVisibility(View.GONE);
            }
            if (item.servicedesc_ft == null
                    || item.servicedesc_ft.length() == 0)
            {
                viewHolder.version.setVisibility(View.GONE);
            }
            else
            {
                viewHolder.version.setVisibility(View.VISIBLE);
                viewHolder.version.setText(item.servicedesc_ft);
            }
        }
        else
        {
            viewHolder.text.setText(item.title_yw);
            if (item.warning_yw != null && item.warning_yw.length() != 0)
            {
                viewHolder.warn.setVisibility(View.VISIBLE);
                viewHolder.warn.setText(item.warning_yw);
            }
            else
            {
                viewHolder.warn.setVisibility(View.GONE);
            }
            if (item.servicedesc_yw == null
                    || item.servicedesc_yw.length() == 0)
            {
                viewHolder.version.setVisibility(View.GONE);
            }
            else
            {
                viewHolder.version.setVisibility(View.VISIBLE);
                viewHolder.version.setText(item.servicedesc_yw);
            }
        }
        // Background, text sizes and colors are set on every bind, so recycled rows always carry
        // the same styling.
        convertView.setBackgroundDrawable(mRes
                .getDrawable(R.drawable.carowner_listview_header_selector));
        viewHolder.text.setTextSize(TypedValue.COMPLEX_UNIT_PX, mRes
                .getDimension(R.dimen.carowner_category_title));
        viewHolder.text
                .setTextColor(mRes.getColor(R.color.carowner_detail_title_text));
        viewHolder.version.setTextSize(TypedValue.COMPLEX_UNIT_PX, mRes
                .getDimension(R.dimen.carowner_category_detail_size));
        viewHolder.version
                .setTextColor(mRes.getColor(R.color.carowner_detail_color));
        viewHolder.warn.setTextSize(TypedValue.COMPLEX_UNIT_PX, mRes
                .getDimension(R.dimen.carowner_category_versions));
        viewHolder.warn.setTextColor(mRes.getColor(R.color.carowner_error));

        // The arrow is looked up on every bind because it is not cached in the holder.
        ImageView arrowView = (ImageView) convertView
                .findViewById(R.id.carowner_list_arrow);

        arrowView.setImageDrawable(mRes
                .getDrawable(R.drawable.carowner_icon_rightarrows));

        // Uses the small red point size and the item's raw service id, with no special key for a
        // "more" entry.
        if (RedPointManager.getInstance() != null){
            RedPointManager.getInstance().updateRedPoint(viewHolder.iconView, viewHolder.icon,
                    this.mContext.getResources().getDimensionPixelSize(R.dimen.small_markpoint_width),
                    this.mContext.getResources().getDimensionPixelSize(R.dimen.small_markpoint_height),
                    item.serviceid);
        }
        return (convertView);
    }

    public void updatePluginList(ArrayList<CarOwnerPluginItem> pluginInfoList)
    {
        // Stores the new list reference and redraws; passing null empties the list.
        mCarOwnerPluginItemList = pluginInfoList;
        notifyDataSetChanged();
    }
}
