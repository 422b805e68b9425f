/*
 * Checks two service helpers. MessageDigestAdapter must give the same lowercase hex digest for a
 * file, a stream and a string, and must refuse an unknown algorithm name when it is constructed.
 * ZipUtil must round-trip both text and raw bytes through compression, and must fail on input that
 * is not deflate data.
 */
package com.jalrorio.s8.otokiti.clipcipherfx.service;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Random;
import java.util.zip.DataFormatException;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ServiceTest {

    @Test
    void fileStreamAndStringGiveTheKnownHexDigests(@TempDir Path dir) throws Exception {
        // The file holds the three UTF-8 bytes of "abc", so the file, stream and string forms must
        // produce the same MD5.
        File file = Files.write(dir.resolve("abc.txt"), "abc".getBytes("UTF-8")).toFile();
        MessageDigestAdapter md5 = new MessageDigestAdapter(MessageDigestAdapter.MD5);
        assertEquals("900150983cd24fb0d6963f7d28e17f72", md5.digest(file));
        try (InputStream in = new FileInputStream(file)) {
            assertEquals("900150983cd24fb0d6963f7d28e17f72", md5.digest(in));
        }
        assertEquals("900150983cd24fb0d6963f7d28e17f72", md5.digest("abc"));
        assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", new MessageDigestAdapter(MessageDigestAdapter.SHA1).digest(file));
        // An empty stream still yields a full 64-character SHA-256 digest.
        assertEquals("e3b0c44298fc1c149afbf4c8996fb92427ae41e4649b934ca495991b7852b855",
                new MessageDigestAdapter(MessageDigestAdapter.SHA256).digest(new ByteArrayInputStream(new byte[0])));
    }

    @Test
    void unknownAlgorithmIsRefused() {
        assertThrows(java.security.NoSuchAlgorithmException.class, () -> new MessageDigestAdapter("NO-SUCH"));
    }

    @Test
    void compressAndExpandGiveBackTheStringAndTheBytes() throws Exception {
        // Repeating multi-byte text 2000 times gives a large, highly compressible input.
        String text = "吾輩は猫である。名前はまだ無い。".repeat(2000);
        byte[] compressed = ZipUtil.compress(text);
        assertEquals(text, ZipUtil.decompress(compressed));
        byte[] bytes = new byte[20000];
        // The fixed seed makes the random bytes repeatable; random data hardly compresses, which
        // covers that case.
        new Random(1).nextBytes(bytes);
        assertArrayEquals(bytes, ZipUtil.decompressByte(ZipUtil.compress(bytes)));
    }

    @Test
    void expandingDataThatIsNotDeflateFails() {
        // Plain text bytes are not a valid deflate stream, so expanding them throws.
        assertThrows(DataFormatException.class, () -> ZipUtil.decompress("not deflate".getBytes("UTF-8")));
    }
}
