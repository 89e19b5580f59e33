/*
 * Caches textures under string keys. Each Create method first looks the key up with Get, a linear
 * scan using Check, and asks the device for a texture only when none is found, then adds the
 * result. Release and RemoveAll release every stored texture. After Release the list is null, so
 * Get and CreateByResource return null.
 */
package com.example.android.apis;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.ArrayList;
import java.util.List;

public class JOpenGLTextureBuffer {

	private List<JOpenGLTexture> _mBuffer=null;
	private JOpenGLDevice _mDev = null;
		
	public JOpenGLTextureBuffer(JOpenGLDevice Dev)
	{
		super();
		_mDev = Dev;
		_mBuffer = new ArrayList<JOpenGLTexture>();
	}	
	@Override
	public void finalize() 
	{
		Release();
	}
	public void Release()
	{
		if(_mBuffer != null)
		{
			RemoveAll();
		}
		_mBuffer = null;
	}
	
	public void RemoveAll()
	{
		if(_mBuffer != null)
		{
			// Every texture is released before the list is cleared.
			for(int i = _mBuffer.size()-1;i>=0;i--)
			{
				JOpenGLTexture tex = _mBuffer.get(i);
				if(tex != null)
				{
					tex.Release();
				}
			}
			_mBuffer.clear();
			System.gc();
		}
	}
	public void RemoveAt(JOpenGLTexture inTex)
	{
		if(inTex != null)
		{
			_mBuffer.remove(inTex);
			inTex.Release();
		}
	}
	public JOpenGLTexture CreateByResource(Resources inRes,int inID)
	{
		if(_mBuffer == null) return null;
		// The key is the resource id in decimal, so id 42 gives "42".
		String s = ""+inID;
		
		JOpenGLTexture tex = Get(s);
		if(tex == null)
		{
		    Bitmap bmp = BitmapFactory.decodeResource(inRes,inID);
			tex = _mDev.CreateByBitmap(s,bmp);
			_mBuffer.add(tex);
		    // The bitmap is recycled once CreateByBitmap returns, and only the texture is kept.
		    bmp.recycle();
		}
		return tex;
	}
	public JOpenGLTexture CreateByIM4(JMMInterface.IFile inIFile,String inIM4,String inName,int inSeek)
	{
		// The key is the two strings joined, so "a"+"bc" and "ab"+"c" give the same key.
		String s = inIM4+inName;
		JOpenGLTexture tex = Get(s);
		if(tex == null)
		{
			tex = _mDev.CreateByIM4(inIFile,inIM4,inName,inSeek);
			if(tex != null)_mBuffer.add(tex);
		}
		return tex;
	}
    public JOpenGLTexture CreateByFFF(JMMInterface.IFile inIFile,String inIM4,String inName,int inSeek)
    {
    	// A seek of 0 returns null before any lookup or creation.
    	if(inSeek == 0) return null;
    	
		String s = inIM4+inName;
		JOpenGLTexture tex = Get(s);
		if(tex == null)
		{
			tex = _mDev.CreateByFFF(inIFile,inIM4,inName,inSeek);
			if(tex != null)_mBuffer.add(tex);
		}
		return tex;
    }	
	public JOpenGLTexture CreateByIM4(JMMInterface.IFile inIFile,String inIM4,String inName)
	{
		String s = inIM4+inName;
		JOpenGLTexture tex = Get(s);
		if(tex == null)
		{
			tex = _mDev.CreateByIM4(inIFile,inIM4,inName);
			if(tex != null)_mBuffer.add(tex);
		}
		return tex;
	}
	
	
	
	public JOpenGLTexture Get(String inName)
	{
		if(_mBuffer == null) return null;
		for(int i = 0;i<_mBuffer.size();i++)
		{
			JOpenGLTexture tex = _mBuffer.get(i);
			if(tex != null && tex.Check(inName))return tex;
		}
		return null;
	}
}
