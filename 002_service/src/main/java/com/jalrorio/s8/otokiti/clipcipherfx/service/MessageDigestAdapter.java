package com.jalrorio.s8.otokiti.clipcipherfx.service;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * ファイルまたは文字列のMessageDigestを計算し、その値を16進数で返す。
 *
 * 指定できるアルゴリズムは、以下の定数。
 * <ul>
 * <li>{@link MessageDigestAdapter#MD2}</li>
 * <li>{@link MessageDigestAdapter#MD5}</li>
 * <li>{@link MessageDigestAdapter#SHA1}</li>
 * <li>{@link MessageDigestAdapter#SHA256}</li>
 * <li>{@link MessageDigestAdapter#SHA384}</li>
 * <li>{@link MessageDigestAdapter#SHA512}</li>
 *</ul>
 * <p/>
 * 使い方。
 * <blockquote><pre>
 * <code>MessageDigestAdapter adapter = new MessageDigestAdapter(MessageDigestAdapter.MD5);
 * // ファイルのダイジェストを計算
 * File f = new File("path_of_file");
 * String digestValue1 = adapter.digest(f);
 * // InputStreamのダイジェストを計算
 * InputStream in = new FileInputStream(f);
 * String digestValue2 = adapter.digest(in);
 * // 文字列のダイジェストを計算
 * String digestValue3 = adapter.digest("文字列");
 * </code></pre></blockquote>
 */
public class MessageDigestAdapter {

    public static final String MD5 = "MD5";
    public static final String MD2 = "MD2";
    public static final String SHA1 = "SHA-1";
    public static final String SHA256 = "SHA-256";
    public static final String SHA384 = "SHA-384";
    public static final String SHA512 = "SHA-512";

    /**
     * All calls share this one MessageDigest, so every public method is synchronized to keep one
     * call's updates from mixing into another's.
     */
    private final MessageDigest dgest;

    /**
     * MessageDigestを利用するためのAdapter。
     *
     * @param algorithm 利用するアルゴリズム名。
     * @throws NoSuchAlgorithmException 指定したアルゴリズムが利用できない場合。
     */
    public MessageDigestAdapter(String algorithm) throws NoSuchAlgorithmException {
        dgest = MessageDigest.getInstance(algorithm);
    }

    /**
     * ファイルのダイジェスト値を計算し、16進数で表現した文字列を返す。
     *
     * @param file 計算対象のファイル。
     * @return 結果の文字列。
     * @throws IOException 入出力エラーが発生した場合。
     */
    public synchronized String digest(File file) throws IOException {
        return toHexString(digestArray(file));
    }

    /**
     * InputStreamのダイジェスト値を計算し、16進数で表現した文字列を返す。
     *
     * @param in 計算対象のInputStream。
     * @return 結果の文字列。
     * @throws IOException 入出力エラーが発生した場合。
     */
    public synchronized String digest(InputStream in) throws IOException {
        return toHexString(digestArray(in));
    }

    /**
     * 文字列のダイジェストを計算し、16進数で表現した文字列を返す。
     *
     * @param s 計算対象の文字列。
     * @return 結果の文字列。
     */
    public synchronized String digest(String s) {
        return toHexString(digestArray(s));
    }

    /**
     * ファイルのダイジェスト値を計算し、バイト配列で返す。
     *
     * @param file 計算対象のファイル。
     * @return バイト列のダイジェスト値の配列。
     * @throws IOException 入出力エラーが発生した場合。
     */
    public synchronized byte[] digestArray(File file) throws IOException {
        // The stream opened here is closed even when reading fails. Streams passed straight to
        // digestArray(InputStream) are left open for the caller.
        try (InputStream in = new FileInputStream(file)) {
            return digestArray(in);
        }
    }

    /**
     * InputStreamのダイジェスト値を計算し、バイト配列で返す。
     *
     * @param in 計算対象のInputStream。
     * @return バイト列のダイジェスト値の配列。
     * @throws IOException 入出力エラーが発生した場合。
     */
    public synchronized byte[] digestArray(InputStream in) throws IOException {
        try {
            byte[] buff = new byte[4096];
            int len = 0;
            // Only -1 ends the loop. Each chunk of up to 4096 bytes is added to the running hash.
            while ((len = in.read(buff, 0, buff.length)) >= 0) {
                dgest.update(buff, 0, len);
            }
        } catch (IOException ioe) {
            // Drops the partial input so the next call on the shared instance starts from an empty
            // state.
            dgest.reset();
            throw ioe;
        }
        byte[] hash = dgest.digest();
        // Leaves the instance ready for the next call.
        dgest.reset();
        return hash;
    }

    /**
     * 文字列のダイジェスト値を計算し、バイト配列で返す。
     *
     * @param s 計算対象の文字列。
     * @return バイト列のダイジェスト値の配列。
     */
    public synchronized byte[] digestArray(String s) {
        // Using UTF-8 gives the same text the same hash whatever the platform default charset is.
        byte[] hash = dgest.digest(s.getBytes(StandardCharsets.UTF_8));
        dgest.reset();
        return hash;
    }

    /**
     * バイト配列を見やすい文字列（16進数）に変換する。
     *
     * @param arr バイト配列。
     * @return 16進数の文字列。
     */
    private static String toHexString(byte[] arr) {
        StringBuilder buff = new StringBuilder(arr.length * 2);
        for (byte b : arr) {
            // The mask maps the signed byte to 0..255. For example, byte -1 becomes 255, which is
            // "ff".
            String s = Integer.toHexString(b & 0xff);
            // A value below 16 yields one digit, such as "a" for 10. It is padded to "0a" so every
            // byte takes two characters. A 16-byte MD5 value becomes 32 characters.
            if (s.length() == 1) {
                buff.append("0");
            }
            buff.append(s);
        }
        return buff.toString();
    }
}
