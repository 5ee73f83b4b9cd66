package br.com.evralor.api.gateway.util;

import br.com.evralor.api.business.service.exception.CriptografiaException;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.xml.bind.DatatypeConverter;

public abstract class CriptografyUtil{
	/**
	 * Descriptografa um texto em Base64 aplicando o algoritmo AES
	 * 
	 * @param pChave
	 *            Chave de acesso
	 * @param pValor
	 *            String
	 * @return String Descriptografada
	 */
	public static String fromAES(final byte[] pChave, final String pValor) {
		String retorno = null;

		try {
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			SecretKeySpec secretKey = new SecretKeySpec(pChave, "AES");

			cipher.init(Cipher.DECRYPT_MODE, secretKey);
			retorno = new String(cipher.doFinal(DatatypeConverter.parseBase64Binary(pValor)));
		}
		catch (Exception pErro) {
			throw new CriptografiaException("Nao foi possivel cifrar com AES. " + pErro.getMessage());
		}

		return retorno;
	}

	/**
	 * Criptografa um texto aplicando o algoritmo AES
	 * 
	 * @param pChave
	 *            Chave de acesso
	 * @param pValor
	 *            String
	 * @return String Criptografada
	 */
	public static String toAES(final byte[] pChave, final String pValor) {
		String retorno = null;

		try {
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			SecretKeySpec secretKey = new SecretKeySpec(pChave, "AES");

			cipher.init(Cipher.ENCRYPT_MODE, secretKey);
			retorno = DatatypeConverter.printBase64Binary(cipher.doFinal(pValor.getBytes()));
		}
		catch (Exception pErro) {
			throw new CriptografiaException("Nao foi possivel cifrar com AES. " + pErro.getMessage());
		}

		return retorno;
	}

	/**
	 * Criptografa uma senha.
	 * 
	 * @param pPassword
	 * @return {@link String} - senha criptografada
	 */
	public static String toMD5(final String pPassword) {
		String password = pPassword;

		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.update(password.getBytes());
			byte[] hash = md.digest();
			StringBuffer hexString = new StringBuffer();
			for (byte element : hash) {
				if ((0xFF & element) < 0x10) {
					hexString.append("0" + Integer.toHexString(0xFF & element));
				}
				else {
					hexString.append(Integer.toHexString(0xFF & element));
				}
			}

			password = hexString.toString();
		}
		catch (Exception pErro) {
			password = pPassword;
		}
		return password;
	}
}
