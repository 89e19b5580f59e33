package com.example.android.apis.JOpenGL3D;

import javax.microedition.khronos.opengles.GL10;

/**
 * Unit cube centred on the origin, 6 faces of 2 triangles, each face the whole texture, no
 * colours (the tint applies). The top face (+y) comes first, so Render(gl, 6) draws only it.
 */
public class JOpenGL3DMeshBox extends JOpenGL3DMesh {

	// Per face: normal, image right (u) and image up, all unit axes; u x up = normal (CCW outside).
	private static final int[] FACES = {
		0,1,0,   1,0,0,  0,0,-1,	// top
		0,-1,0,  1,0,0,  0,0,1,		// bottom
		0,0,1,   1,0,0,  0,1,0,		// +z
		0,0,-1, -1,0,0,  0,1,0,		// -z
		1,0,0,   0,0,-1, 0,1,0,		// +x
		-1,0,0,  0,0,1,  0,1,0,		// -x
	};
	// Corners a b c a c d as (u, up) signs; texture v runs down the image.
	private static final int[] CORNERS = { -1,-1, 1,-1, 1,1, -1,-1, 1,1, -1,1 };

	public JOpenGL3DMeshBox()
	{
		super(36,mPos(),null,mTex());
	}
	private static float[] mPos()
	{
		float[] pos = new float[36*3];
		for(int f = 0,p = 0;f<6;f++)
		{
			for(int c = 0;c<12;c+=2)
			{
				for(int k = 0;k<3;k++)
				{
					pos[p++] = 0.5f*(FACES[f*9+k]+CORNERS[c]*FACES[f*9+3+k]+CORNERS[c+1]*FACES[f*9+6+k]);
				}
			}
		}
		return pos;
	}
	private static float[] mTex()
	{
		float[] tex = new float[36*2];
		for(int i = 0;i<36;i++)
		{
			tex[i*2]   = (CORNERS[(i%6)*2]+1)/2;
			tex[i*2+1] = (1-CORNERS[(i%6)*2+1])/2;
		}
		return tex;
	}
	public void RenderTop(GL10 inGL)
	{
		Render(inGL,0,6);
	}
}
