/*
 * Wraps a fixed vertex set as buffers built once in the constructor. Bind hands the positions,
 * colors and texture coordinates to the device as the current arrays, and each Render overload
 * draws GL_TRIANGLES from whatever arrays are bound at that moment.
 */
package com.example.android.apis.JOpenGL3D;

import com.example.android.apis.JOpenGLDevice;

import java.nio.FloatBuffer;
import java.nio.IntBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * Vertex arrays for a triangle list. Call Bind before any Render.
 */
public class JOpenGL3DMesh {
	
	/**
	 * Counts vertices, not triangles: 9 draws three triangles.
	 */
	private final int _mCount;
	private final FloatBuffer _mPos;
	private final FloatBuffer _mTex;
	private final IntBuffer   _mColor;

	public JOpenGL3DMesh(int inCount,float[] inPos,int[] inColor,float[] inTex)
	{
		_mCount = inCount;
		_mPos   = JOpenGLDevice.NewFloatBuffer(inPos);
		_mTex   = JOpenGLDevice.NewFloatBuffer(inTex);
		_mColor = JOpenGLDevice.NewIntBuffer(inColor);	
	}
	public void Bind(JOpenGLDevice inD3D)
	{
		inD3D.SetPointer(_mPos,_mColor,_mTex);
	}
	public void Render(GL10 inGL)
	{
		inGL.glDrawArrays(GL10.GL_TRIANGLES,0, _mCount);
	}
	public void Render(GL10 inGL,int inCount)
	{
		inGL.glDrawArrays(GL10.GL_TRIANGLES,0, inCount);
	}
	/**
	 * inStart and inCount are vertex positions, so a start of 3 skips the first triangle.
	 */
	public void Render(GL10 inGL,int inStart,int inCount)
	{
		inGL.glDrawArrays(GL10.GL_TRIANGLES,inStart, inCount);
	}
}
