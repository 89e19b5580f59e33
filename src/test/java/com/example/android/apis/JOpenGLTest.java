package com.example.android.apis;

import static org.junit.Assert.*;

import com.example.android.apis.JOpenGL3D.JOpenGL3DWVP;
import java.io.ByteArrayInputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import zennelio.android.RollingPuzzleBoxMichelangelo.Engine.RBoxGroup;
import zennelio.android.RollingPuzzleBoxMichelangelo.Engine.RBoxPos;
import zennelio.android.RollingPuzzleBoxMichelangelo.Engine.RMap;

/** Placed images, glyph text, the banner and the rolling box, seen through a recording GL. */
@RunWith(RobolectricTestRunner.class)
public class JOpenGLTest
{
	/** Records 2D quads (x,y,r,b,u0,u1) and where glTranslatef lands under the loaded matrix. */
	static class Rec implements InvocationHandler
	{
		final List<float[]> _mQuad = new ArrayList<>(), _mAt = new ArrayList<>();
		FloatBuffer _mPos, _mTex;
		int _mLines;
		float[] _mM = new float[16];
		final GL10 _mGL = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class, GL11.class}, this);

		public Object invoke(Object inP, Method inM, Object[] a)
		{
			switch (inM.getName()) {
			case "glVertexPointer": _mPos = (FloatBuffer) a[3]; break;
			case "glTexCoordPointer": _mTex = (FloatBuffer) a[3]; break;
			case "glLoadMatrixf": _mM = ((float[]) a[0]).clone(); break;
			case "glTranslatef":
				float[] v = new float[3];
				for (int k = 0; k < 3; k++) v[k] = _mM[k] * (float) a[0] + _mM[4 + k] * (float) a[1] + _mM[8 + k] * (float) a[2] + _mM[12 + k];
				_mAt.add(v);
				break;
			case "glDrawArrays":
				if ((int) a[0] == GL10.GL_LINES) _mLines = (int) a[2];
				if ((int) a[0] == GL10.GL_TRIANGLE_STRIP) _mQuad.add(new float[] {_mPos.get(0), _mPos.get(1), _mPos.get(9), _mPos.get(10), _mTex.get(0), _mTex.get(4)});
			}
			Class<?> r = inM.getReturnType();
			return r == int.class ? 0 : r == boolean.class ? false : null;
		}
		/** "x,y,r,b,frame,frameEnd " per quad, then forgets them. */
		String Quads(int inFrames)
		{
			StringBuilder s = new StringBuilder();
			for (float[] q : _mQuad)
				for (int k = 0; k < 6; k++) s.append(Math.round(q[k] * (k < 4 ? 1 : inFrames))).append(k < 5 ? "," : " ");
			_mQuad.clear();
			return s.toString();
		}
	}

	private final Rec _mRec = new Rec();
	private final JOpenGLDevice _mDev = new JOpenGLDevice(800, 1280);
	private final JMMStringArray _mCSV = new JMMStringArray();
	// "img" 30x40 with its corner at (100,200); "num" a 140x20 glyph strip
	private final byte[] _mIM4 = JMMZIPFileTest.IM4(new String[] {"img", "num"},
		new int[][] {Arrays.copyOf(new int[] {30, 40, 100, 200, 1}, 5 + 1200), Arrays.copyOf(new int[] {140, 20, 0, 0, 1}, 5 + 2800)});

	private final JMMInterface.IFile _mFile = n -> n.equals("t.im4") ? new ByteArrayInputStream(_mIM4) : null;

	private JOpenGLImage mImage(String inKey)
	{
		_mDev.OnCreate(_mRec._mGL);
		_mCSV.LoadCSV(("A,t.im4,img,5,7\nB, t.im4 , img , 5 , 7 ,10,20,30,40\nR,,,0,0,40,200,760,1100\nNUM,t.im4,num,0,0").getBytes(), "UTF-8");
		return JOpenGLImage.NewImage16(_mDev.GetTextureBuffer(), _mCSV, _mFile, inKey);
	}

	@Test
	public void HitTestFromRow()
	{
		JOpenGLImage a = mImage("A"), b = mImage("B"), r = mImage("R"), none = mImage("Z");
		// drawn rectangle (105,207)-(135,247): left/top inside, right/bottom outside
		assertTrue(a.HitTest(105, 207) && a.HitTest(134, 246));
		assertFalse(a.HitTest(104, 207) || a.HitTest(105, 206) || a.HitTest(135, 207) || a.HitTest(105, 247));
		// explicit l,t,r,b replace it
		assertTrue(b.HitTest(10, 20) && b.HitTest(29, 39));
		assertFalse(b.HitTest(30, 20) || b.HitTest(10, 40) || b.HitTest(105, 207));
		assertTrue(r.HitTest(40, 200) && r.HitTest(759, 1099));
		assertFalse(r.HitTest(760, 200) || r.HitTest(40, 1100) || none.HitTest(0, 0));
		// a rectangle-only row or a missing one draws nothing
		r.Render();
		none.Render();
		a.Render();
		b.Render(1, 2);
		a.Render(b);
		assertEquals("105,207,135,247,0,1 106,209,136,249,0,1 10,20,40,60,0,1 ", _mRec.Quads(1));
	}

	@Test
	public void RenderMathPlacement()
	{
		mImage("A");
		JOpenGLImageArray n14 = JOpenGLImageArray.CreateCartoon16(_mDev.GetTextureBuffer(), _mCSV, _mFile, "NUM", 14);
		n14.RenderMath(100, 50, 0, "12");
		n14.RenderMath(100, 50, 1, "1a2");
		n14.RenderMath(100, 50, 2, "12");
		n14.RenderMath("0123456789-[]/", 0, 0, 0, "9/");
		assertEquals("100,50,110,70,1,2 110,50,120,70,2,3 90,40,100,60,1,2 100,40,110,60,2,3 "
			+ "80,50,90,70,1,2 90,50,100,70,2,3 0,0,10,20,9,10 10,0,20,20,13,14 ", _mRec.Quads(14));
		// a 10-frame strip (glyphs 14 wide) skips glyphs past its frames
		JOpenGLImageArray n10 = JOpenGLImageArray.CreateCartoon16(_mDev.GetTextureBuffer(), _mCSV, _mFile, "NUM", 10);
		n10.RenderMath("0123456789-[]/", 7, 0, 1, "-3/");
		n10.RenderMath(mImage("B"), "0");
		assertEquals("0,-10,14,10,3,4 10,20,24,40,0,1 ", _mRec.Quads(10));
	}

	@Test
	public void BannerTiming()
	{
		JOpenGLImage back = mImage("A"), text = mImage("NUM");
		JOpenGLImageLight l = new JOpenGLImageLight();
		l.Start(290, 150);
		String s = "";
		for (int i = 0; i < 12; i++) {
			assertEquals(i == 11, l.Render(_mDev, back, text, 25));
			String q = _mRec.Quads(1);
			assertTrue(q, q.startsWith("105,207,135,247"));
			s += q.length() > 20 ? "T" : "-";
		}
		// 25 ms frames, 150 ms blinks: the text is on for half of each blink
		assertEquals(s, 6, s.replace("-", "").length());
		assertEquals(s.substring(0, 6), s.substring(6));
		l.Start(290, 150);
		assertFalse(l.Render(_mDev, back, text, 25));
	}

	@Test
	public void WorldGridLines()
	{
		_mDev.OnCreate(_mRec._mGL);
		JOpenGL3DWVP w = new JOpenGL3DWVP(_mDev);
		w.CreateWorldGrid(3, 2, 10, 10, 0xFFFFFFFF);
		w.DrawWorldGrid();
		// 4 lines along z, 3 along x, two vertices each; the last line ends at (15, 0, 10)
		assertEquals(14, _mRec._mLines);
		assertEquals(15, _mRec._mPos.get(13 * 3), 0);
		assertEquals(10, _mRec._mPos.get(13 * 3 + 2), 0);
	}

	// Cell centres drawn by the box (first seven glTranslatef of a frame)
	private float[][] mCells(RBoxGroup inG)
	{
		_mRec._mAt.clear();
		inG.Render(0, false);
		return _mRec._mAt.subList(0, 7).toArray(new float[7][]);
	}
	// inWant's cells rolled inDeg towards sign inS of axis inH (0 x, 2 z) about pivot inP
	private static void mRolled(float[][] inWant, float[][] inGot, int inH, int inS, float inP, double inDeg, float inTol)
	{
		double c = Math.cos(Math.toRadians(inDeg)), s = Math.sin(Math.toRadians(inDeg));
		for (int i = 0; i < 7; i++) {
			double dh = inWant[i][inH] - inP, dy = inWant[i][1];
			assertEquals(inP + dh * c + inS * dy * s, inGot[i][inH], inTol);
			assertEquals(-inS * dh * s + dy * c, inGot[i][1], inTol);
			assertEquals(inWant[i][2 - inH], inGot[i][2 - inH], inTol);
		}
	}
	private static float[][] mGrid(RBoxPos inP)
	{
		float[][] c = new float[7][];
		for (int i = 0; i < 7; i++) {
			JMMPoint3 q = inP.GetPos().Get(i);
			c[i] = new float[] {q.x + .5f, q.y + .5f, q.z + .5f};
		}
		return c;
	}

	@Test
	public void BoxRollsAboutPivotEdge()
	{
		_mDev.OnCreate(_mRec._mGL);
		for (int d = 1; d <= 4; d++) {
			RBoxPos p = new RBoxPos();
			p.InputData("5,0,5,1,0,0,0,1,0,0,0,1");
			RBoxGroup g = new RBoxGroup(_mDev);
			g.Start(new RMap(), p);
			float[][] rest = mCells(g);
			mRolled(mGrid(p), rest, 0, 1, 0, 0, 1e-4f);
			// 2, 4 roll towards +x, -x; 3, 1 towards +z, -z, about the bottom edge on that side
			int h = d % 2 == 0 ? 0 : 2, s = d == 2 || d == 3 ? 1 : -1;
			float pivot = s * -1e9f;
			for (float[] c : rest) pivot = s > 0 ? Math.max(pivot, c[h] + .5f) : Math.min(pivot, c[h] - .5f);
			assertTrue(g.MoveTo(d));
			g.MoveRun(100);
			mRolled(rest, mCells(g), h, s, pivot, 45, 1e-4f);
			g.MoveRun(99);
			float[][] end = mCells(g);
			// (almost) a full roll lands where RBoxPos.MoveTo commits the cells
			p.MoveTo(d);
			mRolled(mGrid(p), end, 0, 1, 0, 0, 0.05f);
			g.MoveRun(1);
			mRolled(mGrid(p), mCells(g), 0, 1, 0, 0, 1e-4f);
		}
	}
}
