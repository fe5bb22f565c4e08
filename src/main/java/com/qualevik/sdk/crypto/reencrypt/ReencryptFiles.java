/*
 * Re-encrypts in place each app-private file whose name ends in .public or .private, using the
 * Reencryptor the factory returns for the context. Each matching file is read whole, passed
 * through reencrypt and written back over the original. Nothing is touched when no re-encryption
 * is required.
 */
package com.qualevik.sdk.crypto.reencrypt;

import android.content.Context;

import com.qualevik.sdk.crypto.Reencryptor;
import com.qualevik.sdk.crypto.ReencryptorFactory;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public abstract class ReencryptFiles {

    private static String privateSuffix = ".private";

    private static String publicSuffix = ".public";

    public static void reencryptFiles(Context context) {

        Reencryptor reencryptor = ReencryptorFactory.getReencryptor(context);

        if (reencryptor.isReencryptRequired()) {
            String[] fileNames = context.fileList();
            for (String file : fileNames) {
                // Files with any other suffix are skipped and keep their contents.
                if (!file.endsWith(publicSuffix) && !file.endsWith(privateSuffix)) {
                    continue;
                }
                // A failure on one file is swallowed so the loop goes on to the next. That file
                // keeps its old contents unless the failure came while writing it.
                try {
                    byte[] encrypted = readFile(context, file);
                    byte[] reencrypted = reencryptor.reencrypt(encrypted);
                    writeFile(context, file, reencrypted);
                } catch (Exception e) {
                    // Ignore
                }
            }
        }
    }

    private static byte[] readFile(Context context, String fileName) throws IOException {

        FileInputStream fileInputStream = context.openFileInput(fileName);
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // The buffer is sized from available() and filled by a single read call.
        byte[] buffer = new byte[fileInputStream.available()];
        try {
            fileInputStream.read(buffer);
        } finally {
            byteArrayOutputStream.close();
            fileInputStream.close();
        }
        return buffer;
    }

    private static void writeFile(Context context, String fileName, byte[] data) throws IOException {

        // MODE_PRIVATE replaces the file's existing contents rather than appending to them.
        FileOutputStream fileOutputStream = context.openFileOutput(fileName, Context.MODE_PRIVATE);
        try {
            fileOutputStream.write(data);
        } finally {
            if (fileOutputStream != null) {
                fileOutputStream.close();
            }
        }
    }
}
