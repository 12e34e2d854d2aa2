/*
 * Encrypts a string with AES in ECB mode with no cipher padding and returns the ciphertext as
 * Base64. Before encrypting, it asks FillUtils to lengthen the text to a whole number of 16-byte
 * blocks. decrypt reverses the steps and trims the result. The key is the password's
 * default-charset bytes, so their count must be a valid AES key size or cipher init throws.
 */
package com.framework.util;

import android.text.TextUtils;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/** 使用 AES 加密与解密 */
public class AESPlus {

    /**
     * 加密
     *
     * @param content  需要加密的内容
     * @param password 加密密码
     */
    public static String encrypt(String content, String password)
            throws Exception {
        // Null or empty content or password skips encryption and returns this empty string.
        String encode = "";
        if (!TextUtils.isEmpty(content) && !TextUtils.isEmpty(password)) {
            // The cipher takes whole 16-byte blocks of the UTF-8 bytes, so the padding counts bytes.
            int length = content.getBytes("utf-8").length;
            if (length % 16 > 0) {
                // The target char length adds the byte shortfall to the char count: "12345678" is
                // 8 bytes, so 8 % 16 = 8 and the target is 8 + 16 - 8 = 16.
                content = FillUtils.spaceFill(content, content.length() + 16 - length % 16);
            }
            SecretKey secretKey = new SecretKeySpec(password.getBytes(), "AES");
            // With NoPadding, doFinal throws unless the input is a whole multiple of 16 bytes,
            // which is why the fill step comes first.
            Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
            byte[] byteContent = content.getBytes("utf-8");
            cipher.init(Cipher.ENCRYPT_MODE, secretKey);
            byte[] result = cipher.doFinal(byteContent);
            encode = Base64.encode(result);
        }
        return encode;
    }


    /**
     * 解密
     *
     * @param content  待解密内容
     * @param password 解密密钥
     */
    public static String decrypt(String content, String password)
            throws Exception {
        String result = "";
        if (!TextUtils.isEmpty(content) && !TextUtils.isEmpty(password)) {
            // The decoded ciphertext must also be a multiple of 16 bytes, or doFinal throws.
            byte[] byteContent = Base64.decode(content);
            SecretKey secretKey = new SecretKeySpec(password.getBytes(), "AES");
            Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, secretKey);
            byte[] decrypt = cipher.doFinal(byteContent);
            // trim removes the fill added by encrypt, and also any whitespace the original text
            // had at either end.
            result = new String(decrypt, "UTF-8").trim();
        }
        return result;
    }

    public static void main(String args[]) throws Exception {
        String content = "12345678";
        String password = "1111111111111111";
//加密
        String encrypted = encrypt(content, password);
        System.out.println("原文：" + content);
        System.out.println("密钥：" + password);
        System.out.println("密文：" + encrypted);
//解密
        System.out.println("解密：" + decrypt(encrypted, password));
    }

}
