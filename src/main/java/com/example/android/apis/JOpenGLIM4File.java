/*
 * Reads images stored as a 16-byte header, a directory of 72-byte name entries and, for each
 * image, a 124-byte image header followed by a packed pixel blob in the JMMZIPFile entry format.
 * OpenIM4 with a seek offset decodes one image at a known position, while OpenIM4 with a name
 * scans the directory for it. Both go through LoadFromStream, which unpacks the pixels and builds
 * an ARGB_8888 Bitmap.
 */
package com.example.android.apis;

import android.graphics.Bitmap;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public class JOpenGLIM4File {


    public int  _v;
    public int  _f;
    public int  _n;
    public int  _d;

      static final int SIZE  =(4+4+4+4);


    public  JOpenGLIM4File(InputStream inFile )
    {

        byte[] sBuffer = new byte[SIZE];
        try {
            // Rewinds to the mark first. If reset fails, the four fields stay 0.
            inFile.reset();
            new DataInputStream(inFile).readFully(sBuffer);
            _v=JMM.ByteToInt(sBuffer,0);
            _f=JMM.ByteToInt(sBuffer,4);
            _n=JMM.ByteToInt(sBuffer,8);
            _d=JMM.ByteToInt(sBuffer,12);
        } catch (IOException e) {
        }
    }



 /**
  * Reads the image count at offset 8 and leaves the stream at offset 16, the start of the
  * directory. Returns 0 on any read error.
  */
 private static int OpenIM4(InputStream inFile )
 {

        byte[] sBuffer = new byte[4];

      //INFO: フォーマットと画像データ数
      try {
          inFile.mark(0);
          inFile.skip(4+4);
          new DataInputStream(inFile).readFully( sBuffer ,0,4);
          final int sCount=JMM.ByteToInt( sBuffer,0);
          inFile.skip(4);
          return sCount;
          } catch (IOException e) {
          }
        return 0;
  }

  private static JOpenGLIM4Image LoadIM4(InputStream inFile  , final String inName )
  {
      int  i;

        final int sCount = OpenIM4( inFile  );
        if( 0 == sCount )return null;

        try {
      // 画像ヘッダ（名前64バイト＋位置）
      byte[] sBuffer = new byte[72];
      for( i=0; i< sCount; i++ )
      {
          new DataInputStream(inFile).readFully( sBuffer ,0,sBuffer.length);
          final String sName  = JMM.ByteToString( sBuffer ,0  );
          if( inName.equalsIgnoreCase( sName ) ){
          final int sValue  = JMM.ByteToInt( sBuffer ,64);// ファイルポインタ
            // After i+1 entries the stream sits at SIZE+72*(i+1), so skipping the difference lands
            // on the image. An offset of 500 matched at i=1 means position 160 and a skip of 340.
            // This requires the stream to have started at offset 0.
            inFile.skip(sValue-   ( SIZE+72*(i+1)) );
            return LoadFromStream(inFile );
       }
    }

    return null;
} catch (IOException e) {
}

    return null;
  }



  private static  JOpenGLIM4Image LoadFromStream(InputStream inStream )
  {
      int sW=0;
      int sH=0;
      int sCCX=0;
      int sCCY=0;
        JOpenGLIM4Image im4data=null;

      try {

      byte[] sBuffer = new byte[124];
       new DataInputStream(inStream).readFully( sBuffer );

        // Width and height sit at offsets 64 and 68, and the two further values at 100 and 104.
        sW=JMM.ByteToInt(sBuffer,64);
        sH=JMM.ByteToInt(sBuffer,68);
        sCCX=JMM.ByteToInt(sBuffer,100);
        sCCY=JMM.ByteToInt(sBuffer,104);

         } catch (IOException e) {
                return null;

            }



          byte[] sData= JMMZIPFile.UnCompress(inStream);
          if( sData == null )
          {
              return null;
          }
          final int[] sTempBuffer = JMM.ByteToInt( sData );


        // The converted array must hold at least sW*sH colours, or createBitmap throws
        // IllegalArgumentException.
        final  Bitmap sBMP = Bitmap.createBitmap(sTempBuffer , sW,sH, Bitmap.Config.ARGB_8888);
           if(sBMP !=null ){

               im4data = new JOpenGLIM4Image();
               im4data._mWidth  =  sW ;
               im4data._mHeight  = sH;
               im4data._mCcx= sCCX;
               im4data._mCcy = sCCY;
               im4data._mBMP=sBMP;
            }

          return im4data;
      }






    /**
     * inSeek is the offset of an image header. The stream is closed in every case.
     */
    public static JOpenGLIM4Image OpenIM4(JMMInterface.IFile inFile, final String inFileName  , int inSeek )
  {
      InputStream sIS = inFile.IFile_OnOpen(inFileName);
      if( sIS == null )
        return null;
        JOpenGLIM4Image im4 = null;
     try {
         sIS.skip(inSeek);
         im4 = LoadFromStream(sIS);
        } catch (IOException ignored) { im4 = null; }
     finally { try { sIS.close(); } catch (IOException ignored) { } }
      return im4;
  }

    public static  JOpenGLIM4Image  OpenIM4(JMMInterface.IFile inIFile,final String inPath,final  String inName )
    {
        JOpenGLIM4Image im4  = null;
        InputStream sIS = inIFile.IFile_OnOpen(inPath);
        if (sIS != null) {
           im4  = LoadIM4( sIS ,inName );
           try {
            sIS.close();
           } catch (IOException e) {
           }
        }
        return im4;
    }

}
