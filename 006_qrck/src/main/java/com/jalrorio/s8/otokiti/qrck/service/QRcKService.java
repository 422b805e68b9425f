/*
 * Captures a screen rectangle, tries to decode a QR code or one of several linear barcodes from
 * it, and on success puts the decoded text on the system clipboard. Decoding runs first on the raw
 * capture, then on three filtered copies (median, blur and sharpen, each followed by
 * binarization), stopping at the first success. The class also provides the edge hit tests the
 * presenter uses for resizing. MARGIN sets how close to an edge the pointer must be to count.
 */
package com.jalrorio.s8.otokiti.qrck.service;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.Reader;
import com.google.zxing.Result;
import com.google.zxing.client.j2se.BufferedImageLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.awt.AWTException;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.image.BufferedImage;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javafx.scene.input.MouseEvent;
import javafx.stage.Stage;

public class QRcKService {
	private static final int MARGIN = 10;

	/**
	 * True when the stage width lies within MARGIN of the pointer's scene x; with a width of 400,
	 * any x from 390 to 410 counts.
	 */
	public boolean getXLine(MouseEvent e, Stage stage){
		double sceneX1 = e.getSceneX() - MARGIN;
		double sceneX2 = e.getSceneX() + MARGIN;
		double width = stage.getWidth();
		if(sceneX1 <= width && width <= sceneX2){
			return true;
		}
		return false;
	}

	public boolean getYLine(MouseEvent e, Stage stage){
		double sceneY1 = e.getSceneY() - MARGIN;
		double sceneY2 = e.getSceneY() + MARGIN;
		double height = stage.getHeight();
		if(sceneY1 <= height && height <= sceneY2){
			return true;
		}
		return false;
	}

	/**
	 * @param x
	 * @param y
	 * @param width
	 * @param height
	 * @return バーコード読み込み
	 */
	public boolean readBarcode(int x, int y, int width, int height){
		// Any exception from capture or decoding is printed and reported as false, so the caller
		// only needs to check the boolean.
		try {
			//フレーム内画像の切り出し
			BufferedImage image = captureScreen(x, y, width, height);

			//バーコード読み込み
			return readBarcode(image);

		} catch (Exception e) {
			//  例外処理
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Each attempt has its own try, so an exception in one filter stage still lets the next stage
	 * run. Every filter starts again from the original capture, not from the previous stage's
	 * output.
	 */
	private boolean readBarcode(BufferedImage image){
		BufferedImage outImage = null;

		//そのまま画像読み込み
		try{
			String code = getBarcode(image);
			if(code != null){
				copyClipBoard(code);
				return true;
			}
		} catch (Exception e) {e.printStackTrace();}

		//復号化できなかった場合、ノイズ除去＋２値化
		try{
			outImage = ImageFilter.medianFilter(image);
			outImage = ImageFilter.monochrome(outImage);
			String code = getBarcode(outImage);
			if(code != null){
				copyClipBoard(code);
				return true;
			}
		} catch (Exception e) {e.printStackTrace();}

		//復号化できなかった場合、ぼかし＋２値化
		try{
			outImage = ImageFilter.blur(image);
			outImage = ImageFilter.monochrome(outImage);
			String code = getBarcode(outImage);
			if(code != null){
				copyClipBoard(code);
				return true;
			}
		} catch (Exception e) {e.printStackTrace();}

		//復号化できなかった場合、シャープネス＋２値化
		try{
			outImage = ImageFilter.sharpness(image);
			outImage = ImageFilter.monochrome(outImage);
			String code = getBarcode(outImage);
			if(code != null){
				copyClipBoard(code);
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {e.printStackTrace();}

		return false;
	}

	/**
	 * @param x
	 * @param y
	 * @param width
	 * @param height
	 * @return 画像を切り出して取込
	 * @throws AWTException
	 */
	private static BufferedImage captureScreen(int x, int y, int width, int height) throws AWTException{
		// The rectangle is in screen pixels and needs a positive width and height, otherwise the
		// capture throws; readBarcode with coordinates catches that.
		Robot robot = new Robot();
		return robot.createScreenCapture(new Rectangle(x, y, width, height));
	}

	/**
	 * @param image
	 * @return 画像の読取
	 */
	private static String getBarcode(BufferedImage image){
		 //1次元化
		 LuminanceSource source = new BufferedImageLuminanceSource(image);
		 //2値化
		 BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));

		 //対象とするバーコードフォーマット
		 Set<BarcodeFormat> formats = new HashSet<BarcodeFormat>();
		 //2次元バーコード
		 formats.add(BarcodeFormat.QR_CODE);

		 //その他バーコード(MMCはJANに含まれる）
		 formats.add(BarcodeFormat.ITF);
		 formats.add(BarcodeFormat.CODE_39);
		 formats.add(BarcodeFormat.CODE_128);
		 formats.add(BarcodeFormat.CODABAR);
		 formats.add(BarcodeFormat.EAN_8);
		 formats.add(BarcodeFormat.EAN_13);
		 formats.add(BarcodeFormat.UPC_A);
		 formats.add(BarcodeFormat.UPC_E);
		 formats.add(BarcodeFormat.UPC_EAN_EXTENSION);

		 //デコード設定
		 //TRY_HARDER	画像をもっと詳細に解析（遅い）
		 //CHARACTER_SET 文字コード（指定しない。ECIの無いバイトデータはShift_JIS、UTF-8等を判定する）
		 //POSSIBLE_FORMATS 対象フォーマットを1つずつ指定
		 Map<DecodeHintType, Object> hints = new HashMap<DecodeHintType, Object>();
		 hints.put(DecodeHintType.TRY_HARDER, true);

		 Set<BarcodeFormat> set = new HashSet<BarcodeFormat>();

		 //デコード
		 for(BarcodeFormat format : formats){
			 try {
				// The same set object is reused and put into the hints again each round, so
				// clearing it changes the hint for the next decode.
				set.clear();
				set.add(format);
				hints.put(DecodeHintType.POSSIBLE_FORMATS, set);
				Reader reader = new MultiFormatReader();
				// Only decode failures are swallowed to move on to the next format; any other
				// exception propagates to the catch of the calling stage.
				Result result = reader.decode(bitmap, hints);
				return result.getText();
			} catch (ChecksumException | FormatException | NotFoundException e) {}
		 }
		 return null;
	}

	/**
	 * クリップボードにコピー
	 * @param str
	 */
	private static void copyClipBoard(String str){
		Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
		StringSelection selection = new StringSelection(str);
		// A null owner means no notification is sent when another program later replaces the
		// clipboard contents.
		clipboard.setContents(selection, null);
	}
}
