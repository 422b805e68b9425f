/*
 * Compresses strings or byte arrays into Deflate data at the highest compression level and expands
 * such data back, with the string forms converting through UTF-8. Each call creates its own
 * Deflater or Inflater and ends it in a finally block, so calls share no state. Expansion collects
 * output in chunks of up to 8192 bytes and joins them once the total length is known.
 */
package com.jalrorio.s8.otokiti.clipcipherfx.service;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

/**
 * 文字列を手軽に圧縮・伸張する機能を提供する。
 */
public class ZipUtil {

    /**
     * バッファサイズのデフォルト値。
     */
    private static final int BUFF_SIZE = 8192;

    /**
     * 文字列を、Deflate形式に圧縮する。
     *
     * @param text 入力する文字列。
     * @return 圧縮後のバイト配列。
     * @throws IOException 圧縮処理においてエラーが発生した場合。
     */
    public static byte[] compress(String text) throws IOException {
        return compress(text.getBytes("UTF-8"));
    }

    /**
     * バイト配列を、Deflate形式に圧縮する。
     *
     * @param in 入力するバイト配列。
     * @return 圧縮後のバイト配列。
     * @throws IOException 圧縮処理においてエラーが発生した場合。
     */
    public static byte[] compress(byte[] in) throws IOException {

        try (ByteArrayOutputStream bos = new ByteArrayOutputStream()) {
            Deflater compresser = new Deflater();
            compresser.setLevel(Deflater.BEST_COMPRESSION);
            byte[] out = new byte[BUFF_SIZE];
            try {
                compresser.setInput(in);
                // finish() marks the input as complete so deflate keeps emitting until the whole
                // stream is written; without it finished() would not turn true and the loop would
                // not end.
                compresser.finish();
                while (true) {
                    int siz = compresser.deflate(out);
                    bos.write(out, 0, siz);
                    if (compresser.finished()) {
                        break;
                    }
                }
            } finally {
                // end() releases the native memory held by the Deflater, and the finally block
                // does this even when deflating or writing throws.
                compresser.end();
            }
            return bos.toByteArray();
        }
    }

    /**
     * Deflate形式のバイト配列を展開し、文字列として返す。
     *
     * @param compressedData 圧縮済みデータ。
     * @return 元の文字列データ。
     * @throws DataFormatException 解凍対象のデータが、Deflate形式でないとき。
     * @throws IOException         入力データの読込みにエラーが発生したとき。
     */
    public static String decompress(byte[] compressedData)
            throws DataFormatException, IOException {
        byte[] bytes = decompressByte(compressedData);
        return new String(bytes, "UTF-8");
    }

    /**
     * Deflate形式のバイト配列を展開し、バイト配列として返す。
     *
     * @param compressedData 圧縮済みデータ。
     * @return 圧縮前のバイト配列。
     * @throws DataFormatException 解凍対象のデータが、Deflate形式でないとき。
     * @throws IOException         入力データの読込みにエラーが発生したとき。
     */
    public static byte[] decompressByte(byte[] compressedData)
            throws DataFormatException, IOException {
        int buffSize = 0;
        List<byte[]> decompressedData = new ArrayList<byte[]>();
        Inflater decompresser = new Inflater();
        try {
            try (InputStream bis = new ByteArrayInputStream(compressedData)) {
                byte[] inpBuf = new byte[BUFF_SIZE];
                byte[] outBuf = new byte[BUFF_SIZE];
                while (true) {
                    // read returns -1 once all bytes are consumed; that pass sets no new input but
                    // still runs the inner loop to drain any remaining output.
                    int rd = bis.read(inpBuf);
                    if (rd > 0) {
                        decompresser.setInput(inpBuf, 0, rd);
                    }
                    while (!decompresser.finished()) {
                        int siz = decompresser.inflate(outBuf);
                        // inflate returns 0 when it needs more input, so the loop breaks to feed
                        // the next chunk.
                        if (siz <= 0) {
                            break;
                        }
                        // outBuf is reused, so each filled part is copied; 20000 output bytes
                        // become chunks of 8192, 8192 and 3616 with buffSize 20000.
                        decompressedData.add(Arrays.copyOf(outBuf, siz));
                        buffSize += siz;
                    }
                    if (rd <= 0) {
                        break;
                    }
                }
            }
        } finally {
            decompresser.end();
        }
        // 連結
        ByteBuffer buff = ByteBuffer.allocate(buffSize);
        for (byte[] b : decompressedData) {
            buff.put(b);
        }
        return buff.array();
    }
}
