/*
 * Derives time-based one-time passwords from a secret agreed with a server by elliptic-curve
 * Diffie-Hellman, keeping the secret and its settings per authenticator in enrolment storage. Both
 * public methods first load the stored settings into the config field. A supplied key chain leads
 * to performEcdhExchange, which makes a new key pair only when the server key changed. Otherwise
 * computeOtp mixes transaction data and device flags into the secret and runs the TOTP generator.
 * The private helpers read the config field, so loading must come before them.
 */
package com.qualevik.sdk.authenticator.otp;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.util.Base64;

import com.qualevik.sdk.authenticator.data.Storage;
import com.qualevik.sdk.authenticator.data.StorageUtils;
import com.qualevik.sdk.authenticator.util.ExtensionUtils;
import com.qualevik.sdk.crypto.otp.TOTPGenerator;
import com.google.gson.Gson;

import java.lang.reflect.InvocationTargetException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.spec.ECGenParameterSpec;
import java.util.Arrays;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import javax.crypto.KeyAgreement;
import javax.crypto.spec.SecretKeySpec;

import lombok.SneakyThrows;

public class OtpSessionManager {

    /**
     * The most recently loaded or generated configuration. It is null until loadConfig finds
     * stored data or a fresh exchange saves one.
     */
    private OOTPConfigData config;
    private Gson gson;

    /**
     * Load the stored configuration and perform the ECDH key exchange
     */
    public Bundle createOtpBundle(Context context, String authenticatorId, Bundle parameters) {

        OOTPConfigData existingConfig = loadConfig(context, authenticatorId);
        config = existingConfig;

        // A stored algorithm wins over the built-in default, and a request parameter wins over
        // both.
        String defaultAlgorithm = existingConfig == null ? "OOTPSha256" : existingConfig.algorithm;
        String algorithm = ExtensionUtils.getExtension(parameters, "ootpAlgorithm", defaultAlgorithm);

        // Passing true makes the response carry the device public key even when the stored secret
        // is reused.
        return performEcdhExchange(context, authenticatorId, parameters, algorithm, true);

    }

    /**
     * Construct the OTP for the current transaction, or redo the ECDH key exchange if a key chain is supplied
     */
    public Bundle createTransactionOtp(Context context, String authenticatorId, Bundle parameters, String transactionData) {

        // Both branches read config.algorithm, so this path expects a configuration saved by an
        // earlier activation.
        config = loadConfig(context, authenticatorId);

        // A key chain in the request means the server is offering a key, so a new exchange is done
        // instead of producing a code.
        if (ExtensionUtils.getExtension(parameters, "ootpKeyChain", null) != null) {

            String algorithm = ExtensionUtils.getExtension(parameters, "ootpAlgorithm", config.algorithm);

            return performEcdhExchange(context, authenticatorId, parameters, algorithm, false);

        } else {

            return computeOtp(context, authenticatorId, transactionData, parameters, config.algorithm);

        }

    }

    /**
     * Compute the OTP and return in a bundle. If a transaction is being signed, the transaction data is returned in the bundle as well.
     */
    private Bundle computeOtp(Context context, String authenticatorId, String transactionData, Bundle parameters, String algorithm) {

        // getBytes uses the platform default charset, which on Android is UTF-8.
        byte[] transactionBytes = transactionData == null ? null : transactionData.getBytes();
        // The secret is decoded afresh on each call, so the in-place changes below never touch the
        // stored value.
        byte[] sharedSecretBytes= Base64.decode(config.sharedSecret, Base64.DEFAULT);

        // Changes sharedSecretBytes in place. With null transaction data the key is left as is, so
        // plain codes and transaction codes come from different keys.
        xorWithDigest(sharedSecretBytes, transactionBytes, algorithm);

        // Runs after the transaction mix, so a debuggable build or an emulator computes codes from
        // a different key than a release build on a device with the same secret.
        applyDeviceFlags(context, sharedSecretBytes);

        String macAlgorithm = OtpAlgorithmNames.getMacAlgorithm(algorithm);
        SecretKeySpec secretKey = new SecretKeySpec(sharedSecretBytes, macAlgorithm);

        // Time step and length come from the stored config, which saveEcdhConfig writes with
        // defaults of 30 seconds and 8 digits.
        TOTPGenerator totp = new TOTPGenerator(config.timeStep, TimeUnit.SECONDS, config.codeLength, macAlgorithm);
        int code = totp.generateOneTimePassword(secretKey, Calendar.getInstance().getTime());

        Bundle responseBundle = new Bundle();
        // Leading zeros are lost in the int, so they are restored here; for example, code 4217
        // with length 8 becomes "00004217".
        String codeStr = padLeftWithZeros(Integer.valueOf(code).toString(), config.codeLength);
        responseBundle.putString("otpValue", codeStr);

        if (transactionData != null) {
            responseBundle.putString("transactionData", transactionData);
        }

        return responseBundle;

    }

    private byte[] getStoredPublicKeyBytes() {

        // No stored config means no known peer key, which makes performEcdhExchange generate a new
        // pair.
        if (config == null) {
            return null;
        }

        return Base64.decode(config.peerPublicKey, Base64.DEFAULT);
    }

    private String padLeftWithZeros(String num, int length) {
        if (num == null) {
            return null;
        }
        // A string as long as or longer than the target length is returned unchanged, never
        // truncated.
        if (num.length() >= length) {
            return num;
        }
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length - num.length(); i++) {
            sb.append("0");
        }
        sb.append(num);
        return sb.toString();
    }

    @SneakyThrows
    private byte[] xorWithDigest(byte[] key, byte[] transactionData, String algorithm) {

        // Leaves the key untouched when there is no transaction.
        if (transactionData == null) {
            return null;
        }

        String digestAlgorithm = OtpAlgorithmNames.getDigestAlgorithm(algorithm);
        MessageDigest digest = MessageDigest.getInstance(digestAlgorithm);
        byte[] transactionHash = digest.digest(transactionData);

        // XORs only the overlap of the two arrays: a 32-byte key and a 32-byte SHA-256 hash change
        // every key byte, while key bytes past the hash length stay as they were.
        for (int i=0; i<key.length && i<transactionHash.length; i++) {
            key[i] ^= transactionHash[i];
        }

        return transactionHash;

    }

    private void applyDeviceFlags(Context context, byte[] key) {

        // Bit value 2 marks a debuggable app and 1 an emulator; with both the flags are 3, turning
        // a last byte of 0x5A into 0x59.
        byte flags = (byte) 0;

        if (isDebuggable(context)) {
            flags |= (byte) 2;
        }

        if (isEmulator()) {
            flags |= (byte) 1;
        }

        key[key.length-1] ^= flags;

    }

    private static boolean isEmulator() {
        // Any reflection or lookup failure makes this report a real device rather than throw.
        try {
            boolean goldfish = getSystemProperty("ro.hardware").contains("goldfish");
            boolean emu = getSystemProperty("ro.kernel.qemu").equals("1");
            boolean sdk = getSystemProperty("ro.product.model").equals("sdk");
            return emu || goldfish || sdk;
        } catch (Exception ignored) {
            return false;
        }
    }

    private static String getSystemProperty(String name) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // android.os.SystemProperties is not public SDK API, so it is reached through reflection;
        // get is static, so the invoke target has no effect.
        Class<?> systemPropertyClazz = Class.forName("android.os.SystemProperties");
        return (String) systemPropertyClazz.getMethod("get", String.class).invoke(systemPropertyClazz, name);
    }

    private static boolean isDebuggable(Context context) {
        return (0 != (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
    }

    /**
     * Perform the ECDH key exchange with the server KeyChain offered in the bundle. Return the device ECDH public key in the response
     * when a new one is generated, or on activation.
     */
    @SneakyThrows
    private Bundle performEcdhExchange(Context context, String authenticatorId, Bundle parameters, String algorithm, boolean onActivation) {

        Bundle responseBundle = new Bundle();

        OtpKeyChainValidator keyChainValidator = new OtpKeyChainValidator();
        // Throws if the chain fails validation, and returns null only when no ootpKeyChain entry
        // is present.
        PublicKey server = keyChainValidator.getOtpPublicKey(parameters);

        if (server == null) {
            throw new RuntimeException("No ECDH key supplied");
        }

        byte[] storedKeyEncoded = getStoredPublicKeyBytes();

        // A new key pair is made only when nothing is stored or the server key differs from the
        // stored peer key, compared by encoded bytes.
        if (storedKeyEncoded == null || !Arrays.equals(storedKeyEncoded, server.getEncoded()))  {

            String curveName = OtpAlgorithmNames.getCurveName(algorithm);

            KeyPairGenerator keyGen = KeyPairGenerator.getInstance("EC");
            ECGenParameterSpec ecSpec = new ECGenParameterSpec(curveName);
            // The curve comes from OtpAlgorithmNames. An unknown algorithm throws
            // NoSuchAlgorithmException, which SneakyThrows passes on unchecked.
            keyGen.initialize(ecSpec);

            KeyPair ecdhKeyPair = keyGen.generateKeyPair();

            KeyAgreement ecdhKeyAgreement = KeyAgreement.getInstance("ECDH");
            ecdhKeyAgreement.init(ecdhKeyPair.getPrivate());
            ecdhKeyAgreement.doPhase(server, true);

            byte[] sharedSecretBytes = ecdhKeyAgreement.generateSecret();

            // Replaces the config field, so the response below and later computeOtp calls use the
            // new secret.
            config = saveEcdhConfig(context, authenticatorId, sharedSecretBytes, ecdhKeyPair.getPublic(), server, parameters);

            responseBundle.putString("otp.ecdhPubKey", config.ecdhPublicKey);
            responseBundle.putString("otp.ecdhPubKeyFormat", config.ecdhPublicKeyFormat);

        } else {

            // Reaching here means config is non-null, since a stored peer key was found. The
            // stored secret and keys are kept, and only the algorithm, time step and length are
            // rewritten from the request.
            saveEcdhConfig(context, authenticatorId, parameters);

            // Outside activation, an unchanged server key gives an empty bundle.
            if (onActivation) {
                responseBundle.putString("otp.ecdhPubKey", config.ecdhPublicKey);
                responseBundle.putString("otp.ecdhPubKeyFormat", config.ecdhPublicKeyFormat);
            }
        }

        return responseBundle;

    }

    /**
     * Writes a copy of the current keys with settings taken from the request, leaving the config
     * field's settings as they were until the next loadConfig. A missing ootpTimeStep or
     * ootpLength resets to 30 or 8 rather than keeping the stored value.
     */
    private void saveEcdhConfig(Context context, String authenticatorId, Bundle parameters) {

        OOTPConfigData config = new OOTPConfigData();

        config.sharedSecret = this.config.sharedSecret;
        config.peerPublicKey = this.config.peerPublicKey;
        config.ecdhPublicKey = this.config.ecdhPublicKey;
        config.ecdhPublicKeyFormat = this.config.ecdhPublicKeyFormat;
        config.algorithm = ExtensionUtils.getExtension(parameters, "ootpAlgorithm", this.config.algorithm);
        config.timeStep = ExtensionUtils.getIntegerExtension(parameters, "ootpTimeStep", 30);
        config.codeLength = ExtensionUtils.getIntegerExtension(parameters, "ootpLength", 8);

        Storage storage = StorageUtils.getEnrolmentStorage(context, authenticatorId);
        storage.write("daon.otp.data", getGson().toJson(config));

    }

    /**
     * Builds a complete config from a fresh exchange and stores it under the same key loadConfig
     * reads.
     */
    private OOTPConfigData saveEcdhConfig(Context context, String authenticatorId, byte[] sharedSecretBytes, PublicKey ecdhPublicKey, PublicKey server, Bundle parameters) {

        OOTPConfigData config = new OOTPConfigData();

        config.ecdhPublicKey = Base64.encodeToString(ecdhPublicKey.getEncoded(), Base64.NO_WRAP);
        config.ecdhPublicKeyFormat = "257";
        config.sharedSecret = Base64.encodeToString(sharedSecretBytes, Base64.NO_WRAP);
        config.peerPublicKey = Base64.encodeToString(server.getEncoded(), Base64.NO_WRAP);
        // The default algorithm comes from the previous config if there is one, so a new key keeps
        // the earlier choice unless the request overrides it.
        config.algorithm = ExtensionUtils.getExtension(parameters, "ootpAlgorithm", this.config == null ? "OOTPSha256" : this.config.algorithm);

        config.timeStep = ExtensionUtils.getIntegerExtension(parameters, "ootpTimeStep", 30);
        config.codeLength = ExtensionUtils.getIntegerExtension(parameters, "ootpLength", 8);

        Storage storage = StorageUtils.getEnrolmentStorage(context, authenticatorId);
        storage.write("daon.otp.data", getGson().toJson(config));

        return config;
    }

    /**
     * Load the ECDH configuration for this authenticator from storage
     */
    private OOTPConfigData loadConfig(Context context, String authenticatorId) {
        Storage storage = StorageUtils.getEnrolmentStorage(context, authenticatorId);
        // Returns null instead of throwing when this authenticator has no OTP data yet.
        if (!storage.exists("daon.otp.data")) {
            return null;
        }
        String config = storage.read("daon.otp.data");
        return getGson().fromJson(config, OOTPConfigData.class);
    }

    private Gson getGson() {
        if (gson == null) {
            gson = new Gson();
        }
        return gson;
    }
}
