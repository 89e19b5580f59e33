/*
 * Holds one decoded image's size, two further ints and its Bitmap, and recycles the Bitmap on
 * Release or finalization.
 */
package com.example.android.apis;

import android.graphics.Bitmap;

public class JOpenGLIM4Image
{

public int _mWidth =0,
        _mHeight=0;
public int _mCcx=0,
        _mCcy=0;
public Bitmap _mBMP =null;




@Override
public void finalize()
{
    Release();
}

public void Release()
{
    if( _mBMP !=null )
    _mBMP.recycle();
     _mBMP = null;
}




}
