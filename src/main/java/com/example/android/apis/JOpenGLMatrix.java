package com.example.android.apis;

/**
 * 4x4 matrix, column-major as glLoadMatrixf takes it (translation in 12..14). The MD3DX calls
 * apply their transform after the current one (M = X * M), so translate, rotate, translate back
 * turns about a point, and a later translation moves the result.
 */
public class JOpenGLMatrix {

	private final float[] _mM = new float[16];

	public JOpenGLMatrix()
	{
		Identity();
	}
	public float[] M() { return _mM; }
	public void Identity()
	{
		for(int i = 0;i<16;i++) _mM[i] = (i%5 == 0) ? 1 : 0;
	}
	public void SetTranslate(float inX,float inY,float inZ)
	{
		_mM[12] = inX;
		_mM[13] = inY;
		_mM[14] = inZ;
	}
	public void SetTranslateX(float inX) { _mM[12] = inX; }
	public void SetTranslateZ(float inZ) { _mM[14] = inZ; }
	public void MoveTranslate(float inX,float inY,float inZ)
	{
		_mM[12] += inX;
		_mM[13] += inY;
		_mM[14] += inZ;
	}
	public void SetScale(float inS) { SetScale(inS,inS,inS); }
	public void SetScale(float inX,float inY,float inZ)
	{
		_mM[0]  = inX;
		_mM[5]  = inY;
		_mM[10] = inZ;
	}
	public void MD3DXMatrixTranslation(float inX,float inY,float inZ)
	{
		// For an affine matrix, T * M only adds to the translation column.
		MoveTranslate(inX,inY,inZ);
	}
	public void MD3DXMatrix12RotationXA(float inAngle)
	{
		final float c = (float)Math.cos(inAngle), s = (float)Math.sin(inAngle);
		mRotate(1,0,0, 0,c,-s, 0,s,c);
	}
	public void MD3DXMatrix12RotationYA(float inAngle)
	{
		final float c = (float)Math.cos(inAngle), s = (float)Math.sin(inAngle);
		mRotate(c,0,s, 0,1,0, -s,0,c);
	}
	public void MD3DXMatrix12RotationZA(float inAngle)
	{
		final float c = (float)Math.cos(inAngle), s = (float)Math.sin(inAngle);
		mRotate(c,-s,0, s,c,0, 0,0,1);
	}
	// M = R * M, R given by rows; every column (the translation too) is rotated.
	private void mRotate(float a00,float a01,float a02,float a10,float a11,float a12,float a20,float a21,float a22)
	{
		for(int c = 0;c<16;c+=4)
		{
			final float x = _mM[c], y = _mM[c+1], z = _mM[c+2];
			_mM[c]   = a00*x+a01*y+a02*z;
			_mM[c+1] = a10*x+a11*y+a12*z;
			_mM[c+2] = a20*x+a21*y+a22*z;
		}
	}
}
