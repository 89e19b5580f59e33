package com.example.android.apis;

import android.media.MediaPlayer;

/** One sound: a prepared MediaPlayer kept by JMediaPlayerBuffer. */
public class JMediaPlayer
{
	final MediaPlayer	_mPlayer;

	JMediaPlayer(MediaPlayer inPlayer)
	{
		_mPlayer = inPlayer;
	}
	/** Music: Play(false, true) loops on from where it is; effects: Play(true, false) restart from the beginning. */
	public void Play(boolean inFromStart, boolean inLoop)
	{
		_mPlayer.setLooping(inLoop);
		if(inFromStart)
			_mPlayer.seekTo(0);
		_mPlayer.start();
	}
}
