/*
 * Pins the helpers the loaders parse with, using literal inputs and expected outputs: integer
 * parsing, field lookup by index, little-endian ints, strings and pixels, and JMMStringArray's
 * line splitting, prefix search and blank-line removal.
 */
package com.example.android.apis;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import org.junit.Test;

/** JMM's parsing and little-endian byte rules, and JMMStringArray's lines. */
public class JMMParseTest
{
	@Test
	public void AtoiAndFields()
	{
		// atoi skips leading spaces, takes a sign and stops at the first non-digit, so "12,5"
		// gives 12 and "abc" gives 0.
		assertEquals(42, JMM.atoi("  42"));
		assertEquals(-7, JMM.atoi(" -7x"));
		assertEquals(3, JMM.atoi("+3"));
		assertEquals(12, JMM.atoi("12,5"));
		assertEquals(0, JMM.atoi("abc"));
		// The two-argument form returns its default when there are no digits ("-") or when the
		// input is null.
		assertEquals(5, JMM.atoi("-", 5));
		assertEquals(9, JMM.atoi(null, 9));
		// level.txt rows are tab-separated; CSV rows comma-separated
		assertEquals("204", JMM.strchr16("2\t204", 1, '\t'));
		assertEquals("a", JMM.strchr16("a,b,,d", 0, ','));
		// An empty field between two commas gives "", while an index past the last field gives
		// null.
		assertEquals("", JMM.strchr16("a,b,,d", 2, ','));
		assertEquals("d", JMM.strchr16("a,b,,d", 3, ','));
		assertNull(JMM.strchr16("a,b,,d", 4, ','));
		assertEquals("abc", JMM.strchr16("abc", 0, ','));
		assertNull(JMM.strchr16(null, 0, ','));
	}

	@Test
	public void LittleEndianBytes()
	{
		byte[] b = {9, 0x10, 0x20, 0x30, 0x40, 'A', 'b', 0, 'c'};
		// Bytes 0x10 0x20 0x30 0x40 are read low byte first and give 0x40302010.
		assertEquals(0x40302010, JMM.ByteToInt(b, 1));
		// The string ends at the zero byte; the three-argument form also caps the length at 1, and
		// a string that runs to the array's end needs no terminator.
		assertEquals("Ab", JMM.ByteToString(b, 5));
		assertEquals("A", JMM.ByteToString(b, 5, 1));
		assertEquals("c", JMM.ByteToString(b, 8));
		// stored pixel bytes B,G,R,A give 0xAARRGGBB
		int[] px = JMM.ByteToInt(new byte[] {0x33, 0x22, 0x11, (byte) 0xFF, 0, 0, (byte) 0x80, 0x7F});
		// The second word, 00 00 80 7F, follows the same rule and gives alpha 0x7F, red 0x80.
		assertArrayEquals(new int[] {0xFF112233, 0x7F800000}, px);
		// RandomAccessFile.readInt is big-endian, the files little-endian
		assertEquals(0x04030201, JMM.IntToInt(0x01020304));
	}

	@Test
	public void StringArrayLines()
	{
		// BIG5 A4 A4 is U+4E2D
		byte[] t = "AB,A,1\r\nA,2\n\n  \nA,3\nX,__".getBytes();
		t[t.length - 2] = t[t.length - 1] = (byte) 0xA4;
		JMMStringArray a = new JMMStringArray();
		a.LoadCSVBig5(new ByteArrayInputStream(t));
		assertEquals("AB,A,1", a.GetAt(0));
		// Find returns the first line that starts with the prefix: "A," skips "AB,A,1", but "A"
		// matches it.
		assertEquals("A,2", a.Find("A,"));
		assertEquals("AB,A,1", a.Find("A"));
		assertEquals("X,\u4e2d", a.Find("X,"));
		assertNull(a.Find("Z"));
		// CRLF counts as one break, and the empty and all-space lines are kept until RemoveEmpty
		// drops both of them.
		assertEquals(6, a.GetCount());
		a.RemoveEmpty();
		assertEquals(4, a.GetCount());
		assertEquals("A,3", a.GetAt(2));
		// A null stream leaves the array empty, and Find then gives null even for "".
		a.LoadCSVBig5(null);
		assertEquals(0, a.GetCount());
		assertNull(a.Find(""));
	}
}
