/*
 * Base class for engine processing steps. It keeps the listener, the UI and the OpenGL device
 * taken from the UI when it is constructed. TIME forwards the UI's time, and the lifecycle hooks
 * do nothing by default.
 */
package zennelio.android.RollingPuzzleBoxMichelangelo.Engine;

import com.example.android.apis.JOpenGLDevice;

// RProc
public class RProc 
{
	protected final REngineListen	_mListen;
	protected final RUI				_mUI;
	protected final JOpenGLDevice			_mD3D;

	protected RProc(REngineListen inListen, RUI inUI)
	{
		_mListen = inListen;
		_mUI	= inUI;
		// Requires a non-null inUI, because the device is fetched from it here.
		_mD3D	= _mUI.GetD3D();
	}
	public int TIME() { return _mUI.Time(); }
	public void RProc_Start() {}
	public void RProc_Run() {}
	public void RProc_End() {}
	public void RProc_Reset() {}
	public void OnReturn() { }
}
