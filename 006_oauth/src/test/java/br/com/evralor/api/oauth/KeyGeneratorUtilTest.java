/*
 * Checks that KeyGeneratorUtil.generateKey returns a 2048-bit RSA key pair whose public key
 * encrypts, and whose private key decrypts, a short message. Two calls with the same text must
 * give different keys, so the argument does not act as a fixed seed.
 */
package br.com.evralor.api.oauth;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import br.com.evralor.api.oauth.util.KeyGeneratorUtil;

import java.security.KeyPair;
import java.security.interfaces.RSAPublicKey;

import javax.crypto.Cipher;

import org.junit.jupiter.api.Test;

/**
 * RSA key pairs.
 */
class KeyGeneratorUtilTest {

	@Test
	void generatesA2048BitRsaPairThatEncryptsAndDecrypts() throws Exception {
		KeyPair key = KeyGeneratorUtil.generateKey("texto");
		assertEquals("RSA", key.getPublic().getAlgorithm());
		// The bit length of the modulus is the key size.
		assertEquals(2048, ((RSAPublicKey) key.getPublic()).getModulus().bitLength());
		Cipher cipher = Cipher.getInstance("RSA");
		cipher.init(Cipher.ENCRYPT_MODE, key.getPublic());
		byte[] encrypted = cipher.doFinal("segredo".getBytes());
		cipher.init(Cipher.DECRYPT_MODE, key.getPrivate());
		assertArrayEquals("segredo".getBytes(), cipher.doFinal(encrypted));
		assertNotEquals(key.getPublic(), KeyGeneratorUtil.generateKey("texto").getPublic());
	}

}
