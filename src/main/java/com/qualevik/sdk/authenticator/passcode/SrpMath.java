package com.qualevik.sdk.authenticator.passcode;

import java.io.Serializable;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.SecureRandom;

public class SrpMath implements Serializable {

    protected SecureRandom random = new SecureRandom();

    /**
     * Compute a padded hash of the modulus and a second value
     */
    public BigInteger hashTwoIntegers(MessageDigest digest, BigInteger modulus, BigInteger i2) {
        return computePaddedHash(digest, modulus, modulus, i2);
    }

    /**
     * Hash the second array, then hash the first array followed by that hash
     */
    public BigInteger hashBytePair(MessageDigest digest, byte[] i1, byte[] i2) {
        byte[] hash2 = digest.digest(i2);
        digest.update(i1);
        digest.update(hash2);
        return Srp6.BigIntegers.fromBytes(digest.digest());
    }

    public BigInteger generateRandomBelow(BigInteger limit, SecureRandom random) {
        BigInteger result = BigInteger.ZERO;
        int bitLen = Math.max(256, limit.bitLength());
        while (BigInteger.ZERO.equals(result)) {
            BigInteger rand = new BigInteger(bitLen, random);
            result = rand.mod(limit);
        }
        return result;
    }

    /**
     * Compute g to the power of x modulo N; where g is the base, x is the exponent and N is the modulus
     */
    public BigInteger modPow2(BigInteger modulus, BigInteger base, BigInteger exp) {
        return base.modPow(exp, modulus);

    }

    public boolean isNotDivisibleBy(BigInteger input1, BigInteger input2) {
        return !input2.mod(input1).equals(BigInteger.ZERO);
    }

    /**
     * Compute the shared secret S = (B - k * (g^x % N)) ^ (a + u * x) % N
     */
    public BigInteger computeSrpSecret(BigInteger modulus, BigInteger generator, BigInteger multiplier, BigInteger x, BigInteger u, BigInteger a, BigInteger B) {

        /*n1*/		BigInteger ux = u.multiply(x);            // u * x
        /*n2*/		BigInteger first = ux.add(a);             // u * x + a
        /*n3*/		BigInteger modpow_second = generator.modPow(x, modulus);  // (g^x)%N
        /*n4*/		BigInteger first_exp2 = modpow_second.multiply(multiplier);  // ((g^x)%N) * k
        /*n5*/		BigInteger first_S = B.subtract(first_exp2);              // B - ((g^x)%N)*k

        /*n6*/		BigInteger modpow = first_S.modPow(first, modulus);       // S = ((B - ((g^x)%N)*k) ^ (u*x + a))%N

        return (modpow);
    }

    /**
     * Hash three integers in sequence
     */
    public BigInteger hashIntegers(MessageDigest digest, BigInteger i1, BigInteger i2, BigInteger i3) {
        digest.update(Srp6.BigIntegers.toBytes(i1));
        digest.update(Srp6.BigIntegers.toBytes(i2));
        digest.update(Srp6.BigIntegers.toBytes(i3));
        return Srp6.BigIntegers.fromBytes(digest.digest());
    }

    /**
     * Convert a BigInteger to a padded byte array
     */
    protected byte[] toPaddedBytes(BigInteger value, int length) {
        byte[] bytes = Srp6.BigIntegers.toBytes(value);
        if (bytes.length < length) {
            byte[] padded = new byte[length];
            System.arraycopy(bytes, 0, padded, length - bytes.length, bytes.length);
            return padded;
        }
        return bytes;
    }

    protected BigInteger computeScramblingParam(MessageDigest digest, BigInteger A, BigInteger B, BigInteger S) {
        digest.update(Srp6.BigIntegers.toBytes(A));
        digest.update(Srp6.BigIntegers.toBytes(B));
        digest.update(Srp6.BigIntegers.toBytes(S));
        return Srp6.BigIntegers.fromBytes(digest.digest());
    }

    /**
     * Compute a padded hash of two values
     */
    public BigInteger computeMultiplier(MessageDigest digest, BigInteger modulus, BigInteger generator, BigInteger n3) {
        return computePaddedHash(digest, modulus, generator, n3);
    }

    /**
     * Hash two values, each left-padded with zeros to the byte length of the modulus
     */
    protected BigInteger computePaddedHash(MessageDigest digest, BigInteger modulus, BigInteger p1, BigInteger p2) {
        int pad_length = (modulus.bitLength() + 7) / 8;
        byte[] p1_bytes = toPaddedBytes(p1, pad_length);
        byte[] p2_bytes = toPaddedBytes(p2, pad_length);
        digest.update(p1_bytes);
        digest.update(p2_bytes);
        return Srp6.BigIntegers.fromBytes(digest.digest());
    }

}
