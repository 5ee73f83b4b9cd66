/*
 * Creates fresh 2048-bit RSA key pairs and turns any failure into KeyGeneratorException.
 */
package br.com.evralor.api.oauth.util;

import br.com.evralor.api.oauth.application.service.exception.KeyGeneratorException;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;

public class KeyGeneratorUtil {
    public static final String ALGORITHM = "RSA";

    public static KeyPair generateKey(String pTexto) {
        KeyPair key = null;
        try {
            KeyPairGenerator keyGen = KeyPairGenerator.getInstance(ALGORITHM);
            // Uses a new SecureRandom on each call, so every call produces a fresh key pair.
            keyGen.initialize(2048, new SecureRandom());
            key = keyGen.generateKeyPair();
        } catch (Exception e) {
            // Any exception, such as RSA being unavailable, surfaces as KeyGeneratorException with
            // a fixed message.
            throw new KeyGeneratorException("Erro ao criar chave");
        }
        return key;
    }
}
