/*
 * Encrypts or decrypts a string through a fresh AesCipher set to "AES" and keyed with localKey's
 * bytes in the platform default charset. A null or empty key, or any exception from the cipher,
 * yields an empty string.
 */
package unnamed;

import android.text.TextUtils;

public class AesUtils{

	public static String encrypt(String str, String localKey){
		String ret = "";
		if(!TextUtils.isEmpty(localKey)){
			AesCipher aes = new AesCipher();
	        aes.setAlgorithm("AES");
	        aes.setKey(localKey.getBytes());
			try {
				ret = aes.encrypt(str);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} 
		return ret;
	}
	
	public static String decrypt(String str, String localKey){
		String ret = "";
		if(!TextUtils.isEmpty(localKey)){
			AesCipher aes = new AesCipher();
	        aes.setAlgorithm("AES");
	        aes.setKey(localKey.getBytes());
			try {
				ret = aes.decrypt(str);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} 
		return ret;
	}
	
}
