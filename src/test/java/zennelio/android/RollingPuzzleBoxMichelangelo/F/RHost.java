package zennelio.android.RollingPuzzleBoxMichelangelo.F;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.example.android.apis.JOpenGLDevice;
import com.example.android.apis.JOpenGLStandInGL;
import com.example.android.apis.JOpenGLSurfaceViewEX;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

/**
 * Plays the device's part for RActivity under Robolectric: it launches the Activity, drives the GL
 * view's renderer with a stand-in GL frame by frame, sends touches at back-buffer (800x1280)
 * coordinates, the back key and dialog choices, and reports what Android shows.
 */
public class RHost
{
	public static final int FRAME_MS = 33;

	public final ActivityController<RActivity> _mController;
	public final RActivity _mActivity;
	public final GL10 _mGL = JOpenGLStandInGL.Create();
	private final GLSurfaceView _mView;
	/** Every MediaPlayer the game made, oldest first. */
	public final List<MediaPlayer> _mPlayers = new ArrayList<MediaPlayer>();
	private int _mToasts = 0;
	private int _mDialogs = 0;

	public RHost()
	{
		// The device decodes every sound file it is given; the sounds last an hour, as Robolectric's
		// player floods the main looper when a finished sound is started again.
		ShadowMediaPlayer.setMediaInfoProvider(inSource -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
		ShadowMediaPlayer.setCreateListener((inPlayer, inShadow) -> _mPlayers.add(inPlayer));
		_mController = Robolectric.buildActivity(RActivity.class).setup();
		_mActivity = _mController.get();
		_mView = mFindView(_mActivity.getWindow().getDecorView());
		NewSurface();
	}

	private static GLSurfaceView mFindView(View inView)
	{
		if (inView instanceof GLSurfaceView) return (GLSurfaceView)inView;
		if (!(inView instanceof ViewGroup)) return null;
		for (int i = 0; i < ((ViewGroup)inView).getChildCount(); i++)
		{
			final GLSurfaceView sView = mFindView(((ViewGroup)inView).getChildAt(i));
			if (sView != null) return sView;
		}
		return null;
	}

	public JOpenGLDevice Device() { return ((JOpenGLSurfaceViewEX)_mView).GetDevice(); }

	/** The newest player made for the sound file inName. */
	public MediaPlayer Sound(String inName)
	{
		final DataSource sSource = DataSource.toDataSource(_mActivity.getCacheDir().getPath() + "/" + inName);
		for (int i = _mPlayers.size() - 1; i >= 0; i--)
		{
			if (sSource.equals(shadowOf(_mPlayers.get(i)).getDataSource())) return _mPlayers.get(i);
		}
		return null;
	}

	private GLSurfaceView.Renderer mRenderer() { return (GLSurfaceView.Renderer)_mView; }

	/** A new GL surface, as after the app returns to the screen: created, then sized. */
	public void NewSurface()
	{
		mRenderer().onSurfaceCreated(_mGL, null);
		mRenderer().onSurfaceChanged(_mGL, _mView.getWidth(), _mView.getHeight());
	}

	/** One frame: the clock advances, the renderer draws, the main thread runs what was posted. */
	public void Frame()
	{
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(FRAME_MS));
		mRenderer().onDrawFrame(_mGL);
		shadowOf(Looper.getMainLooper()).idle();
	}

	public void Wait(int inMs)
	{
		for (int i = 0; i < inMs; i += FRAME_MS) Frame();
	}

	private void mTouch(int inAction, float inX, float inY)
	{
		final long sNow = SystemClock.uptimeMillis();
		final MotionEvent sEvent = MotionEvent.obtain(sNow, sNow, inAction,
				inX * _mView.getWidth() / 800f, inY * _mView.getHeight() / 1280f, 0);
		_mActivity.dispatchTouchEvent(sEvent);
		sEvent.recycle();
	}

	public void Tap(float inX, float inY)
	{
		mTouch(MotionEvent.ACTION_DOWN, inX, inY);
		Frame();
		mTouch(MotionEvent.ACTION_UP, inX, inY);
		Frame();
	}

	public void Drag(float inX0, float inY0, float inX1, float inY1)
	{
		final int sSteps = 4;
		mTouch(MotionEvent.ACTION_DOWN, inX0, inY0);
		Frame();
		for (int i = 1; i <= sSteps; i++)
		{
			mTouch(MotionEvent.ACTION_MOVE, inX0 + (inX1 - inX0) * i / sSteps, inY0 + (inY1 - inY0) * i / sSteps);
			Frame();
		}
		mTouch(MotionEvent.ACTION_UP, inX1, inY1);
		Frame();
	}

	public void Back()
	{
		_mActivity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		_mActivity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		Frame();
	}

	public AlertDialog Dialog()
	{
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Chooses item inIndex of the newest dialog's list. */
	public void Item(int inIndex)
	{
		shadowOf(Dialog()).clickOnItem(inIndex);
		Frame();
	}

	/** Presses a button of the newest dialog: DialogInterface.BUTTON_POSITIVE, _NEGATIVE or _NEUTRAL. */
	public void Button(int inWhich)
	{
		Dialog().getButton(inWhich).performClick();
		Frame();
	}

	public void Pause() { _mController.pause(); Frame(); }
	public void Resume() { _mController.resume(); Frame(); }

	/** What Android has shown since the last report, one line each. */
	public List<String> Report()
	{
		final List<String> sOut = new ArrayList<String>();
		if (ShadowToast.shownToastCount() > _mToasts)
		{
			_mToasts = ShadowToast.shownToastCount();
			sOut.add("toast: " + ShadowToast.getTextOfLatestToast());
		}
		final List<Dialog> sDialogs = ShadowDialog.getShownDialogs();
		for (; _mDialogs < sDialogs.size(); _mDialogs++)
		{
			final Dialog sDialog = sDialogs.get(_mDialogs);
			if (!(sDialog instanceof AlertDialog)) continue;
			final ShadowAlertDialog sShadow = shadowOf((AlertDialog)sDialog);
			String sLine = "dialog: title=" + sShadow.getTitle() + " message=" + sShadow.getMessage();
			if (((AlertDialog)sDialog).getListView() != null) sLine += " items=" + String.join(" | ", sShadow.getItems());
			sOut.add(sLine.replace("\r\n", " "));
		}
		for (Intent sIntent; (sIntent = shadowOf(_mActivity).getNextStartedActivity()) != null; )
		{
			sOut.add("started: " + sIntent.getAction() + " " + sIntent.getData());
		}
		if (_mActivity.isFinishing()) sOut.add("finished");
		return sOut;
	}
}
