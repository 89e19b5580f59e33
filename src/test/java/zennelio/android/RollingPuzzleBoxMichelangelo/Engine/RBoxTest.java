package zennelio.android.RollingPuzzleBoxMichelangelo.Engine;

import static org.junit.Assert.*;

import com.example.android.apis.JMMStringArray;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Rolling on the board, and the rows a level is read from. */
@RunWith(RobolectricTestRunner.class)
public class RBoxTest
{
	// Level 1's start: upright at x 4, cells y 0..2, z 0..2.
	private static final String UP = "0,1,4,0,0,-1,0,-1,0,-1,0,0";
	// Stands on its arm ends at x 1, z 0..2; cell (1, z 1) only at y 2.
	private static final String TALL = "1,0,1,0,0,1,1,0,0,0,1,0";

	private static JMMStringArray mCSV(List<String> inRows)
	{
		final JMMStringArray csv = new JMMStringArray();
		csv.LoadCSV(String.join("\r\n", inRows).getBytes(), "BIG5");
		return csv;
	}

	/** RMap rows of a gw x gh board, obstacle cells given as x * gh + z. */
	private static List<String> mMapRows(int gw, int gh, int... obs)
	{
		final String[] cell = new String[gw * gh];
		Arrays.fill(cell, "0");
		for (int o : obs) cell[o] = "1";
		return new ArrayList<>(Arrays.asList("RMap_DATA,1," + gh + "," + gw + ",4," + gh + "," + gw,
				"RMap_POS," + UP, "RMap_MAP," + String.join(",", cell)));
	}

	private static RMap mMap(int gw, int gh, int... obs)
	{
		final RMap map = new RMap();
		assertTrue(map.InputData(mCSV(mMapRows(gw, gh, obs)), "RMap"));
		return map;
	}

	private static RBoxPos mPos(String inPos)
	{
		final RBoxPos p = new RBoxPos();
		assertTrue(p.InputData(inPos));
		return p;
	}

	private static RBoxPos mRolled(RBoxPos inPos, int... inNews)
	{
		final RBoxPos p = new RBoxPos(inPos);
		for (int n : inNews) p.MoveTo(n);
		return p;
	}

	@Test public void RollThenReverseReturns()
	{
		for (RBoxPos p : new RBoxPos[]{ mPos(UP), mPos(TALL), mRolled(mPos(UP), 2, 3, 3, 4, 1) })
		{
			for (int n = 1; n <= 4; n++)
			{
				final RBoxPos q = mRolled(p, n);
				assertFalse("roll " + n, q.Check(p));
				assertEquals(0, q.GetPos().GetBoxPosBottom());	// still on the ground
				assertTrue("roll " + n + " back", mRolled(q, (n + 1) % 4 + 1).Check(p));
			}
		}
	}

	@Test public void MapRefusesOffBoardAndObstacles()
	{
		final RMap map = mMap(6, 6);
		assertTrue(map.IsIn(mPos(UP)));
		assertFalse(map.IsIn(mRolled(mPos(UP), 1)));	// z -3..-1
		assertFalse(map.IsIn(mRolled(mPos(UP), 2)));	// x 5..7
		assertTrue(map.IsIn(mRolled(mPos(UP), 4)));
		assertFalse(mMap(6, 2).IsIn(mPos(UP)));		// z 2 off a 2-deep board
		assertTrue(mMap(3, 3).IsIn(mPos(TALL)));
		assertTrue(mMap(3, 3, 1 * 3 + 1).IsIn(mPos(TALL)));	// only y 2 above it
		assertFalse(mMap(3, 3, 1 * 3 + 0).IsIn(mPos(TALL)));
		// the box's own test, at its grid place: UP's cells x 4, y 0..2
		assertTrue(mPos(UP).IsIn(6, 6));
		assertFalse(mPos(UP).IsIn(4, 6));
	}

	@Test public void GroupRollsOneAtATime()
	{
		final RBoxGroup g = new RBoxGroup(null);
		g.Start(mMap(6, 6), mPos(UP));
		assertFalse(g.MoveTo(0));
		assertFalse(g.MoveTo(1));	// off the board
		assertTrue(g.MoveTo(4));
		assertTrue(g.IsMove());
		assertFalse(g.MoveTo(3));	// a roll is running
		g.MoveRun(199);
		assertEquals(4, g.GetGX());
		g.MoveRun(1);
		assertFalse(g.IsMove());
		final RBoxPos q = mRolled(mPos(UP), 4);
		assertEquals(q.GX(), g.GetGX());
		assertEquals(q.GY(), g.GetGY());
		assertEquals(q.GZ(), g.GetGZ());
		assertTrue(g.MoveTo(2));
		g.MoveRun(250);
		assertEquals(4, g.GetGX());
		assertEquals(1, g.GetGY());
	}

	private static boolean mMove(String... inRows)
	{
		return new RMapMove().InputData(mCSV(Arrays.asList(inRows)), "M");
	}

	@Test public void MoveRowsRejected()
	{
		final String s = "M_START," + UP, e = "M_END," + UP, b = "M_BUFFER,2,3,4";
		assertTrue(mMove(s, e, b));
		assertFalse(mMove(e, b));
		assertFalse(mMove(s, b));
		assertFalse(mMove(s, e));
		assertFalse(mMove(s, e, "M_BUFFER,"));
		assertFalse(mMove(s, e, "M_BUFFER,2,3,4,1"));	// more values than 2
		assertFalse(mMove(s, e, "M_BUFFER,3,3,0,4"));	// a zero step
	}

	/** A level CSV with inCases cases, leaving out rows starting with inDrop. */
	private static List<String> mLevel(int inCases, String inDrop)
	{
		final List<String> rows = new ArrayList<>(Arrays.asList("RMapLevelData,6,6,5,0", "RPos," + UP));
		rows.addAll(mMapRows(6, 6));
		for (int i = 0; i < inCases; i++)
		{
			final String k = "RMove_0" + i;
			rows.addAll(Arrays.asList(k + "_START," + UP, k + "_END," + UP, k + "_BUFFER,2,4,2"));
		}
		rows.removeIf(r -> r.startsWith(inDrop));
		return rows;
	}

	@Test public void LevelRowsRejected()
	{
		assertFalse(new RMapLevel().Input(new JMMStringArray(), 5));
		for (String drop : new String[]{ "RMapLevelData", "RPos", "RMap_DATA", "RMap_POS", "RMap_MAP", "RMove_00_BUFFER" })
		{
			assertFalse(drop, new RMapLevel().Input(mCSV(mLevel(2, drop)), 2));
		}
		final RMapLevel m = new RMapLevel();
		assertFalse(m.Input(mCSV(mLevel(2, "-")), 3));	// fewer cases than asked
		assertTrue(m.Input(mCSV(mLevel(2, "-")), 2));
		assertEquals(2, m.GetCount());
		assertEquals(4, m.GetMinTouch());
		final List<String> rows = mLevel(2, "RMapLevelData");
		rows.add(0, "RMapLevelData,6,6,5");	// a field short
		assertFalse(new RMapLevel().Input(mCSV(rows), 2));
	}
}
