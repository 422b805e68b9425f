package com.jalrorio.s8.otokiti.naroud2.service;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.AlgorithmParameters;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Base64;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * 暗号化処理用基本クラス
 * <br>
 *
 * @param <T> 暗号モードの列挙型
 * @param <S> パディングの列挙型
 */
public abstract class CipherUtil<T extends Enum<T>, S extends Enum<S>> {

	/**
	 * ALGORITHM_MODEはブロック暗号体系の動作原理を示す
	 */
	private T algorithmMode;

	/**
	 * ALGORITHM_PADDINGはブロックサイズの合致に利用される
	 */
	private S algorithmPadding;

	/**
	 * 暗号利用共通
	 */
	protected CipherUtil() {
	}

    /**
     * 暗号利用共通
     */
	public abstract String getAlgorithm();
	/**
	 * A null return from any of these hooks drops that argument from Cipher.init. See getCipher
	 * for the order in which they are tried.
	 */
	public abstract Key getKey();
	public abstract Certificate getCertificate();
	public abstract AlgorithmParameters getAlgorithmParameters();
	public abstract AlgorithmParameterSpec getAlgorithmParameterSpec();
	public abstract SecureRandom getSecureRandom();

	/**
	 * @param algorithmMode the algorithmMode to set
	 */
	public void setAlgorithmMode(final T algorithmMode) {
		// A mode only takes effect when a padding is also set.
		this.algorithmMode= algorithmMode;
	}


	/**
	 * @param algorithmPadding the algorithmPadding to set
	 */
	public void setAlgorithmPadding(final S algorithmPadding) {
		this.algorithmPadding= algorithmPadding;
	}

	/**
	 * 暗号化
	 * @param bytes バイト配列
	 * @return 暗号化され、Base64でエンコードされたバイト配列
	 * @throws InvalidAlgorithmParameterException 引数エラー
	 * @throws InvalidKeyException 鍵エラー
	 * @throws NoSuchPaddingException パディングエラー
	 * @throws NoSuchAlgorithmException アルゴリズム不一致
	 * @throws UnsupportedEncodingException Base64変換エラー
	 * @throws IOException 入出力エラー
	 * @throws BadPaddingException パディングエラー
	 * @throws IllegalBlockSizeException 文字長エラー
	 */
	public byte[] encrypt(final byte[] bytes) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchPaddingException, NoSuchAlgorithmException, UnsupportedEncodingException, IOException, BadPaddingException, IllegalBlockSizeException {
		final Cipher cipher= getCipher(Cipher.ENCRYPT_MODE);
		// The result is the ciphertext in Base64 form as ASCII bytes, not raw ciphertext.
		// decryptBytes expects it back in this form as a String.
		return Base64.getEncoder().encode(cipher.doFinal(bytes));
	}

	/**
	 * 暗号列を復号化し、復号後バイト配列を返します。
	 *
	 * @param encrypted 暗号化文字列
	 * @return 復号化されたバイト配列
	 * @throws InvalidAlgorithmParameterException 引数エラー
	 * @throws InvalidKeyException 鍵エラー
	 * @throws NoSuchPaddingException パディングエラー
	 * @throws NoSuchAlgorithmException アルゴリズム不一致
	 * @throws UnsupportedEncodingException Base64変換エラー
	 * @throws IOException 入出力エラー
	 * @throws BadPaddingException パディングエラー
	 * @throws IllegalBlockSizeException 文字長エラー
	 */
	public byte[] decryptBytes(final String encrypted) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchPaddingException, NoSuchAlgorithmException, UnsupportedEncodingException, IOException, BadPaddingException, IllegalBlockSizeException {
		final Cipher cipher= getCipher(Cipher.DECRYPT_MODE);
		// Input that is not valid Base64 throws IllegalArgumentException before anything is
		// decrypted.
		return cipher.doFinal(Base64.getDecoder().decode(encrypted));
	}

	/**
	 * 暗号化器を取得します。
	 *
	 * @param opmode 暗号化/復号化
	 * @return 利用する暗号化器
	 * @throws NoSuchAlgorithmException 暗号アルゴリズムがない場合
	 * @throws NoSuchPaddingException 指定したパディングがない場合
	 * @throws InvalidKeyException 暗号キーが誤っている場合
	 * @throws InvalidAlgorithmParameterException 暗号化パラメタが誤っている場合
	 */
	private Cipher getCipher(final int opmode) throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, InvalidAlgorithmParameterException {
		final String algorithm= getAlgorithm();

		final StringBuilder transformation= new StringBuilder();
		transformation.append(algorithm);

		// If either part is unset, the bare algorithm name selects the provider's default mode and
		// padding.
		if(algorithmMode != null && algorithmPadding != null) {
			transformation.append("/").append(algorithmMode).append("/").append(algorithmPadding);
		}

		final Cipher cipher= Cipher.getInstance(transformation.toString());

		final Key key= getKey();
		final Certificate certificate= getCertificate();
		final AlgorithmParameters algorithmParameters= getAlgorithmParameters();
		final AlgorithmParameterSpec algorithmParameterSpec= getAlgorithmParameterSpec();
		final SecureRandom secureRandom= getSecureRandom();

		// A certificate takes precedence over a key. If both are null, the cipher is returned
		// uninitialised and doFinal throws IllegalStateException.
		if(certificate != null) {
			// public / private 鍵
			if(secureRandom != null) {
				cipher.init(opmode, certificate, secureRandom);
			} else {
				cipher.init(opmode, certificate);
			}

		} else if(key != null) {
			// 共通鍵
			if(algorithmParameters != null && secureRandom != null) {
				cipher.init(opmode, key, algorithmParameters, secureRandom);
			} else if(algorithmParameterSpec != null && secureRandom != null) {
				cipher.init(opmode, key, algorithmParameterSpec, secureRandom);
			} else if(algorithmParameters != null) {
				cipher.init(opmode, key, algorithmParameters);
			} else if(algorithmParameterSpec != null) {
				cipher.init(opmode, key, algorithmParameterSpec);
			} else if(secureRandom != null) {
				cipher.init(opmode, key, secureRandom);
			} else {
				cipher.init(opmode, key);
			}
		}

		return cipher;
	}
}
