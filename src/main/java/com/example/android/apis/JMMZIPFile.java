/*
 * Unpacks entries of a packed archive, and whole packed blobs, from byte arrays, streams, files
 * and assets. Every entry starts with two ints read through JMM helpers: the unpacked size, then
 * the count of bytes that follow. The byte-array UnCompress inflates those bytes, or copies them
 * out when the two counts are equal. LoadTitle walks the archive's title records to find an entry
 * by name, and the name-based overloads combine that lookup with unpacking and, optionally, saving
 * to a file.
 */
package com.example.android.apis;

import android.content.res.AssetManager;

import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.util.Arrays;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

public class JMMZIPFile {
    public static class JMMZIPTITLE
    {
        /**
         * Buffer size for one title record. A zero is written just past the record, so its length
         * must stay below SIZE, which leaves at most 255 name bytes after the 12 bytes of numbers.
         */
        static final int SIZE = 266 +2;	// タイトルの大きさ
        String 	Name; // ファイル名
        int 		Size; // データの大きさ
        /**
         * UnCompress(JMMFile, title) seeks here and reads the two-int entry header, so this must
         * point at that header.
         */
        int      	StartPos; //データの先頭
        int 		EndPos;	// 次のファイルの先頭（開始位置Endpos-Sizeがデータ）
    }


    /**
     * Inflates inDestLen bytes from inDataPos into a new array of inSrcLen bytes in one call. With
     * 1000 and 300, the 300 input bytes fill up to 1000 output bytes, and any shortfall stays
     * zero. Returns null when the Inflater rejects the data.
     */
    public static byte[] UnCompress( byte[] inData ,int inDataPos, int inSrcLen , int inDestLen  )
    {
        // When both lengths are equal the data is taken as stored: the same array is returned when
        // it holds just that data, else the inDestLen bytes at inDataPos are copied out.
        byte[] outBuffer = inData;

        if( inSrcLen != inDestLen  ){
            outBuffer = new byte[inSrcLen];
            Inflater decompressor = new Inflater();
            decompressor.setInput(inData, inDataPos ,inDestLen);
            try {
                if( !decompressor.finished() ){
                    decompressor.inflate(outBuffer);
                }
            } catch (DataFormatException e) {
                outBuffer = null;
            }
            // end() frees the Inflater's native memory and runs on the error path too.
            decompressor.end();
        }else if( inDataPos != 0 || inData.length != inDestLen ){
            outBuffer = Arrays.copyOfRange(inData, inDataPos, inDataPos + inDestLen);
        }
        return outBuffer;
    }

    /**
     * Succeeds only when Write reports every unpacked byte as written.
     */
    public static boolean UnCompress(JMMFile outStream,JMMFile inStream,JMMZIPTITLE inTitle  )
    {
        byte[] outBuffer = UnCompress(inStream, inTitle);
        if( outBuffer == null )return false;
        long sWriteSize= outStream.Write(outBuffer , outBuffer.length );

        return sWriteSize==outBuffer.length;
    }

    public static boolean UnCompress(OutputStream outStream,JMMFile inStream,JMMZIPTITLE inTitle  )
    {
        byte[] outBuffer = UnCompress(inStream, inTitle);
        if( outBuffer == null )return false;

        try {
            outStream.write(outBuffer);
        } catch (IOException e) {
            return false;
        }
        return true;
    }

    /**
     * Closes the output whether or not unpacking succeeded.
     */
    public static boolean UnCompress(String outPathName,JMMFile inStream,JMMZIPTITLE inTitle  )
    {
        JMMFile sOut = new JMMFile();
        sOut.Open(outPathName, "",2);
        final boolean sResult = UnCompress( sOut , inStream , inTitle );
        sOut.Close();
        return sResult;
    }


    /**
     * RandomAccessFile.readInt reads big-endian, and JMM.IntToInt then converts that value before
     * use.
     */
    public static byte[] UnCompress( RandomAccessFile inStream )
    {
        try {
            int inSrcLen  = JMM.IntToInt( inStream.readInt() );
            int inDestLen = JMM.IntToInt(inStream.readInt());
            byte[] inData = new byte[inDestLen];
            inStream.read( inData );
            return UnCompress(inData,0,inSrcLen,inDestLen  );
        } catch (IOException e) {
            return null;
        }

    }

    public static byte[] UnCompress( InputStream inStream ,int inSeek)
    {

        byte[] sOut=null;
        try {
            inStream.skip(inSeek);
            sOut= UnCompress(inStream );
        } catch (IOException e) {
         }
        return sOut;
    }

    /**
     * A new DataInputStream per read is harmless because it adds no buffering, so the stream
     * advances only by the bytes consumed. A short stream raises EOFException, which yields null.
     */
    public static byte[] UnCompress( InputStream inStream )
    {

       int sSrcLen=0;
        int sDestLen=0;
        byte[] sOut=null;

         try {
        byte[] sTemp = new byte[8];
             new DataInputStream(inStream).readFully(sTemp,0,8);
        sSrcLen  = JMM.ByteToInt( sTemp,0 );
        sDestLen = JMM.ByteToInt( sTemp,4 );

        sTemp = new byte[sDestLen];
        new DataInputStream(inStream).readFully(sTemp);

           sOut =  UnCompress( sTemp,0,sSrcLen,sDestLen  );
         } catch (IOException e) {

         }
        return sOut;
    }

    public static byte[] UnCompress( JMMFile  inStream )
    {
        int sSrcLen  = inStream.ReadInt();
        int sDestLen = inStream.ReadInt();
        byte[] sOut   = new byte[sDestLen];
         inStream.Read(sOut, sOut.length);
        return UnCompress(sOut,0,sSrcLen,sDestLen );
    }

    /**
     * Seeks to the title's StartPos first, so the current position of inStream does not matter.
     */
    public static byte[] UnCompress(JMMFile  inStream,JMMZIPTITLE inT )
    {
        inStream.Seek( inT.StartPos );
        int sSrcLen  = inStream.ReadInt();
        int sDestLen = inStream.ReadInt();

        byte[] sOut   = new byte[sDestLen];
        inStream.Read(sOut, sOut.length);
        return UnCompress(sOut,0,sSrcLen , sDestLen );

    }


    /**
     * Expects the whole entry in one array, with the header in bytes 0 to 7 and the packed data
     * from byte 8.
     */
    public static byte[] UnCompress(final byte[]   inBuffer )
    {
        int sSrcLen   = JMM.ByteToInt( inBuffer,0 );
        int sDestLen  = JMM.ByteToInt( inBuffer,4 );

        return UnCompress(inBuffer, 8 ,sSrcLen,sDestLen);
    }

    /**
     * After LoadTitle matches, the stream sits just past that title record, so the entry header
     * must follow its record directly.
     */
    public static byte[] UnCompress(  InputStream inStream ,final String inName)
    {

        JMMZIPTITLE sT = LoadTitle(inStream,inName);
        if( null == sT ){     return null;  }

        return UnCompress(inStream );
    }
    /**
     * inSeek is the byte offset of an entry header inside the asset. Any read failure returns
     * null.
     */
    public static byte[] UnCompress(  AssetManager inAsset,final String inFFFName , int inSeek )
    {
        byte[] sOut = null;
        try {
            InputStream sIS = inAsset.open(inFFFName);
                sIS.skip(inSeek);
            sOut = UnCompress( sIS);
            sIS.close();
        } catch (IOException e) {sOut=null;}

        return sOut;
    }

  public static boolean UnCompress(  File inFile, AssetManager inAsset,final String inFFFName , int inSeek )
  {
    final byte[] sData= UnCompress( inAsset, inFFFName, inSeek);
    if( sData ==null )
    {
              return false;
    }

   return JMMFile.SaveFile( inFile, sData);

  }

    // タイトル検索

    public static byte[] UnCompress( AssetManager inAsset,final String inFFFName , String inName )
    {
        // Opens the asset as a stream and finds the entry by name before unpacking.
        byte[] sOut = null;
        try {
            InputStream sIS = inAsset.open(inFFFName);
            sOut = UnCompress( sIS , inName);
            sIS.close();
        } catch (IOException e) {sOut=null;}

        return sOut;
    }


    public static boolean UnCompress(  File inFile, AssetManager inAsset,final String inFFFName ,  String inName )
    {
        final byte[] sData= UnCompress( inAsset, inFFFName, inName);
        if( sData ==null )
        {
            return false;
        }

        return JMMFile.SaveFile(inFile, sData);

    }


    /**
     * Returns false when the entry is missing or cannot be unpacked; otherwise returns the result
     * of saving it.
     */
    public static boolean UnCompress(  File inFile,final String inFFFName ,   String inName )
       {
           final byte[] sData= UnCompress( inFFFName, inName);
           if( sData ==null )
           {
               return false;
           }

           return JMMFile.SaveFile(inFile, sData);
       }


       /**
        * Returns null when the file cannot be opened or holds no entry of that name. The file is
        * closed on both the found and the not-found paths.
        */
       public static byte[] UnCompress(final String inFFFName ,   String inName )
       {
           byte[] sOut  = null;

           JMMFile sFM = new JMMFile();
           if( sFM.Open(inFFFName, "", 1) ) {

               final JMMZIPTITLE sT = LoadTitle( sFM,inName);
               if( null == sT ) {
                   sFM.Close();

              }else{
               sOut = UnCompress( sFM,sT);
               sFM.Close();
                 }
           }

           return sOut;
       }







  /**
   * Reads the 12-byte header, with the title count at offset 8. Each title then has a 4-byte
   * record length and the record itself: Size at 0, StartPos at 4, EndPos at 8 and the name from
   * 12. A non-matching title skips its Size data bytes, so records and data must alternate. A
   * count of zero or less, or any read error, gives null.
   */
  public static JMMZIPTITLE  LoadTitle( InputStream inStream,final String inName )
  {
      byte[] sTempBuffer = new byte[JMMZIPTITLE.SIZE];
      // One object is reused across titles, which works because only the matching title is
      // returned.
      JMMZIPTITLE sT= new JMMZIPTITLE();

        try {
            new DataInputStream(inStream).readFully(sTempBuffer,0,12);

        int sCount = JMM.ByteToInt( sTempBuffer,8 );

        if( 0 < sCount ){
            for( int  i=0; i<sCount; i++ ){
                new DataInputStream(inStream).readFully(sTempBuffer,0,4);
                int sSize = JMM.ByteToInt( sTempBuffer ,0);
                new DataInputStream(inStream).readFully(sTempBuffer,0,sSize);
                sTempBuffer[sSize]=0;
                sT.Size  = JMM.ByteToInt(   sTempBuffer,0);
                sT.StartPos  =   JMM.ByteToInt(sTempBuffer , 4);
                sT.EndPos  =    JMM.ByteToInt(   sTempBuffer,8);
                sT.Name =JMM.ByteToString( sTempBuffer,12,sSize-12  );


                // Names match regardless of case and the first match wins, so "A.png" finds
                // "a.PNG".
                if( sT.Name.equalsIgnoreCase( inName ) )
                {

                  return sT;
                }
                inStream.skip(sT.Size);
            }
        }
        } catch (IOException e) {
        }
      return null;
  }


    /**
     * Works on a random-access file: after a mismatch it seeks to EndPos rather than skipping Size
     * bytes.
     */
    public static JMMZIPTITLE LoadTitle( JMMFile inStream,final String inName )
    {
        byte[] sTempBuffer = new byte[JMMZIPTITLE.SIZE];
         inStream.Seek(0);
     inStream.Read(sTempBuffer, 12);

         int sCount = JMM.ByteToInt( sTempBuffer,8 );
         if( 0 < sCount ){

            JMMZIPTITLE sT= new JMMZIPTITLE();
            for( int  i=0; i<sCount; i++ ){
                inStream.Read(sTempBuffer, 4);
                int sSize = JMM.ByteToInt( sTempBuffer ,0);
                inStream.Read(sTempBuffer, sSize);
                sTempBuffer[sSize]=0;
                sT.Size  = JMM.ByteToInt(   sTempBuffer,0);
                sT.StartPos  =   JMM.ByteToInt(sTempBuffer , 4);
                sT.EndPos  =    JMM.ByteToInt(   sTempBuffer,8);
                sT.Name =JMM.ByteToString( sTempBuffer,12,sSize-12  );

                if( sT.Name.equalsIgnoreCase( inName ) )
                {
                   return sT;
                }
                inStream.Seek(sT.EndPos); //読み飛ばす
              }
         }
        return null;
    }


    /**
     * Returns every title in file order, each in a fresh object because all of them are kept. A
     * count of zero or less returns null, not an empty array.
     */
    public static JMMZIPTITLE [] LoadTitle( JMMFile inStream )
    {
        byte[] sTempBuffer = new byte[JMMZIPTITLE.SIZE];
        inStream.Seek(0);
         inStream.Read(sTempBuffer, 12);
        int sCount = JMM.ByteToInt( sTempBuffer,8 );
        if( 0 < sCount ){
            JMMZIPTITLE[] sTZIPStart =new JMMZIPTITLE[sCount];
             for( int  i=0; i<sCount; i++ ) {
                inStream.Read(sTempBuffer, 4);
                 JMMZIPTITLE sT= new JMMZIPTITLE();
                 int sSize = JMM.ByteToInt( sTempBuffer ,0);
                inStream.Read(sTempBuffer, sSize);
                sTempBuffer[sSize]=0;
                sT.Size  = JMM.ByteToInt(   sTempBuffer,0);
                sT.StartPos  =   JMM.ByteToInt(sTempBuffer , 4);
                sT.EndPos  =    JMM.ByteToInt(   sTempBuffer,8);
                sT.Name =JMM.ByteToString( sTempBuffer,12,sSize-12  );
                sTZIPStart[i] = sT;
                 inStream.Seek(sT.EndPos); //読み飛ばす
            }
            return sTZIPStart;
        }
         return null;
    }



}
