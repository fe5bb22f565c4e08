/*
 * Holds the extensions gathered for one UAF operation in separate lists (request, authenticator,
 * registration and response), plus per-AAID response lists and the raw request bundle.
 * getAllExtensions concatenates these lists in a fixed order, and buildExtensionsBytes does the
 * same to produce the bytes hashed into the TLV that buildExtensionsTlv returns. Bundle getters
 * pick ids by regular expression against the "com.qualevik.<key>." form and strip that prefix.
 * Response data can be PII-encrypted through a lazily created PiiDataEncryptor, which adds the
 * capture scheme, IV and EDEK extensions once per cycle; clear resets everything for the next
 * operation.
 */
package com.qualevik.fido.client.sdk.exts;

import android.content.Context;
import android.os.Bundle;
import android.util.Base64;

import com.qualevik.fido.client.sdk.ados.DekProvider;
import com.qualevik.fido.client.sdk.core.ErrorFactory;
import com.qualevik.fido.client.sdk.core.impl.FidoSdkImpl;
import com.qualevik.fido.client.sdk.crypto.CryptoUtils;
import com.qualevik.fido.client.sdk.exception.NoDekException;
import com.qualevik.fido.client.sdk.exception.UafProcessingException;
import com.qualevik.fido.client.sdk.model.Authenticator;
import com.qualevik.fido.client.sdk.model.Extension;
import com.qualevik.fido.client.sdk.model.UafProtocolMessageBase;
import com.qualevik.fido.client.sdk.tlv.TlvReader2;
import com.qualevik.fido.client.sdk.tlv.TlvTag;
import com.qualevik.fido.client.sdk.uaf.UafMessageUtils;
import com.qualevik.fido.client.sdk.util.PiiUtils;
import com.qualevik.fido.client.sdk.util.SDKPreferences;
import com.qualevik.sdk.crypto.log.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExtensionStoreImpl implements ExtensionStore {

    /**
     * Ids handed to the encryptor by persistExtensions when the response list is persisted.
     */
    private static final String[] DEVICE_INFO_KEYS = new String[] {
                    "com.qualevik.sdk.response.deviceInfo",
                    "com.qualevik.sdk.response.deviceInfo.ext",
                    "com.qualevik.sdk.response.location"
    };

    /**
     * Id list passed by addResponseExtensions, where no particular ids are named.
     */
    private static final String[] EMPTY_KEYS = new String[] {};

    private List<Extension> requestExtensions;
    private List<Extension> authenticatorExtensions;
    private List<Extension> registrationExtensions;
    private List<Extension> responseExtensions;
    private Map<String, List<Extension>> aaidExtensions;
    private Bundle requestBundle;
    private PiiDataEncryptor dekHolder;
    /**
     * Set once the capture extensions have been added, so later encryptions in the same cycle do
     * not add them again; only clear resets it.
     */
    private boolean piiEncrypted;
    private SecureRandom secureRandom;
    private KeyMapper keyMapper = new DefaultKeyMapper();

    private class PrefixMapper implements KeyNameMapper {

        @Override
        public String mapKey(String key) {
            // "foo" becomes "com.qualevik.foo".
            return "com.qualevik." + key;
        }
    }

    /**
     * Used by addExtensions to turn a bundle key into an extension id; a null mapper keeps the key
     * unchanged.
     */
    private interface KeyNameMapper {

        String mapKey(String key);
    }

    @Override
    public void setRequestExtensions(Extension[] extensions) {

        // Replaces rather than appends. A null array still leaves an empty list, and each entry is
        // copied into a new Extension, so the caller's array is not held.
        this.requestExtensions = new ArrayList<Extension>();

        if (extensions != null) {

            for (Extension extension : extensions) {
                Extension ext = new Extension();

                ext.id = extension.id;
                ext.data = extension.data;

                this.requestExtensions.add(ext);
            }
        }

    }

    @Override
    public Extension[] getAllExtensions() {

        List<Extension> extensions = new ArrayList<Extension>();

        // Request bundle entries go first and only when initParamsToServer reads "true". The later
        // lists are appended with addAll without checking ids, so one id can appear in more than
        // one list.
        if (requestBundle != null && isInitParamsToServer()) {
            addExtensions(requestBundle, extensions);
        }

        if (requestExtensions != null) {
            extensions.addAll(requestExtensions);
        }

        if (authenticatorExtensions != null) {
            extensions.addAll(authenticatorExtensions);
        }

        if (registrationExtensions != null) {
            extensions.addAll(registrationExtensions);
        }

        if (responseExtensions != null) {
            extensions.addAll(responseExtensions);
        }

        // An empty result is returned as null, not as an empty array.
        if (extensions.size() == 0) {
            return null;
        } else {
            return extensions.toArray(new Extension[extensions.size()]);
        }

    }

    @Override
    public void setRequestBundle(Bundle requestBundle) {
        this.requestBundle = requestBundle;

    }

    @Override
    public void setRegistrationBundle(Bundle requestBundle) {

        // The response list is created even when the bundle is null, so persistExtensions has a
        // list to work on.
        if (responseExtensions == null) {
            responseExtensions = new ArrayList<Extension>();
        }

        if (requestBundle != null) {

            for (String key : requestBundle.keySet()) {
                // A provided key replaces a request extension with the same id. findExtension
                // returns null for a null list, so remove is never reached when requestExtensions
                // is null.
                Extension existing = findExtension(key, requestExtensions);
                if (existing != null) {
                    requestExtensions.remove(existing);
                }
            }

            // addExtensions skips ids already in the response list, so an earlier value for a key
            // is kept.
            addExtensions(requestBundle, responseExtensions);
        }

    }

    @Override
    public void addResponseExtensions(Context context, String aaid, String uafMessage, Bundle requestBundle) {

        if (aaidExtensions == null) {
            aaidExtensions = new HashMap<String, List<Extension>>();
        }

        if (requestBundle != null) {

            // Each call rebuilds the list for this AAID from scratch, so an earlier result for the
            // same AAID is discarded.
            List<Extension> response = aaidExtensions.get(aaid);
            if (response == null) {
                response = new ArrayList<Extension>();
                aaidExtensions.put(aaid, response);
            } else {
                response.clear();
            }

            // collectKeyAttestation runs first and removes "key.attestation" from the caller's
            // bundle, so that value is not added again below under a prefixed name.
            response.addAll(collectKeyAttestation(aaid, uafMessage, requestBundle));

            if (!Boolean.parseBoolean(getValue("com.qualevik.sdk.noDaonExts", "false"))) {

                // Add the authenticator specific response data to the extension list
                // after prefixing the keys with 'com.qualevik.'
                addExtensions(requestBundle, response, new PrefixMapper());

                // Encryption here applies to this AAID's list, not to responseExtensions.
                encryptPii(context, response, EMPTY_KEYS);
            }

        }

    }

    @Override
    public void setAuthenticatorBundle(Bundle requestBundle) {

        // Skipped entirely when the flag parses as true. Otherwise keys accumulate across calls,
        // and an id already present keeps its first value.
        if (!Boolean.parseBoolean(getValue("com.qualevik.sdk.noDaonExts", "false"))) {

            if (registrationExtensions == null) {
                registrationExtensions = new ArrayList<Extension>();
            }

            if (requestBundle != null) {
                // Add the authenticator specific request data to the extension list
                addExtensions(requestBundle, registrationExtensions);
            }

        }

    }

    @Override
    public void setAuthenticatorExtensions(Extension[] extensions) {

        if (authenticatorExtensions == null) {
            authenticatorExtensions = new ArrayList<Extension>();
        }

        if (extensions != null) {
            List<Extension> copy = new ArrayList<Extension>(Arrays.asList(extensions));

            // Example: request extensions {a:1, b:2} and input {a:1, b:3, c:4}. Here a is dropped
            // from the input as already sent, b is removed from the request list, and b:3 and c:4
            // are added below.
            for (Extension extension : extensions) {
                Extension existing = findExtension(extension.id, requestExtensions);

                if (existing != null) {

                    if (extension.data.equals(existing.data)) {
                        copy.remove(extension);
                    } else {
                        requestExtensions.remove(existing);
                    }

                }

            }

            for (Extension extension : copy) {

                // Ids already present in the authenticator list are not added again, so the first
                // value for an id stays.
                if (findExtension(extension.id, authenticatorExtensions) == null) {
                    Extension ext = new Extension();

                    ext.id = extension.id;
                    ext.data = extension.data;

                    authenticatorExtensions.add(ext);
                }
            }

        }

    }

    @Override
    public Extension[] getAaidExtensions(String aaid) {

        // Null for an AAID never seen, and also for one whose list is empty.
        if (aaidExtensions == null) {
            return null;
        }

        if (!aaidExtensions.containsKey(aaid)) {
            return null;
        }

        List<Extension> extensions = aaidExtensions.get(aaid);

        if (extensions.size() == 0) {
            return null;
        }

        return extensions.toArray(new Extension[extensions.size()]);

    }

    @Override
    public Bundle getSdkBundle(String type) {

        // Later putAll calls override earlier ones on equal keys. Values from requestBundle come
        // first, then the injection flag, then values from request extensions, then "license". The
        // license bytes are decoded with the platform default charset.
        Bundle bundle = getExtensionsBundle(type);
        // String.matches needs a full match, so only the exact id qualifies. getDaonBundle then
        // strips "com.qualevik.", leaving "requireInjectionDetectionPayload".
        Bundle injectionBundle = getBundle("^" + "com.qualevik.requireInjectionDetectionPayload".replace(".", "\\."));
        Bundle daonBundle = getDaonBundle("com.qualevik.", injectionBundle);

        bundle.putAll(daonBundle);

        Bundle srcBundle = getAuthBundle(type);

        bundle.putAll(srcBundle);

        bundle.putString("license", (new String(FidoSdkImpl.getInstance().getLicense().getData())));

        return bundle;
    }

    @Override
    public Bundle getBundle(String key) {
        // Both sources are matched in full against the regular expression, and request extension
        // values override bundle values for the same key.
        Bundle bundle = filterBundle(key, requestBundle);
        Bundle extensionsBundle = getMatchingBundle(key, requestExtensions);

        bundle.putAll(extensionsBundle);

        return bundle;
    }

    @Override
    public String getValue(String key, String defaultValue) {
        // Precedence: request extension, then request bundle string, then the default. An empty
        // list or bundle simply falls through to the next source.
        String value = null;
        if (requestExtensions != null) {
            value = findValue(key, requestExtensions);
        }

        if (value == null && requestBundle != null) {
            value = requestBundle.getString(key);
        }

        if (value == null) {
            value = defaultValue;
        }

        return value;
    }

    @Override
    public boolean hasExtension(String key) {
        if (key == null) {
            return false;
        }

        // Only the authenticator list is checked; request and response extensions are not.
        return authenticatorExtensions != null && findExtension(key, authenticatorExtensions) != null;
    }

    @Override
    public byte[] buildExtensionsTlv(Authenticator authenticator) {
        byte[] toHash = null;

        try {
            toHash = buildExtensionsBytes(authenticator);

            if (toHash == null || toHash.length == 0) {
                // No collected extensions means no hash TLV at all. Any failure while building one
                // is rethrown unchecked.
                return null;
            }

            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

            // Layout is non-critical tag, length, then an inner block: id tag, length,
            // "com.qualevik.sdk.extensionsHash", data tag, length, hash.
            outputStream.write(TlvReader2.toBytes(TlvTag.TAG_EXTENSION_NON_CRITICAL.value));

            byte[] tlv = buildExtensionsHashTlv(authenticator, toHash);

            outputStream.write(TlvReader2.toBytes(tlv.length));
            outputStream.write(tlv);

            return outputStream.toByteArray();
        } catch (Exception e) {
            throw new RuntimeException("Failed to create extension digest extension TLV.", e);
        }
    }

    @Override
    public void persistExtensions(Context context) {
        // Only the ids in DEVICE_INFO_KEYS are named to the encryptor.
        encryptPii(context, responseExtensions, DEVICE_INFO_KEYS);
    }

    @Override
    public String getOrStorePreference(Context context, String key, String defaultVal) {
        // A request value wins and is written to preferences. Otherwise a stored preference is
        // returned without being rewritten. Otherwise the default is returned and stored. Example:
        // no request value, stored "x", default "y" gives "x" with no write.
        String val = getValue(key, null);
        boolean storePref = true;

        if (val == null) {
            val = SDKPreferences.instance().getString(context, key);
            if (val == null) {
                val = defaultVal;
            } else {
                storePref = false;
            }
        }

        if (storePref) {
            SDKPreferences.instance().putString(context, key, val);
        }

        return val;
    }

    /**
     * Created on first use and kept across clear.
     */
    private SecureRandom getSecureRandom() {
        if (secureRandom == null) {
            secureRandom = new SecureRandom();
        }

        return secureRandom;
    }

    protected List<Extension> collectKeyAttestation(String aaid, String uafMessage, Bundle requestBundle) {

        // The attestation is removed from the bundle whether or not it is used.
        String attestation = requestBundle.getString("key.attestation");
        requestBundle.remove("key.attestation");

        String aaidKey = "fido.uaf.android.key_attestation";
        String matchString = "^" + aaidKey.replace(".", "\\.");
        Bundle aaidBundle = getBundle(matchString);

        List<Extension> aaidExtensions = new ArrayList<Extension>();

        // The pattern must match the whole key, so only the exact id
        // "fido.uaf.android.key_attestation" in the request bundle or request extensions enables
        // adding the attestation.
        if (attestation != null && aaidBundle.containsKey(aaidKey)) {
            Extension ext = new Extension();

            ext.id = "fido.uaf.android.key_attestation";
            ext.data = attestation;

            aaidExtensions.add(ext);
        }

        return aaidExtensions;

    }

    @Override
    public Bundle getPrefixedBundle(String key, Bundle bundle) {

        String daonPrefix = "com.qualevik".replace(".", "\\.");

        // This will fail if the keyMapper.mapKey method converts the name to something with chars that have to be escaped, eg: +
        String keyName = getKeyMapper().mapKey(key);

        // For key "X" mapped to "M", ids "com.qualevik.M.*" and "com.qualevik.X.*" are collected with
        // their prefixes stripped. Common entries are applied last, so they win on an equal
        // suffix.
        String daonKeySpecific = daonPrefix + "\\." + keyName + "\\..*";
        Bundle bundleKeySpecific = filterBundle("^" + daonKeySpecific, bundle);
        String prefixKeySpecific = "com.qualevik." + keyName + ".";
        bundleKeySpecific = getDaonBundle(prefixKeySpecific, bundleKeySpecific);

        String daonCommon = daonPrefix + "\\." + key + "\\..*";
        Bundle bundleCommon = filterBundle("^" + daonCommon, bundle);
        String prefixCommon = "com.qualevik." + key + ".";
        bundleCommon = getDaonBundle(prefixCommon, bundleCommon);

        bundleKeySpecific.putAll(bundleCommon);

        return bundleKeySpecific;
    }

    /**
     * Same key-specific and common selection as getPrefixedBundle, applied to requestBundle.
     */
    protected Bundle getExtensionsBundle(String aaid) {

        String daonPrefix = "com.qualevik".replace(".", "\\.");

        String keyName = getKeyMapper().mapKey(aaid);
        String daonKeySpecific = daonPrefix + "\\." + keyName + "\\..*";

        Bundle bundleKeySpecific = filterBundle("^" + daonKeySpecific, requestBundle);
        String prefixKeySpecific = "com.qualevik." + keyName + ".";
        bundleKeySpecific = getDaonBundle(prefixKeySpecific, bundleKeySpecific);

        String daonCommon = daonPrefix + "\\." + aaid + "\\..*";
        Bundle bundleCommon = filterBundle("^" + daonCommon, requestBundle);
        String prefixCommon = "com.qualevik." + aaid + ".";
        bundleCommon = getDaonBundle(prefixCommon, bundleCommon);

        bundleKeySpecific.putAll(bundleCommon);

        return bundleKeySpecific;
    }

    /**
     * Same selection as getExtensionsBundle, but over request extensions, followed by the
     * retriesRemaining clamp.
     */
    protected Bundle getAuthBundle(String aaid) {

        String daonPrefix = "com.qualevik".replace(".", "\\.");

        String keyName = getKeyMapper().mapKey(aaid);
        String daonKeySpecific = daonPrefix + "\\." + keyName + "\\..*";

        Bundle bundleKeySpecific = getMatchingBundle("^" + daonKeySpecific, requestExtensions);
        String prefixKeySpecific = "com.qualevik." + keyName + ".";
        bundleKeySpecific = getDaonBundle(prefixKeySpecific, bundleKeySpecific);

        String daonCommon = daonPrefix + "\\." + aaid + "\\..*";
        Bundle bundleCommon = getMatchingBundle("^" + daonCommon, requestExtensions);
        String prefixCommon = "com.qualevik." + aaid + ".";
        bundleCommon = getDaonBundle(prefixCommon, bundleCommon);

        bundleKeySpecific.putAll(bundleCommon);
        bundleKeySpecific = applyRetriesRemaining(bundleKeySpecific, requestExtensions);

        return bundleKeySpecific;
    }

    /**
     * String.matches needs the whole key to match. The result is always a new, possibly empty,
     * Bundle, even for a null source.
     */
    protected Bundle filterBundle(String filter, Bundle src) {
        Bundle bundle = new Bundle();
        if (src != null) {

            for (String key : src.keySet()) {

                if (key.matches(filter)) {
                    bundle.putString(key, src.getString(key));
                }

            }

        }

        return bundle;
    }

    protected Bundle getMatchingBundle(String filter, List<Extension> source) {
        Bundle bundle = new Bundle();

        if (source != null) {

            for (Extension extension : source) {

                if (extension.id.matches(filter)) {
                    bundle.putString(extension.id, extension.data);
                }

            }

        }

        return bundle;

    }

    /**
     * String.replace removes every occurrence of the prefix, not only a leading one. Example: with
     * prefix "com.qualevik.X.", key "com.qualevik.X.a" becomes "a".
     */
    protected Bundle getDaonBundle(String prefix, Bundle source) {

        Bundle bundle = new Bundle();

        for (String key : source.keySet()) {
            // If two keys strip to the same name, the one visited last in keySet order wins.
            bundle.putString(key.replace(prefix, ""), source.getString(key));
        }

        return bundle;
    }

    protected String findValue(String key, List<Extension> source) {

        Extension found = findExtension(key, source);

        return found == null ? null : found.data;
    }

    /**
     * Returns the first exact id match, or null for a null or empty list.
     */
    protected Extension findExtension(String key, List<Extension> source) {
        if (source == null) {
            return null;
        }

        for (Extension extension : source) {

            if (extension.id.equals(key)) {
                return extension;
            }

        }

        return null;
    }

    protected boolean isInitParamsToServer() {
        return Boolean.parseBoolean(getValue("com.qualevik.sdk.initParamsToServer", "false"));
    }

    protected void addExtensions(Bundle source, List<Extension> target) {
        addExtensions(source, target, null);
    }

    /**
     * The value already in the target wins: an id that is present is not replaced. Each key scans
     * the whole target.
     */
    protected void addExtensions(Bundle source, List<Extension> target, KeyNameMapper keyNameMapper) {

        for (String key : source.keySet()) {

            Extension extension = new Extension();

            if (keyNameMapper == null) {
                extension.id = key;
            } else {
                extension.id = keyNameMapper.mapKey(key);
            }

            extension.data = source.getString(key);

            Boolean found = Boolean.FALSE;
            for (int i = 0; i < target.size(); i++) {
                if (target.get(i).id.equals(extension.id)) {
                    found = Boolean.TRUE;
                    break;
                }
            }

            if (!found) {
                target.add(extension);
            }

        }

    }

    /**
     * Built once per cycle until clear. A decChain from the request takes precedence over the one
     * from DekProvider, and every new holder gets a fresh 16-byte random IV.
     */
    protected PiiDataEncryptor getDekHolder(Context context) {
        if (dekHolder == null) {
            dekHolder = new PiiDataEncryptor();

            // The DEK is supplied only when a decChain is available, either in
            // the request or at the SDK level.
            Bundle params = new Bundle();
            String decChain = getValue("com.qualevik.sdk.ados.decChain", null);
            decChain = (decChain == null) ? DekProvider.getDecChain(context) : decChain;
            if (decChain != null) {
                params.putByteArray("dek", DekProvider.getDek(context));
            }

            byte[] iv = new byte[16];
            getSecureRandom().nextBytes(iv);
            params.putByteArray("iv", iv);

            dekHolder.init(params);
        }

        return dekHolder;
    }

    protected void encryptPii(Context context, List<Extension> extensions, String[] extensionsToEncrypt) {
        // Skip when PII encryption does not apply
        if (extensions == null || extensionsToEncrypt == null || !PiiUtils.isEncryptionRequired(context, this)) {
            return;
        }

        try {
            // Failures are logged and never propagate, so the surrounding request carries on.
            addEncryptionExtensions(context, getDekHolder(context).encryptExtensions(extensions, extensionsToEncrypt));
        } catch (NoDekException e) {
            LogUtils.INSTANCE.logWarn(context, "PII encryption not supported. No DEK supplied");
        } catch (Exception e1) {
            LogUtils.INSTANCE.logError(context, "Failed to encrypt PII data: " + e1.getMessage());
            LogUtils.INSTANCE.logError(context, LogUtils.INSTANCE.getStackTrace(e1));
        }

    }

    /**
     * Lowers the bundle's retriesRemaining to the authRequest.retriesRemaining extension value
     * when that value is smaller, and only if the bundle already has one. Example: bundle 5 and
     * extension 3 gives 3, while extension 7 leaves 5. Non-numeric values throw
     * NumberFormatException.
     */
    private Bundle applyRetriesRemaining(Bundle bundle, List<Extension> extensions) {

        if (extensions == null) {
            return bundle;
        }

        String extensionRetries = null;
        String userRetries = null;

        for (Extension extension : extensions) {

            if (extension.id.matches("com.qualevik.authRequest.retriesRemaining")) {
                extensionRetries = extension.data;
            } else if (extension.id.matches("com.qualevik.user.retriesRemaining")) {
                userRetries = extension.data;
            }

        }

        if (extensionRetries != null) {
            String retries = bundle.getString("retriesRemaining");
            if (retries != null && Integer.parseInt(extensionRetries) < Integer.parseInt(retries)) {
                retries = extensionRetries;
                bundle.putString("retriesRemaining", retries);
            }
        }

        return bundle;
    }

    /**
     * Array form of the same clamp, used for header extensions; it changes the given bundle in
     * place.
     */
    private Bundle applyRetriesRemaining(Bundle bundle, Extension[] extensions) {

        String extensionRetries = null;
        String userRetries = null;

        for (Extension extension : extensions) {

            if (extension.id.matches("com.qualevik.authRequest.retriesRemaining")) {
                extensionRetries = extension.data;
            } else if (extension.id.matches("com.qualevik.user.retriesRemaining")) {
                userRetries = extension.data;
            }

        }

        if (extensionRetries != null) {
            String retries = bundle.getString("retriesRemaining");
            if (retries != null && Integer.parseInt(extensionRetries) < Integer.parseInt(retries)) {
                retries = extensionRetries;
                bundle.putString("retriesRemaining", retries);
            }
        }

        return bundle;
    }

    protected void addEncryptionExtensions(Context context, Bundle encrypted) {

        // The capture extensions are added once per cycle, and only when the encryptor returned
        // both an IV and an EDEK.
        if (!piiEncrypted) {

            byte[] iv = encrypted.getByteArray("iv");
            byte[] edek = encrypted.getByteArray("edek");

            if (iv != null && edek != null) {
                Extension ext = new Extension();
                ext.id = "com.qualevik.capture.schemeId";

                ext.data = "CDEM1";
                // These go into responseExtensions whichever list was encrypted. Base64 here is
                // URL-safe and unwrapped, with padding kept.
                responseExtensions.add(ext);

                ext = new Extension();
                ext.id = "com.qualevik.capture.iv";
                ext.data = Base64.encodeToString(iv, Base64.NO_WRAP | Base64.URL_SAFE);
                responseExtensions.add(ext);

                ext = new Extension();
                ext.id = "com.qualevik.capture.edek";
                ext.data = Base64.encodeToString(edek, Base64.NO_WRAP | Base64.URL_SAFE);
                responseExtensions.add(ext);

                // Provide the DEK ID if it is not already in the request extensions
                Extension dekId = findExtension("com.qualevik.sdk.ados.dekId", requestExtensions);
                if (dekId == null) {
                    String ados = DekProvider.getDekId(context);
                    if (ados != null) {
                        dekId = new Extension();
                        dekId.id = "com.qualevik.sdk.ados.dekId";
                        dekId.data = ados;
                        requestExtensions.add(dekId);
                    }
                }

                piiEncrypted = true;
            }

        }

    }

    public KeyMapper getKeyMapper() {
        return keyMapper;
    }

    @Override
    public Bundle getHeaderBundle(Context context, String message, String type) {
        UafProtocolMessageBase[] baseMessage = UafMessageUtils.validateUafMessage(context, message, UafMessageUtils.OpDirection.Response, null);

        // Exactly one UAF message is accepted; any other count becomes a protocol error.
        if (baseMessage.length != 1) {
            LogUtils.INSTANCE.logError(context, "Invalid number of UAF messages in the request.");
            throw new UafProcessingException(ErrorFactory.createError(context, ErrorFactory.PROTOCOL_ERROR_CODE));
        }

        UafProtocolMessageBase header = baseMessage[UafMessageUtils.getMostPreferredMessageIndex(baseMessage)];

        // Header ids "com.qualevik.<type>.*" are kept, then returned with that prefix stripped.
        String aaidKey = "^" + "com.qualevik".replace(".", "\\.") + "\\." + type + "\\..*";
        Bundle headerExtensions = new Bundle();
        for (Extension header_ext : header.header.exts) {
            if (header_ext.id.matches(aaidKey)) {
                headerExtensions.putString(header_ext.id, header_ext.data);
            }
        }

        headerExtensions = getDaonBundle("com.qualevik." + type + ".", headerExtensions);

        // The return value is ignored, but the clamp writes into headerExtensions itself.
        applyRetriesRemaining(headerExtensions, header.header.exts);

        return headerExtensions;
    }

    @Override
    public void clear() {
        // secureRandom and keyMapper are kept; everything gathered for the operation is dropped.
        requestBundle = null;
        requestExtensions = null;
        authenticatorExtensions = null;
        registrationExtensions = null;
        responseExtensions = null;
        aaidExtensions = null;
        dekHolder = null;
        piiEncrypted = false;
    }

    /**
     * Order fixes the hash: request bundle (under the same initParamsToServer rule), request,
     * authenticator, response, then this authenticator's AAID list. Registration extensions are
     * not part of these bytes.
     */
    protected byte[] buildExtensionsBytes(Authenticator authenticator) throws IOException {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

        if (requestBundle != null && isInitParamsToServer()) {
            outputStream.write(bundleToBytes(requestBundle));
        }

        if (requestExtensions != null) {
            outputStream.write(extensionsToBytes(requestExtensions));
        }

        if (authenticatorExtensions != null) {
            outputStream.write(extensionsToBytes(authenticatorExtensions));
        }

        if (responseExtensions != null) {
            outputStream.write(extensionsToBytes(responseExtensions));
        }

        if (aaidExtensions != null) {
            outputStream.write(extensionsToBytes(aaidExtensions.get(authenticator.getAaid())));
        }

        return outputStream.toByteArray();
    }

    protected byte[] buildExtensionsHashTlv(Authenticator authenticator, byte[] toHash) throws IOException, NoSuchAlgorithmException {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

        outputStream.write(TlvReader2.toBytes(TlvTag.TAG_EXTENSION_ID.value));

        // getBytes uses the platform default charset, and the length is written before the id
        // bytes.
        byte[] extHashId = "com.qualevik.sdk.extensionsHash".getBytes();

        outputStream.write(TlvReader2.toBytes(extHashId.length));
        outputStream.write(extHashId);

        outputStream.write(TlvReader2.toBytes(TlvTag.TAG_EXTENSION_DATA.value));

        byte[] hashed = hashExtensions(authenticator, toHash);

        outputStream.write(TlvReader2.toBytes(hashed.length));
        outputStream.write(hashed);

        return outputStream.toByteArray();
    }

    /**
     * Ids and data are concatenated raw with no lengths or separators, so the bytes depend on list
     * order and charset.
     */
    protected byte[] extensionsToBytes(List<Extension> extensions) throws IOException {
        if (extensions == null) {
            return new byte[0];
        }

        ByteArrayOutputStream out = new ByteArrayOutputStream();

        for (Extension ext : extensions) {
            out.write(ext.id.getBytes());
            out.write(ext.data.getBytes());
        }

        return out.toByteArray();
    }

    protected byte[] bundleToBytes(Bundle source) throws IOException {
        if (source == null) {
            return new byte[0];
        }

        ByteArrayOutputStream out = new ByteArrayOutputStream();

        // Follows the bundle's keySet iteration order.
        for (String key : source.keySet()) {
            out.write(key.getBytes());
            out.write(source.getString(key).getBytes());
        }

        return out.toByteArray();
    }

    protected byte[] hashExtensions(Authenticator authenticator, byte[] extBytes) throws NoSuchAlgorithmException {
        // The digest algorithm is chosen by the authenticator's authentication algorithm.
        return CryptoUtils.hash(authenticator.getAuthenticationAlgorithm(), extBytes);
    }

}
