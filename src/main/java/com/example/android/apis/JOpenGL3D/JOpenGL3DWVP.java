/*
 * Holds the camera and draws helper geometry in world space. Begin3D takes the GL handle from the
 * device, switches to 3D render state and pushes both matrices. OriginWVP then loads a perspective
 * from _vP and a look-at orbiting _vW, and End3D pops both matrices. _mGL stays null until Begin3D
 * runs, so OriginWVP and End3D must follow it. The origin axes and grid are filled by their Create
 * methods and drawn later from those stored buffers.
 */
package com.example.android.apis.JOpenGL3D;

import android.opengl.GLU;

import com.example.android.apis.JMM;
import com.example.android.apis.JOpenGLDevice;
import com.example.android.apis.JOpenGLVector3;

import java.nio.FloatBuffer;
import java.nio.IntBuffer;

import javax.microedition.khronos.opengles.GL10;

public class JOpenGL3DWVP {

	private GL10 _mGL = null;
	
	/**
	 * x is the vertical field of view in radians, y the near plane and z the far plane.
	 */
	public final JOpenGLVector3     _vP = new JOpenGLVector3((float) (Math.PI/4.0f),10.0f,500.0f);
	/**
	 * x is pitch, y is yaw, z is distance from _vW.
	 */
	public final JOpenGLVector3     _vV = new JOpenGLVector3((float) (Math.PI/4.0f),-(float) (Math.PI/2.0f),200);
	public final JOpenGLVector3     _vW = new JOpenGLVector3(0,0,0);
	private final JOpenGLVector3    _vVPoint = new JOpenGLVector3();

	/**
	 * The aspect is read once here, so a later surface resize does not reach the projection.
	 */
	private final float        _mWDH;
	private final JOpenGLDevice _mD3D;
	
	public JOpenGL3DWVP(JOpenGLDevice inD3D)
	{
	   _mWDH = inD3D.GetAspect();	
	   _mD3D = inD3D;
	}
	
	public void Begin3D()
	{		
		_mGL=_mD3D.GetDevice();
		_mD3D.RS3D();
		
		_mGL.glMatrixMode(GL10.GL_PROJECTION); 
		_mGL.glPushMatrix();	    
		_mGL.glMatrixMode(GL10.GL_MODELVIEW);
		_mGL.glPushMatrix();
	}
	public void End3D()
	{
		_mGL.glMatrixMode(GL10.GL_PROJECTION);
		_mGL.glPopMatrix();
	    _mGL.glMatrixMode(GL10.GL_MODELVIEW);
		_mGL.glPopMatrix();
	}	
	
	
	private static final int _mWorldOriginNum = 6;
	private FloatBuffer _mWorldOriginPos   = null;
	private IntBuffer   _mWorldOriginColor = null;
	private FloatBuffer _mWorldGridPos     = null;
	private int         _mWorldGridColor   = 0;
	private int         _mWorldGridNum     = 0;
	public void CreateWorldOrigin(float r,float h,float w,int cr,int ch,int cw)
	{
		// The buffers are allocated on the first call only; later calls overwrite them in place.
		if(_mWorldOriginPos == null)
		{
		   _mWorldOriginPos   = JOpenGLDevice.NewFloatBuffer(_mWorldOriginNum*3);
		   _mWorldOriginColor = JOpenGLDevice.NewIntBuffer(_mWorldOriginNum);
		}
		
		// Three segments from the origin along x, y and z with lengths r, h and w; six vertices
		// make three GL_LINES.
		float []pos  = new float[]{0,0,0,r,0,0,  
				                   0,0,0,0,h,0,
				                   0,0,0,0,0,w};
		
		_mWorldOriginPos.position(0);
		_mWorldOriginPos.put(pos);
		_mWorldOriginPos.position(0);
		
		int []color  = new int[]  {cr,cr,
				                   ch,ch,
				                   cw,cw };
		
		_mWorldOriginColor.position(0);
		_mWorldOriginColor.put(color);
		_mWorldOriginColor.position(0);
	}
	public void DrawWorldOrigin()
	{
		if(_mWorldOriginPos != null)
		{
		   _mD3D.SetPointer(_mWorldOriginPos,_mWorldOriginColor,null);
		   _mD3D.DrawPrimitive(GL10.GL_LINES, _mWorldOriginNum);
		}
	}	
	
	public void CreateWorldGrid(int m,int n,float r,float h,int c)
	{
		_mWorldGridColor = c;		
		// Two vertices for each of the m+1 lines along z and the n+1 lines along x.
		_mWorldGridNum   = 2*(m+n+2);
		// Centres the grid on the origin: m=4, r=10 gives x=-20, so the lines along z sit at -20,
		// -10, 0, 10, 20.
		float x        = -(m/2.0f)*r;
		float z        = -(n/2.0f)*h;	
		// Each call allocates a new buffer.
		_mWorldGridPos = JOpenGLDevice.NewFloatBuffer(_mWorldGridNum*3);
		
		float px = x;
		for(int i = 0;i<=m;i++,px+=r)
		{
		   _mWorldGridPos.put(px);
		   _mWorldGridPos.put(0);
		   _mWorldGridPos.put(z);
			
		   _mWorldGridPos.put(px);
		   _mWorldGridPos.put(0);
		   _mWorldGridPos.put(-z);
		}
		// z is reused as the running coordinate here, which is possible because the first loop has
		// finished with it.
		for(int i = 0;i<=n;i++,z+=h)
		{

		   _mWorldGridPos.put(x);
		   _mWorldGridPos.put(0);
		   _mWorldGridPos.put(z);
			
		   _mWorldGridPos.put(-x);
		   _mWorldGridPos.put(0);
		   _mWorldGridPos.put(z);
		}
		_mWorldGridPos.position(0);		
	
	}
	public void DrawWorldGrid()
	{
		if(_mWorldGridPos != null)
		{
		   // The grid has no per-vertex colors, so its single color c is passed to the device
		   // before drawing.
		   _mD3D.SRSTFactor(_mWorldGridColor);	
		   _mD3D.SetPointer(_mWorldGridPos,null,null);
		   _mD3D.DrawPrimitive(GL10.GL_LINES, _mWorldGridNum);
		}
	}
	
	public void OriginWVP()
	{
		JOpenGLVector3 point = new JOpenGLVector3();
	
		_mGL.glMatrixMode(GL10.GL_PROJECTION);
		_mGL.glLoadIdentity();
		_vV.x = JMM.wrapf(_vV.x, (float)(Math.PI*2.0f));
		_vV.y = JMM.wrapf(_vV.y, (float)(Math.PI*2.0f));
		// gluPerspective takes degrees: the default π/4 becomes 45.
		GLU.gluPerspective(_mGL,_vP.x*(180.0f/(float)Math.PI),_mWDH,_vP.y,_vP.z); 
		// The eye is placed on a sphere around _vW. The up sign follows SphericalAngle so the view
		// does not mirror past the pole.
		float up = _vV.SphericalAngle(point);
		// The eye is the orbit offset moved to sit around the target _vW.
		_vVPoint.Add(point,_vW);
		GLU.gluLookAt(_mGL,_vVPoint.x,_vVPoint.y,_vVPoint.z,_vW.x ,_vW.y ,_vW.z,0.0f, up,0.0f);	
        _mGL.glMatrixMode(GL10.GL_MODELVIEW);
        _mGL.glLoadIdentity();
	}
	
}
