package com.qualevik.fido.client.sdk.ui;

import com.qualevik.fido.client.sdk.discover.AuthenticatorRegistry2;
import com.qualevik.sdk.authenticator.Authenticator;

import java.util.ArrayList;
import java.util.List;

/**
 * Class encapsulating a set of AuthenticatorDescriptors
 * Supports "paged" UI display by providing methods to allow
 * the UI to handle more than one active AuthenticatorDescriptor at one time
 */
public class AuthenticatorSet {

    ////////////////////////////////////////////////////
    // Datamembers
    ////////////////////////////////////////////////////
    final String[] aaids;

    ////////////////////////////////////////////////////
    // Constructors
    ////////////////////////////////////////////////////

    AuthenticatorSet(String[] aaids) {
        // The array is stored as given, not copied. A null array makes the set empty: zero
        // factors, and no AAID or factor contained.
        this.aaids=aaids;
    }

    ////////////////////////////////////////////////////
    // Public methods
    ////////////////////////////////////////////////////

    /**
     * Whether a particular AAID is present in the AuthenticatorSet
     * @param aaid aaid - the AAID to check for
     * @return boolean
     */
    public boolean containsAaid(String aaid) {
        if (aaids != null) {
            // aaid must be non-null whenever the set has entries, since equals is called on it.
            for (int factorIndex = 0; factorIndex < getNumberOfFactors(); factorIndex++) {
                if (aaid.equals(aaids[factorIndex])) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Whether a particular factor is present in the AuthenticatorSet
     * @param factorToCompare the factor to check for
     * @return boolean
     */
    public boolean containsFactor(Authenticator.Factor factorToCompare) {
        if (aaids != null) {
            for (int factorIndex = 0; factorIndex < getNumberOfFactors(); factorIndex++) {
                // Each check builds a descriptor from the registry: one registry lookup per
                // factor, stopping at the first match.
                if (factorToCompare == getAuthenticatorInfo(factorIndex).getFactor()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * get a particular AuthenticatorDescriptor with the specified index
     * @param authenticatorIndex authenticationIndex - the zero-based index of the particular authenticator to retrieve
     * @return AuthenticatorDescriptor
     */
    public AuthenticatorDescriptor getAuthenticatorInfo(int authenticatorIndex) {
        // A null set yields null here for any index. A negative index throws
        // IndexOutOfBoundsException, and an index at or past the length throws
        // ArrayIndexOutOfBoundsException.
        if (aaids == null) return null;
        if (authenticatorIndex < 0)
            throw new IndexOutOfBoundsException(
                    "negative authenticator index value: " + authenticatorIndex);
        if ((authenticatorIndex >= aaids.length) || (authenticatorIndex < 0)) {
            throw new ArrayIndexOutOfBoundsException(
                    "Authenticator index out of bounds. Supplied value: "
                            + authenticatorIndex + ". Number of authenticators in group: " + aaids.length);
        }
        // Builds a new descriptor on every call, so two calls with the same index return distinct
        // objects.
        return new AuthenticatorDescriptor(AuthenticatorRegistry2.getInstance().getAuthenticator(aaids[authenticatorIndex]));
    }

    /**
     * Get a List of all the AuthenticatorDescriptors contained in the AuthenticatorSet
     * @return List of AuthenticatorDescriptors
     */
    public List<AuthenticatorDescriptor> getAuthenticatorInfoList() {
        // Never returns null. A null or empty set gives an empty list; otherwise the list follows
        // AAID order.
        List<AuthenticatorDescriptor> authenticatorList = new ArrayList<AuthenticatorDescriptor>();
        if (aaids != null) {
            for (int authenticatorIndex = 0; authenticatorIndex < getNumberOfFactors(); authenticatorIndex++) {
                authenticatorList.add(getAuthenticatorInfo(authenticatorIndex));
            }
        }
        return authenticatorList;
    }

    /**
     * the number of factors defined in the AuthenticatorSet
     * @return integer - number of factors in the AuthenticatorSet
     */
    public int getNumberOfFactors() {
        // A null array counts as zero factors, which keeps the loops over the set from running.
        if (aaids == null) return 0;
        return aaids.length;
    }

    /**
     * Whether the AuthenticatorSet describes a multi-factor scenario or not
     * @return whether the set contains more than one factor
     */
    public boolean isMultiFactor() {
        // No AAIDs, a null array, or a single AAID all count as single-factor.
        return ((aaids != null) && (aaids.length > 1));
    }

}
