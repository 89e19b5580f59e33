package com.example.android.apis;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.view.SurfaceHolder;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The game's GL view; it is its own renderer and hands each GL event to the device and the
 * Callback. The device (a inBackW x inBackH back buffer) exists from construction.
 */
public class JOpenGLSurfaceViewEX extends GLSurfaceView implements GLSurfaceView.Renderer {

	public interface Callback
	{
		boolean GLViewRun();
		boolean GLViewFinish();
		boolean GLViewCreate();
		boolean GLViewSurfaceChanged(int inWidth,int inHeight);
	}

	private final Callback _mCallback;
	private final JOpenGLDevice _mDevice;

	public JOpenGLSurfaceViewEX(Activity inActivity,Callback inCallback,int inBackW,int inBackH)
	{
		super(inActivity);
		_mCallback = inCallback;
		_mDevice = new JOpenGLDevice(inBackW,inBackH);
		setRenderer(this);
	}
	public JOpenGLDevice GetDevice() { return _mDevice; }

	@Override
	public void onSurfaceCreated(GL10 inGL,EGLConfig inConfig)
	{
		_mDevice.OnCreate(inGL);
		_mCallback.GLViewCreate();
	}
	@Override
	public void onSurfaceChanged(GL10 inGL,int inWidth,int inHeight)
	{
		_mDevice.OnSize(inGL,inWidth,inHeight);
		_mCallback.GLViewSurfaceChanged(inWidth,inHeight);
	}
	@Override
	public void onDrawFrame(GL10 inGL)
	{
		_mDevice.OnFrame(inGL);
		_mCallback.GLViewRun();
	}
	@Override
	public void surfaceDestroyed(SurfaceHolder inHolder)
	{
		super.surfaceDestroyed(inHolder);
		_mCallback.GLViewFinish();
	}
}
