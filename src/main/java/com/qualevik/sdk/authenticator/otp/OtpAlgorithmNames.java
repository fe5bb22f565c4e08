package com.qualevik.sdk.authenticator.otp;

import java.security.NoSuchAlgorithmException;

import lombok.SneakyThrows;

public class OtpAlgorithmNames {

    /**
     * Get the algorithm name for use with the Java Mac class
     */
    @SneakyThrows
    public static String getMacAlgorithm(String algorithm) {
        switch (algorithm) {
            case "OOTPSha256":
                return "HmacSHA256";
            default:
                raiseUnrecognizedAlgorithmException(algorithm);
                return null;
        }
    }

    /**
     * Get the algorithm name for use with the Java MessageDigest class
     */
    public static String getDigestAlgorithm(String algorithm) throws NoSuchAlgorithmException {
        switch (algorithm) {
            case "OOTPSha256":
                return "SHA-256";
            default:
                raiseUnrecognizedAlgorithmException(algorithm);
                return null;
        }
    }

    /**
     * Get the curve name for use with the KeyPairGenerator initialize function
     */
    public static String getCurveName(String algorithm) throws NoSuchAlgorithmException {
        switch (algorithm) {
            case "OOTPSha256":
                return "secp256r1";
            default:
                raiseUnrecognizedAlgorithmException(algorithm);
                return null;
        }
    }

    private static void raiseUnrecognizedAlgorithmException(String algorithm) throws NoSuchAlgorithmException {
        throw new NoSuchAlgorithmException("No such algorithm: " + algorithm);
    }


}
