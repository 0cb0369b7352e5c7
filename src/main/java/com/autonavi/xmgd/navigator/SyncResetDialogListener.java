/*
 * Middle-button handler that removes dialog 0 and restarts the syncer chosen by currentSyncIndex,
 * which SyncItemClickListener sets; the route syncer is refreshed rather than started. Afterwards
 * syncAll is cleared and the selection is reset through onIndexSelected(-1).
 */
package com.autonavi.xmgd.navigator;

import com.autonavi.xmgd.utility.ADialogListener;

class SyncResetDialogListener extends ADialogListener
{
    private SyncManage manage;

    SyncResetDialogListener(SyncManage manage)
    {
        this.manage = manage;
    }
    
    /* （非 Javadoc）
	 * <p>Title: onMidBtnClicked</p>
	 * @see com.autonavi.xmgd.utility.ADialogListener#onMidBtnClicked()
	 */
    @Override
    public void onMidBtnClicked()
    {
	     super.onMidBtnClicked();
        manage.removeDialog(0);
        // Index 4 and any other value outside 0 to 3 fall to default, so no syncer starts.
        switch (manage.currentSyncIndex)
        {
        case 0:
            manage.favoriteSyncer.startSync();
            break;
        case 1:
            manage.historySyncer.startSync();
            break;
        case 2:
        	manage.routeSyncer.refresh();
        	break;
        case 3:
            manage.photoSyncer.startSync();
            break;
        default:
            break;
        }
        if(manage.syncAll){
            manage. syncAll = false;
        }

        manage.onIndexSelected(-1);
    }

}
