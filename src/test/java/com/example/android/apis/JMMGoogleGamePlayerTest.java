package com.example.android.apis;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class JMMGoogleGamePlayerTest
{
	static final String LB = "LB";
	final GoogleApiClient _mClient = new GoogleApiClient("me");

	static SharedPreferences mSP(String inName)
	{
		return RuntimeEnvironment.getApplication().getSharedPreferences(inName, Context.MODE_PRIVATE);
	}
	static void mIdle()
	{
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void BasePlayerLoadsKeepHigher()
	{
		SharedPreferences sSP = mSP("base");
		JMMGoogleGameBasePlayer sP = new JMMGoogleGameBasePlayer(sSP, LB);
		sSP.edit().putLong(LB, 50).commit();
		sP.LoadScore();
		assertEquals(50, sP.GetScore());
		// Stored lower: the in-memory score stays and is written back.
		sSP.edit().putLong(LB, 10).commit();
		sP.LoadScore();
		assertEquals(50, sP.GetScore());
		assertEquals(50, sSP.getLong(LB, 0));

		// No server entry: nothing changes. The result comes later, on the main looper.
		sP.LoadScore(_mClient);
		mIdle();
		assertFalse(sP.Is());
		assertEquals(50, sP.GetScore());
		// A lower server score is not taken.
		_mClient.GetScores().put(LB, 30L);
		sP.LoadScore(_mClient);
		mIdle();
		assertTrue(sP.Is());
		assertEquals(50, sP.GetScore());
		assertEquals(50, sSP.getLong(LB, 0));
		// A higher one replaces the local score.
		_mClient.GetScores().put(LB, 80L);
		sP.LoadScore(_mClient);
		assertEquals(50, sP.GetScore());
		mIdle();
		assertEquals(80, sP.GetScore());
		assertEquals(80, sSP.getLong(LB, 0));

		// AddScore writes to the given preferences and submits only with a client.
		SharedPreferences sOther = mSP("other");
		sP.AddScore(null, sOther, 5);
		assertEquals(85, sOther.getLong(LB, 0));
		assertEquals(80, sSP.getLong(LB, 0));
		assertEquals(80L, (long)_mClient.GetScores().get(LB));
		sP.AddScore(_mClient, sOther, 20);
		assertEquals(105, sOther.getLong(LB, 0));
		assertEquals(105L, (long)_mClient.GetScores().get(LB));
	}

	@Test
	public void ThisPlayerStoresChangesAndKeepsHigherOnLoad()
	{
		Activity sA = Robolectric.buildActivity(Activity.class).setup().get();
		SharedPreferences sSP = sA.getPreferences(Context.MODE_PRIVATE);
		// Local 120, server 150: the server score is taken and stored.
		sSP.edit().putLong(LB, 120).commit();
		_mClient.GetScores().put(LB, 150L);
		JMMGoogleGameBaseThisPlayer sP = new JMMGoogleGameBaseThisPlayer(sA, _mClient, LB);
		assertEquals(120, sP.GetScore());
		mIdle();
		assertEquals(150, sP.GetScore());
		assertEquals(150, sSP.getLong(LB, 0));

		// Local 200, server 150: the local score stays.
		sSP.edit().putLong(LB, 200).commit();
		sP = new JMMGoogleGameBaseThisPlayer(sA, _mClient, LB);
		mIdle();
		assertEquals(200, sP.GetScore());

		// Unchanged score and AddScore(0): no store, no submit.
		_mClient.GetScores().clear();
		sSP.edit().putLong(LB, 1).commit();
		sP.SetScore(200);
		sP.AddScore(0);
		assertEquals(1, sSP.getLong(LB, 0));
		assertTrue(_mClient.GetScores().isEmpty());
		sP.AddScore(10);
		assertEquals(210, sP.GetScore());
		assertEquals(210, sSP.getLong(LB, 0));
		assertEquals(210L, (long)_mClient.GetScores().get(LB));

		// No server entry: a toast, the score stays.
		new JMMGoogleGameBaseThisPlayer(sA, new GoogleApiClient("new"), LB);
		mIdle();
		assertEquals("LoadScore:onResult:NoPlayer", ShadowToast.getTextOfLatestToast());
		assertEquals(210, sSP.getLong(LB, 0));
	}
}
