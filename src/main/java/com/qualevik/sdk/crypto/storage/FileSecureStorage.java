/*
 * Stores encrypted blobs as files in the app's private files directory, using one Cryptography and
 * one SecretKey fixed at construction. Byte-array encrypt and decrypt run on the calling thread.
 * remove, read, write and exists each run as a task on TaskRunner's pool, and the caller blocks
 * until the task returns. read and write stream through the cryptography, so the files hold
 * ciphertext and callers see plaintext.
 */
package com.qualevik.sdk.crypto.storage;

import android.content.Context;

import com.qualevik.sdk.crypto.Cryptography;
import com.qualevik.sdk.crypto.SecureStorage;
import com.qualevik.sdk.crypto.util.TaskRunner;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.concurrent.Callable;

import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

public class FileSecureStorage implements SecureStorage {

    private Context context;

    private Cryptography cryptography;

    private SecretKey key;


    public FileSecureStorage(Context context, Cryptography cryptography, SecretKey key) {
        this.context = context;
        this.cryptography = cryptography;
        this.key = key;
    }

    @Override
    public byte[] decrypt(byte[] data) throws Exception {
        return cryptography.decrypt(data, key);
    }

    @Override
    public byte[] encrypt(byte[] data) throws IOException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, NoSuchPaddingException {
        return cryptography.encrypt(data, key);
    }

    @Override
    public String getType() {
        return "Software";
    }

    @Override
    public boolean remove(final String name) {
        // Returns Context.deleteFile's result, which is false when nothing was deleted. Any task
        // failure is rethrown by TaskRunner without being declared.
        return (Boolean)TaskRunner.execute(new Callable() {
            public Boolean call() {
                return context.deleteFile(name);
            }
        });
    }

    @Override
    public byte[] read(final String fileName) {
        // Decryption happens inside ReadFileTask, so the returned bytes are plaintext. A missing
        // file makes openFileInput throw, and that error reaches the caller through TaskRunner.
        return (byte[])TaskRunner.execute(new ReadFileTask(fileName));
    }

    @Override
    public void write(final String fileName, final byte[] data) {
        TaskRunner.execute(new WriteFileTask(fileName, data));
    }

    @Override
    public boolean exists(final String fileName) {
        return (Boolean)TaskRunner.execute(new Callable() {
            public Boolean call() {
                // getFilesDir is the directory that openFileInput and openFileOutput use, so this
                // checks the same file that read and write touch.
                File file = new File(context.getFilesDir(), fileName);
                return file.exists();
            }
        });
    }


    private class ReadFileTask implements Callable {

        private final String fileName;

        public ReadFileTask(String fileName) {
            this.fileName = fileName;
        }

        @Override
        public byte[] call() throws Exception {
            FileInputStream inputStream = context.openFileInput(fileName);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            cryptography.decrypt(inputStream, baos, key);
            return baos.toByteArray();
        }
    }


    private class WriteFileTask implements Callable {

        private final String fileName;

        private final byte[] data;

        public WriteFileTask(String fileName, byte[] data) {
            this.fileName = fileName;
            this.data = data;
        }

        @Override
        public Void call() throws IOException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, NoSuchPaddingException {
            FileOutputStream outputStream = context.openFileOutput(fileName, Context.MODE_PRIVATE);
            cryptography.encrypt(new ByteArrayInputStream(data), outputStream, key);
            return null;
        }
    }
}
