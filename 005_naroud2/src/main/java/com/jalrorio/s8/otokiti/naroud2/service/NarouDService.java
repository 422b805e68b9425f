/*
 * Provides the application's services: it turns injected "key::value" strings into list elements,
 * keeps settings as XML in the working directory, encrypts and decrypts text with CipherBlowfish
 * in CTR mode without padding, and shows JavaFX alerts. Encrypted text has the form
 * "iv:Base64ciphertext". The key always comes from a file in the user's home folder, which is
 * filled with random text the first time it is needed. Decryption splits the text at the first
 * colon. A value with no colon is read with the user name as key and the OS name as IV. The
 * injected fields must be set before the methods that read them are called.
 */
package com.jalrorio.s8.otokiti.naroud2.service;

import com.jalrorio.s8.otokiti.naroud2.App;
import com.jalrorio.s8.otokiti.naroud2.entity.CustomListElement;
import com.jalrorio.s8.otokiti.naroud2.entity.NarouDConfigBean;

import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import javafx.scene.control.Alert;

import javax.inject.Inject;

/**
 * なろうDクラス
 * <br>
 */
public class NarouDService {

    /**
     * 特殊文字変換情報文字列
     */
    @Inject
    private String code;
    /**
     * 改行コード変換情報文字列
     */
    @Inject
    private String kaigyo;
    /**
     * 環境ファイル名
     */
    @Inject
    private String configFile;
    /**
     * 暗号鍵ファイル名（ユーザのホームフォルダ）
     */
    @Inject
    private String keyFile;

    /**
     * @return 特殊文字変換情報リスト
     */
    public List<CustomListElement> createCodeItems() {
        return getKeyValues(code);
    }

    /**
     * @return 改行コード変換情報リスト
     */
    public List<CustomListElement> createKaigyoItems() {
        return getKeyValues(kaigyo);
    }

    /**
     * 「;;」区切りの「キー::値」文字列をリストに変換します。
     */
    private List<CustomListElement> getKeyValues(final String value) {
        final List<CustomListElement> list= new ArrayList<>();
        if(value != null) {
            final String[] items= value.split(";;");
            if(items != null) {
                // Order is kept, so "a::1;;b::2" yields (a,1) then (b,2). Each item must contain
                // "::" with text after it, or kv[1] throws ArrayIndexOutOfBoundsException.
                Arrays.stream(items).forEachOrdered(v -> {
                    final String[] kv= v.split("::");
                    list.add(new CustomListElement(kv[0], kv[1]));
                });
            }
        }
        return list;
    }


    /**
     * XMLファイルから環境設定を読み込みます。
     *
     * @return 環境設定
     * @throws IOException ファイル読込時入出力エラー
     * @throws ClassNotFoundException 参照オブジェクトが存在しない場合
     * @throws InvocationTargetException オブジェクトが不正の場合
     * @throws IllegalAccessException オブジェクトにアクセスできない場合
     */
    public NarouDConfigBean loadConfig() throws IOException, ClassNotFoundException, InvocationTargetException, IllegalAccessException {

        // The path is resolved against the current working directory, so the file found depends on
        // where the program was started.
        final File file= new File(System.getProperty("user.dir"), configFile);

        if(file.exists()) {  // ファイルが存在するとき
            try (XMLDecoder decoder= new XMLDecoder(new BufferedInputStream(new FileInputStream(file)))) {
                final Object obj= decoder.readObject();
                // A missing file and a decoded object of another type both fall through to a new
                // default bean.
                if(obj instanceof NarouDConfigBean) {
                    return ((NarouDConfigBean)obj);
                }
            }
        }
        return new NarouDConfigBean();
    }

    /**
     * 環境設定をXMLファイルに保存します。
     *
     * @param config 環境設定
     * @throws IOException ファイル書出時入出力エラー
     */
    public void saveConfig(final NarouDConfigBean config) throws IOException {
        final File file= new File(System.getProperty("user.dir"), configFile);

        try (XMLEncoder xmlEncoder= new XMLEncoder(new BufferedOutputStream(new FileOutputStream(file)))) {
            xmlEncoder.writeObject(config);
            xmlEncoder.flush();
        }
    }

    /**
     * 文字列を暗号化し、文字列を返します。
     *
     * @param text 暗号化する文字列
     * @return 暗号化された文字列
     * @throws Exception 実装アルゴリズムによる各種エラー
     */
    public String encrypt(final String text) throws Exception {
        if(text != null && !text.isEmpty()) {
            // 鍵は鍵ファイルの乱数、初期化ベクトルは暗号化ごとの乱数（「:」の前に付ける）
            final String iv= getRandomText(6);
            final CipherBlowfish cipher= new CipherBlowfish(getSecretKey(), iv);
            cipher.setAlgorithmMode(CipherBlowfish.ALGORITHM_MODE.CTR);
            cipher.setAlgorithmPadding(CipherBlowfish.ALGORITHM_PADDING.NOPADDING);

            // CTR with NoPadding takes input of any length. getBytes and the new String in decrypt
            // both use the platform default charset, so encryption and decryption must run with
            // the same one.
            return iv + ":" + new String(cipher.encrypt(text.getBytes()));
        }
        return null;
    }

    /**
     * 暗号化済み文字列を復号し、文字列を返します。
     *
     * @param encrypted 暗号化された文字列
     * @return 復号された文字列
     *
     * @throws Exception 実装アルゴリズムによる各種エラー
     */
    public String decrypt(final String encrypted) throws Exception {
        if(encrypted != null && !encrypted.isEmpty()) {
            // 「:」の無いものは、ユーザ名とOS名を鍵にした以前の暗号文
            final int separator= encrypted.indexOf(':');
            // Both branches must match encrypt's mode and padding, set next, or the output is
            // garbage.
            final CipherBlowfish cipher= separator < 0
                ? new CipherBlowfish(System.getProperty("user.name"), System.getProperty("os.name"))
                : new CipherBlowfish(getSecretKey(), encrypted.substring(0, separator));
            cipher.setAlgorithmMode(CipherBlowfish.ALGORITHM_MODE.CTR);
            cipher.setAlgorithmPadding(CipherBlowfish.ALGORITHM_PADDING.NOPADDING);

            // With no colon, separator is -1, so substring(0) passes the whole string as the
            // Base64 ciphertext.
            return new String(cipher.decryptBytes(encrypted.substring(separator + 1)));
        }
        return null;
    }

    /**
     * 鍵ファイルの鍵を返します。
     * 鍵ファイルが無いときは、ユーザだけが読み書きできる鍵ファイルを乱数で作ります。
     *
     * @return 鍵
     * @throws IOException 鍵ファイルの入出力エラー
     */
    private String getSecretKey() throws IOException {
        final File file= new File(System.getProperty("user.home"), keyFile);

        // createNewFile returns true only when it made the file, so an existing key is never
        // overwritten.
        if(file.createNewFile()) {  // ファイルが存在しないとき
            // Read and write are first removed for everyone and then granted to the owner only.
            // Reversing this order would take the owner's rights away again.
            file.setReadable(false, false);
            file.setWritable(false, false);
            file.setReadable(true, true);
            file.setWritable(true, true);
            // Base64で56文字（鍵長448bit）
            Files.writeString(file.toPath(), getRandomText(42));
        }
        // The whole file content is the key. CipherBlowfish cuts it or zero-fills it to the
        // allowed key length, at most 56 bytes.
        return Files.readString(file.toPath());
    }

    /**
     * 指定したバイト数の乱数をBase64の文字列で返します。
     *
     * @param length バイト数
     * @return 乱数の文字列
     */
    private static String getRandomText(final int length) {
        final byte[] bytes= new byte[length];
        // A new SecureRandom is created on each call, seeded in the default way.
        new SecureRandom().nextBytes(bytes);
        return Base64.getEncoder().encodeToString(bytes);
    }

    /**
     * 指定したメッセージをアラートとしてダイアログに表示します。
     *
     * @param type アラートタイプ
     * @param header ヘッダ部に表示する文字列
     */
    public void showAlert(final Alert.AlertType type, final String header) {
        // Passing null leaves the detail area empty.
        showAlert(type, header, null);
    }

    /**
     * 指定したメッセージをアラートとしてダイアログに表示します。
     *
     * @param type アラートタイプ
     * @param header ヘッダ部に表示する文字列
     * @param content 詳細文字列
     */
    public void showAlert(final Alert.AlertType type, final String header, final String content) {
        final Alert alert= new Alert(type);
        alert.setTitle(App.TITLE);
        alert.getDialogPane().setHeaderText(header);
        alert.getDialogPane().setContentText(content);
        // showAndWait blocks until the user closes the dialog. JavaFX requires it to be called on
        // the FX application thread.
        alert.showAndWait();
    }
}
