package com.example.android.apis;

import android.graphics.Bitmap;
import android.opengl.GLUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * OpenGL ES 1 device of a JOpenGLSurfaceViewEX: render states, textures and the 2D quad.
 * The back buffer (e.g. 800x1280) is stretched over the whole view. DrawPrimitive takes the GL
 * primitive mode itself (1 = GL_LINES, 4 = GL_TRIANGLES, 5 = GL_TRIANGLE_STRIP ...).
 */
public class JOpenGLDevice {

	private GL10 _mGL = null;
	private final int _mBackW;
	private final int _mBackH;
	private int _mViewW;
	private int _mViewH;
	private boolean _mIsColorPoint = true;
	private int _mTFactor = 0xffffffff;
	private final int[] _mScissor = new int[4];
	private final JOpenGLTextureBuffer _mTextureBuffer;
	private final FloatBuffer _mQuadPos = NewFloatBuffer(4*3);
	private final FloatBuffer _mQuadTex = NewFloatBuffer(4*2);

	JOpenGLDevice(int inBackW,int inBackH)
	{
		_mBackW = _mViewW = inBackW;
		_mBackH = _mViewH = inBackH;
		_mTextureBuffer = new JOpenGLTextureBuffer(this);
	}
	// Called by the view on the GL thread.
	void OnCreate(GL10 inGL)
	{
		_mGL = inGL;
		RS2D();
		SRSBlend();
		SRSTFactor();
	}
	void OnSize(GL10 inGL,int inWidth,int inHeight)
	{
		_mGL = inGL;
		_mViewW = inWidth;
		_mViewH = inHeight;
		_mGL.glViewport(0,0,inWidth,inHeight);
	}
	void OnFrame(GL10 inGL)
	{
		_mGL = inGL;
	}

	public static FloatBuffer NewFloatBuffer(int inCount)
	{
		return ByteBuffer.allocateDirect(inCount*4).order(ByteOrder.nativeOrder()).asFloatBuffer();
	}
	public static FloatBuffer NewFloatBuffer(float[] inData)
	{
		if(inData == null) return null;
		FloatBuffer fb = NewFloatBuffer(inData.length);
		fb.put(inData);
		fb.position(0);
		return fb;
	}
	public static IntBuffer NewIntBuffer(int inCount)
	{
		return ByteBuffer.allocateDirect(inCount*4).order(ByteOrder.nativeOrder()).asIntBuffer();
	}
	public static IntBuffer NewIntBuffer(int[] inData)
	{
		if(inData == null) return null;
		IntBuffer ib = NewIntBuffer(inData.length);
		ib.put(inData);
		ib.position(0);
		return ib;
	}

	public GL10 GetDevice() { return _mGL; }
	public float GetAspect() { return _mBackW/(float)_mBackH; }
	public float BackToViewScaleW() { return _mBackW/(float)_mViewW; }
	public float BackToViewScaleH() { return _mBackH/(float)_mViewH; }
	public JOpenGLTextureBuffer GetTextureBuffer() { return _mTextureBuffer; }

	/**
	 * GL ES 1 wants power-of-two sizes: the bitmap is copied into the top-left of one and the used
	 * fraction kept in the texture (SetTexture scales texture coordinates by it). Without a GL the
	 * texture only keeps its sizes (id 0).
	 */
	public JOpenGLTexture CreateByBitmap(String inKey,Bitmap inBMP)
	{
		return mCreate(inKey,inBMP,0,0);
	}
	public JOpenGLTexture CreateByIM4(JMMInterface.IFile inIFile,String inIM4,String inName)
	{
		return mCreateIM4(inIM4+inName,JOpenGLIM4File.OpenIM4(inIFile,inIM4,inName));
	}
	public JOpenGLTexture CreateByIM4(JMMInterface.IFile inIFile,String inIM4,String inName,int inSeek)
	{
		return mCreateIM4(inIM4+inName,JOpenGLIM4File.OpenIM4(inIFile,inIM4,inSeek));
	}
	public JOpenGLTexture CreateByFFF(JMMInterface.IFile inIFile,String inFFF,String inName,int inSeek)
	{
		// An FFF entry at inSeek holds the same image block as an IM4 file.
		return CreateByIM4(inIFile,inFFF,inName,inSeek);
	}
	private JOpenGLTexture mCreateIM4(String inKey,JOpenGLIM4Image inIM4)
	{
		if(inIM4 == null) return null;
		JOpenGLTexture tex = mCreate(inKey,inIM4._mBMP,inIM4._mCcx,inIM4._mCcy);
		inIM4.Release();
		return tex;
	}
	private JOpenGLTexture mCreate(String inKey,Bitmap inBMP,int inCcx,int inCcy)
	{
		final int w = inBMP.getWidth();
		final int h = inBMP.getHeight();
		int w2 = 1, h2 = 1;
		while(w2 < w) w2 <<= 1;
		while(h2 < h) h2 <<= 1;
		int id = 0;
		if(_mGL != null)
		{
			Bitmap bmp = inBMP;
			if(w2 != w || h2 != h)
			{
				int[] px = new int[w*h];
				inBMP.getPixels(px,0,w,0,0,w,h);
				bmp = Bitmap.createBitmap(w2,h2,Bitmap.Config.ARGB_8888);
				bmp.setPixels(px,0,w,0,0,w,h);
			}
			int[] ids = new int[1];
			_mGL.glGenTextures(1,ids,0);
			id = ids[0];
			_mGL.glBindTexture(GL10.GL_TEXTURE_2D,id);
			_mGL.glTexParameterf(GL10.GL_TEXTURE_2D,GL10.GL_TEXTURE_MIN_FILTER,GL10.GL_LINEAR);
			_mGL.glTexParameterf(GL10.GL_TEXTURE_2D,GL10.GL_TEXTURE_MAG_FILTER,GL10.GL_LINEAR);
			_mGL.glTexParameterf(GL10.GL_TEXTURE_2D,GL10.GL_TEXTURE_WRAP_S,GL10.GL_CLAMP_TO_EDGE);
			_mGL.glTexParameterf(GL10.GL_TEXTURE_2D,GL10.GL_TEXTURE_WRAP_T,GL10.GL_CLAMP_TO_EDGE);
			GLUtils.texImage2D(GL10.GL_TEXTURE_2D,0,bmp,0);
			if(bmp != inBMP) bmp.recycle();
		}
		return new JOpenGLTexture(this,inKey,id,w,h,w/(float)w2,h/(float)h2,inCcx,inCcy);
	}

	public void SetTexture(int inStage)
	{
		_mGL.glBindTexture(GL10.GL_TEXTURE_2D,0);
		_mGL.glDisable(GL10.GL_TEXTURE_2D);
	}
	/**
	 * Binds inTex (null unbinds). The texture matrix maps 0..1 onto the used part of the texture.
	 * Only stage 0 exists.
	 */
	public void SetTexture(int inStage,JOpenGLTexture inTex)
	{
		if(inTex == null)
		{
			SetTexture(inStage);
			return;
		}
		_mGL.glEnable(GL10.GL_TEXTURE_2D);
		_mGL.glBindTexture(GL10.GL_TEXTURE_2D,inTex._mID);
		_mGL.glMatrixMode(GL10.GL_TEXTURE);
		_mGL.glLoadIdentity();
		_mGL.glScalef(inTex._mU,inTex._mV,1);
		_mGL.glMatrixMode(GL10.GL_MODELVIEW);
	}

	public void Clear()
	{
		_mGL.glClearColor(0,0,0,1);
		_mGL.glClear(GL10.GL_COLOR_BUFFER_BIT|GL10.GL_DEPTH_BUFFER_BIT);
	}
	public void Present()
	{
		// GLSurfaceView swaps the buffers after onDrawFrame.
	}
	/**
	 * Orthographic back-buffer projection, (0,0) top-left, y down. Both matrices are pushed here
	 * and popped in End2D.
	 */
	public void Begin2D()
	{
		_mGL.glMatrixMode(GL10.GL_PROJECTION);
		_mGL.glPushMatrix();
		_mGL.glLoadIdentity();
		_mGL.glOrthof(0,_mBackW,_mBackH,0,-1,1);
		_mGL.glMatrixMode(GL10.GL_MODELVIEW);
		_mGL.glPushMatrix();
		_mGL.glLoadIdentity();
	}
	public void End2D()
	{
		_mGL.glMatrixMode(GL10.GL_PROJECTION);
		_mGL.glPopMatrix();
		_mGL.glMatrixMode(GL10.GL_MODELVIEW);
		_mGL.glPopMatrix();
	}
	public void RS2D()
	{
		_mGL.glDisable(GL10.GL_DEPTH_TEST);
		_mGL.glDisable(GL10.GL_CULL_FACE);
	}
	public void RS3D()
	{
		_mGL.glEnable(GL10.GL_DEPTH_TEST);
		_mGL.glDepthFunc(GL10.GL_LEQUAL);
		_mGL.glEnable(GL10.GL_CULL_FACE);
		_mGL.glCullFace(GL10.GL_BACK);
	}

	/**
	 * Positions have 3 floats, colours one int (4 bytes) and texture coordinates 2 floats a vertex.
	 * A null buffer turns its array off; colours stay off after DisableColorPoint.
	 */
	public void SetPointer(FloatBuffer inPos,IntBuffer inColor,FloatBuffer inTex)
	{
		if(inPos != null)
		{
			_mGL.glEnableClientState(GL10.GL_VERTEX_ARRAY);
			_mGL.glVertexPointer(3,GL10.GL_FLOAT,0,inPos);
		}
		else _mGL.glDisableClientState(GL10.GL_VERTEX_ARRAY);
		if(inColor != null && _mIsColorPoint)
		{
			_mGL.glEnableClientState(GL10.GL_COLOR_ARRAY);
			_mGL.glColorPointer(4,GL10.GL_UNSIGNED_BYTE,0,inColor);
		}
		else _mGL.glDisableClientState(GL10.GL_COLOR_ARRAY);
		if(inTex != null)
		{
			_mGL.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
			_mGL.glTexCoordPointer(2,GL10.GL_FLOAT,0,inTex);
		}
		else _mGL.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
	}
	public void DrawPrimitive(int inType,int inCount)
	{
		_mGL.glDrawArrays(inType,0,inCount);
	}

	/**
	 * Draws inTex (null: untextured) as a back-buffer rectangle with texture coordinates u0..u1,
	 * v0..v1 of the image (0..1), tinted by the current SRSTFactor.
	 */
	void DrawImage(JOpenGLTexture inTex,float inX,float inY,float inW,float inH,float inU0,float inV0,float inU1,float inV1)
	{
		final float r = inX+inW, b = inY+inH;
		_mQuadPos.put(new float[]{inX,inY,0, inX,b,0, r,inY,0, r,b,0}).position(0);
		_mQuadTex.put(new float[]{inU0,inV0, inU0,inV1, inU1,inV0, inU1,inV1}).position(0);
		SetTexture(0,inTex);
		SetPointer(_mQuadPos,null,inTex == null ? null : _mQuadTex);
		DrawPrimitive(GL10.GL_TRIANGLE_STRIP,4);
	}
	public void FillColor(int inARGB)
	{
		mColor(inARGB);
		DrawImage(null,0,0,_mBackW,_mBackH,0,0,1,1);
		mColor(_mTFactor);
	}

	public void DisableColorPoint()
	{
		_mIsColorPoint = false;
		_mGL.glDisableClientState(GL10.GL_COLOR_ARRAY);
	}
	public void EnableColorPoint()
	{
		_mIsColorPoint = true;
	}
	public void SRSAlphaTest(boolean inOn,float inRef)
	{
		if(inOn)
		{
			_mGL.glEnable(GL10.GL_ALPHA_TEST);
			_mGL.glAlphaFunc(GL10.GL_GREATER,inRef);
		}
		else _mGL.glDisable(GL10.GL_ALPHA_TEST);
	}
	/**
	 * The rectangle is in back-buffer pixels; glScissor counts view pixels from the bottom.
	 */
	public void SRSScissorRB(boolean inOn,float inL,float inT,float inR,float inB)
	{
		_mScissor[0] = (int)inL;
		_mScissor[1] = (int)inT;
		_mScissor[2] = (int)inR;
		_mScissor[3] = (int)inB;
		SRSScissor(inOn);
	}
	public void SRSScissor(boolean inOn)
	{
		if(inOn)
		{
			final float sx = _mViewW/(float)_mBackW, sy = _mViewH/(float)_mBackH;
			final int l = Math.round(_mScissor[0]*sx), r = Math.round(_mScissor[2]*sx);
			final int t = Math.round(_mScissor[1]*sy), b = Math.round(_mScissor[3]*sy);
			_mGL.glScissor(l,_mViewH-b,r-l,b-t);
			_mGL.glEnable(GL10.GL_SCISSOR_TEST);
		}
		else _mGL.glDisable(GL10.GL_SCISSOR_TEST);
	}
	public void SRSTFactor()
	{
		SRSTFactor(0xffffffff);
	}
	public void SRSTFactor(int inARGB)
	{
		_mTFactor = inARGB;
		mColor(inARGB);
	}
	/** Grey tint: inColor for red, green and blue, alpha 1. */
	public void SRSTFactorColor(float inColor)
	{
		final int c = Math.round(inColor*255);
		SRSTFactor(0xff000000|(c<<16)|(c<<8)|c);
	}
	public void SRSCullMode(boolean inOn)
	{
		if(inOn) _mGL.glEnable(GL10.GL_CULL_FACE);
		else _mGL.glDisable(GL10.GL_CULL_FACE);
	}
	public void SRSBlend()
	{
		_mGL.glEnable(GL10.GL_BLEND);
		_mGL.glBlendFunc(GL10.GL_SRC_ALPHA,GL10.GL_ONE_MINUS_SRC_ALPHA);
	}
	private void mColor(int inARGB)
	{
		_mGL.glColor4f(((inARGB>>16)&0xff)/255f,((inARGB>>8)&0xff)/255f,(inARGB&0xff)/255f,(inARGB>>>24)/255f);
	}
}
