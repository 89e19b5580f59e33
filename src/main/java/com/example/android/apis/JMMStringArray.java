package com.example.android.apis;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;

/**
 * The lines of a CSV text.
 */
public class JMMStringArray
{
	private final ArrayList<String> _mLines = new ArrayList<String>();

	public JMMStringArray() {}

	/** Reads the whole stream as BIG5 and closes it. A null stream gives no lines. */
	public void LoadCSVBig5(InputStream inStream)
	{
		byte[] sData = null;
		if (inStream != null) {
			try {
				ByteArrayOutputStream sOut = new ByteArrayOutputStream();
				byte[] sTemp = new byte[4096];
				int n;
				while ((n = inStream.read(sTemp)) > 0) sOut.write(sTemp, 0, n);
				sData = sOut.toByteArray();
				inStream.close();
			} catch (IOException e) {
				sData = null;
			}
		}
		LoadCSV(sData, "Big5");
	}

	/** Splits inData (text in inCharset) into lines without their \r\n. Null gives no lines. */
	public void LoadCSV(byte[] inData, String inCharset)
	{
		_mLines.clear();
		if (inData == null) return;
		for (String s : new String(inData, Charset.forName(inCharset)).split("\n")) {
			_mLines.add(s.endsWith("\r") ? s.substring(0, s.length() - 1) : s);
		}
	}

	public int GetCount()
	{
		return _mLines.size();
	}

	public String GetAt(int inIndex)
	{
		return _mLines.get(inIndex);
	}

	/** The first whole line that starts with inPrefix, or null. */
	public String Find(String inPrefix)
	{
		for (String s : _mLines) {
			if (s.startsWith(inPrefix)) return s;
		}
		return null;
	}

	/** Drops empty and whitespace-only lines. */
	public void RemoveEmpty()
	{
		for (int i = _mLines.size() - 1; i >= 0; i--) {
			if (_mLines.get(i).trim().length() == 0) _mLines.remove(i);
		}
	}

	public void Release()
	{
		_mLines.clear();
	}
}
