package com.google.android.gms.games.leaderboard;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.GamesStatusCodes;

/**
 * Stands in for the Google Play Games service. Each client is one player with its own leaderboards,
 * so the player ranks 1; the best (highest) submitted score counts for every span and collection.
 */
public class Leaderboards
{
	public interface LoadPlayerScoreResult extends Result
	{
		LeaderboardScore getScore();
	}

	public PendingResult<LoadPlayerScoreResult> loadCurrentPlayerLeaderboardScore(GoogleApiClient inClient, String inLeaderboardId, int inSpan, int inCollection)
	{
		Long sScore = inClient.GetScores().get(inLeaderboardId);
		final LeaderboardScore sEntry = (sScore == null) ? null : new LeaderboardScore(sScore, 1, inClient.GetPlayerName());
		return new PendingResult<LoadPlayerScoreResult>(new LoadPlayerScoreResult()
		{
			@Override
			public Status getStatus()
			{
				return new Status(GamesStatusCodes.STATUS_OK);
			}
			@Override
			public LeaderboardScore getScore()
			{
				return sEntry;
			}
		});
	}
	public void submitScore(GoogleApiClient inClient, String inLeaderboardId, long inScore)
	{
		inClient.GetScores().merge(inLeaderboardId, inScore, Math::max);
	}
}
