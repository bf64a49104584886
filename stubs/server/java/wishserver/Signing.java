package wishserver;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The server's side of the app's protocol encoding: a request is signed with HMAC-SHA256 (hex)
 * under the session key; the session key itself comes in header m1, AES/CBC-encrypted under the
 * key built into the app (the first 16 bytes of SHA-256 of the key, the IV before the cipher text,
 * Base64); password, cellphone and code fields are encrypted the same way under the session key.
 */
final class Signing {

    /** The key built into the app; an empty key means this one. */
    static final String APP_KEY = "bellenix-wish-app";

    private Signing() {
    }

    static String sign(String source, String key) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(bytes(key), "HmacSHA256"));
            StringBuilder hex = new StringBuilder();
            for (byte b : mac.doFinal(source.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    static String decrypt(String data, String key) {
        byte[] in = Base64.getDecoder().decode(data);
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(bytes(key));
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(hash, 0, 16, "AES"), new IvParameterSpec(in, 0, 16));
            return new String(cipher.doFinal(in, 16, in.length - 16), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            throw new WishApiServer.ApiError(4004, "加密数据无效");
        }
    }

    private static byte[] bytes(String key) {
        return (key == null || key.isEmpty() ? APP_KEY : key).getBytes(StandardCharsets.UTF_8);
    }
}
