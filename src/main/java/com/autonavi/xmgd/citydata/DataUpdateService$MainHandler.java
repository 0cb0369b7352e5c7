package com.autonavi.xmgd.citydata;

import android.os.Handler;
import android.os.Message;

import com.autonavi.xmgd.logic.NaviLogic;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Worker threads post to this handler through mMainHandler, so listeners run on its looper thread.
 * arg1 carries the task or city id; arg2 carries a result, percent or error code.
 */
class DataUpdateService$MainHandler extends Handler {
	final DataUpdateService mService;

	DataUpdateService$MainHandler(DataUpdateService service) {
		mService = service;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 7: { // data list received
		    	    
		    	// Set before the listeners are called, so any of them querying the service sees
		    	// the list as fetched.
		    	mService.mIsGettedCityList = true;
			if (mService.mOnGetDataListListener != null
					&& mService.mOnGetDataListListener.size() > 0) {
				List<DataUpdateService$IGetDataListListener> listeners = mService.mOnGetDataListListener;
				for (DataUpdateService$IGetDataListListener listener : listeners) {
					// getDataList is called again for every listener.
					listener.onGetDataList(mService.getDataList());
				}
			}
			break;
		}

		case 1: { // download prepared
			int id = msg.arg1;
			int result = msg.arg2;

			mService.notifyDownloadPrepared(id, result);

			break;
		}
		
		case 12 : { // data list request finished
		        if((mService.mCityList == null) || (mService.mCityList.list == null)){
		            // sendEmptyMessage leaves arg1 at 0, so listeners get onError(0) here.
		            mService.mMainHandler.sendEmptyMessage(10);
		        } else {
		            mService.refreshAllCityStatus();
		            DataUpdateService$UpdateType type = mService.getUpdateType(mService.mCityList.isForceNoMatch,mService.mCityList.isForceBase,mService.mCityList.baseUpdateType);
		            if(type != DataUpdateService$UpdateType.NO_UPDATE) {
		            	// The dialog is shown first; listeners get the list later, when the queued
		            	// message 7 is handled.
		            	mService.showUpdateDialog(type);
		            }
			     
		            mService.mMainHandler.sendEmptyMessage(7);
		        }
		        break;
		}
		
		case 2: { // download progress
			int id = msg.arg1;
			int percent = msg.arg2;

			mService.notifyDownloadProgressUpdate(id, percent);

			break;
		}
		case 3: { // unzip finished
			int id = msg.arg1;

			mService.notifyDownloadCompletion(id);

			break;
		}
		case 5: { // completion without further handling
			int id = msg.arg1;

			if (mService.mFileDownloadListener != null
					&& mService.mFileDownloadListener.size() > 0) {
				List<DataUpdateService$IFileDownloadListener> listeners = mService.mFileDownloadListener;

				for (DataUpdateService$IFileDownloadListener listener : listeners) {
					listener.onCompletion(id);
				}
			}
			break;
		}
		case 13: { // file downloaded, verify and unzip
			int id = msg.arg1;
			int resultCode = msg.arg2;

			// Check results 1 and 2 are reported as errors through case 4 and stop here. Any other
			// value goes on to unzip.
			switch (mService.checkFileMD5(id)) {
			case 1: // MD5校验异常
				mService.mMainHandler.obtainMessage(4, id,
						DataUpdateService$IFileDownloadListener.ERROR_MD5_EXCEPTION)
						.sendToTarget();
				return;
			case 2: // MD5不一致
				mService.mMainHandler.obtainMessage(4, id,
						DataUpdateService$IFileDownloadListener.ERROR_MD5_DIFFERENT)
						.sendToTarget();
				return;
			}

			// For the base package, once base resources and the engine exist, unzipping is not
			// started here. The user is asked through showUnZipDialog instead.
			if (id == 6
					&& GlobalCity.isBaseResourceComplete(mService.mNaviDataPath,
							mService.mAssetsPath)
					&& NaviLogic.shareInstance() != null) {
				DownloadItem item = mService
						.getDownloadTaskItem(id);
				File f = new File(item.saveFilePath);

				if (f.exists() == true) {// 重命名下载的文件
					// resultCode 0 marks a full package (.base_all); any other value marks an
					// add-on (.base_add).
					if (resultCode == 0)
						f.renameTo(new File(item.saveFilePath + ".base_all"));
					else
						f.renameTo(new File(item.saveFilePath + ".base_add"));
				}
				// All downloads are stopped and task 6 is dropped before the dialog appears.
				mService.stopAllDownloadTask();
				mService.mDownloadManager.removeTask(id);
				mService.updateBaseDataStatus(false);
				// 清除通知栏信息
				mService.removeCompleteNotification(false);

				// 弹出解压对话框
				mService.showUnZipDialog(id, resultCode);

				return;
			}

			mService.unzipData(id, resultCode);
			break;

		}

		case 8: { // download started
			int id = msg.arg1;

			mService.notifyDownloadStarted(id);
			break;
		}
		case 9: { // download stopped
			int id = msg.arg1;

			mService.notifyDownloadStopped(id);

			break;
		}
		case 10: { // data list error
			int error = msg.arg1;

			if (mService.mOnGetDataListListener != null
					&& mService.mOnGetDataListListener.size() > 0) {
				List<DataUpdateService$IGetDataListListener> listeners = mService.mOnGetDataListListener;

				for (DataUpdateService$IGetDataListListener listener : listeners) {
					listener.onError(error);
				}
			}
			break;
		}
		case 4: { // download error
			int taskId = msg.arg1;
			int error = msg.arg2;
			mService.notifyDownloadError(taskId, error);
			break;
		}
		case 14: { // write unzipped city data to engine
			
			int cityId = msg.arg1;
			// obj carries the subPath string built by UnZipRunner.
			String zipName = (String) msg.obj;
			mService.mDataUpdateer.updateCityToEngine(cityId, mService.mMapDataBaseDirPath, zipName);
			break;
		}
		case 11: { // remove failed
			mService.notifyDataRemoveFaild();
			break;
		}

		case 6: { // remove succeeded
			// Unchecked cast: the sender must put an ArrayList<CityItem> in obj.
			@SuppressWarnings("unchecked")
			ArrayList<CityItem> list = (ArrayList<CityItem>) msg.obj;
			mService.notifyDataRemoved(list);
			break;
		}
		default:
			break;
		}
	}
}
