/*
 * Feeds synthetic MotionEvents to one JMMUI and reads its flags after each Run(). The tests check
 * down, up and hold across frames, how view coordinates are scaled to back-buffer coordinates,
 * what SetStop clears, and how Timei is clamped.
 */
package com.example.android.apis;

import static org.junit.Assert.*;

import android.os.SystemClock;
import android.view.MotionEvent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** JMMUI latches touches once per frame. */
@RunWith(RobolectricTestRunner.class)
public class JMMUITest
{
	private final JMMUI _mUI = new JMMUI();

	private void mTouch(int inAction, float inX, float inY)
	{
		// Down time and event time are 0, and there is no meta state.
		_mUI.OnTouchEvent(MotionEvent.obtain(0, 0, inAction, inX, inY, 0));
	}
	// "Down Up Ing" flags of the frame after Run()
	private String mFrame()
	{
		_mUI.Run();
		return (_mUI.BN0Down() ? "D" : "-") + (_mUI.BN0Up() ? "U" : "-") + (_mUI.BN0Ing() ? "I" : "-");
	}

	@Test
	public void PressHoldRelease()
	{
		// x is multiplied by 2 and y by 0.5, so (100,400) reads as (200,200) and (150,800) as
		// (300,400).
		_mUI.SetBackToViewScale(2f, 0.5f);
		mTouch(MotionEvent.ACTION_DOWN, 100, 400);
		assertEquals("D-I", mFrame());
		assertEquals(200, _mUI.X());
		assertEquals(200, _mUI.Y());
		mTouch(MotionEvent.ACTION_MOVE, 150, 800);
		assertEquals("--I", mFrame());
		assertEquals(300, _mUI.X());
		assertEquals(400, _mUI.Y());
		mTouch(MotionEvent.ACTION_UP, 150, 800);
		assertEquals("-U-", mFrame());
		assertEquals("---", mFrame());
	}

	@Test
	public void TapBetweenFramesAndStop()
	{
		mTouch(MotionEvent.ACTION_DOWN, 10, 20);
		mTouch(MotionEvent.ACTION_UP, 10, 20);
		// A down and an up that both arrive before one Run show up together in that frame, hold
		// included; the next frame is clear.
		assertEquals("DUI", mFrame());
		assertEquals("---", mFrame());
		// SetStop drops this frame's input only; the hold goes on
		mTouch(MotionEvent.ACTION_DOWN, 10, 20);
		_mUI.Run();
		// SetStop must come after Run, or the next Run would latch the input again.
		_mUI.SetStop();
		assertFalse(_mUI.BN0Down() || _mUI.BN0Up() || _mUI.BN0Ing());
		assertEquals("--I", mFrame());
	}

	@Test
	public void TimeiClamped()
	{
		// With this range, Timei is the time since the previous Run, kept between 30 and 100: 50
		// stays 50, 500 becomes 100, and 5 becomes 30.
		_mUI.SetRunTimeRange(100, 30);
		_mUI.Run();
		int[] sleep = {50, 500, 5};
		int[] want = {50, 100, 30};
		for (int i = 0; i < sleep.length; i++) {
			SystemClock.sleep(sleep[i]);
			_mUI.Run();
			assertEquals(want[i], _mUI.Timei());
		}
	}
}
