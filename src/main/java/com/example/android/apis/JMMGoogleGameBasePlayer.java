/*
 * Keeps a best score for one leaderboard key in memory and in SharedPreferences, and exchanges it
 * with the Google Play Games leaderboards. LoadScore(client) fetches the player's all-time public
 * entry asynchronously and feeds its raw score through SaveScore(long), which only ever raises the
 * stored value. LoadScore() merges the field with the stored preference instead. The name, rank
 * and URL getters read the fetched entry, so call them only after Is() returns true.
 */
package com.example.android.apis;

import android.content.SharedPreferences;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.games.leaderboard.Leaderboards;

public class JMMGoogleGameBasePlayer
{

protected final   SharedPreferences _mSP;
protected final String _mKEY;
protected LeaderboardScore _mPlayer = null;
/**
 * Best known score. SaveScore(long) only raises it, while AddScore adds to it with no floor.
 */
protected long   _mScore  = 0;

public static final int SPAN_DAILY    =0;
public static final int SPAN_WEEKLY   =1;
public static final int SPAN_ALL_TIME =2;


public static final int COLLECTION_PUBLIC = 0;
public static final int COLLECTION_SOCIAL = 1;



public void LoadScore(GoogleApiClient inClient)
{

 PendingResult<Leaderboards.LoadPlayerScoreResult> sPending = Games.Leaderboards.loadCurrentPlayerLeaderboardScore(inClient, _mKEY, SPAN_ALL_TIME, COLLECTION_PUBLIC);

 sPending.setResultCallback( new ResultCallback<Leaderboards.LoadPlayerScoreResult>(){

	@Override
	public void onResult(Leaderboards.LoadPlayerScoreResult inResult )
	{

			// Any other status leaves _mPlayer and _mScore as they were.
			if( inResult.getStatus().getStatusCode() == GamesStatusCodes.STATUS_OK )
			{
				 _mPlayer = inResult.getScore();
				if( _mPlayer != null )
				{
					// 自分のハイスコア
					 SaveScore(  _mPlayer.getRawScore() );
				}
			}

	}} );

}


/**
 * Keeps the larger of the field and the stored value. Field 100 with stored 250 gives 250 and no
 * write; field 300 with stored 250 writes 300.
 */
public void LoadScore()
{
  // ハイスコアを読み込む
  long sScore = _mSP.getLong(_mKEY, 0);

  if( _mScore < sScore ){
    _mScore = sScore;
  }else{
    SaveScore( _mScore);
  }
}



public JMMGoogleGameBasePlayer( SharedPreferences inSP ,final String inKEY )
{
   _mKEY = inKEY;
   _mSP = inSP;
}

public void SaveScore( GoogleApiClient inClient)
{

 		Games.Leaderboards.submitScore( inClient ,_mKEY ,  _mScore);
}

public void SaveScore(  long inScore)
{
  // Writes only when inScore is not below _mScore. An equal value rewrites the same number.
  if( inScore >= _mScore )
  {
         SharedPreferences.Editor sE =_mSP.edit();
          _mScore = inScore;
          sE.putLong(_mKEY, _mScore);
          sE.commit();
   }
}

/**
 * Adds without any floor and writes to inSP, not _mSP. For example, 100 plus 25 stores 125 and,
 * when a client is given, submits 125.
 */
public void AddScore( GoogleApiClient inClient,SharedPreferences inSP, long inAdd  )
{
     _mScore += inAdd;
     SharedPreferences.Editor sE =inSP.edit();
     sE.putLong(_mKEY, _mScore);
     sE.commit();

     if( inClient != null ){
    		Games.Leaderboards.submitScore( inClient ,_mKEY ,  _mScore );
      }
 }



 public LeaderboardScore GetPlayer(){ return _mPlayer;}
 public boolean Is(){return  _mPlayer != null; }
 public long GetScore(){ return _mScore; }
 public String GetName(){ return _mPlayer.getScoreHolderDisplayName(); }
 public long GetRank(){ return _mPlayer.getRank(); }
 public String GetURL(){return _mPlayer.getScoreHolderIconImageUrl(); }

}
