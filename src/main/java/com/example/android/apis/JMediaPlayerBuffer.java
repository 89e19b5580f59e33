package com.example.android.apis;

import android.content.res.AssetManager;
import android.media.MediaPlayer;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Sounds by name, each an entry of an FFF archive written into the temp directory and played by a
 * MediaPlayer. One volume for all. Play/Pause are called on the UI thread, the rest on the GL thread.
 */
public class JMediaPlayerBuffer
{
	private final HashMap<String, JMediaPlayer>	_mPlayers	= new HashMap<String, JMediaPlayer>();
	private final ArrayList<JMediaPlayer>		_mPaused	= new ArrayList<JMediaPlayer>();
	private String								_mTempDirectory	= "";
	private float								_mVolume	= 1.0f;

	public void SetTempDirectory(String inPath)
	{
		_mTempDirectory = inPath;
	}
	public synchronized JMediaPlayer Get(String inName)
	{
		return _mPlayers.get(inName);
	}
	/** Returns null when the entry is missing or no player takes the file. */
	public synchronized JMediaPlayer CreateByFFF(AssetManager inAsset, String inFFFName, String inName)
	{
		File sFile = new File(_mTempDirectory, inName);
		if(!JMMZIPFile.UnCompress(sFile, inAsset, inFFFName, inName))
			return null;
		MediaPlayer sPlayer = new MediaPlayer();
		try
		{
			sPlayer.setDataSource(sFile.getPath());
			sPlayer.prepare();
		} catch (IOException | IllegalArgumentException | IllegalStateException e)
		{
			sPlayer.release();
			return null;
		}
		sPlayer.setVolume(_mVolume, _mVolume);
		JMediaPlayer sOut = new JMediaPlayer(sPlayer);
		_mPlayers.put(inName, sOut);
		return sOut;
	}
	public synchronized void RemoveAll()
	{
		for(JMediaPlayer sPlayer : _mPlayers.values())
			sPlayer._mPlayer.release();
		_mPlayers.clear();
		_mPaused.clear();
	}
	public void Release()
	{
		RemoveAll();
	}
	public float GetVolume()
	{
		return _mVolume;
	}
	public synchronized void SetVolume(float inVolume)
	{
		_mVolume = inVolume;
		for(JMediaPlayer sPlayer : _mPlayers.values())
			sPlayer._mPlayer.setVolume(inVolume, inVolume);
	}
	/** Resumes the players that Pause() stopped. */
	public synchronized void Play()
	{
		for(JMediaPlayer sPlayer : _mPaused)
			sPlayer._mPlayer.start();
		_mPaused.clear();
	}
	/** Pauses the players that are playing and remembers them for Play(). */
	public synchronized void Pause()
	{
		for(JMediaPlayer sPlayer : _mPlayers.values())
		{
			if(sPlayer._mPlayer.isPlaying())
			{
				sPlayer._mPlayer.pause();
				_mPaused.add(sPlayer);
			}
		}
	}
}
