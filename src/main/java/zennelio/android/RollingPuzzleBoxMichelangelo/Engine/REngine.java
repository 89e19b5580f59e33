/*
 * Builds the game's parts and drives whichever screen is current. The constructor creates the UI
 * with itself as listener, then the dialog helper, the level buffer from levels/level.txt and the
 * four screens. It then plays the title, toasts the version and queues the menu. RUI calls
 * RUIListen_OnRun each tick, and screens call back through the REngineListen methods to queue
 * another screen.
 */
package zennelio.android.RollingPuzzleBoxMichelangelo.Engine;

import android.app.Activity;
import android.content.Intent;

import com.example.android.apis.JMMInterface;
import com.example.android.apis.JMMStringArray;
import com.example.android.apis.JMMUI;

import java.io.InputStream;

/**
 * The package's REngineListen is named in full because the nested REngineListen below hides it
 * inside this class. _mListen has the nested, empty type.
 */
public class REngine implements RUI.RUIListen,zennelio.android.RollingPuzzleBoxMichelangelo.Engine.REngineListen,JMMInterface.IFile
{
	final private RUI _mUI;
	final private RDialog _mDlg;
	final private RLevelBuffer _mLevelBuffer;
	final private RGameRun _mRGameRun;
	final private RGameMenu _mRGameMenu;
	final private RGameLevels _mRGameLevels;
	final private RGameHelp _mRGameHelp;
	final private Activity _mActivity;
	final private REngineListen _mListen;
	
	public interface REngineListen
	{
	};
	
	public REngine(Activity inActivity,REngineListen inListen,JMMUI inUI,boolean inIsAdMob)
	{
		_mListen= inListen;
		_mActivity= inActivity;
		_mUI= new RUI(inActivity,this,inUI,inIsAdMob);
		_mDlg= new RDialog(_mUI,this);
		_mLevelBuffer= new RLevelBuffer(inActivity,LoadCSV("levels/level.txt"));
		_mRGameRun= new RGameRun(this,_mUI,_mDlg,_mLevelBuffer);
		_mRGameMenu= new RGameMenu(this,_mUI,_mDlg,_mLevelBuffer);
		_mRGameLevels= new RGameLevels(this,_mUI,_mLevelBuffer);
		_mRGameHelp= new RGameHelp(this,_mUI);
		_mUI.PlayTitle();
		_mDlg.SendToast(RConfig.Version);
		mShowConfigMessage();
		OnMenuStart(0);
	}
	
	public void finalize()
	{
		Release();
	}

	public void OnActivityResult(int request,int resultCode,Intent data){}
	
	private void mShowConfigMessage()
	{
		// RConfig.WORK is null, so this returns at once. A non-null array would be joined with
		// CRLF into one dialog.
		if (RConfig.WORK==null) return;
		String str= "";
		int N= RConfig.WORK.length;
		for (int i=0;i<N;i++)
		{
			str+= RConfig.WORK[i];
			str+= "\r\n";
		}
		_mDlg.SendDialog(str);
	}
	
	public void Release()
	{
	}
	
	private RProc _mProc= null;
	private RProc _mProcNext= null;
	
	// The new proc is switched in on the next RUIListen_OnRun tick
	private void mSetProc(RProc inProc)
	{
		// A null argument queues a fresh base RProc rather than leaving nothing queued.
		if (null==inProc) _mProcNext= new RProc(this,_mUI);
		else _mProcNext= inProc;
	}

	@Override public void RUIListen_OnReset()
	{
		if (_mProc!=null) _mProc.RProc_Reset();
	}

	@Override public void RUIListen_OnStart()
	{
	}

	@Override public void RUIListen_OnRun()
	{
		// The old screen ends before the new one starts, and the new one runs in the same tick.
		// Until the first tick _mProc is null, so OnExitGame and RUIListen_OnReset do nothing.
		if (_mProcNext!=null)
		{
			if (_mProc!=null) _mProc.RProc_End();
			_mProc= _mProcNext;
			_mProcNext= null;
			if (_mProc!=null) _mProc.RProc_Start();
		}
		if (_mProc!=null) _mProc.RProc_Run();
	}

	@Override public void RUIListen_OnEnd(){}

	@Override
	public void OnDebug(String inStr)
	{
		_mDlg.SendDebug(inStr);
	}
	
	public void OnStart() 
	{
	}

	public void OnStop() 
	{
	}

	public void OnResume() 
	{
		_mUI.PlaySound();
	}

	public void OnPause()
	{
		_mUI.StopSound();
	}
	
	public InputStream OpenFile(String inFileName)
	{
		// Returns null when the asset cannot be opened, and the IOException is dropped.
		try
		{
			InputStream ins= _mActivity.getAssets().open(inFileName);
			if (ins!=null) return ins;
		}
		catch(java.io.IOException e){}
		return null;
	}

	@Override public JMMStringArray LoadCSV(String inFileName)
	{
		JMMStringArray csv= new JMMStringArray();
		csv.LoadCSVBig5(OpenFile(inFileName));
		return csv;
	}

	@Override public JMMInterface.IFile FileListen()
	{
		return this;
	}

	@Override
	public InputStream IFile_OnOpen(String inFileName)
	{
		return OpenFile(inFileName);
	}

	@Override
	public void OnOption()
	{
		// Mode 1 is chosen only while the menu is current, which gives the last option its
		// end-game label.
		if (_mRGameMenu==_mProc) _mDlg.OnOption(1);
		else _mDlg.OnOption(0);
	}

	public void OnClose()
	{
		OnExitGame();
	}
	
	private void mCloseMessage()
	{
		if (null==_mRGameRun) return;
		_mDlg.OnQuitGame();
	}

	@Override
	public void OnCloseGame()
	{
		mCloseMessage();
	}

	@Override
	public void OnGameStart(int inLevel)
	{
		_mLevelBuffer.SetLevels(inLevel);
		_mRGameRun.StartGame(inLevel);
		mSetProc(_mRGameRun);
	}

	@Override
	public void OnLevelsStart()
	{
		mSetProc(_mRGameLevels);
	}

	@Override
	public void OnMenuStart(int inSel)
	{
		// inSel is ignored. The menu is primed with the game screen's last case before it is
		// queued.
		_mRGameMenu.Start(_mRGameRun.GetLastCase());
		mSetProc(_mRGameMenu);
	}

	@Override
	public void OnToast(String inString)
	{
		_mDlg.SendToast(inString);
	}

	@Override
	public void OnExitGame()
	{
		if (_mProc!=null)
		{
			_mUI.PlayBN();
			// Each screen decides what returning means. The help screen, for example, goes back to
			// the menu.
			_mProc.OnReturn();
		}
	}

	@Override
	public void OnHelpStart()
	{
		mSetProc(_mRGameHelp);
	}

	@Override
	public void OnRankedStart()
	{
	}
};
