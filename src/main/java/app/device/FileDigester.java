/*
 * Computes a hex digest of the app file that Environment2.getAppFilePath names. computeDigest
 * finds the path and passes it to digestFile. When NativeGathererWrapper reports ready, digestFile
 * delegates to its hashFile. Otherwise it streams the file through a MessageDigest that newDigest
 * builds for the option's algorithm. An empty path, an unknown algorithm and an unreadable file
 * all end in null; the last two are also logged and sent to CrashReporter2.
 */
package app.device;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

class FileDigester
{
    private static String logTag;

    static {
        // Assigns fixed values to the TextUtil and LogUtil counters before makeTag runs in this
        // initializer.
        TextUtil.stateA = 6859;
        LogUtil.stateA = 3496;
        LogUtil.stateB = 3616;
        TextUtil.stateB = 4146;
        logTag = LogUtil.makeTag(FileDigester.class);
    }

    private static String digestFile(String filePathName, HashOptions hashOPtion)
    {
        // A ready native gatherer's result is returned as is, including null, and the Java path
        // below is skipped.
        if (NativeGathererWrapper.getInstance().isReady())
        {
            return NativeGathererWrapper.getInstance().hashFile(filePathName, hashOPtion);
        }
        else
        {
            LogUtil.Dev.debug(logTag, TextUtil.decode(""));
        }

        String digest = null;

        try (InputStream inStream = new FileInputStream(filePathName))
        {
            // newDigest returns null while the native gatherer is ready, so a change in readiness
            // between the two checks ends in a null result.
            MessageDigest md = newDigest(hashOPtion.algorithm);

            String logEntry;

            // Chooses the format string used after hashing: MD5 gets its own, and every other
            // option shares the default.
            switch (hashOPtion)
            {
                case MD5:
                    logEntry = TextUtil.decode("");
                    break;

                default:
                    logEntry = TextUtil.decode("");
                    break;
            }

            if (md == null)
            {
                return null;
            }

            // Hashes in 8192-byte chunks so a file of any size is never loaded whole; the loop
            // ends when read returns -1 at end of stream.
            byte[] buffy = new byte[8192];

            for(int read; (read = inStream.read(buffy)) > 0;)
            {
                md.update(buffy, 0, read);
            }

            // Signum 1 keeps the number non-negative, but toString(16) drops leading zero digits,
            // e.g. a digest starting with byte 0x0f gives "f..." not "0f...", so any space padding
            // the format adds is turned into zeros by the replace below.
            BigInteger aLargeNum = new BigInteger(1, md.digest());
            String shaLog = String.format(logEntry, aLargeNum.toString(16));

            digest = shaLog.replace(' ', '0');

            LogUtil.Dev.debug(logTag, TextUtil.decode("") + digest);

            return digest;
        }
        catch (FileNotFoundException e)
        {
            LogUtil.Dev.error(logTag, TextUtil.decode(""), e);
            CrashReporter2.getInstance().report(e);
        }
        catch (IOException e)
        {
            LogUtil.Dev.error(logTag, TextUtil.decode(""), e);
            CrashReporter2.getInstance().report(e);
        }

        return null;
    }

    static String computeDigest(ContextHolder deviceInfo, HashOptions hashOPtion)
    {
        String pathName = Environment2.getAppFilePath(deviceInfo);

        LogUtil.Dev.info(logTag, TextUtil.decode("") + pathName);

        // When TextUtil.isNotEmpty rejects the path, null is returned and no file is opened.
        if (TextUtil.isNotEmpty(pathName))
        {
            return digestFile(pathName, hashOPtion);
        }

        return null;
    }

    private static MessageDigest newDigest(String hashOption)
    {
        // Yields no Java digest while the native gatherer is ready, which makes digestFile return
        // null on that path.
        if (NativeGathererWrapper.getInstance().isReady())
        {
            return null;
        }

        MessageDigest md = null;

        try
        {
            md = MessageDigest.getInstance(hashOption);
        }
        catch (NoSuchAlgorithmException e)
        {
            LogUtil.Dev.error(logTag, hashOption + TextUtil.decode(""), e);
            CrashReporter2.getInstance().report(e);
        }

        return md;
    }
}
