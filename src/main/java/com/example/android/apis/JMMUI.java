package com.example.android.apis;

import android.os.SystemClock;
import android.view.MotionEvent;

/**
 * Touch and frame time. The Activity hands touches to OnTouchEvent (UI thread); Run() latches them
 * once per frame (GL thread). Positions are given in back-buffer pixels.
 */
public class JMMUI
{
	// Written by OnTouchEvent, taken by Run().
	private boolean _mDown = false;		// went down since the last Run()
	private boolean _mUp = false;		// went up since the last Run()
	private boolean _mHold = false;		// held now
	private float _mX = 0, _mY = 0;		// view pixels

	// This frame's input.
	private boolean _mBN0Down = false;
	private boolean _mBN0Up = false;
	private boolean _mBN0Ing = false;
	private float _mRunX = 0, _mRunY = 0;

	private float _mScaleW = 1.0f, _mScaleH = 1.0f;
	private int _mTimeMax = Integer.MAX_VALUE, _mTimeMin = 0;
	private long _mLastTime = -1;
	private int _mTimei = 0;

	/** ACTION_DOWN/MOVE/UP of the first pointer; CANCEL ends a hold without an up. */
	public synchronized boolean OnTouchEvent(MotionEvent inEvent)
	{
		switch (inEvent.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			_mDown = true;
			_mHold = true;
			break;
		case MotionEvent.ACTION_UP:
			_mUp = true;
			_mHold = false;
			break;
		case MotionEvent.ACTION_CANCEL:
			_mHold = false;
			break;
		case MotionEvent.ACTION_MOVE:
			break;
		default:
			return true;
		}
		_mX = inEvent.getX();
		_mY = inEvent.getY();
		return true;
	}

	/** Once per frame: latches the touches since the last call and measures the frame time. */
	public synchronized void Run()
	{
		_mBN0Down = _mDown;
		_mBN0Up = _mUp;
		// A tap whose down and up both came since the last frame counts as held on this frame.
		_mBN0Ing = _mHold || (_mDown && _mUp);
		_mRunX = _mX;
		_mRunY = _mY;
		_mDown = false;
		_mUp = false;

		long sNow = SystemClock.uptimeMillis();
		long sTime = (_mLastTime < 0) ? 0 : sNow - _mLastTime;
		_mLastTime = sNow;
		_mTimei = (int) Math.max(_mTimeMin, Math.min(_mTimeMax, sTime));
	}

	/** Frame time is clamped into [inMin, inMax] ms. */
	public synchronized void SetRunTimeRange(int inMax, int inMin)
	{
		_mTimeMax = inMax;
		_mTimeMin = inMin;
	}

	/** ms of the last frame. */
	public synchronized int Timei()
	{
		return _mTimei;
	}

	/** View pixels times these give back-buffer pixels. */
	public synchronized void SetBackToViewScale(float inScaleW, float inScaleH)
	{
		_mScaleW = inScaleW;
		_mScaleH = inScaleH;
	}

	public synchronized int X()
	{
		return (int) (_mRunX * _mScaleW);
	}

	public synchronized int Y()
	{
		return (int) (_mRunY * _mScaleH);
	}

	public synchronized boolean BN0Down()
	{
		return _mBN0Down;
	}

	public synchronized boolean BN0Up()
	{
		return _mBN0Up;
	}

	public synchronized boolean BN0Ing()
	{
		return _mBN0Ing;
	}

	/** Drops this frame's input. */
	public synchronized void SetStop()
	{
		_mBN0Down = false;
		_mBN0Up = false;
		_mBN0Ing = false;
	}
}
