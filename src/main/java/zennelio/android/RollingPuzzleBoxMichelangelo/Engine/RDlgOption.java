/*
 * Shows the options list as soon as it is built and routes the chosen index. Items 0 and 1 open a
 * volume picker, items 2 to 4 call RUI link actions, and item 5 calls the engine's OnExitGame.
 * Mode 1 only changes the label of item 5 to ending the game; under either label it makes the same
 * call.
 */
package zennelio.android.RollingPuzzleBoxMichelangelo.Engine;

import android.content.DialogInterface;

class RDlgOption
{
	public RDlgOption(RUI inUI,REngineListen inListen,int inMode)
	{
		_mMode= inMode;
		_mUI= inUI;
		_mListen= inListen;
		mStart();
	}

	final private RUI _mUI;
	final private REngineListen _mListen;
	final private int _mMode;
	private void mStart()
	{
		String[] item;
		if (1==_mMode) item= new String[] { "音樂", "音效", "連到官網", "遊戲列表" , "版本更新" , "結束遊戲" };
		else item= new String[] { "音樂", "音效", "連到官網", "遊戲列表" , "版本更新" , "回主選單" };
		DialogInterface.OnClickListener ListClick= new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
				// Kept in a field because the volume picker's listener runs later and reads it to
				// choose between SoundVolume and WaveVolume.
				_mSel= which;
				switch(_mSel)
				{
				case 0:
				case 1:
					mWaveVolume();
					break;
				case 2:
					mToMyHome();
					break;
				case 3:
					mToMyApps();
					break;
				case 4:
					mToGooglePlayUpdate();
					break;
				case 5:
					mExitGame();
					break;
				}
			}
		};
		android.app.AlertDialog.Builder builder= new android.app.AlertDialog.Builder(_mUI.GetActivity());
		builder.setTitle("選項");
		builder.setNegativeButton("取消",null);
		builder.setItems(item,ListClick);
		_mUI.PlayBN();
		builder.show();
	}

	private int _mSel= 0;
	
	private void mToMyHome()
	{
		_mUI.ToMyHome();
	}

	private void mToMyApps()
	{
		_mUI.ToMyApps();
	}
	
	private void mWaveVolume()
	{
		String[] item = { "靜音","10%","20%","30%","40%","50%","60%","70%","80%","90%","100%" };
		DialogInterface.OnClickListener ListClick= new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
				if (_mSel==0)
				{
					// Entries are 10 percent apart, so index 0 gives 0 and index 7, labelled 70%,
					// gives 70.
					_mUI.SoundVolume(which*10);
				}
				else if (1==_mSel)
				{
					_mUI.WaveVolume(which*10);
				}
				_mUI.PlayBN();
			}
		};
		android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(_mUI.GetActivity());
		if (_mSel==0) builder.setTitle("選項─音樂音量");
		else builder.setTitle("選項─音效音量");
		builder.setNegativeButton("確定",null);
		builder.setItems(item, ListClick);
		_mUI.PlayBN();
		builder.show();
	}

	private void mToGooglePlayUpdate()
	{
		_mUI.ToUpdate();
	}

	void mExitGame()
	{
		_mListen.OnExitGame();
	}
};
