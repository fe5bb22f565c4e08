/*
 * Computes the SRP private value x as the hash of the salt followed by the hash of the identity, a
 * colon and the passcode, and clears the joined buffer after use.
 */
package com.qualevik.sdk.authenticator.passcode;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Arrays;

public class SrpXComputer implements Srp6.XRoutine {

    @Override
    public BigInteger computeX(MessageDigest digest, byte[] salt, byte[] identity, byte[] passcode) {
        int identityOffset = 0;
        // For example, identity "u1" and passcode "1234" give "u1:1234", seven bytes, with the
        // passcode at offset 3.
        int passcodeOffset = identity.length + 1;
        byte[] bytes = new byte[identity.length + passcode.length + 1];

        System.arraycopy(identity, 0, bytes, identityOffset, identity.length);
        bytes[identity.length] = ':';
        System.arraycopy(passcode, 0, bytes, passcodeOffset, passcode.length);

        byte[] hash = digest.digest(bytes);
        Arrays.fill(bytes, (byte) 0);
        digest.update(salt);
        digest.update(hash);

        return Srp6.BigIntegers.fromBytes(digest.digest());
    }

}
