/*
 * Keeps four top-five score tables, one per difficulty 0-3, plus the best level reached for each
 * difficulty. All of these are stored in the SharedPreferences store named "RRanked". Add inserts
 * a timestamped entry in descending score order and sets _mWaveId, which IsNewRanked and GetWaveId
 * report. Save and Load build the same key names, so any change to the key layout must be made in
 * both.
 */
package zennelio.android.RollingPuzzleBoxMichelangelo.Engine;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.Calendar;

// RRanked
//
// レベルData Save/Load/Add/etc..
public class RRanked
{
	static final String KEY = "RRanked";
	static final int NUM = 5;
	class MDATA
 	{
		public int _mScore 	= 0;
		public int _mLevel	= 0;
		public int _mYear	= 0;
		public int _mMonth	= 0;
		public int _mDay	= 0;
		public int _mHour	= 0;
		public int _mMinute	= 0;

		/**
		 * Writes the seven fields under inKey+"1" through inKey+"7" in field order. For example,
		 * "RRanked_2_0_3" holds the year of the first entry for difficulty 2.
		 */
		public void Save(SharedPreferences.Editor inEdit, String inKey)
		{
			int i = 1;
			inEdit.putInt(inKey+i++, _mScore);
			inEdit.putInt(inKey+i++, _mLevel);
			inEdit.putInt(inKey+i++, _mYear);
			inEdit.putInt(inKey+i++, _mMonth);
			inEdit.putInt(inKey+i++, _mDay);
			inEdit.putInt(inKey+i++, _mHour);
			inEdit.putInt(inKey+i++, _mMinute);
		}
		/**
		 * Reads the same keys as Save, and any missing key yields 0.
		 */
		public void Load(SharedPreferences inSP, String inKey)
		{
			int i = 1;
			_mScore 	= inSP.getInt(inKey+i++, 		0);
			_mLevel 	= inSP.getInt(inKey+i++, 		0);
			_mYear 		= inSP.getInt(inKey+i++, 		0);
			_mMonth 	= inSP.getInt(inKey+i++, 		0);
			_mDay 		= inSP.getInt(inKey+i++, 		0);
			_mHour 		= inSP.getInt(inKey+i++, 		0);
			_mMinute 	= inSP.getInt(inKey+i++, 		0);
		}
	};
	private	MDATA _mR0[] 	= new MDATA[NUM];
	private	MDATA _mR1[] 	= new MDATA[NUM];
	private	MDATA _mR2[] 	= new MDATA[NUM];
	private	MDATA _mR3[] 	= new MDATA[NUM];
	private int _mWaveId	= 0;
	/**
	 * Indexed by difficulty and read by GetLevel without a range check.
	 */
	private int _mLevelMax[] = new int[NUM];
	public RRanked()
	{
		for (int i = 0; i < NUM;i++) 
		{
			_mR0[i] = new MDATA();
			_mR1[i] = new MDATA();
			_mR2[i] = new MDATA();
			_mR3[i] = new MDATA();
			_mLevelMax[i] = 0;
		}
	}
	public boolean IsNewRanked()
	{
		return 2 == _mWaveId; 
	}
	public int GetLevel(int inDifficulty)
	{
		return _mLevelMax[inDifficulty];
	}
	public MDATA[] GetData(int inDifficulty)
	{
		// Difficulties outside 0-3 give null, which makes Add return false.
		MDATA[] buf = 
			(inDifficulty == 0) ? (_mR0) :
			((1 == inDifficulty) ? (_mR1) :
			((2 == inDifficulty) ? (_mR2) :
			((3 == inDifficulty) ? (_mR3) :
			(null))));
		return buf;
	}
	public boolean Add(int inDifficulty, int inLevel, int inScore)
	{
		MDATA buf[] = GetData(inDifficulty);
		if (buf == null) return false;
		// The wave id is reset first. A score of zero or less then returns true without storing
		// anything.
		_mWaveId	= 0;
		if (inScore <= 0) return true;
		MDATA mdata = new MDATA();
		{	// 日時
			Calendar cal;
			cal = Calendar.getInstance();
			mdata._mYear 	= cal.get(Calendar.YEAR);
			// Calendar months are zero-based, so 1 is added to store 1-12.
			mdata._mMonth 	= cal.get(Calendar.MONTH) + 1;
			mdata._mDay 	= cal.get(Calendar.DATE);
			mdata._mHour 	= cal.get(Calendar.HOUR_OF_DAY);
			mdata._mMinute 	= cal.get(Calendar.MINUTE);
		}
		mdata._mLevel	= inLevel;
		mdata._mScore 	= inScore;
		// Reaching level 50 sets wave id 1, which a new best level below overrides with 2.
		if (inLevel >= 50) {
			_mWaveId = 1;
		}
		boolean flag = false;
		for (int i = 0; i < NUM; i++)
		{
			// The new entry takes the first slot with a strictly lower score. Later entries shift
			// down and the last one is dropped. For example, 90,70,50,0,0 plus 70 gives
			// 90,70,70,50,0, with the new entry placed after the equal score.
			if (buf[i]._mScore < inScore)
			{
				// Move.
				for (int k = (NUM-1); k > i; k--) {
					buf[k] = buf[k - 1];
				}
				// Copy.
				buf[i] = mdata;
				flag = true;
				break;
			}
		}
		// A new best level sets wave id 2 and returns true, even when the score did not enter the
		// table.
		if (inLevel > _mLevelMax[inDifficulty])
		{
			_mWaveId = 2;
			_mLevelMax[inDifficulty] = inLevel;
			flag = true;
		}
		return flag;
	}
	public void Save(Activity inActivity)
	{
		final SharedPreferences sp = inActivity.getSharedPreferences(KEY, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		for (int i = 0; i < NUM; i++)
		{
			String key;
			// Keys take the form "RRanked_<difficulty>_<slot>_", which MDATA.Save extends with the
			// field number.
			key = KEY + "_0_" + i + "_";
			_mR0[i].Save(edit, key);

			key = KEY + "_1_" + i + "_";
			_mR1[i].Save(edit, key);

			key = KEY + "_2_" + i + "_";
			_mR2[i].Save(edit, key);

			key = KEY + "_3_" + i + "_";
			_mR3[i].Save(edit, key);
		}
		for (int i = 0; i < NUM; i++) {
			// Best levels are stored under "RRankedL0" through "RRankedL4".
			String key = KEY + "L" + i;
			edit.putInt(key, _mLevelMax[i]);
		}
		edit.commit();
	}
	public void Load(Activity inActivity)
	{
		final SharedPreferences sp = inActivity.getSharedPreferences(KEY, Context.MODE_PRIVATE);
		for (int i = 0; i < NUM; i++)
		{
			String key;
			key = KEY + "_0_" + i + "_";
			_mR0[i].Load(sp, key);

			key = KEY + "_1_" + i + "_";
			_mR1[i].Load(sp, key);

			key = KEY + "_2_" + i + "_";
			_mR2[i].Load(sp, key);

			key = KEY + "_3_" + i + "_";
			_mR3[i].Load(sp, key);
		}
		for (int i = 0; i < NUM; i++) {
			String key 	= KEY + "L" + i;
			_mLevelMax[i] 	= sp.getInt(key, 0);
		}
	}
	public int GetWaveId() { return _mWaveId; }
}
