/*
 * Extends the base player with its own score field, kept in the Activity's preferences and tied to
 * one Games client. The constructor reads the stored score, then starts an asynchronous
 * leaderboard load. Its callback settles any mismatch by taking the larger score through SetScore,
 * which writes and submits only when the value changes. Failures show a short toast.
 */
package com.example.android.apis;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.leaderboard.Leaderboards;

public class JMMGoogleGameBaseThisPlayer extends  JMMGoogleGameBasePlayer
{
private final Activity   _mActivity;
private final String    _mKey;
/**
 * Shadows the base _mScore. GetScore, SetScore and AddScore here use this field, while the
 * inherited SaveScore and AddScore overloads use the base one.
 */
private long _mScore=0;
private final GoogleApiClient _mClient;
private static final String KEY =  "JMMGoogleGameBaseThisPlayer";



	public JMMGoogleGameBaseThisPlayer(Activity inActivity, GoogleApiClient inClient ,String inKey )
	{
		super( inActivity.getSharedPreferences(KEY,Context.MODE_PRIVATE) , inKey );

		_mActivity = inActivity;
		_mKey = inKey;
		_mClient =inClient;
		// mLoad runs first so that the callback compares the server score with the stored one.
		mLoad();
		LoadScore();
	}


 @Override
 public long GetScore()  {return _mScore;}


 /**
  * Can lower the score. An unchanged value neither writes nor submits.
  */
 public void SetScore(long inScore)
 {
	 long sScore = _mScore;

	 _mScore= inScore;
	 if( sScore != inScore ){
		 // Uses the Activity's own preferences, a different store from the named file passed to
		 // super.
		 SharedPreferences sP = _mActivity.getPreferences( Context.MODE_PRIVATE );
		 SharedPreferences.Editor sE = sP.edit();

		 sE.putLong(_mKey, _mScore);
		 sE.commit();
		 Games.Leaderboards.submitScore( _mClient ,_mKey ,  _mScore);
	 }
 }

 private void mLoad()
 {
   SharedPreferences sP = _mActivity.getPreferences( Context.MODE_PRIVATE );
   _mScore = sP.getLong(_mKey,_mScore);

 }

public void AddScore( long inAdd  )
{
  if( 0 != inAdd )
   SetScore( _mScore + inAdd  );
}

 @Override
 public void LoadScore()
 {
  LoadScore(SPAN_ALL_TIME,COLLECTION_PUBLIC);
 }


 public  void LoadScore(int inSpan, int inCollection )
 {

 PendingResult<Leaderboards.LoadPlayerScoreResult> sPending = Games.Leaderboards.loadCurrentPlayerLeaderboardScore( _mClient,  _mKey ,  inSpan ,  inCollection);

 sPending.setResultCallback( new ResultCallback<Leaderboards.LoadPlayerScoreResult>(){

	@Override
	public void onResult(Leaderboards.LoadPlayerScoreResult inResult )
	{
			 if( inResult != null ){
					if( inResult.getStatus().getStatusCode() == GamesStatusCodes.STATUS_OK )
					{
						 _mPlayer = inResult.getScore();
						if( _mPlayer != null )
						{
							// 自分のハイスコア
							long sScore  =   _mPlayer.getRawScore();
							// Local 500 with server 800 writes and submits 800. Local 800 with
							// server 500 calls SetScore(800), which does nothing.
							if( sScore != _mScore ){
								//競合チェック
								SetScore( Math.max(_mScore, _mPlayer.getRawScore()));
							}
						}else{
							Toast.makeText(_mActivity,"LoadScore:onResult:NoPlayer",Toast.LENGTH_SHORT).show();

						}
					}else{
						Toast.makeText(_mActivity,"LoadScore:onResult:error="+inResult.getStatus().getStatusCode(),Toast.LENGTH_SHORT).show();
					}
			 } else{
			     Toast.makeText(_mActivity,"ResultCallback=null",Toast.LENGTH_SHORT).show();
				}
	}} );

 }


}
