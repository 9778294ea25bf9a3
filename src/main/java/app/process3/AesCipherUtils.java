/*
 * Decodes Base64 input, decrypts it with AES in ECB mode without padding using the key string's
 * bytes as the key, and keeps the text before the first '$'. Every failure path returns an empty
 * string instead of throwing.
 */
package app.process3;

import android.text.TextUtils;
import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AesCipherUtils {
    public static String decrypt(byte[] encryptedBytes, String key){
        String resultStr="";
        byte[] decryptedBytes = null;
        try {
            decryptedBytes = Base64.decode(encryptedBytes,Base64.DEFAULT);
        } catch(Exception e){
            return resultStr;
        }

        if (TextUtils.isEmpty(key)) {
            return resultStr;
        }

        try{
            // With NoPadding the decoded length must be a multiple of 16 and the key 16, 24 or 32
            // bytes, or this block throws and "" is returned.
            SecretKeySpec secretKeySpec= new SecretKeySpec(key.getBytes(), "AES");
            Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE,secretKeySpec);
            byte[] recoverBytes = cipher.doFinal(decryptedBytes);
            resultStr = new String(recoverBytes);
            // The plaintext ends at the first '$'; the rest is padding.
            int index = resultStr.indexOf("$");
            if(index!=-1){
                resultStr = resultStr.substring(0,index);
            }
        }catch(Exception e){
        }
        return resultStr;
    }
}
