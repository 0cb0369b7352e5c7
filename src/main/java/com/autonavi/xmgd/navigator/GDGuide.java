/*
 * Shows a four-page welcome pager built from inflated layouts, and the last page carries a finish
 * button. An exit broadcast receiver is registered before the pager is built, so the exit action
 * can close this page at any point. If building the pages runs out of memory, the guide is skipped
 * and the next activity starts at once. startNextActivity picks either the directory-selection
 * page or the logo page and finishes this one.
 */
package com.autonavi.xmgd.navigator;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;

import com.autonavi.xmgd.controls.GDNotificationActivity;
import com.autonavi.xmgd.controls.ViewPagerAdapter;
import com.autonavi.xmgd.utility.Tool;

import java.util.ArrayList;

/**
 * 导航引导页
 */
public class GDGuide extends GDNotificationActivity
{
    private ViewPager pager;
    private ViewPagerAdapter pagerAdapter;
    private ExitBroadCastReceiver exitReceiver;


    /**
     * Finishes the guide only for the "com.plugin.action.exit_app" action; any other action is
     * ignored.
     */
    class ExitBroadCastReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.plugin.action.exit_app".equals(action))
                GDGuide.this.finish();
        }
    }


    /**
     * 进入下个Activity
     */
    final void startNextActivity()
    {
        // Tool.shouldSelectDir chooses between SelectPath_Available and Logo. finish keeps the
        // guide out of the back stack.
        Intent intent = Tool.shouldSelectDir(GDGuide.this) ?
                new Intent(GDGuide.this, SelectPath_Available.class) :
                new Intent(GDGuide.this, Logo.class);

        startActivity(intent);
        finish();
    }

    /**
     * 欢迎界面的第一页图
     * @param mList 用于保存当前给ViewPager准备的数据源
     */
    private void addFirstPage(ArrayList<View> mList)
    {
        View view = View.inflate(this, R.layout.guide_first_page, null);
        mList.add(view);
    }
    /**
     * 欢迎界面的第二页图
     * @param mList 用于保存当前给ViewPager准备的数据源
     */
    private void addSecondPage(ArrayList<View> mList)
    {
        View view = View.inflate(this, R.layout.guide_second_page, null);
        mList.add(view);
    }
    /**
     * 欢迎界面的第三页图
     * @param mList 用于保存当前给ViewPager准备的数据源
     */
    private void addThirdPage(ArrayList<View> mList)
    {
        View view = View.inflate(this, R.layout.guide_third_page, null);
        mList.add(view);
    }
    /**
     * 欢迎界面的最后一页图
     * @param mList 用于保存当前给ViewPager准备的数据源
     */
    private void addLastPage(ArrayList<View> mList)
    {
        // Only the last page gets a button, and its click is handled by GuideFinishClickListener.
        View view = View.inflate(this, R.layout.guide_last_page, null);

        ImageButton button =  (ImageButton)view.findViewById(R.id.ib_click_finish);
        button.setOnClickListener(new GuideFinishClickListener(this));

        mList.add(view);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        exitReceiver = new ExitBroadCastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.plugin.action.exit_app");
        // Registered with a permission argument, so only senders holding that permission can
        // deliver this action. Registration comes before the try block, so it also holds on the
        // out-of-memory path.
        registerReceiver(exitReceiver, intentFilter, "com.autonavi.xmgd.navigator.tob.permission.PLUGIN", null);

        try
        {
            setContentView(R.layout.guide_view);

            //初始化ViewPager等信息
            pager = (ViewPager)findViewById(R.id.vp_guide_pager);
            ArrayList<View> dataSource = new ArrayList<View>();
            addFirstPage(dataSource);
            addSecondPage(dataSource);
            addThirdPage(dataSource);
            addLastPage(dataSource);

            pagerAdapter = new ViewPagerAdapter(dataSource);
            pager.setAdapter(pagerAdapter);
            // A limit equal to the page count, here 4, keeps every page inflated instead of
            // recreating them while swiping.
            pager.setOffscreenPageLimit(dataSource.size());
            pager.setCurrentItem(0);
        }
        catch (OutOfMemoryError e)
        {
            //当出现内存不足的情况时的补救措施！
            startNextActivity();
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // The receiver is always created in onCreate. The null check only covers onDestroy running
        // without it.
        if(exitReceiver != null){
            unregisterReceiver(exitReceiver);
        }
    }

}
