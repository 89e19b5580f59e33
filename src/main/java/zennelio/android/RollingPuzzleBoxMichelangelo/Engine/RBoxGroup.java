/*
 * Drives and draws one rolling box on a puzzle grid. Start binds the box to an RMap and a starting
 * RBoxPos. MoveTo begins a roll in one of four directions only when IsNext finds the rolled pose
 * inside the map, and MoveRun adds frame time until MOVE_TIME has passed, then commits the roll to
 * _mPos. While a roll is pending, Render tilts the box about the pivot _mOri by a share of 90
 * degrees, then draws direction marks, obstacles, floor, boundary, the glowing target cells and a
 * bobbing arrow. Start must run before any call that reads _mMap, since it is null until then.
 */
package zennelio.android.RollingPuzzleBoxMichelangelo.Engine;

import android.graphics.Point;

import com.example.android.apis.JMM;
import com.example.android.apis.JMMInterface;
import com.example.android.apis.JMMPoint3;
import com.example.android.apis.JMMStringArray;
import com.example.android.apis.JOpenGL3D.JOpenGL3DMeshBox;
import com.example.android.apis.JOpenGL3D.JOpenGL3DMeshCross;
import com.example.android.apis.JOpenGLDevice;
import com.example.android.apis.JOpenGLImage;
import com.example.android.apis.JOpenGLMatrix;
import com.example.android.apis.JOpenGLTextureBuffer;
import com.example.android.apis.JOpenGLVector3;

import javax.microedition.khronos.opengles.GL10;

public class RBoxGroup {

	
	/**
	 * Length of one light cycle, in the units of the inTime passed to Render; _mLightTime wraps
	 * within it and the light tiles turn once per cycle.
	 */
	private static final int _mLightTimeBase = 6000;
	/**
	 * Duration of one roll; MoveRun commits the move once _mToTime reaches it.
	 */
	private static final int MOVE_TIME = 200;
	private final JOpenGLDevice _mD3D;
	private final JOpenGL3DMeshBox _mBox = new JOpenGL3DMeshBox();
	private final JOpenGL3DMeshCross _mArrow = new JOpenGL3DMeshCross();
	private final JOpenGLMatrix _mMat = new JOpenGLMatrix();
	private final RBoxPos _mPos = new RBoxPos();
	/**
	 * Scratch pose used by IsNext, so testing a direction never changes _mPos.
	 */
	private final RBoxPos _mPosNext = new RBoxPos();
	private int _mToNews = 0;							// RBoxPos.MoveTo(int) の news を記憶した
	private int _mToTime = 0;							// 移動開始してからの時間
	private final JOpenGLVector3 _mOri = new JOpenGLVector3();							// 移動の回転中心
	private RMap _mMap = null;
	private final JOpenGLImage _mtBox = new JOpenGLImage();
	private final JOpenGLImage _mtPlace = new JOpenGLImage();
	private final JOpenGLImage _mtObs = new JOpenGLImage();
	private final JOpenGLImage _mtLight = new JOpenGLImage();
	private final JOpenGLImage _mtArrow = new JOpenGLImage();
	/**
	 * Default unrotated shape; mRenderBox draws these cells under the rotation matrix.
	 */
	private final RBoxPos.RPOS _mOriPos;  // 元の位置です
	/**
	 * Target cells in grid coordinates, filled by Start and drawn by mRenderLight.
	 */
	private final RBoxPos.RPOS _mDestPos;
	private int _mLightTime = 0;		// 光のタイムです。0 〜 _mLightTimeBase
	/**
	 * Which direction marks to show, filled only by ResetNews; mark i is drawn turned i × 90°.
	 */
	private final boolean[] _mIsNews = new boolean[4];
	private final JOpenGLImage _mtNews = new JOpenGLImage();		// 移動可能な方向のマークです。
	private int _mNewsTime = 0;						// マークの点滅用の時間
	/**
	 * Bounds of _mPos's rotated offsets, refreshed at Start, at each pivot setup and at the end of
	 * each roll.
	 */
	private final RBoxPosCube _mCube = new RBoxPosCube();
	
	public RBoxGroup( JOpenGLDevice inD3D )
	{
		_mD3D = inD3D;
		_mOriPos = _mPos.GetOriPos();
		{
			_mDestPos = _mPos.GetOriPos();		// 現在の値が使われない
		}
		Reset();
	}
	
	public void LoadImage( final JOpenGLTextureBuffer inBuffer
			, final JMMStringArray inCSV
			, final JMMInterface.IFile inIFile )
	{
		_mtLight.LoadImageCSV16( inBuffer, inCSV, inIFile, "LIGHT" );
		_mtArrow.LoadImageCSV16( inBuffer, inCSV, inIFile, "ARROW" );
		_mtNews.LoadImageCSV16( inBuffer, inCSV, inIFile, "NEWS" );
		_mtBox.LoadImageCSV16( inBuffer, inCSV, inIFile, "BOX" );
		_mtObs.LoadImageCSV16( inBuffer, inCSV, inIFile, "OBS_0" );
		_mtPlace.LoadImageCSV16( inBuffer, inCSV, inIFile, "PLACE_0" );
	}
	
	public void Reset()
	{
		_mPos.Reset();
		_mToNews = 0;
		_mToTime = 0;
		JMM.InitBoolean( _mIsNews );
	}
	
	/**
	 * Maps direction codes to mark slots in reverse order (slot 0 takes 4, slot 3 takes 1),
	 * matching the i × 90° turn each slot gets in mRenderNews. Nothing else refreshes these flags,
	 * so they stay stale after a roll until this runs again.
	 */
	public void ResetNews() {
		_mIsNews[0] = IsNext( 4 );
		_mIsNews[2] = IsNext( 2 );
		_mIsNews[1] = IsNext( 3 );
		_mIsNews[3] = IsNext( 1 );
		_mNewsTime = 0;
	}
	
	public int GetGX() { return _mPos.GX(); }
	public int GetGY() { return _mPos.GY(); }
	public int GetGZ() { return _mPos.GZ(); }

	public void Start( final RMap inMap, final RBoxPos inPos )
	{
		// Reset first so that no half-finished roll carries over into the new map.
		Reset();
		_mMap = inMap;
		_mPos.Copy( inPos );
		_mMap.GetPos().GetPos( _mDestPos );
		_mPos.GetBoxCube( _mCube );
	}
	
	/**
	 * Each of the four setups computes the pivot _mOri for one direction code from fresh bounds: 1
	 * and 3 use the z bounds, 2 and 4 the x bounds, all at height GY + 0.5. lt and rb alias _mCube
	 * fields, so they read the values that GetBoxCube refreshes on the following line. Example for
	 * 1: min.z = -2 and GY = 1 give (0, 1.5, 2.5).
	 */
	private void mMoveToInit1()
	{
		final JMMPoint3 lt = _mCube._mMin;
		_mPos.GetBoxCube( _mCube );
		final int boxPosY = _mPos.GY();
		_mOri.x = 0.0f;
		_mOri.y = boxPosY + 0.5f;
		_mOri.z = 0.5f - lt.z;			// 回転中心
	}
	/**
	 * Example: max.x = 0 and GY = 2 give the pivot (-0.5, 2.5, 0).
	 */
	private void mMoveToInit2()
	{
		final JMMPoint3 rb = _mCube._mMax;
		_mPos.GetBoxCube( _mCube );
		final int boxPosY = _mPos.GY();
		_mOri.x = -0.5f - rb.x;
		_mOri.y = 0.5f + boxPosY;
		_mOri.z = 0.0f;		// 回転中心
	}
	private void mMoveToInit3()
	{
		final JMMPoint3 rb = _mCube._mMax;
		_mPos.GetBoxCube( _mCube );
		final int boxPosY = _mPos.GY();
		_mOri.x = 0.0f;
		_mOri.y = 0.5f + boxPosY;
		_mOri.z = -0.5f - rb.z;		// 回転中心
	}
	private void mMoveToInit4()
	{
		final JMMPoint3 lt = _mCube._mMin;
		_mPos.GetBoxCube( _mCube );
		final int boxPosY = _mPos.GY();
		_mOri.x = 0.5f - lt.x;
		_mOri.y = boxPosY + 0.5f;
		_mOri.z = 0.0f;		// 回転中心
	}
	
	/**
	 * Starts a roll only when inNews is positive, no roll is running and IsNext accepts the rolled
	 * pose; otherwise it returns false and leaves the state unchanged. _mPos is not changed here;
	 * MoveRun commits it after MOVE_TIME.
	 */
	public boolean MoveTo( final int inNews )
	{
		boolean ret = false;
		if( 0 < inNews
				&& 0 == _mToNews		// 今ない時だけ移動できる
				&& IsNext( inNews ) )
		{
			_mToNews = inNews;
			_mToTime = 0;

			switch( inNews )
			{
			case 1: mMoveToInit1();
				break;
			case 2: mMoveToInit2();
				break;
			case 3: mMoveToInit3();
				break;
			case 4: mMoveToInit4();
				break;
			}

			ret = true;
		}
		return ret;
	}
	
	/**
	 * Example: three calls of 70 give 210 ≥ 200, so the third call commits the roll; the extra 10
	 * is dropped because the timer resets to 0.
	 */
	public void MoveRun( final int inTime ) {
		if( 0 != _mToNews ) {
			_mToTime += inTime;
			if( MOVE_TIME <= _mToTime )
			{
				// Rolls the axes and shifts the grid offsets; refreshing _mCube keeps the
				// direction marks and the next pivot on the new pose.
				_mPos.MoveTo( _mToNews );
				_mPos.GetBoxCube( _mCube );
	
				// 移動完了
				_mToTime = 0;
				_mToNews = 0;
			}
		}
	}  // MoveRun
	
	
	/**
	 * Builds translate, rotate, translate so the turn happens about _mOri rather than the origin.
	 * Codes 1 and 3 turn about x and codes 2 and 4 about z, with opposite signs. When idle it
	 * leaves outMat as given.
	 */
	private void mMove( final JOpenGLMatrix outMat ) {
		if( 0 != _mToNews ) {
			// 90 度 (π/2) まで回転する
			final float yRot = 1.5707964f * JMM.getpi( MOVE_TIME, _mToTime, 0 );
			outMat.MD3DXMatrixTranslation( _mOri.x, _mOri.y, _mOri.z );
			switch( _mToNews )
			{
			case 1:
				outMat.MD3DXMatrix12RotationXA( -yRot );
				break;
			case 2:
				outMat.MD3DXMatrix12RotationZA( -yRot );
				break;
			case 3:
				outMat.MD3DXMatrix12RotationXA( yRot );
				break;
			case 4:
				outMat.MD3DXMatrix12RotationZA( yRot );
				break;
			}
			outMat.MD3DXMatrixTranslation( -_mOri.x, -_mOri.y, -_mOri.z );
		}
	}  // mMove
	
	/**
	 * Draws a ring of boxes at y = -0.25 around the gw × gh floor. The two z rows run from x =
	 * -0.5 to gw + 0.5, so they cover the corners, and the side columns fill z cells 0 to gh - 1;
	 * gw = 3 gives 5 boxes per row.
	 */
	private void mRenderBoundary() {
		final GL10 gl = _mD3D.GetDevice();
		final int gw = _mMap.GW();
		final int gh = _mMap.GH();
		_mMat.Identity();
		_mD3D.SetTexture( 0, _mtPlace.GetTex() );
		_mD3D.SRSTFactorColor( 0.75f );
		int i;
		
		// 横
		for( i = -1 ; i <= gw ; ++i )
		{
			// 上
			_mMat.SetTranslate( i + 0.5f, -0.25f, -0.5f );
			gl.glLoadMatrixf( _mMat.M(), 0 );
			_mBox.Render( gl );
			
			// 下
			_mMat.SetTranslateZ( gh + 0.5f );
			gl.glLoadMatrixf( _mMat.M(), 0 );
			_mBox.Render( gl );
		}
		
		// 外
		for( i = 0 ; i < gh ; ++i )
		{
			_mMat.SetTranslate( -0.5f, -0.25f, i + 0.5f );
			gl.glLoadMatrixf( _mMat.M(), 0 );
			_mBox.Render( gl );
			
			_mMat.SetTranslateX( gw + 0.5f );
			gl.glLoadMatrixf( _mMat.M(), 0 );
			_mBox.Render( gl );
		}
	}
	
	/**
	 * Spins a light tile under each target cell at ground level (y == 0), one turn per light
	 * cycle. Only the top face's 6 vertices are drawn, and the texture is cleared afterwards.
	 */
	private void mRenderLight()
	{
		final float piLight = JMM.getpi( _mLightTimeBase, _mLightTime );
		final GL10 gl = _mD3D.GetDevice();
		final RBoxPos.RPOS pp = _mDestPos;
		_mMat.Identity();
		_mD3D.SRSTFactorColor( 0f );
		// 一周 (2π) 回転する
		_mMat.MD3DXMatrix12RotationYA( 6.2831855f * piLight );
		_mD3D.SetTexture( 0, _mtLight.GetTex() );
		
		for( int i = 0 ; i < RBoxPos.POS_NUM ; ++i )
		{
			final JMMPoint3 pos = pp.Get( i );
			if( 0 == pos.y ) {
				_mMat.SetTranslate( pos.x + 0.5f, -0.25f, pos.z + 0.5f );
				gl.glLoadMatrixf( _mMat.M(), 0 );
				final int TOP_FACE_VERTICES = 6;
				_mBox.Render( gl, TOP_FACE_VERTICES );
			}
		}
		_mD3D.SetTexture( 0 );
		_mD3D.SRSTFactor();
	}  // mRenderLight
	
	/**
	 * During the first 1000 of each light cycle, the arrow above the target rises and falls by
	 * 3·sin(π·piArrow); for example, piArrow 0.5 gives 3.0. After that piArrow is 0, so the arrow
	 * rests at height 1.5.
	 */
	private void mRenderArrow() {
		float pos;
		{
			float piArrow;
			{
				final int MOVE_TIME_ARROW = 1000;
				if( MOVE_TIME_ARROW <= _mLightTime ) {
					piArrow = 0;
				}
				else
				{
					piArrow = JMM.getpi( MOVE_TIME_ARROW, _mLightTime );
				}
			}
			final float UPPER_POS = 3.0f;
			pos = UPPER_POS * (float)Math.sin( Math.PI * piArrow );
		}
		
		// 矢印の描画
		{
			final GL10 gl = _mD3D.GetDevice();
			
			_mD3D.SetTexture( 0, _mtArrow.GetTex() );
			// Culling is off while the crossed arrow mesh is drawn and back on at the end.
			_mD3D.SRSCullMode( false );
			_mMat.Identity();
			_mMat.SetScale( 1, 2.5f, 1 );
			_mArrow.Bind( _mD3D );
			{
				final RBoxPos pp = _mMap.GetPos();  // 移動先
				_mMat.SetTranslate( pp.GX() + 0.5f, 1.5f + pos, pp.GZ() + 0.5f );
			}
			gl.glLoadMatrixf( _mMat.M(), 0 );
			_mArrow.RenderZ( gl );
			_mD3D.SRSCullMode( true );
			_mD3D.SetTexture( 0 );
			_mD3D.SRSTFactor();
		}
	}
	
	/**
	 * Each obstacle Point maps its x to grid x and its y to grid z; nothing is set up when the map
	 * has no obstacles.
	 */
	private void mRenderObs() {
		final int n = _mMap.GetObstacleCount();
		if( 0 < n ) {
			final GL10 gl = _mD3D.GetDevice();
			final Point obs = new Point();
			_mD3D.SetTexture( 0, _mtObs.GetTex() );
			_mMat.Identity();
			for( int i = 0 ; i < n ; ++i )
			{
				_mMap.GetObstacle( obs, i );
				_mMat.SetTranslate( obs.x + 0.5f, 0f, obs.y + 0.5f );
				gl.glLoadMatrixf( _mMat.M(), 0 );
				_mBox.Render( gl );
			}
			_mD3D.SetTexture( 0 );
		}
	}
	
	/**
	 * Draws only the top face of a box for each of the gw × gh cells, centred at y = -0.5.
	 */
	private void mRenderPlace() {
		final GL10 gl = _mD3D.GetDevice();
		final int gw = _mMap.GW();
		final int gh = _mMap.GH();
		_mMat.Identity();
		_mD3D.SetTexture( 0, _mtPlace.GetTex() );
		gl.glLoadMatrixf( _mMat.M(), 0 );
		for( int k = 0 ; k < gh ; ++k )
		{
			for( int i = 0 ; i < gw ; ++i )
			{
				_mMat.SetTranslate( i + 0.5f, -0.5f, k + 0.5f );
				gl.glLoadMatrixf( _mMat.M(), 0 );
				final int TOP_FACE_VERTICES = 6;
				_mBox.Render( gl, TOP_FACE_VERTICES );
			}
		}
		_mD3D.SetTexture( 0 );
	}  // mRenderPlace
	
	/**
	 * Composes the axis rotation, the roll in progress and the grid translation, then draws each
	 * cell of the unrotated default shape under that matrix. The orientation therefore comes from
	 * the matrix rather than from _mPos's rotated offsets.
	 */
	private void mRenderBox() {
		final GL10 gl = _mD3D.GetDevice();
		
		_mMat.Identity();
		_mPos.GetMatrix( _mMat );			// 回転
		mMove( _mMat );						// 回転しながら移動
		
		{
			_mD3D.SetTexture( 0, _mtBox.GetTex() );
			_mPos.GetRenderMatrix( _mMat );		
			_mD3D.SRSTFactor( 0xffd0d0d0 );
			for( int i = 0 ; i < RBoxPos.POS_NUM ; ++ i ) {
				// Cells 0 to 2, the central column of the default shape, keep the 0xffd0d0d0 tint;
				// the remaining cells use the factor set by SRSTFactor().
				if( i == 3 ) {
					_mD3D.SRSTFactor();
				}
				final JMMPoint3 pos = _mOriPos.Get(i);
				gl.glLoadMatrixf( _mMat.M(), 0 );
				gl.glTranslatef( pos.x, pos.y, pos.z );
				_mBox.Render( gl );
			}
			_mD3D.SRSTFactor();
			_mD3D.SetTexture( 0 );
		}
	}  // mRenderBox

	/**
	 * The marks blink and show only while _mNewsTime % 2000 is above 1000, so 1500 shows and 500
	 * hides. x and z centre the marks over the box's bounds in grid coordinates, and y sits one
	 * above the bounds' height.
	 */
	private void mRenderNews( int inTime ) {
		_mNewsTime += inTime;
		if (1000 < _mNewsTime % 2000) {
			final GL10 gl = _mD3D.GetDevice();
			{
				final float x = _mCube.GetWidth() / 2f + _mCube._mMin.x + _mPos.GX() + 0.5f;
				final float y = _mCube.GetTop() + 1f;
				final float z = _mCube.GetHeight() / 2f + _mCube._mMin.z + _mPos.GZ() + 0.5f;
	
				_mD3D.SRSTFactor();
				_mD3D.SetTexture( 0, _mtNews.GetTex() );
	
				for( int i = 0 ; i < _mIsNews.length ; ++i ) {
					if( _mIsNews[i] ) {
						// Each mark is scaled, pushed half a cell off centre, turned i × 90° about
						// that centre and then moved over the box.
						_mMat.Identity();
						_mMat.SetScale( 0.75f );
						_mMat.SetTranslate( -0.5f, 0, 0 );
						// 方向ごとに 90 度 (π/2) ずつ回転する
						_mMat.MD3DXMatrix12RotationYA( 1.5707964f * i );
						_mMat.MoveTranslate( x, y, z );
						gl.glLoadMatrixf( _mMat.M(), 0 );
						_mBox.RenderTop( gl );
					}
				}
			}
		}
	}  // mRenderNews
	
	public void Render( int inTime, boolean isRenderNews )
	{
		// Push and pop restore the caller's model-view matrix, because every draw loads its own
		// with glLoadMatrixf.
		final GL10 gl = _mD3D.GetDevice();
		gl.glMatrixMode( GL10.GL_MODELVIEW );
		gl.glPushMatrix();
		
		_mLightTime += inTime;
		// Wraps only when strictly above the base: 5900 + 200 = 6100 becomes 100, while exactly
		// 6000 stays until the next frame.
		if( _mLightTimeBase < _mLightTime )
		{
			_mLightTime = _mLightTime % _mLightTimeBase;
		}
		
		{
			// One bind serves the box, marks, obstacles, floor, boundary and light; mRenderArrow
			// binds its own mesh, so it runs last.
			_mBox.Bind( _mD3D );
			mRenderBox();
			if( isRenderNews ) {
				mRenderNews( inTime );
			}
		}

		mRenderObs();
		
		// 移動可能なマスの表示
		mRenderPlace();

		// 境界の描画
		mRenderBoundary();
		mRenderLight();
		mRenderArrow();
		
		gl.glPopMatrix();
	}  // Render
	
	/**
	 * Draws a column of three boxes at the map's position, offset -1, 0 and 1 in y under its
	 * rotation and grid translation.
	 */
	private void mRenderPos() {
		final RBoxPos pos = _mMap.GetPos();
		final GL10 gl = _mD3D.GetDevice();
		_mMat.Identity();
		pos.GetMatrix( _mMat );
		pos.GetRenderMatrix( _mMat );
		{
			for( int i = 0 ; i < 3 ; ++i )
			{
				gl.glLoadMatrixf( _mMat.M(), 0 );
				gl.glTranslatef( 0, i - 1, 0 );
				_mBox.Render( gl );
			}
		}
	}  // mRenderPos
	

	/**
	 * Tests a direction on the scratch _mPosNext, so _mPos and any running roll stay untouched.
	 */
	public boolean IsNext( final int inNews )
	{
		_mPosNext.Copy( _mPos );
		_mPosNext.MoveTo( inNews );
		return _mMap.IsIn( _mPosNext );
	}
	
	public boolean IsMove() { return 0 != _mToNews; }
	/**
	 * True when grid x and z match the map's position and each cell of this box has an equal cell
	 * there.
	 */
	public boolean IsEnd() { return _mPos.Check( _mMap.GetPos() ); }
}
