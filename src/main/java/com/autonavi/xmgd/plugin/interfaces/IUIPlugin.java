/*
 * Extends IPlugin with runUI as an entry point and one hook per Activity event, each taking the
 * Activity and a tag string so that one plugin can serve several pages. The hooks for dialogs, key
 * presses, menus and context items return a Dialog or boolean with the same shape as the matching
 * Activity callback, while the others return nothing.
 */
package com.autonavi.xmgd.plugin.interfaces;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;

/** UI插件：由宿主的Plugin1页面转发Activity消息。 */
public interface IUIPlugin extends IPlugin {
    /**
     * The Activity class is passed as a raw Class.
     */
    public abstract void runUI(Activity activity, Class activityClass, Bundle bundle);

    /**
     * Receives both the new and the old Resources with their paths, so the plugin can compare or
     * swap skins.
     */
    public abstract void updateSkinResources(Resources res, String respath, Resources oldres, String oldRespath);

    public abstract void activityOnCreate(Activity activity, String tag, Bundle savedInstanceState, Bundle intent);

    public abstract void activityOnDestroy(Activity activty, String tag);

    public abstract void activityOnStart(Activity activity, String intent);

    public abstract void activityOnStop(Activity activity, String tag);

    public abstract void activityOnPause(Activity activity, String tag);

    public abstract void activityOnResume(Activity activty, String tag);

    public abstract void activityOnRestart(Activity activty, String tag);

    public abstract void activityOnActivityResult(Activity activity, String tag, int requestCode, int resultCode, Intent data);

    /**
     * Creates the Dialog for the given code with extra data in a Bundle.
     */
    public abstract Dialog activityOnCreateDialog(Activity activity, String tag, int requestCode, Bundle data);

    public abstract void activityOnPrepareDialog(Activity activity, String tag, int flag, Dialog dialog, Bundle intent);

    public abstract void activityOnBackPressed(Activity activity, String tag);

    /**
     * Returns whether the plugin consumed the key event.
     */
    public abstract boolean activityOnKeyDown(Activity activity, String tag, int keyCode, KeyEvent event);

    public abstract void activityOnAttachedToWindow(Activity activity, String tag);

    public abstract void activityOnDetachedFromWindow(Activity activity, String tag);

    public abstract boolean activityOnContextItemSelected(Activity activity, String tag, MenuItem item);

    public abstract boolean activityOnCreateOptionsMenu(Activity activity, String tag, Menu menu);
}
