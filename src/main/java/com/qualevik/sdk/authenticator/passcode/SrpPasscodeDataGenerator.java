/*
 * Builds a compressed SRP payload from a passcode and server parameters held in a Bundle. When its
 * flag is true, getPasscodeData computes a verifier from the salt, identity and passcode; when
 * false, it computes client credentials (public A and proof M1) against the server's public key B
 * and keeps the SrpClient. Either result is Base64 encoded into an SRPPasscodeData, turned into
 * JSON by Gson and deflate compressed. validateServerResponse uses the kept client to check the
 * server proof M2, so it only checks after a credentials call on the same instance and returns
 * true before that.
 */
package com.qualevik.sdk.authenticator.passcode;

import android.content.Context;
import android.os.Bundle;
import android.util.Base64;

import com.qualevik.sdk.ados.authenticator.model.SRPPasscodeData;
import com.qualevik.sdk.authenticator.util.Strings;
import com.qualevik.sdk.crypto.log.LogUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.zip.Deflater;

public class SrpPasscodeDataGenerator implements PasscodeServerDataGenerator {

    /**
     * Set only by createClientCredentials; validateServerResponse needs it to check M2.
     */
    private SrpClient srpClient;
    private Gson gson;

    @Override
    public byte[] getPasscodeData(char[] passcode, Bundle bundle, boolean isEnrolOrVerify) {
        return isEnrolOrVerify? computeVerifier(passcode, bundle) : createClientCredentials(passcode, bundle);
    }

    private byte[] createClientCredentials(char[] passcode, Bundle bundle) {

        SrpParams srpParams = readSrpParams(bundle);

        Srp.Group group = new Srp.Group(srpParams.modulus, srpParams.generator, srpParams.hashName);
        srpClient = new SrpClient();
        srpClient.setHashFunction(new SrpHashProvider());

        Srp.ClientCredentials clientCredentials;
        // The UTF-8 passcode bytes are zeroed in finally, on success or failure.
        byte[] passcodeByteArray = null;
        try {
            passcodeByteArray = Strings.encodeUtf8(passcode);
            srpClient.setCredentials(srpParams.userId, passcodeByteArray);
            clientCredentials = srpClient.computeCredentials(group, srpParams.salt, srpParams.serverPublicKey);
        } catch (Srp.Exception e) {
            // SRP errors are rethrown unchecked, so callers see a RuntimeException with the cause
            // attached.
            throw new RuntimeException("Failed to create client SRP credentials.", e);
        } finally {
            if (passcodeByteArray != null) {
                Arrays.fill(passcodeByteArray, (byte) 0);
            }
        }

        // Only M1 and A are set; the verifier stays null.
        return buildPasscodeJson(null, clientCredentials.m1, clientCredentials.publicA);
    }

    private byte[] computeVerifier(char[] passcode, Bundle bundle) {
        SrpParams srpParams = createSrpParams(bundle);

        Srp.Group group = new Srp.Group(srpParams.modulus, srpParams.generator, srpParams.hashName);

        Srp.VerifierComputer verifierComputer = new Srp.VerifierComputer(group);
        verifierComputer.setHashFunction(new SrpHashProvider());

        // A null userId passes null bytes to the verifier computation.
        byte[] userIdBytes = srpParams.userId != null ? srpParams.userId.getBytes(Charset.forName("UTF-8")) : null;
        byte[] saltBytes = Srp.Utils.toBytes(srpParams.salt);
        byte[] passcodeBytes = Strings.encodeUtf8(passcode);
        BigInteger verifier = verifierComputer.computeVerifier(saltBytes, userIdBytes, passcodeBytes);
        Arrays.fill(passcodeBytes, (byte) 0);

        LogUtils.INSTANCE.logDebug(null, "XRoutine: s,I: " + Srp.Utils.toHex(srpParams.salt) + ", " + new String(srpParams.userId));
        return buildPasscodeJson(verifier, null, null);
    }

    /**
     * Gson leaves null fields out by default, so a verifier payload has only v and a credentials
     * payload only m1 and a.
     */
    private byte[] buildPasscodeJson(BigInteger verifer, BigInteger m1, BigInteger a) {
        SRPPasscodeData srpPasscodeData = new SRPPasscodeData();
        srpPasscodeData.v = encodeBigInteger(verifer);
        srpPasscodeData.m1 = encodeBigInteger(m1);
        srpPasscodeData.a = encodeBigInteger(a);

        String passcodeJson = getGson().toJson(srpPasscodeData);

        byte[] passcodeDataBytes = compress(passcodeJson.getBytes());
        return passcodeDataBytes;
    }

    private SrpParams createSrpParams(Bundle bundle) {
        SrpParams srpParams = new SrpParams();
        fillSrpParams(srpParams, bundle);
        return srpParams;
    }

    private String encodeBigInteger(BigInteger bigInteger) {
        // Null maps to null, so the field is left out of the JSON.
        return bigInteger == null? null : Base64.encodeToString(Srp.Utils.toBytes(bigInteger), Base64.NO_WRAP);
    }

    private byte[] compress(byte[] data) {
        // A default Deflater writes the zlib format. finish marks the end of input, and the loop
        // drains output in 1024-byte chunks until finished is true.
        Deflater compressor = new Deflater();
        compressor.setInput(data);
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(data.length);
        compressor.finish();
        byte[] buffer = new byte[1024];
        while (!compressor.finished()) {
            int count = compressor.deflate(buffer);
            byteArrayOutputStream.write(buffer, 0, count);
        }
        // end frees the compressor's native memory; the output stream keeps the bytes.
        compressor.end();
        try {
            byteArrayOutputStream.close();
        } catch (IOException e) {
            throw new RuntimeException("Failed to close compression output stream", e);
        }

        return byteArrayOutputStream.toByteArray();
    }

    private SrpParams readSrpParams(Bundle bundle) {
        SrpParams srpParams = new SrpParams();
        fillSrpParams(srpParams, bundle);
        // B is read only for credentials; computeVerifier uses fillSrpParams alone.
        srpParams.serverPublicKey = Srp.Utils.fromBytes(Base64.decode(SrpBundleValues.get("B", bundle), Base64.DEFAULT));
        return srpParams;
    }

    /**
     * Reads I, H, g, s and N. g is parsed as a decimal string, while s and N are Base64 decoded
     * and then turned into integers by Srp.Utils.fromBytes.
     */
    private void fillSrpParams(SrpParams srpParams, Bundle bundle) {
        srpParams.userId = SrpBundleValues.get("I", bundle);
        srpParams.hashName = SrpBundleValues.toHashName(SrpBundleValues.get("H", bundle));
        srpParams.generator = new BigInteger(SrpBundleValues.get("g", bundle));
        srpParams.salt = Srp.Utils.fromBytes(Base64.decode(SrpBundleValues.get("s", bundle), Base64.DEFAULT));
        srpParams.modulus = Srp.Utils.fromBytes(Base64.decode(SrpBundleValues.get("N", bundle), Base64.DEFAULT));
    }

    /**
     * Created on first use, then reused for later payloads.
     */
    private Gson getGson() {
        if (gson == null) {
            GsonBuilder gsonBuilder = new GsonBuilder();
            gsonBuilder.disableHtmlEscaping();
            gson = gsonBuilder.create();
        }
        return gson;
    }

    private class SrpParams {
        public BigInteger modulus;
        public BigInteger generator;
        public String hashName;
        public BigInteger salt;
        public String userId;
        public BigInteger serverPublicKey;
    }

    /**
     * Returns true when no client exists, and false when M2 is missing or any Srp.Exception is
     * thrown. A null responseBundle passes a null M2 to verifyServerProof.
     */
    @Override
    public boolean validateServerResponse(Context context, Bundle requestBundle, Bundle responseBundle) {
        BigInteger m2 = null;

        if (srpClient != null) {
            if (responseBundle != null) {
                String m2Str = responseBundle.getString("M2", null);
                if (m2Str == null) {
                    LogUtils.INSTANCE.logError(context, "M2 mutual authentication value missing");
                    return false;
                }
                m2 = Srp.Utils.fromBytes(Base64.decode(m2Str, Base64.DEFAULT));
            }

            try {
                srpClient.verifyServerProof(m2);
            } catch (Srp.Exception e) {
                if (e.getErrorType() == Srp.Exception.ErrorType.BAD_CREDENTIALS) {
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
}
