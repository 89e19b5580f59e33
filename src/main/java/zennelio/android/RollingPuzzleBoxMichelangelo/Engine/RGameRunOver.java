/*
 * Shows the end-of-level result screen. SetData takes the level, score, star count and record flag
 * and restarts the fade timer. Render fades in an overlay and then draws the background, the level
 * and score numbers, up to three stars and four buttons. HitTest maps a touch to one of the
 * HITTEST codes, and IsRun reports whether the fade timer has reached RUNTIME.
 */
package zennelio.android.RollingPuzzleBoxMichelangelo.Engine;

import com.example.android.apis.JMM;
import com.example.android.apis.JMMInterface;
import com.example.android.apis.JMMStringArray;
import com.example.android.apis.JOpenGLDevice;
import com.example.android.apis.JOpenGLImage;
import com.example.android.apis.JOpenGLImageArray;
import com.example.android.apis.JOpenGLImageBig;
import com.example.android.apis.JOpenGLTextureBuffer;

import java.util.Locale;

public class RGameRunOver
{
	private static final int       POSNUM = 6 ;
	private static final int       BNNUM  = 4 ;

	/**
	 * Each code equals the index of the button image it tests, so _miBN[0] is the menu button and
	 * _miBN[3] is the level button.
	 */
	public static final int        HITTEST_NO      = -1 ;
	public static final int        HITTEST_MENU    = 0 ;
	public static final int        HITTEST_PLAY    = 1 ;
	public static final int        HITTEST_NEXT    = 2 ;
	public static final int        HITTEST_LEVEL   = 3 ;

	/**
	 * Length of the fade, in the same units as the inTime given to Render.
	 */
	private static final int       RUNTIME = 400 ;

	private       int       _mScore = 0 ;
	private       int       _mLevel = 0 ;
	private       boolean   _mIsNewRecord = false ;
	private       int       _mStar = 0 ;
	private       int       _mAlphaTime = 0 ;

	private final JOpenGLImageBig         _miBack00       = new JOpenGLImageBig() ;
	private final JOpenGLImageArray       _miMath         = new JOpenGLImageArray() ;
	private final JOpenGLImage[]          _miPos          = new JOpenGLImage[POSNUM] ;
	private       JOpenGLImage[]          _miBN           = null ;

	private final JOpenGLDevice           _mD3D ;

	public RGameRunOver( final JOpenGLDevice inD3D )
	{
		_mD3D = inD3D ;
	}

	public void SetData( final int inLevel , final int inScore , final int inStar , final boolean inIsNewRecord )
	{
		_mLevel = inLevel ;
		_mScore = inScore ;
		_mIsNewRecord = inIsNewRecord ;
		_mStar  = inStar ;
		_mAlphaTime = 0 ;
	}

	public void LoadImage( final JOpenGLTextureBuffer inBuffer , final JMMStringArray inCSV , final JMMInterface.IFile inIFile )
	{
		_miBack00.LoadImage16( inBuffer , inCSV , inIFile , "BACK_00" ) ;
		_miMath.LoadCartoon16( inBuffer , inCSV , inIFile , "MATH_IMAGE" ) ;

		for ( int i = 0 ;i<POSNUM ;i++ )
		{
			_miPos[i] = JOpenGLImage.NewImage16( inBuffer , inCSV , inIFile , String.format( Locale.US, "POS_%02d" , i ) ) ;
		}

		{
			_miBN         = JOpenGLImage.NewImageArray16( inBuffer , inCSV , inIFile , "BN_%02d" , BNNUM ) ;
		}
	}

	public boolean IsRun()
	{
		return _mAlphaTime >= RUNTIME ;
	}

	private void mFillColor( final int inTime )
	{
		// The timer advances by the frame time through JMM.inmathi with RUNTIME, and the fill
		// alpha is 0.75 scaled by JMM.getpicheck of the elapsed time.
		_mAlphaTime = JMM.inmathi( RUNTIME , _mAlphaTime + inTime ) ;

		_mD3D.FillColor( JMM.Alpha( 0.75f * JMM.getpicheck( RUNTIME , _mAlphaTime ) ) ) ;
	}

	public int HitTest( final int inX , final int inY )
	{
		// Buttons are tested in order 0 to 3 and the first hit wins, so overlapping areas resolve
		// to the lower code.
		return _miBN[0].HitTest( inX , inY ) ? HITTEST_MENU :
				_miBN[1].HitTest( inX , inY ) ? HITTEST_PLAY :
						_miBN[2].HitTest( inX , inY ) ? HITTEST_NEXT :
								_miBN[3].HitTest( inX , inY ) ? HITTEST_LEVEL : HITTEST_NO ;
	}

	public void Render( final int inTime )
	{
		// The overlay fill is drawn first, before the background image.
		mFillColor( inTime ) ;
		// _miPos[2] supplies the star image, and stars go at positions 3, 4 and 5, so a star count
		// above 3 still draws three.
		final JOpenGLImage star = _miPos[2] ;

		_miBack00.Render( 0.0f , 0.0f ) ;

		_miMath.RenderMath( _miPos[1] , "" + _mScore ) ;
		_miMath.RenderMath( _miPos[0] , ""+_mLevel ) ;

		if ( _mStar >= 1 )
			star.Render( _miPos[3] ) ;
		if ( _mStar >= 2 )
			star.Render( _miPos[4] ) ;
		if ( _mStar >= 3 )
			star.Render( _miPos[5] ) ;

				_miBN[0].Render() ;
				_miBN[1].Render() ;
				_miBN[2].Render() ;
				_miBN[3].Render() ;
	}
}
