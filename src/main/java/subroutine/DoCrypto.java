/*
 * Encrypts and decrypts strings with AES in ECB mode and PKCS5 padding, turning text into UTF-8
 * bytes and cipher bytes into Base64, so doDecrypt(doEncrypt(s, k), k) returns s.
 */
package subroutine;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/****************************************************
 * 暗号化・復号化
 *
 * 16文字のキーで AES 暗号化し、Base64 の文字列で返す。
 ***************************************************/
public class DoCrypto {

	//------------------------------------------------------------------------------------------------------------------

	public static String doEncrypt(String plain, String key) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		// The key's UTF-8 bytes are used directly, so they must be 16, 24 or 32 bytes long or init
		// throws; a 16-character ASCII key gives 16 bytes.
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
		// Padding rounds up to whole 16-byte blocks: a 10-byte input gives 16 bytes, which Base64
		// writes as 24 characters.
		return Base64.getEncoder().encodeToString(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
	}

	//------------------------------------------------------------------------------------------------------------------

	public static String doDecrypt(String cipherText, String key) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
		return new String(cipher.doFinal(Base64.getDecoder().decode(cipherText)), StandardCharsets.UTF_8);
	}
}
