package com.example.android.apis;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Random;

/**
 * Static helpers: little-endian bytes, CSV fields, clamps and 0..1 timers.
 */
public class JMM
{
	private static final Random _mRandom = new Random();

	/** Little-endian int at inPos. */
	public static int ByteToInt(byte[] inData, int inPos)
	{
		return (inData[inPos] & 0xFF)
			| ((inData[inPos + 1] & 0xFF) << 8)
			| ((inData[inPos + 2] & 0xFF) << 16)
			| ((inData[inPos + 3] & 0xFF) << 24);
	}

	/** The whole array as little-endian ints: stored bytes B,G,R,A give 0xAARRGGBB. */
	public static int[] ByteToInt(byte[] inData)
	{
		int[] outData = new int[inData.length / 4];
		ByteBuffer.wrap(inData).order(ByteOrder.LITTLE_ENDIAN).asIntBuffer().get(outData);
		return outData;
	}

	/** String from inPos up to the first NUL (or the end of the array). */
	public static String ByteToString(byte[] inData, int inPos)
	{
		return ByteToString(inData, inPos, inData.length - inPos);
	}

	/** String of at most inLen bytes from inPos, ending at a NUL. */
	public static String ByteToString(byte[] inData, int inPos, int inLen)
	{
		int sEnd = Math.min(inData.length, inPos + inLen);
		int i = inPos;
		while (i < sEnd && inData[i] != 0) i++;
		return new String(inData, inPos, i - inPos, Charset.forName("UTF-8"));
	}

	/** RandomAccessFile.readInt() is big-endian; the files are little-endian. */
	public static int IntToInt(int inValue)
	{
		return Integer.reverseBytes(inValue);
	}

	public static int atoi(String inStr)
	{
		return atoi(inStr, 0);
	}

	/** Leading integer of inStr (leading spaces, optional sign); inDef when there is no digit. */
	public static int atoi(String inStr, int inDef)
	{
		if (inStr == null) return inDef;
		int n = inStr.length();
		int i = 0;
		while (i < n && Character.isWhitespace(inStr.charAt(i))) i++;
		boolean sMinus = false;
		if (i < n && (inStr.charAt(i) == '-' || inStr.charAt(i) == '+')) {
			sMinus = inStr.charAt(i) == '-';
			i++;
		}
		int sStart = i;
		int sValue = 0;
		while (i < n && inStr.charAt(i) >= '0' && inStr.charAt(i) <= '9') {
			sValue = sValue * 10 + (inStr.charAt(i) - '0');
			i++;
		}
		if (i == sStart) return inDef;
		return sMinus ? -sValue : sValue;
	}

	public static boolean strIsEmpty(String inStr)
	{
		return inStr == null || inStr.length() == 0;
	}

	/** Field inIndex of an inSep-separated line; null when the line has no such field. */
	public static String strchr16(String inStr, int inIndex, char inSep)
	{
		if (inStr == null) return null;
		int sStart = 0;
		for (int i = 0; i < inIndex; i++) {
			sStart = inStr.indexOf(inSep, sStart);
			if (sStart < 0) return null;
			sStart++;
		}
		int sEnd = inStr.indexOf(inSep, sStart);
		return inStr.substring(sStart, sEnd < 0 ? inStr.length() : sEnd);
	}

	public static void InitInt(int[] outData)
	{
		Arrays.fill(outData, 0);
	}

	public static void InitBoolean(boolean[] outData)
	{
		Arrays.fill(outData, false);
	}

	/** inValue wrapped into [0, inRange). */
	public static float wrapf(float inValue, float inRange)
	{
		float r = inValue % inRange;
		if (r < 0) r += inRange;
		if (r >= inRange) r -= inRange;
		return r;
	}

	public static boolean PtInRect(int inL, int inT, int inR, int inB, int inX, int inY)
	{
		return inL <= inX && inX < inR && inT <= inY && inY < inB;
	}

	/** inMin <= inValue < inMax. */
	public static boolean isinmath(int inMax, int inValue, int inMin)
	{
		return inMin <= inValue && inValue < inMax;
	}

	/** 0 .. inN-1. */
	public static int rand(int inN)
	{
		return _mRandom.nextInt(inN);
	}

	/** inValue clamped to [0, inMax]. */
	public static int inmathi(int inMax, int inValue)
	{
		return Math.max(0, Math.min(inMax, inValue));
	}

	/** inValue clamped to [inMin, inMax]. */
	public static float inmathf(float inMax, float inValue, float inMin)
	{
		return Math.max(inMin, Math.min(inMax, inValue));
	}

	/** inNow / inTime, not clamped. */
	public static float getpi(int inTime, int inNow)
	{
		return inNow / (float) inTime;
	}

	/** Same as getpi(inTime, inNow); the only caller passes 0 as the third argument. */
	public static float getpi(int inTime, int inNow, int inX)
	{
		return getpi(inTime, inNow);
	}

	/** inNow / inTime clamped to [0, 1]. */
	public static float getpicheck(int inTime, int inNow)
	{
		return inmathf(1.0f, getpi(inTime, inNow), 0.0f);
	}

	/** Triangle pulse over inPeriod: 0 at the ends, 1 in the middle. */
	public static float abcd(int inPeriod, int inNow)
	{
		return abcd(inPeriod / 2, inPeriod, inNow);
	}

	/** Trapezoid pulse over inPeriod: up over the first inFade ms, 1, down over the last inFade ms. */
	public static float abcd(int inFade, int inPeriod, int inNow)
	{
		float a = inNow / (float) inFade;
		float d = (inPeriod - inNow) / (float) inFade;
		return inmathf(1.0f, Math.min(a, d), 0.0f);
	}

	/** Black with alpha inAlpha (0..1): 0xAA000000. */
	public static int Alpha(float inAlpha)
	{
		return Math.round(inAlpha * 255) << 24;
	}

	/** White with alpha inAlpha (0..1): 0xAAFFFFFF. */
	public static int Alpha2(float inAlpha)
	{
		return Alpha(inAlpha) | 0x00FFFFFF;
	}
}
