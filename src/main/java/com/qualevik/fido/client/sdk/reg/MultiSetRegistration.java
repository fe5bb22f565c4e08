/*
 * Registers several alternative authenticator sets from the policy at once and completes with
 * whichever set first has every authenticator registered. The UI choice arrives in
 * onChooseAuthenticatorComplete, which calls processAuthenticatorSets. That method starts
 * extension generation asynchronously, and onExtensionsReady then calls initSessions to build one
 * AuthenticatorSetState per set and start each set's session. Sessions report back with their set
 * index through onAuthenticatorRegistered, onRegistrationError and onPagedAuthenticatorReady. The
 * shared finished and failure flags make sure only one completion or one abort sequence runs.
 */
package com.qualevik.fido.client.sdk.reg;

import android.content.Context;

import com.qualevik.fido.client.sdk.authMan.AcceptedAaidEntry;
import com.qualevik.fido.client.sdk.authMan.AbortCallbacks.AbortCallback;
import com.qualevik.fido.client.sdk.authMan.AssertionGroup;
import com.qualevik.fido.client.sdk.authMan.AuthenticatorSetState;
import com.qualevik.fido.client.sdk.core.Error;
import com.qualevik.fido.client.sdk.core.ErrorFactory;
import com.qualevik.fido.client.sdk.exception.UafProcessingException;
import com.qualevik.fido.client.sdk.exts.ExtensionRegistry;
import com.qualevik.fido.client.sdk.model.Authenticator;
import com.qualevik.fido.client.sdk.model.AuthenticatorRegistrationAssertion;
import com.qualevik.fido.client.sdk.model.RegistrationRequest;
import com.qualevik.fido.client.sdk.model.RegistrationResponse;
import com.qualevik.fido.client.sdk.pagedui.PagedUiHelper;
import com.qualevik.fido.client.sdk.uaf.UafMessageUtils;
import com.qualevik.fido.client.sdk.ui.PagedUIAuthenticator;
import com.qualevik.fido.client.sdk.ui.PagedUIAuthenticators;
import com.qualevik.fido.client.sdk.ui.RegistrationPagedUIAuthenticator;
import com.qualevik.sdk.crypto.log.LogUtils;

import java.util.ArrayList;

/**
 * This class handles registration when presented with multiple authenticator combinations.
 * 
 */
class MultiSetRegistration extends RegistrationProcessor {
	
	/**
	 * Each inner array is one set; every authenticator in the set must register for that set to
	 * win.
	 */
	private Authenticator[][] authenticatorSets;
	/**
	 * One state per set, at the same index as in authenticatorSets.
	 */
	private AuthenticatorSetState[] authSessions;
	/**
	 * The set that last reported a registration. Once finished is set on success it names the
	 * winning set, which buildRegistrationResponse and storeRegisteredKeys read.
	 */
	private int currentSetIndex;
	/**
	 * Counts the paged authenticators collected for the first combined UI hand-off.
	 */
	private volatile int readyCount;
	/**
	 * Becomes true when a set completes or a non-cancel error arrives. After that, registration
	 * results and further errors are ignored.
	 */
	private volatile boolean finished;
	private RegistrationPagedUIAuthenticator[] pagedAuthenticators;
	/**
	 * The first error reported, which is sent to the callback after every set is aborted.
	 */
	private Error failure;
	/**
	 * Index of the set whose session is being aborted.
	 */
	private int abortIndex;
	
	private void initSessions() {
		try {
			// Resets the per-run state before any session starts, because callbacks can arrive
			// while the loop is still running.
			readyCount = 0;
			finished = false;
			failure = null;
			int setCount = authenticatorSets.length;
			authSessions = new AuthenticatorSetState[setCount];
			pagedAuthenticators = new RegistrationPagedUIAuthenticator[setCount];
			for (int setIndex = 0; setIndex < setCount; setIndex++) {
				authSessions[setIndex] = new AuthenticatorSetState(session);
				authSessions[setIndex].setIndex = setIndex;
				authSessions[setIndex].entries = AcceptedAaidEntry.createEntries(authenticatorSets[setIndex], AcceptedAaidEntry.OperationMode.NonTransactionOperation);
				authSessions[setIndex].groups = new ArrayList<>(authSessions[setIndex].entries.size());
				// Sets are started one at a time inside the loop, so set 0 may report back before
				// the states for later sets exist.
				startAuthenticatorRegistration(setIndex);
			}
		} catch (UafProcessingException e) {
			LogUtils.INSTANCE.logError(context, "Exception thrown while attempting to initialise registration. Error: [" + e.getError() + "]");
			notifyFailure(e.getError(), callback);
		} catch (Exception e) {
			LogUtils.INSTANCE.logError(context, "Exception thrown while attempting to initialise registration.");
			LogUtils.INSTANCE.logError(context, LogUtils.INSTANCE.getStackTrace(e));
			notifyFailure(ErrorFactory.createError(context, ErrorFactory.UNEXPECTED_ERROR_CODE), callback);
		}
	}
	
	private void onExtensionsReady(Exception e) {
		// Receives the result of asynchronous extension generation. A non-null exception fails the
		// whole registration; otherwise the sessions are built.
		if (e != null) {
			LogUtils.INSTANCE.logError(context, "Exception thrown while generating SDK extensions.");
			LogUtils.INSTANCE.logError(context, LogUtils.INSTANCE.getStackTrace(e));
			notifyFailure(ErrorFactory.createError(context, ErrorFactory.UNEXPECTED_ERROR_CODE), callback);
		} else {
			initSessions();
		}
	}

	@Override
	public void onChooseAuthenticatorComplete(Authenticator[][] results) {
		// A restricted choice is validated against the policy sets before use.
		processAuthenticatorSets(results, true);
	}

	@Override
	public void onChooseAuthenticatorComplete(Authenticator[] results) {
		// A non-null plain array is rejected. Null means no restriction, so every policy set is
		// used without validation.
		if (results != null) {
			throw new IllegalArgumentException("To restrict the choice of authenticator sets, call onChooseAuthenticatorComplete(Authenticator[][])");
		} else {
			processAuthenticatorSets(policy.getAuthenticatorSets(), false);
		}
	}

	protected void processAuthenticatorSets(Authenticator[][] filteredSet,  boolean validateResult) {
		try {
			if (validateResult) {
				UafMessageUtils.validateAuthenticatorSets(context, filteredSet, policy.getAuthenticatorSets());
			}
			// Stored before extensions are generated, because onExtensionsReady and the session
			// setup that follows read it.
			authenticatorSets = filteredSet;

			ExtensionRegistry.getExtensionGenerator().generateExtensions(context, session, this::onExtensionsReady);

		} catch (UafProcessingException e) {
			LogUtils.INSTANCE.logError(context, "Exception thrown while attempting to process policy filter result. Error: [" + e.getError() + "]");
			notifyFailure(e.getError(), callback);
		} catch (Exception e) {
			LogUtils.INSTANCE.logError(context, "Exception thrown while attempting to process policy filter result.");
			LogUtils.INSTANCE.logError(context, LogUtils.INSTANCE.getStackTrace(e));
			notifyFailure(ErrorFactory.createError(context, ErrorFactory.UNEXPECTED_ERROR_CODE), callback);
		}
	}

	private AuthenticatorSetState getCurrentSession() {
		return authSessions[currentSetIndex];
	}

	/**
	 * Called again for the same set whenever entryIndex advances, so the set's next authenticator
	 * is started with this object as its callback.
	 */
	private void startAuthenticatorRegistration(int setIndex) {
		authSessions[setIndex].getAuthenticatorData().getSession().initialise(context,
				authSessions[setIndex].getAuthenticatorData(), authSessions[setIndex], this);
	}

	@Override
	public void onAuthenticatorRegistered(int setIndex,
			AssertionGroup<AuthenticatorBinding> results) {
		// For a set of two entries, the first result moves entryIndex to 1, which is below 2, so
		// the second starts. The second result moves it to 2, which ends the run.
		if (!finished) {
			try {
				currentSetIndex = setIndex;
				getCurrentSession().groups.add(results);
				getCurrentSession().entryIndex += 1;
				if (getCurrentSession().entryIndex < getCurrentSession().entries.size()) {
					// Move on to next authenticator in this set
					startAuthenticatorRegistration(setIndex);
				} else {
					// All authenticators in this set are registered
					finished = true;
					completeRegistration();
				}
			} catch (Exception e) {
				LogUtils.INSTANCE.logError(context, "Exception thrown while attempting to complete registration.");
				LogUtils.INSTANCE.logError(context, LogUtils.INSTANCE.getStackTrace(e));
				onRegistrationError(ErrorFactory.createError(context, ErrorFactory.UNEXPECTED_ERROR_CODE));
			}
		}
	}

	@Override
	public void onRegistrationError(Error error) {
		if (!finished && failure == null) {
			// A user cancel leaves finished false, so other sets can still register. Any other error
			// blocks further results. Both cases abort, once; later errors are ignored.
			if (error.getCode() != ErrorFactory.USER_CANCELLED_CODE) {
				finished = true;
			}
			failure = error;
			// Aborting always starts at set 0 and moves through every set in turn.
			abortIndex = 0;
			abortCurrentAuthenticator();
		}
	}

	@Override
	public void onPagedAuthenticatorReady(int setIndex,
			RegistrationPagedUIAuthenticator authenticator) {
		// Collects one paged authenticator per set and hands them all to the UI together once
		// every set has delivered. A setIndex of -1 stores nothing and only repeats that check.
		if (readyCount < authenticatorSets.length) {
			if (setIndex != -1) {
				pagedAuthenticators[setIndex] = authenticator;
				readyCount += 1;
			}
			if (readyCount == authenticatorSets.length) {
				session.uiCallback.onPagedUIAuthenticatorsReady(new PagedUIAuthenticators(pagedAuthenticators, false));
			}
		} else {
			session.uiCallback.onPagedUIAuthenticatorsReady(new PagedUIAuthenticators(
					new PagedUIAuthenticator[] {authenticator}, false, true, setIndex));
		}
	}

	@Override
	protected void abortCurrentAuthenticator() {
		// Aborts through the session of the set's first entry. The callback moves to the next set,
		// and failure is reported only after the last set.
		final AcceptedAaidEntry entry = authSessions[abortIndex].entries.get(0);
		entry.getSession().abortRegistration(failure.getCode(), failure.getMessage(), new AbortCallback() {
			@Override
			public void onAbortComplete(Error error) {
				// An abort failure is only logged; it does not stop the remaining sets from being
				// aborted.
				if (error != null) {
					LogUtils.INSTANCE.logError(context, "Failed to abort registration: " + entry.toString()
							+ "with error code: " + error.getCode() + " and message: " + error.getMessage());
				}
				if (++abortIndex < authenticatorSets.length) {
					abortCurrentAuthenticator();
				} else {
					LogUtils.INSTANCE.logDebug(context, "***********************");
					LogUtils.INSTANCE.logDebug(context, "SDK UAF REGISTER FAILED");
					LogUtils.INSTANCE.logDebug(context, "***********************");
					notifyFailure(failure, callback);
				}
			}
		});
	}

	@Override
	protected void notifyFailure(Error error, RegistrationCallback callback) {
		callback.onUafRegistrationFailed(error);
	}

	@Override
	protected void releaseOperation(Context context) {
		// Does nothing if initSessions never ran.
		if (authSessions != null) {
			for (AuthenticatorSetState session : authSessions) {
				session.releaseOperation(context);
			}
		}			
	}
	
	/**
	 * Class constructor.
	 * 
	 * @param context {@link Context}
	 */
	public MultiSetRegistration(Context context) {
		super(context);
	}
	
	@Override
	protected String buildRegistrationResponse() {
		LogUtils.INSTANCE.logDebug(context, "Create registration response message");
		ArrayList<AuthenticatorRegistrationAssertion> regAssertions = new ArrayList<>();
		// Gathers the assertions of every binding in the winning set, in group order, into one
		// RegistrationResponse that is serialised as a one-element JSON array.
		for (AssertionGroup<AuthenticatorBinding> results : getCurrentSession().groups) {
			for (AuthenticatorBinding result : results.getBindings()) {
				regAssertions.add(result.assertion);
			}
		}
		RegistrationResponse[] registrationResponses = new RegistrationResponse[] {
				RegistrationResponseFactory.create(
						getCurrentSession().getRequest(), getCurrentSession().challenge, regAssertions) };
		return gson.toJson(registrationResponses);
	}

	@Override
	protected void storeRegisteredKeys() {
		// Each key is stored under the session appId and the request's username, with the
		// binding's AAID and keyStoreType.
		for (AssertionGroup<AuthenticatorBinding> results : getCurrentSession().groups) {
			for (AuthenticatorBinding result : results.getBindings()) {
				storeRegisteredKey(getCurrentSession().appId, result.keyId, 
						((RegistrationRequest)getCurrentSession().getRequest()).username,
						result.entry.getData().getModel().getAaid(),
						result.keyStoreType);
			}
		}
	}

	@Override
	public void cancelAuthenticationUI() {
		// Releases every set's session before reporting the cancellation to the callback.
		releaseOperation(context);
		callback.onCancelled();
	}

	@Override
	protected void chooseAuthenticator() {
		// The UI's choice comes back through one of the onChooseAuthenticatorComplete overloads.
		PagedUiHelper.prepare(policy);
		session.uiCallback.chooseAuthenticator(policy.getAuthenticatorSets(), this);
	}
	
}
