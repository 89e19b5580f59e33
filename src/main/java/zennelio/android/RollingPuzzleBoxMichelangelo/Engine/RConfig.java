/*
 * Holds fixed engine settings. WidthPi and HeightPi scale a fraction of an 800 by 1280 reference
 * screen, so 0.5f gives 400 and 640, and the int cast drops any fraction.
 */
package zennelio.android.RollingPuzzleBoxMichelangelo.Engine;

public final class RConfig
{
	static final int CW= 4;
	static final int CH= 6;

	static final boolean ADMOB= true;
	public static final boolean DEBUG= false;
	
	public static final int CASE_COUNT= 5;
	public static final int ISHOW_COUNT= 5;
	
	public static final String Version= "1.00";
	static final int WIDTH= 800;
	static final int HEIGHT= 1280;
	static final int NUM= 24;
	
	static int WidthPi(float inPi)
	{
		return (int)(WIDTH * inPi);
	}

	static int HeightPi(float inPi)
	{
		return (int)(HEIGHT * inPi);
	}
	
	public static final String[] WORK= null;
	public static final String MATH_CHAR= "0123456789-[]/";
};
