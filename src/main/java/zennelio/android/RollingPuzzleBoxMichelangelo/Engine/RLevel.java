/*
 * Keeps one level's saved record: its index, the offset of its data in the packed levels asset,
 * its best total touches, its best star count and the best touch count of each of its five cases.
 * Records live in SharedPreferences under keys made from "RLevel", the index and a suffix: DATA,
 * STAR, or RUN for the tab-separated per-case counts. A DATA value of -1 marks a locked level,
 * Open unlocks it, and Save merges a new result into the best one.
 */
package zennelio.android.RollingPuzzleBoxMichelangelo.Engine;

import android.app.Activity;
import android.content.SharedPreferences;

import com.example.android.apis.JMM;
import com.example.android.apis.JMMStringArray;
import com.example.android.apis.JMMZIPFile;

import java.util.Locale;

public final class RLevel
{
	private static final String KEY           = "RLevel" ;
	private static final char   CHAR_KEY      = '\t' ;
	private static final String _mFFFName     = "levels/level.fff" ;

	private static final int    CASE          = 5 ;

	private final int                 _mFFFSeek ;
	private final int                 _mIndex ;
	private       int[]               _mCaseTouchCount = null ;
	private       int                 _mTouch = 0 ;
	private       int                 _mStar  = 0 ;

	public RLevel( final int inIndex , final SharedPreferences inSP , final String inFFFSeek )
	{
		_mFFFSeek     = JMM.atoi( inFFFSeek ) ;
		_mIndex       = inIndex ;

		{
			final String key = mGetKey() ;

			// -1 when nothing is stored, which IsOpen treats as locked; per-case counts are read
			// only for opened levels.
			_mTouch       = inSP.getInt( key + "DATA" , -1 ) ;
			_mStar        = inSP.getInt( key + "STAR" , -1 ) ;

			if ( _mTouch >= 0 )
			{
				_mCaseTouchCount = mGetCaseTouch( inSP ) ;
			}
		}
	}

	private String mGetKey() { return KEY+_mIndex ; }

	public void Open( final SharedPreferences.Editor inEdit )
	{
		final String key = mGetKey() ;

		_mTouch       = 0 ;
		_mStar        = 0 ;
		inEdit.putInt( key + "DATA" , _mTouch ) ;
		inEdit.putInt( key + "STAR" , _mStar ) ;
	}


	/**
	 * Merges a run into the stored best and only puts values into the given editor, without
	 * committing them; returns true when the level had no total yet or the new total is lower.
	 */
	public boolean Save( final SharedPreferences.Editor inEdit , final int[] inTouch , final int inStar )
	{
		boolean ret = false ;
		final String     key  = mGetKey() ;
		String           saveStr = "" ;
		final int        etouch = _mTouch ;

		{
			if ( _mCaseTouchCount == null )
			{
				_mCaseTouchCount = new int [CASE] ;
				JMM.InitInt( _mCaseTouchCount ) ;
			}

			{
				int atouch = 0 ;

				{
					int      minc = 0 ;
					final int[]    touch = _mCaseTouchCount ;

					// Each case keeps the smaller of its old and new counts, and a stored count of
					// zero or less is replaced outright; stored {3,4,5,6,7} and new {5,2,5,6,7}
					// give {3,2,5,6,7}, a total of 23.
					for ( int i=0 ;i<CASE ;++i )
					{
						if ( touch[i] <= 0 )
							minc = inTouch[i] ;
						else
							minc = Math.min( touch[i] , inTouch[i] ) ;

						touch[i] = minc ;
						atouch += minc ;
						saveStr += String.format( Locale.US, "%d%c" , minc , CHAR_KEY ) ;
					}
				}

				{
					// Continuing the example, a stored total of 25 drops to 23, and since the old
					// total 25 exceeds it the method returns true.
					if ( _mTouch <= 0 )
						_mTouch = atouch ;
					else if ( _mTouch > atouch )
						_mTouch = atouch ;
				}
			}

			// Save never lowers the star count.
			_mStar  = Math.max( inStar,_mStar ) ;

			inEdit.putInt( key + "DATA" , _mTouch ) ;
			inEdit.putInt( key + "STAR" , _mStar ) ;
			inEdit.putString( key + "RUN" , saveStr ) ;

			if ( etouch <= 0 )
				ret = true ;
			else if ( etouch > _mTouch )
				ret = true ;
		}


		return ret ;
	}


	private int[] mGetCaseTouch( SharedPreferences inSP )
	{
		final int[] ret = new int[CASE] ;

		JMM.InitInt( ret ) ;

		if ( inSP != null )
		{
			final String saveStr = inSP.getString( mGetKey() + "RUN" , null ) ;
			if ( !JMM.strIsEmpty( saveStr ) )
			{
				final String[]  strarray = saveStr.split( CHAR_KEY+"" ) ;
				if ( strarray != null )
				{
					// Fields past the fifth are ignored, and a shorter list leaves the later cases
					// at their initial value.
					final int b = Math.min( CASE , strarray.length ) ;

					for ( int i=0 ;i<b ;++i )
						ret[i] = JMM.atoi( strarray[i] , 0 ) ;
				}
			}
		}


		return ret ;
	}

	public int GetFFFSeek() { return _mFFFSeek ; } ;

	public int Index() { return _mIndex ; } ;

	public int GetLevelId() { return _mIndex + 1 ; } ;

	public int     GetTouch()
	{
		return _mTouch ;
	}

	public boolean IsOpen() { return _mTouch >= 0 ; } ;

	/**
	 * Decompresses this level's block from the asset at its seek offset, parses it as BIG5 CSV and
	 * returns an RMapLevel with five cases, or null if the input fails.
	 */
	public RMapLevel GetCase( final Activity inActivity )
	{
		final JMMStringArray     csv = new JMMStringArray() ;
		{
			byte[]               data = JMMZIPFile.UnCompress( inActivity.getAssets() , _mFFFName , _mFFFSeek ) ;

			csv.LoadCSV( data , "BIG5" ) ;
		}

		RMapLevel ret = new RMapLevel() ;
		if ( !ret.Input(  csv , CASE ) )
			ret = null ;

		return ret ;
	}

	/**
	 * Index of the first case with no recorded count, 5 when every case has one, and 0 when no
	 * counts were loaded or saved.
	 */
	public int GetLastCase()
	{
		if ( _mCaseTouchCount != null )
		{
			for ( int i = 0 ;i<CASE ;++i )
			{
				if ( _mCaseTouchCount[i] <= 0 )
					return i ;
			}
			return CASE ;
		}
		return 0 ;
	}

	public boolean IsClear() { return _mStar > 0 ; }

	public int GetStar() { return _mStar ; }
}
