/*
 * Stand-in for a UI plugin of the maker's plugin catalogue: the class inside the jar that
 * OwnerServiceEndpoint serves. runUI opens the host's plugin page for this package; when the page
 * is created the plugin puts its notice text into the content view the page hands it.
 */
package com.autonavi.xmgd.server.plugins;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.TextView;

import com.autonavi.xmgd.plugin.interfaces.IUIPlugin;

import java.util.Locale;

public class NoticeUiPlugin implements IUIPlugin {
    public static final String PACKAGE = "com.plugin.ui.notice";
    public static final String NOTICE = "今日限行尾号：3和8";
    private boolean loaded;

    @Override
    public String load(Context context, Resources resources, String intent, Bundle param) {
        loaded = true;
        return null;
    }

    @Override
    public String unload() {
        loaded = false;
        return null;
    }

    @Override
    public boolean isLoad() {
        return loaded;
    }

    @Override
    public void updateResources(Context context, Resources res) {
    }

    @Override
    public void onConfigChanged(Bundle bundle) {
    }

    @Override
    public boolean isBackgroundRunning() {
        return false;
    }

    @Override
    public String getTitle(Locale locale) {
        return Locale.SIMPLIFIED_CHINESE.equals(locale) ? "公告" : "Notice";
    }

    @Override
    public void runUI(Activity activity, Class activityClass, Bundle bundle) {
        Intent intent = new Intent(activity, activityClass);
        intent.putExtra("plugin-package-name", PACKAGE);
        intent.putExtra("plugin-activity-proxy", "notice");
        intent.putExtra("ui_params_bundle", bundle);
        activity.startActivity(intent);
    }

    @Override
    public void updateSkinResources(Resources res, String respath, Resources oldres, String oldRespath) {
    }

    @Override
    public void activityOnCreate(Activity activity, String tag, Bundle ids, Bundle savedInstanceState) {
        TextView text = new TextView(activity);
        text.setText(NOTICE);
        ((ViewGroup) activity.findViewById(ids.getInt("contentview"))).addView(text);
    }

    @Override
    public void activityOnDestroy(Activity activty, String tag) {
    }

    @Override
    public void activityOnStart(Activity activity, String intent) {
    }

    @Override
    public void activityOnStop(Activity activity, String tag) {
    }

    @Override
    public void activityOnPause(Activity activity, String tag) {
    }

    @Override
    public void activityOnResume(Activity activty, String tag) {
    }

    @Override
    public void activityOnRestart(Activity activty, String tag) {
    }

    @Override
    public void activityOnActivityResult(Activity activity, String tag, int requestCode, int resultCode, Intent data) {
    }

    @Override
    public Dialog activityOnCreateDialog(Activity activity, String tag, int requestCode, Bundle data) {
        return null;
    }

    @Override
    public void activityOnPrepareDialog(Activity activity, String tag, int flag, Dialog dialog, Bundle intent) {
    }

    @Override
    public void activityOnBackPressed(Activity activity, String tag) {
    }

    @Override
    public boolean activityOnKeyDown(Activity activity, String tag, int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public void activityOnAttachedToWindow(Activity activity, String tag) {
    }

    @Override
    public void activityOnDetachedFromWindow(Activity activity, String tag) {
    }

    @Override
    public boolean activityOnContextItemSelected(Activity activity, String tag, MenuItem item) {
        return false;
    }

    @Override
    public boolean activityOnCreateOptionsMenu(Activity activity, String tag, Menu menu) {
        return false;
    }
}
