package com.example.android.apis;

/**
 * A frame loop's end flag. Nothing starts a loop; only EndLoop is called.
 */
public class JMMLoop
{
	private volatile boolean _mIsEnd = false;

	public void EndLoop()
	{
		_mIsEnd = true;
	}
}
