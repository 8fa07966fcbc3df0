package org.velmevio.idiscipleapp.util;

import android.content.Context;
import android.content.res.Resources;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Class contains utility functions for a file.
 */
public final class FileUtil {

    /**
     * Private class constructor. This class is simply a utility holder,
     * so there is no need to create instances of this object.
     */
    private FileUtil() {
    } // end constructor( )


    /**
     * The goal of this function is to:
     * 1. Read a raw resource file as a string.
     *
     * @param context       caller's context
     * @param resourceFileId Raw resource file ID (example: R.raw.myfile)
     * @return              String object containing file data
     */
    public static String readStringRawResourceFile(final Context context, final int resourceFileId) {
        // Access original file data
        final Resources resources = context.getResources();
        // Throws Resources.NotFoundException for an unknown id. This is before the try, so it
        // reaches the caller.
        final InputStream inputStream = resources.openRawResource(resourceFileId);
        // toString() below decodes with the platform default charset, which is UTF-8 on Android.
        final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

        try {
            // Read the first byte
            int i = inputStream.read();

            // Copy the file contents
            while (i != -1) {
                byteArrayOutputStream.write(i);
                i = inputStream.read();
            } // end while

            // Close the input stream
            inputStream.close();

        } catch (IOException e) {
            // After a read error, the bytes copied so far are still returned.
            e.printStackTrace();
        } // end try .. catch

        // Return the string data
        return byteArrayOutputStream.toString();
    } // end readStringRawResourceFile( )

} // end class
