/*
 * Static helpers for hashing, random bytes and certificate chains. A chain arrives as a JSON array
 * of base64url strings; decodeCertificateChain turns it into raw byte arrays in the same order,
 * and publicKeyFromChain parses the first of these as an X.509 certificate to return its public
 * key.
 */
package com.qualevik.fido.client.sdk.crypto;

import com.qualevik.fido.client.sdk.uaf.UafMessageUtils;
import com.google.gson.Gson;

import java.io.ByteArrayInputStream;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

public class CryptoUtils {

    public static byte[] sha256(short len, byte[] in) throws NoSuchAlgorithmException {
        return Digest.digest(in, "SHA-256");
    }

    public static byte[] randomBytes(int len) throws NoSuchAlgorithmException {
        byte[] bytes = new byte[len];
        // Fills all len bytes from a SHA1PRNG SecureRandom; a len of zero yields an empty array
        // and a negative len throws NegativeArraySizeException.
        SecureRandom.getInstance("SHA1PRNG").nextBytes(bytes);
        return bytes;
    }

    public static PublicKey publicKeyFromChain(String certificateChain) throws CertificateException {
        byte[][] certs = decodeCertificateChain(certificateChain);
        CertificateFactory cf = CertificateFactory.getInstance("X.509");
        // Only the first entry of the decoded chain is parsed, and an empty JSON array makes
        // certs[0] throw ArrayIndexOutOfBoundsException.
        ByteArrayInputStream byteInput = new ByteArrayInputStream(certs[0]);
        X509Certificate cert = (X509Certificate)cf.generateCertificate(byteInput);
        return cert.getPublicKey();
    }

    public static byte[][] decodeCertificateChain(String certificateChain) {
        String[] chain = new Gson().fromJson(certificateChain, String[].class);
        byte[][] results = new byte[chain.length][];
        int counter = 0;

        for(String item : chain) {
            results[counter++] = UafMessageUtils.decodeBase64URL(item);
        }

        return results;
    }

}
