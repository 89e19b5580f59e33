package com.google.android.gms.games.leaderboard;

/** Stands in for the Google Play Games service: one player's entry on a leaderboard. */
public class LeaderboardScore
{
	private final long		_mRawScore;
	private final long		_mRank;
	private final String	_mName;

	public LeaderboardScore(long inRawScore, long inRank, String inName)
	{
		_mRawScore = inRawScore;
		_mRank = inRank;
		_mName = inName;
	}
	public long getRawScore()
	{
		return _mRawScore;
	}
	public long getRank()
	{
		return _mRank;
	}
	public String getScoreHolderDisplayName()
	{
		return _mName;
	}
	/** No icons without the service: null. */
	public String getScoreHolderIconImageUrl()
	{
		return null;
	}
}
