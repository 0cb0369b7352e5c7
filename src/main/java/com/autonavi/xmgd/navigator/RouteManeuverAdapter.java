/*
 * Feeds an expandable list with a route's maneuvers. Each top-level maneuver is a group and its
 * sub-maneuvers are the children, all read by index from the GManeuverTextList. getGroupView and
 * getChildView reuse recycled rows through holders kept as view tags. They fill in text, distance,
 * traffic-light count and a turn icon, and attach a click listener and a position Bundle to the
 * avoid label. Turn icons come from the navigation engine through a small cache held by the
 * adapter. selectRoute swaps in another route's list, shares it with the map view and redraws the
 * list.
 */
package com.autonavi.xmgd.navigator;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.autonavi.xm.navigation.engine.dto.GBitmap;
import com.autonavi.xm.navigation.engine.dto.GImageParam;
import com.autonavi.xm.navigation.engine.dto.GManeuverTextList;
import com.autonavi.xm.navigation.engine.enumconst.GImageType;
import com.autonavi.xm.navigation.engine.enumconst.GStatus;
import com.autonavi.xmgd.callback.RouteManager;
import com.autonavi.xmgd.logic.INaviLogic;
import com.autonavi.xmgd.logic.NaviLogic;
import com.autonavi.xmgd.utility.Tool;

import java.util.HashMap;

public class RouteManeuverAdapter extends BaseExpandableListAdapter   
{	
	/**
	 * The list every count and view method reads. The constructor must receive a non-null list,
	 * because getGroupCount dereferences it directly. selectRoute replaces it.
	 */
	private GManeuverTextList maneuverList;
	/**
	 * ChildClickListener and GroupClickListener read this directly. It also supplies guideRoutes
	 * to selectRoute and string resources to group rows.
	 */
	final MapWholeViewMode mapView;	
	private LayoutInflater inflater;  
	private Context context;
	/**
	 * Turn icons keyed by turn ID and never cleared. The size check allows a put while the size is
	 * still 20, so the cache holds at most 21 entries.
	 */
	private HashMap<Integer,Bitmap> turnBitmapCache = new HashMap<Integer, Bitmap>();
	  
	// 这里定义的是二级菜单的ID  
	public long getChildId(int groupPosition, int childPosition)   
	{  
		return childPosition;  
	}  
	  
	// 这里定义的是二级菜单的个数  
	public int getChildrenCount(int groupPosition)   
	{  
		// groupPosition must be below the length of pManeuverText, or this array access throws.
		return maneuverList.pManeuverText[groupPosition].nNumberOfSubManeuver;
	}  
	
	public Object getGroup(int groupPosition)   
	{  
		// Returns null because the row views read maneuverList directly rather than going through
		// getGroup.
		return null;
	}  
	// 这里定义的是一级标签的个数  
	public int getGroupCount()   
	{  
		// This count must not exceed pManeuverText's length, since getGroupView indexes that array
		// with every position below it.
		return maneuverList.nNumberOfManeuver;
	}  
	  
	public long getGroupId(int groupPos)   
	{  
		return groupPos;  
	}  

	// 特殊转向ID范围 306~310
  	private boolean isSpecialTurn(int turnID)
	{
		// Both ends are included: 306 and 310 return true, while 305 and 311 return false.
		if(turnID >= 306 && turnID <= 310)
			return true;
		else
			return false;
    }
	/**
	 * The context is kept to inflate rows and load drawables. The given list is used as is until
	 * selectRoute replaces it.
	 */
	public RouteManeuverAdapter(MapWholeViewMode mapView,Context context,GManeuverTextList maneuverList) 
	{  		
		super();
		this.mapView = mapView;
		this.maneuverList = maneuverList;
	    inflater = LayoutInflater.from(context);
	    this.context = context;
	}  
	  
	/**
	 * Returns the cached icon, or else loads it through loadTurnBitmap. Once the cache is full,
	 * new IDs are loaded on every call and never stored. A failed load returns null, and because a
	 * null entry reads as a miss, it is loaded again next time.
	 */
	private Bitmap getTurnBitmap(int turnID)
	{
		Bitmap bm = null;
		if (null != turnBitmapCache.get(turnID))
		{
			bm = turnBitmapCache.get(turnID);
		}else 
		{
			bm = loadTurnBitmap(turnID);
			if (turnBitmapCache.size() <= 20) {
				turnBitmapCache.put(turnID, bm);
			}
		}
		return bm;
	}
	/**
	 * Requests a turn-type image for turnID through a one-element out array and converts the
	 * result. Returns null when NaviLogic has no instance or the status is not GD_ERR_OK.
	 */
	private Bitmap loadTurnBitmap(int turnID)
	{
		Bitmap bitmap = null;
		INaviLogic naviLogic = NaviLogic.shareInstance();
		if(null != naviLogic)
		{
			GBitmap[] bitmaps = new GBitmap[1];
			GStatus nRet = naviLogic.getImage(new GImageParam(GImageType.G_IMAGE_TYPE_TURN.ordinal(),turnID,0), bitmaps);
			if(Tool.LOG) Tool.LOG_D("navi.debug","【MapWholeView】status = "+nRet);
			if(nRet == GStatus.GD_ERR_OK)
				bitmap = Tool.getBitmapFromGBitmap(bitmaps[0]);
		}
		return bitmap;
	}
    /**
     * Fetches the maneuver list of the route at this position in mapView.guideRoutes, using its
     * startIndex. On success, both this adapter and mapView.maneuverTexts point to the new list.
     * On failure the old list stays, but notifyDataSetChanged still runs.
     */
    public void selectRoute(int position)
    {
    	GManeuverTextList[] pGList = new  GManeuverTextList[1];
    	GStatus nRet = RouteManager.getInstance().getManeuverTextList(mapView.guideRoutes.get(position).startIndex,pGList);
    	if(nRet == GStatus.GD_ERR_OK)
    	{
    		maneuverList = pGList[0];
    		mapView.maneuverTexts = maneuverList;
    	}
    	notifyDataSetChanged();
    }
	// 获取二级菜单内容  
	public Object getChild(int groupPosition, int childPosition)   
	{  
		return null;
	}  
	  
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent)
	{
		final ChildViewHolder holder;  
		// A new row is inflated and its views found only once. A recycled row brings its holder
		// back through getTag, so a child row's tag must always be a ChildViewHolder.
		if (convertView == null)  
		{  
			convertView = inflater.inflate(GR.layout.routemaneuverchild, null);  
			holder = new ChildViewHolder();  
			
			holder.avoidText = (TextView)convertView.findViewById(GR.id.avoidtext);
			holder.avoidIcon = (ImageView)convertView.findViewById(GR.id.avoidicon);
			
			holder.maneuverText = (TextView) convertView.findViewById(GR.id.manuvertext);
			holder.background = (ImageView) convertView.findViewById(2131559168);
			holder.turnIcon = (ImageView) convertView.findViewById(2131559171);
			
			holder.divider = convertView.findViewById(2131559173);	
			
			convertView.setTag(holder);
		}else  
		{  
			holder = (ChildViewHolder) convertView.getTag();  
		}
		// The avoid icon is hidden on every bind, including recycled rows.
		holder.avoidIcon.setVisibility(View.INVISIBLE);
		// With a null description, the text view is left as it was.
		if(maneuverList.pManeuverText[groupPosition].pstSubManeuverText[childPosition].szDescription!=null)
		{
			if(Tool.LOG)Tool.LOG_D("navi.debug"," 【MapWholeViewMode】"+maneuverList.pManeuverText[groupPosition].pstSubManeuverText[childPosition].szDescription);
			String str = maneuverList.pManeuverText[groupPosition].pstSubManeuverText[childPosition].szDescription.replaceAll("\\[[^]]+\\]", "");
			holder.maneuverText.setText(str);
		}
		holder.background.setBackgroundDrawable(context.getResources().getDrawable(GR.drawable.manuver_entry_alone));
		// The icon comes from this sub-maneuver's own turn ID, through the cache.
		holder.turnIcon.setImageBitmap(getTurnBitmap(maneuverList.pManeuverText[groupPosition].pstSubManeuverText[childPosition].unTurnID));
		// The divider shows only under a group's last child. With 3 sub-maneuvers, only
		// childPosition 2 shows it.
		if(childPosition == maneuverList.pManeuverText[groupPosition].nNumberOfSubManeuver-1)
			holder.divider.setVisibility(View.VISIBLE);
		else
			holder.divider.setVisibility(View.INVISIBLE);   
		// A new Bundle on each bind records this row's group and child position.
		// ChildClickListener later copies it into mapView.avoidIndexBundle.
		Bundle b = new Bundle();
		b.putInt("groupPosition", groupPosition);
		b.putInt("childPosition", childPosition);
		holder.avoidText.setTag(b);
		
		// A new listener is set on every bind and replaces the one the recycled row had.
		holder.avoidText.setOnClickListener(new ChildClickListener(this));
		
		int turnID = maneuverList.pManeuverText[groupPosition].pstSubManeuverText[childPosition].unTurnID;
        // The avoid label is hidden for turn IDs 1, 5 and 6, and also for 306 to 310 through
        // isSpecialTurn. Every other ID shows it.
        if(turnID == 1 || turnID == 5 || turnID == 6)
        	holder.avoidText.setVisibility(View.INVISIBLE);
        else
        	holder.avoidText.setVisibility(View.VISIBLE);
        if(isSpecialTurn(turnID))
        	holder.avoidText.setVisibility(View.INVISIBLE);
        
        convertView.setBackgroundDrawable(context.getResources().getDrawable(GR.drawable.selector_control_menu));
		return convertView;  
		
	}
	public boolean isChildSelectable(int groupPosition, int childPosition)   
	{  
		return true;  
	}  
	public boolean hasStableIds()   
	{  
		return false;  
	}  
	/**
	 * Builds one top-level row. The expand arrow and the divider follow isExpanded, and the
	 * background and turn icon depend on whether the row is first, last or in the middle.
	 */
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
			ViewGroup parent)
	{  
		final GroupViewHolder holder;  
		if (convertView == null)  
		{  
			convertView = inflater.inflate(GR.layout.routemaneuvergroup, null);  
			holder = new GroupViewHolder();
			
			holder.avoidText = (TextView)convertView.findViewById(GR.id.avoidtext);
			// The group row's arrow uses the avoidicon id, the same id the child row uses for its
			// avoid icon.
			holder.expandIcon = (ImageView) convertView.findViewById(GR.id.avoidicon);
			holder.maneuverText = (TextView) convertView.findViewById(GR.id.manuvertext);
			holder.nextDistanceText = (TextView) convertView.findViewById(GR.id.manuvernexttext);
			holder.trafficLightText = (TextView) convertView.findViewById(GR.id.manuver_traffic_num_text);
			holder.background = (RelativeLayout) convertView.findViewById(2131559174);
			holder.turnIcon = (ImageView) convertView.findViewById(2131559175);
			holder.divider = convertView.findViewById(2131559178);		
			convertView.setTag(holder);
		}else  
		{  
			holder = (GroupViewHolder) convertView.getTag();  
		}
		if (isExpanded)   
		{   
			holder.expandIcon.setBackgroundResource(GR.drawable.control_button_down);
		}   
		else   
		{   
			holder.expandIcon.setBackgroundResource(GR.drawable.control_button_right); 
		}  
		// A group with no sub-maneuvers hides the arrow, because it has nothing to expand.
		if(maneuverList.pManeuverText[groupPosition].nNumberOfSubManeuver==0)
			holder.expandIcon.setVisibility(View.INVISIBLE);
		else
			holder.expandIcon.setVisibility(View.VISIBLE);
		// The divider shows only while the group is collapsed. When it is expanded, getChildView
		// shows one under the group's last child instead.
		if(isExpanded)
			holder.divider.setVisibility(View.INVISIBLE);
		else
			holder.divider.setVisibility(View.VISIBLE);
		if(maneuverList.pManeuverText[groupPosition].szDescription!=null)
		{
			String str = maneuverList.pManeuverText[groupPosition].szDescription.replaceAll("\\[[^]]+\\]", "");
			holder.maneuverText.setText(str);
		}
		holder.nextDistanceText.setText(Tool.getEnUnitStr(maneuverList.pManeuverText[groupPosition].nNextDis));
		if(maneuverList.pManeuverText[groupPosition].nTrafficLightNum != 0)
		{
			// Text is prefix + count + tail, with only the count colored red. The span runs from
			// the prefix length up to, but not including, the length of prefix plus count. For a
			// 2-character prefix and count 12, characters 2 and 3 turn red.
			String str = mapView.getResources().getString(GR.string.avoid_traffic)+maneuverList.pManeuverText[groupPosition].nTrafficLightNum+
					mapView.getResources().getString(GR.string.avoid_traffic_tail);
			SpannableString styledText = new SpannableString(str);
			styledText.setSpan(new ForegroundColorSpan(Color.RED), mapView.getResources().getString(GR.string.avoid_traffic).length(), 
					(mapView.getResources().getString(GR.string.avoid_traffic)+maneuverList.pManeuverText[groupPosition].nTrafficLightNum).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
	        holder.trafficLightText.setText(styledText);
			holder.trafficLightText.setVisibility(View.VISIBLE);
		}else
			holder.trafficLightText.setVisibility(View.INVISIBLE);
		// The first and last groups get start and end backgrounds and no turn icon. With a single
		// group, position 0 takes the start branch.
		if(groupPosition == 0)
		{
			holder.background.setBackgroundDrawable(context.getResources().getDrawable(GR.drawable.manuver_entry_start));
			holder.turnIcon.setVisibility(View.INVISIBLE);
		}
		else if(groupPosition == maneuverList.nNumberOfManeuver-1)
		{
			holder.background.setBackgroundDrawable(context.getResources().getDrawable(GR.drawable.manuver_entry_end));
			holder.turnIcon.setVisibility(View.INVISIBLE);
		}
		else
		{
			holder.background.setBackgroundDrawable(context.getResources().getDrawable(GR.drawable.manuver_entry_bg));
			holder.turnIcon.setVisibility(View.VISIBLE);
			// A middle group with sub-maneuvers shows its first child's turn icon; a group without
			// children shows its own.
			if(maneuverList.pManeuverText[groupPosition].nNumberOfSubManeuver == 0)
			{
				holder.turnIcon.setImageBitmap(getTurnBitmap(maneuverList.pManeuverText[groupPosition].unTurnID));
			}
			else
			{
				holder.turnIcon.setImageBitmap(getTurnBitmap(maneuverList.pManeuverText[groupPosition].pstSubManeuverText[0].unTurnID));
			}
		}
		
		Bundle b = new Bundle();
		b.putInt("groupPosition", groupPosition);
		// childPosition -1 marks the Bundle as coming from a group row rather than a child row.
		b.putInt("childPosition", -1);
		holder.avoidText.setTag(b);
		
		holder.avoidText.setOnClickListener(new GroupClickListener(this));
		
		// Child rows use the same visibility rule; here it is applied to the group's own turn ID.
		int turnID = maneuverList.pManeuverText[groupPosition].unTurnID;
        if(turnID == 1 || turnID == 5 || turnID == 6)
        	holder.avoidText.setVisibility(View.INVISIBLE);
        else
        	holder.avoidText.setVisibility(View.VISIBLE);
        if(isSpecialTurn(turnID))
        	holder.avoidText.setVisibility(View.INVISIBLE);
        
        // The selector background is set again on every bind, recycled rows included.
        convertView.setBackgroundDrawable(context.getResources().getDrawable(GR.drawable.selector_control_menu));
		return convertView;  
	  
	}  	
}
