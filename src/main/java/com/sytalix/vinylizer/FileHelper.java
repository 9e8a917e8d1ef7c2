/*
 * Copies a content URI's bytes into the app's private files directory through a file-channel
 * transfer and returns the new file; it also deletes files by path.
 */
package com.sytalix.vinylizer;

import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

/**
 * Helper for file operations
 */
public class FileHelper {

    private final static String LOG_TAG = FileHelper.class.getSimpleName();


    /*
     * Copies the selected track to the files directory of the
     * application
     * */
    public static File copyToFilesDir(Context context, Uri selectedTrackUri) throws IOException {

        // The copy is named from the current time in milliseconds and always gets an .mp3
        // extension, whatever the source format.
        String trackCopyPath = context.getFilesDir().getAbsolutePath() + "/" + System.currentTimeMillis() + ".mp3";
        File trackCopy = new File(trackCopyPath);
        // The descriptor is closed when the block exits, whether copy returns or throws.
        try (ParcelFileDescriptor descriptor = context.getContentResolver().openFileDescriptor(selectedTrackUri, "r")) {
            FileInputStream inputStream = new FileInputStream(descriptor.getFileDescriptor());

            return copy(inputStream, trackCopy);
        }
    }

    private static File copy(FileInputStream inputStream, File destination) throws IOException {

        FileChannel src = inputStream.getChannel();
        FileChannel dst = new FileOutputStream(destination).getChannel();
        try {
            src.transferTo(0, src.size(), dst);
            return destination;
        } catch(Exception exception) {
            Log.e(LOG_TAG, " :: copy :: ", exception);
            // A partial copy would come back as a page on the next start.
            destination.delete();
            // Rethrown after the cleanup so the caller still sees the failure.
            throw exception;
        } finally {
            if (src != null) src.close();
            dst.close();
        }
    }

    /**
     * Returns false rather than throwing when the file is missing or cannot be removed.
     */
    public static boolean deleteFile(String filePath) {
        File file = new File(filePath);
        return file.delete();
    }

}
