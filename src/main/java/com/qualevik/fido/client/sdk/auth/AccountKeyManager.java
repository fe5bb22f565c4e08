package com.qualevik.fido.client.sdk.auth;

import android.content.Context;

import com.qualevik.fido.client.sdk.authMan.AcceptedAaidEntry;
import com.qualevik.fido.client.sdk.authMan.AuthenticatorData;
import com.qualevik.fido.client.sdk.db.KeyRecord;
import com.qualevik.fido.client.sdk.model.AccountInfo;
import com.qualevik.fido.client.sdk.model.Policy;

import java.util.List;
import java.util.Map;

/**
 * Key lookup and filtering for authentication. Candidates come from getCandidateKeys and are
 * narrowed by filterKeysByAuthenticatorIds and filterKeysByAccount. The handler signs only when
 * exactly one key remains, and uses getAccountInfos for the account chooser when more remain.
 * Filter results are returned and reassigned by callers, so implementations must return the
 * narrowed list rather than only changing the argument.
 */
public interface AccountKeyManager {

	/**
	 * Gets the candidate keys for the provided authenticator and policy
	 * 
	 * @param context
	 *            The context
	 * @param signingKey
	 *            The currently selected authenticator
	 * @param policy
	 *            The policy.
	 * @param appFacetID
	 * 			  The AppFacetID passed over by the relying party.          
	 * @return List of keys matching the supplied authenticator and policy
	 */
	List<KeyRecord> getCandidateKeys(Context context, AuthenticatorData signingKey,
			Policy policy, String appFacetID);

	/**
	 * Filters the provided keys by the provided account
	 * 
	 * @param keys
	 *            The list of keys
	 * @param accountInfo
	 *            Chosen user account
	 * @return List of keys matching the supplied account
	 */
	List<KeyRecord> filterKeysByAccount(List<KeyRecord> keys,
			AccountInfo accountInfo);

	/**
	 * Filters the provided keys by the provided key ids
	 * 
	 * @param keys
	 *            The list of keys
	 * @param keyIds
	 *            The key IDs returned by the authenticator
	 * @return List of keys matching the supplied ids
	 */
	List<KeyRecord> filterKeysByAuthenticatorIds(List<KeyRecord> keys,
			String[] keyIds);

	/**
	 * Update the list of accepted AAID entries with the user account name.
	 * 
	 * @param entries
	 *            List of accepted authenticators
	 * @param account
	 *            User account name
	 */
	void updateKeyUsage(Context context,
			List<AcceptedAaidEntry> entries, String account);

	/**
	 * Update the authenticator states.
	 *
	 * @param authenticatorStates Map of authenticator states
	 */
	void updateAuthenticatorStates(Context context,
			Map<String, AuthenticatorStateMap> authenticatorStates);

	/**
	 * @param keys
	 *            The list of keys
	 * @return List of accounts from the supplied list of keys
	 */
	AccountInfo[] getAccountInfos(List<KeyRecord> keys);

	/**
	 * Get the AAIDs that match the policy.
	 * @param appFacetID The application id owned by the relying party
	 * @param policy UAF policy
	 * @return Array of AAIDs
	 */
	String [] getAaidsForPolicy(String appFacetID, Policy policy);

}
