/*
 * A main menu screen loads its assets one step per frame, then runs a title phase followed by a
 * button phase. The title fades in, a touch prompt blinks until release, and the title fades out.
 * The buttons then slide in, track the pointer, and on release close the game, open options, or
 * slide out and hand control to the help, game or level screens through _mListen. Start must be
 * called beforehand to build the last-level and progress strings drawn beside buttons 3 and 4.
 */
package zennelio.android.RollingPuzzleBoxMichelangelo.Engine;

import com.example.android.apis.JMM;
import com.example.android.apis.JMMInterface;
import com.example.android.apis.JMMStringArray;
import com.example.android.apis.JOpenGLImage;
import com.example.android.apis.JOpenGLImageArray;
import com.example.android.apis.JOpenGLImageBig;
import com.example.android.apis.JOpenGLTextureBuffer;

import java.util.Locale;

public class RGameMenu extends RProc
{
	static final int BNNUM = 6;
	
	private JMMStringArray _mCSV = null;
	
	private JOpenGLImageBig _miBack00;
	private final JOpenGLImageBig _miTitle = new JOpenGLImageBig();
	private final JOpenGLImageArray _miBN = new JOpenGLImageArray();
	private final JOpenGLImageArray _miMath = new JOpenGLImageArray();
	private final JOpenGLImage _miTouch = new JOpenGLImage();
	private JOpenGLImage _miLoading0;
	private JOpenGLImage _miLoading1;
	
	private JOpenGLImage _miFacebook;

	private float _mtTitle=0;
	private float _mtBN=0;
	private int _mLoading = 0;
	private int _mTime = 0;
	private int _mState2 = 0;
	private int _mState = 0;
	/**
	 * Index of the highlighted button, drawn without animation; -1 means no button, as checked on
	 * release.
	 */
	private int _mSel = 4;
	private int _mOptionTime = 0;
	
	private String _mLastLevel = "";
	private String _mNowLevel = "";
	private final RDialog _mMSG;
	private final RLevelBuffer _mLevelBuffer;
	
	public RGameMenu(REngineListen inListen, RUI inUI, RDialog inMSG, RLevelBuffer inLevelBuffer)
	{
		super(inListen, inUI);
		_mMSG = inMSG;
		_mLevelBuffer = inLevelBuffer;
		
		_mLoading = 0;
		_mTime = 0;
		mState(RState.M_TITLE_IN);
	}

	public void Start(int inLastCase)
	{
		final int sel = _mLevelBuffer.GetSelLevel();
		// For example, selected level 3 with inLastCase 0 gives "[3-1]"; Locale.US keeps the
		// digits ASCII.
		_mLastLevel = String.format(Locale.US, "[%d-%d]", sel, inLastCase+1);
		// Cleared over total, for example "[5/40]".
		_mNowLevel = String.format(Locale.US, "[%d/%d]", _mLevelBuffer.GetClearCount(), _mLevelBuffer.GetCount());
	}
	
	private void mState(int inState)
	{
		_mState = inState;
		_mState2 = 0;
		_mTime = 0;
	}
	private void mRenderOption() {}
	private void mRenderGoogle() {}
	
	@Override
	public void OnReturn() {
		_mListen.OnCloseGame();
	}

	@Override
	public void RProc_Start() {
		_mLoading = 1;
		_mUI.PlayTitle();
		this.mState(RState.M_TITLE_IN);
	}

	@Override
	public void RProc_Run()
	{
		if (_mLoading != 0) {
			mLoading();
			mRenderLoading();
		} else {
			_mTime += _mUI.Time();
			mRun();
			mRender();
		}
	}

	@Override
	public void RProc_End() {
		super.RProc_End();
	}

	@Override
	public void RProc_Reset() {
		_mLoading = 1;
		super.RProc_Reset();
	}

	private void mLoading()
	{
		JOpenGLTextureBuffer buffer = _mD3D.GetTextureBuffer();
		JMMInterface.IFile file = _mListen.FileListen();
		JMMStringArray csv = _mCSV;
		if(null == csv) {
			csv = _mListen.LoadCSV("point/RMenu.csv");
			_mCSV = csv;
		}
		
		// Each call loads one asset group from RMenu.csv and then increments _mLoading; step 7
		// reaches default, ends loading and releases the CSV.
		switch(_mLoading) {
					case 1:
							// Clears textures left by the previous screen before loading this
							// screen's images.
							buffer.RemoveAll();
							System.gc();
							
							_miLoading0 = JOpenGLImage.NewImage16(buffer, csv, file, "LOADING_00");
							_miLoading1 = JOpenGLImage.NewImage16(buffer, csv, file, "LOADING_01");
							
							_miBack00 = JOpenGLImageBig.CreateImage16(buffer, csv, file, "BACK_00");
						break;
					case 2: 
							_miMath.LoadCartoon16(buffer, csv, file, "MATH_IMAGE", 14);
							break;
					case 3: _miBN.Load16(buffer, csv, file, "BN_%02d", BNNUM); 
									break;
					case 4: 
							_miFacebook = JOpenGLImage.NewImage16(buffer, csv, file, "FACEBOOK");
									break; 
									
					case 5:
										_miTitle.LoadImage16(buffer, csv, file, "TITLE_IMAGE");
									break;
					case 6: 
										_miTouch.LoadImageCSV16(buffer, csv, file, "TOUCH");
									break;
					
					
					default:
									_mLoading = 0;
									_mListen.OnDebug(null);
									_mCSV.Release();
									_mCSV = null;
									System.gc();
									return;
		}
		_mLoading ++;
		_mListen.OnDebug(String.format("menu loading:%d", _mLoading));
	}

	private void mRenderLoading()
	{
		_mD3D.Clear();
		_mD3D.Begin2D();
		_miBack00.Render(0, 0);
		_miLoading0.Render();
		// One progress tile is drawn per loading step reached.
		for(int i=0; i<_mLoading; i++)
			_miLoading1.Render(i*_miLoading1.TexWidth(), 0);
		_mD3D.End2D();
	}

	private boolean mRunTime(int inTime) {
		return (_mTime>=inTime);
	}
	
	private void mRun() {
		
	}

	private void mRender()
	{
		_mD3D.RS2D();
		_mD3D.Begin2D();
		this._miBack00.Render(0, 0);
		
		mRenderTitle();

		mRenderProc();
		
		mRenderFacebook();
		
		mRenderHighScore();
		
		_mD3D.End2D();
	}
	
	private void mRenderProc()
	{
		switch( _mState ) {
		// title: in / run / out
		case RState.M_TITLE_IN:  mRenderTitleIn(); break;
		case RState.M_TITLE_RUN:  mRenderTitleRun(); break;
		case RState.M_TITLE_OUT:  mRenderTitleOut(); break;
		
		// menu buttons: in / run / out
		case RState.M_MENU_IN:  mRenderMenuIn();  break;
		case RState.M_MENU_RUN: mRenderMenuRun(); break;
		case RState.M_MENU_OUT: mRenderMenuOut(); break;
		default: 
			break;
		}
	}
	
	private void mRenderFacebook()
	{
		// The icon is shown only while the menu buttons are active; the dialog opens on any frame
		// the pointer is held over it.
		if(RState.M_MENU_RUN != _mState) return;
		_miFacebook.Render();
		if(_mUI.BNING()) {
			if(_miFacebook.HitTest(_mUI.X(), _mUI.Y())) {
				_mMSG.ShowMyFacebook();
			}
		}
	}

	private void mRenderHighScore()
	{
		if(RState.M_MENU_RUN != _mState) return;
		JOpenGLImage p = _miBN.GetAt(3);
		// Each label is drawn 20 px left of the button's centre and lowered by the button's Y plus
		// a quarter of its texture height.
		float px = p.CCX()-20;
		float py = p.CCY() + p.Y() + p.TexHeight()/4;
		_miMath.RenderMath(RConfig.MATH_CHAR, px, py, 2, _mLastLevel);
		p = _miBN.GetAt(4);
		px = p.CCX()-20;
		py = p.CCY() + p.Y() + p.TexHeight()/4;
		_miMath.RenderMath(RConfig.MATH_CHAR, px, py, 2, _mNowLevel);
	}
	
	private void mRenderTitle()
	{
		float yt = 150;
		// The title is shifted down by 150 px times _mtTitle.
		float ytx = yt*_mtTitle;
		
		_miTitle.Render(0, ytx);

		// Buttons stay hidden until the menu phase raises _mtBN above zero.
		if(_mtBN <= 0.0f) return;
		for(int i=0; i<BNNUM; i++) {
			JOpenGLImage c = _miBN.GetAt(i);
			if(i!=_mSel) {
				// Each later button uses _mtBN reduced by 0.15 per index, so the buttons animate
				// one after another; the result sets a horizontal offset of 100*pi and an alpha of
				// (1-pi)*0.75.
				float pi = 1.0f - JMM.inmathf(1.0f, (_mtBN-i*0.15f), 0);
				c.RenderColor(_mD3D, 100*pi, 0.0f, JMM.Alpha2((1.0f-pi)*0.75f));
			} else {
				c.Render(0, 0);
			}
		}
	}
	private void mRenderTitleIn() {
		int time = 200; 
		_mtTitle = JMM.getpicheck(time, _mTime);
		if(mRunTime(time)) {
			mState(RState.M_TITLE_RUN);
		}
	}

	private void mRenderTitleRun()
	{
		// The touch prompt blinks on a 4000 ms cycle.
		_mTime %= 4000;
		float pi = JMM.abcd(500, 4000, _mTime);
		_miTouch.RenderColor(_mD3D, 0, 0, JMM.Alpha2(pi));
		// A release anywhere leaves the title phase.
		if(_mUI.BN0UP()) {
			mState(RState.M_TITLE_OUT);
			_mUI.PlayBN();
		}
	}
	
	private void mRenderTitleOut() {
		int time = 200;
		_mtTitle = 1.0f - JMM.getpicheck(time, _mTime);
		if(mRunTime(time)) {
			mState(RState.M_MENU_IN);
		}
	}
	

	private void mRenderMenuIn() {
		int time = 200; 
		_mtBN = JMM.getpi(time, _mTime);
		// The curve runs for 200 ms, but the state changes only after 600 ms, which leaves time
		// for the delayed buttons to finish.
		if(mRunTime(600)) {
			mState(RState.M_MENU_RUN);
		}
	}
	
	private void mRenderMenuRun()
	{
		mRenderOption();
		mRenderGoogle();
		if(_mUI.BNING()) {
			// While the pointer is held, the highlight follows the button under it.
			_mSel = _miBN.HitTest(_mUI.X(), _mUI.Y());
		} 
		
		
		if(_mUI.BN0UP() && -1!=_mSel) {
			_mUI.PlayBN();
			switch(_mSel) {
				// Close and options act at once; buttons 1, 3 and 4 first play the slide-out.
				case 0: _mListen.OnCloseGame(); break;
				case 2:
					_mListen.OnOption();
					break; 
				case 1:
				case 3:
				case 4:
					mState(RState.M_MENU_OUT);
					break;
			}
		}
	}
	
	private void mRenderMenuOut() {
		int time = 200; 
		// _mtBN falls from 2.5 here, running the staggered button animation in reverse.
		_mtBN = 2.5f - JMM.getpi(time, _mTime);
		if(mRunTime(600)) {
			// After 600 ms, button 1 opens help, button 3 starts the game with -1, and button 4
			// opens the level screen.
			switch(_mSel) {
				case 1:  _mListen.OnHelpStart();  break;
				case 3:  _mListen.OnGameStart(-1);  break;
				case 4: _mListen.OnLevelsStart();  break;
			}
		}
	}

}
