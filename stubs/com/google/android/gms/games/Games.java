package com.google.android.gms.games;

import com.google.android.gms.games.leaderboard.Leaderboards;

/** Stands in for the Google Play Games service. */
public final class Games
{
	public static final Leaderboards	Leaderboards	= new Leaderboards();
}
