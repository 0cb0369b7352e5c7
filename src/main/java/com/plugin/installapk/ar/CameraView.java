/*
 * Ties the camera's lifetime to the surface. Creating the surface opens the camera and attaches it
 * to the holder. A size change restarts the preview, and destroying the surface stops and releases
 * the camera. setHandler must be called before the surface is created, or an open failure goes
 * unreported.
 */
package com.plugin.installapk.ar;

import android.content.Context;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * 实景导航的摄像头预览：表面建立时打开后置摄像头，销毁时释放；打开失败时向AR发送
 * MSG_CAMERA_OPEN_FAIL，附带异常说明("exception")
 */
public class CameraView extends SurfaceView implements SurfaceHolder.Callback {

	private Camera mCamera;

	private Handler mHandler;

	public CameraView(Context context) {
		this(context, null);
	}

	public CameraView(Context context, AttributeSet attrs) {
		super(context, attrs);
		getHolder().addCallback(this);
		// Older Android versions need push buffers for a camera preview surface.
		getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
	}

	public void setHandler(Handler handler) {
		mHandler = handler;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			// Camera.open opens the first back-facing camera and returns null when there is none;
			// setPreviewDisplay then throws, and the catch reports the failure.
			mCamera = Camera.open();
			mCamera.setPreviewDisplay(holder);
		} catch (Exception e) {
			// Releases a camera that opened but could not be attached, so the device is not left
			// held.
			if (mCamera != null) {
				mCamera.release();
				mCamera = null;
			}
			if (mHandler != null) {
				Message msg = mHandler.obtainMessage(AR.MSG_CAMERA_OPEN_FAIL);
				Bundle data = new Bundle();
				data.putString("exception", e.toString());
				msg.setData(data);
				mHandler.sendMessage(msg);
			}
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		// The preview first starts here, not in surfaceCreated; stopping first lets the new
		// surface size take effect.
		if (mCamera != null) {
			mCamera.stopPreview();
			mCamera.startPreview();
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		if (mCamera != null) {
			// The preview is stopped before release, and the field is cleared so a later callback
			// sees no camera.
			mCamera.stopPreview();
			mCamera.release();
			mCamera = null;
		}
	}
}
