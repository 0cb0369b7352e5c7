/*
 * Detects user inactivity on an activity's window by standing between the window and the callback
 * it had before, which attach reads but does not replace. Nearly every call is passed on
 * unchanged; touch events and focus changes also feed the idle logic. After attach starts the
 * Timer, IdleTimerListener calls notifyIdle when few touch events arrived, and notifyIdle marks
 * the state idle and pauses the map views. A touch-down or regained focus while idle clears the
 * flag, restarts the timer and posts IdleDismissRunnable to resume the map views a second later.
 * attach must run before any event arrives, because the forwarding methods dereference the
 * callback and activity it sets.
 */
package com.autonavi.xmgd.controls;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SearchEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;

import com.autonavi.xmgd.utility.Timer;

/**
 * 监测空闲的手工实现
 */
public final class IdleWindowCallback implements Window.Callback {

	/**
	 * 等待空闲效果的时长
	 */
	private final static long IDLE_DELAY = 8888L;

	/**
	 * 当前是否空闲
	 */
	private boolean idle;

	/**
	 * 触摸次数
	 */
	int touchCount;

	/**
	 * 空闲复位分析用，记录超时定时更新时的次数
	 */
	int eventCount;

	/**
	 * 计时器，在空闲超时的时候抛出空闲事件。
	 */
	private Timer idleTimer = new Timer(IDLE_DELAY, new IdleTimerListener(this));

	/**
	 * 空闲状态切换处理，在主线程延迟发布更新
	 */
	private Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * Gets pauseMapViews on idle and resumeMapViews after idle ends; IdleDismissRunnable reads it
	 * directly, and a null value skips both.
	 */
	MapActivityActions listener;

	/**
	 * 退出空闲状态并重置计时器
	 */
	private void resetIdleTimer() {
		// Acts only while idle, so touches during normal use neither restart the timer nor change
		// eventCount.
		if (idle) {
			idle = false;
			// Cancels any resume still pending from an earlier exit, so only one resume runs, one
			// second after the latest exit.
			handler.removeCallbacksAndMessages(null);
			handler.postDelayed(new IdleDismissRunnable(this), 1000);

			// Restarting gives a full IDLE_DELAY period. Bumping eventCount raises how many
			// counted touch events the next firing tolerates before it judges the user active.
			idleTimer.stop();
			idleTimer.start(IDLE_DELAY);
			++eventCount;
		}
	}

	/**
	 * 空闲通知处理的实现
	 */
	final void notifyIdle() {
		// The guard means repeated firings while already idle pause the map only once.
		if (!idle) {
			idle = true;
			if (listener != null) {
				listener.pauseMapViews();
			}
		}
	}

	/**
	 * 原本的回调处理，通过包含间接方式调用
	 */
	private Window.Callback wrappedCallback;

	/**
	 * 当前的Activity引用，部分事件分配给它处理。
	 */
	private Activity activity;

	/**
	 * Keeps the activity and the window's current callback, which every forwarding method uses. It
	 * then starts the timer with eventCount at 1 and returns this for chaining.
	 */
	public IdleWindowCallback attach(Activity activity) {
		this.activity = activity;
		this.wrappedCallback = this.activity.getWindow().getCallback();

		idleTimer.start(IDLE_DELAY);
		++eventCount;
		return this;
	}

	/**
	 * 停止计时，准备下次启动
	 */
	public void detach() {
		// Stops the timer and drops a pending resume. The idle flag and counters are left as they
		// are, so a later attach restarts with them.
		idleTimer.stop();
		handler.removeCallbacksAndMessages(null);
	}

	/**
	 * 设置事件处理监听器，监听器通过实现回调监听操作，并改变地图等对象状态
	 */
	public void setListener(MapActivityActions listener) {
		this.listener = listener;
	}

	@Override
	public boolean dispatchGenericMotionEvent(MotionEvent event) {
		// Generic motion events are forwarded to the wrapped callback.
		return wrappedCallback.dispatchGenericMotionEvent(event);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		return wrappedCallback.dispatchKeyEvent(event);
	}

	@Override
	public boolean dispatchKeyShortcutEvent(KeyEvent event) {
		return wrappedCallback.dispatchKeyShortcutEvent(event);
	}

	@Override
	public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) {
		return wrappedCallback.dispatchPopulateAccessibilityEvent(event);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Only the down action ends idling; move and up events are still counted below but do not
		// restart the timer.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			resetIdleTimer();
		}

		boolean value = false;
		// Every touch event increments touchCount before forwarding. An IllegalArgumentException
		// from the wrapped dispatch is swallowed, and the event is reported as not handled
		// (false).
		try {
			++touchCount;
			value = wrappedCallback.dispatchTouchEvent(event);
		} catch (IllegalArgumentException x) {
			// 忽略该异常
		}
		return value;
	}

	@Override
	public boolean dispatchTrackballEvent(MotionEvent event) {
		return wrappedCallback.dispatchTrackballEvent(event);
	}

	@Override
	public void onActionModeFinished(ActionMode mode) {
		wrappedCallback.onActionModeFinished(mode);
	}

	@Override
	public void onActionModeStarted(ActionMode mode) {
		wrappedCallback.onActionModeStarted(mode);
	}

	@Override
	public void onAttachedToWindow() {
		wrappedCallback.onAttachedToWindow();
	}

	@Override
	public void onContentChanged() {
		wrappedCallback.onContentChanged();
	}

	@Override
	public boolean onCreatePanelMenu(int featureId, Menu menu) {
		return wrappedCallback.onCreatePanelMenu(featureId, menu);
	}

	@Override
	public View onCreatePanelView(int featureId) {
		return wrappedCallback.onCreatePanelView(featureId);
	}

	@Override
	public void onDetachedFromWindow() {
		wrappedCallback.onDetachedFromWindow();
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		// Menu selections skip the wrapped callback and go straight to the activity: the options
		// panel to onOptionsItemSelected, the context menu to onContextItemSelected. Any other
		// feature id returns false.
		boolean handled = false;
		switch (featureId) {
		case Window.FEATURE_OPTIONS_PANEL:
			handled = activity.onOptionsItemSelected(item);
			break;

		case Window.FEATURE_CONTEXT_MENU:
			handled = activity.onContextItemSelected(item);
			break;
		}
		return handled;
	}

	@Override
	public boolean onMenuOpened(int featureId, Menu menu) {
		return wrappedCallback.onMenuOpened(featureId, menu);
	}

	@Override
	public void onPanelClosed(int featureId, Menu menu) {
		wrappedCallback.onPanelClosed(featureId, menu);
	}

	@Override
	public boolean onPreparePanel(int featureId, View view, Menu menu) {
		return wrappedCallback.onPreparePanel(featureId, view, menu);
	}

	@Override
	public boolean onSearchRequested() {
		return wrappedCallback.onSearchRequested();
	}

	@Override
	public void onWindowAttributesChanged(WindowManager.LayoutParams attrs) {
		wrappedCallback.onWindowAttributesChanged(attrs);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Regaining focus counts as activity, like a touch-down; losing focus changes no idle
		// state, and the wrapped callback sees both.
		if (hasFocus) {
			resetIdleTimer();
		}
		wrappedCallback.onWindowFocusChanged(hasFocus);
	}

	@Override
	public ActionMode onWindowStartingActionMode(ActionMode.Callback callback) {
		return wrappedCallback.onWindowStartingActionMode(callback);
	}

	@Override
	public ActionMode onWindowStartingActionMode(ActionMode.Callback callback, int type) {
		return wrappedCallback.onWindowStartingActionMode(callback, type);
	}

	@Override
	public boolean onSearchRequested(SearchEvent searchEvent) {
		return wrappedCallback.onSearchRequested(searchEvent);
	}

}
