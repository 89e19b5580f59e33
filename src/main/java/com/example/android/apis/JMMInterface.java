package com.example.android.apis;

import java.io.InputStream;

/**
 * Callbacks the engine library asks of its host.
 */
public class JMMInterface
{
	/** Opens a named file (an asset); null when it cannot be opened. */
	public interface IFile
	{
		InputStream IFile_OnOpen(String inFileName);
	}
}
