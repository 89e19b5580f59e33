package com.google.android.gms.games;

/** Stands in for the Google Play Games service. */
public final class GamesStatusCodes
{
	public static final int	STATUS_OK	= 0;
}
