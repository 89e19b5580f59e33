package com.example.android.apis;

import java.util.Locale;

/**
 * A placed image from a layout CSV row  KEY,file.im4,imagename,x,y[,l,t,r,b] : drawn with its
 * top-left at (ccx + x, ccy + y) at the IM4 size; l,t,r,b (or the drawn rectangle) for hit tests.
 * An image without a texture (rectangle-only row, missing row) draws nothing.
 */
public class JOpenGLImage {

	private JOpenGLTexture _mTex = null;
	private int _mX = 0, _mY = 0;
	private int _mL = 0, _mT = 0, _mR = 0, _mB = 0;

	public JOpenGLImage()
	{
	}
	public static JOpenGLImage NewImage16(JOpenGLTextureBuffer inBuffer,JMMStringArray inCSV,JMMInterface.IFile inIFile,String inKey)
	{
		JOpenGLImage img = new JOpenGLImage();
		img.LoadImageCSV16(inBuffer,inCSV,inIFile,inKey);
		return img;
	}
	/** inKeyFormat takes the index, e.g. "POS_%02d" gives POS_00 .. POS_(n-1). */
	public static JOpenGLImage[] NewImageArray16(JOpenGLTextureBuffer inBuffer,JMMStringArray inCSV,JMMInterface.IFile inIFile,String inKeyFormat,int inCount)
	{
		JOpenGLImage[] imgs = new JOpenGLImage[inCount];
		for(int i = 0;i<inCount;i++)
		{
			imgs[i] = NewImage16(inBuffer,inCSV,inIFile,String.format(Locale.US, inKeyFormat,i));
		}
		return imgs;
	}
	public void LoadImageCSV16(JOpenGLTextureBuffer inBuffer,JMMStringArray inCSV,JMMInterface.IFile inIFile,String inKey)
	{
		mLoad(inBuffer,inCSV,inIFile,inKey);
	}
	/** Only the rectangle of the row (no texture). */
	public void LoadRectCSV16(JMMStringArray inCSV,String inKey)
	{
		mLoad(null,inCSV,null,inKey);
	}
	private void mLoad(JOpenGLTextureBuffer inBuffer,JMMStringArray inCSV,JMMInterface.IFile inIFile,String inKey)
	{
		final String line = inCSV.Find(inKey+",");
		final String[] f = (line == null) ? new String[0] : line.split(",",-1);
		JOpenGLTexture tex = null;
		if(inBuffer != null && f.length > 2 && !JMM.strIsEmpty(f[1].trim()))
		{
			tex = inBuffer.CreateByIM4(inIFile,f[1].trim(),f[2].trim());
		}
		Set(tex,f.length > 3 ? JMM.atoi(f[3]) : 0,f.length > 4 ? JMM.atoi(f[4]) : 0);
		if(f.length > 8)
		{
			_mL = JMM.atoi(f[5]);
			_mT = JMM.atoi(f[6]);
			_mR = JMM.atoi(f[7]);
			_mB = JMM.atoi(f[8]);
		}
	}
	/** Sets the texture and offsets; the rectangle becomes the drawn one. */
	void Set(JOpenGLTexture inTex,int inX,int inY)
	{
		_mTex = inTex;
		_mX = inX;
		_mY = inY;
		_mL = (int)(CCX()+inX);
		_mT = (int)(CCY()+inY);
		_mR = _mL+(int)TexWidth();
		_mB = _mT+(int)TexHeight();
	}

	public void Render()
	{
		Render(0,0);
	}
	public void Render(float inDX,float inDY)
	{
		mDraw(CCX()+_mX+inDX,CCY()+_mY+inDY);
	}
	/** Draws this image with its top-left at (inPlace.L(), inPlace.T()). */
	public void Render(JOpenGLImage inPlace)
	{
		mDraw(inPlace.L(),inPlace.T());
	}
	/** Tinted by inARGB (e.g. JMM.Alpha2 for a fade); the white factor is set back after. */
	public void RenderColor(JOpenGLDevice inDev,float inDX,float inDY,int inARGB)
	{
		inDev.SRSTFactor(inARGB);
		Render(inDX,inDY);
		inDev.SRSTFactor();
	}
	private void mDraw(float inX,float inY)
	{
		if(_mTex != null)
		{
			_mTex._mDev.DrawImage(_mTex,inX,inY,_mTex._mWidth,_mTex._mHeight,0,0,1,1);
		}
	}
	public boolean HitTest(int inX,int inY)
	{
		return JMM.PtInRect(_mL,_mT,_mR,_mB,inX,inY);
	}

	public JOpenGLTexture GetTex() { return _mTex; }
	public float L() { return _mL; }
	public float T() { return _mT; }
	public int R() { return _mR; }
	public float B() { return _mB; }
	public float X() { return _mX; }
	public float Y() { return _mY; }
	public float CCX() { return _mTex == null ? 0 : _mTex._mCcx; }
	public float CCY() { return _mTex == null ? 0 : _mTex._mCcy; }
	public float TexWidth() { return _mTex == null ? 0 : _mTex._mWidth; }
	public float TexHeight() { return _mTex == null ? 0 : _mTex._mHeight; }
}
