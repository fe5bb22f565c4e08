/*
 * Signs UAF authentication assertions with one fixed key id and key store type. For each response
 * it applies the authenticator's extensions, builds client data, asks the response's authenticator
 * to sign, and on success stores the combined signature on the response. Failures arrive through
 * the sign callback and are collected into two lists. After every item has been submitted, a
 * second pass checks that each response carries a signature; the first recorded failure is mapped
 * to an SDK error and thrown. That check sees only the signatures and statuses already set when it
 * runs.
 */
package com.qualevik.fido.client.sdk.auth;

import android.content.Context;

import com.qualevik.fido.client.sdk.authMan.AuthenticatorData;
import com.qualevik.fido.client.sdk.core.ErrorFactory;
import com.qualevik.fido.client.sdk.core.impl.ErrorMapper;
import com.qualevik.fido.client.sdk.exception.UafProcessingException;
import com.qualevik.fido.client.sdk.exts.ExtensionManager2;
import com.qualevik.fido.client.sdk.model.Extension;
import com.qualevik.fido.client.sdk.model.Transaction;
import com.qualevik.fido.client.sdk.uaf.UafMessageUtils;
import com.qualevik.sdk.device.IXASignCallback;

import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.security.SignatureException;
import java.util.ArrayList;
import java.util.Collection;

/**
 * A very basic signer, based on UAF authentication.
 */
public class KeySigner implements AuthSigner<AuthenticatorData> {

	private String keyId;
	private String facetId;
	private String keyStoreType;
	/**
	 * Optional; null when built through the three-argument constructor, and passed to
	 * ClientDataBuilder for every item.
	 */
	private Transaction transaction;

	KeySigner(String facetId, String keyId, String keyStoreType) {
		this(facetId, keyId, keyStoreType, null);
	}

	KeySigner(String facetId, String keyId, String keyStoreType, Transaction transaction) {
		this.facetId = facetId;
		this.keyId = keyId;
		this.keyStoreType = keyStoreType;
		this.transaction = transaction;

	}

	/**
	 * Uses the key Id to sign the items passed across.
     */
	@Override
	public void signWithKeys(Context context, Collection<AssertionResponse<AuthenticatorData>> items)
			throws IOException, InterruptedException, NoSuchAlgorithmException, SignatureException {

		//Data collated from async calls to Authenticator.sign(...)
		final ArrayList<Integer> statusCodes = new ArrayList<>();
		// Filled in step with statusCodes, so index 0 of each list gives the first failure's
		// status and its message.
		final ArrayList<String> messages = new ArrayList<>();

		//Prepare output
		for (AssertionResponse assertion : items) {
			final AssertionResponse<AuthenticatorData> ar = (AssertionResponse<AuthenticatorData>)assertion;
			final AuthenticatorData authenticatorData = ar.data.getAuthenticatorData();
			// Runs before this item's client data is built and signed, keyed by its AAID and the
			// UAF-encoded key id.
			ExtensionManager2.getInstance().applyExtensions(
					context,
					authenticatorData.getModelAuthenticator().getAaid(), UafMessageUtils.uafEncodeKeyId(keyId),
					authenticatorData.getAuthenticator().getExtensions());
			final byte[] clientData = ClientDataBuilder.build(
					authenticatorData, this.facetId, this.keyId, this.transaction);
			authenticatorData.getAuthenticator().sign(this.keyId, this.keyStoreType, clientData,
					new IXASignCallback() {
						@Override
						public void onAuthenticationComplete(byte[] sigData) {
							Extension[] extensions = ExtensionManager2.getInstance().getExtensions(
									authenticatorData.getModelAuthenticator().getAaid());
							// The stored signature joins the client data, the raw signature bytes
							// and the extensions registered for this AAID when the callback runs.
							ar.signature = ClientDataBuilder.combine(clientData, sigData, extensions);
						}

						@Override
						public void onAuthenticationFailed(int status, CharSequence message) {
							// Null marks the item as unsigned, so the check after the loop throws
							// for it.
							ar.signature = null;
							statusCodes.add(status);
							messages.add(message.toString());
						}
					}
			);
		}

		//Check that every item was signed
		for (AssertionResponse<AuthenticatorData> assertion : items) {
			// A single unsigned item fails the whole batch; the loop throws at the first one
			// found.
			if (assertion.signature == null) {
				// With no recorded status, an unsigned item falls to the generic
				// verification-failed error instead.
				if (statusCodes.size() > 0) {
					//If there have been errors, take the first reported
					int errorCode = statusCodes.get(0);
					String errorMessage = messages.get(0);
					// Translates the authenticator's status and message into the code and message
					// carried by the thrown exception.
					ErrorMapper mapper = new ErrorMapper(context, errorCode, errorMessage);
					errorCode = mapper.getErrorCode();
					errorMessage = mapper.getErrorMessage(context);
					throw new UafProcessingException(new com.qualevik.fido.client.sdk.core.Error(errorCode, errorMessage));
				} else {
					//This is an unexpected error
					throw new UafProcessingException(ErrorFactory.createError(
							context, ErrorFactory.VERIFICATION_FAILED_CODE));
				}

			}
		}
	}
}
