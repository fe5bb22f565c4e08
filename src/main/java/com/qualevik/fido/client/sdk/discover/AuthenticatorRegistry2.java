/*
 * Holds the registered authenticators in one process-wide map keyed by AAID. Each entry is an
 * OperationHolder whose payload carries the Authenticator and whose operation carries its category
 * type. register creates the map lazily and clear drops it, so every lookup returns null until the
 * first register and again after clear. The single-entry lookups route through getEntry, and the
 * type queries read the operation's type.
 */
package com.qualevik.fido.client.sdk.discover;

import com.qualevik.fido.client.sdk.authMan.AuthenticatorBase;
import com.qualevik.fido.client.sdk.authMan.AuthenticatorCategory;
import com.qualevik.fido.client.sdk.authMan.OperationHolder;
import com.qualevik.fido.client.sdk.model.Authenticator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AuthenticatorRegistry2 {
	
	/**
	 * Null until the first register; null rather than an empty result is how the getters signal an
	 * empty registry.
	 */
	private Map<String, OperationHolder> authenticators = null;
	/**
	 * Created eagerly when the class loads.
	 */
	private static AuthenticatorRegistry2 instance = new AuthenticatorRegistry2();
		
	/**
	 * Returns the one and only instance of this registry.
	 */
	public static AuthenticatorRegistry2 getInstance() {
		if(instance == null) {
			synchronized(AuthenticatorRegistry2.class) {
				if(instance == null) {
					instance = new AuthenticatorRegistry2();
				}
			}
		}
		return instance;
	}
	
	public OperationHolder[] getAllEntries() {
		return getEntriesByType(null);
	}
	
	/**
	 * A null type returns every entry; otherwise only entries whose operation type is == to the
	 * given one are returned, possibly as an empty array.
	 */
	public OperationHolder [] getEntriesByType(AuthenticatorCategory.AuthenticatorType type) {
		
		if (authenticators == null) {
			return null;
		}
		
		Collection<OperationHolder> authObjs = authenticators.values();
		
		if (type == null) {
			return authObjs.toArray(new OperationHolder[authObjs.size()]);
		}
		
		List<OperationHolder> filteredList = new ArrayList<OperationHolder>();
		
		for(OperationHolder ao : authObjs) {
			if (ao.getOperation().getType() == type)
				filteredList.add(ao);
		}
		
		return filteredList.toArray(new OperationHolder[filteredList.size()]);
	}

	public OperationHolder getEntry(String id) {
		
		if (authenticators  == null) {
			return null;
		}
		
		return authenticators.get(id);
	}
	
	public Authenticator getAuthenticator(String aaid) {
		
		OperationHolder ao = getEntry(aaid);

		if (ao == null) {
			return null;
		}

		return ao.getPayload().getAuthenticator();
	}
	
	public Authenticator [] getAuthenticators() {
		
		if (authenticators == null) {
			return null;
		}
		
		// Sized from the map so each entry fills one slot; the order follows HashMap iteration,
		// not registration order.
		Authenticator [] authenticatorArray = new Authenticator [authenticators.size()];
		int i = 0;

		Collection<OperationHolder> authObjs = authenticators.values();
		for (OperationHolder ao : authObjs) {
			authenticatorArray[i++] = ao.getPayload().getAuthenticator();
		}
		
		return authenticatorArray;
	}	
	
	public AuthenticatorCategory.AuthenticatorType getType2(String aaid) {
		
		OperationHolder ao = getEntry(aaid);

		if (ao == null) {
			return null;
		}

		return ao.getOperation().getType();
	}
	
	public AuthenticatorCategory.AuthenticatorType getTypeFor(Authenticator authenticator) {
		return getType2(authenticator.getAaid());
	}
	
	public OperationHolder getEntryFor(Authenticator authenticator) {
		return getEntry(authenticator.getAaid());
	}
	
	public boolean isEmbeddedType(Authenticator authenticator) {
		
		return isEmbeddedOrAdos(authenticator.getAaid());
	}
	
	/**
	 * An unknown AAID yields a null type and so false.
	 */
	public boolean isEmbeddedOrAdos(String aaid) {
		
		AuthenticatorCategory.AuthenticatorType type = getType2(aaid);
		
		return type == AuthenticatorCategory.AuthenticatorType.Embedded || type == AuthenticatorCategory.AuthenticatorType.ADoS;
	}

	public AuthenticatorBase getAuthenticatorInfo(String aaid) {

		OperationHolder ao = getEntry(aaid);

		if (ao == null) {
			return null;
		}

		return ao.getPayload();
	}
	
	public void register(OperationHolder authenticator) {
		if(authenticators == null) {
			authenticators = new HashMap<>();
		}
		// Keyed by the payload's AAID, so registering a second holder with the same AAID replaces
		// the first.
		authenticators.put(authenticator.getPayload().getAuthenticator().getAaid(), authenticator);
	}

	public void clear() {
		
		// Dropping the map rather than emptying it returns the registry to its never-registered
		// state, where the getters return null.
		authenticators =  null;
	}

	private AuthenticatorRegistry2() { }
}
