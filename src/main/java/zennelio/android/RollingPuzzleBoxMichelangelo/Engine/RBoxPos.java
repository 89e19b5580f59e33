/*
 * Describes a seven-cell box's pose on the grid: three axis vectors _mV3 rotate the fixed default
 * shape of RPOS into _mPos, and _mGX, _mGY and _mGZ place it. Copy, InputData and MoveTo each end
 * with InitPos, which rebuilds _mPos from the default shape, lifts the box so its lowest cell sits
 * at y = 0 and refreshes the bounds in _mCube. MoveTo rolls the box by rotating the axes and
 * shifting the grid offset by those bounds. GetMatrix and GetRenderMatrix turn the same state into
 * drawing transforms.
 */
package zennelio.android.RollingPuzzleBoxMichelangelo.Engine;

import com.example.android.apis.JMM;
import com.example.android.apis.JMMPoint3;
import com.example.android.apis.JOpenGLMatrix;

public class RBoxPos
{

	/**
	 * 箱を構成する７つの位置を保持します。
	 */
	public class RPOS
	{
		private final JMMPoint3[] _mPos = new JMMPoint3[ POS_NUM ];
		
		public RPOS()
		{
			for( int i = 0 ; i < POS_NUM ; ++i ) {
				_mPos[i] = new JMMPoint3();
			}
			Reset();
		}
		
		/**
		 * Checks each cell's x and y with JMM.PtInRect against (0, 0, inGW, inGH) and returns
		 * false at the first cell it rejects.
		 */
		public boolean IsIn( final int inGW, final int inGH )
		{
			boolean ret = false;
			
			for( int i = 0 ; i < POS_NUM ; ++i )
			{
				if( !JMM.PtInRect( 0, 0, inGW, inGH, _mPos[ i ].x, _mPos[ i ].y ) )
				{
					return ret;
				}
			}
			ret = true;
			return ret;
		}
		
		public void Reset()
		{
			// デフォルトの形で初期化
			_mPos[0].Set( 0, -1, 0 );
			_mPos[1].Set( 0, 0, 0 );
			_mPos[2].Set( 0, 1, 0 );
			_mPos[3].Set( -1, -1, 0 );
			_mPos[4].Set( -1, 1, 0 );
			_mPos[5].Set( -2, -1, 0 );
			_mPos[6].Set( -2, 1, 0 );
		}
		
		public JMMPoint3 Get( int index )
		{
			return _mPos[ index ];
		}
		public void Copy( final RPOS inPos )
		{
			for( int i = 0 ; i < _mPos.length ; ++i )
			{
				_mPos[i].Copy( inPos._mPos[i] );
			}
		}
		
		/**
		 * The result does not depend on order: it is true when each cell here equals some cell of
		 * inPos, found by a linear search over all seven.
		 */
		public boolean Check( final RPOS inPos )
		{
			int i, j;
			for( i = 0 ; i < _mPos.length ; ++i )
			{
				final JMMPoint3 p = _mPos[ i ];
				
				// 同じ座標を探す
				for( j =  0 ; j < POS_NUM ; ++j )
				{
					if( p.Is( inPos._mPos[ j ] ) )
					{
						break ;
					}
				}
				
				if( POS_NUM <= j )
				{
					// おなじ座標が無い
					return false;
				}
			}
			
			return true;
		}  // Check
		
		public void GetBoxCube( final JMMPoint3 outMin, final JMMPoint3 outMax ) {
			final JMMPoint3 min = outMin;
			final JMMPoint3 max = outMax;
			
			int i = 0;
			// Seeds the minimum and maximum from cell 0 before widening them per axis.
			max.x = min.x = _mPos[ i ].x;
			max.y = min.y = _mPos[ i ].y;
			max.z = min.z = _mPos[ i ].z;
			i = 2;
			for( ; i < _mPos.length ; ++i )
			{
				min.x = Math.min( min.x, _mPos[ i ].x );
				min.y = Math.min( min.y, _mPos[ i ].y );
				min.z = Math.min( min.z, _mPos[ i ].z );
				max.x = Math.max( max.x, _mPos[ i ].x );
				max.y = Math.max( max.y, _mPos[ i ].y );
				max.z = Math.max( max.z, _mPos[ i ].z );
			}
		}
		
		/**
		 * Returns the smallest y, which is the lowest cell.
		 */
		public int GetBoxPosBottom() {
			int ret = _mPos[ 0 ].y;
			for( int i = 1 ; i < _mPos.length ; ++i )
			{
				if( _mPos[ i ].y < ret )
				{
					ret = _mPos[ i ].y;
				}
			}
			return ret;
		}

	};  // RPOS
		
	public static final int POS_NUM = 7;

	private final RBoxPosCube _mCube = new RBoxPosCube();

	private final RPOS _mPos = new RPOS();
	
	/**
	 * Images of the x, y and z axes; GetBoxRot and GetMatrix use them as the columns of the
	 * rotation.
	 */
	private final JMMPoint3 _mV3[] = new JMMPoint3[ 3 ];
	
	/**
	 * Grid offset that GetPos adds to every cell; InitPos always recomputes _mGY.
	 */
	private int _mGX;
	private int _mGY;
	private int _mGZ;
	
	public RBoxPos()
	{
		_mV3[0] = new JMMPoint3( 1, 0, 0 );
		_mV3[1] = new JMMPoint3( 0, 1, 0 );
		_mV3[2] = new JMMPoint3( 0, 0, 1 );
		this._mGX = 0;
		this._mGY = 0;
		this._mGZ = 0;

		Reset();
	}
	public RBoxPos( final RBoxPos inSrc ) { this(); Copy( inSrc ); }
	
	public RPOS GetOriPos()
	{
		return new RPOS();
	}
	
	public int GX() { return this._mGX; }
	public int GY() { return this._mGY; }
	public int GZ() { return this._mGZ; }
	
	public void Reset()
	{
		this._mPos.Reset();
		
		// Starts the box at grid x = 1 with identity axes.
		this._mGX = 1;
		this._mGY = 0;
		this._mGZ = 0;

		this._mV3[ 0 ].Set( 1, 0, 0 );
		this._mV3[ 1 ].Set( 0, 1, 0 );
		this._mV3[ 2 ].Set( 0, 0, 1 );
	}
	
	/**
	 * 引数の inSrc をコピーします
	 * @param inSrc 種です
	 */
	public void Copy( final RBoxPos inSrc)
	{
		this._mPos.Copy( inSrc._mPos );
		this._mGX = inSrc._mGX;
		this._mGY = inSrc._mGY;
		this._mGZ = inSrc._mGZ;
		for( int i = 0 ; i < _mV3.length ; ++i )
		{
			_mV3[ i ].Copy( inSrc._mV3[ i ] );
		}
		InitPos();
	}

	/**
	 * 
	 * @param inStr カンマ区切りの文字列です。index 0 〜 2 が gz, gy, gx で
	 * 	3 〜 5 が z 軸ベクトル、 6 〜 8 が y 軸ベクトル、9 〜 11 が x 軸ベクトルの座標 (それぞれ z, y, x の順) です
	 * @return 読み込めた場合は true、そうでない場合は false
	 */
	public boolean InputData( final String inStr )
	{
		// An empty string or fewer than 12 fields leaves the pose unchanged and returns false, and
		// fields past the 12th are ignored. The parsed gy is then overwritten by InitPos, which
		// derives it from the axes.
		boolean ret = false;
		if( !JMM.strIsEmpty( inStr ) )
		{
			final String param[] = inStr.split( "," );
			if( 12 <= param.length )
			{
				int index = 0;
				
				this._mGZ = JMM.atoi( param[ index ] );
				++index;
				this._mGY = JMM.atoi( param[ index ] );
				++index;
				this._mGX = JMM.atoi( param[ index ] );
				++index;
				
				{
					JMMPoint3 p = _mV3[ 2 ];
					p.z = JMM.atoi( param[ index ] );
					++index;
					p.y = JMM.atoi( param[ index ] );
					++index;
					p.x = JMM.atoi( param[ index ] );
					++index;
				}
				
				{
					JMMPoint3 p = _mV3[ 1 ];
					p.z = JMM.atoi( param[ index ] );
					++index;
					p.y = JMM.atoi( param[ index ] );
					++index;
					p.x = JMM.atoi( param[ index ] );
					++index;
				}
				
				{
					JMMPoint3 p = _mV3[ 0 ];
					p.z = JMM.atoi( param[ index ] );
					++index;
					p.y = JMM.atoi( param[ index ] );
					++index;
					p.x = JMM.atoi( param[ index ] );
					++index;
				}
				
				InitPos();
				ret = true;
			}
		}
		return ret;
	}
	
	/**
	 * _mPos を初期化します。
	 * その後、再レンダリングが必要になるでしょう
	 */
	public void InitPos()
	{
		_mPos.Reset();
		GetBoxRot( _mPos );
		// The bottom is at most 0 because cell 1 stays at the origin, so abs lifts the box by
		// -bottom; a bottom of -2 gives GY = 2 and puts the lowest cell at y = 0.
		_mGY = Math.abs( GetBoxPosBottom() );
		GetBoxCube( _mCube );
	}
	
	
	/**
	 * 指定される方向に移動します。
	 * @param inNews 移動する方向です (1 〜 4)
	 */
	public void MoveTo( final int inNews )
	{
		// lt and rb alias _mCube's bounds and are read after GetBoxCube refreshes them. The grid
		// shift spans the bounds plus the current height: direction 1 with lt.z = 0 and GY = 1
		// moves GZ by -2, and direction 2 with rb.x = 0 and GY = 2 moves GX by +3.
		final JMMPoint3 lt = _mCube._mMin;
		final JMMPoint3 rb = _mCube._mMax;
		
		GetBoxCube( _mCube );

		switch( inNews )
		{
		case 1:
			{
				JMMPoint3.RotationX( this._mV3, 3 );
				_mGZ -= 1 - lt.z + _mGY;
			}
			break;
		case 2:
			{
				JMMPoint3.RotationZ( this._mV3, 3 );
				_mGX += rb.x + 1 + _mGY;
			}
			break;
		case 3:
			{
				JMMPoint3.InvRotationX( _mV3, 3 );
				_mGZ += rb.z + 1 + _mGY;
			}
			break;
		case 4:
			{
				JMMPoint3.InvRotationZ( _mV3, 3 );
				_mGX -= 1 - lt.x + _mGY;
			}
			break;
		}
		
		InitPos();
	}
	
	/**
	 * 軸ベクトルから回転行列を作ります
	 * @param outMat 結果を受け取る行列です
	 */
	public void GetMatrix( final JOpenGLMatrix outMat )
	{
		// Writes each axis vector into the first three floats of one 4-float group of the 16-float
		// array, leaving the rest of the identity in place.
		final float[] mat = outMat.M();
		
		outMat.Identity();
		
		for( int i = 0 ; i < _mV3.length ; ++i )
		{
			final int i4 = i * 4;
			mat[ i4 + 0 ] = _mV3[ i ].fX();
			mat[ i4 + 1 ] = _mV3[ i ].fY();
			mat[ i4 + 2 ] = _mV3[ i ].fZ();
		}
	}  // GetMatrix
	
	public void GetRenderMatrix( final JOpenGLMatrix outMat )
	{
		// Moves to the centre of grid cell (_mGX, _mGY, _mGZ).
		outMat.MD3DXMatrixTranslation( _mGX + 0.5f, _mGY + 0.5f, _mGZ + 0.5f );
	}
	
	/**
	 * 指定される大きさの中に納まっているかどうか検査します
	 * @param inGW 検査するための大きさです
	 * @param inGH 検査するための大きさです
	 * @return inGW, inGH の大きさの中に完全に収まっている場合は true、
	 * 	はみ出している場合は false
	 */
	public boolean IsIn( final int inGW, final int inGH )
	{
		return GetPos().IsIn( inGW, inGH );
	}
	
	/**
	 * 指定される位置と一致しているかどうかを検査します
	 * @param inSrc 検査したい場所です
	 * @return ある場合は true、ない場合は false が返ります
	 */
	public boolean Check( final RBoxPos inSrc )
	{
		// _mGY is not compared, since InitPos derives it from the shape.
		if( this._mGX == inSrc._mGX
			&& this._mGZ == inSrc._mGZ )
		{
			final RPOS s = GetPos();
			final RPOS d = inSrc.GetPos();
			return s.Check( d );
		}
		return false;
	}

	/**
	 * 外部からこの場所の位置を取得するためのものです
	 * @return グリッド位置を加えた位置です
	 */
	public RPOS GetPos()
	{
		final RPOS outPos = new RPOS();
		GetPos( outPos );
		return outPos;
	}
	

	public void GetPos( final RPOS outPos )
	{
		// Adds the grid offset to each rotated offset, giving grid coordinates; GetPos() does the
		// same into a new RPOS.
		for( int i = 0 ; i < POS_NUM ; ++i )
		{
			// 位置をコピー
			final JMMPoint3 p = _mPos.Get( i );
			
			outPos.Get( i ).Set( p.x + this._mGX, p.y + this._mGY, p.z + this._mGZ );
		}
	}  // GetPos
	

	public void GetBoxRot( final RPOS outPos )
	{
		// Multiplies each cell by the axis matrix in place; copying into p keeps the old x and y
		// available after out.x is overwritten.
		final JMMPoint3 p = new JMMPoint3();
		for( int i = 0 ; i < POS_NUM ; ++i )
		{
			final JMMPoint3 out = outPos.Get( i );
			p.Copy( out );
			out.x = _mV3[ 0 ].x * p.x + _mV3[ 1 ].x * p.y + _mV3[ 2 ].x * p.z;
			out.y = _mV3[ 0 ].y * p.x + _mV3[ 1 ].y * p.y + _mV3[ 2 ].y * p.z;
			out.z = _mV3[ 0 ].z * p.x + _mV3[ 1 ].z * p.y + _mV3[ 2 ].z * p.z;
		}
	}  // GetBoxRot
	
	public int GetBoxPosBottom() {
		return _mPos.GetBoxPosBottom();
	}
	

	public void GetBoxCube( RBoxPosCube inCube ) {
		_mPos.GetBoxCube( inCube._mMin, inCube._mMax );
	}


}
