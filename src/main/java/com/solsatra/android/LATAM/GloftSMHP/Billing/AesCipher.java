package com.solsatra.android.LATAM.GloftSMHP.Billing;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher {
    // aes names
    private final String ALGORITHM = "AES"; 

    // key text
    String keyText;
    // encryption cipher
    Cipher encryptor;
    // decryption cipher
    Cipher decryptor;
    // shared key
    SecretKeySpec secretKey;
    
    // create the encryptor and decryptor from the key text string
    public AesCipher(String keyText) {
        this.keyText = keyText;
        try {
            // derive a 128-bit AES key from the bytes of the key text
            secretKey = new SecretKeySpec(deriveKey(this.keyText.getBytes()), ALGORITHM);
            // setup encryption
            encryptor = Cipher.getInstance(ALGORITHM);
            encryptor.init(Cipher.ENCRYPT_MODE, secretKey);
            // set up decryption
     	    decryptor = Cipher.getInstance(ALGORITHM);
		    decryptor.init(Cipher.DECRYPT_MODE, secretKey);  
        } catch (Exception e) {
        }
    }  
	
// generate the symmetric key from a SHA-256 digest of the input byte[], the same on every start and provider
	private byte[] deriveKey(byte[] input) throws NoSuchAlgorithmException {
	  return Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(input), 16);
	}

// encrypt an input string and return the encrypted result
	public String encrypt(String value) {
		String result;
		result = null;
		try {
		    byte[] r = value.getBytes();
			byte[] b = encryptor.doFinal(r);
			result = Base64.encodeBytes(b);
		} catch (Exception e) {
		}
		return result;
	}

// decrypt an input string and return the decrypted result
	public String decrypt(String value) { 
		String result;
		result = null;
		try {
			byte[] e = Base64.decode(value);
			byte[] b = decryptor.doFinal(e);      
			result = new String(b);
		} catch (Exception e) {
		}
		return result;
	}
  
}
