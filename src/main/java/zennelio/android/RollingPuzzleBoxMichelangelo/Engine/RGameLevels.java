/*
 * A level-select screen drives a scrollable grid of level tiles. RProc_Run first advances a
 * loading sequence one step per frame and draws a progress bar, then switches to per-frame
 * drawing. Each frame draws the background, the grid, the pulsing buttons and the counters, then
 * runs the current state: fade-in, selection or fade-out. The scroll offset is stored in _mUI
 * under KEY so it survives leaving the screen. A tap on a button or an open level ends in
 * _mListen.OnMenuStart or OnGameStart once the 200 ms fade-out finishes.
 */
package zennelio.android.RollingPuzzleBoxMichelangelo.Engine;

import com.example.android.apis.JMM;
import com.example.android.apis.JMMStringArray;
import com.example.android.apis.JOpenGLImage;
import com.example.android.apis.JOpenGLImageArray;
import com.example.android.apis.JOpenGLImageBig;
import com.example.android.apis.JOpenGLTextureBuffer;


public class RGameLevels extends RProc
{
	/**
	 * Preference key for _mScrollY; it is read in the constructor and written on page init, on
	 * top/bottom jumps and before leaving.
	 */
	static final String KEY = "LEVEL";
	static final boolean OPEN = false;
	static final int ITEMNUM = 12;
	/**
	 * The grid has CW columns, and each cell is W by H pixels; a level in row k, column i is drawn
	 * at (i*W, k*H - _mScrollY).
	 */
	static final int CW = 4;
	static final int CH = 5;
	static final int W  = 188;
	static final int H  = 130;
	/**
	 * Number of button images; every one is drawn each frame and hit-tested on release.
	 */
	static final int BNNUM = 5;
	
	private JMMStringArray _mCSV = null;
	
	private JOpenGLImageArray _miNum;
	private JOpenGLImageArray _miItem;
	private JOpenGLImageArray _miBN;
	private final JOpenGLImageBig _miBack00 = new JOpenGLImageBig();
	private JOpenGLImage _miLoading0;
	private JOpenGLImage _miLoading1;
	
	private RLevel _mLevelSel = null;
	private float _mItemAlpha = 0;
	private int _mStarAlphaTime = 0;
	
	private int _mLoading = 0;
	private int _mTime = 0;
	private int _mState2 = 0;
	private int _mState = 0;
	private int _mSel = 0;
	private int _mScrollY = 0;
	private int _mBNY = 0;
	private int _mSX = 0;
	private int _mSY = 0;
	private int _mScrollYB = 0;
	private boolean _mIsSel = false;
	private int _mGotoPage = 0;
	
	private int _mBNTime = 0;
	/**
	 * Bottom edge of item image 3; rows starting at or below it are neither drawn nor hit-tested.
	 */
	private int _mRenderListBottom = 0;

	private final RLevelBuffer _mLevelBase;
	
	public RGameLevels(REngineListen inListen, RUI inUI, RLevelBuffer inLevels)
	{
		super(inListen, inUI);
		_mLevelBase  = inLevels;
		
		_mLoading = 0;
		_mTime = 0;
		_mScrollY = _mUI.GetInt(RGameLevels.KEY, 0);
	}

	private void mPageInit()
	{
		_mUI.PutInt(RGameLevels.KEY, _mScrollY);
	
		// Maximum scroll is the height of all rows minus 650, with integer division; 21 levels
		// give (21/4+1)*130-650 = 780-650 = 130, and small lists clamp to 0.
		_mScrollYB = (_mLevelBase.GetCount()/CW+1)* H - 650;
		if(_mScrollYB< 0)
			_mScrollYB = 0;
	}

	private void mState(int inState)
	{
		_mState = inState;
		_mState2 = 0;
		_mTime = 0;
	}

	@Override
	public void OnReturn() {
		_mListen.OnCloseGame();
	}

	@Override
	public void RProc_Start() {
		// A non-zero _mLoading makes the following RProc_Run calls perform loading steps instead
		// of normal frames.
		_mLoading = 1;
		_mUI.PlayTitle();
		_mItemAlpha = 0;
		this.mState(RState.G_LEVEL_IN);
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
		// The level CSV is loaded once per loading sequence and released in the default case.
		JMMStringArray csv = _mCSV;
		if(null == csv) {
			csv = _mListen.LoadCSV("point/RLevels.csv");
			_mCSV = csv;
		}
		
		// Each call runs one case and then increments _mLoading, so assets load over several
		// frames; step 8 reaches default and ends loading.
		switch(_mLoading) {
					case 1:
						buffer.RemoveAll();
						System.gc();
						// The local csv is switched to the loading-art CSV for these two images
						// only; the background still comes from _mCSV.
						csv = _mListen.LoadCSV("point/RLoading.csv");
						_miLoading0 = JOpenGLImage.NewImage16(buffer, csv, _mListen.FileListen(), "BN_00");
						_miLoading1 = JOpenGLImage.NewImage16(buffer, csv, _mListen.FileListen(), "BN_01");
						_miBack00.LoadImage16(buffer, _mCSV, _mListen.FileListen(), "BACK_00");
						break;
					case 2: break;
					case 3: _miBN = JOpenGLImageArray.Create16(buffer, _mCSV, _mListen.FileListen(), "BN_%02d", BNNUM); 
									break;
					// Must run after _mLevelBase is usable, since it needs the level count to
					// compute the scroll limit.
					case 4: mPageInit();
									break; 
					case 5: _miNum = JOpenGLImageArray.CreateCartoon16(buffer, _mCSV, _mListen.FileListen(), "NUMBER", 10);
									break;
									
					case 6: _miItem = JOpenGLImageArray.Create16(buffer, _mCSV, _mListen.FileListen(), "ITEM_%02d", ITEMNUM); 
									break;
					case 7:
									{
										// Item 3's rectangle is the list area: it becomes the
										// scissor clip and the bottom bound for visible rows.
										JOpenGLImage p = _miItem.GetAt(3);
										_mD3D.SRSScissorRB(false, p.L(), p.T(), p.R(), p.B());
										_mRenderListBottom = (int)p.B();
									}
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
		// One progress tile is drawn per step reached, placed side by side at multiples of the
		// tile's texture width.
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
		_miBack00.Render(0, 0);
		mRenderBase();
		mRenderBN();
		mRenderTitle();

		mRenderProc();
		_mD3D.End2D();
	}
	
	private void mRenderProc()
	{
		switch( _mState ) {
		case RState.G_LEVEL_IN:  mRenderLevelIn(); break;	// fade in
		case RState.G_LEVEL_SEL:  						// level selection
			mRenderScroll();
			mRenderLevelSel();
			break;
		case RState.G_LEVEL_OUT:  mRenderLevelOut(); break;	// fade out
		}
	}
	
	private void mRenderTitle()
	{
		JOpenGLImage p = _miItem.GetAt(6);
		// Item 6's rectangle positions the total level count and item 5's the cleared count.
		_miNum.RenderMath(p.L(), p.T(), p.R(), ""+_mLevelBase.GetCount());
		
		p = _miItem.GetAt(5);
		_miNum.RenderMath(p.L(), p.T(), p.R(), ""+_mLevelBase.GetClearCount());
	}

	private boolean mLevelBaseInRect(float inY)
	{
		// A row is visible when it overlaps [0, _mRenderListBottom); with H=130, y=-100 is drawn
		// but y=-131 is not.
		if(inY+H<0) return false;
		if(inY>=_mRenderListBottom) return false;
		return true;
	}

	private void mRenderBase()
	{
		JOpenGLImage base_open = _miItem.GetAt(0);
		JOpenGLImage base_no = _miItem.GetAt(8);
		JOpenGLImage base_clear = _miItem.GetAt(9);
		JOpenGLImage star = _miItem.GetAt(2);
		int starmx = star.R();
		JOpenGLImage text_mode = _miItem.GetAt(4);
		int levelidx = (int) text_mode.X();
		int levelidy = (int) text_mode.Y();
		int textmode = text_mode.R();
		
		int n = 0;
		int k = 0;
		int nmax = _mLevelBase.GetCount();
			
		_mStarAlphaTime += this._mUI.Time();
		// The star timer wraps every 2000 ms, giving a repeating cycle.
		if(_mStarAlphaTime>=2000) {
			_mStarAlphaTime -= 2000;
		}
		int staralpha = JMM.Alpha2(JMM.abcd(2000, _mStarAlphaTime));
		_mD3D.SRSScissor(true);
		_mD3D.DisableColorPoint();
		_mD3D.SRSTFactor(0xFFFFFFFF);
		// n walks level indices and k counts rows; for example level 5 is row 1, column 1, drawn
		// at (188, 130 - _mScrollY).
		while(n<nmax) {
			for(int i=0; i<CW && n<nmax; i++, n++) {
				RLevel da = _mLevelBase.GetData(n);
				// A null entry still advances n, so later levels keep their grid positions.
				if(null==da) continue;
				
				float x = i*W;
				float y = k*H; 
				
				y -= _mScrollY;
				// All cells in a row share y, so this fails at the row's first cell; adding CW
				// moves n to the next row's first level while k++ moves down one row.
				if(!mLevelBaseInRect(y)) {
					n+=CW;
					break;
				}
				
				_mD3D.SRSBlend();
				long touch = da.GetTouch();
				// Open and untouched uses item 0, open and touched uses item 9, and closed uses
				// item 8.
				if(da.IsOpen()) {
					if(0==touch) {
						base_open.Render(x, y);
					} else {
						base_clear.Render(x, y);
					}
				} else {
					base_no.Render(x, y);
				}
				
				_miNum.RenderMath(levelidx+x, levelidy+y, textmode, ""+da.GetLevelId());

				// Stars appear only for touched levels, spaced horizontally by starmx pixels.
				if(0 < touch) {
					int sn = da.GetStar();
					for(int si=0; si<sn; si++) {
						star.Render(si*starmx+x, y);
					}
				
					if(null != _mLevelSel) {
					}
				}
			}
			k++;
		}
		_mD3D.EnableColorPoint();
		_mD3D.SRSScissor(false);
	}
	
	private void mRenderBN()
	{
		_mBNTime += _mUI.Time();
		_mBNTime %= 3000;
		_mD3D.DisableColorPoint();
		// The button alpha pulses on a 3000 ms period; the curve is halved and offset by 0.5
		// before being converted to an alpha factor.
		_mD3D.SRSTFactor(JMM.Alpha2(JMM.abcd(300, 3000, _mBNTime)*0.5f+0.5f));
		for(int i=0; i<BNNUM; i++)
			_miBN.GetAt(i).Render(0, 0);
		_mD3D.EnableColorPoint();
	}
	
	private void mRenderLevelIn() {
		int time = 200; 
		_mItemAlpha = JMM.getpicheck(time, _mTime);
		// _mTime is reset by mState, so this waits 200 ms after entering the state.
		if(mRunTime(time)) {
			mState(RState.G_LEVEL_SEL);
		}
	}
	
	private void mRenderScroll() {
		// A press records its start point; while held, the list scrolls against the finger's
		// vertical movement, clamped to [0, _mScrollYB].
		if(_mUI.BN0DN()) {
			_mBNY = _mUI.Y();
			_mSX = _mUI.X();
			_mSY = _mUI.Y();
			_mIsSel = true;
		} else if(_mUI.BNING()) {
			_mScrollY += -(_mUI.Y() - _mBNY);
			_mBNY = _mUI.Y();
			if(_mScrollY<0)
				_mScrollY = 0;
			else if(_mScrollY>=_mScrollYB)
				_mScrollY = _mScrollYB;
			// Moving more than 10 px on either axis from the press point turns the gesture into a
			// drag, so release will not select.
			if(_mIsSel) {
				if(Math.abs(_mSX - _mUI.X())>10)
					_mIsSel = false;
				if(Math.abs(_mSY - _mUI.Y())>10)
					_mIsSel = false;
			}
		}
	}
	
	private void mRenderLevelSel() {
		if(_mUI.BN0UP()) {
			// Selection happens only on release and only for a tap.
			if(!_mIsSel) return;
			final int nx = _mUI.X();
			final int ny = _mUI.Y();
			RLevel da = null;
			JOpenGLImage base = _miItem.GetAt(0);
			int lmax = _mLevelBase.GetCount();
			_mLevelSel = null;
			_mSel = -1;
			int i;
			// Buttons are tested before the grid. Buttons 1 and 2 jump to the bottom or top of the
			// list; the others store -(i+1) in _mSel, so buttons 0, 3 and 4 become -1, -4 and -5.
			for(i=0; i<BNNUM; i++) {
				if(_miBN.GetAt(i).HitTest(nx, ny)) {
					_mUI.PlayBN();
					if(i==1) {
						_mScrollY = _mScrollYB;
						_mUI.PutInt(RGameLevels.KEY, _mScrollY);
						return;
					} else if(i==2) {
						_mScrollY = 0;
						_mUI.PutInt(RGameLevels.KEY, _mScrollY);
						return;
					} else {
						_mSel = -(i+1);
						mState(RState.G_LEVEL_OUT);
					}
					return;
				}
			}

			int k=0;
			int n = 0;
			// Grid hits count only inside item 3's area. The rows are walked as in mRenderBase,
			// and the point is tested relative to each cell's origin against item 0's rectangle.
			if(_miItem.GetAt(3).HitTest(nx, ny)) {

				while(true) {
					for(i=0; i<CW; i++, n++) {
						if(n>=lmax) return;
						int x = i*W;
						int y = k*H;
						
						y -= _mScrollY;
						if(!mLevelBaseInRect(y)) {
							n+=CW;
							break;
						}
						if(base.HitTest(nx-x, ny-y)) {
							da = _mLevelBase.GetData(n);
							_mLevelSel = da;
							if(null != da) {
								if(da.IsOpen()) {
									// If SetLevels rejects the index, an error sound and a toast
									// are given and the state does not change.
									if(!_mLevelBase.SetLevels(n)) {
										_mUI.PlayErr();
										_mListen.OnToast("第 "+n+" 關錯誤");
										return;
									}
									_mUI.PlayBN();
									_mSel = n;
									mState(RState.G_LEVEL_OUT);
								} else {
									_mUI.PlayErr();
									_mListen.OnToast("第 "+da.GetLevelId() + " 關未開啟");
								}
							}
							// The first cell hit ends the search, whether or not its level could
							// start.
							return;
						}
					}
					k++;
				}
			}
		}
	}

	private void mRenderLevelOut() {
		int time = 200; 
		// After the 200 ms fade, -1 returns to the menu, -4 starts GetNoClearId's level, -5 starts
		// a random level, and any other value starts that level index.
		_mItemAlpha = 1.0f - JMM.getpicheck(time, _mTime);
		if(mRunTime(time)) {
			_mUI.PutInt(RGameLevels.KEY, _mScrollY);
			if(-1==_mSel)
				_mListen.OnMenuStart(0);
			else {
				if(-4==_mSel)
					_mSel = _mLevelBase.GetNoClearId();
				else if(-5==_mSel)
					_mSel = _mLevelBase.GetRandomLevels();
				_mListen.OnGameStart(_mSel);
			}
		}
	}

	/**
	 * Setting _mSel to -4 makes the fade-out start the level returned by GetNoClearId.
	 */
	public void GotoPage(int inGotoPage)
	{
		_mGotoPage = inGotoPage;
		_mUI.PlayBN();
		_mSel = -4;
		mState(RState.G_LEVEL_OUT);
	}
}
