/*
 * Static stream and file helpers. copyFile creates any missing parent folders, opens both files,
 * copies the bytes with streamCopy and then closes both streams through streamClose. Its errors
 * are shown in a dialog rather than thrown, so callers cannot tell whether a copy failed.
 */
package org.fendetec.extensions.exporter;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.swing.JOptionPane;

public final class Utils{

    /** A generic stream copy */
    public static void streamCopy(OutputStream os,InputStream is) throws IOException{
        // Bytes are moved in chunks of at most 2048.
        byte buf[] = new byte[2048];
        int siz;

        BufferedInputStream bis = new BufferedInputStream(is);
        BufferedOutputStream bos = new BufferedOutputStream(os);
        // read returns -1 at end of stream, which ends the loop.
        while ((siz=bis.read(buf,0,buf.length))>0) { bos.write(buf,0,siz); }
        // The buffered wrapper is flushed but not closed, so bytes still in its buffer reach os
        // here; the caller closes the underlying stream.
        bos.flush();
    }

    /** A generic close that supports input and output streams */
    public static void streamClose(Object o){
        try{
            // instanceof skips null and objects that are not streams, and any close error is only
            // logged.
            if (o instanceof InputStream) { ((InputStream)o).close(); }
            if (o instanceof OutputStream){ ((OutputStream)o).close(); }
        }catch(Exception e){
            System.err.println("streamClose() Exception="+e);
            e.printStackTrace();
        }
    }

    /** Copy a file from->to */
    public static void copyFile(File to,File from){
        OutputStream out=null;
        InputStream in=null;
        try{
            File parent = to.getParentFile();
            // mkdirs creates the whole missing chain, for example dest/src/pkg for a file in a
            // nested package.
            if (parent!=null && !parent.exists()) { parent.mkdirs(); }
            out = new FileOutputStream(to);
            in  = new FileInputStream(from);
            streamCopy(out,in);
        }catch(Exception e){
            JOptionPane.showMessageDialog(
                null,
                "ERROR: copy to="+to+" from="+from+" Exception="+e
                );
        }finally{
            // If an open failed, the stream is still null and streamClose ignores it.
            streamClose(out);
            streamClose(in);
        }
    }
}
