/*
 * Runs JMediaPlayerBuffer against the shipped wave.fff under Robolectric's ShadowMediaPlayer.
 * CreateByFFF should copy the named sound into the temp directory, prepare a player for it and
 * keep that player under the name. For a missing name or a file that cannot be opened it should
 * give null and keep nothing. Volume, pause, resume and RemoveAll are then checked across two kept
 * players.
 */
package com.example.android.apis;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.res.AssetManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.util.DataSource;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class JMediaPlayerBufferTest
{
	// The sounds RUI plays from wave.fff.
	static final String[] NAMES = { "BUTTONDOWN.MP3", "08.MP3", "PAI.MP3", "11.mp3", "10.mp3", "01.mp3", "W17.MP3",
		"01-5.MP3", "W04.MP3", "W10.MP3", "lose.mp3", "W1.mp3", "W3.mp3", "Prop-00.mp3", "Hit-0006.mp3" };

	final Context _mContext = RuntimeEnvironment.getApplication();
	final AssetManager _mAssets = _mContext.getAssets();
	final JMediaPlayerBuffer _mBuffer = new JMediaPlayerBuffer();

	JMediaPlayer mCreate(String inName, boolean inDecodable)
	{
		// The shadow player throws from setDataSource unless media info is registered for that
		// exact path, so the file's future copy in the cache dir is registered with a 1000 ms
		// duration and no preparation delay.
		if (inDecodable)
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(new File(_mContext.getCacheDir(), inName).getPath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
		return _mBuffer.CreateByFFF(_mAssets, "wave.fff", inName);
	}
	static ShadowMediaPlayer mShadow(JMediaPlayer inPlayer)
	{
		return shadowOf(inPlayer._mPlayer);
	}

	@Test
	public void CreateByFFFFindsEverySoundAndRefusesTheRest()
	{
		// The temp directory must be the cache dir so the copy lands at the registered path.
		_mBuffer.SetTempDirectory(_mContext.getCacheDir().getPath());
		// No media info: setDataSource throws inside, the buffer gives null and keeps nothing.
		assertNull(mCreate("W1.mp3", false));
		assertNull(_mBuffer.Get("W1.mp3"));
		assertNull(mCreate("NONE.MP3", true));
		assertNull(_mBuffer.Get("NONE.MP3"));
		for (String sName : NAMES)
		{
			JMediaPlayer sPlayer = mCreate(sName, true);
			assertNotNull(sName, sPlayer);
			// Get returns the same instance that CreateByFFF returned.
			assertSame(sName, sPlayer, _mBuffer.Get(sName));
			assertTrue(sName, new File(_mContext.getCacheDir(), sName).length() > 0);
			// The player is already prepared when CreateByFFF returns.
			assertEquals(sName, State.PREPARED, mShadow(sPlayer).getState());
		}
	}

	@Test
	public void VolumePauseAndRemoveAll()
	{
		_mBuffer.SetTempDirectory(_mContext.getCacheDir().getPath());
		JMediaPlayer sA = mCreate("W1.mp3", true);
		_mBuffer.SetVolume(0.5f);
		assertEquals(0.5f, mShadow(sA).getLeftVolume(), 0);
		JMediaPlayer sB = mCreate("W3.mp3", true);
		// The volume set earlier also reaches players created after the call.
		assertEquals(0.5f, mShadow(sB).getLeftVolume(), 0);
		assertEquals(0.5f, mShadow(sB).getRightVolume(), 0);

		// Only the playing one is paused and resumed.
		sA.Play(true, false);
		// Only started players are paused, and Play resumes only those.
		_mBuffer.Pause();
		assertEquals(State.PAUSED, mShadow(sA).getState());
		assertEquals(State.PREPARED, mShadow(sB).getState());
		_mBuffer.Play();
		assertEquals(State.STARTED, mShadow(sA).getState());
		assertEquals(State.PREPARED, mShadow(sB).getState());

		// RemoveAll releases, forgets the players and what was paused.
		_mBuffer.Pause();
		_mBuffer.RemoveAll();
		assertNull(_mBuffer.Get("W1.mp3"));
		assertEquals(State.END, mShadow(sA).getState());
		// RemoveAll has forgotten the paused list, so Play does not touch the released player.
		_mBuffer.Play();
		assertEquals(State.END, mShadow(sA).getState());
	}
}
