/*
 * Holds an integer 3D point and turns it by quarter turns about each axis, each Inv method undoing
 * its matching turn. The static forms apply the same turn to the first inCount points of an array,
 * and all of those points must be non-null.
 */
package com.example.android.apis;

public class JMMPoint3
{
public int z;
public int y;
public int x;

public JMMPoint3() { x=0; y=0; z=0;}

public JMMPoint3(int inX, int inY, int inZ)
{
  x = inX;
  y = inY;
  z = inZ;
}

public JMMPoint3(JMMPoint3 inPos)
{
  x = inPos.x;
  y = inPos.y;
  z = inPos.z;
}

public void Copy(JMMPoint3 inPos)
{
  x = inPos.x;
  y = inPos.y;
  z = inPos.z;
}

public void Set(int inX, int inY, int inZ)
{
  x = inX;
  y = inY;
  z = inZ;
}

public void Init()
{
  x = 0;
  y = 0;
  z = 0;
}

void RotationX()
{
  // Maps (x, y, z) to (x, z, -y). For example, (1, 2, 3) becomes (1, 3, -2), and four turns
  // restore the start.
  int t = -y;
  y = z; //2D平面上に射影  90°回転 （下ｙ－＞上ｚ）
  z = t; // 逆にする（上ｚ－＞下y）
}

public void RotationY()
{
  // Maps (x, y, z) to (-z, y, x).
  int t = -z;
  z = x; //2D平面上に射影 90°回転（下ｚ－＞上x）
  x = t; // 逆にする （上ｘ－＞下ｚ）
}

public void RotationZ()
{
  // Maps (x, y, z) to (y, -x, z).
  int t = -x;
  x = y; //2D平面上に射影  90°回転 （下ｘ－＞上y）
  y = t; // 逆にする（上ｙ－＞下x）
}

public void InvRotationX()
{
  // Maps (x, y, z) to (x, -z, y), reversing RotationX.
  int t = -z;
  z = y; //2D平面上に射影  90°回転 （上ｚ－＞下y）
  y = t; // 逆にする（下ｙ－＞上ｚ）
}

public void InvRotationY()
{
  // Maps (x, y, z) to (z, y, -x), reversing RotationY.
  int t = -x;
  x = z; //2D平面上に射影 90°回転（上ｘ－＞下ｚ）
  z = t; // 逆にする （下ｚ－＞ｘ）
}

public void InvRotationZ()
{
  // Maps (x, y, z) to (-y, x, z), reversing RotationZ.
  int t = -y;
  y = x; //2D平面上に射影  90°回転 （上y－＞下x）
  x = t; // 逆にする（下ｘ－＞上y）
}

public static void RotationX( JMMPoint3 []  inBuffer, int inCount )
{
  for( int  i=0; i<inCount; i++ ) {
    inBuffer[i].RotationX();

  }
}

public static void RotationY(JMMPoint3 [] inBuffer, int inCount)
{
  for( int  i=0; i<inCount; i++ ) {
    inBuffer[i].RotationY();
  }
}

public static void  RotationZ(JMMPoint3 [] inBuffer, int  inCount)
{
  for( int i=0; i<inCount; i++ ) {
    inBuffer[i].RotationZ();
  }
}

public static void InvRotationX(JMMPoint3 [] inBuffer, int inCount)
{
  for( int   i=0; i<inCount; i++ ) {
    inBuffer[i].InvRotationX();
  }
}

public static void InvRotationY(JMMPoint3  []inBuffer, int inCount)
{
  for( int i=0; i<inCount; i++ ) {
    inBuffer[i].InvRotationY();
  }
}

public static void InvRotationZ(JMMPoint3 [] inBuffer, int inCount)
{
  for( int i=0; i<inCount; i++ ) {
    inBuffer[i].InvRotationZ();
  }
}

/**
 * Adds the offsets in place, so this moves the point rather than rotating it.
 */
public void Transform(int  inX, int  inY, int  inZ)
{
  x += inX;
  y += inY;
  z += inZ;
}

public void Transform(JMMPoint3 inSrc)
{
  x += inSrc.x;
  y += inSrc.y;
  z += inSrc.z;
}

    public float fX() {
        return x;
    }

    public float fY() {
        return y;
    }

    public float fZ() { return z;  }

/**
 * True only when all three coordinates match exactly.
 */
public boolean Is(JMMPoint3 inSrc)
{
  return ( x == inSrc.x) && (y == inSrc.y) &&( z == inSrc.z);
}


}
