package com.google.android.gms.common.api;

/** Stands in for the Google Play Games service. */
public class Status
{
	private final int	_mStatusCode;

	public Status(int inStatusCode)
	{
		_mStatusCode = inStatusCode;
	}
	public int getStatusCode()
	{
		return _mStatusCode;
	}
}
