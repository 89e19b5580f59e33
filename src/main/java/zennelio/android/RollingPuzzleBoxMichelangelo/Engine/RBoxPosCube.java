/*
 * Holds the per-axis bounds of a box's cell offsets: width spans x, height spans z and top spans
 * y.
 */
package zennelio.android.RollingPuzzleBoxMichelangelo.Engine;

import com.example.android.apis.JMMPoint3;

public class RBoxPosCube {
	
	public final JMMPoint3 _mMin = new JMMPoint3();
	public final JMMPoint3 _mMax = new JMMPoint3();

	public float GetWidth() {
		return _mMax.x - _mMin.x;
	}

	public float GetHeight() {
		return _mMax.z - _mMin.z;
	}


	public float GetTop() {
		return _mMax.y - _mMin.y;
	}

}
