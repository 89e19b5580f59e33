/*
 * RUI ties an Activity to an OpenGL surface view, a JMMUI timing and input object, an ad engine
 * and three media buffers (music, effects, speech), and passes surface callbacks on to a
 * game-supplied RUIListen. The constructor sets the content layout, attaches the GL view,
 * optionally creates a banner, then loads saved volumes and the background index from
 * SharedPreferences. GLViewRun runs the UI step and then the listener's OnRun, while surface
 * creation and resize refresh the back-to-view scale. Volume and background changes are saved at
 * once through mSave, and the Play helpers map fixed asset names onto the music or effects buffer.
 */
package zennelio.android.RollingPuzzleBoxMichelangelo.Engine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.android.apis.JMMAdMobEngine;
import com.example.android.apis.JMMFPS;
import com.example.android.apis.JMMLoop;
import com.example.android.apis.JMMUI;
import com.example.android.apis.JMediaPlayer;
import com.example.android.apis.JMediaPlayerBuffer;
import com.example.android.apis.JOpenGLDevice;
import com.example.android.apis.JOpenGLSurfaceViewEX;

import zennelio.android.RollingPuzzleBoxMichelangelo.F.R;

public class RUI implements JOpenGLSurfaceViewEX.Callback
{
	public static final String		ADMOB_ID_B			= "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
	public static final String		ADMOB_ID_I			= "ca-app-pub-XXXXXXXXXXXXXXXX/YYYYYYYYYY";
	public static final String			MY_FACEBOOK_HTTP	= "https://social.example/posts/1";
	public static final String[] TEST_DEVICE_ID = null;//ADMOB为你的设备设定的HASH（散列）ID。获得这个ID比较简单，但这个ID和设备是绑定的，所以一部机子只能用一个。
	/**
	 * RUI必须外延监听刷新方法
	 */
	public interface RUIListen
	{
		void RUIListen_OnStart();

		void RUIListen_OnEnd();

		/** JOpenGLSurfaceViewEX相关 */
		void RUIListen_OnReset();
		void RUIListen_OnRun();
	};
	public static final String		GAME_GOOGLEPLAY	= "https://play.google.com/store/apps/details?id=com.example.game";
	public static final String		MY_GAME_HTTP	= "http://blog.example/game.html";
	public static final String		MY_GOOGLEPLAY_HTTP	= "https://play.google.com/store/apps/developer?id=Example+Developer";
	
	/**
	 * Supplied by the game; OnReset is called after surface creation and OnRun after each UI step.
	 */
	private final RUIListen			_mListen;
	private final Activity			_mActivity;
	private final JMMUI				_mUI;
	private final JMMAdMobEngine	_mAds;
	private JOpenGLSurfaceViewEX	_mView;
	private LinearLayout			_mLayout;
	private JMMLoop					_mLoop				= null;
	/**
	 * NextBackIndex cycles this between 0 and 1, and it is saved under the key "RUI10".
	 */
	private int						_mBackIndex			= 0;	//背景的索引
	private final JMMFPS			_mFPS				= new JMMFPS();
	private TextView				_mDlgTextView;
	/**
	 * Used both as the preferences file name and as the prefix of value keys, giving "RUI0" to
	 * "RUI2" for volumes and "RUI10" for the background index.
	 */
	private static String			KEY					= "RUI";
	/**
	 * Packed asset name passed to CreateByFFF for every music track and sound effect.
	 */
	private static String			_mWave				= "wave.fff";
	
	private JMediaPlayerBuffer		_mSoundBuffer		= new JMediaPlayerBuffer();	//音乐设备
	private JMediaPlayerBuffer		_mWaveBuffer		= new JMediaPlayerBuffer();	//音效设备
	private JMediaPlayerBuffer		_mSpeechBuffer		= new JMediaPlayerBuffer();	//语音设备

	public RUI(Activity inActivity, final RUIListen inListen, final JMMUI inUI, boolean inIsAdMob)
	{
		_mListen = inListen;
		_mActivity = inActivity;
		_mUI = inUI;
		_mUI.SetRunTimeRange(100, 30);
		_mAds = new JMMAdMobEngine(inActivity, ADMOB_ID_B, ADMOB_ID_I, TEST_DEVICE_ID);
		// All three buffers use the app cache directory, with a trailing slash, as their temp
		// directory.
		_mSoundBuffer.SetTempDirectory(GetCacheDir());
		_mWaveBuffer.SetTempDirectory(GetCacheDir());
		_mSpeechBuffer.SetTempDirectory(GetCacheDir());
		//----------------------------------------------------------------------
		_mActivity.setContentView(R.layout.rdlg_main);
		// The layout set just above must already be in place, or the findViewById calls for
		// opengl_view, debug_00 and adview will not find their views.
		_mView = new JOpenGLSurfaceViewEX(inActivity, this, RConfig.WIDTH, RConfig.HEIGHT);
		_mLayout = (LinearLayout) _mActivity.findViewById(R.id.opengl_view);
		_mLayout.addView(_mView);
		_mDlgTextView = (TextView)_mActivity.findViewById(R.id.debug_00);
		_mDlgTextView.setVisibility(View.GONE);
		_mDlgTextView.setTextColor(Color.GREEN);
		_mDlgTextView.setBackgroundColor(Color.BLACK);
		//----------------------------------------------------------------------
		if (inIsAdMob)
			_mAds.BCreate((LinearLayout) _mActivity.findViewById(R.id.adview), null, JMMAdMobEngine.SIZE_SMART_BANNER);
		// Called last, so the saved volumes apply to buffers that already exist. On first run each
		// volume defaults to 0.1 and the background index stays 0.
		mLoad();
	}
	public void SetStop()
	{
		_mUI.SetStop();
	}
	public void PutInt(String inKey, int inData)
	{
		SharedPreferences sp = _mActivity.getSharedPreferences(KEY, Context.MODE_PRIVATE);
		SharedPreferences.Editor	edit = sp.edit();
		edit.putInt(inKey, inData);
		// commit writes synchronously, and each call reopens the preferences file.
		edit.commit();
	}
	public int GetInt(String inKey, int inDefValue)
	{
		SharedPreferences sp = _mActivity.getSharedPreferences(KEY, Context.MODE_PRIVATE);
		return sp.getInt(inKey, inDefValue);
	}
	/**需要保存的东西，请自己添加下面的语句到mSave()函数内部*/
	void mSave()
	{
		SharedPreferences sp = _mActivity.getSharedPreferences(KEY, Context.MODE_PRIVATE);
		SharedPreferences.Editor	edit = sp.edit();
		// Post-increment gives keys "RUI0", "RUI1" and "RUI2" for sound, wave and speech in that
		// order, and mLoad must read them in the same order.
		int	iTmp = 0;
		float Tmp = _mSoundBuffer.GetVolume();
		edit.putFloat(KEY + (iTmp++) ,	Tmp);	//0
		Tmp = _mWaveBuffer.GetVolume();
		edit.putFloat(KEY + (iTmp++) ,	Tmp);	//1
		Tmp = _mSpeechBuffer.GetVolume();
		edit.putFloat(KEY + (iTmp++) ,	Tmp);	//2
		// KEY + 10 concatenates to "RUI10", a slot apart from the counter-built keys.
		edit.putInt(KEY + 10,	_mBackIndex);	//10
		edit.commit();
	}
	/**需要载入的东西，请自己添加下面的语句到mLoad()函数内部*/
	void mLoad()
	{
		SharedPreferences sp = _mActivity.getSharedPreferences(KEY, Context.MODE_PRIVATE);
		int	iTmp = 0;
		// Reads the keys in the same order mSave writes them; a missing key falls back to 0.1f.
		float Tmp = sp.getFloat(	KEY + (iTmp++) ,	0.1f);								//0
		_mSoundBuffer.SetVolume(Tmp);
		Tmp = sp.getFloat(KEY + (iTmp++) ,0.1f);
		_mWaveBuffer.SetVolume(Tmp);
		Tmp = sp.getFloat(KEY + (iTmp++) ,0.1f);
		_mSpeechBuffer.SetVolume(Tmp);
		_mBackIndex = sp.getInt(KEY + 10, _mBackIndex);	//10
	}
	public void Release()
	{
		// Hides and empties the GL layout before releasing the media buffers and the ad engine.
		_mLayout.setVisibility(View.GONE);_mLayout.removeAllViews();
		_mSoundBuffer.Release();
		_mWaveBuffer.Release();
		_mSpeechBuffer.Release();
		_mAds.Release();
	}
	public int FPS()
	{
		// Feeds the current UI time into JMMFPS, which returns the rate.
		return _mFPS.RunFPS(_mUI.Timei());
	}
	public void ShowInterstitialAdMobView()
	{
		_mAds.IShow(5,0);
	}
	/** 用于播放音乐 */
	public void PlaySound()
	{ 
		_mSoundBuffer.Play();
	}
	/** 用于停止音乐 */
	public void StopSound()
	{
		_mSoundBuffer.Pause();
	}
	@Override
	public boolean GLViewRun()
	{
		mGameRun();
		return false;
	}
	@Override
	public boolean GLViewFinish()
	{
		// The field is nulled before EndLoop runs, so a repeated finish call sees null and does
		// not end the same loop twice.
		final JMMLoop loop = _mLoop;
		_mLoop = null;
		if (loop != null)
		{
			loop.EndLoop();
		}
		return false;
	}
	@Override
	public boolean GLViewCreate()
	{
		// The scale is pushed on create and again on each size change, so JMMUI always holds the
		// device's current ratio before the listener resets.
		_mUI.SetBackToViewScale(_mView.GetDevice().BackToViewScaleW(), _mView.GetDevice().BackToViewScaleH());
		_mListen.RUIListen_OnReset();
		return false;
	}
	@Override
	public boolean GLViewSurfaceChanged(int inWidth, int inHeight)
	{
		_mUI.SetBackToViewScale(_mView.GetDevice().BackToViewScaleW(), _mView.GetDevice().BackToViewScaleH());
		return false;
	}

	public String GetCacheDir()
	{
		// The trailing slash lets callers append a file name directly.
		return _mActivity.getCacheDir().getPath() + "/";
	}
	public Activity GetActivity()
	{
		return _mActivity;
	}
	//--------------------------------------------------
	private void mGameRun()
	{
		// No UI step or listener call happens until the view exists.
		if(_mView == null)
			return;
		_mUI.Run();
		_mListen.RUIListen_OnRun();
	}
	public JOpenGLDevice GetD3D()
	{
		if(_mView != null)
			return _mView.GetDevice();
		else
			return null;
	}
	public JMMUI  GetUI()
	{
		return _mUI;
	}
	public int  X()
	{
		return _mUI.X();
	}
	public int  Y()
	{
		return _mUI.Y();
	}
	public int  Time()
	{
		return _mUI.Timei();
	}
	public void Debug(String inStr)
	{
		if(_mDlgTextView != null)
		{
			_mDlgTextView.setText(inStr);
		}
	}
	/**
	 * Clears the debug text; the view was set to GONE in the constructor, so text shows only once
	 * something makes it visible.
	 */
	public void Debug()
	{
		if(_mDlgTextView != null)
		{
			_mDlgTextView.setText(null);
		}
	}

	/**转本网址（MY_GAME_HTTP）*/ 
	public void ToMyHome()
	{
		Intent marketIntent = new Intent(
						Intent.ACTION_VIEW,
						Uri.parse(MY_GAME_HTTP));
		_mActivity.startActivity(marketIntent);
	}	
	public void ToMyApps()
	{
		Intent marketIntent = new Intent(
						Intent.ACTION_VIEW,
						Uri.parse(MY_GOOGLEPLAY_HTTP));
		_mActivity.startActivity(marketIntent);
	}
	/**转本网址（https://play.google.com/store/apps/details?id=ZZZ.ZZZZ.ZZZZ）*/ 
	public void ToUpdate()
	{
		Intent marketIntent = new Intent(
						Intent.ACTION_VIEW,
						Uri.parse(GAME_GOOGLEPLAY));
		_mActivity.startActivity(marketIntent);
	}	
	public void ToMyFacebook()
	{
		Intent marketIntent = new Intent(
						Intent.ACTION_VIEW,
						Uri.parse(MY_FACEBOOK_HTTP));
		_mActivity.startActivity(marketIntent);
	}
	//----------------------------------------------------------------------
	public int GetBackIndex()
	{
		return _mBackIndex;
	}
	public void NextBackIndex()
	{
		_mBackIndex++;
		// Wraps after 1, so 0 becomes 1 and 1 becomes 0, and the result is saved right away.
		if (_mBackIndex >= 2) {
			_mBackIndex = 0;
		}
		mSave();
	}
	//----------------------------------------------------------------------
	public boolean BN0UP()
	{
		return _mUI.BN0Up();
	}
	public boolean BN0DN()
	{
		return _mUI.BN0Down();
	}
	public boolean BNING()
	{
		return _mUI.BN0Ing();
	}
	//----------------------------------------------------------------------

	private void mPlayMusic(String inStr)
	{
		if(inStr == null)
		{
			_mSoundBuffer.RemoveAll();
		}else
		{
			JMediaPlayer Tmp = _mSoundBuffer.Get(inStr);
			if(Tmp == null)
			{
				_mSoundBuffer.RemoveAll();
				Tmp = _mSoundBuffer.CreateByFFF(_mActivity.getAssets(), _mWave, inStr);
			}
			if(Tmp != null)
				Tmp.Play(false,true);
		}
	}
	/**
	 * Passing null clears the whole music buffer, which stops the current track.
	 */
	public void PlayNull()
	{
		mPlayMusica(null);
	}
	/**
	 * Replays a cached player if one exists for the name; otherwise it clears the buffer first, so
	 * only one track is held at a time, then loads the new one from the packed asset.
	 */
	private void mPlayMusica(String inStr)
	{
		if(inStr == null)
		{
			_mSoundBuffer.RemoveAll();
		}else
		{
			JMediaPlayer Tmp = _mSoundBuffer.Get(inStr);
			if(Tmp == null)
			{
				_mSoundBuffer.RemoveAll();
				Tmp = _mSoundBuffer.CreateByFFF(_mActivity.getAssets(), _mWave, inStr);
			}
			if(Tmp != null)
				Tmp.Play(false,true);
		}
	}
	/**
	 * Unlike music, a new effect does not clear the buffer, so loaded effects stay cached and can
	 * be reused.
	 */
	private void mPlayWave(String inStr)
	{
		if(inStr == null)
		{
			_mWaveBuffer.RemoveAll();
		}else
		{
			JMediaPlayer Tmp = _mWaveBuffer.Get(inStr);
			if(Tmp == null)
				Tmp = _mWaveBuffer.CreateByFFF(_mActivity.getAssets(), _mWave, inStr);
			if(Tmp != null)
				Tmp.Play(true,false);
		}
	}

	/**注意，这里要赋值SOUND的处理*/
	public void SoundVolume(int inVolume)
	{
		// Takes a percentage, e.g. 50 becomes 0.5f, and saves all settings immediately.
		_mSoundBuffer.SetVolume((float)inVolume/100);
		mSave();
	}
	/**注意，这里要赋值WAVE的处理*/
	public void WaveVolume(int inVolume)
	{
		_mWaveBuffer.SetVolume((float)inVolume/100);
		mSave();
	}

	public void PlayBN()
	{
		mPlayWave("BUTTONDOWN.MP3");
	}
	public void PlayTitle()
	{
		mPlayMusica("08.MP3");
	}
	public void PlayPai()
	{
		mPlayWave("PAI.MP3");
	}
	public void PlayGame(int inLevel)
	{
		String Tmp;
		// Chooses the track from the level modulo 3, e.g. level 7 gives 1 and "01.mp3". A negative
		// level gives a negative remainder and falls to default, "11.mp3".
		switch(inLevel % 3)
		{
		default:
		case 2:	Tmp = "11.mp3";break;
		case 0:	Tmp = "10.mp3";break;
		case 1:	Tmp = "01.mp3";break;
		}
		mPlayMusica(Tmp);
	}
	public void PlayStart(){
		mPlayWave("W17.MP3");
	}
	public void PlayStop(){
		mPlayWave("W17.MP3");
	}
	public void PlayReady(){}
	public void PlayOK(){
		mPlayWave("01-5.MP3");
	}
	public void PlayOpen(){
		mPlayWave("W04.MP3");
	}
	public void PlayErr(){
		mPlayWave("W10.MP3");
	}
	public void PlayWin(){
		// Music is cleared before the effect plays, so only the effect is heard.
		PlayNull();
		mPlayWave("lose.mp3");
	}
	public void PlayLevelUp(){
		mPlayWave("W1.mp3");
	}
	public void PlayNewRanked(){
		mPlayWave("W3.mp3");
	}
	public void PlayClear(){
		mPlayWave("Prop-00.mp3");
	}
	public void PlayClearTo(){
		mPlayWave("Hit-0006.mp3");
	}

}
