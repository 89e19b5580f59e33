/*
 * A plain holder for level header values: grid size, obstacle value, layout count and two creation
 * counters. RMapLevel fills the first four fields from the header row, and Copy overwrites all six
 * fields from another instance.
 */
package zennelio.android.RollingPuzzleBoxMichelangelo.Engine;

// RMapLevelData : 箱の色、グリッド数.
public class RMapLevelData
{
	public int	_mGW			= 0;
	public int 	_mGH 			= 0;
	public int	_mObstacle		= 0;
	public int	_mLayoutCount	= 0;	// パターン数.
	public int	_mCreateCount	= 0;	// コピー回数.
	public int	_mCreateLayout	= 0;	// コピーされたレイアウトId

	public RMapLevelData()
	{
		_mGW			= 0;
		_mGH 			= 0;
		_mObstacle		= 0;
		_mLayoutCount	= 0;
		_mCreateCount	= 0;
		_mCreateLayout	= 0;
	}
	public void Copy(RMapLevelData inData)
	{
		_mGW			= inData._mGW;
		_mGH 			= inData._mGH;
		_mObstacle		= inData._mObstacle;
		_mLayoutCount	= inData._mLayoutCount;
		_mCreateCount	= inData._mCreateCount;
		_mCreateLayout	= inData._mCreateLayout;
	}
}
