package com.qualevik.fido.client.sdk.core;

import android.content.Context;

import com.qualevik.fido.client.sdk.core.impl.FidoSdkImpl;
import com.qualevik.fido.client.sdk.db.KeyRecord;
import com.qualevik.fido.client.sdk.exception.UafProcessingException;
import com.qualevik.fido.client.sdk.model.Extension;
import com.qualevik.fido.client.sdk.model.MatchCriteria;
import com.qualevik.fido.client.sdk.model.Operation;
import com.qualevik.fido.client.sdk.model.OperationHeader;
import com.qualevik.fido.client.sdk.model.Policy;
import com.qualevik.fido.client.sdk.model.UafProtocolMessageBase;
import com.qualevik.fido.client.sdk.model.UafRequestWithPolicy;
import com.qualevik.fido.client.sdk.model.Version;
import com.qualevik.fido.client.sdk.tlv.SdkException;
import com.qualevik.fido.client.sdk.uaf.UafMessageUtils;
import com.qualevik.sdk.crypto.log.LogUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Abstract base class that can be used to create a request message for a Registration or Authentication operation
 *
 * @param <T> the corresponding UafRequestWithPolicy type
 */
public abstract class OfflineRequest<T extends UafRequestWithPolicy> {

    /**
     * Only element 0 is ever read or modified.
     */
    private T[] requests;
    private List<Extension> extensions;
    private Gson gson;

    /**
     * Constructor.
     *
     */
    public OfflineRequest() {
    }

    public OfflineRequest(Context context, String request, boolean registration) {
        Operation operation = (registration) ? Operation.Reg : Operation.Auth;
        // The message is validated against the expected operation before anything is kept.
        UafProtocolMessageBase[] validRequests = UafMessageUtils.validateUafMessage(context, request, UafMessageUtils.OpDirection.Request, operation, true);

        //Offline requests only support a single request
        if (validRequests.length != 1) {
            LogUtils.INSTANCE.logError(context, "Invalid number of UAF messages in the request.");
            throw new UafProcessingException(ErrorFactory.createError(context, ErrorFactory.PROTOCOL_ERROR_CODE));
        }

        // Unchecked cast: it relies on validation having returned elements of the subclass's
        // request type.
        this.requests = (T[]) validRequests;
        // Gson omits null fields by default, so the serialized message carries no challenge.
        this.requests[0].challenge = null;
    }

    /**
     * Adds an extension to the request message.
     *
     * @param id the extension id that uniquely identifies the extension.
     * @param data the data associated with the extension.
     * @return this request message
     */

    public OfflineRequest addExtension(String id, String data) {
        return addExtension(id, data, false);
    }

    /**
     * Adds an extension to the request message.  If set to true then the authenticator must fail if it
     * does not recognise the extension.  If set to false then the authenticator can ignore the extension.
     *
     * @param id the extension id that uniquely identifies the extension.
     * @param data the data associated with the extension.
     * @param fail_if_unknown whether the authenticator should fail if it doesn't recognise the extension.
     * @return this request message
     */
    public OfflineRequest addExtension(String id, String data, boolean fail_if_unknown) {
        if(id == null) {
            throw new IllegalArgumentException("id is null.");
        }

        if(data == null) {
            throw new IllegalArgumentException("data is null.");
        }

        // Created on first use. Extensions reach the header only when toString runs.
        if (extensions == null) {
            extensions = new ArrayList<>();
        }

        Extension extension = new Extension();
        extension.id = id;
        extension.data = data;
        extension.fail_if_unknown = fail_if_unknown;

        extensions.add(extension);

        return this;
    }

    /**
     * Groups key IDs by AAID. For example, records (A,k1), (A,k2) and (B,k3) give A→[k1,k2] and
     * B→[k3].
     */
    private void addRegistrationToMap(KeyRecord keyRecord, Map<String, List<String>> aaidKeyIdListMap) {
        List<String> keyIds = aaidKeyIdListMap.get(keyRecord.getAaid());

        if (keyIds == null) {
            keyIds = new ArrayList<>();
            aaidKeyIdListMap.put(keyRecord.getAaid(), keyIds);
        }

        keyIds.add(keyRecord.getKeyId());
    }


    private Gson getGson() {
        if (gson == null) {
            gson = new GsonBuilder().disableHtmlEscaping().create();
        }

        return gson;
    }

    protected Policy getOpenPolicy(Context context, String appId, String username) throws SdkException {
        Policy policy = new Policy();
        KeyRecord[] keyRecords;

        if (username == null) {
            policy.accepted = new MatchCriteria[1][];
            policy.accepted[0] = new MatchCriteria[1];
            policy.accepted[0][0] = new MatchCriteria();
            policy.accepted[0][0].assertionSchemes = new String[1];
            policy.accepted[0][0].assertionSchemes[0] = "UAFV1TLV";

            policy.accepted[0][0].authenticationAlgorithms = new Integer[9];
            policy.accepted[0][0].authenticationAlgorithms[0] = 1;
            policy.accepted[0][0].authenticationAlgorithms[1] = 2;
            policy.accepted[0][0].authenticationAlgorithms[2] = 3;
            policy.accepted[0][0].authenticationAlgorithms[3] = 4;
            policy.accepted[0][0].authenticationAlgorithms[4] = 5;
            policy.accepted[0][0].authenticationAlgorithms[5] = 6;
            policy.accepted[0][0].authenticationAlgorithms[6] = 7;
            policy.accepted[0][0].authenticationAlgorithms[7] = 8;
            policy.accepted[0][0].authenticationAlgorithms[8] = 9;

            // 1023 is 0x3FF, which has bits 0 through 9 set.
            policy.accepted[0][0].userVerification = 1023L;

            return policy;
        }

        if (null == appId || appId.isEmpty())
            appId = UafMessageUtils.getFacetId(context);

        keyRecords = FidoSdkImpl.getInstance().getKeyStore().findKeyRecordsByUser(appId, username);

        // Throws SdkException when the user has no registrations for this appId.
        if (null == keyRecords || keyRecords.length == 0) {
            throw new SdkException("No registrations found for user: " + username);
        } else {
            Map<String, List<String>> aaidKeyIdListMap = new HashMap<>();

            for (KeyRecord keyRecord : keyRecords) {
                addRegistrationToMap(keyRecord, aaidKeyIdListMap);
            }

            // One accepted set per distinct AAID. Set order follows HashMap iteration, not the
            // order of the records.
            policy.accepted = new MatchCriteria[aaidKeyIdListMap.size()][];

            int count = 0;

            for(Map.Entry<String, List<String>> entry : aaidKeyIdListMap.entrySet()) {
                policy.accepted[count] = new MatchCriteria[1];
                policy.accepted[count][0] = new MatchCriteria();
                policy.accepted[count][0].aaid = new String[1];
                policy.accepted[count][0].aaid[0] = entry.getKey();
                policy.accepted[count][0].keyIDs = entry.getValue().toArray(new String[entry.getValue().size()]);

                count++;
            }
        }

        return policy;
    }

    protected OperationHeader getOperationHeader(Context context, boolean reg, String appId) {
        OperationHeader header = new OperationHeader();

        header.op = (reg) ? Operation.Reg : Operation.Auth;
        header.upv = new Version(1, 0);

        String ourFacetID = UafMessageUtils.getFacetId(context);

        //Only set appId in request if it differs from the default
        if (appId != null && !appId.equals(ourFacetID)) {
            header.appID = appId;
        }

        return header;
    }

    /**
     * aaids must be non-null. Each AAID gets its own accepted set, so under UAF policy rules any
     * one of them satisfies the policy.
     */
    protected Policy getPolicy(String[] aaids) {
        Policy policy = new Policy();

        policy.accepted = new MatchCriteria[aaids.length][];

        int index = 0;
        for (String aaid : aaids) {
            policy.accepted[index] = new MatchCriteria[1];
            policy.accepted[index][0] = new MatchCriteria();
            policy.accepted[index][0].aaid = new String[1];
            policy.accepted[index][0].aaid[0] = aaid;

            index++;
        }

        return policy;
    }

    protected void setRequest(T[] requests) {
        this.requests = requests;
    }

    @Override
    public String toString() {
        //Finally, check whether there are any extensions to add
        if (extensions != null) {
            // Each call rebuilds exts from the current list, replacing any extensions the parsed
            // header carried. Extensions added later appear in the next output.
            requests[0].header.exts = extensions.toArray(new Extension[extensions.size()]);
        }

        return getGson().toJson(requests);
    }
}
