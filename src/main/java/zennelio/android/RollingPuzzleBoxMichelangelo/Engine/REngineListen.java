/*
 * Callbacks that screens and dialogs use to reach the engine: loading files, switching between
 * menu, levels, game and help, and showing toasts, debug text and options.
 */
package zennelio.android.RollingPuzzleBoxMichelangelo.Engine;

import com.example.android.apis.JMMInterface;
import com.example.android.apis.JMMStringArray;

public interface REngineListen
{
	JMMStringArray LoadCSV(String inFileName);
	void OnExitGame();
	void OnLevelsStart();
	void OnMenuStart(int inSel);
	void OnGameStart(int inLevel);
	void OnCloseGame();
	void OnToast(String inString);
	void OnDebug(String inString);
	JMMInterface.IFile FileListen();
	void OnOption();
	void OnHelpStart();
	void OnRankedStart();
};
