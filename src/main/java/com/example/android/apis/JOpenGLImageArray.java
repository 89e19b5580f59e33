package com.example.android.apis;

/**
 * Images of keys KEY_00 .. KEY_(n-1), or one glyph strip: an image of n equal frames side by side
 * that RenderMath draws text from.
 */
public class JOpenGLImageArray {

	private static final String DIGITS = "0123456789";
	private JOpenGLImage[] _mImage = new JOpenGLImage[0];
	private int _mFrames = 10;

	public JOpenGLImageArray()
	{
	}
	public static JOpenGLImageArray Create16(JOpenGLTextureBuffer inBuffer,JMMStringArray inCSV,JMMInterface.IFile inIFile,String inKeyFormat,int inCount)
	{
		JOpenGLImageArray a = new JOpenGLImageArray();
		a.Load16(inBuffer,inCSV,inIFile,inKeyFormat,inCount);
		return a;
	}
	public static JOpenGLImageArray CreateCartoon16(JOpenGLTextureBuffer inBuffer,JMMStringArray inCSV,JMMInterface.IFile inIFile,String inKey,int inFrames)
	{
		JOpenGLImageArray a = new JOpenGLImageArray();
		a.LoadCartoon16(inBuffer,inCSV,inIFile,inKey,inFrames);
		return a;
	}
	public void Load16(JOpenGLTextureBuffer inBuffer,JMMStringArray inCSV,JMMInterface.IFile inIFile,String inKeyFormat,int inCount)
	{
		_mImage = JOpenGLImage.NewImageArray16(inBuffer,inCSV,inIFile,inKeyFormat,inCount);
	}
	/** A strip of the 10 digits. */
	public void LoadCartoon16(JOpenGLTextureBuffer inBuffer,JMMStringArray inCSV,JMMInterface.IFile inIFile,String inKey)
	{
		LoadCartoon16(inBuffer,inCSV,inIFile,inKey,DIGITS.length());
	}
	public void LoadCartoon16(JOpenGLTextureBuffer inBuffer,JMMStringArray inCSV,JMMInterface.IFile inIFile,String inKey,int inFrames)
	{
		_mImage = new JOpenGLImage[]{JOpenGLImage.NewImage16(inBuffer,inCSV,inIFile,inKey)};
		_mFrames = inFrames;
	}
	public JOpenGLImage GetAt(int inIndex)
	{
		return _mImage[inIndex];
	}
	/** The first image hit, or -1. */
	public int HitTest(int inX,int inY)
	{
		for(int i = 0;i<_mImage.length;i++)
		{
			if(_mImage[i].HitTest(inX,inY)) return i;
		}
		return -1;
	}

	/** Left-aligned at (inPlace.L(), inPlace.T()). */
	public void RenderMath(JOpenGLImage inPlace,String inText)
	{
		RenderMath(inPlace.L(),inPlace.T(),0,inText);
	}
	public void RenderMath(float inX,float inY,int inMode,String inText)
	{
		RenderMath(DIGITS,inX,inY,inMode,inText);
	}
	/**
	 * Each character of inText is the frame of its index in inGlyphs; characters not there (or past
	 * the strip's frames) are skipped and take no room. inMode 0: top-left at (inX, inY);
	 * 1: centred on (inX, inY); 2: right end at inX, top at inY.
	 */
	public void RenderMath(String inGlyphs,float inX,float inY,int inMode,String inText)
	{
		final JOpenGLTexture tex = _mImage[0].GetTex();
		if(tex == null) return;
		final float fw = tex._mWidth/(float)_mFrames;
		final float h = tex._mHeight;
		int n = 0;
		for(int i = 0;i<inText.length();i++)
		{
			if(mFrame(inGlyphs,inText.charAt(i)) >= 0) n++;
		}
		float x = inX, y = inY;
		if(inMode == 1)
		{
			x -= n*fw/2;
			y -= h/2;
		}
		else if(inMode == 2) x -= n*fw;
		for(int i = 0;i<inText.length();i++)
		{
			final int k = mFrame(inGlyphs,inText.charAt(i));
			if(k < 0) continue;
			tex._mDev.DrawImage(tex,x,y,fw,h,k/(float)_mFrames,0,(k+1)/(float)_mFrames,1);
			x += fw;
		}
	}
	private int mFrame(String inGlyphs,char inChar)
	{
		final int k = inGlyphs.indexOf(inChar);
		return (k < _mFrames) ? k : -1;
	}
}
