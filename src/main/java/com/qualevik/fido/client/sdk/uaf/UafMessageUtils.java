/*
 * Turns a UAF protocol message, which is a JSON array of messages, into validated model objects,
 * and supplies the Base64, facet ID and final challenge helpers used around it. validateUafMessage
 * first reads the array as generic messages and checks each header: upv, appID, serverData size,
 * one operation shared by all messages, and at least one supported version. It then parses the
 * same text again as registration, authentication or deregistration requests or responses, and
 * checks the fields of each request. Rejections are thrown as UafProcessingException built by
 * ErrorFactory, mostly with the protocol error code. The facet ID and the supported versions, in
 * preference order, come from the FidoSdkImpl singleton, and the facet ID is computed from the
 * app's signing certificate when the singleton has none.
 */
package com.qualevik.fido.client.sdk.uaf;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Base64;

import com.qualevik.fido.client.sdk.core.ErrorFactory;
import com.qualevik.fido.client.sdk.core.impl.FidoSdkImpl;
import com.qualevik.fido.client.sdk.crypto.CryptoUtils;
import com.qualevik.fido.client.sdk.exception.UafProcessingException;
import com.qualevik.fido.client.sdk.model.AuthenticationRequest;
import com.qualevik.fido.client.sdk.model.AuthenticationResponse;
import com.qualevik.fido.client.sdk.model.Authenticator;
import com.qualevik.fido.client.sdk.model.ChannelBinding;
import com.qualevik.fido.client.sdk.model.DeregisterAuthenticator;
import com.qualevik.fido.client.sdk.model.DeregistrationRequest;
import com.qualevik.fido.client.sdk.model.Extension;
import com.qualevik.fido.client.sdk.model.FinalChallengeParams;
import com.qualevik.fido.client.sdk.model.Operation;
import com.qualevik.fido.client.sdk.model.OperationHeader;
import com.qualevik.fido.client.sdk.model.Policy;
import com.qualevik.fido.client.sdk.model.RegistrationRequest;
import com.qualevik.fido.client.sdk.model.RegistrationResponse;
import com.qualevik.fido.client.sdk.model.Transaction;
import com.qualevik.fido.client.sdk.model.UafProtocolMessageBase;
import com.qualevik.fido.client.sdk.model.UafRequestWithPolicy;
import com.qualevik.fido.client.sdk.model.Version;
import com.qualevik.fido.client.sdk.util.Base64Decoder;
import com.qualevik.fido.client.sdk.util.Base64UrlDecoder;
import com.qualevik.sdk.crypto.log.LogUtils;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.security.MessageDigest;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.TimeZone;

public class UafMessageUtils {

	/**
	 * Selects how the text is parsed: requests get field checks and responses are only parsed.
	 * Deregistration ignores this value and always parses requests.
	 */
	public static enum OpDirection {
		Request,
		Response
	}

	/**
	 * Parses and validates the UAF Message. Throws a UafProcessingException
	 * containing UafRequestProcessingFailed if an invalid/unsupported Request
	 * is detected.
	 */
	public static UafProtocolMessageBase[] validateUafMessage(Context context,
			String uafMessage, OpDirection direction, Operation intentOperation) {
		// Passes autogenerateChallenge as false, so validateChallenge rejects a missing or empty
		// challenge in a request.
		return validateUafMessage(context, uafMessage, direction, intentOperation, false);
	}
	
	/**
	 * Parses and validates the UAF Message. Throws a UafProcessingException
	 * containing UafRequestProcessingFailed if an invalid/unsupported Request
	 * is detected.
	 *
	 * @param autogenerateChallenge
	 *            If set to true, a missing challenge in a request is generated
	 *            rather than rejected.
	 */
	public static UafProtocolMessageBase[] validateUafMessage(Context context,
			String uafMessage, OpDirection direction, Operation intentOperation, boolean autogenerateChallenge) {
		Gson gson = new Gson();
		UafProtocolMessageBase[] messages = null;
		UafProtocolMessageBase[] deserializedMessages = null;
		UafProtocolMessageBase msgJO;
		if (uafMessage == null || uafMessage.length() == 0) {
			LogUtils.INSTANCE.logError(context, "uafMessage is null or empty");
			throw new UafProcessingException(
					ErrorFactory.createError(context,
							ErrorFactory.PROTOCOL_ERROR_CODE));
		}
		try {
			boolean supported = false;
			try {
				 deserializedMessages = gson.fromJson(uafMessage,
						UafProtocolMessageBase[].class);
			} catch (Exception e) {
				LogUtils.INSTANCE.logError(context,
						"UAF Messages have an invalid structure.");
				LogUtils.INSTANCE.logError(context,
						LogUtils.INSTANCE.getStackTrace(e));
				throw new UafProcessingException(
						ErrorFactory.createError(context,
								ErrorFactory.PROTOCOL_ERROR_CODE));
			}

			// A single failing message rejects the whole array. An empty array skips the loop,
			// leaves supported false and ends in the unsupported-version error below.
			for (int idx = 0; idx < deserializedMessages.length; idx++) {
				msgJO = deserializedMessages[idx];

				if (msgJO.header != null) {
					// MUST contain the upv field which MUST contain 2 fields,
					// major and minor, which MUST contain the major and minor
					// version of the protocol message, respectively
					if (msgJO.header.upv != null) {
						// An absent or empty appID passes this check. A non-empty one must match
						// the facet ID or be an https: value.
						validateAppId(context, msgJO.header.appID);
						// There is a specific 1536 byte limit on the entire
						// serverData field
						if (msgJO.header.serverData != null
								&& msgJO.header.serverData.length() > 1536) {
							LogUtils.INSTANCE
									.logError(
											context,
											"Invalid serverData length: "
													+ deserializedMessages[idx].header.serverData
															.length());
							throw new UafProcessingException(
									ErrorFactory.createError(
											context,
											ErrorFactory.PROTOCOL_ERROR_CODE));
						}

						// Reads this message again from the raw text. Gson has already turned an
						// explicit JSON null appID into the same null as a missing key, and its
						// int adapter accepts a quoted number for upv major or minor; this pass
						// rejects both.
						checkMessageHeader(context, uafMessage, idx);

						// Only one message needs a supported version. Once one matches, later
						// messages skip the lookup, so an array may still hold messages with
						// unsupported versions.
						if (!supported) {
							for (Version ver : FidoSdkImpl.getInstance().getSupportedVersions()) {
								if (msgJO.header.upv.major == ver.major && msgJO.header.upv.minor == ver.minor) {
									supported = true;
									break;
								}
							}
						}
						Operation messageOperation = msgJO.header.op;
						if (messageOperation != null) {
							// The first message fixes the operation when the caller passed none,
							// and every later message must name the same one. Because each checked
							// message had a non-null op, intentOperation is never null at the
							// dispatch below.
							if (intentOperation == null) {
								intentOperation = messageOperation;
							} else {
								// Make sure the message specified the correct
								// operation
								if (messageOperation != intentOperation) {
									LogUtils.INSTANCE
											.logError(
													context,
													"UAF Message with index "
															+ idx
															+ " is for an operation of type: "
															+ deserializedMessages[idx].header.op
															+ " rather than the expected type: "
															+ intentOperation);
									throw new UafProcessingException(
											ErrorFactory.createError(
													context,
													ErrorFactory.PROTOCOL_ERROR_CODE));
								}
							}
						} else {
							LogUtils.INSTANCE
									.logError(
											context,
											"UAF Message with index "
													+ idx
													+ " contains an unsupported operation.");
							throw new UafProcessingException(
									ErrorFactory.createError(context,
											ErrorFactory.PROTOCOL_ERROR_CODE));
						}
					} else {
						LogUtils.INSTANCE
								.logError(
										context,
										"UAF Message with index "
												+ idx
												+ " contains a header with no upv.");
						throw new UafProcessingException(
								ErrorFactory.createError(context,
										ErrorFactory.PROTOCOL_ERROR_CODE));
					}
				} else {
					LogUtils.INSTANCE.logError(context,
							"UAF Message with index " + idx
									+ " contains no header.");
					throw new UafProcessingException(ErrorFactory.createError(
							context, ErrorFactory.PROTOCOL_ERROR_CODE));
				}

			}

			if (!supported) {
				LogUtils.INSTANCE
						.logError(context,
								"UAF Message contains no supported messages.");
				throw new UafProcessingException(ErrorFactory.createError(
						context, ErrorFactory.UNSUPPORTED_VERSION_CODE));
			}

		} catch (UafProcessingException e) {
			// Rethrown unchanged so that a specific code, such as the unsupported-version one, is
			// not replaced by the generic protocol error in the next catch.
			throw e;
		} catch (Exception e) {
			// Any other exception from the block above ends here and is reported as a protocol error.
			// That includes the NullPointerException raised when the JSON body is the literal null
			// and Gson yields null.
			LogUtils.INSTANCE.logError(context, "UAF Message is not valid. Reason: "+e.getMessage());
			throw new UafProcessingException(ErrorFactory.createError(context,
					ErrorFactory.PROTOCOL_ERROR_CODE));
		}

		// Parses the text a second time, now into the concrete request or response array chosen by
		// operation and direction.
		messages = parseMessagesByOperation(context, gson, direction, intentOperation, uafMessage, autogenerateChallenge);

		return messages;

	}

	/**
	 * Works on the raw JSON tree of the message at messageIndex, parsing the whole text again for
	 * each index. Any failure inside the try is caught and rethrown as a new protocol error,
	 * including the UafProcessingException thrown here, so the resulting code is the same either
	 * way.
	 */
	private static void checkMessageHeader(Context context, String uafMessage, int messageIndex) {
		try {
			JsonObject rootEl = new JsonParser().parse(uafMessage).getAsJsonArray().get(messageIndex).getAsJsonObject();
			JsonObject headerEl = rootEl.get("header").getAsJsonObject();
			JsonElement appIdEl = headerEl.get("appID");
			// Only an explicit JSON null is rejected. A missing appID key gives a null element and
			// passes.
			if (appIdEl != null && appIdEl.isJsonNull()) {
				LogUtils.INSTANCE.logError(context, "appID is null.");
				throw new UafProcessingException(
						ErrorFactory.createError(context,
								ErrorFactory.PROTOCOL_ERROR_CODE));
			}

			JsonObject upvEl = headerEl.get("upv").getAsJsonObject();
			checkVersionField(context, upvEl.get("major"), "major");
			checkVersionField(context, upvEl.get("minor"), "minor");
		} catch (Exception e) {
			LogUtils.INSTANCE.logError(context, "Failed to parse Registration Request Message");
			LogUtils.INSTANCE.logError(context, LogUtils.INSTANCE.getStackTrace(e));
			throw new UafProcessingException(ErrorFactory.createError(context,
					ErrorFactory.PROTOCOL_ERROR_CODE));
		}
	}

	/**
	 * Requires a JSON number. A missing key, an object or array, or a string such as "1" all fail
	 * with the protocol code.
	 */
	private static void checkVersionField(Context context, JsonElement majorEl, String desc) {
		if (majorEl == null) {
			LogUtils.INSTANCE.logError(context, desc + " is null.");
			throw new UafProcessingException(
					ErrorFactory.createError(context,
							ErrorFactory.PROTOCOL_ERROR_CODE));
		}
		if (!(majorEl.isJsonPrimitive())) {
			LogUtils.INSTANCE.logError(context, desc + " is not a JSON primitive.");
			throw new UafProcessingException(
					ErrorFactory.createError(context,
							ErrorFactory.PROTOCOL_ERROR_CODE));
		}
		if (!(majorEl.getAsJsonPrimitive().isNumber())) {
			LogUtils.INSTANCE.logError(context, desc + " is not a number.");
			throw new UafProcessingException(
					ErrorFactory.createError(context,
							ErrorFactory.PROTOCOL_ERROR_CODE));
		}
	}

	/**
	 * Any other Operation value ends in IncompatibleClassChangeError rather than a
	 * UafProcessingException.
	 */
	private static UafProtocolMessageBase[] parseMessagesByOperation (Context context, Gson gson, OpDirection direction, Operation controlMessageType, String uafMessage, boolean autogenerateChallenge) {
		switch(controlMessageType) {
		case Reg:
			return parseRegistrationMessages(context, gson, direction, uafMessage, autogenerateChallenge);
		case Auth:
			return parseAuthenticationMessages(context, gson, direction, uafMessage, autogenerateChallenge);
		case Dereg:
			return parseDeregistrationMessages(context, gson, direction, uafMessage);
		default: throw new IncompatibleClassChangeError();
	}
	}

	/**
	 * Non-hex text makes parseInt throw NumberFormatException, which callers turn into a protocol
	 * error. For example, "ABCD" gives 43981 and passes the 0 to 0xFFFF range check.
	 */
	private static void checkAaidFormat(String aaidPart) {
		int aaidPartValue = Integer.parseInt(aaidPart, 16);
		if (aaidPartValue < 0 || aaidPartValue > 0xFFFF) {
			throw new RuntimeException("Invalid AAID");
		}
	}

	/**
	 * Requests are validated one by one, which may fill in a missing challenge when
	 * autogenerateChallenge is set. The raw text is then checked for non-string challenges.
	 * Responses are only parsed, with no field checks.
	 */
	private static UafProtocolMessageBase[] parseRegistrationMessages(
		Context context, Gson gson, OpDirection direction, String uafMessage, boolean autogenerateChallenge) {
		RegistrationRequest[] requests = null;
		RegistrationResponse[] responses = null;
		if (direction.equals(OpDirection.Request)) {
			try {
				requests = (RegistrationRequest[]) gson.fromJson(uafMessage,
					RegistrationRequest[].class);
			} catch (Exception e) {
				LogUtils.INSTANCE.logError(context, "Failed to parse Registration Request Message");
				LogUtils.INSTANCE.logError(context, LogUtils.INSTANCE.getStackTrace(e));
				throw new UafProcessingException(
					ErrorFactory.createError(context,
							ErrorFactory.PROTOCOL_ERROR_CODE));
			}
			for (RegistrationRequest request : requests) {
				validateRegistrationRequest(context, request, autogenerateChallenge);
			}

			// Needed because Gson's string adapter accepts a JSON number or boolean for the
			// challenge field and stores it as text; only the raw tree still shows the original
			// JSON type.
			checkChallengeTypes(context, uafMessage);
			return requests;
		} else {
			try {
				responses = (RegistrationResponse[]) gson.fromJson(uafMessage,
					RegistrationResponse[].class);
			} catch (Exception e) {
				LogUtils.INSTANCE.logError(context, "Failed to parse Registration Response Message");
				LogUtils.INSTANCE.logError(context, LogUtils.INSTANCE.getStackTrace(e));
				throw new UafProcessingException(
					ErrorFactory.createError(context,
						ErrorFactory.PROTOCOL_ERROR_CODE));
			}
			return responses;
		}
	}

	/**
	 * Key IDs use URL-safe Base64 without padding or line wrapping.
	 */
	public static String uafEncodeKeyId(byte[] keyID) {
		return encodeBase64URLSafeString(keyID);
	}
	
	/**
	 * The string is turned into bytes with the platform default charset, and uafDecodeKeyId builds
	 * its string back with the same default.
	 */
	public static String uafEncodeKeyId(String keyID) {
		return encodeBase64URLSafeString(keyID.getBytes());
	}

	public static String uafDecodeKeyId(String keyID) {
		return new String(decodeBase64URL(keyID));
	}

	/**
	 * Wraps one chosen set as a one-element array so that the same matching rules apply.
	 */
	public static void validateAuthenticatorSet(Context context, Authenticator[] chosenAuthenticators, Authenticator[][] allowedAuthenticatorArrays) {

		Authenticator[][] chosenAuthenticatorArrays;

		chosenAuthenticatorArrays = new Authenticator[][] {chosenAuthenticators};

		validateAuthenticatorSets(context, chosenAuthenticatorArrays, allowedAuthenticatorArrays);

	}

	/**
	 * Each chosen set must equal one allowed set AAID by AAID, in the same order, and no two
	 * chosen sets may claim the same allowed index. With allowed [[A],[B,C]], chosen [[B,C]]
	 * matches index 1, while [[C,B]] matches nothing and fails. An empty chosen array fails with
	 * the no-suitable-authenticator code; the other failures use the protocol code.
	 */
	public static void validateAuthenticatorSets(Context context, Authenticator[][] chosenAuthenticatorArrays, Authenticator[][] allowedAuthenticatorArrays) {

		if (chosenAuthenticatorArrays.length == 0) {
			throw new UafProcessingException(
				ErrorFactory.createError(context,
					ErrorFactory.NO_SUITABLE_AUTHENTICATOR_CODE));
		}

		// Allowed indexes already claimed by earlier chosen sets.
		List<Integer> matchedIndexes = new ArrayList<Integer>();

		for (Authenticator[] authenticatorArray : chosenAuthenticatorArrays) {

			int matchedIndex = -1;

			for (int i = 0; i < allowedAuthenticatorArrays.length; i++) {
				// The search stops at the first equal allowed set. Two identical chosen sets
				// therefore always resolve to the same index, and the second is rejected as a
				// duplicate.
				if (sameAuthenticatorAaids(authenticatorArray, allowedAuthenticatorArrays[i])) {
					if (matchedIndexes.contains(i)) {
						LogUtils.INSTANCE.logError(context, "Duplicate chosen authenticator set supplied to the SDK.");
						throw new UafProcessingException(ErrorFactory.createError(context, ErrorFactory.PROTOCOL_ERROR_CODE));
					}
					matchedIndex = i;
					matchedIndexes.add(matchedIndex);
					break;
				}
			}

			if (matchedIndex == -1) {
				LogUtils.INSTANCE.logError(context, "A chosen authenticator set is not allowed by the SDK.");
				throw new UafProcessingException(ErrorFactory.createError(context, ErrorFactory.PROTOCOL_ERROR_CODE));
			}

		}



	}

	/**
	 * Walks the raw array and rejects any message whose challenge is a JSON number or boolean; a
	 * missing or null challenge passes here. The UafProcessingException thrown inside forEach is
	 * caught below and replaced by a new one with the same protocol code.
	 */
	private static void checkChallengeTypes(Context context, String uafMessage) {
		try {
			JsonArray rootEl = new JsonParser().parse(uafMessage).getAsJsonArray();
			rootEl.forEach(re -> {
				JsonObject joEl = re.getAsJsonObject();
				JsonElement challengeEl = joEl.get("challenge");
				if (challengeEl != null && challengeEl.isJsonPrimitive() && !challengeEl.getAsJsonPrimitive().isString()) {
					LogUtils.INSTANCE.logError(context, "Challenge is not a string.");
					throw new UafProcessingException(
						ErrorFactory.createError(context,
								ErrorFactory.PROTOCOL_ERROR_CODE));
				}
			});
		} catch (Exception e) {
			LogUtils.INSTANCE.logError(context, "Failed to parse Request Message");
			LogUtils.INSTANCE.logError(context, LogUtils.INSTANCE.getStackTrace(e));
			throw new UafProcessingException(ErrorFactory.createError(context,
					ErrorFactory.PROTOCOL_ERROR_CODE));
		}
	}

	/**
	 * Requires accepted to exist with at least one row and a non-empty first row; later rows may
	 * be empty. A null argument raises NullPointerException rather than a UafProcessingException.
	 */
	public static Policy validateUafPolicy(Context context, String policyJSON) {
		if (policyJSON == null) {
			throw new NullPointerException("policy is null.");
		}

		LogUtils.INSTANCE.logDebug(null, "Validate policy: " + policyJSON);

		Policy policy = new Gson().fromJson(policyJSON, Policy.class);
		// Verify at least arrays are present
		if (null == policy.accepted) {
			LogUtils.INSTANCE.logError(context, "Missing policy accepted field");
			throw new UafProcessingException(ErrorFactory.createError(context,
					ErrorFactory.PROTOCOL_ERROR_CODE));
		}
		if (policy.accepted.length == 0 || policy.accepted[0].length == 0) {
			LogUtils.INSTANCE.logError(context, "Empty policy accepted field");
			throw new UafProcessingException(ErrorFactory.createError(context,
					ErrorFactory.PROTOCOL_ERROR_CODE));
		}

		return policy;
	}
	
	/**
	 * Checks in this order: header, challenge, a username of 1 to 128 characters, then a policy
	 * whose accepted array exists. Unlike validateUafPolicy, that accepted array may be empty
	 * here.
	 */
	private static void validateRegistrationRequest(Context context,
			RegistrationRequest request, boolean autogenerateChallenge) {

		LogUtils.INSTANCE.logDebug(null, "Validate registration request.");
		if (request.header == null) {
			LogUtils.INSTANCE.logError(context, "Missing header");
			throw new UafProcessingException(
					ErrorFactory.createError(context,
							ErrorFactory.PROTOCOL_ERROR_CODE));
		}
		// When autogeneration is on, a missing or empty challenge is replaced in the request
		// object and is not passed through validateChallenge. A challenge that was supplied is
		// always validated.
		if (autogenerateChallenge) {
			if (request.challenge == null || request.challenge.isEmpty()) {
				// No challenge supplied, so generate one.
				request.challenge = generateChallenge(context);
			} else {
				validateChallenge(context, request.challenge);
			}				
		} else {
			validateChallenge(context, request.challenge);
		}
		if (null == request.username || request.username.isEmpty()) {
			LogUtils.INSTANCE.logError(context, "Missing or empty username");
			throw new UafProcessingException(
					ErrorFactory.createError(context,
							ErrorFactory.PROTOCOL_ERROR_CODE));
		}
		if (request.username.length() > 128) {
			LogUtils.INSTANCE.logError(context, "Invalid username length: " + request.username.length());
			throw new UafProcessingException(
					ErrorFactory.createError(context,
							ErrorFactory.PROTOCOL_ERROR_CODE));
		}
		if (request.policy == null) {
			LogUtils.INSTANCE.logError(context, "Missing policy");
			throw new UafProcessingException(
					ErrorFactory.createError(context,
							ErrorFactory.PROTOCOL_ERROR_CODE));
		}
		if (null == request.policy.accepted) {
			LogUtils.INSTANCE.logError(context, "Missing policy accepted field");
			throw new UafProcessingException(
					ErrorFactory.createError(context,
							ErrorFactory.PROTOCOL_ERROR_CODE));
		}
	}

	/**
	 * Returns the current UTC time in the pattern below, then "__", then 8 random bytes as
	 * unpadded Base64URL. The timestamp is 28 characters because the Z field prints +0000, and the
	 * random part is 11, so the result has 41 characters; isOneShot recognises requests by this
	 * timestamp prefix. A failure to get random bytes becomes the unexpected-error code.
	 */
	private static String generateChallenge(Context context) {
		TimeZone tz = TimeZone.getTimeZone("UTC");
		SimpleDateFormat df = new SimpleDateFormat(
				"yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US);
		df.setTimeZone(tz);
		String str_date = df.format(new Date());
		String random;
		try {
			random =  encodeBase64URLSafeString(CryptoUtils.randomBytes(8));
		} catch (Exception e) {
			LogUtils.INSTANCE.logError(context, "Failed to generate random.");
			LogUtils.INSTANCE.logError(context, LogUtils.INSTANCE.getStackTrace(e));
			throw new UafProcessingException(
					ErrorFactory.createError(context,
							ErrorFactory.UNEXPECTED_ERROR_CODE));
		}
		return str_date + "__" + random;
	}

	/**
	 * Uses the same header and challenge rules as registration. When a transaction list is
	 * present, each entry needs non-empty content and contentType, and txNo only names the failing
	 * entry in the log; an empty list passes. The policy must exist and have a non-null accepted
	 * array.
	 */
	private static void validateAuthenticationRequest(Context context,
			AuthenticationRequest request, boolean autogenerateChallenge) {
		LogUtils.INSTANCE.logDebug(null, "Validate authentication request.");
		if (request.header == null) {
			LogUtils.INSTANCE.logError(context, "Missing header");
			throw new UafProcessingException(
					ErrorFactory.createError(context,
							ErrorFactory.PROTOCOL_ERROR_CODE));
		}		
		if (autogenerateChallenge) {
			if (request.challenge == null || request.challenge.length() == 0) {
				// No challenge supplied, so generate one.
				request.challenge = generateChallenge(context);
			} else {
				validateChallenge(context, request.challenge);
			}			
		} else {
			validateChallenge(context, request.challenge);
		}
		if (request.transaction != null) {
			int txNo = 0;
			for (Transaction tx : request.transaction) {
				if (tx.content == null || tx.content.isEmpty()) {
					LogUtils.INSTANCE.logError(context, "Transaction with index " + txNo + " has missing or empty content");
					throw new UafProcessingException(
							ErrorFactory.createError(context,
									ErrorFactory.PROTOCOL_ERROR_CODE));					
				}
				if (tx.contentType == null || tx.contentType.isEmpty()) {
					LogUtils.INSTANCE.logError(context, "Transaction with index " + txNo + " has missing or empty contentType");
					throw new UafProcessingException(
							ErrorFactory.createError(context,
									ErrorFactory.PROTOCOL_ERROR_CODE));					
				}
				++txNo;
			}
		}
		if (null == request.policy) {
			LogUtils.INSTANCE.logError(context, "Missing policy");
			throw new UafProcessingException(
					ErrorFactory.createError(context,
							ErrorFactory.PROTOCOL_ERROR_CODE));
		}
		if (null == request.policy.accepted) {
			LogUtils.INSTANCE.logError(context, "Missing policy accepted field");
			throw new UafProcessingException(
					ErrorFactory.createError(context,
							ErrorFactory.PROTOCOL_ERROR_CODE));
		}
	}

	private static UafProtocolMessageBase[] parseAuthenticationMessages(
			Context context, Gson gson, OpDirection direction, String uafMessage, boolean autogenerateChallenge) {
		AuthenticationRequest[] requests = null;
		AuthenticationResponse[] responses = null;
		if (direction.equals(OpDirection.Request)) {
			try {
				requests = (AuthenticationRequest[]) gson.fromJson(uafMessage,
						AuthenticationRequest[].class);
			} catch (Exception e) {
				LogUtils.INSTANCE
						.logError(context, "Failed to parse Authentication Request Message");
				LogUtils.INSTANCE.logError(context,
						LogUtils.INSTANCE.getStackTrace(e));
				throw new UafProcessingException(
						ErrorFactory.createError(context,
								ErrorFactory.PROTOCOL_ERROR_CODE));
			}
			for (AuthenticationRequest request : requests)
				validateAuthenticationRequest(context, request, autogenerateChallenge);

			checkChallengeTypes(context, uafMessage);
			return requests;
		} else {
			try {
				responses = (AuthenticationResponse[]) gson.fromJson(uafMessage,
						AuthenticationResponse[].class);
			} catch (Exception e) {
				LogUtils.INSTANCE.logError(context,
						"Failed to parse Authentication Response Message");
				LogUtils.INSTANCE.logError(context,
						LogUtils.INSTANCE.getStackTrace(e));
				throw new UafProcessingException(
						ErrorFactory.createError(context,
								ErrorFactory.PROTOCOL_ERROR_CODE));
			}
			return responses;
		}
	}

	/**
	 * Parses the text as deregistration requests whatever the direction, then validates each one;
	 * there is no challenge handling on this path.
	 */
	private static UafProtocolMessageBase[] parseDeregistrationMessages(
			Context context, Gson gson, OpDirection direction, String uafMessage) {
		DeregistrationRequest[] requests = null;
		try {
			requests = (DeregistrationRequest[]) gson.fromJson(uafMessage,
					DeregistrationRequest[].class);
		} catch (Exception e) {
			LogUtils.INSTANCE
					.logError(context, "Failed to parse Deregistration Request Message");
			LogUtils.INSTANCE.logError(context,
					LogUtils.INSTANCE.getStackTrace(e));
			throw new UafProcessingException(
					ErrorFactory.createError(context,
							ErrorFactory.PROTOCOL_ERROR_CODE));
		}
		for (DeregistrationRequest request : requests)
			validateDeregistrationRequest(context, request);
		return requests;
	}

	/**
	 * For each entry, aaid and keyID must both be present. A non-empty aaid must be nine
	 * characters with '#' at index 4, and the parts around the '#' must parse as hex values up to
	 * 0xFFFF. A non-empty keyID must decode as Base64URL, carry no '=' padding and decode to 32 or
	 * 36 bytes.
	 */
	private static void validateDeregistrationRequest(Context context,
			DeregistrationRequest request) {

		LogUtils.INSTANCE.logDebug(null, "Validate deregistration request.");
		if (request.header == null) {
			LogUtils.INSTANCE.logError(context, "Missing header");
			throw new UafProcessingException(
					ErrorFactory.createError(context,
							ErrorFactory.PROTOCOL_ERROR_CODE));
		}

		if (request.authenticators == null) {
			LogUtils.INSTANCE.logError(context, "Missing authenticators");
			throw new UafProcessingException(
					ErrorFactory.createError(context,
							ErrorFactory.PROTOCOL_ERROR_CODE));
		} else {
			if (request.authenticators.length == 0) {
				LogUtils.INSTANCE.logError(context, "Empty authenticators structure");
				throw new UafProcessingException(
						ErrorFactory.createError(context,
								ErrorFactory.PROTOCOL_ERROR_CODE));
			}

			int idx = 0;
			for (DeregisterAuthenticator da : request.authenticators) {
				if (da.aaid == null) {
					LogUtils.INSTANCE.logError(context, "DeregisterAuthenticator with index " + idx + " has missing aaid");
					throw new UafProcessingException(
							ErrorFactory.createError(context,
									ErrorFactory.PROTOCOL_ERROR_CODE));
				}
				
				// An empty aaid skips the format checks here and is handled by the tuple rule
				// further down.
				if (da.aaid.length() > 0) {
					// The length and separator position must match the "XXXX#XXXX" shape, with two hex groups and '#'.
					if (da.aaid.length() != 9 || da.aaid.charAt(4) != '#') {
						LogUtils.INSTANCE.logError(context, "DeregisterAuthenticator with index " + idx + " has invalid aaid length");
						throw new UafProcessingException(
								ErrorFactory.createError(context,
										ErrorFactory.PROTOCOL_ERROR_CODE));
					}
					try {
						validateAaid(da.aaid);
					} catch(Exception e) {
						LogUtils.INSTANCE.logError(context, "DeregisterAuthenticator with index " + idx + " has invalid aaid");
						throw new UafProcessingException(
								ErrorFactory.createError(context,
										ErrorFactory.PROTOCOL_ERROR_CODE));						
					}
				}
				
				if (da.keyID == null) {
					LogUtils.INSTANCE.logError(context, "DeregisterAuthenticator with index " + idx + " has missing keyID");
					throw new UafProcessingException(
							ErrorFactory.createError(context,
									ErrorFactory.PROTOCOL_ERROR_CODE));
				}
				
				// Decoding is tried once through Base64UrlDecoder to reject malformed text, and
				// again with decodeBase64URL to measure the length.
				if (!da.keyID.isEmpty()) {


					try {
						Base64Decoder decoder = new Base64UrlDecoder();
						ByteArrayOutputStream os = new ByteArrayOutputStream();
						decoder.decode(da.keyID, os);
					} catch (Exception e) {
						LogUtils.INSTANCE
								.logError(context, "DeregisterAuthenticator with index " + idx
										+ ": KeyID is not correctly base64 encoded.");
						LogUtils.INSTANCE.logError(context,
								LogUtils.INSTANCE.getStackTrace(e));
						throw new UafProcessingException(
								ErrorFactory.createError(context,
										ErrorFactory.PROTOCOL_ERROR_CODE));
					}
					// Padded key IDs are rejected.
					if (da.keyID.endsWith("=")) {
						LogUtils.INSTANCE.logError(context, "DeregisterAuthenticator with index " + idx + " has an invalid (padded) keyID");
						throw new UafProcessingException(
								ErrorFactory.createError(context,
										ErrorFactory.PROTOCOL_ERROR_CODE));
					} else {
						byte[] decodedKeyID = decodeBase64URL(da.keyID);

						int decodedKeyIDLength = decodedKeyID.length;
						// Unpadded Base64URL is 43 characters for 32 bytes and 48 characters for
						// 36 bytes; any other decoded size fails.
						if (decodedKeyIDLength != 32 && decodedKeyIDLength != 36) {
							LogUtils.INSTANCE.logError(context, "DeregisterAuthenticator with index " + idx + " has invalid keyID length of " + decodedKeyIDLength);
							throw new UafProcessingException(
									ErrorFactory.createError(context,
											ErrorFactory.PROTOCOL_ERROR_CODE));
						}
					}
				}

				// An empty aaid is accepted only with an empty keyID and only as the sole entry.
				// Because this runs for every entry, an empty aaid anywhere in a longer list
				// triggers the rejection, not just in the first entry.
				if (da.aaid.equals("")) {
					if (!da.keyID.equals("")) {
						LogUtils.INSTANCE.logError(context, "Invalid AAID / Key ID tuple in DeregistrationRequest with a Key ID and no AAID.");
						throw new UafProcessingException(
								ErrorFactory.createError(context,
										ErrorFactory.PROTOCOL_ERROR_CODE));
					}
					if (request.authenticators.length > 1) {
						LogUtils.INSTANCE.logError(context, "DeregistrationRequest contains a request contains more than one DeregisterAuthenticator even though the first DeregisterAuthenticator has an empty aaid and keyID.");
						throw new UafProcessingException(
								ErrorFactory.createError(context,
										ErrorFactory.PROTOCOL_ERROR_CODE));
					}
				}

				++idx;
			}
		}
	}

	/**
	 * Requires exactly two tokens. StringTokenizer skips empty tokens, so a leading or trailing
	 * '#' leaves one token and fails. The RuntimeException is turned into a protocol error by the
	 * caller.
	 */
	private static void validateAaid(String aaidAsString) {
		StringTokenizer st = new StringTokenizer(aaidAsString, "#");
		if (st.countTokens() == 2) {
			String aaidPart1 = st.nextToken();
			String aaidPart2 = st.nextToken();
			checkAaidFormat(aaidPart1);
			checkAaidFormat(aaidPart2);
		} else {
			throw new RuntimeException("Invalid AAID");
		}
	}

	/**
	 * Takes the first signing certificate of this app, hashes its DER encoding with the given
	 * algorithm, and returns "android:apk-key-hash:" followed by standard, not URL-safe, Base64
	 * without padding. With SHA1 the 20-byte hash gives 27 characters.
	 */
	private static String computeApkKeyHash(Context context, String algorithm) {

		try {

			String packageName = context.getPackageName();
			PackageInfo packageInfo = context.getPackageManager()
					.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);

			assert packageInfo.signatures != null;
			byte[] signature = packageInfo.signatures[0].toByteArray();
			ByteArrayInputStream inputStream = new ByteArrayInputStream(
					signature);
			X509Certificate certificate = (X509Certificate) CertificateFactory
					.getInstance("X509").generateCertificate(inputStream);
			return "android:apk-key-hash:"
					+ Base64.encodeToString(
							MessageDigest.getInstance(algorithm).digest(
									certificate.getEncoded()),
							Base64.NO_PADDING | Base64.NO_WRAP);

		} catch (Throwable e) {
			// rethrowUnchecked always throws. Writing throw here only tells the compiler that the
			// method cannot fall through. Any failure, checked or not, leaves unwrapped.
			throw rethrowUnchecked(e);
		}
	}

	// Rethrows any throwable, checked or not, without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
		// Because of generic erasure the cast does nothing at run time, so a checked exception
		// escapes without a throws clause. The RuntimeException return type exists only so that
		// callers can write throw.
		throw (T) thrown;
	}

	/**
	 * True only when the arrays have the same length and equal AAIDs at every position, so order
	 * matters. getAaid must be non-null for each entry of the first array.
	 */
	private static boolean sameAuthenticatorAaids(Authenticator[] authenticators,
												  Authenticator[] compare) {
		if (authenticators.length != compare.length)
			return false;
		for (int i = 0; i < authenticators.length; i++) {
			if (!authenticators[i].getAaid().equals(compare[i].getAaid()))
				return false;
		}
		return true;
	}

	/**
	 * Returns the header extensions of a text that holds exactly one message. Null or empty text,
	 * or a message without a header, gives null; an array of any other length is a protocol error.
	 */
	private static Extension[] extractExtensions(Context context, String uafProtocolMessage) {

		if (uafProtocolMessage == null || uafProtocolMessage.length() == 0) {
			return null;
		}

		UafProtocolMessageBase[] deserializedMessages = null;
		try {
			Gson gson = new Gson();
			deserializedMessages = gson.fromJson(uafProtocolMessage,
					UafProtocolMessageBase[].class);
		} catch (Exception e) {
			LogUtils.INSTANCE.logError(context, "UAF Messages have an invalid structure.");
			LogUtils.INSTANCE.logError(context, LogUtils.INSTANCE.getStackTrace(e));
			throw new UafProcessingException(
					ErrorFactory.createError(context,
							ErrorFactory.PROTOCOL_ERROR_CODE));
		}
		if (deserializedMessages.length != 1) {
			LogUtils.INSTANCE.logError(context, "Unexpected number of UAF Messages in UAF message JSON. JSON: " + uafProtocolMessage);
			throw new UafProcessingException(
					ErrorFactory.createError(context,
							ErrorFactory.PROTOCOL_ERROR_CODE));
		}

		OperationHeader header = deserializedMessages[0].header;

		if (null == header) {
			return null;
		}

		return header.exts;
	}

	/**
	 * Packs appID, this app's facet ID, the challenge and an empty ChannelBinding into
	 * FinalChallengeParams and serializes them with the caller's Gson. The JSON bytes, in the
	 * default charset, are then encoded as padded URL-safe Base64, unlike the unpadded key ID
	 * encoding.
	 */
	public static String createFinalChallenge(Context context, String appID, String challenge, Gson gson) {

		// create FinalChallengeParams object
		FinalChallengeParams finalChallengeParams = new FinalChallengeParams();
		finalChallengeParams.appID = appID;
		finalChallengeParams.facetID = getFacetId(context);
		finalChallengeParams.challenge = challenge;
		finalChallengeParams.channelBinding = new ChannelBinding();

		String serializedFinalChallengeParams = gson.toJson(finalChallengeParams);

		String finalChallenge = UafMessageUtils.encodeBase64URLSafeStringWithPadding(serializedFinalChallengeParams.getBytes());

		return finalChallenge;
	}

	/**
	 * An absent or empty appID is accepted. Otherwise it must be at most 512 characters and either
	 * equal this app's facet ID or start with "https:". Comparing with the facet ID computes and
	 * caches it on first use.
	 */
	private static void validateAppId(Context context, String appId) {

		if (null != appId && !appId.equals("")) {
			if (appId.length() > 512) {
				LogUtils.INSTANCE.logError(context, "Invalid appID length: " + appId.length());
				throw new UafProcessingException(
						ErrorFactory.createError(context,
								ErrorFactory.PROTOCOL_ERROR_CODE));
			}
			if (!appId.equals(getFacetId(context)) && !appId.startsWith("https:")) {
				LogUtils.INSTANCE.logError(context, "Invalid appID");
				throw new UafProcessingException(
						ErrorFactory.createError(context,
								ErrorFactory.PROTOCOL_ERROR_CODE));
			}
		}
	}

	/**
	 * With URL_SAFE, Android's decoder accepts input with or without padding and throws
	 * IllegalArgumentException on malformed text.
	 */
	public static byte[] decodeBase64URL(String base64UrlString) {
		byte[] result = Base64.decode(base64UrlString, Base64.URL_SAFE);
		return result; 
	}

	/**
	 * Requires a non-empty challenge that decodes as Base64URL to 8 to 64 bytes. For example, 11
	 * unpadded characters give 8 bytes and 86 give 64, while 10 give only 7 and fail.
	 */
	private static void validateChallenge(Context context, String challenge) {
		if (null == challenge || challenge.isEmpty()) {
			LogUtils.INSTANCE.logError(context, "Missing challenge");
			throw new UafProcessingException(
					ErrorFactory.createError(context,
							ErrorFactory.PROTOCOL_ERROR_CODE));
		} else {
			// The challenge must be Base64URL encoded.
			try {
		        Base64Decoder decoder = new Base64UrlDecoder();
		        ByteArrayOutputStream os = new ByteArrayOutputStream();
				decoder.decode(challenge, os);
			} catch (Exception e) {
				LogUtils.INSTANCE.logError(context, "Challenge is not correctly base64 encoded.");
				LogUtils.INSTANCE.logError(context, LogUtils.INSTANCE.getStackTrace(e));
				throw new UafProcessingException(
						ErrorFactory.createError(context,
								ErrorFactory.PROTOCOL_ERROR_CODE));
			}
			// Decoded again only to get the byte length; the decoder call above is what rejects
			// malformed text.
			byte[] decodedChallenge = decodeBase64URL(challenge);
			if (decodedChallenge.length < 8 || decodedChallenge.length > 64) {
				LogUtils.INSTANCE.logError(context, "Invalid challenge length: " + decodedChallenge.length);
				throw new UafProcessingException(
						ErrorFactory.createError(context,
								ErrorFactory.PROTOCOL_ERROR_CODE));
			}
		}
	}

	/**
	 * Unpadded URL-safe Base64 on a single line, used for key IDs and for the random part of
	 * generated challenges.
	 */
	public static String encodeBase64URLSafeString(byte[] binary) {
		return Base64.encodeToString(binary, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
	}

	/**
	 * Keeps '=' padding; in this class it is used only for the final challenge.
	 */
	public static String encodeBase64URLSafeStringWithPadding(byte[] binary) {
		return Base64.encodeToString(binary, Base64.URL_SAFE | Base64.NO_WRAP);
	}

	/**
	 * Returns the facet ID cached on the FidoSdkImpl singleton. When none is cached, it computes
	 * one from the signing certificate with SHA1 and stores it there.
	 */
	public static String getFacetId(Context context) {

		String facetId = FidoSdkImpl.getInstance().getFacetId();

		if (null != facetId) {
			return facetId;
		}

		facetId = computeApkKeyHash(context, "SHA1");
		FidoSdkImpl.getInstance().setFacetId(facetId);

		LogUtils.INSTANCE.logDebug(context, "Facet ID: " + facetId);

		return facetId;
	}

	/**
	 * Copies each extension's data into a Bundle under its id, so a repeated id keeps the last
	 * value. No extensions gives an empty Bundle.
	 */
	public static Bundle getHeaderExtensions(Context context, String uafProtocolMessage) {
		Extension[] exts = extractExtensions(context, uafProtocolMessage);
		Bundle bundle = new Bundle();
		if (null != exts) {
			for (Extension ext : exts) {
				bundle.putString(ext.id, ext.data);
			}
		}
		return bundle;
	}

	/**
	 * Returns the index for the first UAF Message that has the most
	 * preferred/supported version number
	 *
	 * @param uafMessages - Array of UAF messages
	 * @return the position of the message containing the most preferred/supported
	 *         version, or -1 if none matches
	 */
	public static int getMostPreferredMessageIndex(UafProtocolMessageBase[] uafMessages) {

		// Find the first supported version (the most preferred)
		for (Version ver : FidoSdkImpl.getInstance().getSupportedVersions()) {
			// Versions form the outer loop, so preference order beats message order. With
			// supported versions [1.1, 1.0] and messages at 1.0 then 1.1, the result is 1. Headers
			// and upv are assumed non-null, which validateUafMessage ensures.
			for (int i = 0; i < uafMessages.length; i++) {
				if ((uafMessages[i].header.upv.major == ver.major) && (uafMessages[i].header.upv.minor == ver.minor)) {
					return i;
				}
			}
		}

		return -1;
	}

	/**
	 * Works out if the request is a one-shot request, that is, whether its
	 * challenge starts with a UTC timestamp.
	 * 
	 * @param requestWithPolicy - Any class extending UafRequestWithPolicy 
	 * @return true if it is a one shot request, false otherwise
	 */
	public static boolean isOneShot(UafRequestWithPolicy requestWithPolicy) {
		if (requestWithPolicy.challenge == null) {
			return false;
		}
		// Uses the same UTC pattern as generateChallenge. ParsePosition lets the parse stop before
		// the "__" suffix instead of failing on the trailing text.
		TimeZone tz = TimeZone.getTimeZone("UTC");
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US);
		df.setTimeZone(tz);
		ParsePosition pos = new ParsePosition(0);
		Date timestamp = df.parse(requestWithPolicy.challenge, pos);
		// Any challenge whose leading text parses with this pattern counts, whether or not it was
		// generated here.
		if ((timestamp != null) && (pos.getIndex() > 0)) {
			return true;
		}
		return false;
	}
}
