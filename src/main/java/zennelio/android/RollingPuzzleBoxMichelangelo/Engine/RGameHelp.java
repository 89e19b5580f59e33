/*
 * A help screen that shows BNNUM pages, one at a time. After RProc_Start or RProc_Reset, each tick
 * takes one load step instead of rendering. Step 1 empties the texture buffer, step 2 loads the
 * current page, and step 3 releases the CSV and ends loading. After that, each release of button 0
 * turns the page.
 */
package zennelio.android.RollingPuzzleBoxMichelangelo.Engine;

import com.example.android.apis.JMMStringArray;
import com.example.android.apis.JOpenGLImageBig;
import com.example.android.apis.JOpenGLTextureBuffer;

import java.util.Locale;

public class RGameHelp extends RProc
{
	private JOpenGLImageBig _miBack00= null;
	private JMMStringArray _mCSV= null;
	private int _mLoading= 0;
	static final int BNNUM= 5;
	private int _mPage= 0;

	public RGameHelp(REngineListen inListen,RUI inUI)
	{
		super(inListen,inUI);
	}
	
	private void mRenderOption(){}
	@Override public void OnReturn(){_mListen.OnMenuStart(0);}
	@Override public void RProc_Start()
	{
		_mLoading= 1;
		_mPage= 0;
	}
	@Override public void RProc_Run()
	{
		if (_mLoading!=0)
		{
			mLoading();
		}
		else
		{
			mRun();
			mRender();
		}
	}
	@Override public void RProc_End()
	{
		super.RProc_End();
	}
	@Override public void RProc_Reset()
	{
		// Unlike RProc_Start, this keeps the page, so step 2 reloads the page that was showing.
		_mLoading= 1;
		super.RProc_Reset();
	}

	private void mLoading()
	{
		JOpenGLTextureBuffer buffer= _mD3D.GetTextureBuffer();
		if (null==_mCSV)
		{
			_mCSV= _mListen.LoadCSV("point/RHelp.csv");
		}
		switch (_mLoading)
		{
		case 1:
			buffer.RemoveAll();
			System.gc();
			_miBack00= null;
			break;
		case 2:
			mLoadBack();
			break;
		default:
			_mLoading= 0;
			_mListen.OnDebug(null);
			_mCSV.Release();
			_mCSV= null;
			System.gc();
			return;
		}
		// The debug text shows the next step, so it reads 2 and then 3 before loading ends.
		_mLoading++;
		_mListen.OnDebug(String.format("menu loading:%d",_mLoading));
	}

	private int _mOptionTime= 0;
	
	private void mRun()
	{
		if (_mUI.BN0UP())
		{
			_mUI.PlayBN();
			_mPage++;
			// With BNNUM 5, pages 0 to 4 are shown. The fifth press makes _mPage 5 and goes to the
			// menu.
			if (_mPage >= BNNUM)
			{
				_mListen.OnMenuStart(0);
			}
			else
			{
				mLoadBack();
			}
		}
	}
	
	private void mRender()
	{
		_mD3D.Begin2D();
		if (_miBack00 != null) _miBack00.Render(0,0);
		mRenderProc();
		mRenderOption();
		_mD3D.End2D();
	}
	
	private void mRenderProc()
	{
	}

	private void mLoadBack()
	{
		JOpenGLTextureBuffer buffer= _mD3D.GetTextureBuffer();
		if (_miBack00 != null) _miBack00.RemoveTexture(buffer);
		// Page 3 is read as h03 from RHelp.im4, and Locale.US keeps the digits ASCII.
		_miBack00= JOpenGLImageBig.CreateImage16(buffer, _mListen.FileListen(),"RHelp.im4",String.format(Locale.US, "h%02d",_mPage), 0,0,0,0 );
		System.gc();
	}
};
