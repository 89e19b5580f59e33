package com.example.android.apis;

/**
 * A flashing banner: the back image stays, the text blinks (shown in the first half of each
 * blink period) until the time is up.
 */
public class JOpenGLImageLight {

	private int _mTime = 0;
	private int _mBlink = 1;
	private int _mNow = 0;

	public void Start(int inTime,int inBlink)
	{
		_mTime = inTime;
		_mBlink = inBlink;
		_mNow = 0;
	}
	/** Adds inFrameMs and draws; true once the elapsed time reaches the Start time. */
	public boolean Render(JOpenGLDevice inDev,JOpenGLImage inBack,JOpenGLImage inText,int inFrameMs)
	{
		_mNow += inFrameMs;
		inBack.Render();
		if(_mNow%_mBlink < _mBlink/2)
		{
			inText.Render();
		}
		return _mNow >= _mTime;
	}
}
