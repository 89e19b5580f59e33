/*
 * Binds a Handler to the main looper, so SendMessage from any thread queues a Message whose what,
 * obj, arg1 and arg2 reach the listener on the main thread, in send order.
 */
package com.example.android.apis;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Posts messages from any thread to a listener on the main (UI) thread.
 */
public class JMMMessage
{
	public interface JMMMessageListen
	{
		void JMMMessageListen_OnMsg(int inWhat, Object inObj, int inArg1, int inArg2);
	}

	private final Handler _mHandler;

	public JMMMessage(final JMMMessageListen inListen)
	{
		_mHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
			@Override
			public boolean handleMessage(Message inMsg)
			{
				inListen.JMMMessageListen_OnMsg(inMsg.what, inMsg.obj, inMsg.arg1, inMsg.arg2);
				// Returning true marks the message handled, so the Handler's own handleMessage is
				// skipped.
				return true;
			}
		});
	}

	public void SendMessage(int inWhat)
	{
		SendMessage(inWhat, null, 0, 0);
	}

	public void SendMessage(int inWhat, Object inObj, int inArg1, int inArg2)
	{
		// obtainMessage takes (what, arg1, arg2, obj), unlike the listener's order.
		_mHandler.obtainMessage(inWhat, inArg1, inArg2, inObj).sendToTarget();
	}
}
