/*
 * Opens HTTPS connections whose server certificate is checked against pinned hashes, then runs GET
 * or POST requests and exposes the response. getRequest and postRequest call openPinnedConnection.
 * That method tries each proxy from the default ProxySelector in turn, connects, and hands the
 * server chain to validateServerChain. Only a connection that passes the check is kept as
 * activeConnection, which getResponseStream and disconnect then use. Every outcome goes into one
 * shared responseCode object: the HTTP status on success, or a negative code such as -3 unknown
 * host, -4 timeout or -6 pin mismatch. Headers added through addHeaders apply to every later
 * request.
 */
package app.net.pinning;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.tortazo.threatmetrix.TMXProfilingConnectionsInterface;
import com.tortazo.threatmetrix.tmxprofilingconnections.TMXProfilingConnections;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownHostException;
import java.security.cert.CRLException;
import java.security.cert.CertPathBuilderException;
import java.security.cert.CertPathValidatorException;
import java.security.cert.CertStoreException;
import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateNotYetValidException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLPeerUnverifiedException;

public class PinnedHttpFetcher {

	private static String logTag = AppLog.getTag(PinnedHttpFetcher.class);

	/**
	 * 64 hex characters encode a 32-byte digest, at two characters per byte.
	 */
	final static int SHA256_HASH_HEX_LENGTH = 64;

	/**
	 * As a compile-time false, this leaves socketFactory null, so each connection keeps its
	 * default SSL socket factory.
	 */
	private final static boolean useTlsFactory = false;

	private byte[][] certPins;
	private byte[][] backupPins;
	private URL lastUrl;
	private HttpsURLConnection activeConnection;
	private final PinnedSocketFactory socketFactory;
	private final int timeoutMillis;
	/**
	 * A later addHeaders value for the same key replaces the earlier one, and all entries are sent
	 * on every connection attempt.
	 */
	private final Map<String, String> headers = new HashMap<String, String>();
	/**
	 * Starts at -2. getResponseCode returns this same object, so holders of it see every later
	 * update.
	 */
	private final TMXProfilingConnectionsInterface.TMXHttpResponseCode responseCode = new TMXProfilingConnectionsInterface.TMXHttpResponseCode(-2);

	public PinnedHttpFetcher(final byte[][] certPins, final byte[][] backupPins, final int timeout) {
		this.certPins = certPins;
		this.backupPins = backupPins;
		this.timeoutMillis = timeout;
		this.lastUrl = null;
		this.activeConnection = null;
		this.socketFactory = useTlsFactory ? new PinnedSocketFactory() : null;
	}

	/**
	 * Returns a connected HTTPS connection whose chain passed validateServerChain, or null with
	 * the reason left in responseCode. The caller owns the returned connection and must disconnect
	 * it.
	 */
	private HttpsURLConnection openPinnedConnection(String urlString, final byte[] requestBody, boolean isPost) {
		// The reset to -2 keeps a code from an earlier request out of this one. If the proxy list
		// is empty or every proxy is skipped, -2 is what remains.
		responseCode.setHttpResponseCode(-2);
		String fullUrl = urlString;
		URL url;
		try {
			// A fixed prefix is prepended unless the string already starts with it. If the result
			// is not a valid URL, the call ends with -1.
			if (Utils.isNotEmpty(urlString) && !urlString.startsWith(AppLog.decode(""))) {
				fullUrl = AppLog.decode("") + urlString;
			}
			url = new URL(fullUrl);
		} catch (MalformedURLException | SecurityException e) {
			AppLog.error(logTag, AppLog.decode(""), e);
			responseCode.setHttpResponseCode(-1);
			return null;
		}

		// Proxies come from the default ProxySelector; without one the connection goes direct.
		final List<Proxy> proxies;
		try {
			final ProxySelector ps = ProxySelector.getDefault();
			if (ps == null) {
				AppLog.Dev.debug(logTag, AppLog.decode(""));
				proxies = new ArrayList<>(1);
				proxies.add(Proxy.NO_PROXY);
			} else {
				final URI uri = new URI(fullUrl);
				proxies = ps.select(uri);
			}
		} catch (URISyntaxException | SecurityException e) {
			AppLog.error(logTag, AppLog.decode(""), e);
			responseCode.setHttpResponseCode(-1);
			return null;
		}
		// Execute proxy list sequentially, stopping on first success and retaining the first failure.
		Exception firstFailure = null;

		// A pin mismatch throws nothing: it leaves -6 in responseCode, the finally block
		// disconnects, and the next proxy is tried. If all proxies end that way, firstFailure
		// stays null and the caller sees -6.
		for (final Proxy proxy : proxies) {
			HttpsURLConnection connection = null;
			try {
				final URLConnection rawConnection = url.openConnection(proxy);
				final URLConnection connection0 = (URLConnection) FirebasePerfUrlConnection.instrument(rawConnection);

				// A connection that is not HTTPS cannot be pinned, so that proxy is skipped
				// without recording a failure.
				if (!(connection0 instanceof HttpsURLConnection)) {
					AppLog.Dev.warn(logTag, AppLog.decode("") + connection0.getClass().getName() + AppLog.decode(""));
					continue;
				}
				final HttpsURLConnection https = (HttpsURLConnection) connection0;
				if (socketFactory != null) {
					https.setSSLSocketFactory(socketFactory);
				}

				// The same value serves as both connect and read timeout. Under URLConnection
				// rules, 0 means wait indefinitely.
				https.setConnectTimeout(timeoutMillis);
				https.setReadTimeout(timeoutMillis);
				https.setInstanceFollowRedirects(true);
				https.setUseCaches(false);
				https.setDoInput(true);

				if (isPost) {
					https.setRequestMethod(AppLog.decode(""));
					https.setDoOutput(true);
				} else {
					https.setRequestMethod(AppLog.decode(""));
					https.setDoOutput(false);
				}

				for (final Map.Entry<String, String> entry : headers.entrySet()) {
					https.setRequestProperty(entry.getKey(), entry.getValue());
				}

				https.connect();
				// Only a connected connection is released when this attempt fails
				connection = https;

				final List<Certificate> serverCertificates = Arrays.asList(connection.getServerCertificates());
				responseCode.setHttpResponseCode(validateServerChain(serverCertificates != null, serverCertificates, connection.getURL()));
				if (responseCode.getHttpResponseCode() == 200) {
					// The body is written only after the pin check returned 200, so nothing is
					// sent to a server that failed it.
					if (isPost && requestBody != null) {
						final OutputStream outputStream = connection.getOutputStream();
						outputStream.write(requestBody);
						outputStream.flush();
						outputStream.close();
					}

					// The caller takes over the open connection
					final HttpsURLConnection openConnection = connection;
					// Clearing the local variable keeps the finally block from disconnecting the
					// connection being returned.
					connection = null;
					return openConnection;
				}
			} catch (SSLPeerUnverifiedException e) {
				AppLog.error(logTag, AppLog.decode(""), e);
				mapExceptionToResponseCode(e);
				return null;
			} catch (IOException e) {
				// Only the first failure is kept for mapping; later ones are dropped.
				if (firstFailure == null) firstFailure = e;
			} catch (SecurityException e) {
				AppLog.Dev.warn(logTag, AppLog.decode("") + proxy.toString());
				if (firstFailure == null) firstFailure = e;
			} catch (IllegalArgumentException e) {
				AppLog.Dev.warn(logTag, AppLog.decode("") + (proxy != null ? AppLog.decode("") + proxy.toString() : AppLog.decode("")));
				if (firstFailure == null) firstFailure = e;
			} finally {
				if (connection != null) {
					connection.disconnect();
				}
			}
		}
		// Reached when no proxy produced a usable connection. A pin mismatch code already set
		// survives the mapping unless the exception matches a specific case.
		if (firstFailure != null) {
			AppLog.error(logTag, AppLog.decode("") + urlString, firstFailure);
			mapExceptionToResponseCode(firstFailure);
		}
		return null;
	}

	/**
	 * Hashes the encoded public key and looks it up in backupPins. Returns 200 on a match, and -6
	 * on no match or a null hash.
	 */
	private int checkPublicKeyPin(final Certificate certificate) {
		final byte[] hash = Utils.hash(certificate.getPublicKey().getEncoded());

		if (hash != null) {
			if (containsHash(backupPins, hash)) {
				return HttpURLConnection.HTTP_OK;
			}
		}

		AppLog.error(logTag, AppLog.decode("") + (hash == null ? AppLog.decode("") : Utils.toHex(hash)));
		return -6;
	}

	/**
	 * Checks the exception's direct cause first, against certificate and cert-path types giving -7
	 * to -15, then the exception's own type. Example: a SocketTimeoutException with no cause falls
	 * through to -4.
	 */
	private void mapExceptionToResponseCode(final Exception exception) {
		// For a CertificateException cause, the narrower types are searched only below that cause.
		// A cause with no matching causes of its own therefore yields -7.
		if (exception.getCause() instanceof CertificateException) {
			if (hasCauseOfType(exception.getCause(), CertificateNotYetValidException.class)) {
				responseCode.setHttpResponseCode(-10);
			} else if (hasCauseOfType(exception.getCause(), CertificateExpiredException.class)) {
				responseCode.setHttpResponseCode(-9);
			} else if (hasCauseOfType(exception.getCause(), CertificateEncodingException.class)) {
				responseCode.setHttpResponseCode(-8);
			} else {
				responseCode.setHttpResponseCode(-7);
			}
		} else if (exception.getCause() instanceof CertPathBuilderException) {
			responseCode.setHttpResponseCode(-12);
		} else if (exception.getCause() instanceof CertPathValidatorException) {
			responseCode.setHttpResponseCode(-13);
		} else if (exception.getCause() instanceof CertStoreException) {
			responseCode.setHttpResponseCode(-14);
		} else if (exception.getCause() instanceof CRLException) {
			responseCode.setHttpResponseCode(-15);
		} else if (exception instanceof SSLPeerUnverifiedException) {
			responseCode.setHttpResponseCode(-5);
		} else if (exception instanceof UnknownHostException) {
			responseCode.setHttpResponseCode(-3);
		} else if (exception instanceof SocketTimeoutException) {
			responseCode.setHttpResponseCode(-4);
		} else {
			// A generic failure does not overwrite a specific earlier code. For example, -6 stays
			// as it is, while -2 or 200 becomes -1.
			if (responseCode.getHttpResponseCode() != -2 && responseCode.getHttpResponseCode() != HttpURLConnection.HTTP_OK) return;
			responseCode.setHttpResponseCode(-1);
		}
	}

	/**
	 * Hashes the whole encoded certificate and looks it up in certPins. Returns -8 if the
	 * certificate cannot be encoded and -6 if no pin matches.
	 */
	private int checkCertificatePin(final Certificate certificate) {
		byte[] hash;
		try {
			hash = Utils.hash(certificate.getEncoded());
		} catch (CertificateEncodingException e) {
			AppLog.error(logTag, AppLog.decode(""), e.toString());
			return -8;
		}

		if (hash != null) {
			if (containsHash(certPins, hash)) {
				return HttpURLConnection.HTTP_OK;
			}
		}

		AppLog.error(logTag, AppLog.decode("") + (hash == null ? AppLog.decode("") : Utils.toHex(hash)));
		return -6;
	}

	/**
	 * Walks the chain starting at the cause of throwable, so throwable itself is never tested.
	 * Stops at the first null cause.
	 */
	private static boolean hasCauseOfType(final Throwable throwable, final Class<?> exceptionClass) {
		Throwable cause = throwable.getCause();
		while (cause != null) {
			if (exceptionClass.isInstance(cause)) {
				return true;
			}

			cause = cause.getCause();
		}

		return false;
	}

	/**
	 * Returns 200 when the chain passes or the host is not pinned, and otherwise a negative code.
	 */
	private int validateServerChain(final boolean chainPresent, final List<Certificate> serverCertificates, final URL requestUrl) {
		// With no pins of either kind, pinning is off and any chain passes.
		if (certPins == null && backupPins == null) return HttpURLConnection.HTTP_OK;

		if (!chainPresent || (serverCertificates == null) || serverCertificates.isEmpty()) {
			AppLog.error(logTag, AppLog.decode(""));
			return -6;
		}

		// Hosts other than the configured one are not pinned
		final String requestHost = requestUrl.getHost();
		// The host check applies only when both TMXProfilingConnections.MbTzLz and the request
		// host are non-empty; otherwise every host is pinned.
		if (Utils.isNotEmpty(TMXProfilingConnections.MbTzLz) && Utils.isNotEmpty(requestHost)) {
			if (!requestHost.equalsIgnoreCase(TMXProfilingConnections.MbTzLz)) {
				AppLog.Dev.debug(logTag, AppLog.decode("") + requestHost + AppLog.decode(""));
				return HttpURLConnection.HTTP_OK;
			}
		}

		// Only the first certificate, which by SSLSession ordering is the server's own, is
		// checked. Intermediate and root certificates are not compared.
		final Certificate serverCertificate = serverCertificates.get(0);
		// Example: with backupPins null and certPins set, this stays -6, so the certificate-hash
		// check alone decides between 200, -6 and -8.
		int responseCode = -6;
		if (backupPins != null) {
			responseCode = checkPublicKeyPin(serverCertificate);
		}

		if (responseCode != HttpURLConnection.HTTP_OK) {
			if (certPins != null) {
				responseCode = checkCertificatePin(serverCertificate);
			}
		}

		return responseCode;
	}

	/**
	 * Compares each pin byte for byte against the hash; null or empty input yields false.
	 */
	private static boolean containsHash(final byte[][] pins, final byte[] hashToMatch) {
		if (hashToMatch == null || pins == null) return false;
		if (pins.length == 0) return false;

		for (final byte[] pinnedHash : pins) {
			if (Arrays.equals(hashToMatch, pinnedHash)) {
				return true;
			}
		}
		return false;
	}

	String getLastHost() {
		return lastUrl == null ? null : lastUrl.getHost();
	}

	/**
	 * Returns null before a successful request or after disconnect; otherwise returns the body
	 * stream of the current connection.
	 */
	InputStream getResponseStream() throws IOException {
		return activeConnection == null ? null : activeConnection.getInputStream();
	}

	String getLastUrlString() {
		return lastUrl == null ? null : lastUrl.toString();
	}

	/**
	 * Clears activeConnection, so getResponseStream returns null afterwards.
	 */
	void disconnect() {
		if (activeConnection != null) {
			activeConnection.disconnect();
			activeConnection = null;
		}
	}

	TMXProfilingConnectionsInterface.TMXHttpResponseCode getResponseCode() {
		return responseCode;
	}

	void addHeaders(Map<String, String> headers) {
		this.headers.putAll(headers);
	}

	/**
	 * Sends postData through a pinned connection and returns the HTTP status. On failure it
	 * returns the negative code left in responseCode. The connection stays open as
	 * activeConnection until disconnect is called.
	 */
	int postRequest(final String urlString, final byte[] postData) {
		final HttpsURLConnection connection = openPinnedConnection(urlString, postData, true);
		if (connection != null) {
			// Both fields are set before the status is read, so getLastHost and getResponseStream
			// still work if reading the status fails.
			lastUrl = connection.getURL();
			activeConnection = connection;
			try {
				// Reading the status waits for the response, so a read timeout surfaces here and
				// maps to -4.
				final int status = connection.getResponseCode();
				responseCode.setHttpResponseCode(status);
				return status;
			} catch (IOException e) {
				AppLog.error(logTag, AppLog.decode(""), e);
				mapExceptionToResponseCode(e);
			}
		}

		return responseCode.getHttpResponseCode();
	}

	/**
	 * GET counterpart of postRequest: it sends no body and additionally logs when no connection
	 * could be opened.
	 */
	int getRequest(final String urlString) {
		final HttpsURLConnection connection = openPinnedConnection(urlString, null, false);
		if (connection != null) {
			lastUrl = connection.getURL();
			activeConnection = connection;
			try {
				final int status = connection.getResponseCode();
				responseCode.setHttpResponseCode(status);
				return status;
			} catch (IOException e) {
				AppLog.error(logTag, AppLog.decode("") + urlString + AppLog.decode(""), e);
				mapExceptionToResponseCode(e);
			}
		} else {
			AppLog.error(logTag, AppLog.decode("") + urlString);
		}

		return responseCode.getHttpResponseCode();
	}
}
