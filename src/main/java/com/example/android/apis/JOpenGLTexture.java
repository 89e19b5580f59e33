package com.example.android.apis;

/**
 * One GL texture: its key, GL id (0 when made without a GL), the image size, the used part of
 * the power-of-two texture (_mU, _mV) and the IM4 screen corner (ccx, ccy).
 */
public class JOpenGLTexture {

	final JOpenGLDevice _mDev;
	final String _mKey;
	int _mID;
	final int _mWidth;
	final int _mHeight;
	final float _mU;
	final float _mV;
	final int _mCcx;
	final int _mCcy;

	JOpenGLTexture(JOpenGLDevice inDev,String inKey,int inID,int inWidth,int inHeight,float inU,float inV,int inCcx,int inCcy)
	{
		_mDev = inDev;
		_mKey = inKey;
		_mID = inID;
		_mWidth = inWidth;
		_mHeight = inHeight;
		_mU = inU;
		_mV = inV;
		_mCcx = inCcx;
		_mCcy = inCcy;
	}
	public boolean Check(String inKey)
	{
		return _mKey.equals(inKey);
	}
	public void Release()
	{
		if(_mID != 0 && _mDev.GetDevice() != null)
		{
			_mDev.GetDevice().glDeleteTextures(1,new int[]{_mID},0);
		}
		_mID = 0;
	}
}
