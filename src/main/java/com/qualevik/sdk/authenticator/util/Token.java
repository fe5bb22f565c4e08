/*
 * Generates a six-digit time-based code from a secret key. A counter taken from the clock in
 * 5-second periods is written as 8 big-endian bytes, signed with HMAC-SHA1, truncated to 31 bits
 * from a hash-chosen offset, reduced modulo 10^6 and zero-padded. The counter value and a clock
 * offset are static, so all Token instances share them. getToken returns null if anything in
 * generation throws.
 */
package com.qualevik.sdk.authenticator.util;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Do not change HMAC implementation.
 */
public class Token {

    private byte[] hmacSha1(final byte[] keyBytes,
                            final byte[] text)
            throws InvalidKeyException, NoSuchAlgorithmException {
        final SecretKeySpec signKey = new SecretKeySpec(keyBytes, "HmacSHA1");
        final Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(signKey);
        return mac.doFinal(text);
    }

    /**
     * Any exception, including SecretKeySpec rejecting an empty key array, makes this return null
     * rather than throw.
     */
    public String getToken(final byte[] secretKeyBytes, final boolean useSystemTime) {
        final long currentStep = currentTimeStep(useSystemTime);
        String otp;
        try {
            otp = generateOtp(secretKeyBytes, currentStep);
        } catch (Exception e) {
            otp = null;
        }
        return otp;
    }

    public String getToken(final byte[] secretKeyBytes) {
        return getToken(secretKeyBytes, false);
    }

    private String generateOtp(final byte[] secretKeyBytes, final long step) throws InvalidKeyException,
            NoSuchAlgorithmException {
        // put movingFactor value into text byte array
        byte[] text = new byte[8];
        // Fills the 8 bytes from the lowest byte up; step 1000 (0x3E8) gives 00 00 00 00 00 00 03
        // E8.
        long mf = step;
        for (int i = text.length - 1; i >= 0; i--) {
            text[i] = (byte)(mf & 0xff);
            mf >>= 8;
        }

        // compute hmac hash
        byte[] hashBytes = hmacSha1(secretKeyBytes, text);

        // put selected bytes into result int
        int offset = hashBytes[hashBytes.length - 1] & 0xf;
        // The low 4 bits of the last hash byte pick an offset from 0 to 15. With a 20-byte SHA-1
        // hash, offset+3 stays within bounds. Masking the first byte with 0x7f keeps the int
        // non-negative.
        int binary =
                ((hashBytes[offset] & 0x7f) << 24) |
                        ((hashBytes[offset + 1] & 0xff) << 16) |
                        ((hashBytes[offset + 2] & 0xff) << 8) |
                        (hashBytes[offset + 3] & 0xff);

        int digitIndex = 6;
        // digitIndex 6 is within powersOfTen, so this is binary % 1000000; 1234567890 gives
        // 567890.
        int otp = digitIndex < powersOfTen.length ? binary % powersOfTen[digitIndex] : binary;
        final int codeLength = 6;
        // Leading zeros are kept: 4321 becomes "004321".
        String result = zeroPad(otp, codeLength);
        return result;
    }

    /**
     * Prefixes zeros up to length; a string already as long or longer is returned unchanged.
     */
    private String zeroPad(int otp, final int length) {
        String result = Integer.toString(otp);
        if (result.length() == length) {
            return result;
        }

        StringBuffer causeDescrBuffer = new StringBuffer();
        for (int i = 0; i < length - result.length(); i++) {
            causeDescrBuffer.append('0');
        }
        causeDescrBuffer.append(result);

        return causeDescrBuffer.toString();
    }

    // Time steps are 5 seconds long
    private long currentTimeStep(final boolean useSystemTime) {
        long timeStep;

        // Whole seconds, minus any offset stored by an earlier useSystemTime call.
        long currentTime = System.currentTimeMillis() / 1000L - timeOffset;
        long currentTimePeriod = currentTime % 5L;

        // Stores the current remainder as the offset and rounds down to a period boundary: at 1003
        // s with offset 0, the offset becomes 3 and the time 1000.
        if(useSystemTime) {
            timeOffset = currentTimePeriod;
            currentTime -= currentTimePeriod;
        }
        currentTimePeriod = currentTime % 5L;

        // cachedTimeStep changes only when a call lands exactly on a boundary; otherwise the last
        // cached value is used, which is 0 before any boundary is seen. After the example above, a
        // call at 1008 s gives 1005 and caches it.
        if(currentTimePeriod == 0) {
            cachedTimeStep = currentTime;
        }
        timeStep = cachedTimeStep;
        return timeStep;
    }

    private static long cachedTimeStep = 0;
    private static long timeOffset = 0;
    /**
     * Indexed by digit count; index 6 gives the 10^6 modulus used above.
     */
    private static final int[] powersOfTen = {1, 10, 100, 1000, 10000, 100000, 1000000, 10000000, 100000000};
    private static final int[] doubleDigitTable = {0, 2, 4, 6, 8, 1, 3, 5, 7, 9};
}
