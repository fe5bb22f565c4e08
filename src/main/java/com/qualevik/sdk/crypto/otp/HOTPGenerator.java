package com.qualevik.sdk.crypto.otp;

import java.nio.ByteBuffer;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;

public class HOTPGenerator {

    public static final String HOTP_HMAC_ALGORITHM = "HmacSHA1";

    public static final int DEFAULT_PASSWORD_LENGTH = 6;

    private final String algorithm;

    private final int passwordLength;

    private final int modulus;


    public HOTPGenerator() {
        this(DEFAULT_PASSWORD_LENGTH);
    }


    public HOTPGenerator(int passwordLength) {
        this(passwordLength, HOTP_HMAC_ALGORITHM);
    }


    /**
     * Only lengths 6, 7 and 8 are accepted, and modulus is 10 to that power, so a 6-digit password
     * is the truncated HMAC value mod 1,000,000.
     */
    protected HOTPGenerator(int passwordLength, String algorithm) {

        int modulus;
        switch (passwordLength) {
            case 6:
                modulus = 1000000;
                break;
            case 7:
                modulus = 10000000;
                break;
            case 8:
                modulus = 100000000;
                break;
            default:
                throw new IllegalArgumentException("Password length must be between 6 and 8 digits.");
        }

        this.modulus = modulus;
        this.passwordLength = passwordLength;

        // Make sure an unavailable algorithm throws immediately.
        try {
            Mac.getInstance(algorithm);
            this.algorithm = algorithm;
        } catch (NoSuchAlgorithmException ex) {
            // Rethrows NoSuchAlgorithmException from the constructor without declaring it.
            throw sneakyThrow(ex);
        }
    }


    /**
     * The password comes back as an int, so leading zeros are lost; callers pad to
     * getPasswordLength digits, e.g. 12345 becomes "012345" for six digits.
     */
    public int generateOneTimePassword(Key key, final long counter) {

        Mac mac;
        try {
            mac = Mac.getInstance(algorithm);
            mac.init(key);
        } catch (NoSuchAlgorithmException ex) {
            // shouldn't happen as we check this when creating an instance of HOTP
            throw new RuntimeException(ex);
        } catch (InvalidKeyException ex) {
            // An unusable key surfaces as the checked InvalidKeyException, undeclared.
            throw sneakyThrow(ex);
        }

        // Convert the counter to a byte buffer
        ByteBuffer buf = ByteBuffer.allocate(8);
        // The counter is written big-endian into all 8 bytes; the same buffer is reused below for
        // the 4 selected bytes.
        buf.putLong(0, counter);
        byte[] counterBytes = buf.array();

        // Generate the HMAC hash
        byte[] digest = mac.doFinal(counterBytes);

        // Copy 4 digest bytes into the start of the buffer, beginning at the offset
        // given by the least significant nibble of the last digest byte.
        int selection = digest[digest.length - 1] & 0xf;
        // selection is 0 to 15, so this reads digest bytes up to index 18; the digest must be at
        // least 19 bytes, which HmacSHA1's 20 bytes meet.
        for (int i = 0; i < Integer.SIZE / 8; i++) {
            buf.put(i, digest[i + selection]);
        }

        // Convert the 4 byte buffer into an int for the final OTP secret value
        int dbc = buf.getInt(0);

        // Mask off the sign bit of the 32 bit integer value to produce a non-negative value
        int otpSecret = dbc & 0x7FFFFFFF;

        // Truncate to the desired number of digits and return
        return otpSecret % modulus;
    }


    public String getAlgorithm() {
        return algorithm;
    }


    public int getPasswordLength() {
        return passwordLength;
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
