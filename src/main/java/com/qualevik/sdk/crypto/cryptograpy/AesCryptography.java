package com.qualevik.sdk.crypto.cryptograpy;

import com.qualevik.sdk.crypto.Cryptography;
import com.qualevik.sdk.crypto.util.TaskRunner;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.DigestOutputStream;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;

/**
 * The Class AesCryptography provides support for encrypting/decrypting data.
 */
public class AesCryptography implements Cryptography {

	private static String default_transformation = "AES/CBC/PKCS7Padding";
	private static String default_digest = "MD5";
	
	private String transformation;
	private String provider;
	private String digestAlgorithm;

	public AesCryptography() {}
	
	/* (non-Javadoc)
	 * @see com.qualevik.sdk.crypto.Cryptography#encrypt(java.io.InputStream, java.io.OutputStream, javax.crypto.SecretKey)
	 */
	public void encrypt(final InputStream in, final OutputStream out, final SecretKey key)
            throws IOException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, NoSuchPaddingException {

        TaskRunner.executeSync(() -> encryptStream(key, in, out));
	}
	
	/**
	 * Gets the transformation to use when encrypting/decrypting.
	 * 
	 * @return the configured transformation to use.
	 */
	private String getTransformation() {
	    if(transformation == null) {
	        return default_transformation;
        }
		return transformation;
	}

	public void setDigestAlgorithm(String digestAlgorithm) {
		this.digestAlgorithm = digestAlgorithm;
	}
	
	/* (non-Javadoc)
	 * @see com.qualevik.sdk.crypto.Cryptography#decrypt(java.io.InputStream, java.io.OutputStream, javax.crypto.SecretKey)
	 */
	public void decrypt(final InputStream in, final OutputStream out, final SecretKey key) throws Exception {

        TaskRunner.executeSync(() -> decryptStream(in, key, out));
	}
	
	public byte[] decrypt(byte[] encrypted, SecretKey key) throws Exception {

		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		decrypt(new ByteArrayInputStream(encrypted), bos, key);
		
		return bos.toByteArray();
	}

	public byte[] encrypt(byte[] decrypted, SecretKey key)
			throws IOException, InvalidKeyException,
			NoSuchAlgorithmException, InvalidKeySpecException, NoSuchPaddingException {

		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		encrypt(new ByteArrayInputStream(decrypted), bos, key);
		
		return bos.toByteArray();
	}
	
	/**
	 * Creates a Cipher.
	 * 
	 * @return a new instance of a Cipher.
	 * @throws NoSuchAlgorithmException
	 * @throws NoSuchProviderException
	 * @throws NoSuchPaddingException
	 */
	private Cipher createCipher()
			throws NoSuchAlgorithmException, NoSuchProviderException, NoSuchPaddingException {
		Cipher cipher = null;
		if (this.provider == null) {
			cipher = Cipher.getInstance(getTransformation());
		}
		else {
			cipher = Cipher.getInstance(getTransformation(), provider);
		}
		return cipher;
	}
	
	/**
	 * Encrypts an input stream.
	 *
	 * @param key the encryption key.
	 * @param in the input stream to encrypt.
	 * @param out the output stream to write the encrypted data.
	 * @return null
	 * @throws IOException Signals that an I/O exception has occurred.
	 * @throws InvalidKeyException
	 * @throws NoSuchAlgorithmException
	 * @throws NoSuchProviderException
	 * @throws NoSuchPaddingException
	 */
	private Object encryptStream(SecretKey key, InputStream in, OutputStream out)
			throws IOException, InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException, NoSuchPaddingException { 
		CipherInputStream cis = null;

		try {
			Cipher cipher = createCipher();
			cipher.init(Cipher.ENCRYPT_MODE, key);
			cis = new CipherInputStream(in, cipher);
			MessageDigest md = MessageDigest.getInstance(getDigestAlgorithm());
			DigestOutputStream dos = new DigestOutputStream(out, md);
			dos.write(cipher.getIV(), 0, cipher.getIV().length);
			copyStream(cis, dos);
		}
		finally {
			if (out != null) {
				out.close();
			}
		}
		return null;
	}

	/**
	 * Used to copy a stream from one to another.
	 *
	 * @param cis the input stream
	 * @param out the output stream
	 * @throws IOException Signals that an I/O exception has occurred.
	 */
	protected void copyStream(CipherInputStream cis, OutputStream out) throws IOException {
		byte[] buf = new byte[1024];
		while(true) {
			int length = cis.read(buf);
			if (length == -1) {
				break;
			}
			out.write(buf, 0, length);
		}
		out.flush();
	}
	
	/**
	 * Decrypts an input stream.
	 *
	 * @param in the input stream to decrypt.
	 * @param key the encryption key.
	 * @param out the output stream to write the decrypted data.
	 * @return null
	 * @throws Exception the exception
	 */
	private Object decryptStream(InputStream in, SecretKey key, OutputStream out) throws Exception {

		try {
			byte[] iv = new byte[16];					
			int l = in.read(iv, 0, 16);
			if(l != 16) throw new Exception();					
			Cipher cipher = createCipher();
			cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(iv));
			CipherInputStream cis = new CipherInputStream(in, cipher);
			MessageDigest md = MessageDigest.getInstance(getDigestAlgorithm());
			DigestOutputStream dis = new DigestOutputStream(out, md);
			copyStream(cis, dis);					
		}
		finally {
			if (in != null) {
				in.close();
			}
			if (out != null) {
				out.close();
			}
		}	

		return null;
	}
	
	private String getDigestAlgorithm() {
		if(digestAlgorithm == null) {
			return default_digest;
		}
		return digestAlgorithm;
	}

	public SecretKey getSecretKey(String password, byte[] salt)
			throws NoSuchAlgorithmException, InvalidKeySpecException {

		PBEKeySpec pbeKeySpec = new PBEKeySpec(password.toCharArray(), salt, 1000, 256);
		SecretKeyFactory secretKeyFactory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
		return secretKeyFactory.generateSecret(pbeKeySpec);
	}
}
