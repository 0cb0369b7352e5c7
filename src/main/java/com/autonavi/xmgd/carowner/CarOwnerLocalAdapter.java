/*
 * Shows installed owner plugins as tiles: each row gets an icon, a title in the system language
 * and a corner badge or red point. Icon and title come from the item's plugin wrapper when it
 * supplies them, and otherwise from the item's own fields. The adapter reads whatever list it was
 * last given through the constructor or updatePluginList. Views are recycled through a holder kept
 * in each row's tag.
 */
package com.autonavi.xmgd.carowner;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.autonavi.xm.navigation.engine.enumconst.GLanguage;
import com.autonavi.xmgd.plugin.PluginWrapper;
import com.autonavi.xmgd.redpoint.RedPointManager;
import com.autonavi.xmgd.utility.Tool;

import java.util.List;
import java.util.Locale;

/**
 * 车主插件本地列表适配器
 * 
 */
public class CarOwnerLocalAdapter extends BaseAdapter
{
    // 对象列表
    private List<CarOwnerPluginItem> mList = null;
    // 加载布局的对象
    private LayoutInflater mInflater;
    // 上下文的对象
    private Context mContext;

    /**
     * Holds the three child views looked up once when a row is inflated; it is stored as the row's
     * tag so recycled rows skip findViewById.
     */
    private class ViewHolder
    {
        public TextView text;
        public ImageView icon;
        public ImageView rightTop;
    }

    /**
     * 构造方法
     * 
     * @param context
     *            Activity
     * @param list
     *            对象列表
     */
    public CarOwnerLocalAdapter(Context context,
            List<CarOwnerPluginItem> list)
    {
        mInflater = LayoutInflater.from(context);
        mList = list;
        mContext = context;
    }

    @Override
    public int getCount()
    {
        // A null list yields zero rows, so getView, which indexes mList directly, is never asked
        // for a row while the list is null.
        return (mList == null) ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position)
    {
        // Returns the position itself rather than the item, so callers wanting the plugin must
        // index the list they supplied.
        return position;
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder = null;

        // Inflates only when the list has no recycled row to reuse; otherwise the cached holder is
        // taken from the tag.
        if (convertView == null)
        {
            convertView = mInflater.inflate(
                    R.layout.carowner_listview_columns_local_layout, null);

            holder = new ViewHolder();
            holder.text = (TextView) convertView
                    .findViewById(R.id.carowner_listview_columns_local_text);
            holder.icon = (ImageView) convertView
                    .findViewById(R.id.carowner_listview_columns_local_icon);
            holder.rightTop = (ImageView) convertView
                    .findViewById(R.id.carowner_listview_columns_local_righttop);
            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }

        // Position is below getCount, so it is a valid index into the current list.
        CarOwnerPluginItem item = mList.get(position);
        
        PluginWrapper pluginWrapper = item.getPluginWrapper();
        // 应用图标
        byte[] iconBytes = null;
        if (pluginWrapper != null)
        {
            iconBytes = pluginWrapper.getAppIcon();
        }
        // The wrapper's icon bytes win when the wrapper exists and returns non-null bytes;
        // otherwise item.appIcon is decoded.
        Bitmap icon = Tool.Bytes2Bimap(iconBytes == null ? item.appIcon : iconBytes);
        if (icon != null)
        {
            holder.icon.setImageBitmap(icon);
        }
        else
        {
            // The default logo is set explicitly so a recycled row never keeps the previous row's
            // bitmap when decoding yields null.
            holder.icon.setImageResource(R.drawable.autonavi_logo);
        }
        // 更多的icon
        if ("more_button_serviceid"
                .equalsIgnoreCase(item.serviceid))
        {
            // Runs after the bitmap step, so for the "more" entry this drawable replaces whatever
            // icon was set above.
            holder.icon.setImageDrawable(mContext.getResources().getDrawable(
                    R.drawable.carowner_button_more));
        }
        
        // 设置title(中文,英文,繁体)
        String titleStr = null;
        // 如果为中文
        if (Tool.getSystemLanguage(mContext) == GLanguage.GLANGUAGE_SIMPLE_CHINESE)
        {
            // The wrapper's localized title is tried first; a null or empty result falls back to
            // the item's stored title for the same language.
            if (pluginWrapper != null)
            {
                titleStr = pluginWrapper.getTitle(Locale.SIMPLIFIED_CHINESE);
            }
            // Example: the wrapper returns "" for simplified Chinese, so the row shows
            // item.title_zw instead.
            if (titleStr == null || titleStr.equalsIgnoreCase(""))
            {
                // xml部分
                titleStr = item.title_zw;
            }
            
        }
        // 如果为繁体
        else if (Tool.getSystemLanguage(mContext) == GLanguage.GLANGUAGE_TRADITIONAL_CHINESE)
        {
            if (pluginWrapper != null)
            {
                titleStr = pluginWrapper.getTitle(Locale.TRADITIONAL_CHINESE);
            }
            if (titleStr == null || titleStr.equalsIgnoreCase(""))
            {
                // xml部分
                titleStr = item.title_ft;
            }
        }
        // 如果为英文或者其他
        else
        {
            if (pluginWrapper != null)
            {
                // English is also used for every language other than the two Chinese variants.
                titleStr = pluginWrapper.getTitle(Locale.ENGLISH);
            }
            if (titleStr == null || titleStr.equalsIgnoreCase(""))
            {
                // xml部分
                titleStr = item.title_yw;
            }
        }
        holder.text.setText(titleStr);
            
        // 设置右上角的信息
        if (Global_CarOwner.isUpdatePlugin(item))
        {
            // The update check comes first, so an item that is both updatable and forbidden shows
            // only the update badge.
            holder.rightTop
                    .setBackgroundResource(R.drawable.carowner_hot_button);
        }
        else if (Global_CarOwner.isForbiddenPlugin(item))
        {
            holder.rightTop.setBackgroundResource(R.drawable.carowner_del_button);
        }
        else
        {
            // Clears any badge left on a recycled row before red point handling.
            holder.rightTop.setBackgroundDrawable(null);
            if (RedPointManager.getInstance() != null){
                // The "more" entry is tracked under "type_service_more" rather than its own
                // service id.
                String serviceidtemp = item.serviceid;
                if("more_button_serviceid".equalsIgnoreCase(item.serviceid)){
                    serviceidtemp = "type_service_more";
                }
                // 非vip服务才加标记
                if(item.vip != 1)
                    RedPointManager.getInstance().setType(serviceidtemp, 
                        "type_service");
                // Called for every item in this branch, VIP or not; only the setType registration
                // above is skipped for VIP items (vip == 1).
                RedPointManager.getInstance().updateRedPoint((ViewGroup)convertView, holder.icon,
                        this.mContext.getResources().getDimensionPixelSize(R.dimen.markpoint_width),
                        this.mContext.getResources().getDimensionPixelSize(R.dimen.markpoint_height),
                        serviceidtemp);
            }
        }
        return convertView;
    }

    /**
     * 更新对象列表
     * 
     * @param list
     *            对象列表
     */
    public void updatePluginList(List<CarOwnerPluginItem> list)
    {
        // Stores the given list reference, which later getView calls index, then asks the list to
        // redraw with it.
        this.mList = list;
        notifyDataSetChanged();
    }
}
