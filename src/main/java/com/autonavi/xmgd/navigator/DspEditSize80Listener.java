/*
 * On click, sets the shared DspEdit editor to category 1 with speed 80, then calls
 * updateItemStates so its items show the new choice.
 */
package com.autonavi.xmgd.navigator;

import android.view.View;

class DspEditSize80Listener implements View.OnClickListener {

    private DspEdit editor;

    DspEditSize80Listener(DspEdit editor) {
        this.editor = editor;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View view) {
        this.editor.category = 1;
        this.editor.speed = 80;
        this.editor.updateItemStates();
    }

}
