/*
 * Loads one puzzle level from a CSV array: a header row, a box position, the map under the "RMap"
 * prefix, and move entries keyed RMove_00, RMove_01 and so on. Input fills these in that order and
 * stops at the first missing part. GetMinTouch and GetStar turn the loaded moves into a target
 * touch count and a star rating.
 */
package zennelio.android.RollingPuzzleBoxMichelangelo.Engine;

import com.example.android.apis.JMM;
import com.example.android.apis.JMMStringArray;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

// RBoxPos : 箱の位置情報
// RMap :　箱の動く範囲
// RMapLevelData : 箱の色、グリッド数.
// RMapMove[] : 到達可能な深さ分の詰み.
public class RMapLevel
{
	private final RMapLevelData	_mData	= new RMapLevelData();
	private final RBoxPos 		_mPos 	= new RBoxPos();
	private final RMap			_mMap	= new RMap();
	private RMapMove []	_mBuffer;

	public RMapLevel()
	{
	}
	public boolean Input(JMMStringArray inCSV, int inMaxCase)
	{
		if (inCSV.GetCount() == 0) {
			return false;
		}
		String ch = "RMapLevelData,";
		String sdata = inCSV.Find(ch);
		if (JMM.strIsEmpty(sdata)) {
			return false;
		}
		// The header is parsed without its "RMapLevelData," label.
		if (mInputData(sdata.substring(ch.length())) == false) {
			return false;
		}

		ch = "RPos,";
		sdata = inCSV.Find(ch);
		if (JMM.strIsEmpty(sdata)) {
			return false;
		}
		if (_mPos.InputData(sdata.substring(ch.length())) == false) {
			return false;
		}

		if (_mMap.InputData(inCSV, "RMap") == false) {
			return false;
		}

		{
			List<RMapMove>		buffer 	= new ArrayList<RMapMove>();
			int i = 0;
			do
			{
				RMapMove pl = new RMapMove();
				// Locale.US keeps the two-digit index in ASCII, giving keys such as "RMove_03".
				ch = String.format(Locale.US, "%s_%02d", "RMove", i);
				if (pl.InputData(inCSV, ch) == false) {
					break;
				}
				buffer.add(pl);
			} while (++i < inMaxCase);
			_mBuffer = buffer.toArray(new RMapMove[buffer.size()]);
			// Returns true only when all inMaxCase entries loaded. If an entry is missing, the
			// loop ends early and returns false, but _mBuffer still keeps the entries read before
			// it.
			return i == inMaxCase;
		} 
	}
	private boolean mInputData(String inStr)
	{
		String str[] = inStr.split(",");
		// The header needs at least four fields, read as width, height, layout count and obstacle
		// value.
		if (str.length < 4) return false;
		int i = 0;
		_mData._mGW					= JMM.atoi(str[i++]);
		_mData._mGH					= JMM.atoi(str[i++]);
		_mData._mLayoutCount		= JMM.atoi(str[i++]);
		_mData._mObstacle			= JMM.atoi(str[i++]);
		return true;
	}
	public int GetCount()
	{
		return (_mBuffer == null) ? (0) : (_mBuffer.length);
	}
	public RMapMove GetAt(int inIndex)
	{
		return (inIndex < GetCount()) ? (_mBuffer[inIndex]) : (null);
	}
	public RMap GetMap()
	{
		return _mMap;
	}
	/**
	 * Sums the entry counts of all loaded moves. This sum is the touch count that earns full
	 * stars.
	 */
	public int GetMinTouch()		// ベストタッチカウント(星満点)
	{
		int n = _mBuffer.length;
		int ret = 0;
		for (int i = 0; i < n; i++)
		{
			ret += _mBuffer[i].GetCount();
		}
		return ret;
	}
	public int GetStar(int inTouch)
	{
		int min = GetMinTouch();
		// With min 10, a touch count of 10 or less gives 3 stars, up to 15 gives 2, and anything
		// above gives 1. min/2 uses integer division, so min 7 allows up to 10 for 2 stars.
		return inTouch  <= min ? 3 : (inTouch <= (min + min/2) ? 2 : 1);
	}
}
