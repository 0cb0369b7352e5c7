/*
 * Adds drag-and-drop reordering to a ListView. Pressing inside an item's handle column captures
 * that row as a bitmap and floats it in a separate window that follows the finger, while the rows
 * resize to show where it will land. onInterceptTouchEvent sets up the drag on ACTION_DOWN, saving
 * row rectangles, touch offsets, the start position and the floating view. onTouchEvent then moves
 * the image and updates mDragPos through dragView, getItemForPosition and doExpansion; on release
 * it reports from/to to the DropListener and restores row heights. A non-null mDragView marks a
 * drag in progress; with no DropListener set, the list behaves as a plain ListView.
 */
package com.autonavi.xmgd.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.autonavi.xmgd.utility.Tool;

public class ListViewInterceptor extends ListView {
	/**
	 * Left inset in dp for the floating image; startDragging converts it to pixels.
	 */
	private static final int mPaddingLeft = 18 ;
	private int mDragPoint; // 在当前数据项中的位置
    private int mCoordOffset; // 屏幕坐标与列表坐标的纵向偏移
    private ListViewInterceptor.DropListener mDropListener;
    private ImageView mDragView;
    private WindowManager mWindowManager;
    private WindowManager.LayoutParams mWindowParams;
    private int mDragPos; 
    private int mFirstDragPos;
    private int mHeight;
    private Rect mTempRect = new Rect();
    private Bitmap mDragBitmap;
    private final int mTouchSlop;
    private int dragndropBackgroundColor = 0x00000000;
    private Rect[] mListviewItemRect;
    
    private Context mContext;
    /**
     * Row heights in dp for the expanded gap row and the normal row; every reset, clamp and resize
     * uses these values, not measured heights.
     */
    private static final int mItemHeightExpanded = 100;
	private static final int mListviewHight = 50;

    public ListViewInterceptor(Context context, AttributeSet attrs) {
    	this(context, attrs, 0);
    }
    
    public ListViewInterceptor(Context context, AttributeSet attrs, int defStyle)
    {
		super(context, attrs, defStyle);
		mContext = context;
		ViewConfiguration configuration = ViewConfiguration.get(context);
		mTouchSlop = configuration.getScaledTouchSlop();
	}
    /**
     * Converts dp to pixels, rounding to the nearest value; for example, 50 dp at density 1.5
     * gives 75.5, which becomes 75.
     */
    private int dip2px(int dpValue){
  	    final float scale = mContext.getResources().getDisplayMetrics().density;
  	    return (int)(dpValue * scale + 0.5f);
  	};
  	
    /**
     * Rebuilds each visible row's height from the drag state. Every row and its image area first
     * return to 50 dp. The row the drag started from then shrinks to 1 dp once the target differs,
     * or just turns invisible while the finger is still over it, and the target row grows to 100
     * dp. Adapter positions become child indexes by subtracting the first visible position.
     */
    private void doExpansion() {
        int mSrcPos = mFirstDragPos - getFirstVisiblePosition();
        int mDstPos = mDragPos - getFirstVisiblePosition();
		
        for (int item = 0; ; item++) {
            View v = getChildAt(item);
            if (v == null) {
                break;
            }
            int height = dip2px(mListviewHight);
            int visibility = View.VISIBLE;
			
            RelativeLayout img = (RelativeLayout)v.findViewById(R.id.list_item_image);
    		ViewGroup.LayoutParams params = img.getLayoutParams();
    		
    		params.height = height;
			img.setLayoutParams(params);
			img.setGravity(Gravity.TOP);
			
            // Compared as views, so this matches only while the source row is still on screen.
            if (v.equals(getChildAt(mSrcPos))) {
                
                if (mDragPos == mFirstDragPos){
                	visibility = View.INVISIBLE;
				} else {
					height = dip2px(1);
				}
				
            } else if (item == mDstPos && mDragPos < getCount()) {
            	height = dip2px(mItemHeightExpanded);
            	
            	// Dragging upward also stretches the image area to the full 100 dp and pins its
            	// content to the bottom, so the gap opens above the target. Dragging downward
            	// keeps the 50 dp top-aligned image, so the gap opens below it.
            	if(mDragPos<mFirstDragPos){
            		params.height = height;
            		img.setLayoutParams(params);
                	img.setGravity(Gravity.BOTTOM);
            	}

            } 

            ViewGroup.LayoutParams params1 = v.getLayoutParams();
            params1.height = height;
            v.setLayoutParams(params1);
            v.setVisibility(visibility);
        }
    }
    
    /**
     * Places the floating image so the finger keeps its grab point: screen y = touch y − grab
     * offset + list-to-screen offset. For example, offset 100, grab 20 and touch 260 give 340. The
     * result is clamped between the top of the first row and the top of the last; with 50 dp rows
     * at density 2 and 5 items, that range is 100 to 500.
     */
    private void dragView(int x, int y) {
    	
    	mWindowParams.alpha = 1.0f;
        mWindowParams.y = y - mDragPoint + mCoordOffset;

        if ( mWindowParams.y < mCoordOffset) {
        	mWindowParams.y = mCoordOffset;
        }else if (mWindowParams.y > dip2px(mListviewHight)*(getCount()-1) + mCoordOffset) {
            mWindowParams.y = dip2px(mListviewHight)*(getCount()-1) + mCoordOffset;
        }
		
        if(Tool.LOG)Tool.LOG_D("autonavi.chz", "mWindowParams.y = "
				+ mWindowParams.y + "   mWindowParams.x  = " + mWindowParams.x);
        mWindowManager.updateViewLayout(mDragView, mWindowParams);
        
    }
    
	private int getItemForPosition(int y) {
		return myPointToPosition(0, y);
	}
	
	/**
	 * Hit-tests against the child rectangles saved when the drag began, scanning from the last
	 * one, and returns an adapter position. Its caller always passes x as 0.
	 */
	private int myPointToPosition(int x, int y) {
		
		for(int i = mListviewItemRect.length-1; i>=0;i--)
		if(mListviewItemRect[i].contains(x, y))
			return i+getFirstVisiblePosition();
		
		return INVALID_POSITION;
	}
	
	/**
	 * Clears any earlier drag first, then adds an unfocusable, untouchable window holding the row
	 * bitmap, so touches keep reaching the list. The bitmap is kept in mDragBitmap so that
	 * stopDragging can recycle it.
	 */
	private void startDragging(Bitmap bm, int y) {
		stopDragging();
	
		mWindowParams = new WindowManager.LayoutParams();
		mWindowParams.gravity = Gravity.TOP;
		
		mWindowParams.x = dip2px(mPaddingLeft);
		mWindowParams.y = y - mDragPoint + mCoordOffset;
		
		mWindowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		mWindowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		mWindowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
		| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
		| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON|
		WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
	
		mWindowParams.format = PixelFormat.TRANSLUCENT;
		mWindowParams.windowAnimations = 0;
	
		ImageView v = new ImageView(getContext());
		v.setBackgroundColor(dragndropBackgroundColor);
		v.setImageBitmap(bm);
		mDragBitmap = bm;
		 
		mWindowManager = (WindowManager)getContext().getSystemService("window");
		mWindowManager.addView(v, mWindowParams);
		mDragView = v;
	}
	
	/**
	 * Removes the floating window at once and recycles the bitmap; both fields are then nulled, so
	 * a second call does nothing.
	 */
	private void stopDragging() {
	
		if (mDragView != null) {
			WindowManager wm = (WindowManager)getContext().getSystemService("window");
			mDragView.setImageDrawable(null); // to deal with memory let go
			wm.removeViewImmediate(mDragView);
			mDragView = null;
		}
		if (mDragBitmap != null) {
			mDragBitmap.recycle(); // to deal with memory
			mDragBitmap = null;
		}
    }
	
	/**
	 * Restores every row and its image area to 50 dp, visible and top-aligned. When it runs past
	 * the last child, it lays the children out again (and, for a deletion, resets the adapter
	 * while keeping the scroll position), then retries that index. It stops only when no child
	 * appears.
	 */
	private void unExpandViews(boolean deletion) { // 恢复各项高度
		
		for (int i=0;;i++) {
			View v = getChildAt(i);
			int height = dip2px(mListviewHight);
			if (v == null) {
				if (deletion) {
					int position = getFirstVisiblePosition();
					int y = getChildAt(0).getTop();
					setAdapter(getAdapter());
					setSelectionFromTop(position, y);
				}
				layoutChildren(); // force children to be recreated where needed
				
				v = getChildAt(i);
				if (v == null)
					break;
			}
			
			int visibility = View.VISIBLE;
			
			ViewGroup.LayoutParams params1 = v.getLayoutParams();
			params1.height = height;
			v.setLayoutParams(params1);
			v.setVisibility(visibility);
			
			RelativeLayout img = (RelativeLayout)v.findViewById(R.id.list_item_image);
			ViewGroup.LayoutParams params = img.getLayoutParams();
			params.height = height;
			img.setLayoutParams(params);
			img.setGravity(Gravity.TOP);
		}
	}
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		
		if (Tool.LOG) Tool.LOG_D("autonavi.chz", "onInterceptTouchEvent");
		if (mDropListener != null) 
		{
			switch (ev.getAction()) {
				case MotionEvent.ACTION_DOWN:
					int x = (int) ev.getX();
					int y = (int) ev.getY();
					// Presses that fall outside every row are ignored.
					int itemnum = pointToPosition(x, y);
					if (itemnum == AdapterView.INVALID_POSITION)
						break;
					
					ViewGroup item = (ViewGroup) getChildAt(itemnum - getFirstVisiblePosition());
					// mDragPoint is the touch's offset inside the row; mCoordOffset is the gap
					// between screen and list coordinates, so raw y 300 at list y 200 gives 100.
					mDragPoint = y - item.getTop();
					
					mCoordOffset = ((int) ev.getRawY()) - y;					
					View dragHandle = item.findViewById(2131559054);
					Rect r = mTempRect;
					r.left = dragHandle.getLeft();
					r.right = dragHandle.getRight();
					r.top = dragHandle.getTop();
					r.bottom = dragHandle.getBottom();
				     
					// A drag starts only when x is strictly inside the handle view's horizontal
					// span; the vertical span is filled in but not tested.
					if (r.left < x && x < r.right) {
						int size = getChildCount();
						// Takes one snapshot of each visible child's hit rectangle; the drag uses
						// these, not live positions, to find the row under the finger.
						mListviewItemRect = new Rect[size];
						for(int i=0;i<size;i++){
							mListviewItemRect[i]=new Rect(); 
							getChildAt(i).getHitRect(mListviewItemRect[i]);
						}
						
						mDropListener.onTouch();
						item.setDrawingCacheEnabled(true);
						
						// Copies the drawing cache so the floating image owns its own bitmap,
						// which stopDragging later recycles.
						Bitmap bm = Bitmap.createBitmap(item.getDrawingCache());
						startDragging(bm, y);
						mDragPos = itemnum;
						mFirstDragPos = mDragPos;
						mHeight = getHeight();
						return false;
					}
					
					// A press outside the handle clears the drag marker, so onTouchEvent falls
					// through to normal list handling.
					mDragView = null;
					break;
			}
		}
		
		return super.onInterceptTouchEvent(ev);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
    	boolean ret;
   
        if (mDropListener != null && mDragView != null) {
        	int action = ev.getAction();
        	int itemnum;
        	if(Tool.LOG)Tool.LOG_D("autonavi.chz", "[onTouchEvent] action =  " + action 
        			+ "   MotionEvent.ACTION_SCROLL = 8");
        	switch (action) {
				case MotionEvent.ACTION_DOWN:
				// Action 8 is handled the same as a move.
				case 8:
				case MotionEvent.ACTION_MOVE:
					int x = (int) ev.getX();
					int y = (int) ev.getY();
					
					
					dragView(x, y);
					itemnum = getItemForPosition(y);
					
					// A negative result means the finger is over none of the saved rows; the
					// overlay still moves, but the layout is left unchanged.
					if (itemnum >= 0) {
						if (action == 0 || itemnum != this.mDragPos)//第一次按住时,直接扩展，不用延迟
	                    {
	                        mDragPos = itemnum;
	                        doExpansion();
	                    }
					}
					
					ret = true;
					break;
					
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					Rect r = mTempRect;
					mDragView.getDrawingRect(r);
					// stopDragging nulls mDragView, so later events go back to ListView handling.
					stopDragging();
					// A drop is reported only for a position inside the adapter range; the rows
					// are restored either way.
					if (mDropListener != null && mDragPos >= 0 && mDragPos < getCount()) {
						mDropListener.drop(mFirstDragPos, mDragPos);
					}
					unExpandViews(false);
					
				// UP and CANCEL fall through to here, so the event is marked consumed.
				default:					
					ret = true;
					break;
        	}
        } else{
        ret = super.onTouchEvent(ev);
        }
        
       return ret;
       
	}
	
	public void setDropListener(DropListener l) {
		mDropListener = l;
	}
	
	public void removeDropListener() {
		mDropListener = null;
	}
	
	public interface DropListener {
		void drop(int from, int to);
		void onTouch();
	}
}
