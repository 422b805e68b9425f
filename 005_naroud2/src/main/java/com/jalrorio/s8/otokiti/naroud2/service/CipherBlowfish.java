package com.jalrorio.s8.otokiti.naroud2.service;

import java.security.AlgorithmParameters;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.InvalidParameterSpecException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Blowfishの暗号化アルゴリズム
 * <br>
 *
 * <ul>
 * <li>Blowfish は64bitブロック暗号方式のひとつ
 * <li>ブロックサイズは 64bit (パディングあり)
 * </ul>
 */
public class CipherBlowfish extends CipherUtil<CipherBlowfish.ALGORITHM_MODE, CipherBlowfish.ALGORITHM_PADDING> {

	/**
	 * Javaで利用できるJCAアルゴリズム名
	 */
	private static final String ALGORITHM = "Blowfish";

	/**
	 * 最大鍵長が取得できない場合に使用する鍵長(bit)
	 */
	public static final int KEY_SIZE_MAX= 448;

	/**
	 * ブロックサイズが取得できない場合に使用する値
	 */
	public static final int BLOCK_SIZE= 64;

	/**
	 * 使用鍵
	 */
	private final String key;

	/**
	 * initialization vector
	 */
	private final String iv;

	/**
	 * ALGORITHM_PADDING
	 * <ul>
	 * <li>NoPadding	           パディングなし
	 * <li>PKCS5Padding          PKCS#5 パディング
	 * <li>ISO10126Padding       ISO10126 パディング
	 * </ul>
	 */
	public enum ALGORITHM_PADDING {
		NOPADDING,
		PKCS5PADDING,
		ISO10126PADDING,
	}
	/**
	 * ALGORITHM_MODE
	 * <ul>
	 * <li>ECB (Electronic CodeBook) 暗号ブック
	 * <li>CBC (Cipher Block Chaining) 暗号ブロック連鎖
	 * <li>PCBC (Propagating Cipher Block Chaining) 暗号ブロック伝送連鎖
	 * <li>CTR (Counter) カウンタモード
	 * <li>CTS (CipherText Stealing)
	 * <li>CFB (Cipher FeedBack) 暗号フィードバック
	 * <li>OFB (Output Feedback) 出力フィードバック
	 * </ul>
	 */
	public enum ALGORITHM_MODE {
		ECB,
		CBC,
		PCBC,
		CTR,
		CTS,
		CFB,
		CFB8,
		CFB16,
		CFB24,
		CFB32,
		CFB40,
		CFB48,
		CFB56,
		CFB64,
		OFB,
		OFB8,
		OFB16,
		OFB24,
		OFB32,
		OFB40,
		OFB48,
		OFB56,
		OFB64,
	}

	public CipherBlowfish(final String key, final String iv) {
		this.key= key;
		this.iv= iv;
	}

	@Override
	public String getAlgorithm() {
		return ALGORITHM;
	}

	@Override
	public Key getKey() {
		// Fallback when the policy lookup fails; 448 bits is the largest key length this class
		// allows.
		int length= KEY_SIZE_MAX;

		try {
			// The policy may report an unlimited length, so the result is capped at 448, which
			// gives 448 / 8 = 56 key bytes.
			length= Math.min(Cipher.getMaxAllowedKeyLength(getAlgorithm()), KEY_SIZE_MAX);
		} catch (final NoSuchAlgorithmException e) {}

		// Key bytes shorter than 56 are zero-filled and longer ones are cut. A key file holds 56
		// Base64 characters, so it fills the key exactly.
		final String ckey= new String(getByte(key.getBytes(), length / 8));

		return new SecretKeySpec(ckey.getBytes(), getAlgorithm());
	}

	@Override
	public Certificate getCertificate() {
		//証明書無視
		return null;

	}

	@Override
	public AlgorithmParameters getAlgorithmParameters() {
		try {
			final AlgorithmParameters param= AlgorithmParameters.getInstance(getAlgorithm());
			param.init(getAlgorithmParameterSpec());

			return param;
		} catch (NoSuchAlgorithmException | InvalidParameterSpecException e) {}

		return null;
	}

	@Override
	public AlgorithmParameterSpec getAlgorithmParameterSpec() {
		// With no IV, getCipher initialises the cipher with the key alone.
		if(iv == null) return null;

		// The IV is sized to the block size, 8 bytes for Blowfish. An 8-character Base64 IV is
		// used unchanged; a shorter string such as an OS name is zero-filled and a longer one is
		// cut.
		return new IvParameterSpec(getByte(iv.getBytes(), getBlockSize()));
	}

	@Override
	public SecureRandom getSecureRandom() {
		//標準設定を使用
		return null;
	}

	/**
	 * 利用可能なBlockSizeを返します。
	 *
	 * @return 使用可能なブロックサイズ
	 */
	private int getBlockSize() {
		try {
			// Only the block size is read here, so the bare algorithm name is enough.
			final Cipher cipher= Cipher.getInstance(getAlgorithm());

			return cipher.getBlockSize();
		} catch (NoSuchPaddingException | NoSuchAlgorithmException e) {
			e.printStackTrace();
		}

		return BLOCK_SIZE;
	}

	/**
	 * 指定した長さに対応した配列を返します。
	 * 元の配列が小さい場合は、ゼロ詰めされます。
	 *
	 * @param original 元の配列
	 * @param newLength 生成する配列の長さ
	 * @return 生成された配列
	 */
	private static byte[] getByte(final byte[] original, final int newLength) {
		return Arrays.copyOf(original, newLength);
	}
}
