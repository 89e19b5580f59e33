/*
 * Draws the in-game heads-up display each frame: the level number, the running case's touch count
 * and the level total, all read from RGameRun3D, plus a row of case markers. LoadImage must run
 * before Render, because Render indexes the image arrays it fills. A timer cycling through one
 * second makes the current case's marker blink.
 */
package zennelio.android.RollingPuzzleBoxMichelangelo.Engine;

import com.example.android.apis.JMMInterface;
import com.example.android.apis.JMMStringArray;
import com.example.android.apis.JOpenGLDevice;
import com.example.android.apis.JOpenGLImage;
import com.example.android.apis.JOpenGLImageArray;
import com.example.android.apis.JOpenGLTextureBuffer;

public class RGameRunData
{
	private static final int POS = 4 ;

	private int                   _mTime = 0 ;

	private final JOpenGLImageArray _miMath = new JOpenGLImageArray() ;
	private final JOpenGLImageArray _miTouchMath = new JOpenGLImageArray() ;

	private       JOpenGLImage[]  _miPos = null ;
	private       JOpenGLImage[]  _miCase = null ;

	private final RGameRun3D  _mR3D ;
	private final JOpenGLDevice _mD3D ;

	public RGameRunData( final JOpenGLDevice inD3D , final RGameRun3D inR3D )
	{
		_mR3D = inR3D ;
		_mD3D = inD3D ;
	}

	public void LoadImage( final JOpenGLTextureBuffer inBuffer , final JMMStringArray inCSV , final JMMInterface.IFile inIFile )
	{
		_miMath.LoadCartoon16( inBuffer , inCSV , inIFile , "TOP_MATH_IMAGE" ) ;
		_miTouchMath.LoadCartoon16( inBuffer , inCSV , inIFile , "CASE_MATH_IMAGE" ) ;

		{
			_miPos = JOpenGLImage.NewImageArray16( inBuffer , inCSV , inIFile , "POS_%02d" , POS ) ;
			_miCase = JOpenGLImage.NewImageArray16( inBuffer , inCSV , inIFile , "CASE_%02d" , 3 ) ;
		}
	}

	public void Render( final int inTime )
	{
		// _mTime cycles through 0 to 999, and the first half of each cycle shows the blinking
		// overlay.
		_mTime += inTime ;
		if ( _mTime >= 1000 ) _mTime -= 1000 ;

		_miMath.RenderMath( _miPos[0] , ""+_mR3D.GetLevel() ) ;
		_miMath.RenderMath( _miPos[1] , ""+_mR3D.GetCaseTouch() ) ;
		_miMath.RenderMath( _miPos[2] , ""+_mR3D.GetLevelTouch() ) ;

		mRenderCase() ;
	}

	private void mRenderCase()
	{
		final int Width     = _miCase[0].R() ;
		final int caseId    = _mR3D.GetCaseId() ;
		final int caseCount = _mR3D.GetCaseCount() ;
		final JOpenGLImage imgOK  = _miCase[1] ;
		final JOpenGLImage imgOn  = _miCase[0] ;
		final JOpenGLImage imgRun = _miCase[2] ;

		final float oriX = ( imgOK.TexWidth()/2  ) + imgOK.CCX() ;
		final float oriY = ( imgOK.TexHeight()/2 ) + imgOK.CCY() ;

		// Slots run left to right, one step apart. With caseId 2 of 5, slots 0 and 1 show the done
		// image with their touch counts, slot 2 shows the running image, and slots 3 and 4 show
		// the waiting image. When every case is done, no slot is skipped and the second loop draws
		// nothing.
		int i = 0 ;
		for ( ;i<caseId ;++i )
		{
			imgOK.Render( i*Width , 0.0f ) ;
			_miTouchMath.RenderMath( oriX + i*Width, oriY, 1 , ""+_mR3D.GetCaseTouch( i ) ) ;
		}

		// the current case is drawn below, skip it here
		if ( caseId != caseCount )
			i++ ;

		for ( ;i<caseCount ;++i )
		{
			imgOn.Render( i*Width , 0.0f ) ;
		}

		if ( caseId < caseCount )
		{
			imgRun.Render( caseId*Width , 0.0f ) ;

			if ( _mTime < 500 )
			{
				imgOn.Render( caseId*Width , 0.0f ) ;
			}
		}
	}
}
