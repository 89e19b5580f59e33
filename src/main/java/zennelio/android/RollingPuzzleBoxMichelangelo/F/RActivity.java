/*
 * Launches the game. onCreate builds an REngine that gets this Activity twice (the second time as
 * its listener), the JMMUI that every touch passes through, and true. The back key calls the
 * engine's OnClose, and the lifecycle callbacks and activity results are passed on to the engine.
 */
package zennelio.android.RollingPuzzleBoxMichelangelo.F;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.example.android.apis.JMMUI;

import zennelio.android.RollingPuzzleBoxMichelangelo.Engine.REngine;

/**
 * The Activity Android launches: it builds the engine, hands it the touches and the back key, and
 * passes the lifecycle on.
 */
public class RActivity extends Activity implements REngine.REngineListen
{
	/**
	 * Shared with the engine, which reads the touches this Activity feeds in.
	 */
	private final JMMUI _mUI = new JMMUI();
	private REngine _mEngine = null;

	@Override protected void onCreate(Bundle inState)
	{
		super.onCreate(inState);
		_mEngine = new REngine(this, this, _mUI, true);
	}

	@Override public boolean dispatchTouchEvent(MotionEvent inEvent)
	{
		_mUI.OnTouchEvent(inEvent);
		// The UI only records the event; normal dispatch to the views still happens.
		return super.dispatchTouchEvent(inEvent);
	}

	@Override public boolean onKeyDown(int inKeyCode, KeyEvent inEvent)
	{
		// Other keys get the default handling; back is consumed, so Android's own back action does
		// not run.
		if (KeyEvent.KEYCODE_BACK != inKeyCode) return super.onKeyDown(inKeyCode, inEvent);
		_mEngine.OnClose();
		return true;
	}

	@Override protected void onStart() { super.onStart(); _mEngine.OnStart(); }
	/**
	 * The engine hears of stop and pause before the Activity's own handling, and of start and
	 * resume after it.
	 */
	@Override protected void onStop() { _mEngine.OnStop(); super.onStop(); }
	@Override protected void onResume() { super.onResume(); _mEngine.OnResume(); }
	@Override protected void onPause() { _mEngine.OnPause(); super.onPause(); }
	/**
	 * The engine is released before super.onDestroy.
	 */
	@Override protected void onDestroy() { _mEngine.Release(); super.onDestroy(); }

	@Override protected void onActivityResult(int inRequest, int inResultCode, Intent inData)
	{
		super.onActivityResult(inRequest, inResultCode, inData);
		_mEngine.OnActivityResult(inRequest, inResultCode, inData);
	}
}
