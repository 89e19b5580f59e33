package zennelio.android.RollingPuzzleBoxMichelangelo.F;

import android.content.DialogInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The start command's host: launches the game and plays the steps of the input file named by
 * -Dinput=FILE, printing after each step what Android shows. Steps, one a line (# starts a comment):
 * tap X Y | drag X0 Y0 X1 Y1 | back | wait MS | item N | button yes|no | pause | resume | surface
 * Coordinates are the game's 800x1280 screen.
 */
@RunWith(RobolectricTestRunner.class)
public class RHostRun
{
	@Test public void Run() throws Exception
	{
		final RHost sHost = new RHost();
		sHost.Wait(100);
		mPrint("start", sHost);
		for (String sLine : Files.readAllLines(Paths.get(System.getProperty("input"))))
		{
			final String[] s = sLine.trim().split("\\s+");
			if (s[0].isEmpty() || s[0].startsWith("#")) continue;
			switch (s[0])
			{
			case "tap": sHost.Tap(Float.parseFloat(s[1]), Float.parseFloat(s[2])); break;
			case "drag": sHost.Drag(Float.parseFloat(s[1]), Float.parseFloat(s[2]), Float.parseFloat(s[3]), Float.parseFloat(s[4])); break;
			case "back": sHost.Back(); break;
			case "wait": sHost.Wait(Integer.parseInt(s[1])); break;
			case "item": sHost.Item(Integer.parseInt(s[1])); break;
			case "button":
				sHost.Button(s[1].equals("yes") ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE);
				break;
			case "pause": sHost.Pause(); break;
			case "resume": sHost.Resume(); break;
			case "surface": sHost.NewSurface(); sHost.Frame(); break;
			default: throw new IllegalArgumentException("unknown step: " + sLine);
			}
			mPrint(sLine.trim(), sHost);
		}
	}

	private static void mPrint(String inStep, RHost inHost)
	{
		System.out.println("> " + inStep);
		for (String sLine : inHost.Report()) System.out.println("  " + sLine);
	}
}
