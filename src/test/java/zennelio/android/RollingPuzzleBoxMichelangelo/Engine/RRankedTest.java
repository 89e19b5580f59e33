/*
 * Checks RRanked, which keeps the five best scores and the best level for each difficulty from 0
 * to 3. The rows come out highest score first, each with a timestamp. The test also checks the
 * flag and wave id that Add sets, and that Save then Load gives the same table.
 */
package zennelio.android.RollingPuzzleBoxMichelangelo.Engine;

import static org.junit.Assert.*;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class RRankedTest
{
	/**
	 * Every field of each row goes in, timestamp too, so the Save/Load comparison below also
	 * checks dates.
	 */
	static String mRows(RRanked inR, int inDifficulty)
	{
		StringBuilder sOut = new StringBuilder();
		for (RRanked.MDATA m : inR.GetData(inDifficulty))
			sOut.append(m._mScore + ":" + m._mLevel + ":" + m._mYear + "-" + m._mMonth + "-" + m._mDay + " " + m._mHour + ":" + m._mMinute + ",");
		return sOut.toString();
	}
	static String mScores(RRanked inR, int inDifficulty)
	{
		StringBuilder sOut = new StringBuilder();
		for (RRanked.MDATA m : inR.GetData(inDifficulty))
			sOut.append(m._mScore + ":" + m._mLevel + " ");
		return sOut.toString().trim();
	}

	@Test
	public void FiveBestPerDifficultyBestLevelAndSaveLoad()
	{
		RRanked sR = new RRanked();
		assertTrue(sR.Add(0, 3, 50));
		assertTrue(sR.IsNewRanked());
		// Add is true because 90 ranks, yet IsNewRanked is false: level 2 does not beat the best
		// level 3. So the flag follows the best level, not the ranking.
		assertTrue(sR.Add(0, 2, 90));
		assertFalse(sR.IsNewRanked());
		sR.Add(0, 1, 70);
		sR.Add(0, 4, 70);	// equal score goes below
		sR.Add(0, 1, 60);
		assertEquals("90:2 70:1 70:4 60:1 50:3", mScores(sR, 0));
		// 55 beats the fifth score, 50, so 50:3 drops and the table keeps five rows.
		assertTrue(sR.Add(0, 1, 55));	// the last falls off
		assertEquals("90:2 70:1 70:4 60:1 55:1", mScores(sR, 0));
		assertFalse(sR.Add(0, 1, 55));	// not above the fifth, no new level
		assertEquals("90:2 70:1 70:4 60:1 55:1", mScores(sR, 0));
		// Score 1 is below the fifth, 55, so no row is added. Add is true only because level 9
		// beats the best level 4.
		assertTrue(sR.Add(0, 9, 1));	// new best level only
		assertTrue(sR.IsNewRanked());
		assertEquals(9, sR.GetLevel(0));
		assertFalse(sR.Add(0, 9, 1));	// equal level is no new best
		assertEquals("90:2 70:1 70:4 60:1 55:1", mScores(sR, 0));
		Calendar sNow = Calendar.getInstance();
		assertEquals(sNow.get(Calendar.YEAR), sR.GetData(0)[0]._mYear);
		// Calendar months count from 0, so the row stores month plus one.
		assertEquals(sNow.get(Calendar.MONTH) + 1, sR.GetData(0)[0]._mMonth);

		// Score <= 0: not recorded, no level; unknown difficulty: false.
		assertTrue(sR.Add(1, 60, 0));
		assertFalse(sR.IsNewRanked());
		assertEquals(0, sR.GetLevel(1));
		assertEquals(0, sR.GetData(1)[0]._mScore);
		assertFalse(sR.Add(4, 60, 100));
		assertFalse(sR.Add(-1, 60, 100));
		// Level 50 up gives wave 1 unless it is a new best.
		sR.Add(3, 60, 10);
		// Level 60 is the first best level for difficulty 3, so the wave id is 2.
		assertEquals(2, sR.GetWaveId());
		sR.Add(3, 55, 20);
		// Level 55 is at least 50 but below the best, 60, so the wave id is 1.
		assertEquals(1, sR.GetWaveId());
		assertEquals("20:55 10:60 0:0 0:0 0:0", mScores(sR, 3));
		assertEquals(0, sR.GetData(2)[0]._mScore);

		Activity sA = Robolectric.buildActivity(Activity.class).setup().get();
		sR.Save(sA);
		RRanked sL = new RRanked();
		sL.Load(sA);
		// All four difficulties are compared, rows and best level alike.
		for (int d = 0; d < 4; d++)
		{
			assertEquals(mRows(sR, d), mRows(sL, d));
			assertEquals(sR.GetLevel(d), sL.GetLevel(d));
		}
	}
}
