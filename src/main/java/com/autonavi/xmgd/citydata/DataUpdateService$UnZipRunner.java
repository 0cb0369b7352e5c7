package com.autonavi.xmgd.citydata;

import com.autonavi.xm.navigation.engine.StaticNaviBL;
import com.autonavi.xm.navigation.engine.dto.GDataDirInfo;
import com.autonavi.xm.navigation.engine.enumconst.GStatus;

import java.io.File;
import java.io.IOException;
import java.util.zip.ZipException;

/**
 * Unpacks a downloaded package and reports through mMainHandler: message 3 for the finished base
 * package, 14 with subPath for a city, or 4 with an error code.
 */
class DataUpdateService$UnZipRunner implements Runnable {
	final DataUpdateService mService;
	private final int id;
	private final int isAll;

	DataUpdateService$UnZipRunner(DataUpdateService service, int id, int isAll) {
		mService = service;
		this.id = id;
		this.isAll = isAll;
	}

	@Override
	public void run() {
		try{
			try {
				// id 6 is the base resource package
				if (id == 6) {
					// Old base resource data is deleted before unpacking. isAll 0 passes false;
					// any other value passes true.
					if (isAll == 0) {
						DataRemover.deleteResData(mService.mNaviDataPath, false);
					} else {
						DataRemover.deleteResData(mService.mNaviDataPath, true);
					}
				}

				final DownloadItem dItem = mService
						.getDownloadTaskItem(id);
				final String szUnZipFile = dItem.saveFilePath;
				final File uFile = new File(szUnZipFile);

				// The finally block resets mZipId to 0 on every path, errors included.
				mService.mZipId = id;
				if (id == 6) {
					DataUpdateZipUtils
							.upZipFile(id, uFile, mService.mDataBaseDirPath, null);
					mService.mMainHandler.obtainMessage(3, id, 0)
							.sendToTarget();
				} else {
					GDataDirInfo[] gDir = new GDataDirInfo[1];
					GStatus tGStatus = StaticNaviBL.getInstance()
							.getAdareaDirList(mService.mMapDataBaseDirPath, id, 1, gDir);
					String subPath;
					// Uses the engine's directory when the lookup succeeds. Otherwise the path
					// comes from the file name, e.g. ".../110000.zip" gives "chn/110000/".
					if (tGStatus == GStatus.GD_ERR_OK) {
						subPath = gDir[0].szDir;
					} else {
						String[] sArr = dItem.saveFilePath
								.split("\\/");
						String subFilePath = sArr[sArr.length - 1];
						String[] s = subFilePath.split("\\.");
						subPath = "chn" + File.separator
								+ s[0] + File.separator;
					}
					DataUpdateZipUtils.upZipFile(id, uFile,
							mService.mDataBaseDirPath, subPath);
					mService.mMainHandler.obtainMessage(14, id, 0,
							subPath).sendToTarget();
				}

			} catch (ZipException e) {
				e.printStackTrace();
				mService.mMainHandler.obtainMessage(4, id,
						DataUpdateService$IFileDownloadListener.ERROR_CODE_ZIP_EXCEPTION)
						.sendToTarget();
			} catch (IOException e) {
				e.printStackTrace();
				long AvavailableSize = GlobalCity
						.availableDiskSpace(mService.mDownloadDir.getPath());
				// Less than 1 MiB (1,048,576 bytes) free is reported as no space. A result of -1
				// falls through to the zip IO error.
				if (AvavailableSize != -1
						&& AvavailableSize < 1 * 1024 * 1024) {
					mService.mMainHandler.obtainMessage(4, id,
							DataUpdateService$IFileDownloadListener.ERROR_CODE_NOSPACE_EXCEPTION)
							.sendToTarget();
				} else
					mService.mMainHandler.obtainMessage(
							4,
							id,
							DataUpdateService$IFileDownloadListener.ERROR_CODE_ZIP_IOEXCEPTION)
							.sendToTarget();

			} catch (Exception e) {
				e.printStackTrace();
				mService.mMainHandler.obtainMessage(4, id,
						DataUpdateService$IFileDownloadListener.ERROR_CODE_EXCEPTION)
						.sendToTarget();
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
				mService.mMainHandler.obtainMessage(4, id,
						DataUpdateService$IFileDownloadListener.ERROR_CODE_EXCEPTION)
						.sendToTarget();
			}
		}finally{
			mService.mZipId = 0;
		}
	}
}
