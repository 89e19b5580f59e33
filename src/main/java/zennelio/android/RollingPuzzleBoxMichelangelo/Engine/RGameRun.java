/*
 * Runs one level of the puzzle game as a frame-driven state machine. Each RProc_Run call either
 * performs one step of a staged asset loader or adds the frame time, runs logic and renders.
 * mRunState handles only G_START and G_RESET; most later transitions happen inside the render
 * handlers chosen by mRenderState, so drawing a state also advances it. RGameRun3D holds the board
 * and level progress, RGameRunOver draws the end screen and maps its taps, and RDialog queues the
 * confirmation dialogs.
 */
package zennelio.android.RollingPuzzleBoxMichelangelo.Engine;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.example.android.apis.JMMInterface;
import com.example.android.apis.JMMStringArray;
import com.example.android.apis.JOpenGLImage;
import com.example.android.apis.JOpenGLImageBig;
import com.example.android.apis.JOpenGLImageLight;
import com.example.android.apis.JOpenGLTextureBuffer;

import java.util.Locale;

/**
 * 遊戲玩法入口流程
 */
public class RGameRun extends RProc {
	
	private static final int	LNUM			= 3;
	/**
	 * Number of button images loaded as BN_00 to BN_08; indices 0, 1, 2, 3, 4, 5 and 8 are
	 * hit-tested or drawn below.
	 */
	private static final int	BNNUM			= 9;
	/**
	 * Number of light-text images LIGHT_TEXT_00 to LIGHT_TEXT_07; index 0 is always the base image
	 * paired with one of 1 to 7.
	 */
	private static final int	TEXTNUM			= 8;
	private static final int	HELP_LEVELS		= 3;
	
	private static final int	ENDNUM			= 8;
	
	private static final int	HELP			= 3;
	private static final int	POS				= 4;
	
	private JOpenGLImageBig	_miBack00;
	private JOpenGLImageBig	_miBack01;
	private JOpenGLImage	_miLoading0;
	private JOpenGLImage	_miLoading1;
	
	/**
	 * 0 means loading is finished; 1 to 8 is the next loading step, and the same value sets how
	 * many progress segments mRenderLoading draws.
	 */
	private int				_mLoading		= 0;
	
	private int				_mState			= 0;
	/**
	 * Sub-state that mState resets to 0 on every state change; the end screen uses it as a
	 * run-once flag.
	 */
	private int				_mState2		= 0;
	private int				_mSel			= 0;
	/**
	 * Milliseconds added since the last mState call; it does not advance while loading.
	 */
	private int				_mTime			= 0;
	private int				_mHelpTime		= 0;
	private int				_mLevelId		= 0;
	
	private boolean			_mIsNewRecord	= false;
	
	private int				_mLightTime		= 0;
	
	/**
	 * True while the pause overlay is open; board input in the touch state is skipped while it is
	 * set.
	 */
	private boolean			_mIsStop		= false;
	
	/**
	 * Rectangle read from GAME_RECT; it clips the dimming fill of the pause overlay.
	 */
	private final JOpenGLImage			_miGameRect		= new JOpenGLImage();
	
	/**
	 * RGame.csv is kept here across loading steps so it is parsed once per loading cycle, then
	 * released when loading ends.
	 */
	private JMMStringArray	_mCSV			= null;
	
	private final JOpenGLImage				_miBN[]			= new JOpenGLImage[ BNNUM ];
	private final JOpenGLImage				_miText[]		= new JOpenGLImage[ TEXTNUM ];
	/**
	 * Shared animation for every light-text banner; each Start(2000, 150) restarts it, and Render
	 * returns true once it has finished.
	 */
	private final JOpenGLImageLight			_miTextLightRun	= new JOpenGLImageLight();
	
	private final RGameRun3D			_mR3D;
	
	private final RGameRunData			_miData;
	
	private RDialog _mMSG;
	
	private final RGameRunOver			_miOver;
	
	/**
	 * _mD3D is passed to the helpers after super has set it. The object starts at G_START with
	 * loading off; loading only begins when RProc_Start or RProc_Reset sets _mLoading to 1.
	 */
	public RGameRun( REngineListen inListen, RUI inUI, RDialog inMSG, RLevelBuffer inLevels ) {
		super( inListen, inUI );
		_mR3D = new RGameRun3D( inListen, inUI, inLevels );
		_miData = new RGameRunData( _mD3D, _mR3D );
		_mMSG = inMSG;
		_miOver = new RGameRunOver( _mD3D );
		_mLoading = 0;
		_mTime = 0;
		
		mState( RState.G_START );
	}
	
	public int GetLastCase() {
		// The null check only guards the save; _mR3D is final and is set in the constructor, so
		// the following read does not depend on it.
		if( null != _mR3D ) {
			_mR3D.EndAndSaveNextLevel();
		}
		
		return _mR3D.GetCaseId();
	}
	
	public int TIME() {
		return _mUI.Time();
	}
	
	public void OnReturn() {
		_mMSG.OnGoMenu();
	}

	@Override
	public void RProc_Start() {
		// mPlay sets G_START, so the first logic frame after loading ends runs mRunStateStart.
		_mLoading = 1;
		mPlay();
	}

	@Override
	public void RProc_Run() {
		if( _mLoading != 0 ) {
			mLoading();
			mRenderLoading();
		}
		else {
			_mTime += _mUI.Time();
			mDebug();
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
		// A reset reruns every loading step, and step 1 empties the texture buffer before anything
		// is reloaded.
		_mLoading = 1;
		super.RProc_Reset();
	}
	
	private void mLoading() {
		final JMMInterface.IFile	iFile = _mListen.FileListen();
		final JOpenGLTextureBuffer	iTB= _mD3D.GetTextureBuffer();
		
		JMMStringArray csv = _mCSV;
		// The CSV is loaded lazily; after the final step sets it to null, the next loading cycle
		// parses it again.
		if( null == csv ) { 
			csv = _mListen.LoadCSV( "point/RGame.csv" );
			_mCSV = csv;
		}
		
		// One case runs per frame before the counter is incremented. For example, step 3 loads the
		// nine buttons, then _mLoading becomes 4 and four progress segments are drawn. Case 8 has
		// no break, so it falls into default: RGameData is loaded a second time and loading ends
		// in the same call. The return skips the increment and leaves _mLoading at 0.
		switch (_mLoading) {
		case 1:
			_mD3D.SRSAlphaTest( true, 0.5f );
			// Clearing the texture buffer frees the previous textures before the backgrounds and
			// loading bars are created.
			iTB.RemoveAll();
			System.gc();
			
			_miLoading0	= JOpenGLImage.NewImage16( iTB, csv, iFile, "LOADING_00" );
			_miLoading1	= JOpenGLImage.NewImage16( iTB, csv, iFile, "LOADING_01" );
						
			_miBack00	= JOpenGLImageBig.CreateImage16( iTB,	csv, iFile, "BACK_00" );
			_miBack01	= JOpenGLImageBig.CreateImage16( iTB,	csv, iFile, "BACK_01" );
			break;
		case 2:
			_mR3D.LoadImage();
			break;
		case 3:
			for( int i = 0; i < BNNUM; i++ ) {
				_miBN[ i ] = JOpenGLImage.NewImage16( iTB, csv, iFile, String.format( Locale.US, "BN_%02d", i ) );
			}
			break;
		case 4:
			_miData.LoadImage( iTB, _mListen.LoadCSV( "point/RGameData.csv" ), iFile );
			break;
		case 5:
			for( int i = 0; i < TEXTNUM; i++ ) {
				_miText[ i ] = JOpenGLImage.NewImage16( iTB, csv, iFile, String.format( Locale.US, "LIGHT_TEXT_%02d", i ) );
			}
			break;
		case 6:
			_miOver.LoadImage( iTB, _mListen.LoadCSV( "point/RGameOver.csv" ), iFile );
			break;
		case 7:
			_miGameRect.LoadRectCSV16( csv, "GAME_RECT" );
			break;
		case 8:
			_miData.LoadImage( iTB, _mListen.LoadCSV( "point/RGameData.csv" ), iFile );
		default:
			_mLoading = 0;
			_mListen.OnDebug( "debug:" );
			_mCSV.Release();
			_mCSV = null;
			System.gc();
			return;
		}
		
		_mLoading++;
		_mListen.OnDebug( String.format( "game loading:%d", _mLoading ) );
	}
	
	/**
	 * mLoading runs before this in the same frame, so step 1 has already created these images.
	 * Segment i is placed at x = TexWidth * i; with a width of 40 at step 3, the segments are
	 * drawn at x 0, 40 and 80.
	 */
	private void mRenderLoading() {
		_mD3D.Clear();
		_mD3D.Begin2D();
		
		_miBack00.Render( 0f, 0f );
		_miBack01.Render( 0f, 0f );
		_miLoading0.Render();
		for( int i = 0; i < _mLoading; i++ ) {
			_miLoading1.Render( _miLoading1.TexWidth() * i, 0f );
		}
		
		_mD3D.End2D();
	}
	
	private void mResetStart() {
		// The builder runs in the RDialog callback rather than here. Yes restarts the whole level
		// through mReStart; No only closes the dialog.
		_mMSG.OnMessage( new RDialog.RDialogListen() {
			
			@Override
			public void RDialogListen_OnRun(int inArg1, int inArg2) {
				final AlertDialog.Builder builder = new AlertDialog.Builder( _mUI.GetActivity() );
				
				builder.setMessage( "本關要重新開始嗎？\r\nRe start?" );
				
				builder.setPositiveButton( "確定(Yes)", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						_mUI.PlayBN();
						mReStart();
					}
				});
				
				builder.setNegativeButton( "取消(No)", null );
				
				builder.show();
				
				_mUI.PlayBN();
			}
		}, 0, 0 );
	}
	
	private void mRunStop() {
		// Input is read only on button release. While paused, SetStop is called after any release,
		// even one that hits no button.
		if( _mUI.BN0UP() ) {
			final int x = _mUI.X();
			final int y = _mUI.Y();
			
			if( _mIsStop ) {
				        // Pause buttons: 2 goes to the menu, 3 to the level list, 4 resumes, 5
				        // asks to restart the level, and 8 opens options.
				        if ( _miBN[ 2 ].HitTest( x, y ) ) {
					_mMSG.OnGoMenu();
				} else if ( _miBN[ 3 ].HitTest( x, y ) ) {
					_mMSG.OnGoLevels();
				} else if ( _miBN[ 4 ].HitTest( x, y ) ) {
					_mIsStop = false;
				} else if ( _miBN[ 5 ].HitTest( x, y ) ) {
					mResetStart();
				} else if ( _miBN[ 8 ].HitTest( x, y ) ) {
					_mListen.OnOption();
				}
				_mUI.SetStop();
			}
			else {
				// When not paused, only button 0 opens the pause overlay.
				if ( _miBN[ 0 ].HitTest( x, y ) ) {
					_mUI.PlayBN();
					_mIsStop = true;
				}
			}
		}
	}
	
	private void mRenderStop() {
		if( _mIsStop ) {
			// Dims only the game rectangle with a translucent black fill, then turns the scissor
			// off before the buttons are drawn so they are not clipped.
			_mD3D.SRSScissorRB( true, _miGameRect.L(), _miGameRect.T(), _miGameRect.R(), _miGameRect.B() ); {
				_mD3D.SetTexture( 0 );
				_mD3D.FillColor( 0xA0000000 );
			}
			_mD3D.SRSScissor( false );
			
			_miBN[ 2 ].Render();
			_miBN[ 3 ].Render();
			_miBN[ 4 ].Render();
			_miBN[ 5 ].Render();
			_miBN[ 8 ].Render();
		}
	}
	
	private void mCaseReset() {
		if( _mUI.BN0UP() ) {
			// Button 1 asks to reset the current case. This check runs even while paused. Yes
			// switches to G_RESET, which mRunState handles on the next frame.
			if ( _miBN[ 1 ].HitTest( _mUI.X(), _mUI.Y() ) ) {
				_mMSG.OnMessage( new RDialog.RDialogListen() {
					
					@Override
					public void RDialogListen_OnRun(int inArg1, int inArg2) {
						final AlertDialog.Builder builder = new AlertDialog.Builder( _mUI.GetActivity() );
						
						builder.setMessage( "本局要重新開始嗎？\r\nReset?" );
						
						builder.setPositiveButton( "確定(Yes)", new DialogInterface.OnClickListener() {
							
							public void onClick(DialogInterface dialog, int which) {
								_mUI.PlayBN();
								mReset();
							}
						});
						
						builder.setNegativeButton( "取消(No)", null );
						
						builder.show();
						
						_mUI.PlayBN();					
					}
				}, 0, 0 );
			}
		}
	}
	
	public void StartGame( int inLevel ) {
		_mR3D.StartLevel( inLevel );
	}
	
	private void mState( int inState ) {
		_mState = inState;
		_mState2 = 0;
		_mTime = 0;
		_mHelpTime = 0;
	}
	
	private void mDebug() {
	}
	
	private boolean mNoTouch() {
		return false;
	}
	
	private boolean mRunTime( int inTime ) {
		return _mTime >= inTime;
	}
	
	private void mRun() {
		mRunState();
	}
	
	/**
	 * The 3D map is drawn first, then the 2D layers; the pause overlay is drawn last so it covers
	 * the state banners.
	 */
	private void mRender() {
		
		_mD3D.Clear();
		
		mRenderMap();
		
		_mD3D.RS2D();
		_mD3D.Begin2D();
		
		mRenderBack();
		mRenderState();
		mRenderOption();
		mRenderStop();
		
		_mD3D.End2D();
		_mD3D.Present();
	}
	
	private void mRenderMap() {
		// Relies on the numeric order of RState. The map is drawn only for states that come before
		// the final touch state, and it gets true only while waiting for a touch.
		if( _mState < RState.G_GAMEEND_03_TOUCH ) {
			_mR3D.Render( TIME(), RState.G_GAMERUN_01_TOUCH == _mState );
		}
	}
	
	private void mRenderBack() {
		_miBack00.Render( 0f, 0f );
		_miBack01.Render( 0f, 0f );
		
		_miData.Render( TIME() );
	}
	
	private void mRenderOption() {
	}
	
	private void mRenderState() {
		switch( _mState ) {
		case RState.G_TITLE_IN:
			mRenderStateTitleIn();
			break;
		case RState.G_TITLE_RUN:
			mRenderStateTitleRun();
			break;
		case RState.G_TITLE_OUT:
			mRenderStateTitleOut();
			break;
		case RState.G_GAMERUN_00_TOUCH_START:
			mRenderStateGameRun00TouchStart();
			break;
		case RState.G_GAMERUN_01_TOUCH:
			mRenderStateGameRun01Touch();
			break;
		case RState.G_GAMERUN_02_MOVE:
			mRenderStateGameRun02Move();
			break;
		case RState.G_GAMERUN_03_NEXT_CASE:
			mRenderStateGameRun03NextCase();
			break;
		case RState.G_GAMERUN_09_NEXT:
			mRenderStateGameRun09Next();
			break;
		case RState.G_GAMEEND_01_IN:
			mRenderStateGameEnd01In();
			break;
		case RState.G_GAMEEND_02_NEW_RANKER:
			mRenderStateGameEnd02NewRanker();
			break;
		case RState.G_GAMEEND_03_TOUCH:
			mRenderStateGameEnd03Touch();
			break;
		}
	}
	
	private void mRunState() {
		switch( _mState ) {
		case RState.G_START:
			mRunStateStart();
			break;
		case RState.G_RESET:
			mRunStateReset();
			break;
		}
	}
	
	private void mEnd() {
		OnReturn();
	}
	
	private void mNext() {
		// If there is no next level, a dialog is shown and the state stays on the end screen;
		// otherwise play restarts at G_START.
		if ( !_mR3D.NextLevel() ) {
			_mMSG.SendDialog( "這是最後一關\r\nThis is the last hurdle" );
		}
		else {
			mPlay();
		}
	}
	
	private void mReStart() {
		// Goes back to case 0 and clears the saved touch counts before replaying.
		_mR3D.StartCase( 0 );
		_mR3D.SaveCaseClearTouch();
		mPlay();
	}
	
	private void mPlay() {
		mState( RState.G_START );
		_mUI.PlayGame( _mR3D.GetLevel() );
		_mIsStop = false;
	}
	
	private void mRunStateStart() {
		_mR3D.StartCase();
		mTitleStart();
	}	
	
	private void mReset() {
		mState( RState.G_RESET );
	}
	
	private void mRunStateReset() {
		// Restarts only the current case and skips the title-in banner, going straight to
		// G_TITLE_RUN.
		_mR3D.StartCase();
		_mUI.PlayStart();
		_miTextLightRun.Start( 2000, 150 );
		mState( RState.G_TITLE_RUN );
	}
	
	private void mTitleStart() {
		_miTextLightRun.Start( 2000, 150 );
		mState( RState.G_TITLE_IN );
	}
	
	private void mRenderStateTitleIn() {
		// When the intro banner finishes, the start sound plays and the second banner (text 2)
		// begins.
		if ( _miTextLightRun.Render( _mD3D, _miText[ 0 ], _miText[ 1 ], _mUI.Time() ) ) {
			_mUI.PlayStart();
			_miTextLightRun.Start( 2000, 150 );
			mState( RState.G_TITLE_RUN );
		}
	}
	private void mRenderStateTitleRun() {
		if ( _miTextLightRun.Render( _mD3D, _miText[ 0 ], _miText[ 2 ], _mUI.Time() ) ) {
			mState( RState.G_TITLE_OUT );
		}
	}
	private void mRenderStateTitleOut() {
		mTouchStart();
	}
	private void mTouchStart() {
		mState( RState.G_GAMERUN_00_TOUCH_START );
	}
	private void mRenderStateGameRun00TouchStart() {
		// Entered again after every finished move, so the ready sound plays and board input is
		// primed each time.
		_mUI.PlayReady();
		_mR3D.TouchStart();
		mState( RState.G_GAMERUN_01_TOUCH );
	}
	private void mRenderStateGameRun01Touch() {
		// Sampled before UIRun. A press that began on board UI and is released without making a
		// move plays the error sound.
		final boolean IsBNDN = _mR3D.IsUIBN();
		mRunStop();
		mCaseReset();
		if( !_mIsStop ) {
					// The hint blinks after 3 seconds without a move: 3500 mod 2000 is 1500, so it
					// is shown; 4200 gives 200, so it is hidden. Each state change resets _mTime,
					// so the wait starts over.
					if( _mTime >= 3000 && 1000 < ( _mTime % 2000 ) ) {
				_miText[ 6 ].Render();
			}
	
			final boolean IsBNUP = _mUI.BN0UP();
			final boolean IsMove = _mR3D.UIRun( _mUI.X(), _mUI.Y(), _mUI.BN0DN(), _mUI.BN0UP() );
			if( IsBNDN && IsBNUP && !IsMove ) {
				_mUI.PlayErr();
			}
	
			if( IsMove ) {
				_mUI.PlayPai();
				mState( RState.G_GAMERUN_02_MOVE );
			}
		}
	}
	private void mRenderStateGameRun02Move() {
		if( _mR3D.IsMoveEnd() ) {
			mTouchStart();
			
			// A solved case overrides the touch-start state just set, saves the touch count and
			// starts the clear banner.
			if ( _mR3D.IsCaseEnd() ) {
				_mUI.PlayOK();
				_mR3D.SaveCaseTouch();
				_miTextLightRun.Start( 2000, 150 );
				mState( RState.G_GAMERUN_03_NEXT_CASE );
			}
		}
	}
	private void mRenderStateGameRun03NextCase() {
		int textID;
		if ( _mR3D.IsCaseGood() ) {
			// Text 7 marks a good clear; text 3 is used otherwise.
			textID = 7;
		}
		else {
			textID = 3;
		}
		
		if ( _miTextLightRun.Render( _mD3D, _miText[ 0 ], _miText[ textID ], _mUI.Time() ) ) {
			mTouchStart();
			// mTouchStart continues play when another case exists; when NextCase returns false,
			// the end sequence replaces it.
			if ( !_mR3D.NextCase() ) {
				mEndStart();
			}
		}
	}
	private void mRenderStateGameRun09Next() {
		mTouchStart();
	}
	
	private void mEndStart() {
		_mUI.PlayNull();
		_mR3D.SaveCaseClearTouch();
		_mR3D.Save();
		// Level, touch count, stars and the record flag are captured only after saving, for the
		// end screen to show.
		_miOver.SetData( _mR3D.GetLevel(), _mR3D.GetLevelTouch(), _mR3D.GetStar(), _mR3D.IsNewRecord() );
		_miTextLightRun.Start( 2000, 150 );
		_mUI.PlayStop();
		mState( RState.G_GAMEEND_01_IN );
	}
	
	private void mRenderStateGameEnd01In() {
		if ( _miTextLightRun.Render( _mD3D, _miText[ 0 ], _miText[ 4 ], _mUI.Time() ) ) {
			// G_GAMEEND_03_TOUCH is the default next state; a new record replaces it with the
			// new-record banner.
			mState( RState.G_GAMEEND_03_TOUCH );
			if( _mR3D.IsNewRecord() ) {
				_mUI.PlayNewRanked();
				_miTextLightRun.Start( 2000, 150 );
				mState( RState.G_GAMEEND_02_NEW_RANKER );
			}
		}
	}
	private void mRenderStateGameEnd02NewRanker() {
		if ( _miTextLightRun.Render( _mD3D, _miText[ 0 ], _miText[ 5 ], _mUI.Time() ) ) {
			mState( RState.G_GAMEEND_03_TOUCH );
		}
	}
	private void mRenderStateGameEnd03Touch() {
		// Because mState zeroes _mState2, ads and the win sound fire once per entry into this
		// state.
		if ( 0 == _mState2 ) {

			_mMSG.ShowAds();
			_mUI.PlayWin();
			
			_mState2 = 1;
		}
		
		_miOver.Render( TIME() );
		if ( _mUI.BN0UP() ) {
			final int Ret = _miOver.HitTest( _mUI.X(), _mUI.Y() );
			if ( RGameRunOver.HITTEST_NO != Ret ) {
				_mUI.PlayBN();
				// Menu and level list save the next level before leaving, Play replays from case
				// 0, and Next tries the following level.
				switch( Ret ) {
				case RGameRunOver.HITTEST_MENU:
					_mR3D.EndAndSaveNextLevel();
					_mListen.OnMenuStart( 0 );
					break;
				case RGameRunOver.HITTEST_PLAY:
					mReStart();
					break;
				case RGameRunOver.HITTEST_NEXT:
					mNext();
					break;
				case RGameRunOver.HITTEST_LEVEL:
					_mR3D.EndAndSaveNextLevel();
					_mListen.OnLevelsStart();
					break;
				}
			}
		}
	}
}
