package com.drateno.sdk.kit;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.io.ByteArrayOutputStream;

/**
 * File helpers: text files at the external-storage root and FileProvider Uris.
 */
public class YFileUtils {

    private static final String TAG = "[YFileUtils] ";

    /**
     * The text of the file with this name at the external-storage root, or null when it cannot
     * be read.
     */
    public static String readFilesFromSDCard(String fileName) {
        // Reads from the root of shared external storage. Reading there may need a storage
        // permission.
        File file = new File(Environment.getExternalStorageDirectory(), fileName);
        // A missing file and a directory both give null here.
        if (!file.isFile()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Reads in 4 KB chunks until end of stream. The whole file is held in memory.
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // Decodes the bytes as UTF-8. Malformed sequences become replacement characters rather
            // than failing.
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            YLog.d(TAG + "readFilesFromSDCard " + fileName, e);
            return null;
        }
    }

    /**
     * A content Uri for the file through the FileProvider declared under this authority; throws
     * when no such provider covers the file.
     */
    public static Uri getUriForFile(Context context, String authority, File file) {
        return FileProvider.getUriForFile(context, authority, file);
    }
}
