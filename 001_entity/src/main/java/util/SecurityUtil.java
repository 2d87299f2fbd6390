/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding, using one static key for
 * both directions. encrypt returns "<base64 IV>:<base64 ciphertext>", and decrypt accepts that
 * same form. Both return null for input Utils.isEmpty rejects, and after any caught failure they
 * log it and return null instead of throwing.
 */
package util;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.AlgorithmParameters;
import java.security.GeneralSecurityException;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import log.PrsLogger;

public class SecurityUtil {

	private static PrsLogger logger = PrsLogger.getLogger(SecurityUtil.class);
	private static String key = "CHANGE_ME_KEY_16";

	public static void main(String[] args) throws Exception {

		System.out.println("Hello!");

	}

	public static String encrypt(String cleartxt) {
		if (Utils.isEmpty(cleartxt))
			return null;

		try {

			// The key bytes come from the platform default charset. AES accepts only 16, 24 or 32
			// bytes, and any other length throws InvalidKeyException, which is caught below.
			SecretKeySpec secretKey = new SecretKeySpec(key.getBytes(), "AES");

			// get cipher instance and initialize with ENC mode
			// AES ENCRYPT WITH CBC MODE
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");

			// No IV is passed, so the provider generates a random one. It is read back from
			// getParameters so decrypt can rebuild the same cipher state.
			cipher.init(Cipher.ENCRYPT_MODE, secretKey);

			// Build CBC params
			AlgorithmParameters algorithmParams = cipher.getParameters();
			IvParameterSpec cbcParams = algorithmParams
					.getParameterSpec(IvParameterSpec.class);
			byte[] cipherText = cipher.doFinal(cleartxt.getBytes("UTF-8"));
			
			// result is "<base64 iv>:<base64 ciphertext>"
			return Base64.getEncoder().encodeToString(cbcParams.getIV())
					+ ":" + Base64.getEncoder().encodeToString(cipherText);
		} catch (UnsupportedEncodingException e) {
			logger.info("Unsupported Encoding Exception encrypting password", e);
		} catch (GeneralSecurityException e) {
			logger.info("General Seciruty Exception encrypting password", e);
		}

		return null;
	}

	public static String decrypt(String encryptedText) {
		if (Utils.isEmpty(encryptedText))
			return null;

		try {
			String encrypted = encryptedText;
			
			logger.info("decrypting password");
			
			if (encrypted != null && encrypted.contains(":")) {
				SecretKeySpec secretKey = new SecretKeySpec(key.getBytes(),
						"AES");

				// AES DECRYPT WITH CBC MODE
				String ivTxt = encrypted.split(":")[0];
				// Base64 never contains ':', so the first part is the IV and the second the
				// ciphertext. "abc:" splits into one part, and index 1 then throws, which the
				// generic catch turns into null.
				String cryptTxt = encrypted.split(":")[1];
				Cipher decipher = Cipher.getInstance("AES/CBC/PKCS5Padding");

				IvParameterSpec cbcParams = new IvParameterSpec(
						Base64.getDecoder().decode(ivTxt));
				decipher.init(Cipher.DECRYPT_MODE, secretKey, cbcParams);

				// A wrong key or altered ciphertext typically fails the padding check with
				// BadPaddingException, a GeneralSecurityException, so null is returned.
				return new String(decipher.doFinal(Base64.getDecoder().decode(
						cryptTxt)), "UTF-8");

			}
		} catch (GeneralSecurityException e) {
			logger.info("General Seciruty Exception descrypting password", e);
		} catch (IOException e) {
			logger.info("IO exception descrypting password", e);
		} catch (Exception e) {
			logger.info("Exception descrypting password", e);
		}

		return null;
	}

}
