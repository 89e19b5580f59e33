/*
 * Keeps the list of puzzle levels built from CSV rows, along with the selected level index, and
 * stores both in a private SharedPreferences store named by KEY. The constructor loads each RLevel
 * from that store and restores the saved selection. It then opens levels until five have a touch
 * count of zero, and counts the levels whose touch count is above zero. StartGame, SetLevels and
 * NextLevel change the selection and write it back under KEY+"0". SaveLevels records a finished
 * attempt, may open a further level, and recounts the cleared levels.
 */
package zennelio.android.RollingPuzzleBoxMichelangelo.Engine;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.example.android.apis.JMM;
import com.example.android.apis.JMMStringArray;

import java.util.Locale;

class RLevelBuffer
{
	private static final String KEY = "RLEVEL_BUFFER";

	private final Activity	_mActivity;
	private final RLevel[]	_mBuffer;
	private final int 		_mCount;
	private int				_mClearCount = 0;
	private int				_mSel = 0;

	public RLevelBuffer(Activity inActivity, JMMStringArray inCSV)
	{
		_mActivity  = inActivity;
		SharedPreferences sp = inActivity.getSharedPreferences(KEY, Context.MODE_PRIVATE);
		// Empty rows are removed before GetCount, so blank CSV lines never become levels and the
		// indexes stay dense.
		inCSV.RemoveEmpty();

		_mCount = inCSV.GetCount();
		_mBuffer = new RLevel[_mCount];
		for (int i = 0; i < _mCount; i++) {
			// Each level gets its zero-based index, the shared store and the row text returned by
			// JMM.strchr16 with a tab as the separator.
			_mBuffer[i] = new RLevel(i, sp, JMM.strchr16(inCSV.GetAt(i), 1, '\t'));
		}
		_mSel = sp.getInt(KEY + "0", _mSel);
		// This caps the loaded selection at the last level, _mCount-1. StartGame() maps any index
		// outside 0.._mCount-1 to level 0.
		_mSel = Math.min(_mSel, _mCount - 1);

		// mOpenLevels runs before mInitClearCount, and both rely on every _mBuffer slot being
		// filled by the loop above.
		mOpenLevels();

		mInitClearCount();
	}
	private void mOpenLevels()
	{
		int n = _mBuffer.length;
		// Open数を数える
		int opened = 0;
		int i = 0;
		// The scan stops at the first level whose touch count is negative. It counts the
		// zero-touch levels before that point, and i keeps the stop index for the opening loop
		// below.
		for (; i < n; i++) {
			int touch = _mBuffer[i].GetTouch();
			if (touch < 0) break;
			if (touch == 0) {
				opened++;
			}
		}
		SharedPreferences sp = _mActivity.getSharedPreferences(KEY, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		// Opens the first closed level from index i onward on each pass until the count reaches
		// five. For example, with touches 3,0,0,-1 the scan stops at i=3 with opened=2, so three
		// more passes run. Once i reaches n, the remaining passes do nothing.
		for (; opened < 5; opened++)
		{
			for (; i < n; i++)
			{
				if (_mBuffer[i].IsOpen() == false) {
					_mBuffer[i].Open(edit);
					break;
				}
			}
		}
		// All Open calls share one editor, so their writes are committed together.
		edit.commit();
	}
	public RLevel StartGame()
	{
		// Any selection outside the buffer falls back to level 0 instead of throwing.
		return (_mSel < 0) ? ( _mBuffer[0]) :
			((_mSel >= _mBuffer.length) ? ( _mBuffer[0]) :
			( _mBuffer[_mSel]));
	}
	/**
	 * inMode -2 picks the first level that is not cleared, or 0 when all are cleared. inMode 0 or
	 * above is used as the index directly, and other negative values keep the current selection.
	 * The choice is saved before the level is returned, even when it is out of range.
	 */
	public RLevel StartGame(int inMode)
	{
		int sel = _mSel;
		// -2: 最初の未Clearレベル
		if (-2 == inMode)
		{
			int n = _mBuffer.length;
			int i = 0;
			for (; i < n;)
			{
				if (_mBuffer[i].IsClear() == false) {
					break;
				} else {
					i++;
				}
			}
			if (i == n) i = 0;
			sel = i;
		}
		if (inMode >= 0) {
			sel = inMode;
		}
		_mSel = sel;
		mSave();
		return StartGame();
	}
	private void mSave()
	{
		SharedPreferences sp = _mActivity.getSharedPreferences(KEY, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		edit.putInt(KEY + "0", _mSel);
		edit.commit();
	}
	public boolean SaveLevels(RLevel inLevel, int[] inTouch, int inStar)
	{
		// まだClearしてないレベルを保存するか.
		int touch = inLevel.GetTouch();
		SharedPreferences sp = _mActivity.getSharedPreferences(KEY, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		boolean isnewrecord = inLevel.Save(edit, inTouch, inStar);
		// 未Clearならば、次のLevelをOpenする.
		if (touch <= 0) 
		{
			int n = _mBuffer.length;
			for (int i = inLevel.GetLevelId(); i < n; i++)
			{
				if (_mBuffer[i].IsOpen() == false) {
					_mBuffer[i].Open(edit);
					break;
				}
			}
		}
		edit.commit();
		// Recounted after the commit so GetClearCount includes this attempt.
		mInitClearCount();
		return isnewrecord;
	}
	private void mInitClearCount()
	{
		int n = GetCount();
		_mClearCount = 0;
		for (int i = 0; i < n; i++)
		{
			if (_mBuffer[i].GetTouch() > 0)
				_mClearCount++;
		}
	}
	public int GetClearCount() { return _mClearCount; } // レベルクリア数
	public int GetCount() 		{ return _mCount; } // レベル数
	/**
	 * Uses the zero-based selection, so _mSel 7 gives "levels/level-007.csv".
	 */
	public String GetLevelsFile()	{ return String.format(Locale.US, "levels/level-%03d.csv", _mSel); }
	/**
	 * One-based, so selection 0 is reported as level 1.
	 */
	public int GetSelLevel() {return _mSel+1;}
	public RLevel GetData(int inIndex) { return _mBuffer[inIndex]; }
	public boolean SetLevels(int inSel)
	{
		// When JMM.isinmath rejects inSel against the buffer length, the selection and the stored
		// value stay unchanged.
		if (JMM.isinmath(_mBuffer.length, inSel, 0) == false) {
			return false;
		}
		_mSel = inSel;
		mSave();
		return true;
	}
	public boolean IsNewRecord(int inCheckTouch)
	{
		// The stored touch count of the selected level is the record to beat.
		int touch = _mBuffer[_mSel].GetTouch();
		// It is a record when nothing is stored yet (touch 0) or the new count is lower. Stored 12
		// with a check of 10 gives true, and a check of 12 gives false.
		return (touch == 0) || (inCheckTouch < touch);
	}
	/**
	 * Selects the first level with touch count zero, or the last level when there is none. Unlike
	 * SetLevels, the selection is not saved.
	 */
	public void SelToEnd()
	{
		_mSel = _mCount - 1;
		for (int i = 0; i < _mCount; i++)
		{
			if (_mBuffer[i].GetTouch() == 0)
			{
				_mSel = i;
				break;
			}
		}
	}
	public boolean IsNextLevel()
	{
		return (_mSel+1) < _mCount;
	}
	public void NextLevel()
	{
		if (IsNextLevel())
		{
			_mSel++;
			mSave();
		}
	}
	public RLevel GetAt(int inIndex)
	{
		return _mBuffer[inIndex];
	}
	/**
	 * Returns the first level that is not cleared. When every level is cleared it returns the
	 * current selection.
	 */
	public int GetNoClearId()
	{
		int n = _mBuffer.length;
		for (int i = 0; i < n; i++)
		{
			if (_mBuffer[i].IsClear() == false) {
				return i;
			}
		}
		return _mSel;
	}
	/**
	 * Starts at a random index r and scans r..n-1, then wraps to 0..r-1, for a level that is not
	 * cleared, returning r if all are cleared. For example, with n=10, r=7, levels 7-9 cleared and
	 * level 2 not cleared, it returns 2.
	 */
	public int GetRandomLevels()
	{
		int n = _mBuffer.length;
		int  r =JMM.rand(n);
		int i = r;
		for (; i < n; i++)
		{
			if (_mBuffer[i].IsClear() == false) {
				return i;
			}
		}
		for (i = 0; i < r; i++)
		{
			if (_mBuffer[i].IsClear() == false) {
				return i;
			}
		}
		return r;
	}
}
