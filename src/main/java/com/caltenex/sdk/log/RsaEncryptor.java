/*
 * Encrypts a string with the embedded RSA public key using PKCS#1 v1.5 padding and returns one
 * Base64 string. AuthInfo.toMap uses it for the "asauth" header. Input longer than one block is
 * split and each piece is encrypted separately.
 */
package com.caltenex.sdk.log;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * 使用RSA公钥加密并输出Base64字符串
 */
public final class RsaEncryptor {

    /**
     * Base64 of an X.509-encoded public key; it is decoded and parsed again on every call.
     */
    private static String PUBLIC_KEY =
            "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC2HBgcw2Jeaj/aR7CSwQo3WLSt" +
                    "6VMgwn6+7u/6OE69+FgRauGtn4W4S2Kb4NNqGMgdn9BPI7DtXPi1S+iq5BjvCDYK" +
                    "ECj+DRXPvHHgc/d0qlPxteirs0AYvPxiqtbynal1S3N3YV439c5JB1EdrMZR+7GQ" +
                    "Xlw8J6uiUYfs/IA/YQIDAQAB";

    public static String encrypt(String plainText)
            throws IOException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException,
            BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // Uses the platform's default charset.
        byte[] plainBytes = plainText.getBytes();
        byte[] publicBytes = Base64.decode(PUBLIC_KEY, Base64.DEFAULT);
        X509EncodedKeySpec pubX509 = new X509EncodedKeySpec(publicBytes);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        // Logged at error level, but only when debug is on, like every Logger call.
        Logger.error(keyFactory.getProvider().toString());
        PublicKey pubKey = keyFactory.generatePublic(pubX509);
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, pubKey);
        int encryptBlock = 117; //RSA 加密的明文最大长度117
        int pos = 0;
        int inputSize = plainBytes.length;
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        // Example with 250 bytes: pos goes 0, 117, 234, giving pieces of 117, 117 and 16 bytes.
        // pos then reaches 351 and the loop stops, leaving three cipher blocks written one after
        // another.
        while ((inputSize - pos) > 0) {
            byte[] tmpBuffer;
            if ((inputSize - pos) > encryptBlock) {
                //每次加密117字节数据
                tmpBuffer = cipher.doFinal(plainBytes, pos, encryptBlock);
            } else {
                tmpBuffer = cipher.doFinal(plainBytes, pos, inputSize - pos);
            }
            outStream.write(tmpBuffer, 0, tmpBuffer.length);
            pos += encryptBlock;
        }
        byte[] cipherBytes = outStream.toByteArray();
        outStream.close();
        // NO_WRAP keeps the output on one line, so it can be used as a single header value.
        String as = Base64.encodeToString(cipherBytes, Base64.NO_WRAP);
        Logger.info(as);
        return as;
    }
}
