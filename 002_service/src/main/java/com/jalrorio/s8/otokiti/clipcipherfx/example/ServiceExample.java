/*
 * Prints digests of the file named by the first argument for MessageDigestAdapter's MD5, SHA1 and
 * SHA256 constants, then compresses its UTF-8 text with ZipUtil and reports the size change and
 * whether decompressing restores the same string.
 */
package com.jalrorio.s8.otokiti.clipcipherfx.example;

import com.jalrorio.s8.otokiti.clipcipherfx.service.MessageDigestAdapter;
import com.jalrorio.s8.otokiti.clipcipherfx.service.ZipUtil;

import java.io.File;
import java.nio.file.Files;

/**
 * MessageDigestAdapter と ZipUtil の使用例。
 * 引数のファイルのダイジェストを表示し、その内容を圧縮・伸張する。
 */
public class ServiceExample {

    public static void main(String[] args) throws Exception {
        // At least one argument is required; with none, args[0] throws
        // ArrayIndexOutOfBoundsException.
        File file = new File(args[0]);
        for (String algorithm : new String[] {MessageDigestAdapter.MD5, MessageDigestAdapter.SHA1, MessageDigestAdapter.SHA256}) {
            System.out.println(algorithm + " " + new MessageDigestAdapter(algorithm).digest(file));
        }
        String text = new String(Files.readAllBytes(file.toPath()), "UTF-8");
        byte[] compressed = ZipUtil.compress(text);
        // The size before compression is the UTF-8 byte count of the decoded text, which can
        // differ from the file size if the file is not valid UTF-8.
        System.out.println("Deflate: " + text.getBytes("UTF-8").length + " -> " + compressed.length + " bytes, "
                + (ZipUtil.decompress(compressed).equals(text) ? "展開後の文字列は一致" : "展開後の文字列が不一致"));
    }
}
