/*
 * Reads one move entry from three CSV rows, key_START, key_END and key_BUFFER: a start position,
 * an end position and a list of integers. RMapLevel sums GetCount over all entries to get the
 * minimum touch count.
 */
package zennelio.android.RollingPuzzleBoxMichelangelo.Engine;

import com.example.android.apis.JMM;
import com.example.android.apis.JMMStringArray;

// RMapMove : 到達可能な深さ分の詰み.
public class RMapMove
{
	private int []		_mBuffer 	= null;
	private final RBoxPos		_mStartPos	= new RBoxPos();
	private final RBoxPos		_mEndPos	= new RBoxPos();

	public RMapMove()
	{
	}
	public boolean InputData(JMMStringArray inCSV, String inKey)
	{
		String ch = String.format("%s%s,", inKey, "_START");
		String sdata = inCSV.Find(ch);
		if (JMM.strIsEmpty(sdata)) {
			return false;
		}
		// The result of the start position parse is not checked. Only a missing row makes the
		// entry fail.
		_mStartPos.InputData(sdata.substring(ch.length()));

		ch = String.format("%s%s,", inKey, "_END");
		sdata = inCSV.Find(ch);
		if (JMM.strIsEmpty(sdata)) {
			return false;
		}
		_mEndPos.InputData(sdata.substring(ch.length()));		

		ch = String.format("%s%s,", inKey, "_BUFFER");
		sdata = inCSV.Find(ch);
		if (JMM.strIsEmpty(sdata)) {
			return false;
		}
		sdata = sdata.substring(ch.length());
		if (JMM.strIsEmpty(sdata)) {
			return false;
		}
		String str[] = sdata.split(",");
		if (str == null) {
			return false;
		}
		if (str.length <= 0) {
			return false;
		}

		int count = 0;
		int i = 0;
		{
			// The first field is the entry count. A row with more than count+1 fields is rejected,
			// so "3,1,2,1" passes with three values.
			count = JMM.atoi(str[i++]);
			if ((count+1) < str.length) {
				// データ異常.
				return false;
			}
			_mBuffer = new int[count];
			for (i = 0; i < count; i++)
			{
				_mBuffer[i] = JMM.atoi(str[i+1]);
				// A value equal to RMap.ZERO rejects the whole entry.
				if (_mBuffer[i] == RMap.ZERO) 
				{
					return false;
				}
			}
		}
		return true;
	}
	/**
	 * Lists the values one per line, each followed by CR LF.
	 */
	public String GetNewsString()
	{
		String str  = "";
		int n = _mBuffer.length;
		for (int i = 0; i < n; i++)
		{
			str += String.format("%d\r\n", _mBuffer[i]);
		}
		return str;
	}
	public RBoxPos GetStartPos()
	{
		return _mStartPos;
	}
	public int GetCount()
	{
		return _mBuffer.length;
	}

}
