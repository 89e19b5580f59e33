package com.example.android.apis.JOpenGL3D;

import javax.microedition.khronos.opengles.GL10;

/**
 * The arrow: two unit squares crossing on the Y axis (one in the XY plane, one in the ZY plane),
 * each the whole texture with its top up, no colours. Draw with culling off.
 */
public class JOpenGL3DMeshCross extends JOpenGL3DMesh {

	private static final float[] POS = {
		-0.5f,-0.5f,0,  0.5f,-0.5f,0,  0.5f,0.5f,0,  -0.5f,-0.5f,0,  0.5f,0.5f,0,  -0.5f,0.5f,0,
		0,-0.5f,0.5f,  0,-0.5f,-0.5f,  0,0.5f,-0.5f,  0,-0.5f,0.5f,  0,0.5f,-0.5f,  0,0.5f,0.5f,
	};
	private static final float[] TEX = {
		0,1, 1,1, 1,0, 0,1, 1,0, 0,0,
		0,1, 1,1, 1,0, 0,1, 1,0, 0,0,
	};

	public JOpenGL3DMeshCross()
	{
		super(12,POS,null,TEX);
	}
	/** Both squares, crossed about the vertical axis. */
	public void RenderZ(GL10 inGL)
	{
		Render(inGL);
	}
}
