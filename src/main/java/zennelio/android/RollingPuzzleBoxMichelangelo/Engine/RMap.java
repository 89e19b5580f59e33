/*
 * Holds the playfield for one level: the grid width and height, the box position and the obstacle
 * cells. All of these are read from CSV rows named by a key prefix. InputData must succeed before
 * the other methods are used. IsIn then checks a candidate box position against the grid bounds
 * and the obstacle list.
 */
package zennelio.android.RollingPuzzleBoxMichelangelo.Engine;

import android.graphics.Point;

import com.example.android.apis.JMM;
import com.example.android.apis.JMMPoint3;
import com.example.android.apis.JMMStringArray;

import java.util.ArrayList;
import java.util.List;

// RMap
//
// RBoxPos : 箱の位置情報.
// Point[] : Map情報.
public class RMap
{
	/**
	 * RMapMove rejects any move entry whose value equals ZERO.
	 */
	public static final int	ZERO	=0;		// STOP
	public static final int	MOVE	=1;		 	
	public static final int OBS		=2;		// 色を持たない(障害マス)	
	private int		_mLayoutCount	= 0;	// パターン数.
	private final RBoxPos 	_mPos 	= new RBoxPos();	
	private Point	_mObstacle[]	= null;
	private int		_mGW			= 0;
	private int 	_mGH			= 0;
	private int		_mNews			= 0;

	public RMap()
	{
		_mGW	= 10;
		_mGH	= 10;
		_mNews	= 0;
		_mLayoutCount = 0;
	}
	public int GW()	{ return _mGW;}
	public int GH()	{ return _mGH;}
	public boolean InputData(JMMStringArray inCSV, String inKey)
	{
		List<Point> buffer = new ArrayList<Point>();
		String ch = String.format("%s_DATA,", inKey);
		String sdata = inCSV.Find(ch);
		if (JMM.strIsEmpty(sdata)) {
			return false;
		}
		// Field 0 of each row is its label, so the values start at index 1: layout count, height,
		// width, _mNews, then the width and height used to walk the _MAP row.
		String str[] = sdata.split(",");
		int i = 1;
		_mLayoutCount	= JMM.atoi(str[i++]);
		_mGH			= JMM.atoi(str[i++]);			
		_mGW			= JMM.atoi(str[i++]);	
		_mNews			= JMM.atoi(str[i++]);
		long mw			= JMM.atoi(str[i++]);	
		long mh			= JMM.atoi(str[i++]);	

		ch = String.format("%s_POS,", inKey);
		sdata = inCSV.Find(ch);
		if (JMM.strIsEmpty(sdata)) {
			return false;
		}
		// The position row is passed on without its "<key>_POS," label.
		if (_mPos.InputData(sdata.substring(ch.length())) == false) {
			return false;
		}

		ch = String.format("%s_MAP,", inKey);
		sdata = inCSV.Find(ch);
		if (JMM.strIsEmpty(sdata)) {
			return false;
		}
		str = sdata.split(",");
		int  n =  0;
		// Walks mh rows of mw cells in order. n is incremented before each read, so the label at
		// str[0] is skipped. With mw=3, the cell at row 1, column 2 is str[6]. Every nonzero cell
		// is stored as Point(row, column).
		for (int k = 0; k < mh; k++) {
			for (i = 0; i < mw; i++) {
				n++;
				if (JMM.atoi(str[n]) != 0) 
				{
					Point pos = new Point(k, i);
					buffer.add(pos);			
				}
			}
		}
		// An empty obstacle list leaves null, which GetObstacleCount reports as 0.
		_mObstacle = null;
		if (buffer.size() > 0) 
		{
			_mObstacle = buffer.toArray(new Point[buffer.size()]);
		}
		return true;
	}
	public void GetObstacle(Point outPos, int inIndex)
	{
		outPos.x = _mObstacle[inIndex].x;
		outPos.y = _mObstacle[inIndex].y;
	}
	public int GetObstacleCount()
	{
		return (_mObstacle == null) ? (0) : (_mObstacle.length);
	}
	public RBoxPos GetPos()
	{
		return _mPos;
	}
	public boolean IsIn(RBoxPos inPosNext)
	{
		int n = GetObstacleCount();
		RBoxPos.RPOS pp = inPosNext.GetPos();
		for (int i = 0; i < RBoxPos.POS_NUM; i++) 
		{
			JMMPoint3 pos = pp.Get(i);
			int x = pos.x;
			int z = pos.z;
			// IN.
			if (JMM.PtInRect(0, 0, _mGW, _mGH, x, z) == false) return false;
			// Only points with y equal to 0 are checked against obstacles, by comparing the stored
			// point's x and y with this point's x and z.
			if (pos.y == 0)
			for (int k = 0; k < n; k++) {
				if (_mObstacle[k].equals(x, z)) return false;
			}
		}
		return true;
	}
}
