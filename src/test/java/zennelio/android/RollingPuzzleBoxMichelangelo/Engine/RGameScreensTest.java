package zennelio.android.RollingPuzzleBoxMichelangelo.Engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;

import com.example.android.apis.JOpenGLTexture;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import zennelio.android.RollingPuzzleBoxMichelangelo.F.RHost;

/**
 * One test per thing a player does, through RActivity as Android starts it: taps at the places
 * the point/*.csv layouts and their IM4 images give (800x1280), the back key and dialog choices.
 */
@RunWith(RobolectricTestRunner.class)
public class RGameScreensTest
{
	// Menu buttons (RMenu.csv): centres.
	static final int[] CONTINUE = { 510, 610 }, LEVELS = { 510, 740 }, HELP = { 510, 870 }, OPTION = { 510, 1000 }, QUIT = { 510, 1130 }, FACEBOOK = { 110, 1130 };
	// Level select (RLevels.csv).
	static final int[] TOP = { 210, 810 }, END = { 590, 810 }, FIRST = { 210, 940 }, RANDOM = { 590, 940 }, MENU = { 400, 1070 };
	// Game (RGame.csv) and its pause menu.
	static final int[] PAUSE = { 200, 1200 }, RESET = { 600, 1200 }, RESUME = { 400, 315 }, RESTART = { 400, 475 }, GO_LEVELS = { 400, 635 }, GO_MENU = { 400, 795 }, GAME_OPTION = { 400, 955 };
	// Result (RGameOver.csv).
	static final int[] OVER_MENU = { 400, 695 }, OVER_RESTART = { 400, 845 }, OVER_NEXT = { 400, 995 }, OVER_LEVELS = { 400, 1145 };

	private static void mTap(RHost inHost, int[] inAt, int inWaitMs)
	{
		inHost.Tap(inAt[0], inAt[1]);
		inHost.Wait(inWaitMs);
	}

	/** Launches the game and taps through the title to the menu. */
	private static RHost mMenu()
	{
		return mTitle(new RHost());
	}

	/** The menu opens on its title: a tap leaves it for the buttons. */
	private static RHost mTitle(RHost inHost)
	{
		inHost.Wait(700);
		inHost.Tap(400, 640);
		inHost.Wait(1000);
		return inHost;
	}

	private static SharedPreferences mPrefs(RHost inHost, String inName)
	{
		return inHost._mActivity.getSharedPreferences(inName, Context.MODE_PRIVATE);
	}

	private static boolean mLoaded(RHost inHost, String inKey)
	{
		return inHost.Device().GetTextureBuffer().Get(inKey) != null;
	}

	private static String mDialogText(RHost inHost)
	{
		return shadowOf(inHost.Dialog()).getTitle() + "|" + shadowOf(inHost.Dialog()).getMessage();
	}

	/** Cell centre of level index n in the level select, unscrolled. */
	private static int[] mCell(int inIndex)
	{
		return new int[] { 28 + 188 * (inIndex % 4) + 90, 5 + 130 * (inIndex / 4) + 60 };
	}

	/** The recorded moves of each case of a level, read as the game reads them. */
	private static int[][] mSolution(RHost inHost, int inLevel)
	{
		final RLevelBuffer sBuffer = new RLevelBuffer(inHost._mActivity, mCSV(inHost, "levels/level.txt"));
		final RMapLevel sMap = sBuffer.GetAt(inLevel).GetCase(inHost._mActivity);
		final int[][] sOut = new int[sMap.GetCount()][];
		for (int i = 0; i < sOut.length; i++)
		{
			sOut[i] = Arrays.stream(sMap.GetAt(i).GetNewsString().trim().split("\r\n")).mapToInt(Integer::parseInt).toArray();
		}
		return sOut;
	}

	/** An asset CSV, read as the game reads it. */
	private static com.example.android.apis.JMMStringArray mCSV(RHost inHost, String inPath)
	{
		final com.example.android.apis.JMMStringArray sCSV = new com.example.android.apis.JMMStringArray();
		try { sCSV.LoadCSVBig5(inHost._mActivity.getAssets().open(inPath)); }
		catch (java.io.IOException e) { throw new AssertionError(e); }
		return sCSV;
	}

	/** One drag in the board area: 1 left, 2 up, 3 right, 4 down; then the roll's time. */
	private static void mRoll(RHost inHost, int inDir)
	{
		final int dx = inDir == 1 ? -100 : inDir == 3 ? 100 : 0, dy = inDir == 2 ? -100 : inDir == 4 ? 100 : 0;
		inHost.Drag(400, 650, 400 + dx, 650 + dy);
		inHost.Wait(300);
	}

	/** Plays one case's moves and waits out its banner. */
	private static void mPlayCase(RHost inHost, int[] inMoves)
	{
		for (int sDir : inMoves) mRoll(inHost, sDir);
		inHost.Wait(2300);
	}

	/** From the menu, opens level index inLevel in the level select and waits for play. */
	private static void mStartLevel(RHost inHost, int inLevel)
	{
		mTap(inHost, LEVELS, 1500);
		mTap(inHost, mCell(inLevel), 5000);
	}

	@Test public void Launch()
	{
		final RHost sHost = new RHost();
		sHost.Wait(500);
		assertEquals("1.00", ShadowToast.getTextOfLatestToast());
		assertTrue(mLoaded(sHost, "RMenu.im4TITLE_IMAGE") && mLoaded(sHost, "RMenu.im4BN_02"));
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(sHost.Sound("08.MP3")).getState());
		// A tap on the title leaves it; only then do the menu buttons answer.
		mTap(sHost, OPTION, 1000);
		assertNull(sHost.Dialog());
		mTap(sHost, OPTION, 100);
		assertEquals(6, shadowOf(sHost.Dialog()).getItems().length);
	}

	@Test public void QuitAsksFromButtonAndBackKey()
	{
		final RHost sHost = mMenu();
		mTap(sHost, QUIT, 100);
		assertEquals("Quit?|確定要離開遊戲嗎？", mDialogText(sHost));
		sHost.Button(DialogInterface.BUTTON_NEGATIVE);
		assertFalse(sHost._mActivity.isFinishing());
		sHost.Back();
		assertEquals("Quit?|確定要離開遊戲嗎？", mDialogText(sHost));
		sHost.Button(DialogInterface.BUTTON_POSITIVE);
		assertTrue(sHost._mActivity.isFinishing());
	}

	@Test public void HelpPagesThenMenu()
	{
		final RHost sHost = mMenu();
		mTap(sHost, HELP, 1000);
		for (int i = 0; i < 5; i++)
		{
			assertTrue("page " + i, mLoaded(sHost, String.format("RHelp.im4h%02d", i)));
			assertFalse(mLoaded(sHost, String.format("RHelp.im4h%02d", i + 1)));
			mTap(sHost, HELP, 100);
		}
		sHost.Wait(500);
		assertTrue(mLoaded(sHost, "RMenu.im4BN_00"));
		// The back key on a help page returns to the menu as well.
		mTap(sHost, HELP, 1000);
		sHost.Back();
		sHost.Wait(500);
		assertTrue(mLoaded(sHost, "RMenu.im4BN_00") && !mLoaded(sHost, "RHelp.im4h00"));
	}

	@Test public void OptionsVolumesLinksAndLastItem()
	{
		RHost sHost = mMenu();
		mTap(sHost, OPTION, 100);
		sHost.Item(0);
		assertEquals(11, shadowOf(sHost.Dialog()).getItems().length);
		sHost.Item(7);
		assertEquals(0.7f, shadowOf(sHost.Sound("08.MP3")).getLeftVolume(), 1e-6);
		mTap(sHost, OPTION, 100);
		sHost.Item(1);
		sHost.Item(3);
		assertEquals(0.3f, shadowOf(sHost.Sound("BUTTONDOWN.MP3")).getLeftVolume(), 1e-6);
		final String[] sLinks = { RUI.MY_GAME_HTTP, RUI.MY_GOOGLEPLAY_HTTP, RUI.GAME_GOOGLEPLAY };
		for (int i = 0; i < 3; i++)
		{
			mTap(sHost, OPTION, 100);
			sHost.Item(2 + i);
			final Intent sIntent = shadowOf(sHost._mActivity).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW + " " + sLinks[i], sIntent.getAction() + " " + sIntent.getData());
		}
		// On the menu the last item asks to quit, as the back key does there.
		mTap(sHost, OPTION, 100);
		sHost.Item(5);
		assertEquals("Quit?|確定要離開遊戲嗎？", mDialogText(sHost));
		// The volumes are kept after a restart.
		sHost = mMenu();
		assertEquals(0.7f, shadowOf(sHost.Sound("08.MP3")).getLeftVolume(), 1e-6);
		mTap(sHost, QUIT, 100);
		assertEquals(0.3f, shadowOf(sHost.Sound("BUTTONDOWN.MP3")).getLeftVolume(), 1e-6);
		// In a game (pause menu) the last item asks to return to the menu.
		mStartLevel(sHost, 0);
		mTap(sHost, PAUSE, 100);
		mTap(sHost, GAME_OPTION, 100);
		assertEquals("回主選單", shadowOf(sHost.Dialog()).getItems()[5]);
		sHost.Item(5);
		assertEquals("Quit?|確定要回主選單嗎？", mDialogText(sHost));
	}

	@Test public void ContinueResumesAfterLastFinishedCase()
	{
		final RHost sHost = mMenu();
		final int[][] sMoves = mSolution(sHost, 1);
		mStartLevel(sHost, 1);
		mPlayCase(sHost, sMoves[0]);
		assertEquals(1, mPrefs(sHost, "RGameRun3D").getInt("_mCaseId", -1));
		sHost.Back();
		sHost.Button(DialogInterface.BUTTON_POSITIVE);
		mTitle(sHost);
		mTap(sHost, CONTINUE, 5000);
		// Case 2 of level 2 is the one in play: its moves finish it.
		mPlayCase(sHost, sMoves[1]);
		assertEquals(2, mPrefs(sHost, "RGameRun3D").getInt("_mCaseId", -1));
		assertEquals(1, mPrefs(sHost, "RLEVEL_BUFFER").getInt("RLEVEL_BUFFER0", -1));
	}

	@Test public void LevelSelect()
	{
		final RHost sHost = mMenu();
		mTap(sHost, LEVELS, 1500);
		assertTrue(mLoaded(sHost, "RLevels.im4ITEM_LOCKED") && mLoaded(sHost, "RLevels.im4NUMBER"));
		final SharedPreferences sLevels = mPrefs(sHost, "RLEVEL_BUFFER");
		for (int i = 0; i < 20; i++) assertEquals("level " + i, i < 5, sLevels.getInt("RLevel" + i + "DATA", -1) >= 0);
		mTap(sHost, mCell(5), 100);
		assertEquals("第 6 關未開啟", ShadowToast.getTextOfLatestToast());
		// END and TOP move the list to its bounds and keep the place.
		final SharedPreferences sUI = mPrefs(sHost, "RUI");
		mTap(sHost, END, 100);
		assertEquals(130, sUI.getInt("LEVEL", -1));
		mTap(sHost, TOP, 100);
		assertEquals(0, sUI.getInt("LEVEL", -1));
		// A drag scrolls no further than the end; leaving keeps the place.
		sHost.Drag(400, 500, 400, 200);
		mTap(sHost, MENU, 0);
		mTitle(sHost);
		assertEquals(130, sUI.getInt("LEVEL", -1));
		// Scrolled by one row, the first row's place holds level 5.
		mTap(sHost, LEVELS, 1500);
		mTap(sHost, mCell(0), 5000);
		assertEquals(4, sLevels.getInt("RLEVEL_BUFFER0", -1));
		assertTrue(mLoaded(sHost, "RGame.im4BACK_00"));
		sHost.Back();
		sHost.Button(DialogInterface.BUTTON_POSITIVE);
		mTitle(sHost);
		// FIRST plays the first uncleared level; RANDOM an uncleared one.
		mTap(sHost, LEVELS, 1500);
		mTap(sHost, FIRST, 5000);
		assertEquals(0, sLevels.getInt("RLEVEL_BUFFER0", -1));
		sHost.Back();
		sHost.Button(DialogInterface.BUTTON_POSITIVE);
		mTitle(sHost);
		mTap(sHost, LEVELS, 1500);
		sLevels.edit().putInt("RLEVEL_BUFFER0", -1).commit();
		mTap(sHost, RANDOM, 5000);
		assertTrue(sLevels.getInt("RLEVEL_BUFFER0", -1) >= 0);
		assertTrue(mLoaded(sHost, "RGame.im4BACK_00"));
	}

	@Test public void FacebookImageOpensPage()
	{
		final RHost sHost = mMenu();
		mTap(sHost, FACEBOOK, 100);
		final Intent sIntent = shadowOf(sHost._mActivity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW + " " + RUI.MY_FACEBOOK_HTTP, sIntent.getAction() + " " + sIntent.getData());
		assertNull(shadowOf(sHost._mActivity).getNextStartedActivity());
	}

	@Test public void PlayCaseRollsRefusesAndSaves()
	{
		final RHost sHost = mMenu();
		final int[][] sMoves = mSolution(sHost, 0);
		mStartLevel(sHost, 0);
		// Level 1 case 1 starts at the board's edge: a roll to the left would leave the board.
		mRoll(sHost, 1);
		mPlayCase(sHost, sMoves[0]);
		final SharedPreferences sRun = mPrefs(sHost, "RGameRun3D");
		assertEquals(1, sRun.getInt("_mCaseId", -1));
		assertEquals(sMoves[0].length, sRun.getInt("TOUCH_0", -1));
		// The next case is in play.
		mPlayCase(sHost, sMoves[1]);
		assertEquals(2, sRun.getInt("_mCaseId", -1));
	}

	@Test public void FinishLevelResultAndButtons()
	{
		final RHost sHost = mMenu();
		final int[][] sMoves = mSolution(sHost, 0);
		mStartLevel(sHost, 0);
		for (int[] sCase : sMoves) mPlayCase(sHost, sCase);
		sHost.Wait(4500);
		assertTrue(mLoaded(sHost, "RGameOver.im4BN_02"));
		// The result screen's fade over the game runs its 400 ms of frames.
		final RGameRunOver sOver = new RGameRunOver(sHost.Device());
		sOver.LoadImage(sHost.Device().GetTextureBuffer(), mCSV(sHost, "point/RGameOver.csv"), inName -> {
			try { return sHost._mActivity.getAssets().open(inName); } catch (java.io.IOException e) { return null; }
		});
		sOver.SetData(1, 15, 3, true);
		sOver.Render(200);
		assertFalse(sOver.IsRun());
		sOver.Render(200);
		assertTrue(sOver.IsRun());
		final SharedPreferences sLevels = mPrefs(sHost, "RLEVEL_BUFFER");
		assertEquals(15, sLevels.getInt("RLevel0DATA", -1));
		assertEquals(3, sLevels.getInt("RLevel0STAR", -1));
		assertEquals(0, sLevels.getInt("RLevel5DATA", -1));
		// Restart plays the level again from its first case.
		mTap(sHost, OVER_RESTART, 5000);
		for (int[] sCase : sMoves) mPlayCase(sHost, sCase);
		sHost.Wait(4500);
		// Next plays the next level.
		mTap(sHost, OVER_NEXT, 5000);
		assertEquals(1, sLevels.getInt("RLEVEL_BUFFER0", -1));
		final int[][] sMoves2 = mSolution(sHost, 1);
		for (int[] sCase : sMoves2) mPlayCase(sHost, sCase);
		sHost.Wait(4500);
		// The levels button opens the level select; the menu button the menu.
		mTap(sHost, OVER_LEVELS, 1500);
		assertTrue(mLoaded(sHost, "RLevels.im4ITEM_CLEAR"));
		assertEquals(2, sLevels.getInt("RLEVEL_BUFFER0", -1));
		mTap(sHost, mCell(0), 5000);
		for (int[] sCase : sMoves) mPlayCase(sHost, sCase);
		sHost.Wait(4500);
		mTap(sHost, OVER_MENU, 1000);
		assertTrue(mLoaded(sHost, "RMenu.im4BN_00"));
	}

	/** On a device whose digits are not ASCII (Persian) the game finds its images and cases, and saves. */
	@Config(qualifiers = "fa")
	@Test public void PersianDigitsPlayAndSave()
	{
		final RHost sHost = mMenu();
		mStartLevel(sHost, 0);
		assertTrue(mLoaded(sHost, "RGame.im4BN_00"));
		for (int[] sCase : mSolution(sHost, 0)) mPlayCase(sHost, sCase);
		sHost.Wait(4500);
		assertTrue(mLoaded(sHost, "RGameOver.im4STAR"));
		assertEquals(15, mPrefs(sHost, "RLEVEL_BUFFER").getInt("RLevel0DATA", -1));
		final String sRun = mPrefs(sHost, "RLEVEL_BUFFER").getString("RLevel0RUN", "");
		assertTrue(sRun, sRun.matches("(\\d+\\D)+"));
	}

	@Test public void NextOnLastLevelSaysThereIsNone()
	{
		// Level 20 was the one selected last.
		RuntimeEnvironment.getApplication().getSharedPreferences("RLEVEL_BUFFER", Context.MODE_PRIVATE).edit().putInt("RLEVEL_BUFFER0", 19).commit();
		final RHost sHost = mMenu();
		final int[][] sMoves = mSolution(sHost, 19);
		mTap(sHost, CONTINUE, 5000);
		for (int[] sCase : sMoves) mPlayCase(sHost, sCase);
		sHost.Wait(4500);
		mTap(sHost, OVER_NEXT, 100);
		assertEquals("|這是最後一關 This is the last hurdle", mDialogText(sHost).replace("\r\n", " "));
	}

	@Test public void PauseStopsPlayAndAsksBeforeLeaving()
	{
		final RHost sHost = mMenu();
		final int[][] sMoves = mSolution(sHost, 0);
		mStartLevel(sHost, 0);
		final SharedPreferences sRun = mPrefs(sHost, "RGameRun3D");
		mTap(sHost, PAUSE, 100);
		mPlayCase(sHost, sMoves[0]);
		assertEquals(0, sRun.getInt("_mCaseId", -1));
		mTap(sHost, GO_MENU, 100);
		assertEquals("Quit?|確定要回主選單嗎？", mDialogText(sHost));
		sHost.Button(DialogInterface.BUTTON_NEGATIVE);
		mTap(sHost, GO_LEVELS, 100);
		assertEquals("Quit?|確定要選關卡嗎？", mDialogText(sHost));
		sHost.Button(DialogInterface.BUTTON_NEGATIVE);
		mTap(sHost, RESUME, 100);
		mPlayCase(sHost, sMoves[0]);
		assertEquals(1, sRun.getInt("_mCaseId", -1));
		// Restart asks, then plays the level from case 1 again.
		mTap(sHost, PAUSE, 100);
		mTap(sHost, RESTART, 100);
		assertEquals("|本關要重新開始嗎？ Re start?", mDialogText(sHost).replace("\r\n", " "));
		sHost.Button(DialogInterface.BUTTON_POSITIVE);
		sHost.Wait(5000);
		assertEquals(0, sRun.getInt("_mCaseId", -1));
		mPlayCase(sHost, sMoves[0]);
		assertEquals(1, sRun.getInt("_mCaseId", -1));
	}

	@Test public void ResetRestartsCaseWithCountZero()
	{
		final RHost sHost = mMenu();
		final int[][] sMoves = mSolution(sHost, 0);
		mStartLevel(sHost, 0);
		mRoll(sHost, sMoves[0][0]);
		mTap(sHost, RESET, 100);
		assertEquals("|本局要重新開始嗎？ Reset?", mDialogText(sHost).replace("\r\n", " "));
		sHost.Button(DialogInterface.BUTTON_POSITIVE);
		sHost.Wait(2500);
		mPlayCase(sHost, sMoves[0]);
		assertEquals(sMoves[0].length, mPrefs(sHost, "RGameRun3D").getInt("TOUCH_0", -1));
	}

	@Test public void BackKeyInGameAndLevelSelect()
	{
		final RHost sHost = mMenu();
		mStartLevel(sHost, 0);
		sHost.Back();
		assertEquals("Quit?|確定要回主選單嗎？", mDialogText(sHost));
		sHost.Button(DialogInterface.BUTTON_POSITIVE);
		mTitle(sHost);
		assertTrue(mLoaded(sHost, "RMenu.im4BN_00"));
		mTap(sHost, LEVELS, 1500);
		sHost.Back();
		assertEquals("Quit?|確定要離開遊戲嗎？", mDialogText(sHost));
	}

	@Test public void LifecycleMusicAndNewSurface()
	{
		final RHost sHost = mMenu();
		sHost.Pause();
		assertEquals(ShadowMediaPlayer.State.PAUSED, shadowOf(sHost.Sound("08.MP3")).getState());
		sHost.Resume();
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(sHost.Sound("08.MP3")).getState());
		final JOpenGLTexture sOld = sHost.Device().GetTextureBuffer().Get("RMenu.im4BN_00");
		sHost.NewSurface();
		sHost.Wait(500);
		assertNotNull(sHost.Device().GetTextureBuffer().Get("RMenu.im4BN_00"));
		assertNotSame(sOld, sHost.Device().GetTextureBuffer().Get("RMenu.im4BN_00"));
	}
}
