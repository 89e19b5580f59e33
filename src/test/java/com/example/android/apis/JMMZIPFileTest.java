/*
 * Checks the FFF archive reader JMMZIPFile and the IM4 image reader JOpenGLIM4File against the
 * shipped assets and against files built byte by byte here. Block builds one entry's payload, IM4
 * builds a whole image file, and Short wraps a stream so that each read returns at most three
 * bytes. Each built entry is read back through the asset manager, a file path, a stream, a byte
 * array or an offset and compared with the bytes that went in. Lookups are by name and ignore
 * case.
 */
package com.example.android.apis;

import static org.junit.Assert.*;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.zip.Deflater;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The FFF and IM4 readers on the shipped assets and on bytes built here. */
@RunWith(RobolectricTestRunner.class)
public class JMMZIPFileTest
{
	private final AssetManager ASSETS = RuntimeEnvironment.getApplication().getAssets();
	/**
	 * Gives null for a missing asset, which OpenIM4 sees as a missing file.
	 */
	private final JMMInterface.IFile ASSET_FILE = n -> {
		try { return ASSETS.open(n); } catch (IOException e) { return null; }
	};

	/**
	 * Every multi-byte field in both formats is little-endian.
	 */
	static ByteBuffer LE(int inSize) { return ByteBuffer.allocate(inSize).order(ByteOrder.LITTLE_ENDIAN); }

	/** Block: expanded length, stored length, data (zlib when inDeflate). */
	static byte[] Block(byte[] inData, boolean inDeflate)
	{
		byte[] s = inData;
		if (inDeflate) {
			Deflater d = new Deflater();
			d.setInput(inData);
			d.finish();
			s = new byte[inData.length + 64];
			// deflate returns the number of bytes it wrote, and copyOf trims the spare room to
			// that length.
			s = Arrays.copyOf(s, d.deflate(s));
		}
		// For a stored block the two lengths are equal.
		return LE(8 + s.length).putInt(inData.length).putInt(s.length).put(s).array();
	}

	/** A stream that hands over at most 3 bytes a read, as a compressed asset may. */
	static InputStream Short(byte[] inData)
	{
		return new FilterInputStream(new ByteArrayInputStream(inData)) {
			// Caps each read at 3 bytes, so a reader that expects a full buffer from one read gets
			// partial data.
			@Override public int read(byte[] b, int o, int l) throws IOException { return super.read(b, o, Math.min(l, 3)); }
		};
	}

	/** IM4 bytes; inImg[i] = {w, h, ccx, ccy, deflate 0/1, pixels...}. */
	static byte[] IM4(String[] inName, int[][] inImg)
	{
		ByteBuffer b = LE(8192);
		// The entry count is at offset 8 and a 72-byte directory entry per image starts at 16; the
		// image records follow the directory.
		b.putInt(8, inName.length).position(16 + 72 * inName.length);
		for (int i = 0; i < inName.length; i++) {
			int[] m = inImg[i];
			ByteBuffer px = LE(4 * (m.length - 5));
			for (int j = 5; j < m.length; j++) px.putInt(m[j]);
			// The int at byte 64 of the entry holds the record's offset, taken before the record
			// is written.
			b.putInt(16 + 72 * i + 64, b.position());
			// The rest of the 72 bytes stays zero, so the name is zero-terminated.
			System.arraycopy(inName[i].getBytes(), 0, b.array(), 16 + 72 * i, inName[i].length());
			// The 124-byte record header holds width at 64, height at 68, ccx at 100 and ccy at
			// 104; the pixel Block follows it.
			b.put(LE(124).putInt(64, m[0]).putInt(68, m[1]).putInt(100, m[2]).putInt(104, m[3]).array());
			b.put(Block(px.array(), m[4] == 1));
		}
		return Arrays.copyOf(b.array(), b.position());
	}

	@Test
	public void ShippedWaveBothReaders()
	{
		JMMFile f = new JMMFile();
		assertTrue(f.Open("assets/", "wave.fff", 1));
		JMMZIPFile.JMMZIPTITLE[] t = JMMZIPFile.LoadTitle(f);
		f.Close();
		assertEquals(15, t.length);
		assertEquals("Hit-0006.mp3", t[14].Name);
		for (JMMZIPFile.JMMZIPTITLE e : t) {
			byte[] s = JMMZIPFile.UnCompress(ASSETS, "wave.fff", e.Name.toLowerCase());
			// Each shipped sound comes back Size - 8 bytes long, the 8 being the block's two
			// length ints.
			assertEquals(e.Name, e.Size - 8, s.length);
			// A lower-case name through the asset manager and an upper-case name through the path
			// give the same bytes.
			assertArrayEquals(e.Name, s, JMMZIPFile.UnCompress("assets/wave.fff", e.Name.toUpperCase()));
		}
		assertNull(JMMZIPFile.UnCompress(ASSETS, "wave.fff", "none.mp3"));
		assertNull(JMMZIPFile.UnCompress("assets/wave.fff", "none.mp3"));
		assertNull(JMMZIPFile.UnCompress("assets/none.fff", "W1.mp3"));
	}

	@Test
	public void BuiltStoredAndDeflated() throws IOException
	{
		byte[] one = "stored".getBytes(), two = new byte[300];
		Arrays.fill(two, 100, 300, (byte) 7);
		String[] names = {"One.wav", "two.WAV", "x"};
		byte[][] blocks = {Block(one, false), Block(two, true), Block(new byte[] {1}, false)};
		int[] at = new int[3];
		// The count is at offset 8 and entries start at 12. Each entry holds four ints (12 plus
		// the name length, the block size, the block start and the block end), then the name, then
		// the block. For "One.wav", start is 12 + 16 + 7 = 35.
		ByteBuffer b = LE(1024).putInt(8, 3).position(12);
		for (int i = 0; i < 3; i++) {
			int start = at[i] = b.position() + 16 + names[i].length(), size = blocks[i].length;
			b.putInt(12 + names[i].length()).putInt(size).putInt(start).putInt(start + size);
			b.put(names[i].getBytes()).put(blocks[i]);
		}
		byte[] fff = Arrays.copyOf(b.array(), b.position());
		File file = File.createTempFile("test", ".fff");
		file.deleteOnExit();
		Files.write(file.toPath(), fff);
		// Both names differ in case from the stored "One.wav" and "two.WAV".
		for (String n : new String[] {"ONE.wav", "Two.wav"}) {
			byte[] want = n.startsWith("O") ? one : two;
			assertArrayEquals(n, want, JMMZIPFile.UnCompress(new ByteArrayInputStream(fff), n));
			assertArrayEquals(n, want, JMMZIPFile.UnCompress(Short(fff), n));
			assertArrayEquals(n, want, JMMZIPFile.UnCompress(file.getPath(), n));
		}
		assertNull(JMMZIPFile.UnCompress(new ByteArrayInputStream(fff), "y"));
		assertNull(JMMZIPFile.UnCompress(file.getPath(), "y"));
		// a block at an offset: in a buffer, in a stream, and a shipped level
		assertArrayEquals(two, JMMZIPFile.UnCompress(blocks[1]));
		assertArrayEquals(one, JMMZIPFile.UnCompress(Arrays.copyOf(blocks[0], blocks[0].length + 4)));
		// at[1] is where the second block begins inside the archive.
		assertArrayEquals(two, JMMZIPFile.UnCompress(new ByteArrayInputStream(fff), at[1]));
		String lv = new String(JMMZIPFile.UnCompress(ASSETS, "levels/level.fff", 204), "Big5");
		assertTrue(lv, lv.startsWith("RMapLevelData,6,7,5,0\nRPos,"));
		// Four bytes that hold no usable block give null.
		assertNull(JMMZIPFile.UnCompress(new byte[] {1, 2, 3, 4}, 0, 10, 4));
	}

	@Test
	public void OpenIM4ByName()
	{
		byte[] im4 = IM4(new String[] {"a", "Bee"}, new int[][] {
			{1, 1, 0, 0, 0, 0xFF00FF00},
			{3, 2, 7, 9, 1, 0xFF112233, 0, 0, 0, 0, 0xFFAA5500}});
		JMMInterface.IFile ifile = n -> n.equals("t.im4") ? new ByteArrayInputStream(im4) : null;
		JOpenGLIM4Image m = JOpenGLIM4File.OpenIM4(ifile, "t.im4", "bEE");
		assertArrayEquals(new int[] {3, 2, 7, 9}, new int[] {m._mWidth, m._mHeight, m._mCcx, m._mCcy});
		// The pixels are row-major: the sixth of the 3x2 image is (2,1). The names "bEE" and "A"
		// match "Bee" and "a".
		assertEquals(0xFF112233, m._mBMP.getPixel(0, 0));
		assertEquals(0xFFAA5500, m._mBMP.getPixel(2, 1));
		assertEquals(0xFF00FF00, JOpenGLIM4File.OpenIM4(ifile, "t.im4", "A")._mBMP.getPixel(0, 0));
		assertEquals(0xFFAA5500, JOpenGLIM4File.OpenIM4(n -> Short(im4), "t.im4", "bEE")._mBMP.getPixel(2, 1));
		// The directory entry of image 1 ends with its record offset, which opens the image
		// directly.
		int seek = ByteBuffer.wrap(im4).order(ByteOrder.LITTLE_ENDIAN).getInt(16 + 72 + 64);
		assertEquals(0xFFAA5500, JOpenGLIM4File.OpenIM4(ifile, "t.im4", seek)._mBMP.getPixel(2, 1));
		assertNull(JOpenGLIM4File.OpenIM4(ifile, "t.im4", "c"));
		assertNull(JOpenGLIM4File.OpenIM4(ifile, "u.im4", "a"));
		// shipped: the last of 25 images
		m = JOpenGLIM4File.OpenIM4(ASSET_FILE, "RGame.im4", "case_run");
		assertArrayEquals(new int[] {130, 70, 35, 105}, new int[] {m._mWidth, m._mHeight, m._mCcx, m._mCcy});
		Bitmap p = m._mBMP;
		assertEquals(0xFF202020, p.getPixel(0, 0));
		assertEquals(0xFFFFC070, p.getPixel(65, 35));
		// "CASE_" is only a prefix of "case_run", so the whole name must match.
		assertNull(JOpenGLIM4File.OpenIM4(ASSET_FILE, "RGame.im4", "CASE_"));
	}

	/** Every image a layout row of the screens names is in its IM4 file, and RHelp.im4 has h00..h04. */
	@Test
	public void ShippedLayoutImagesPresent() throws IOException
	{
		for (String f : ASSETS.list("point")) {
			JMMStringArray csv = new JMMStringArray();
			csv.LoadCSVBig5(ASSETS.open("point/" + f));
			for (int i = 0; i < csv.GetCount(); i++) {
				String[] r = csv.GetAt(i).split(",");
				// Rows with an empty column 1 name no image, only a rectangle, and are skipped.
				if (r.length > 2 && !r[1].isEmpty()) assertNotNull(f + " " + r[0], JOpenGLIM4File.OpenIM4(ASSET_FILE, r[1], r[2]));
			}
		}
		for (int i = 0; i < 5; i++) assertNotNull(JOpenGLIM4File.OpenIM4(ASSET_FILE, "RHelp.im4", "h0" + i));
	}
}
