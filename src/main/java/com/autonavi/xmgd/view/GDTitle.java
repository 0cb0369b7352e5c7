/*
 * A title bar view that inflates the title_extent layout, which holds a left image button, a
 * centre title text and a right text view, and adds it as its only child. The left button closes
 * the hosting Activity on click. Callers reach the three child views through the getters to set
 * text or listeners. updateSkins reapplies every background, colour and text size from the current
 * resources.
 */
package com.autonavi.xmgd.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.autonavi.xmgd.R;

public class GDTitle extends FrameLayout {
	private ImageButton mLeft;
	private TextView mText;
	private TextView mRight;
	private View rootView;

	public GDTitle(Context context) {
		this(context, null);
	}

	public GDTitle(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public GDTitle(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	
	private void init(final Context context){
		// Inflated with no parent, so the layout root's own layout attributes are not resolved
		// against this frame; addView below attaches it.
		rootView = LayoutInflater.from(context).inflate(
				R.layout.title_extent, null);
		mLeft = (ImageButton)rootView.findViewById(R.id.left);
		mRight = (TextView)rootView.findViewById(R.id.right);
		mText = (TextView)rootView.findViewById(R.id.text);
		
		// Keeps the back button out of key-focus navigation, so it still responds to clicks only.
		mLeft.setFocusable(false);
		mLeft.setOnClickListener(new OnClickListener(){
			public void onClick(View v) {
				// A context that is not an Activity, such as an application context, leaves the
				// click doing nothing.
				if(context instanceof Activity){
					((Activity)context).finish();
				}
			}
		});
		
		addView(rootView);
	}
	
	/**
	 * 获取左按钮控件
	 * @return 左按钮控件
	 */
	public ImageButton getLeftView(){
		return mLeft;
	}
	
	/**
	 * 获取右侧按钮控件引用
	 * @return 右侧按钮控件引用。
	 */
	public TextView getRightView(){
		return mRight;
	}
	
	/**
	 * 获取title文本控件引用
	 * @return title控件引用。
	 */
	public TextView getTitleView(){
		return mText;
	}
	
	/**
	 * 设置标题文本
	 * 
	 * @param resId 显示文本对应的StringId
	 */
	public void setText(int resId){
		mText.setText(resId);
	}
	
	/**
	 * 设置标题文本为静态文本
	 * 
	 * @param text 静态文本
	 */
	public void setText(String text){
		mText.setText(text);
	}
	
	/**
	 * 更新皮肤。
	 */
	public void updateSkins(){
		rootView.setBackgroundDrawable(getResources().getDrawable(R.drawable.title_ex_background));
		mLeft.setImageDrawable(getResources().getDrawable(R.drawable.title_arrow_left));
		mLeft.setBackgroundDrawable(getResources().getDrawable(R.drawable.public_list_button1_bg));
		
		mRight.setBackgroundDrawable(getResources().getDrawable(R.drawable.public_list_button1_bg));
		mRight.setTextColor(getResources().getColorStateList(R.color.word_default_color));
		// getDimension already returns display-scaled pixels, so the size is given in raw pixels
		// to avoid scaling it a second time.
		mRight.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.title_ex_text_size));
		
		mText.setTextColor(getResources().getColorStateList(R.color.word_default_color));
		mText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.title_ex_left_textsize));
	}
}
