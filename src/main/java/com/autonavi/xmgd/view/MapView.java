/*
 * Hosts a navigation map surface and, drawn above it, an absolute-positioned container of views
 * pinned to geographic coordinates, such as POI tip bubbles. Each pinned view is recorded as a
 * UserLayout in a list and tagged with its objId. Every dispatchDraw converts each recorded
 * lon/lat to screen pixels through NaviLogic and moves the view so its bottom center sits on that
 * point. Five kinds of tip are shown through the show methods, which clear any tip, add the layout
 * under a fixed id, save the poi and operations, then fill the view in. Day/night and skin changes
 * replay the saved data, and removeTipPoi drops all tips and can notify the listener.
 */
package com.autonavi.xmgd.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.autonavi.xm.navigation.engine.dto.GCoord;
import com.autonavi.xm.navigation.engine.dto.GCustomElement;
import com.autonavi.xm.navigation.engine.dto.GFCoord;
import com.autonavi.xmgd.R;
import com.autonavi.xmgd.action.PoiOperation;
import com.autonavi.xmgd.action.PoiUnion;
import com.autonavi.xmgd.favorite.NaviPoi;
import com.autonavi.xmgd.logic.NaviLogic;
import com.autonavi.xmgd.utility.Tool;

import java.util.ArrayList;

public class MapView extends RelativeLayout {

	/**
	 * Container for every pinned view; it is added after the map surface, so its children draw
	 * over the map.
	 */
	private AbsoluteLayout	mAbsoluteLayout;
	/**
	 * One record per pinned view, found by objId; addUserLayout never adds a second record for an
	 * objId already present, so a lookup by objId finds at most one record added that way.
	 */
	private ArrayList<UserLayout> mUserLayoutList;
	private NaviMapView		mSurfaceView;
	private IMapViewListener mListener;
	private Context mContext;
	/**
	 * Owns the POI layers; the addPoiLayer, removePoiLayer, removeAllPoiLayer and
	 * getElementsToShow calls pass straight through to it.
	 */
	private PoiLayerObject mPoiLayerObject;

	// animation duration
	private static final int ANIM_DURATION = 318;

	/**
	 * Fixed objIds under which the tip layouts are stored. They share the objId space with layouts
	 * added directly through addUserLayout, so a caller using one of them gets the existing view
	 * or null back. removeTipPoi clears the five SHOW_*_POI ids, not SHOW_CROSS_LAYOUT_ID or
	 * SELECT_POI_LAYOUT_ID.
	 */
	public static final int SHOW_POI_LAYOUT_ID = 5858598;
	public static final int SHOW_NAVI_POI_LAYOUT_ID = 585859158;
	public static final int SHOW_FULL_POI_LAYOUT_ID = 2014040321;
	public static final int SHOW_RC_POI_LAYOUT_ID = 2014040606;
	public static final int SHOW_DPP_POI_LAYOUT_ID = 2014091518;
	public static final int SHOW_CROSS_LAYOUT_ID = 58585918;
	public static final int SELECT_POI_LAYOUT_ID = 5858518;
	
	/**
	 * Each tip kind keeps its content view plus the poi and operations last passed to its show
	 * method; doUpdateTips refills a tip only while both its view field and its poi field are
	 * non-null.
	 */
	private View mTipContentView;
	private PoiOperation mTipLeftOp;
	private PoiOperation mTipMidOp;	
	private PoiOperation mTipRightOp;
	private PoiOperation mTipTopOp;
	private NaviPoi mTipPoi;
	
	private View mNaviTipContentView;
	private PoiOperation mNaviTipRightOp;
	private NaviPoi mNaviTipPoi;
	
	private View mFullTipContentView;
	private NaviPoi mFullTipPoi;
	
	private View mRCTipContentView;
	private PoiOperation mRCTipRightOp;
	private NaviPoi mRCTipPoi;
	
	private View mDPPTipContentView;
	private PoiOperation mDPPTipRightOp;
	private NaviPoi mDPPTipPoi;
	
	/**
	 * Hex color placed in the HTML font tag around the DPP distance value.
	 */
	private final String DISTANCE_VALUE_TEXT_COLOR = "#ab1515";
	
	
	public MapView(Context context) {
		this(context, null);
	}

	public MapView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * The other two constructors delegate here, so every MapView builds its surface and container
	 * in init.
	 */
	public MapView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * The clear methods null only the saved data; the content view fields keep pointing at the
	 * removed views, and the null poi is what stops doUpdateTips from refilling them.
	 */
	private void clearDPPTipData(){
		mDPPTipPoi = null;
	}
	
	private void clearFullTipData(){
		mFullTipPoi = null;
	}
	
	private void clearNaviTipData(){
		mNaviTipPoi = null;
		mNaviTipRightOp = null;
	}
	
	private void clearRCTipData(){
		mRCTipPoi = null;
	}
	
	private void clearTipData(){
		mTipPoi = null;
		mTipLeftOp = null;
		mTipMidOp = null;
		mTipRightOp = null;
		mTipTopOp = null;
	}

	/**
	 * Runs from init after the map surface is added, so the container is the later child and is
	 * drawn on top. If an older container exists its children are removed first, then a fresh
	 * container replaces the field.
	 */
	private void createContainer(Context context) {
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		if (mAbsoluteLayout != null) {
			mAbsoluteLayout.removeAllViews();
		}

		mAbsoluteLayout = new AbsoluteLayout(context);
		addView(mAbsoluteLayout, lp);
	}
	
	/**
	 * Refills each tip kind with the data saved when it was shown, using day or night colors. Each
	 * update method also looks its view up again by the fixed id, so a tip no longer in the
	 * container is skipped there too.
	 */
	private void doUpdateTips(boolean isNight) {
		if (mTipContentView != null && mTipPoi != null) {
			updateTipPoi(mTipPoi, mTipLeftOp, mTipMidOp, mTipRightOp,
					mTipTopOp, isNight);
		}
		
		if (mNaviTipContentView != null && mNaviTipPoi != null) {
		    updateNaviTipPoi(mNaviTipPoi, mNaviTipRightOp, isNight);
		}

		if (mFullTipContentView != null && mFullTipPoi != null) {
		    updateFullTipPoi(mFullTipPoi, isNight);
		}
		
		if (mRCTipContentView != null && mRCTipPoi != null) {
		    updateRCTipPoi(mRCTipPoi, mRCTipRightOp, isNight);
		}
		
		if (mDPPTipContentView != null && mDPPTipPoi != null) {
		    updateDPPTipPoi(mDPPTipPoi, mDPPTipRightOp, isNight);
		}
	}

	/**
	 * Linear search by objId returning the first matching position or -1; for example records with
	 * objIds [7, 5858598] and objId 5858598 give 1.
	 */
	private int getIndexFromUserLayoutList(int objId) {
		int index = -1;
		int size = mUserLayoutList.size();
		for (int i = 0; i < size; i++) {
			UserLayout userLayoutItem = mUserLayoutList.get(i);
			if (userLayoutItem.objId == objId) {
				index = i;
				break;
			}
		}
		return index;
	}

	/**
	 * Reads the platform's internal status_bar_height dimension by reflection and converts it to
	 * pixels. Any failure is printed and yields 0, in which case positions are not shifted for the
	 * status bar. It runs once per pinned view on every draw.
	 */
	private float getStatusBarHeight() {
	    float statusBarHeight = 0;
	    try {
	        Class<?> clazz = Class.forName("com.android.internal.R$dimen");
	        Object o = clazz.newInstance();
	        int height = Integer.parseInt(clazz.getField("status_bar_height").get(o).toString());
	        statusBarHeight = getResources().getDimensionPixelSize(height);
	    } catch (Exception e) {
	        e.printStackTrace();
	    }
		return statusBarHeight;
	}
	
	/**
	 * Fills the DPP tip: name, address, an HTML distance line and one operation button. Needs
	 * mDPPTipContentView set, poi.szAddr non-null and poi.extras present; both showDPPTipPoi and
	 * updateDPPTipPoi set the view before calling.
	 */
	private void implDPPTipPoi(final NaviPoi poi, final PoiOperation op,
			boolean isNight) {

	    mDPPTipContentView.setDrawingCacheEnabled(true);
		
		// layout background
		View backLayout = mDPPTipContentView.findViewById(R.id.Mapview_id_pop_dpp_backLayout);
		
		// title text view
		TextView titleTv = (TextView) mDPPTipContentView
				.findViewById(R.id.Mapview_id_pop_dpp_title_text);
		
		//address
		TextView addressTv = (TextView) mDPPTipContentView
				.findViewById(R.id.Mapview_id_pop_dpp_address_text);
		
		TextView distanceTv = (TextView) mDPPTipContentView
				.findViewById(R.id.Mapview_id_pop_dpp_distance_text);

		titleTv.setText(poi.szName);

		// An empty address hides its row; a refill with a non-empty address sets it back to
		// VISIBLE, since the same view is reused.
		String addrress = poi.szAddr;
		if (addrress.isEmpty()) {
			addressTv.setVisibility(View.GONE);
		} else {
			addressTv.setVisibility(View.VISIBLE);
			addressTv.setText(addrress);
		}
		
		// Builds label + ":" + colored value + small "m". For a distance extra of "120" this
		// renders label:120m with 120 in the DPP color and m in small type; a missing extra is
		// concatenated as the text null.
		distanceTv.setText(Html.fromHtml(getResources().getString(R.string.tip_dpp_text) 
		        + ":" + "<font color='"+DISTANCE_VALUE_TEXT_COLOR+"'>" 
		        + poi.extras.getString("deep_display_destpushpark_distance") 
		        + "</font><small>m</small>"));
		
		// right button layout
		View rightContainer = mDPPTipContentView
				.findViewById(R.id.Mapview_id_pop_navi_right_container);

		final ImageView rightButton = (ImageView) rightContainer
				.findViewById(R.id.Mapview_id_button_icon);

		TextView rightText = (TextView) rightContainer
				.findViewById(R.id.Mapview_id_button_text);

		rightText.setText(op.getLabelRes());
		// Wraps the poi in a one-element PoiUnion at index 0 and runs the operation. An operation
		// not shown in the menu closes every tip with listener notification; a dangerous one has
		// its icon re-read from op.getIcon(poi) after execute, so the button reflects the state
		// after the call.
		rightContainer.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				PoiUnion poiUnion = new PoiUnion();
				poiUnion.setPois(new NaviPoi[] { poi });
				poiUnion.setIndex(0);
				op.execute(poiUnion);
				if (op.isShownInMenu() == false) {
					removeTipPoi(true);
				}
				if (op.isDangerous()) {
					rightButton.setImageResource(op.getIcon(poi));
				}
			}
		});
		
		// All backgrounds and colors are set on every fill, so a refill after a day/night switch
		// replaces each of them.
		if (isNight) {
		    backLayout.setBackgroundResource(R.drawable.dpp_tip_xml_d_bg);
		    rightContainer.setBackgroundResource(R.drawable.dpp_tip_btn_bg_d);
		    titleTv.setTextColor(getResources().getColor(R.color.base_text_color_dark));
		    addressTv.setTextColor(getResources().getColor(R.color.base_text_color_dark));
		    distanceTv.setTextColor(getResources().getColor(R.color.base_text_color_dark));
		    rightText.setTextColor(getResources().getColor(R.color.base_text_color_dark));
        } else {
            backLayout.setBackgroundResource(R.drawable.dpp_tip_xml_bg);
            rightContainer.setBackgroundResource(R.drawable.dpp_tip_btn_bg);
            titleTv.setTextColor(getResources().getColor(R.color.base_text_color_white));
            addressTv.setTextColor(getResources().getColor(R.color.base_text_color_white));
            distanceTv.setTextColor(getResources().getColor(R.color.base_text_color_white));
            rightText.setTextColor(getResources().getColor(R.color.base_text_color_white));
        }
		
		rightButton.setImageResource(op.getIcon(poi));
	}
	
	/**
	 * Fills the text-only full tip from the deep_display_title and deep_display_content extras; it
	 * has no operation buttons.
	 */
	private void implFullTipPoi(final NaviPoi poi, boolean isNight) {
        mFullTipContentView.setDrawingCacheEnabled(true);
        
        // background image
        View backLayout = mFullTipContentView.findViewById(R.id.Mapview_id_pop_full_backbground);
        // A clickable background consumes taps on the tip instead of letting them reach views
        // behind it.
        backLayout.setClickable(true);
        
        // title layout
        TextView titleTv = (TextView) mFullTipContentView
                .findViewById(R.id.Mapview_id_pop_full_title_text);
        titleTv.setText(poi.extras.getString("deep_display_title"));

        TextView contentTv = (TextView) mFullTipContentView
                .findViewById(R.id.Mapview_id_pop_full_content_text);
        contentTv.setText(poi.extras.getString("deep_display_content"));
        if (isNight) {
            backLayout.setBackgroundResource(R.drawable.full_tip_background_bg_d);
            titleTv.setTextColor(getResources().getColor(R.color.base_text_color_dark));
            contentTv.setTextColor(getResources().getColor(R.color.base_full_tip_text_color_dark));
        } else {
            backLayout.setBackgroundResource(R.drawable.full_tip_background_bg);
            titleTv.setTextColor(getResources().getColor(R.color.base_text_color_white));
            contentTv.setTextColor(getResources().getColor(R.color.base_full_tip_text_color_white));
        }
	}
	
	/**
	 * Fills the navi tip: the poi name on the left button and one operation button on the right
	 * with the same click handling as the DPP tip. The left button gets no click listener here.
	 */
	private void implNaviTipPoi(final NaviPoi poi, final PoiOperation op,
			boolean isNight) {
	    mNaviTipContentView.setDrawingCacheEnabled(true);
	    
		// title left button 
		Button leftButton = (Button) mNaviTipContentView
				.findViewById(R.id.Mapview_id_pop_navi_left_button);
		leftButton.setText(poi.szName);
		
		// right button layout
		View rightContainer = mNaviTipContentView
				.findViewById(R.id.Mapview_id_pop_navi_right_container);

		final ImageView rightButton = (ImageView) rightContainer
				.findViewById(R.id.Mapview_id_button_icon);

		TextView rightText = (TextView) rightContainer
				.findViewById(R.id.Mapview_id_button_text);

		rightText.setText(op.getLabelRes());
		rightContainer.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				PoiUnion poiUnion = new PoiUnion();
				poiUnion.setPois(new NaviPoi[] { poi });
				poiUnion.setIndex(0);
				op.execute(poiUnion);
				if (op.isShownInMenu() == false) {
					removeTipPoi(true);
				}
				if (op.isDangerous()) {
					rightButton.setImageResource(op.getIcon(poi));
				}
			}
		});
		
		if (isNight) {
    		leftButton.setBackgroundResource(R.drawable.base_navi_tip_xml_d_title_left_button_btn);
    		rightContainer.setBackgroundResource(R.drawable.base_navi_tip_xml_d_right_container_btn);
    		leftButton.setTextColor(getResources().getColor(R.color.base_text_color_dark));
    		rightText.setTextColor(getResources().getColor(R.color.base_text_color_dark));
		} else {
    		leftButton.setBackgroundResource(R.drawable.base_navi_tip_xml_title_left_button_btn);
    		rightContainer.setBackgroundResource(R.drawable.base_navi_tip_xml_right_container_btn);
    		leftButton.setTextColor(getResources().getColor(R.color.base_text_color_white));
    		rightText.setTextColor(getResources().getColor(R.color.base_text_color_white));
		}
		
		rightButton.setImageResource(op.getIcon(poi));
	}
	
	/**
	 * Fills the RC tip from poi.extras: title, content, an origin(time) line and one image button
	 * that runs op.
	 */
	private void implRCTipPoi(final NaviPoi poi, final PoiOperation op,
			boolean isNight) {
	    mRCTipContentView.setDrawingCacheEnabled(true);
	    
	    // background image
        View backLayout = mRCTipContentView.findViewById(R.id.Mapview_id_pop_rc_backbground);
        backLayout.setClickable(true);
        
        // title layout
        TextView titleTv = (TextView) mRCTipContentView
                .findViewById(R.id.Mapview_id_pop_rc_title_text);
        titleTv.setText(poi.extras.getString("deep_display_title"));

        TextView contentTv = (TextView) mRCTipContentView
                .findViewById(R.id.Mapview_id_pop_rc_content_text);
        String str = poi.extras.getString("deep_display_content");
        // When no content extra exists yet, a fixed placeholder message is shown instead.
        if (str == null) {
            contentTv.setText("正在获取详细信息...");
        } else {
            contentTv.setText(str);
        }
        
        final TextView clickTv = (TextView) mRCTipContentView
                .findViewById(R.id.Mapview_id_pop_rc_button_text);
        // For an origin extra "X" and time extra "T" the text is "X(T)"; a missing extra shows as
        // null.
        clickTv.setText(poi.extras.getString("deep_display_origin") + "(" + poi.extras.getString("deep_display_time") + ")");
        clickTv.setClickable(true);
		final ImageView rightButton = (ImageView) mRCTipContentView
				.findViewById(R.id.Mapview_id_pop_rc_button);
		rightButton.setClickable(true);
		// Same run-then-maybe-close rule as the other tips, but this handler does not refresh the
		// icon afterwards, even for dangerous operations.
		rightButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				PoiUnion poiUnion = new PoiUnion();
				poiUnion.setPois(new NaviPoi[] { poi });
				poiUnion.setIndex(0);
				op.execute(poiUnion);
				if (op.isShownInMenu() == false) {
					removeTipPoi(true);
				}
			}
		});
		
        if (isNight) {
            backLayout.setBackgroundResource(R.drawable.rc_tip_xml_d_bg);
            clickTv.setBackgroundResource(R.drawable.rc_tip_xml_d_origin_bg);
            rightButton.setBackgroundResource(R.drawable.rc_tip_xml_d_btn_bg);
            titleTv.setTextColor(getResources().getColor(R.color.base_text_color_dark));
            contentTv.setTextColor(getResources().getColor(R.color.base_full_tip_text_color_dark));
            clickTv.setTextColor(getResources().getColor(R.color.base_text_color_dark));
        } else {
            backLayout.setBackgroundResource(R.drawable.rc_tip_xml_bg);
            clickTv.setBackgroundResource(R.drawable.rc_tip_xml_origin_bg);
            rightButton.setBackgroundResource(R.drawable.rc_tip_xml_btn_bg);
            titleTv.setTextColor(getResources().getColor(R.color.base_text_color_white));
            contentTv.setTextColor(getResources().getColor(R.color.base_full_tip_text_color_white));
            clickTv.setTextColor(getResources().getColor(R.color.base_text_color_white));
        }
		
		rightButton.setImageResource(op.getIcon(poi));
	}
	
	/**
	 * Fills the four-operation tip: a top button, the poi name, and left, middle and right
	 * buttons. Each button container gets the same click rule: run its operation on a one-element
	 * PoiUnion, close all tips with notification when the operation is not shown in the menu, and
	 * re-read the icon when it is dangerous. All four operations are dereferenced while filling,
	 * since their enabled state and icon are read before any click.
	 */
	private void implTipPoi(final NaviPoi poi, final PoiOperation leftOp,
			final PoiOperation midOp, final PoiOperation rightOp,
			final PoiOperation topOp, boolean isNight) {
		
		mTipContentView.setDrawingCacheEnabled(true);
		
		// top layout
		View topLayout = mTipContentView
				.findViewById(R.id.Mapview_id_pop_top_container);
		final ImageView topButton = (ImageView) mTipContentView
				.findViewById(R.id.Mapview_id_pop_top_button);
		// The container is disabled only when the operation reports not enabled; otherwise it
		// keeps whatever enabled state the reused view already had.
		if (!topOp.isEnabled()) {
			topLayout.setEnabled(false);
		}
		topLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (topOp != null) {
					PoiUnion poiUnion = new PoiUnion();
					poiUnion.setPois(new NaviPoi[] { poi });
					poiUnion.setIndex(0);
					topOp.execute(poiUnion);
					if (topOp.isShownInMenu() == false) {
						removeTipPoi(true);
					}
					if (topOp.isDangerous()) {
						topButton.setImageResource(topOp.getIcon(poi));
					}
				}
			}
		});
		
		// title button 						
		TextView titleTv = (TextView) mTipContentView
				.findViewById(R.id.Mapview_id_pop_title_button);

		titleTv.setText(poi.szName);

		// left button layout
		View leftContainer = mTipContentView
				.findViewById(R.id.Mapview_id_pop_left_container);

		final ImageView leftButton = (ImageView) leftContainer
				.findViewById(R.id.Mapview_id_button_icon);

		TextView leftText = (TextView) leftContainer
				.findViewById(R.id.Mapview_id_button_text);

		leftText.setText(leftOp.getLabelRes());
		if (!leftOp.isEnabled()) {
			leftContainer.setEnabled(false);
		}
		leftContainer.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				PoiUnion poiUnion = new PoiUnion();
				poiUnion.setPois(new NaviPoi[] { poi });
				poiUnion.setIndex(0);
				leftOp.execute(poiUnion);
				if (leftOp.isShownInMenu() == false) {
					removeTipPoi(true);
				}
				if (leftOp.isDangerous()) {
					leftButton.setImageResource(leftOp.getIcon(poi));
				}
			}
		});
		
        // middle button layout
        View midContainer = mTipContentView
                .findViewById(R.id.Mapview_id_pop_mid_container);

        final ImageView midButton = (ImageView) midContainer
                .findViewById(R.id.Mapview_id_button_icon);

        TextView midText = (TextView) midContainer
                .findViewById(R.id.Mapview_id_button_text);

        midText.setText(midOp.getLabelRes());
        if (!midOp.isEnabled()) {
            midContainer.setEnabled(false);
        }
        midContainer.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                PoiUnion poiUnion = new PoiUnion();
                poiUnion.setPois(new NaviPoi[] { poi });
                poiUnion.setIndex(0);
                midOp.execute(poiUnion);
                if (midOp.isShownInMenu() == false) {
                    removeTipPoi(true);
                }
                if (midOp.isDangerous()) {
                    midButton.setImageResource(midOp.getIcon(poi));
                }
            }
        });

		// right button layout
		View rightContainer = mTipContentView
				.findViewById(R.id.Mapview_id_pop_right_container);

		final ImageView rightButton = (ImageView) rightContainer
				.findViewById(R.id.Mapview_id_button_icon);

		TextView rightText = (TextView) rightContainer
				.findViewById(R.id.Mapview_id_button_text);

		rightText.setText(rightOp.getLabelRes());
		if (!rightOp.isEnabled()) {
			rightContainer.setEnabled(false);
		}
		rightContainer.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				PoiUnion poiUnion = new PoiUnion();
				poiUnion.setPois(new NaviPoi[] { poi });
				poiUnion.setIndex(0);
				rightOp.execute(poiUnion);
				if (rightOp.isShownInMenu() == false) {
					removeTipPoi(true);
				}
				if (rightOp.isDangerous()) {
					rightButton.setImageResource(rightOp.getIcon(poi));
				}
			}
		});
		
		if (isNight) {
    		topLayout.setBackgroundResource(R.drawable.base_tip_xml_d_top_container_btn);
    		leftContainer.setBackgroundResource(R.drawable.base_tip_xml_d_left_container_btn);
    		midContainer.setBackgroundResource(R.drawable.base_tip_xml_d_mid_container_btn);
    		rightContainer.setBackgroundResource(R.drawable.base_tip_xml_d_right_container_btn);
    		titleTv.setTextColor(getResources().getColor(R.color.base_text_color_dark));
    		leftText.setTextColor(getResources().getColor(R.color.base_text_color_dark));
    		midText.setTextColor(getResources().getColor(R.color.base_text_color_dark));
    		rightText.setTextColor(getResources().getColor(R.color.base_text_color_dark));
		} else {
    		topLayout.setBackgroundResource(R.drawable.base_tip_xml_top_container_btn);
    		leftContainer.setBackgroundResource(R.drawable.base_tip_xml_left_container_btn);
    		midContainer.setBackgroundResource(R.drawable.base_tip_xml_mid_container_btn);
    		rightContainer.setBackgroundResource(R.drawable.base_tip_xml_right_container_btn);
    		titleTv.setTextColor(getResources().getColor(R.color.base_text_color_white));
    		leftText.setTextColor(getResources().getColor(R.color.base_text_color_white));
            midText.setTextColor(getResources().getColor(R.color.base_text_color_white));
    		rightText.setTextColor(getResources().getColor(R.color.base_text_color_white));
		}
		
		// Set after the day/night colors so the disabled color overrides them for the left label.
		if (!leftOp.isEnabled()) {
			leftText.setTextColor(getResources().getColor(R.color.base_text_color_disable));
		}
		
		// Icons come last, each from its operation for this poi.
		topButton.setImageResource(topOp.getIcon(poi));
		leftButton.setImageResource(leftOp.getIcon(poi));
		midButton.setImageResource(midOp.getIcon(poi));
		rightButton.setImageResource(rightOp.getIcon(poi));
	}

	/**
	 * Inflates with no parent, tags the view with objId as an Integer, which getUserLayout matches
	 * against, and places it at 5918,5918 until the next dispatchDraw computes its real position.
	 */
	private View inflaterAndAddUserLayout(Context context, int resId, int objId) {
		View view = LayoutInflater.from(context).inflate(resId, null);

		view.setTag(objId);

		AbsoluteLayout.LayoutParams lp = new AbsoluteLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, 5918, 5918);

		mAbsoluteLayout.addView(view, lp);

		return view;
	}

	/**
	 * Child order is built here: the map surface filling this view (-1 is MATCH_PARENT for width
	 * and height), then the container over it. mContext is kept because the show methods inflate
	 * and read dimensions through it.
	 */
	private void init(Context context) {
		if (Tool.LOG) {
			Tool.LOG_D("mapview.debug", "【MapView】 int");
		}
		
		mContext = context;
		mUserLayoutList = new ArrayList<UserLayout>();
		
		mSurfaceView = new NaviMapView(context);
		addView(mSurfaceView, -1, -1);

		createContainer(context);
		
		// re-inflate the user layouts already in the list
		restoreUserLayout(context);
		mPoiLayerObject = new PoiLayerObject();
	}

	/**
	 * Re-inflates one view per record into the current container using its resId and objId;
	 * positions follow on the next draw.
	 */
	private void restoreUserLayout(Context context) {
		int size = mUserLayoutList.size();
		for (int i = 0; i < size; i++) {
			UserLayout userLayout = mUserLayoutList.get(i);
			inflaterAndAddUserLayout(context, userLayout.resId, userLayout.objId);
		}
	}
	
	/**
	 * Restores the state of the user layout list {@link #mUserLayoutList} from the passed in Bundle.
	 * @param savedUserLayout The Bundle contains the data to be restored.
	 */
	private final void restoreUserLayoutList(Bundle savedUserLayout) {
	    if (mUserLayoutList != null) {
	    	mUserLayoutList.clear();
	        // Reads the count under MapView.UserLayoutListSize and one five-int array per index
	        // under MapView.UserLayoutList plus the index, the same keys saveUserLayoutList
	        // writes; each array is decoded by UserLayout.setIntArray. Views are inflated only
	        // when at least one record was read.
	        int size = savedUserLayout.getInt("MapView.UserLayoutListSize");
	        for (int i = 0; i < size; i++) {
	        	UserLayout userLayout = new UserLayout();
	        	userLayout.setIntArray(savedUserLayout.getIntArray("MapView.UserLayoutList" + i));
	        	mUserLayoutList.add(userLayout);
	        }
	        if (size > 0) {
	        	restoreUserLayout(mContext);
	        }
	    }
	}

	/**
	 * The save methods record what doUpdateTips later replays; only the show methods call them, so
	 * update calls leave the saved data unchanged.
	 */
	private void saveDPPTipData(NaviPoi poi, PoiOperation op){
	    mDPPTipPoi = poi;
	    mDPPTipRightOp = op;
	}
	
	private void saveFullTipData(NaviPoi poi){
	    mFullTipPoi = poi;
	}
	
	private void saveNaviTipData(NaviPoi poi, PoiOperation op){
	    mNaviTipPoi = poi;
	    mNaviTipRightOp = op;
	}
	
	private void saveRCTipData(NaviPoi poi, PoiOperation op){
	    mRCTipPoi = poi;
	    mRCTipRightOp = op;
	}
	
	private void saveTipData(NaviPoi poi, PoiOperation leftOp,
			PoiOperation midOp, PoiOperation rightOp, PoiOperation topOp) {
		mTipPoi = poi;
		mTipLeftOp = leftOp;
		mTipMidOp = midOp;
		mTipRightOp = rightOp;
		mTipTopOp = topOp;
	}
	
	/**
	 * Writes the count and each record as {resId, objId, lon, lat, width} under indexed keys; two
	 * records give MapView.UserLayoutListSize=2, MapView.UserLayoutList0 and
	 * MapView.UserLayoutList1. Nothing is written when the list is null.
	 */
	private final void saveUserLayoutList(Bundle savedUserLayout) {
	    if (mUserLayoutList != null) {
	        int size = mUserLayoutList.size();
	        savedUserLayout.putInt("MapView.UserLayoutListSize", size);
	        for (int i = 0; i < size; i++) {
	        	savedUserLayout.putIntArray("MapView.UserLayoutList" + i, mUserLayoutList.get(i).getIntArray());
	        }
	    }
	}
	
	/**
	 * Repositions every recorded view still in the container; records with no matching view are
	 * skipped.
	 */
	private void updateAllUserLayoutCoordinate() {
		int size = mUserLayoutList.size();
		for (int i = 0; i < size; i++) {
			UserLayout userLayoutItem = mUserLayoutList.get(i);
			
			View view = getUserLayout(userLayoutItem.objId);
			if (view != null) {
				updateOneUserLayoutCoordinate(view, userLayoutItem.lon,
						userLayoutItem.lat, userLayoutItem.width);
			}
		}
	}

	/**
	 * Converts lon/lat to a screen point through the shared NaviLogic instance and anchors the
	 * view's bottom center there. With no NaviLogic instance, no result, or a negative x or y, the
	 * view is placed at 5918,5918 instead.
	 */
	private void updateOneUserLayoutCoordinate(View view, int lon, int lat, int width) {
		GFCoord pt = null;
		GCoord geoCoord = new GCoord(lon, lat);
		
		if (NaviLogic.shareInstance() != null) {
			pt = NaviLogic.shareInstance().geoToScreenCoord(geoCoord);
		}

		if (pt == null || pt.x < 0 || pt.y < 0) {
			view.setLayoutParams(new AbsoluteLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT,
					5918, 5918));
		} else {
		    // shift up by the status bar height
		    pt.y -= getStatusBarHeight();
			int viewHeight = view.getHeight();
			pt.x -= (width >> 1);
			pt.y -= (viewHeight);

			// The stored width becomes the explicit layout width, so the half-width offset matches
			// the drawn width.
			view.setLayoutParams(new AbsoluteLayout.LayoutParams(
					width, ViewGroup.LayoutParams.WRAP_CONTENT, (int) pt.x,
					(int) pt.y));
		}
	}

	public void addPoiLayer(ArrayList<?> list, int[] mapItemIds, Rect rect) {
		mPoiLayerObject.addPoiLayer(list, mapItemIds, rect);
	}
	
	public void addPoiLayer(ArrayList<?> list,
			Object[] attachments, Rect boundsRect) {
		mPoiLayerObject.addPoiLayer(list, attachments, boundsRect);
	}

	/**
	 * Returns null unless both ids are positive. A new objId is recorded, inflated and animated
	 * when hasAni is 1. An objId already recorded returns its existing view only if the resource
	 * id matches, otherwise null, and in both cases the stored coordinates stay as they were.
	 */
	public View addUserLayout(Context context, int userLayoutId, int lon, 
			int lat, int objId, int width, int hasAni) {

		View view = null;

		if (userLayoutId > 0 && objId > 0) {
			int index = getIndexFromUserLayoutList(objId);

			if (index < 0) {
				UserLayout userLayoutItem = new UserLayout(userLayoutId, lon, lat, objId, width);
				mUserLayoutList.add(userLayoutItem);
				view = inflaterAndAddUserLayout(context, userLayoutId, objId);

				// animation begin
				if (hasAni == 1) {
					// scale animation;
					ScaleAnimation scale = new ScaleAnimation(0.0f, 1.0f, 0.0f,
							1.0f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
							ScaleAnimation.RELATIVE_TO_SELF, 1.0f);
					scale.setDuration(ANIM_DURATION);
					scale.setInterpolator(new AccelerateInterpolator(3.0f));

					// alpha animation;
					AlphaAnimation alpha = new AlphaAnimation(0.0f, 1.0f);
					alpha.setDuration(ANIM_DURATION);

					// add the scale animation and alpha animation to the
					// animation set;
					AnimationSet anims = new AnimationSet(false);
					anims.addAnimation(scale);
					anims.addAnimation(alpha);

					// start animation;
					view.startAnimation(anims);
				}
				// animation end
			} else {
			    UserLayout userLayout = mUserLayoutList.get(index);
                if (userLayout.resId == userLayoutId) {
                    view = getUserLayout(objId);
                }
			}
		}
		return view;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		updateAllUserLayoutCoordinate();
	}

	public GCustomElement[] getElementsToShow(Context _context) {
		return mPoiLayerObject.getElementsToShow(_context);
	}
	
	/**
	 * Returns null when no poi layer object exists or it finds no poi at the point.
	 */
	public NaviPoi getTouchPoi(int x, int y) {
		NaviPoi poi = null;
		if (mPoiLayerObject != null) {
			poi = mPoiLayerObject.getTouchPoi(x, y);
		}
		return poi;
	}

	/**
	 * Finds the container among this view's direct children, then returns its first child whose
	 * Integer tag equals the argument, which is compared as an objId. Returns null for values of 0
	 * or less or when nothing matches. Any tagged child of the container must carry an Integer
	 * tag.
	 */
	public View getUserLayout(int userLayoutId) {
		View view = null;
		if (userLayoutId > 0) {
			int childCount  = getChildCount();
			for (int i = 0; i < childCount; i++) {
				View absoluteLayout = getChildAt(i);
				if (absoluteLayout == mAbsoluteLayout) {
					int childCount2 = ((ViewGroup)absoluteLayout).getChildCount();
					for (int j = 0; j < childCount2; j++) {
						view = ((ViewGroup)absoluteLayout).getChildAt(j);
						Object tagObject = view.getTag();
						if (tagObject != null) {
							if (((Integer)tagObject).intValue() == userLayoutId) {
								return view;
							}
						}
					}
					break;
				}
			}
		}
		return null;
	}

	/**
	 * Day/night and skin changes both only recolor the tips already shown.
	 */
	public void onDayNightChanged(boolean isNightMode) {
		doUpdateTips(isNightMode);
	}

	/**
	 * Clears the POI layers and then detaches every child, the map surface and the container
	 * included.
	 */
	public void onDestroy() {
		removeAllPoiLayer();
		removeAllViews();
		removeAllViewsInLayout();
		if (mSurfaceView != null) {
			removeView(mSurfaceView);
		}
	}

	public void onSkinChanged(boolean isNightMode) {
	    doUpdateTips(isNightMode);
	}

	public void removeAllPoiLayer() {
		mPoiLayerObject.removeAllPoiLayer();
	}

	public boolean removePoiLayer(ArrayList<?> list) {
		return mPoiLayerObject.removePoiLayer(list);
	}

	/**
	 * Removes all five tip layouts and their saved data. Show methods pass false so replacing one
	 * tip with another is silent, while button clicks pass true. The listener is told whenever
	 * isNotify is true and one is set, even if no tip was present.
	 */
	public void removeTipPoi(boolean isNotify) {
		removeUserLayout(SHOW_POI_LAYOUT_ID);
	    removeUserLayout(SHOW_NAVI_POI_LAYOUT_ID);
		removeUserLayout(SHOW_FULL_POI_LAYOUT_ID);
		removeUserLayout(SHOW_RC_POI_LAYOUT_ID);
		removeUserLayout(SHOW_DPP_POI_LAYOUT_ID);
		
		clearTipData();
		clearNaviTipData();
		clearFullTipData();
		clearRCTipData();
		clearDPPTipData();
		if (isNotify && mListener != null) {
			mListener.onRemoveTipPoi();
		}
	}
	
	/**
	 * Returns true only when a view with this objId was in the container; its record is dropped
	 * with it. A record whose view is not found stays in the list.
	 */
	public boolean removeUserLayout(int objId) {
		boolean state = false;
		View view = getUserLayout(objId);

		if (view != null) {
			mAbsoluteLayout.removeView(view);
			int index = getIndexFromUserLayoutList(objId);

			if (index >= 0) {
				mUserLayoutList.remove(index);
			}
			state = true;
		}
		return state;
	}
	
	public void setMapViewListener(IMapViewListener listener) {
		mListener = listener;
	}

	/**
	 * Hides or shows every pinned view at once through the container, leaving records and
	 * positions untouched.
	 */
	public void setUserLayoutVisibility(int visibility) {
		mAbsoluteLayout.setVisibility(visibility);
	}
	
    /**
     * A null poi does nothing. Otherwise every tip is removed first, so the DPP id is free and
     * addUserLayout inflates a fresh, animated view; poi.Coord.x and y are stored as the record's
     * lon and lat.
     */
    public void showDPPTipPoi(NaviPoi poi, PoiOperation op, boolean isNight) {
        if (poi != null) {
            removeTipPoi(false);
            int width = (int) mContext.getResources().getDimension(R.dimen.base_dpp_poi_tip_width);
            mDPPTipContentView = addUserLayout(mContext, R.layout.base_dpp_poi_tip_xml, 
            		poi.Coord.x, poi.Coord.y, 
            		SHOW_DPP_POI_LAYOUT_ID, width, 1);
            mDPPTipContentView.setDrawingCacheEnabled(true);
            saveDPPTipData(poi, op);
            implDPPTipPoi(poi, op, isNight);
        }
    }
    
    /**
     * Follows the same remove, add, save and fill sequence with the full tip layout and width;
     * only the poi is saved.
     */
    public void showFullTipPoi(NaviPoi poi, boolean isNight) {
        if (poi != null) {
            removeTipPoi(false);
            int width = (int) mContext.getResources().getDimension(R.dimen.base_full_poi_tip_width);
            mFullTipContentView = addUserLayout(mContext, R.layout.base_full_poi_tip_xml, 
            		poi.Coord.x, poi.Coord.y, 
            		SHOW_FULL_POI_LAYOUT_ID, width, 1);
            mFullTipContentView.setDrawingCacheEnabled(true);
            saveFullTipData(poi);
            implFullTipPoi(poi, isNight);
        }
    }
	
    /**
     * Uses the navi tip layout and width; the saved op is the one doUpdateTips replays.
     */
    public void showNaviTipPoi(NaviPoi poi, PoiOperation op, boolean isNight) {
		if (poi != null) {
			removeTipPoi(false);
			
			int width = (int) mContext.getResources().getDimension(R.dimen.base_navi_poi_tip_width);
			
	        mNaviTipContentView = addUserLayout(mContext, R.layout.base_navi_poi_tip_xml, 
            		poi.Coord.x, poi.Coord.y, 
            		SHOW_NAVI_POI_LAYOUT_ID, width, 1);
	        
	        mNaviTipContentView.setDrawingCacheEnabled(true);
	        saveNaviTipData(poi, op);
	        implNaviTipPoi(poi, op, isNight);
		}
	}
    
    /**
     * Uses the RC tip layout and width under SHOW_RC_POI_LAYOUT_ID.
     */
    public void showRCTipPoi(NaviPoi poi, PoiOperation op, boolean isNight) {
        if (poi != null) {
            removeTipPoi(false);
            int width = (int) mContext.getResources().getDimension(R.dimen.base_rc_poi_tip_width);
            mRCTipContentView = addUserLayout(mContext, R.layout.base_rc_poi_tip_xml, 
            		poi.Coord.x, poi.Coord.y, 
            		SHOW_RC_POI_LAYOUT_ID, width, 1);
            mRCTipContentView.setDrawingCacheEnabled(true);
            saveRCTipData(poi, op);
            implRCTipPoi(poi, op, isNight);
        }
    }

	/**
	 * Shares the navi tip width dimension with showNaviTipPoi but inflates the long tip layout
	 * under SHOW_POI_LAYOUT_ID.
	 */
	public void showTipPoi(NaviPoi poi, PoiOperation leftOp, PoiOperation midOp,
			PoiOperation rightOp, PoiOperation topOp, boolean isNight) {
		if (poi != null) {
			removeTipPoi(false);
			
			int width = (int) mContext.getResources().getDimension(R.dimen.base_navi_poi_tip_width);
			
			mTipContentView = addUserLayout(mContext, R.layout.base_long_poi_tip_xml, 
            		poi.Coord.x, poi.Coord.y, 
            		SHOW_POI_LAYOUT_ID, width, 1);
			
            mTipContentView.setDrawingCacheEnabled(true);
            saveTipData(poi, leftOp, midOp, rightOp, topOp);
            implTipPoi(poi, leftOp, midOp, rightOp, topOp, isNight);
		}
	}
	
	/**
	 * Moves an already shown DPP tip to the poi coordinate and refills it; does nothing when that
	 * tip is not present. The new poi and op are not saved, so a later day/night switch replays
	 * the data from showDPPTipPoi.
	 */
	public void updateDPPTipPoi(NaviPoi poi, PoiOperation op, boolean isNight) {
        if (poi != null) {
            mDPPTipContentView = getUserLayout(SHOW_DPP_POI_LAYOUT_ID);
            if (mDPPTipContentView != null) {
                updateUserLayout(SHOW_DPP_POI_LAYOUT_ID, poi.Coord.x, poi.Coord.y);
                mDPPTipContentView.setDrawingCacheEnabled(true);
                implDPPTipPoi(poi, op, isNight);
            }
        }
    }
	
	/**
	 * Repositions and refills an existing full tip only; the arguments are not saved.
	 */
	public void updateFullTipPoi(NaviPoi poi, boolean isNight) {
        if (poi != null) {
            mFullTipContentView = getUserLayout(SHOW_FULL_POI_LAYOUT_ID);
            if (mFullTipContentView != null) {
                updateUserLayout(SHOW_FULL_POI_LAYOUT_ID, poi.Coord.x, poi.Coord.y);
                mFullTipContentView.setDrawingCacheEnabled(true);
                implFullTipPoi(poi, isNight);
            }
        }
    }
	
    /**
     * Repositions and refills an existing navi tip only; the arguments are not saved.
     */
    public void updateNaviTipPoi(NaviPoi poi, PoiOperation op, boolean isNight) {
        if (poi != null) {
            mNaviTipContentView = getUserLayout(SHOW_NAVI_POI_LAYOUT_ID);
            if (mNaviTipContentView != null) {
                updateUserLayout(SHOW_NAVI_POI_LAYOUT_ID, poi.Coord.x, poi.Coord.y);
                mNaviTipContentView.setDrawingCacheEnabled(true);
                implNaviTipPoi(poi, op, isNight);
            }
        }
    }
    
    /**
     * Repositions and refills an existing RC tip only; the arguments are not saved.
     */
    public void updateRCTipPoi(NaviPoi poi, PoiOperation op, boolean isNight) {
        if (poi != null) {
            mRCTipContentView = getUserLayout(SHOW_RC_POI_LAYOUT_ID);
            if (mRCTipContentView != null) {
                updateUserLayout(SHOW_RC_POI_LAYOUT_ID, poi.Coord.x, poi.Coord.y);
                mRCTipContentView.setDrawingCacheEnabled(true);
                implRCTipPoi(poi, op, isNight);
            }
        }
    }

	/**
	 * Repositions and refills an existing four-operation tip only, without saving the new
	 * arguments.
	 */
	public void updateTipPoi(NaviPoi poi, PoiOperation leftOp, PoiOperation midOp,
			PoiOperation rightOp, PoiOperation topOp, boolean isNight) {
		if (poi != null) {
			mTipContentView = getUserLayout(SHOW_POI_LAYOUT_ID);
			if (mTipContentView != null) {
			    updateUserLayout(SHOW_POI_LAYOUT_ID,
                        poi.Coord.x, poi.Coord.y);
			    implTipPoi(poi, leftOp, midOp, rightOp, topOp, isNight);
			}
		}
	}

	/**
	 * Only stores the new lon/lat on the record; the view moves on the next draw. Returns false
	 * when no record has this objId.
	 */
	public boolean updateUserLayout(int objId, int lon, int lat) {
		boolean state = false;
		int index = getIndexFromUserLayoutList(objId);
		
		if (index >= 0) {
			UserLayout userLayoutItem = mUserLayoutList.get(index);
			userLayoutItem.lon = lon;
			userLayoutItem.lat = lat;
			state = true;
		}

		return state;
	}

	/**
	 * 地图视图的监听者
	 */
	public interface IMapViewListener {
		/** 带通知地移除了POI提示 */
		void onRemoveTipPoi();
	}

	/**
	 * 一个钉在地图坐标上的用户布局：布局资源、对象id、经纬度和宽度。
	 * 以int数组{resId, objId, lon, lat, width}保存和恢复。
	 */
	static class UserLayout {
		int resId;
		int objId;
		int lon;
		int lat;
		int width;

		UserLayout() {
		}

		/**
		 * Argument order (resId, lon, lat, objId, width) differs from the array order used by
		 * getIntArray and setIntArray.
		 */
		UserLayout(int resId, int lon, int lat, int objId, int width) {
			this.resId = resId;
			this.lon = lon;
			this.lat = lat;
			this.objId = objId;
			this.width = width;
		}

		int[] getIntArray() {
			return new int[] { resId, objId, lon, lat, width };
		}

		/**
		 * Needs at least five values; a shorter array throws ArrayIndexOutOfBoundsException and a
		 * null one NullPointerException.
		 */
		void setIntArray(int[] values) {
			resId = values[0];
			objId = values[1];
			lon = values[2];
			lat = values[3];
			width = values[4];
		}
	}
}
