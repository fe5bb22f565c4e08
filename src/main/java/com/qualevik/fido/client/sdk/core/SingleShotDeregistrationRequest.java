package com.qualevik.fido.client.sdk.core;

import android.content.Context;

import com.qualevik.fido.client.sdk.core.impl.FidoSdkImpl;
import com.qualevik.fido.client.sdk.db.KeyRecord;
import com.qualevik.fido.client.sdk.model.DeregisterAuthenticator;
import com.qualevik.fido.client.sdk.model.DeregistrationRequest;
import com.qualevik.fido.client.sdk.model.Extension;
import com.qualevik.fido.client.sdk.model.Operation;
import com.qualevik.fido.client.sdk.model.OperationHeader;
import com.qualevik.fido.client.sdk.model.Version;
import com.qualevik.fido.client.sdk.tlv.SdkException;
import com.qualevik.fido.client.sdk.uaf.UafMessageUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * Class representing a single shot deregistration request.
 */
public class SingleShotDeregistrationRequest {

	/**
	 * Always holds exactly one request, built in the constructor; toString writes the extensions
	 * into requests[0].header.
	 */
	private DeregistrationRequest[] requests;
	private Gson gson;
	private List<Extension> extensions;

	/**
	 * Create a request to deregister an authenticator for all accounts.
	 * 
	 * @param context The current context.
	 * @param appId The application Id. Can be null, in which case the default Facet Id is used.
	 * @param aaid The authenticator AAID. Cannot be null.
	 * @throws SdkException Error creating deregistration request. 
	 */
	public SingleShotDeregistrationRequest(final Context context, final String appId, final String aaid)
			throws SdkException {

		// Checked before any lookup, so a null AAID fails with IllegalArgumentException rather
		// than an SdkException from the key database.
		if (aaid == null) {
			throw new IllegalArgumentException("aaid is null.");
		}

		String appIdentifier;
		
		//If the appId is empty, then use the default facetId.
		if ((appId != null) && (appId.isEmpty() == false)) {
			appIdentifier = appId;
		} else {
			appIdentifier = UafMessageUtils.getFacetId(context);
		}
		
		//Create the dereg request messages
		DeregistrationRequest request = new DeregistrationRequest();
		// The header gets the caller's appId, not appIdentifier. It therefore leaves appID out
		// when none was passed or when it equals the facet ID, while the key lookup below always
		// uses the resolved value.
		request.header = createHeader(context, appId);
		// Throws SdkException when nothing is registered, so a request is never built with an
		// empty authenticator list.
		request.authenticators = lookupAuthenticators(appIdentifier, aaid);
		requests = new DeregistrationRequest[] {request};

	}

	/**
	 * Create a request to deregister an authenticator for all accounts.
	 * 
	 * @param context The current context.
	 * @param appId The application Id. Can be null, in which case the default Facet Id is used.
	 * @param aaid The authenticator AAID. Cannot be null.
	 * @return SingleShotDeregistrationRequest Instance.
	 * @throws SdkException Error creating deregistration request. 
	 */
	public static SingleShotDeregistrationRequest createWithAuthenticatorForAllAccounts(
			final Context context,
			final String appId,
			final String aaid)
					throws SdkException {

		return new SingleShotDeregistrationRequest(context, appId, aaid);
	}

	/**
	 * Adds an extension used when sending the single shot deregistration request to the server.
	 * 
	 * @param id Identifies an extension.
	 * @param data Extension data to be sent to the server.
	 * @return SingleShotDeregistrationRequest object.
	 */
	public SingleShotDeregistrationRequest addExtension(String id, String data) {
		return addExtension(id, data, false);
	}

	/**
	 * Adds an extension used when sending the single shot deregistration request to the server.
	 *
	 * @param id Identifies an extension.
	 * @param data Extension data to be sent to the server.
	 * @param failIfUnknown Whether the server must ignore or rather reject the response message
	 * (and with it the entire operation) if the extension is unknown.
	 * @return SingleShotDeregistrationRequest object.
	 */
	public SingleShotDeregistrationRequest addExtension(String id, String data, boolean failIfUnknown) {
		if (id == null) {
			throw new IllegalArgumentException("id is null.");
		}
		if (data == null) {
			throw new IllegalArgumentException("data is null.");
		}
		// Created on first use; when no extension is ever added, toString leaves header.exts
		// untouched.
		if (extensions == null) {
			extensions = new ArrayList<>();
		}
		Extension extension = new Extension();
		extension.id = id;
		extension.data = data;
		extension.fail_if_unknown = failIfUnknown;
		extensions.add(extension);
		return this;
	}

	/**
	 * Create a request to deregister an authenticator for a username.
	 * 
	 * @param context The current context.
	 * @param appId The application Id. Can be null, in which case the default Facet Id is used.
	 * @param username The username. Cannot be null.
	 * @param aaid The authenticator AAID. Cannot be null.
	 * @return SingleShotDeregistrationRequest Instance.
	 * @throws SdkException Error creating deregistration request. 
	 */
	public static SingleShotDeregistrationRequest createWithAuthenticatorForSingleAccount(
			final Context context,
			final String appId,
			final String username,
			final String aaid)
					throws SdkException {

		return new SingleShotDeregistrationRequest(
				context,
				appId,
				username,
				aaid);
	}

	/**
	 * Returns the serialized single shot deregistration request.
	 * 
	 * @see java.lang.Object#toString()
	 * @return JSON representation of the single shot deregistration request.
	 */
	@Override
	public String toString() {
		// Runs on every call and replaces exts with the current list, so extensions added after an
		// earlier toString appear in the next output.
		if (extensions!= null) {
			Extension[] exts = new Extension[extensions.size()];
			requests[0].header.exts = extensions.toArray(exts);
		}
		return getGson().toJson(requests);
	}

	/**
	 * Built once on first use and reused for every later serialization of this instance.
	 */
	private Gson getGson() {
		if (gson == null) {
			GsonBuilder gsonBuilder = new GsonBuilder();
			//Don't escape HTML, e.g. characters like = so they don't get converted.
			gsonBuilder.disableHtmlEscaping();
			gson = gsonBuilder.create();
		}
		return gson;
	}

	/**
	 * Create a request to deregister an authenticator for a username.
	 * 
	 * @param context The current context.
	 * @param appId The application Id. Can be null, in which case the default Facet Id is used.
	 * @param username The username. Cannot be null.
	 * @param aaid The authenticator AAID. Cannot be null.
	 * @throws SdkException Error creating deregistration request. 
	 */
	public SingleShotDeregistrationRequest(
			final Context context,
			final String appId,
			final String username,
			final String aaid)
					throws SdkException {

		// Both arguments are checked before the lookup, so a missing value never reaches the key
		// database query.
		if (aaid == null) {
			throw new IllegalArgumentException("aaid is null.");
		}
		if (username == null) {
			throw new IllegalArgumentException("username is null.");
		}

		String appIdentifier;

		//If the appId is empty, then use the default facetId.
		if ((appId != null) && (appId.isEmpty() == false)) {
			appIdentifier = appId;
		} else {
			appIdentifier = UafMessageUtils.getFacetId(context);
		}

		//Create the dereg request messages
		DeregistrationRequest request = new DeregistrationRequest();
		request.header = createHeader(context, appId);
		// Unlike the all-accounts constructor, only keys registered for this username are
		// collected.
		request.authenticators = lookupAuthenticatorsForUser(appIdentifier, username, aaid);
		requests = new DeregistrationRequest[] {request};

	}

	/**
	 * Collects every key stored for the AAID under appId, across all accounts, and fails when
	 * there are none.
	 */
	private DeregisterAuthenticator[] lookupAuthenticators(String appId, String aaid) throws SdkException {

		KeyRecord[] key = FidoSdkImpl.getInstance().getKeyDatabase().findRegistrations(aaid, appId);
		if ((key == null) || (key.length == 0)) {
			throw new SdkException("No registrations found for AAID: " + aaid + " and appID: " + appId);
		}
		
		return toAuthenticators(key);
	}

	private DeregisterAuthenticator[] lookupAuthenticatorsForUser(String appId, String username, String aaid)
					throws SdkException {

		KeyRecord[] key = FidoSdkImpl.getInstance().getKeyDatabase().findRegistrationsForUser(aaid, appId, username);
		if ((key == null) || (key.length == 0)) {
			throw new SdkException("No registrations found for AAID: " + aaid + ", appID: " + appId + " and username: " + username);
		}
		
		return toAuthenticators(key);
	}

	/**
	 * Produces one entry per key record in the same order; records with the same AAID and key ID
	 * are not merged.
	 */
	private DeregisterAuthenticator[] toAuthenticators(KeyRecord[] key) {

		List<DeregisterAuthenticator> tmpAuthenticators = new ArrayList<>();
		for (KeyRecord keyRecord : key) {
			DeregisterAuthenticator authenticator = new DeregisterAuthenticator();
			authenticator.aaid = keyRecord.getAaid();
			authenticator.keyID = keyRecord.getKeyId();
			tmpAuthenticators.add(authenticator);
		}
		
		return tmpAuthenticators.toArray(new DeregisterAuthenticator[tmpAuthenticators.size()]);
	}
	
	private OperationHeader createHeader(Context context, String appId) {
		
		OperationHeader header = new OperationHeader();

		header.op = Operation.Dereg;
		// Dereg messages are always stamped with protocol version 1.0.
		header.upv = new Version(1, 0);
		// A null appId, or one matching the facet ID, leaves appID unset in the header.
		if ((appId != null) && (appId.equals(UafMessageUtils.getFacetId(context)) == false)) {
			header.appID = appId;
		}
		
		return header;
	}

}
