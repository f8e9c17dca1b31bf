/*
 * Encrypts and decrypts byte arrays with AES in CBC mode, using PKCS5 padding and a 16-byte
 * all-zero IV, and returns null instead of throwing when the cipher fails. encrypt can deflate the
 * input at best compression before encrypting, while decrypt does no inflation. Each method builds
 * its key from its own string constant, and both run their cipher step under the AesCodec class
 * monitor.
 */
package app.crypto;

import java.io.ByteArrayOutputStream;
import java.util.zip.Deflater;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public abstract class AesCodec {
    /**
     * Used as the IV by both methods; AES-CBC needs an IV one 16-byte block long.
     */
    public static final byte[] ZERO_IV = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};

    public synchronized static byte[] decrypt(byte[] content) {
        byte[] originContent = null;
        try {
            // getBytes() uses the platform default charset to produce the key bytes.
            SecretKeySpec key = new SecretKeySpec("PLACEHOLDER_KEY1".getBytes(), "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(ZERO_IV));
            // Any failure, such as bad padding or input that is not a multiple of 16 bytes, leaves
            // originContent null.
            originContent = cipher.doFinal(content);
        } catch (Exception ignored) {
        }
        return originContent;
    }

    public static byte[] encrypt(byte[] content, boolean compress) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(content.length);
        // Deflater output is drained in 2048-byte chunks until finished() reports that all input
        // has been compressed.
        if (compress) {
            try {
                Deflater compressor = new Deflater();
                compressor.setLevel(Deflater.BEST_COMPRESSION);
                compressor.setInput(content);
                compressor.finish();
                final byte[] buf = new byte[2048];
                while (!compressor.finished()) {
                    int count = compressor.deflate(buf);
                    byteArrayOutputStream.write(buf, 0, count);
                }
                byteArrayOutputStream.close();
                // end() releases the Deflater's native resources.
                compressor.end();
            } catch (Exception ignored) {
            }
        }
        if (compress) {
            // content is replaced only when compression was requested; otherwise the raw input is
            // encrypted.
            content = byteArrayOutputStream.toByteArray();
        }
        byte[] keyBytes = "PLACEHOLDER_KEY2".getBytes();
        // Compression runs outside the lock; only the cipher step shares the monitor with decrypt.
        synchronized (AesCodec.class) {
            byte[] output = null;
            try {
                SecretKeySpec key = new SecretKeySpec(keyBytes, "AES");
                Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
                cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(ZERO_IV));
                // PKCS5 padding rounds up to the next multiple of 16 and adds a full block when
                // the input is already aligned: 20 bytes become 32, and 16 bytes also become 32.
                byte[] realOutput = cipher.doFinal(content);
                output = realOutput;
            } catch (Exception ignored) {
            }
            return output;
        }
    }
}
