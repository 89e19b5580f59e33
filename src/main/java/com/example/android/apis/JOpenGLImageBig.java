package com.example.android.apis;

/**
 * A back-buffer-sized picture (background, title): a layout CSV row or an IM4 image by name,
 * drawn at (ccx + x, ccy + y) at its own size.
 */
public class JOpenGLImageBig {

	private final JOpenGLImage _mImage = new JOpenGLImage();

	public JOpenGLImageBig()
	{
	}
	public static JOpenGLImageBig CreateImage16(JOpenGLTextureBuffer inBuffer,JMMStringArray inCSV,JMMInterface.IFile inIFile,String inKey)
	{
		JOpenGLImageBig img = new JOpenGLImageBig();
		img.LoadImage16(inBuffer,inCSV,inIFile,inKey);
		return img;
	}
	/** Image inName of inIM4; inX, inY are offsets like a row's x, y (the last two are unused). */
	public static JOpenGLImageBig CreateImage16(JOpenGLTextureBuffer inBuffer,JMMInterface.IFile inIFile,String inIM4,String inName,int inX,int inY,int inW,int inH)
	{
		JOpenGLImageBig img = new JOpenGLImageBig();
		img._mImage.Set(inBuffer.CreateByIM4(inIFile,inIM4,inName),inX,inY);
		return img;
	}
	public void LoadImage16(JOpenGLTextureBuffer inBuffer,JMMStringArray inCSV,JMMInterface.IFile inIFile,String inKey)
	{
		_mImage.LoadImageCSV16(inBuffer,inCSV,inIFile,inKey);
	}
	public void Render(float inX,float inY)
	{
		_mImage.Render(inX,inY);
	}
	/** Drops the texture from inBuffer (and GL). */
	public void RemoveTexture(JOpenGLTextureBuffer inBuffer)
	{
		inBuffer.RemoveAt(_mImage.GetTex());
		_mImage.Set(null,0,0);
	}
}
