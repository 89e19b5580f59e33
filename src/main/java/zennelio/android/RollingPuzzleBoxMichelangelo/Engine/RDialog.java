/*
 * Turns requests from the engine and screens into Android toasts, dialogs and engine calls. Each
 * public method only posts a code, with an object and two ints, to _mMSG, and its listener
 * switches on the code to run the matching private method. The quit, levels and menu confirm
 * dialogs work the same way: a button sound plays as the dialog opens, Cancel closes it with
 * nothing done, and Yes does the action.
 */
package zennelio.android.RollingPuzzleBoxMichelangelo.Engine;

import android.content.DialogInterface;
import android.widget.Toast;

import com.example.android.apis.JMMMessage;

class RDialog
{
	final private RUI _mUI;
	final private REngineListen _mListen;
	
	public RDialog(RUI inUI,REngineListen inListen)
	{
		_mUI= inUI;
		_mListen= inListen;
	}
	
	/**
	 * The listener is sent as the message object and the two ints go with it unchanged, so
	 * RDialogListen_OnRun later receives inArg1 and inArg2 as given. A null listener is skipped.
	 */
	public void OnMessage(RDialogListen inListen,int inArg1,int inArg2)
	{
		_mMSG.SendMessage(MSG_MESSAGE,inListen,inArg1,inArg2);
	}
	
	/**
	 * Each call builds a new RDlgOption, whose constructor shows the option list at once.
	 */
	private void mOnOption(int inMode)
	{
		new RDlgOption(_mUI,_mListen,inMode);
	}

	private static final int MSG_MESSAGE= -1;
	private static final int MSG_LOGIN= 1;
	private static final int MSG_OPENCLOSE= 2;
	private static final int MSG_OPTION= 3;
	private static final int MSG_QUIT_GAME= 5;
	private static final int MSG_GO_MENU= 6;
	private static final int MSG_GO_LEVELS= 7;
	private static final int MSG_RANKED= 10;
	private static final int MSG_TOAST= 90;
	private static final int MSG_FACEBOOK= 92;
	private static final int MSG_ADS= 94;
	private static final int MSG_DIALOG= 95;
	private static final int MSG_DEBUG= 99;
	/**
	 * This is built as a field initializer, which runs before the constructor body. The listener
	 * reads _mUI and _mListen only when a message is handled, and the constructor has set them by
	 * then.
	 */
	final private JMMMessage _mMSG= new JMMMessage(new JMMMessage.JMMMessageListen()
	{
		public void JMMMessageListen_OnMsg(int inWhat,Object inObj,int inArg1,int inArg2)
		{
			switch (inWhat)
			{
			case MSG_TOAST:
				if (inObj!=null) Toast.makeText(_mUI.GetActivity(),inObj.toString(),Toast.LENGTH_SHORT).show();
				break;
				
			case MSG_DIALOG:
				if (inObj!=null) mOnShowDialog(inObj.toString());
				break;
				
			case MSG_MESSAGE:
				if (inObj!=null) ((RDialogListen)inObj).RDialogListen_OnRun(inArg1,inArg2);
				break;

			case MSG_QUIT_GAME:
				mMSGQuitGame();
				break;

			case MSG_OPTION:
				mOnOption(inArg1);
				break;

			case MSG_GO_MENU:
				mMSGGoMenu();
				break;

			case MSG_GO_LEVELS:
				mMSGGoLevels();
				break;
				
			case MSG_ADS:
				mMSGAds();
				break;

			case MSG_RANKED:
				mMSGRanked();
				break;
				
			case MSG_FACEBOOK:
				mOnShowFacebook();
				break;
				
			// A null object calls the no-argument Debug instead. This is how OnDebug(null) from a
			// screen reaches the UI.
			case MSG_DEBUG:
				if (inObj!=null) _mUI.Debug((String)inObj);
				else _mUI.Debug();
				break;
				
			}
		}
	});

	/**
	 * Implemented by callers of OnMessage. Both ints come straight from OnMessage's inArg1 and
	 * inArg2.
	 */
	public interface RDialogListen
	{
		void RDialogListen_OnRun(int inStart,int inXYCount);
	};
	
	public void SendDebug(String inStr)
	{
		_mMSG.SendMessage(MSG_DEBUG,inStr,0,0);
	}
	
	public void OnOption(int inMode)
	{
		_mMSG.SendMessage(MSG_OPTION,null,inMode,0);
	}

	public void OnQuitGame()
	{
		_mMSG.SendMessage(MSG_QUIT_GAME,null,0,0);
	}

	private void mMSGQuitGame()
	{
		android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(_mUI.GetActivity());
		builder.setTitle("Quit?");
		builder.setMessage("確定要離開遊戲嗎？");
		builder.setPositiveButton("確定(Yes)",new android.content.DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
				// Yes closes the whole activity rather than going back to a screen.
				_mUI.GetActivity().finish();
			}
		});
        	
		builder.setNegativeButton("取消(Cancel)", null);
		builder.show();
		_mUI.PlayBN();
	}
	
	public void OnGoLevels()
	{
		// Uses the overload without an object or ints, since the handler for this code reads
		// neither.
		_mMSG.SendMessage(MSG_GO_LEVELS);
	}
	
	private void mMSGGoLevels()
	{
		android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(_mUI.GetActivity());
		builder.setTitle("Quit?");
		builder.setMessage("確定要選關卡嗎？");
		builder.setPositiveButton("確定(Yes)",new android.content.DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
				_mUI.ShowInterstitialAdMobView();
				_mListen.OnLevelsStart();
			}
		});
        	
		builder.setNegativeButton("取消(Cancel)", null);
		builder.show();
		_mUI.PlayBN();
	}
	
	public void OnGoMenu()
	{
		_mMSG.SendMessage(MSG_GO_MENU);
	}
	
	private void mMSGGoMenu()
	{
		android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(_mUI.GetActivity());
		builder.setTitle("Quit?");
		builder.setMessage("確定要回主選單嗎？");
		builder.setPositiveButton("確定(Yes)",new android.content.DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
				// The interstitial ad is requested before the menu is queued. The engine ignores
				// OnMenuStart's argument.
				_mUI.ShowInterstitialAdMobView();
				_mListen.OnMenuStart(0);
			}
		});
        	
		builder.setNegativeButton("取消(Cancel)", null);
		builder.show();
		_mUI.PlayBN();
	}

	public void SendToast(String inStr)
	{
		_mMSG.SendMessage(MSG_TOAST,inStr,0,0);
	}
	
	public void SendDialog(String inText)
	{
		_mMSG.SendMessage(MSG_DIALOG,inText,0,0);
	}
	
	private void mOnShowDialog(String inText)
	{
		// A plain message box with only a Yes button, used by REngine to show the joined
		// RConfig.WORK lines.
		android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(_mUI.GetActivity());
		builder.setMessage(inText);
		builder.setPositiveButton("確定(Yes)", null);
		builder.show();
		_mUI.PlayBN();
	}
	
	public void ShowMyFacebook()
	{
		_mMSG.SendMessage(MSG_FACEBOOK);
	}

	private void mOnShowFacebook()
	{
		_mUI.ToMyFacebook();
		_mUI.PlayBN();
	}

	private void mMSGRanked()
	{
		_mListen.OnRankedStart();
	}
	
	public void ShowRanked()
	{
		_mMSG.SendMessage(MSG_RANKED);
	}
	
	public void ShowAds()
	{
		_mMSG.SendMessage(MSG_ADS);
	}
	
	private void mMSGAds()
	{
		_mUI.ShowInterstitialAdMobView();
	}
};
