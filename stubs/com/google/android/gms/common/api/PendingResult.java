package com.google.android.gms.common.api;

import android.os.Handler;
import android.os.Looper;

/** Stands in for the Google Play Games service: the callback gets the result later, on the main thread. */
public class PendingResult<R extends Result>
{
	private final R	_mResult;

	public PendingResult(R inResult)
	{
		_mResult = inResult;
	}
	public void setResultCallback(final ResultCallback<? super R> inCallback)
	{
		new Handler(Looper.getMainLooper()).post(new Runnable()
		{
			@Override
			public void run()
			{
				inCallback.onResult(_mResult);
			}
		});
	}
}
