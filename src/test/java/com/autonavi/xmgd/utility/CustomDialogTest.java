/*
 * Checks which listener methods CustomDialog calls, with what values, for a plain list, a checkbox
 * list and text dialogs with two buttons or one. Each callback appends a short string to a shared
 * list, so one assert checks both the order and the arguments. List dialogs are shown and the
 * looper idled so the ListView has built its rows before any row is clicked.
 */
package com.autonavi.xmgd.utility;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CustomDialogTest {
    private Activity activity;
    /**
     * Call record in order; a List argument is appended in its toString form, and null when none
     * is passed.
     */
    private final List<String> calls = new ArrayList<String>();
    private final ADialogListener listener = new ADialogListener() {
        @Override
        public void onSureClicked(List<String> list) {
            calls.add("sure" + list);
        }

        @Override
        public void onCancelClicked() {
            calls.add("cancel");
        }

        @Override
        public void onMidBtnClicked() {
            calls.add("mid");
        }

        @Override
        public void onListViewItemSelected(int index, List<String> list) {
            calls.add("item" + index + list);
        }
    };

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private CustomDialog listDialog(int listType) {
        // A list dialog with three rows.
        CustomDialog dialog = new CustomDialog(activity, CustomDialog.DIALOG_TYPE_LISTVIEW, listener);
        dialog.setListViewContent(new String[] { "甲", "乙", "丙" });
        dialog.setListViewType(listType);
        dialog.show();
        // Lets the list lay out its rows; getChildAt in pick would find nothing before this.
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    private void pick(CustomDialog dialog, int row) {
        ListView list = (ListView) dialog.findViewById(R.id.listview_object);
        // Clicks by row view, position and id, the same value for all three.
        list.performItemClick(list.getChildAt(row), row, row);
        // the list redraws its rows, where the adapter stores a checkbox toggle
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 480, list.getMeasuredHeight());
    }

    @Test
    public void plainListReportsThePickedRow() {
        CustomDialog dialog = listDialog(CustomDialog.LISTVIEW_ONLY);
        pick(dialog, 1);
        // A plain list passes the index and no list at all, hence null.
        assertEquals(List.of("item1null"), calls);
    }

    @Test
    public void checkboxListReportsSelectionsOnPickAndSure() {
        CustomDialog dialog = listDialog(CustomDialog.LISTVIEW_CHECKBOX);
        pick(dialog, 2);
        pick(dialog, 0);
        dialog.findViewById(R.id.btn_sure).performClick();
        // Selections come back in row order, not pick order: rows 2 then 0 give [0, 2], and the
        // sure button passes the same selection.
        assertEquals(List.of("item2[2]", "item0[0, 2]", "sure[0, 2]"), calls);
    }

    @Test
    public void cancelAndMiddleButtonsCallTheirMethods() {
        CustomDialog text = new CustomDialog(activity, CustomDialog.DIALOG_TYPE_TEXT, listener);
        text.setTextContent("内容");
        text.show();
        text.findViewById(R.id.btn_cancel).performClick();

        CustomDialog single = new CustomDialog(activity, CustomDialog.DIALOG_TYPE_TEXT, listener);
        // One-button mode shows the middle button, whose click calls onMidBtnClicked.
        single.setSignBtnDouble(false);
        single.show();
        single.findViewById(R.id.btn_mid).performClick();
        assertEquals(List.of("cancel", "mid"), calls);
    }
}
