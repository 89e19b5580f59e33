package com.example.android.apis;

/**
 * Frames per second from the frame time.
 */
public class JMMFPS
{
	/** 1000 / inFrameMs; 0 for a 0 ms frame. */
	public int RunFPS(int inFrameMs)
	{
		return inFrameMs > 0 ? 1000 / inFrameMs : 0;
	}
}
