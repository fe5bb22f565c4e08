/*
 * Turns a passcode into SRP values for the server, packed as deflated JSON. On first use it
 * computes only the verifier from the salt, user id and passcode. Later calls run the client side
 * of the handshake against the server's public value B, producing A and the proof M1, and keep the
 * client session in a field. validateServerResponse uses that same session to check the server
 * proof M2, so it must follow buildPasscodeCredentials on the same instance.
 */
package com.qualevik.sdk.authenticator.passcode;

import android.content.Context;
import android.os.Bundle;
import android.util.Base64;

import com.qualevik.sdk.ados.authenticator.model.SRPPasscodeData;
import com.qualevik.sdk.crypto.log.LogUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.util.zip.Deflater;

public class SrpPasscodeAuthenticator implements PasscodeAuthenticator2 {

    private Gson gson;
    /**
     * Set only by the later-use path and reused by validateServerResponse; it holds the session
     * from the most recent build.
     */
    private Srp6.ClientSession srpClient;

    @Override
    public byte[] buildPasscodeCredentials(String passcode, Bundle passcodeConfig, boolean firstUse) {

        if (firstUse) {
            // First use needs only the verifier, which needs no server value B.
            return computeSrpProofDirect(passcode, passcodeConfig);
        }

        return buildSrpCredentials(passcode, passcodeConfig);

    }

    private byte[] computeSrpProofDirect(String passcode, Bundle passcodeConfig) {
        SrpParams srpParams = createSrpParams(passcodeConfig);
        Srp6.CryptoParams n = new Srp6.CryptoParams(srpParams.modulus, srpParams.generator, srpParams.hashAlgorithm);
        Srp6.VerifierGenerator i = new Srp6.VerifierGenerator(n);
        // Both paths set the same x routine, so the verifier and later proofs derive x the same
        // way.
        i.setXRoutine(new SrpXComputer());
        BigInteger verifier = i.generateVerifier(srpParams.salt, srpParams.userId, passcode);
        return encodeCredentials(verifier, null, null);
    }

    private byte[] buildSrpCredentials(String passcode, Bundle passcodeConfig) {
        SrpParams srpParams = readSrpParams(passcodeConfig);
        Srp6.CryptoParams params = new Srp6.CryptoParams(srpParams.modulus, srpParams.generator, srpParams.hashAlgorithm);
        srpClient = new Srp6.ClientSession();
        srpClient.setXRoutine(new SrpXComputer());
        // step1 takes the identity and passcode before step2 supplies the group, salt and B. Any
        // SrpException from step2 is rethrown unchecked.
        srpClient.step1(srpParams.userId, passcode);
        Srp6.ClientCredentials cred;
        try {
            cred = srpClient.step2(params, srpParams.salt, srpParams.serverPublicKey);
        } catch (Srp6.SrpException e) {
            throw new RuntimeException("Failed to create client SRP credentials.", e);
        }
        // Only the proof M1 and the public value A go to the server; v stays null here.
        return encodeCredentials(null, cred.proofM1, cred.publicA);
    }

    private byte[] encodeCredentials(BigInteger v, BigInteger m1, BigInteger a) {
        SRPPasscodeData data = new SRPPasscodeData();
        data.v = toBase64(v);
        data.m1 = toBase64(m1);
        data.a = toBase64(a);
        // Gson skips null fields by default, so first-use output holds only v and later output
        // holds only m1 and a.
        return deflate(getGson().toJson(data).getBytes());
    }

    private String toBase64(BigInteger b) {
        if (b == null) {
            return null;
        }
        return Base64.encodeToString(Srp6.BigIntegers.toBytes(b), Base64.NO_WRAP);
    }

    private byte[] deflate(byte[] body) {
        Deflater compresser = new Deflater();
        compresser.setInput(body);
        // The input length is only an initial size; the stream grows as needed.
        ByteArrayOutputStream bos = new ByteArrayOutputStream(body.length);
        compresser.finish();
        byte[] buf = new byte[1024];
        // finish was called before the loop, so deflate keeps filling the 1024-byte buffer until
        // all input is compressed; end then frees the native compressor.
        while (!compresser.finished()) {
            int bytes = compresser.deflate(buf);
            bos.write(buf, 0, bytes);
        }
        compresser.end();
        try {
            bos.close();
        } catch (IOException e) {
            throw new RuntimeException("Failed to close compression output stream", e);
        }
        return bos.toByteArray();
    }

    /**
     * Read SRP parameter values, including the server public value
     */
    private SrpParams readSrpParams(Bundle srp) {
        SrpParams params = new SrpParams();
        populateSrpParams(params, srp);
        String b64 = MaxRule.getParameter("B", srp);
        // Flag 0 is Base64.DEFAULT, the standard alphabet.
        byte[] Bb = Base64.decode(b64, 0);
        // Server Pub
        params.serverPublicKey = Srp6.BigIntegers.fromBytes(Bb);
        return params;
    }

    private void populateSrpParams(SrpParams params, Bundle srp) {
        // User
        params.userId = MaxRule.getParameter("I", srp);
        String hashAlgStr = MaxRule.getParameter("H", srp);
        params.hashAlgorithm = MaxRule.mapHashAlgorithm(hashAlgStr);
        // Gen
        String genStr = MaxRule.getParameter("g", srp);
        // The generator is a decimal string, while the salt and modulus are Base64-encoded bytes.
        params.generator = new BigInteger(genStr);
        String saltStr = MaxRule.getParameter("s", srp);
        byte[] basb = Base64.decode(saltStr, 0);
        // Salt
        params.salt = Srp6.BigIntegers.fromBytes(basb);
        String modStr = MaxRule.getParameter("N", srp);
        byte[] mb = Base64.decode(modStr, 0);
        // Mod
        params.modulus = Srp6.BigIntegers.fromBytes(mb);
    }

    @Override
    public boolean validateServerResponse(Context context, Bundle srp, Bundle serverResponse) {
        // With no client session, either on first use or before any build, there is no proof to
        // check, and true is returned.
        if (srpClient != null) {
            BigInteger m2 = null;
            if (serverResponse != null) {
                String m2String = serverResponse.getString("M2", null);
                if (m2String == null) {
                    LogUtils.INSTANCE.logError(context, "M2 mutual authentication value missing");
                    return false;
                }
                // A null serverResponse skips this block and passes a null M2 to step3, while a
                // response without M2 fails here.
                m2 = Srp6.BigIntegers.fromBytes(Base64.decode(m2String, Base64.DEFAULT));
            }
            try {
                srpClient.step3(m2);
            } catch (Srp6.SrpException e) {
                // Both branches return false and differ only in the logged message.
                if (e.getCauseType() == Srp6.SrpException.CauseType.BAD_CREDENTIALS) {
                    LogUtils.INSTANCE.logError(context, LogUtils.INSTANCE.getStackTrace(e));
                    LogUtils.INSTANCE.logError(context, "Bad credentials on validating M2");
                    return false;
                } else {
                    LogUtils.INSTANCE.logError(context, LogUtils.INSTANCE.getStackTrace(e));
                    LogUtils.INSTANCE.logError(context, "Unexpected SRP6 Exception on validating M2");
                    return false;
                }
            }
        }
        return true;
    }

    private Gson getGson() {
        if (gson == null) {
            // Turning HTML escaping off keeps characters such as = in Base64 values literal in the
            // JSON.
            gson = new GsonBuilder().disableHtmlEscaping().create();
        }
        return gson;
    }

    private SrpParams createSrpParams(Bundle srp) {
        SrpParams params = new SrpParams();
        populateSrpParams(params, srp);
        return params;
    }

    /**
     * Holds the parsed values; serverPublicKey is set only by readSrpParams.
     */
    private class SrpParams {
        public BigInteger modulus;
        public BigInteger generator;
        public BigInteger salt;
        public String hashAlgorithm;
        public String userId;
        public BigInteger serverPublicKey;
    }

}
