/*
 * Builds the voice-command screen as a vertical layout from an inflated resource: a rotating list
 * of example command strings, a progress indicator, a content frame and a bottom action bar.
 * setCurrentStatus routes each of the five status codes to its switchTo method. Each switchTo
 * method stores the status, sets the bar background and label, then calls refreshProgressBar.
 * refreshProgressBar shows an indeterminate spinner while speaking, recognizing or dealing, and
 * hides it in standby or select. The bar's height is fixed once in init from the screen height.
 * Callers can place their own view inside the content frame with addMyView.
 */
package com.plugin.installapk.speechcommand;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 语音识别界面.
 * 
 */
public class VoiceModeView extends LinearLayout {
	/**
	 * Bottom bar whose height is set in init and whose background and clickability are changed by
	 * the switchTo methods.
	 */
	private ViewGroup mActionBarGroup;
	// 显示，搜，语音说话按钮
	protected TextView mActionText;
	/**
	 * 下个语音识别窗体启动超时时间
	 */
	public static final int RECOGNITION_TIMEOUT_MILLIS = 20000;

	/**
	 * 待机状态
	 */
	public static final int STATUS_STANDBY = 0;
	/**
	 * 语音播放状态
	 */
	public static final int STATUS_SPEAKING = 1;

	/**
	 * 语音识别状态
	 */
	public static final int STATUS_RECOGNIZING = 2;

	/**
	 * 语音处理状态
	 */
	public static final int STATUS_DEALING = 3;

	/**
	 * 选择状态
	 */
	public static final int STATUS_SELECT = 4;
	

	/**
	 * Holds one of the STATUS_ constants. refreshProgressBar reads it, so each switchTo method
	 * assigns it before calling refreshProgressBar.
	 */
	private int mCurrentStatus = STATUS_STANDBY;

	private Resources mResources;
	private LayoutInflater mLayoutInflater;
	/**
	 * 语音识别等待状态的幌动条
	 */
	private ProgressBar mProgressIndicator;

	public YHViewFlipper mFlipTextView;

	/**
	 * Passes null attributes so that both constructors run through init.
	 */
	public VoiceModeView(Context context) {
		this(context, null);
	}

	public VoiceModeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		mResources = getResources();
		mLayoutInflater = LayoutInflater.from(context);
		setOrientation(VERTICAL);
		// Inflating with this view as root attaches the layout's children directly to this
		// LinearLayout, so the findViewById calls below only work after this step.
		mLayoutInflater.inflate(com.plugin.installapk.R.layout.layout_voice,
				this);

		mProgressIndicator = (ProgressBar) findViewById(com.plugin.installapk.R.id.progress_indicator);
		mFlipTextView = (YHViewFlipper) findViewById(com.plugin.installapk.R.id.flip_text_view);
		// Loads the example commands before startFlipping is called at the end of init.
		setTextList(mResources.getStringArray(com.plugin.installapk.R.array.example_cmds));

		mActionBarGroup = (ViewGroup) findViewById(com.plugin.installapk.R.id.action_bar);
		mActionText = (TextView) findViewById(com.plugin.installapk.R.id.action_text);
		// 设置底部条高
		android.widget.LinearLayout.LayoutParams mPerformanceViewParams = (android.widget.LinearLayout.LayoutParams) mActionBarGroup
				.getLayoutParams();
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		int width = display.getWidth(); // 屏幕宽
		int height = display.getHeight(); // 屏幕高

		int[] scressSize = getScreenSize(context);
		// A height no greater than the width means landscape or square, which gets a quarter of
		// the screen height plus 10 px; portrait gets a fifth. For example, 1280x720 gives
		// 720/4+10 = 190 px, and 720x1280 gives 1280/5 = 256 px.
		if (height <= width) {
			mPerformanceViewParams.height = scressSize[1] / 4 + 10;
		} else
			mPerformanceViewParams.height = scressSize[1] / 5;
		mActionBarGroup.setLayoutParams(mPerformanceViewParams);
		startFlipping();
		// Sets the initial label and background, makes the bar clickable and hides the spinner.
		setCurrentStatus(STATUS_STANDBY);
	}

	/**
	 * A status outside the five constants matches no case, so the indicator keeps its previous
	 * state.
	 */
	private void refreshProgressBar() {
		switch (mCurrentStatus) {
			case STATUS_STANDBY:
			case STATUS_SELECT:
				mProgressIndicator.setVisibility(View.GONE);
				mProgressIndicator.setIndeterminate(false);
				break;
			case STATUS_DEALING:
			case STATUS_SPEAKING:
			case STATUS_RECOGNIZING:
				mProgressIndicator.setVisibility(View.VISIBLE);
				mProgressIndicator.setIndeterminate(true);
				break;
		}
	}

	public View getActionBar() {
		return mActionBarGroup;
	}

	/**
	 * Each call adds another child that fills the content frame, so views added later stack over
	 * earlier ones.
	 */
	public void addMyView(View v) {
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		((FrameLayout) findViewById(com.plugin.installapk.R.id.content)).addView(v,
				params);
	}
	public int getCurrentStatus() {
		return mCurrentStatus;
	}

	/**
	 * 获取手机屏幕大小
	 * 
	 * @param ctx
	 * @return
	 */
	public int[] getScreenSize(Context ctx) {
		// Returns the default display's size in pixels, with the width at index 0 and the height
		// at index 1.
		WindowManager wm = (WindowManager) ctx
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		int width = display.getWidth(); // deprecated
		int height = display.getHeight(); // deprecated
		int iRet[] = new int[2];
		iRet[0] = width;
		iRet[1] = height;
		return iRet;
	}

	/**
	 * The value is stored even when it matches no constant; in that case nothing visible changes.
	 */
	public void setCurrentStatus(int status) {
		this.mCurrentStatus = status;
		if (this.mCurrentStatus == STATUS_RECOGNIZING)// 识别中
			switchToRecognizing();
		if (this.mCurrentStatus == STATUS_STANDBY)// 识别结束
			switchToStandby();
		if (this.mCurrentStatus == STATUS_SELECT)// 选择带目的地
			switchToSelect();
		if (this.mCurrentStatus == STATUS_DEALING)// 处理中
			switchToDealing();
		if (this.mCurrentStatus == STATUS_SPEAKING)// 语音播放中
			switchToSpeaking();
	}

	public void setText(String text, int index) {
		mFlipTextView.setText(text, index);
	}

	public void setTextList(String[] textList) {
		mFlipTextView.setTextList(textList);
	}

	public void setTimeInfo(String timeInfo) {
	}

	public void startFlipping() {
		mFlipTextView.startFlipping();
	}

	public void stopFlipping() {
		mFlipTextView.stopFlipping();
	}

	/**
	 * 切换到语音处理状态
	 */
	public void switchToDealing() {
		mCurrentStatus = STATUS_DEALING;
		mActionBarGroup
				.setBackgroundResource(com.plugin.installapk.R.drawable.searchbarbg_focused);
		mActionText.setText(com.plugin.installapk.R.string.voice_dealing);
		refreshProgressBar();
	}

	/**
	 * 切换到语音识别状态
	 */
	public void switchToRecognizing() {
		mCurrentStatus = STATUS_RECOGNIZING;
		mActionBarGroup
				.setBackgroundResource(com.plugin.installapk.R.drawable.searchbarbg_focused);
		mActionText.setText(com.plugin.installapk.R.string.voice_listen);
		refreshProgressBar();
	}
	/**
	 * 切换到语音选择
	 */
	public void switchToSelect() {
		mCurrentStatus = STATUS_SELECT;
		mActionBarGroup
				.setBackgroundResource(com.plugin.installapk.R.drawable.searchbarbg_normal);
		mActionText.setText(com.plugin.installapk.R.string.select);
		refreshProgressBar();
	}

	/**
	 * 切换到播放状态
	 */
	public void switchToSpeaking() {
		// 播放状态时，点击无效
		mActionBarGroup.setClickable(false);
		// Only switchToStandby makes the bar clickable again. Select, dealing and recognizing keep
		// whatever clickability the bar already had.
		mCurrentStatus = STATUS_SPEAKING;
		mActionBarGroup
				.setBackgroundResource(com.plugin.installapk.R.drawable.searchbarbg_focused);
		mActionText.setText(com.plugin.installapk.R.string.tip_speaking);
		refreshProgressBar();
	}

	/**
	 * 切换到待机状态
	 */
	public void switchToStandby() {
		Log.i("voiceStatus", "switchToStandby");
		// Restores the clicks that switchToSpeaking turned off.
		mActionBarGroup.setClickable(true);
		mCurrentStatus = STATUS_STANDBY;
		mActionBarGroup
				.setBackgroundResource(com.plugin.installapk.R.drawable.searchbarbg_normal);
		mActionText.setText(com.plugin.installapk.R.string.voice_speak);

		refreshProgressBar();
	}

}
