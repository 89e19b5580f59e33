/*
 * Runs one level of the rolling-box puzzle in 3D. It holds the current level, that level's list of
 * cases and the box group, turns drags into box moves, counts touches per case and per level, and
 * draws the scene through a camera fitted to each case's map. StartLevel begins a level, StartCase
 * begins a case, and NextCase folds the finished case's touches into the level total before
 * starting the next case. Finished-case counts are kept in the "RGameRun3D" preferences so an
 * interrupted level can resume at its next case; Save stores the level result through RLevelBuffer
 * and clears that progress.
 */
package zennelio.android.RollingPuzzleBoxMichelangelo.Engine;

import android.app.Activity;
import android.content.SharedPreferences;

import com.example.android.apis.JMM;
import com.example.android.apis.JMMInterface;
import com.example.android.apis.JMMStringArray;
import com.example.android.apis.JOpenGL3D.JOpenGL3DWVP;
import com.example.android.apis.JOpenGLDevice;
import com.example.android.apis.JOpenGLImage;
import com.example.android.apis.JOpenGLTextureBuffer;

public class RGameRun3D
{
	private static final String KEY = "RGameRun3D" ;

	private       RMapMove                    _mMapMove    = null ;
	/**
	 * Sum of touches over the cases already finished in this level; the running case's count stays
	 * in _mCaseTouch until NextCase adds it.
	 */
	private       int                         _mLevelTouch = 0 ;
	private       int                         _mCaseId     = 0 ;
	private       int                         _mCaseTouch  = 0 ;
	private       boolean                     _mIsNewRecord = false ;

	private final JOpenGLImage                _miScissor     = new JOpenGLImage() ;


	private final RBoxGroup                   _mBox ;
	/**
	 * Set while a press that began on the scissor rectangle is being dragged; _mUIX and _mUIY hold
	 * where that press started.
	 */
	private       boolean                     _mUIBN = false ;
	private       int                         _mUIX  = 0 ;
	private       int                         _mUIY  = 0 ;
	private       int                         _mNX   = 0 ;
	private       int                         _mNY   = 0 ;

	private       RMapLevel                   _mMapLevel ;
	private       RLevel                      _mLevelData ;

	private final JOpenGL3DWVP                _mWVP ;
	private final JOpenGLDevice               _mD3D ;
	private final Activity                    _mActivity ;
	private final RLevelBuffer                _mLevelBuffer ;
	private final REngineListen               _mListen ;
	/**
	 * Touch count of each finished case, indexed by case id; filled by SaveCaseTouch and restored
	 * by mLoadCaseTouch.
	 */
	private final int[]                       _mCaseTouchBuffer = new int[RConfig.CASE_COUNT] ;

	protected RGameRun3D( final REngineListen inListen ,
			               final RUI inUI ,
			               final RLevelBuffer inLevels )
	{
		_mListen      = inListen ;
		_mD3D         = inUI.GetD3D() ;
		_mActivity    = inUI.GetActivity() ;
		_mLevelBuffer = inLevels ;
		_mLevelData   = _mLevelBuffer.GetAt( 0 ) ;
		// Level 0 is loaded here so the level and map fields are usable before any StartLevel
		// call.
		_mMapLevel    = _mLevelData.GetCase( _mActivity ) ;

		_mBox      = new RBoxGroup( _mD3D ) ;
		_mWVP      = new JOpenGL3DWVP( _mD3D ) ;

		// Restoring saved progress may set _mCaseId past 0, so a later StartCase() resumes
		// mid-level.
		mLoadCaseTouch() ;
	}

	public void Save()
	{
		// The star count is judged from the summed level touches, and the returned flag reports
		// whether RLevelBuffer recorded a better result.
		_mIsNewRecord = _mLevelBuffer.SaveLevels( _mLevelData , _mCaseTouchBuffer , _mMapLevel.GetStar( _mLevelTouch ) ) ;
		SaveCaseClearTouch() ;
	}

	public boolean IsNewRecord()
	{
		return _mIsNewRecord ;
	}

	/**
	 * A level number of zero or more starts that level fresh and wipes saved case progress; a
	 * negative number restarts the buffer's game and reloads the saved progress.
	 */
	public void StartLevel( final int inLevel )
	{
		if ( inLevel >= 0 )
		{
			_mLevelBuffer.SetLevels( inLevel ) ;
			mInitLevel() ;
			SaveCaseClearTouch() ;
		}
		else
		{
			mInitLevel() ;
			mLoadCaseTouch() ;
		}
	}

	private void mInitLevel()
	{
		_mLevelData   = _mLevelBuffer.StartGame() ;
		_mMapLevel    = _mLevelData.GetCase( _mActivity ) ;
		JMM.InitInt( _mCaseTouchBuffer ) ;

		_mLevelTouch  = 0 ;
		_mCaseId      = 0 ;
		_mIsNewRecord = false ;
	}

	public void StartCase() { StartCase( _mCaseId ) ; }

	/**
	 * Returns false without touching state once inCase reaches the map's case count, which is how
	 * NextCase reports the level is over; case 0 also zeroes the level totals.
	 */
	public boolean StartCase( final int inCase )
	{
		boolean     ret = false ;

		if ( inCase < _mMapLevel.GetCount() )
		{
			if ( inCase == 0 )
			{
				_mLevelTouch = 0 ;
				_mCaseId     = 0 ;
				_mIsNewRecord = false ;
				JMM.InitInt( _mCaseTouchBuffer ) ;
			}

			_mUIBN       = false ;
			_mUIX        = 0 ;
			_mUIY        = 0 ;
			_mCaseTouch  = 0 ;
			_mCaseId     = inCase ;
			_mMapMove    = _mMapLevel.GetAt( _mCaseId ) ;


			_mBox.Start( _mMapLevel.GetMap() , _mMapMove.GetStartPos() ) ;

			mInitWVP() ;
			ret = true ;
		}

		return ret ;
	}

	public void EndAndSaveNextLevel()
	{
		if ( _mCaseId >= RConfig.CASE_COUNT )
		{
			_mLevelBuffer.NextLevel() ;
			_mCaseId    = 0 ;
		}
	}

	/**
	 * Only the finished-case count is reset; the TOUCH_ entries are left in place but are not read
	 * while the count is 0.
	 */
	public void SaveCaseClearTouch()
	{
		final SharedPreferences sp = _mActivity.getSharedPreferences( KEY , Activity.MODE_PRIVATE ) ;
		final SharedPreferences.Editor     edit = sp.edit() ;

		edit.putInt( "_mCaseId" , 0 ) ;
		edit.commit() ;
	}

	public void SaveCaseTouch()
	{
		final SharedPreferences sp = _mActivity.getSharedPreferences( KEY , Activity.MODE_PRIVATE ) ;
		final SharedPreferences.Editor edit = sp.edit() ;

		{
			_mCaseTouchBuffer[_mCaseId] = _mCaseTouch ;

			// The stored value is the number of finished cases: after case 1 it holds 2, and
			// mLoadCaseTouch then reads TOUCH_0 and TOUCH_1.
			edit.putInt( "_mCaseId" , _mCaseId + 1 ) ;
			edit.putInt( "TOUCH_" + _mCaseId , _mCaseTouch ) ;
			edit.commit() ;
		}
	}

	private void mLoadCaseTouch()
	{
		final SharedPreferences sp = _mActivity.getSharedPreferences( KEY , Activity.MODE_PRIVATE ) ;

		{
			final int caseid = sp.getInt( "_mCaseId" , 0 ) ;
			_mCaseId     = caseid ;
			_mLevelTouch = 0 ;
			JMM.InitInt( _mCaseTouchBuffer ) ;

			if ( caseid > 0 )
			{
				for ( int i = 0 ;i < caseid ;i++ )
				{
					final int touch = sp.getInt( "TOUCH_" + i , 0 ) ;

					_mCaseTouchBuffer[i] = touch ;
					_mLevelTouch += touch ;
				}

				// A count at or beyond CASE_COUNT means the level was completed, so play restarts
				// at case 0 with a zero total, though the buffer keeps the loaded counts.
				if ( _mCaseId >= RConfig.CASE_COUNT )
				{
					_mCaseId     = 0 ;
					_mLevelTouch = 0 ;
				}
			}
		}
	}

	public int GetTouch() { return _mLevelTouch ; } ;
	public int GetCaseTouch() { return _mCaseTouch ; } ;
	public int GetCaseTouch( final int inIndex ) { return _mCaseTouchBuffer[inIndex] ; }

	private void mInitWVP()
	{
		final int gw  = _mMapLevel.GetMap().GW() ;
		final int gh  = _mMapLevel.GetMap().GH() ;
		// The view distance grows with the larger grid side, and the world offset centres the
		// grid.
		final int gwgh = Math.max( gw , gh ) ;

		_mWVP._vV.x =  0.017453292f ;
		_mWVP._vV.y = -0.017453292f ;

		_mWVP._vV.z = 15.0f ;

		_mWVP._vP.y = 0.5f ;
		_mWVP._vP.z = 100.0f ;

		// Angles of 75 and 180 degrees are converted to radians by the factor pi/180.
		_mWVP._vV.x = 75.0f*0.017453292f ;
		_mWVP._vV.y = 180.0f*0.017453292f ;
		// For an 8 by 6 grid the distance is 8*2.25 = 18 and the world offset below is (4, 3).
		_mWVP._vV.z = gwgh*2.25f ;

		_mWVP._vW.x = gw/2.0f ;
		_mWVP._vW.z = gh/2.0f ;
	}

	public void LoadImage()
	{
		final JOpenGLTextureBuffer buffer = _mD3D.GetTextureBuffer() ;
		final JMMStringArray       csv      = _mListen.LoadCSV( "point/RBoxGroup.csv" ) ;
		final JMMInterface.IFile   iFile  = _mListen.FileListen() ;

		_mBox.LoadImage( buffer , csv , iFile ) ;

		{
			// The scissor rectangle comes from the same CSV and is the only area where a drag can
			// start.
			_miScissor.LoadRectCSV16( csv , "SCISSOR" ) ;
		}
	}


	public boolean IsMoveEnd() { return !_mBox.IsMove() ; }

	public boolean IsUIBN() { return _mUIBN ; }

	/**
	 * Returns true only when a drag produced a move the box accepted and the box is still moving
	 * after it.
	 */
	public boolean UIRun( final int inX , final int inY , final boolean isBNDN , final boolean isBNUP )
	{
		boolean ret = false ;

		{
			final float MOVE = 5.0f ;

			if ( isBNDN )
				if ( _miScissor.HitTest( inX , inY ) )
				{
					_mUIBN = true ;
					_mUIX  = inX ;
					_mUIY  = inY ;
				}

			if ( _mUIBN )
			{
				if ( isBNUP )
				{
					_mUIBN = false ;
				}
				else
				{
					_mNX         = inX ;
					_mNY         = inY ;

					final float ox     = _mNX-_mUIX ;
					final float oy     = _mNY-_mUIY ;
					final float vlen   = ox*ox+oy*oy ;

					// a drag shorter than MOVE is not yet a move
					if( vlen >= MOVE*MOVE )
					{
						// The press is used up once the threshold is met, so one drag gives at
						// most one move.
						_mUIBN       = false ;

						int   newdir = 0 ;
						// The dominant axis picks the direction: right 3, left 1, up (negative y)
						// 2, down 4. A drag of (4, 3) has a squared length of 25, which meets the
						// threshold, and gives 3.
						if ( Math.abs( ox ) > Math.abs( oy ) )
						{
							if ( ox > 0.0f )
								newdir =  3 ;
							else
								newdir =  1 ;
						}
						else
						{
							if ( oy < 0.0f )
								newdir =  2 ;
							else
								newdir =  4 ;
						}

						// A touch is counted only when the box accepts the direction.
						if ( newdir != 0 )
							if ( _mBox.IsNext( newdir ) )
							{
								_mBox.MoveTo( newdir ) ;

								++_mCaseTouch ;

								ret       = _mBox.IsMove() ;
							}
					}
				}
			}
		}

		return ret ;
	}

	public void Render( final int inTime , final boolean isRenderNews )
	{
		// The animation advances by the frame time before drawing.
		_mBox.MoveRun( inTime ) ;

		_mWVP.Begin3D() ;
		{
			_mWVP.OriginWVP() ;
			{
				_mBox.Render( inTime , isRenderNews ) ;
			}
		}
		_mWVP.End3D() ;
	}


	public String GetDebugString()
	{
		final int       gx  = _mBox.GetGX() ;
		final int       gy  = _mBox.GetGY() ;
		final int       gz  = _mBox.GetGZ() ;
		final RMap      map = _mMapLevel.GetMap() ;
		final RBoxPos   mappos = map.GetPos() ;
		final boolean   isend = _mBox.IsEnd() ;
		final String  newsStr = ( _mMapMove != null ) ? _mMapMove.GetNewsString() : "" ;

		return String.format( "Map POS:%d,%d,%d" , mappos.GX() , mappos.GY() , mappos.GZ() ) + "\r\n" +
				String.format( "Now POS:%d,%d,%d" , gx , gy , gz ) + "\r\n" +
				"IsEnd="+isend + "\r\n" +
				newsStr ;
	}

	public boolean IsCaseEnd() { return _mBox.IsEnd() ; }

	/**
	 * Returns false once the id passes the last case.
	 */
	public boolean NextCase()
	{
		_mLevelTouch += _mCaseTouch ;
		_mCaseTouch   = 0 ;
		++_mCaseId ;

		return StartCase( _mCaseId ) ;
	}

	public int GetLevel() { return _mLevelData.GetLevelId() ; }
	public int GetLevelTouch() { return _mLevelTouch ; }
	public int GetCaseId() { return _mCaseId ; }
	public int GetCaseCount() { return _mMapLevel.GetCount() ; }

	public boolean NextLevel()
	{
		boolean ret = false ;

		if ( _mLevelBuffer.IsNextLevel() )
		{
			_mLevelBuffer.NextLevel() ;
			mInitLevel() ;

			ret = true ;
		}

		return ret ;
	}

	public int GetStar()
	{
		return _mMapLevel.GetStar( _mLevelTouch ) ;
	}

	public void TouchStart() { _mBox.ResetNews() ; }

	/**
	 * True when the case was finished in no more touches than the count its RMapMove gives.
	 */
	public boolean IsCaseGood()
	{
		return ( _mMapMove != null ) && ( _mCaseTouch <= _mMapMove.GetCount() ) ;
	}
}
