package com.google.android.gms.common.api;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Stands in for the Google Play Games service: a signed-in player, new GoogleApiClient("name"),
 * holding that player's best score on each leaderboard (kept in memory only).
 */
public class GoogleApiClient
{
	private final String							_mPlayerName;
	private final ConcurrentHashMap<String, Long>	_mScores	= new ConcurrentHashMap<String, Long>();

	public GoogleApiClient(String inPlayerName)
	{
		_mPlayerName = inPlayerName;
	}
	public String GetPlayerName()
	{
		return _mPlayerName;
	}
	/** Leaderboard id to the best score submitted through this client. */
	public ConcurrentHashMap<String, Long> GetScores()
	{
		return _mScores;
	}
}
