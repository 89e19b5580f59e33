/*
 * Integer codes for game states, using the G_ prefix, and menu screen states, using the M_ prefix.
 * Only G_NULL and the G_GAMERUN_ and G_GAMEEND_ codes are public; the rest are visible only inside
 * the package.
 */
package zennelio.android.RollingPuzzleBoxMichelangelo.Engine;

final public class RState
{
	final static int RUN = 150;	// 共通.
	final static int G_START 		= 10;
	final static int G_TITLE_IN 	= 20;
	final static int G_TITLE_RUN 	= 25;
	final static int G_TITLE_OUT 	= 28;
	final static int G_RESET 		= 30;
	
	public final static int G_NULL = 0;

	public final static int G_GAMERUN_00_TOUCH_START	= 40;
	public final static int G_GAMERUN_01_TOUCH 			= 42;
	public final static int G_GAMERUN_02_MOVE	 		= 45;
	public final static int G_GAMERUN_03_NEXT_CASE	 	= 50;
	public final static int G_GAMERUN_04_TIMEOUT	 	= 52;
	public final static int G_GAMERUN_09_NEXT	 		= 59;
	public final static int G_GAMEEND_01_IN			 	= 80;
	public final static int G_GAMEEND_02_NEW_RANKER 	= 82;
	public final static int G_GAMEEND_03_TOUCH		 	= 83;
	final static int G_LEVEL_IN		 	= 180;
	final static int G_LEVEL_SEL		= 185;
	final static int G_LEVEL_OUT		= 188;
	final static int M_TITLE_IN			= 150;
	/**
	 * Each RUN and OUT code is its IN code plus 1 and plus 2, so M_MENU_RUN is 171.
	 */
	final static int M_TITLE_RUN		= M_TITLE_IN+1;
	final static int M_TITLE_OUT		= M_TITLE_IN+2;
	final static int M_MENU_IN			= 170;
	final static int M_MENU_RUN			= M_MENU_IN+1;
	final static int M_MENU_OUT			= M_MENU_IN+2;
	/**
	 * M_RANKED_IN has the same value, 150, as M_TITLE_IN and RUN, so the ranked and title codes
	 * share the values 150-152.
	 */
	final static int M_RANKED_IN	 	= 150;
	final static int M_RANKED_RUN		= M_RANKED_IN+1;
	final static int M_RANKED_OUT		= M_RANKED_IN+2;
}
