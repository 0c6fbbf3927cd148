/*
 * Encrypts text with RSA under one embedded public key and returns the encoded ciphertext. encrypt
 * turns the text into UTF-8 bytes, and encryptBytes decodes the stored key constant into text with
 * ByteCodec. parsePublicKey reads the modulus and exponent from that text, and encryptWithKey runs
 * the cipher and encodes the result. Each step catches its own exceptions and returns null, so any
 * failure reaches the caller only as a null result.
 */
package com.lenovo.madplogin.utils;

import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.RSAPublicKeySpec;

import javax.crypto.Cipher;

import com.lenovo.madplogin.auth.AuthHelper;

/**
 * The Class RsaUtils.
 */
public final class RsaUtils {


    private static String publicKeyXml = "PFJTQUtleVZhbHVlPjxNb2R1bHVzPmtuVU1YRDR2R1VrcHZPdGUvUFBkakwzUHFIM3l4cUlHQnFmUkd0cThDV2ovV05m" +
            "TEI1dGZOby9LK2xoTTBPSmpoSUM0bDQzRytHYmFVMkNYOU85SXkycm5kS3VLRlZ3Y0pldmRVMks5djRuNjRVMytueUdkZytKdGFkcUk5" +
            "M3NGU3gvcUdCUXh0SXdlTHJlQjVDRzZXdGgrQ0tqV3BDZzk3d01FNXh3RFlHTT08L01vZHVsdXM+PEV4cG9uZW50PkFRQUI8L0V4cG9u" +
            "ZW50PjwvUlNBS2V5VmFsdWU+";

    private static String algorithm = "RSA";

    public static String encrypt(String plainText) {
        try {
            return encryptBytes(plainText.getBytes("utf-8"));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String encryptBytes(byte[] plain) {
        try {
            byte[] keydata = ByteCodec.decode(publicKeyXml);
            return encryptWithKey(plain, parsePublicKey(new String(keydata)));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String encryptWithKey(byte[] plain, PublicKey publicKey) {
        try {
            // PKCS1 padding limits one doFinal call to the key's byte length minus 11 bytes of
            // input, so longer text throws here and encrypt returns null.
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);

            byte[] encrypted = cipher.doFinal(plain);

            return ByteCodec.encode(encrypted);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static PublicKey parsePublicKey(String publicKeyXml) {
        PublicKey publicKey = null;
        // Line breaks are stripped so that the tag search below still matches when the key text is
        // wrapped across lines.
        publicKeyXml = publicKeyXml.replaceAll("\r","");
        publicKeyXml = publicKeyXml.replaceAll("\n","");
        String modulus = AuthHelper.substringBetween(publicKeyXml,"<Modulus>","</Modulus>");
        String exponent = AuthHelper.substringBetween(publicKeyXml,"<Exponent>","</Exponent>");
        // Signum 1 reads the decoded bytes as an unsigned magnitude, so a leading byte of 0x80 or
        // above does not make the value negative.
        BigInteger modulusBigInt = new BigInteger(1, ByteCodec.decode(modulus));
        BigInteger exponentBigInt = new BigInteger(1, ByteCodec.decode(exponent));
        RSAPublicKeySpec rsaPublicKeySpec = new RSAPublicKeySpec(modulusBigInt, exponentBigInt);
        KeyFactory fact = null;
        try {
            fact = KeyFactory.getInstance(algorithm);
            publicKey = fact.generatePublic(rsaPublicKeySpec);
            return publicKey;
        } catch (Exception e) {
            return publicKey;
        }
    }

}
