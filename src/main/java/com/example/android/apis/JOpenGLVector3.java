package com.example.android.apis;

public class JOpenGLVector3 {
   public float x;
   public float y;
   public float z;

   public JOpenGLVector3()
   {
	   Identity();
   }   
   public JOpenGLVector3(JOpenGLVector3 inVec3)
   {
	   x = inVec3.x;
	   y = inVec3.y;
	   z = inVec3.z;
   }
   public JOpenGLVector3(float inX,float inY,float inZ)
   {
	   x = inX;
	   y = inY;
	   z = inZ;
   }
   
   
   public void Identity()
   {
	   x=y=z=0f;
   }
   public void Set(JOpenGLVector3 inVec3)
   {
	   x = inVec3.x;
	   y = inVec3.y;
	   z = inVec3.z;
   }	
   public void Set(float inX,float inY,float inZ)
   {
	   x = inX;
	   y = inY;
	   z = inZ;
   }
   public void Add(JOpenGLVector3 inSrc1,JOpenGLVector3 inSrc2)
   {
	   x = inSrc1.x + inSrc2.x;
	   y = inSrc1.y + inSrc2.y;
	   z = inSrc1.z + inSrc2.z;
   }
   
   
   
   
   
   
   
   
   
   
   
   // Treats x as pitch, y as yaw and z as radius; writes the cartesian point to outPos
   // and returns the sign of the up vector's y component.
   public float SphericalAngle(JOpenGLVector3 outPos)
   {   
 	   float a = (float) (Math.PI/2.0f);
 	   float cosa;
 	   // Near a pitch of ±π/2 the cosine is held at a small positive value, so the horizontal
 	   // terms stay nonzero and the returned sign is +1.
 	   if(Math.abs(Math.abs(x)-a)<0.00001f) cosa = 0.00001f;
 	   else                                 cosa = (float)Math.cos(x);	
 	   outPos.y = z*(float)Math.sin(x);
 	   outPos.x = z*cosa*(float)Math.cos(y);
 	   outPos.z = z*cosa*(float)Math.sin(y);
 	   
 	   // Once the pitch passes ±π/2 the cosine is negative, the camera is upside down, and the up
 	   // vector must flip to -1.
 	   return (cosa<0f) ? -1.0f : 1.0f;
   }   
}
