/*
 * Signs the registration data of each binding with its own authenticator and stores the resulting
 * assertion on that binding. Once every binding has been attempted, any binding left without an
 * assertion turns into a UafProcessingException carrying the first recorded error.
 */
package com.qualevik.fido.client.sdk.reg;

import android.content.Context;

import com.qualevik.fido.client.sdk.authMan.AuthenticatorData;
import com.qualevik.fido.client.sdk.core.Error;
import com.qualevik.fido.client.sdk.core.ErrorFactory;
import com.qualevik.fido.client.sdk.core.impl.ErrorMapper;
import com.qualevik.fido.client.sdk.exception.UafProcessingException;
import com.qualevik.fido.client.sdk.exts.ExtensionManager2;
import com.qualevik.fido.client.sdk.model.Extension;
import com.qualevik.fido.client.sdk.uaf.UafMessageUtils;
import com.qualevik.sdk.device.IXASignCallback;

import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class SigningRegistrationExecutor implements RegistrationExecutor<AuthenticatorData> {

	/**
	 * The challenge built into the signed data of every binding.
	 */
	private String challenge;
	
	SigningRegistrationExecutor(String challenge) {
		this.challenge = challenge;
	}
	
	@Override
	public void execute(final Context context, Collection<AuthenticatorBinding<AuthenticatorData>> requests)
			throws IOException, InterruptedException, NoSuchAlgorithmException, SignatureException, InvalidKeySpecException {
		final List<Integer> errorCodes = new ArrayList<>();
		final List<String> errorStrings = new ArrayList<>();
		for (final AuthenticatorBinding<AuthenticatorData> binding : requests) {
			final AuthenticatorData authenticator = binding.entry.getData();
			// Add key storage preference value from extensions
			ExtensionManager2.getInstance().addKeyStorePreference(context, authenticator.getModel().getAaid(),
					UafMessageUtils.uafEncodeKeyId(binding.keyId),
					authenticator.getAuthenticator().getExtensions());
			binding.keyStoreType = authenticator.getAuthenticator().getExtensions().getString("keyStoreType");
			// The same bytes are signed and later placed in the assertion, so the assertion covers
			// exactly what the authenticator signed.
			final byte[] data = RegistrationSignatureUtils.buildSignedData(authenticator,
					challenge, new String(binding.keyId), binding.keyStoreType);
			// Sign based on local authenticator
			authenticator.getAuthenticator().sign(new String(binding.keyId), binding.keyStoreType, data,
					new IXASignCallback() {
						@Override
						public void onAuthenticationFailed(int errorCode, CharSequence errorString) {
							// Record error and continue with loop
							binding.assertion = null;
							errorCodes.add(errorCode);
							errorStrings.add(errorString.toString());
						}
						@Override
						public void onAuthenticationComplete(byte[] response) {
							Extension[] extensions = ExtensionManager2.getInstance().getRegistrationExtensions(
									authenticator.getModel().getAaid());
							binding.assertion = RegistrationSignatureUtils.buildAssertion(data, response, null, extensions);
						}	
			});
		}
		// If any entries have no authenticator registration assertion, then fail.
		for (AuthenticatorBinding<AuthenticatorData> binding : requests) {
			if (binding.assertion == null) {
				// Only the first recorded failure is mapped. If two bindings fail with different
				// codes, the exception carries the earlier one. With no recorded failure but a
				// missing assertion, VERIFICATION_FAILED_CODE is used.
				if (errorCodes.size() > 0) {
					ErrorMapper mapper = new ErrorMapper(context, errorCodes.get(0), errorStrings.get(0));
					throw new UafProcessingException(new Error(mapper.getCode(), mapper.getMessage(context)));
				} else {
					throw new UafProcessingException(ErrorFactory.createError(context, ErrorFactory.VERIFICATION_FAILED_CODE));
				}
			}
		}
	}
}
