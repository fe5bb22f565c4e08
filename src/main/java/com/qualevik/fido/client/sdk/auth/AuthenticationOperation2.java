/*
 * Declares a cancellable UAF client operation that authenticates from an AuthRequest2 and policy
 * matcher, reporting through an AuthenticationCallback2.
 */
package com.qualevik.fido.client.sdk.auth;

import com.qualevik.fido.client.sdk.authMan.AuthRequest2;
import com.qualevik.fido.client.sdk.core.IUafCancellableClientOperation;
import com.qualevik.fido.client.sdk.policy.PolicyMatcher;

public interface AuthenticationOperation2 extends
		IUafCancellableClientOperation {
	void authenticate(AuthRequest2 authMan, PolicyMatcher policyMatcher,
			AuthenticationCallback2 callback);
}
