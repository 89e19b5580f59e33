package com.example.android.apis;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * A random-access file of little-endian data. Mode 1 reads, mode 2 writes (the file is emptied).
 */
public class JMMFile
{
	private RandomAccessFile _mFile = null;

	public JMMFile() {}

	/** Opens inPath + inName; false when it cannot be opened. */
	public boolean Open(String inPath, String inName, int inMode)
	{
		Close();
		try {
			_mFile = new RandomAccessFile(inPath + inName, inMode == 2 ? "rw" : "r");
			if (inMode == 2) _mFile.setLength(0);
			return true;
		} catch (IOException e) {
			_mFile = null;
			return false;
		}
	}

	public void Close()
	{
		if (_mFile == null) return;
		try {
			_mFile.close();
		} catch (IOException e) {
		}
		_mFile = null;
	}

	public void Seek(int inPos)
	{
		try {
			_mFile.seek(inPos);
		} catch (IOException e) {
		}
	}

	/** Little-endian int; 0 at the end of the file. */
	public int ReadInt()
	{
		try {
			return JMM.IntToInt(_mFile.readInt());
		} catch (IOException e) {
			return 0;
		}
	}

	public void Read(byte[] outData, int inLen)
	{
		try {
			_mFile.read(outData, 0, inLen);
		} catch (IOException e) {
		}
	}

	/** Bytes written: inLen, or 0 when the file is not open or the write fails. */
	public long Write(byte[] inData, int inLen)
	{
		if (_mFile == null) return 0;
		try {
			_mFile.write(inData, 0, inLen);
			return inLen;
		} catch (IOException e) {
			return 0;
		}
	}

	/** Writes inData as the whole of inFile. */
	public static boolean SaveFile(File inFile, byte[] inData)
	{
		try {
			FileOutputStream sOut = new FileOutputStream(inFile);
			try {
				sOut.write(inData);
			} finally {
				sOut.close();
			}
			return true;
		} catch (IOException e) {
			return false;
		}
	}
}
