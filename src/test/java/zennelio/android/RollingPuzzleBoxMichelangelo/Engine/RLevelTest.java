package zennelio.android.RollingPuzzleBoxMichelangelo.Engine;

import static org.junit.Assert.*;

import android.app.Activity;

import com.example.android.apis.JMMStringArray;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Shipped levels, star grading and the saved level records. */
@RunWith(RobolectricTestRunner.class)
public class RLevelTest
{
	private final Activity _mActivity = Robolectric.buildActivity(Activity.class).setup().get();

	/** A buffer over assets/levels/level.txt, loaded as REngine does. */
	private RLevelBuffer mBuffer() throws Exception
	{
		final JMMStringArray csv = new JMMStringArray();
		csv.LoadCSVBig5(_mActivity.getAssets().open("levels/level.txt"));
		return new RLevelBuffer(_mActivity, csv);
	}

	private static String[] mNews(RMapMove inMove) { return inMove.GetNewsString().split("\r\n"); }

	@Test public void ShippedCasesReachGoal() throws Exception
	{
		final RLevelBuffer b = mBuffer();
		assertEquals(20, b.GetCount());
		for (int i = 0; i < 20; i++)
		{
			final RMapLevel m = b.GetAt(i).GetCase(_mActivity);
			assertNotNull("level " + i, m);
			assertEquals(5, m.GetCount());
			for (int c = 0; c < 5; c++)
			{
				final RBoxGroup g = new RBoxGroup(null);
				g.Start(m.GetMap(), m.GetAt(c).GetStartPos());
				final String at = "level " + i + " case " + c;
				for (String d : mNews(m.GetAt(c)))
				{
					assertFalse(at + " ends early", g.IsEnd());
					assertTrue(at + " move " + d, g.MoveTo(Integer.parseInt(d)));
					g.MoveRun(200);
				}
				assertTrue(at, g.IsEnd());
			}
		}
	}

	@Test public void StarsGradedByPar() throws Exception
	{
		final RMapLevel m = mBuffer().GetAt(0).GetCase(_mActivity);
		int par = 0;
		for (int c = 0; c < 5; c++) par += mNews(m.GetAt(c)).length;
		assertEquals(15, par);
		assertEquals(par, m.GetMinTouch());
		assertEquals(3, m.GetStar(1));
		assertEquals(3, m.GetStar(15));
		assertEquals(2, m.GetStar(16));
		assertEquals(2, m.GetStar(22));	// par + par/2 in integers
		assertEquals(1, m.GetStar(23));
	}

	@Test public void OpenAndRecord() throws Exception
	{
		RLevelBuffer b = mBuffer();
		for (int i = 0; i < 20; i++) assertEquals("level " + i, i < 5, b.GetAt(i).IsOpen());
		assertEquals(0, b.GetClearCount());
		assertEquals(0, b.GetNoClearId());

		// First clear: a record, and level 5 opens.
		assertTrue(b.SaveLevels(b.GetAt(0), new int[]{3, 3, 4, 5, 5}, 2));
		assertTrue(b.GetAt(5).IsOpen());
		assertEquals(20, b.GetAt(0).GetTouch());
		assertEquals(1, b.GetClearCount());
		assertEquals(1, b.GetNoClearId());
		// Better total: a record, the star is kept, no further level opens.
		assertTrue(b.SaveLevels(b.GetAt(0), new int[]{2, 2, 3, 4, 4}, 1));
		assertEquals(15, b.GetAt(0).GetTouch());
		assertEquals(2, b.GetAt(0).GetStar());
		assertFalse(b.GetAt(6).IsOpen());
		// Out of order: clearing level 3 opens level 6.
		assertTrue(b.SaveLevels(b.GetAt(3), new int[]{1, 1, 1, 1, 1}, 3));
		assertTrue(b.GetAt(6).IsOpen());

		b = mBuffer();
		final RLevel l = b.GetAt(0);
		assertEquals(15, l.GetTouch());
		assertEquals(2, l.GetStar());
		assertEquals(5, l.GetLastCase());
		assertEquals(2, b.GetClearCount());
		assertTrue(b.GetAt(6).IsOpen());
		assertFalse(b.GetAt(7).IsOpen());
		// Worse replay: no record. Reloaded bests 2,2,3,4,4 with case 1 improved give 14.
		assertFalse(b.SaveLevels(l, new int[]{9, 9, 9, 9, 9}, 3));
		assertEquals(15, l.GetTouch());
		assertEquals(3, l.GetStar());
		b = mBuffer();
		assertTrue(b.SaveLevels(b.GetAt(0), new int[]{9, 1, 9, 9, 9}, 1));
		assertEquals(14, b.GetAt(0).GetTouch());
	}

	/** Per-case bests must hold between saves of one session, as they do across a reload. */
	@Test public void CaseBestsKeptInSession() throws Exception
	{
		final RLevelBuffer b = mBuffer();
		final RLevel l = b.GetAt(0);
		b.SaveLevels(l, new int[]{3, 3, 4, 5, 5}, 1);
		assertFalse(b.SaveLevels(l, new int[]{4, 4, 4, 6, 6}, 1));
		// Bests 3,3,4,5,5 with case 1 improved give 19, a new record.
		assertTrue("RLevel.Save forgets per-case bests", b.SaveLevels(l, new int[]{9, 2, 9, 9, 9}, 1));
		assertEquals(19, l.GetTouch());
	}

	@Test public void SelectionBounds() throws Exception
	{
		RLevelBuffer b = mBuffer();
		assertFalse(b.SetLevels(-1));
		assertFalse(b.SetLevels(20));
		assertEquals(1, b.GetSelLevel());
		assertTrue(b.SetLevels(18));
		assertTrue(b.IsNextLevel());
		b.NextLevel();
		assertEquals(20, b.GetSelLevel());
		assertFalse(b.IsNextLevel());
		b.NextLevel();
		assertEquals(20, b.GetSelLevel());
		assertSame(b.GetAt(19), b.StartGame());
		b = mBuffer();
		assertEquals(20, b.GetSelLevel());
		// A stored selection past the last level (a longer list before) loads as the last level.
		_mActivity.getSharedPreferences("RLEVEL_BUFFER", 0).edit().putInt("RLEVEL_BUFFER0", 25).commit();
		b = mBuffer();
		assertEquals(20, b.GetSelLevel());
		assertFalse(b.IsNewRecord(9));	// level 20 is still locked
	}
}
