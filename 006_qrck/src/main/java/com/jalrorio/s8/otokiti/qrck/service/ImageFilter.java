/*
 * Static pixel filters that prepare a screen capture for barcode decoding: a 3x3 median denoise, a
 * 3x3 convolution used for blur or sharpen, and a grayscale conversion followed by a
 * black-and-white threshold. Small helpers split and pack the 8-bit channels of a packed RGB int.
 * Each filter writes into a new image of the same size rather than into its input. The convolution
 * and median filters leave the one-pixel border of the result unwritten.
 */
package com.jalrorio.s8.otokiti.qrck.service;

import java.awt.image.BufferedImage;
import java.awt.image.ByteLookupTable;
import java.awt.image.LookupOp;

public class ImageFilter {
	/**
	 * Gray levels 0 to 127 become black and 128 to 255 become white.
	 */
	private static final int DUOTONE_LIMEN = 127;
	/**
	 * Luma weights that sum to about 1, so gray stays within 0..255 apart from rounding, which the
	 * clamp below covers.
	 */
	private static final double NTSC_R_RATE = 0.298912;
	private static final double NTSC_G_RATE = 0.586611;
	private static final double NTSC_B_RATE = 0.114478;

	//重み付け平均
	private static final float[][] BLUR_WEIGHT =
		{{0, 1, 0},
		 {1, 1, 1},
		 {0, 1, 0}};
	private static final int BLUR_OFFSET = 0;
	/**
	 * The divisor equals the number of ones in the kernel, so the blur is a plain average of the
	 * pixel and its four direct neighbours.
	 */
	private static final int BLUR_DIV = 5;

	//シャープネス
	private static final float[][] SHARPNESS_WEIGHT =
		{{0, -1, 0},
		 {-1, 5, -1},
		 {0, -1, 0}};
	private static final int SHARPNESS_OFFSET = 0;
	/**
	 * The sharpen weights sum to 1, so flat areas keep their value and no division is needed.
	 */
	private static final int SHARPNESS_DIV = 1;

	/**
	 * @param image 対象画像
	 * @return モノクロ画像（2値化）
	 */
	public static BufferedImage monochrome(BufferedImage image){
		int imageWidth = image.getWidth();
		int imageHeight = image.getHeight();

		BufferedImage result =
				new BufferedImage(imageWidth, imageHeight, image.getType());

		// 色空間変換
		for(int y=0; y<imageHeight; y++){
			for(int x=0; x<imageWidth; x++){
				int rgb = image.getRGB(x, y);
				int red = red(rgb);
				int green = green(rgb);
				int blue = blue(rgb);
				// For pure red (255, 0, 0), gray is round(76.22) = 76, which the threshold below
				// then maps to black.
				int gray = (int)Math.round((NTSC_R_RATE*red) + (NTSC_G_RATE*green) + (NTSC_B_RATE*blue));
				gray = gray > 255 ? 255 : gray;
				result.setRGB(x, y, rgb(gray, gray, gray));
			}
		}

		// A single 256-entry table is applied to each colour band. Since the three bands are
		// already equal, every pixel ends up pure black or pure white.
		byte[] dat = new byte[256];
		for(int di=0; di<256; di++) {
			dat[di] = (di > DUOTONE_LIMEN) ? (byte)255 : 0;
		}
		return new LookupOp(new ByteLookupTable(0, dat), null).filter(result,null);
	}

	/**
	 * @param image
	 * @return ぼかし
	 */
	public static BufferedImage blur(BufferedImage image){
		return filter(image, BLUR_WEIGHT, BLUR_OFFSET, BLUR_DIV);
	}

	/**
	 * @param image
	 * @return シャープネス
	 */
	public static BufferedImage sharpness(BufferedImage image){
		return filter(image, SHARPNESS_WEIGHT, SHARPNESS_OFFSET, SHARPNESS_DIV);
	}

	/**
	 * Weighted 3x3 sum per channel, divided by div with integer truncation, shifted by offset and
	 * clamped. weight[i][j] is applied to the pixel at (x+i-1, y+j-1), so the first index runs
	 * along x; both kernels are symmetric, so the orientation makes no difference.
	 */
	private static BufferedImage filter(BufferedImage image, float[][] weight, int offset, int div){
		 int imageWidth = image.getWidth();
		 int imageHeight = image.getHeight();

		 BufferedImage result =
		     new BufferedImage(imageWidth, imageHeight,image.getType());

		 for(int y=1; y<imageHeight-1; y++){
			 for(int x=1; x<imageWidth-1; x++){
				 //周辺画素の色を取得
				 int red = 0;
				 int green = 0;
				 int blue = 0;
				 for(int i=0; i<3; i++){
					 for(int j=0; j<3; j++){
						 int c = image.getRGB(x+i-1, y+j-1);
						 int r = red(c);
						 int g = green(c);
						 int b = blue(c);
						 // The compound assignment truncates each float product back to int; with
						 // these integer-valued kernels nothing is lost.
						 red += r*weight[i][j];
						 green += g*weight[i][j];
						 blue += b*weight[i][j];
					 }
				 }
				 //畳み込み積分
				 red /= div;
				 green /= div;
				 blue /= div;
				 red += offset;
				 green += offset;
				 blue += offset;

				 //描画
				 red = red > 255 ? 255 : red < 0 ? 0 : red;
				 green = green > 255 ? 255 : green < 0 ? 0 : green;
				 blue = blue > 255 ? 255 : blue < 0 ? 0 : blue;
				 int rgb = rgb(red, green, blue);
				 result.setRGB(x, y, rgb);
			 }
		 }
		 return result;
	}

	/**
	 * @param image
	 * @return ノイズ除去
	 */
	public static BufferedImage medianFilter(BufferedImage image){
		// For each interior pixel, copies the whole colour of the neighbour whose luma is the
		// median of the 3x3 window, so colours are never blended.
		int imageWidth = image.getWidth();
		int imageHeight = image.getHeight();

		BufferedImage result =
		    new BufferedImage(imageWidth, imageHeight,image.getType());

		for(int y=1; y<imageHeight-1; y++){
			for(int x=1; x<imageWidth-1; x++){
				int[] csort = new int[9];
				int[] ysort = new int[9];
				for(int i=0; i<3; i++){
					for(int j=0; j<3; j++){
						int color = image.getRGB(x+i-1, y+j-1);
						int red = red(color);
						int green = green(color);
						int blue = blue(color);
						int Y = (int) (0.299*red + 0.587*green + 0.114*blue);
						int k = i + j*3;
						csort[k] = color;
						ysort[k] = Y;
					}
				}
				//ソート
				for( int i = 0; i < 5; i++ ) {
					for( int j = i + 1; j < 9; j++ ) {
						if( ysort[i] < ysort[j] ) {
							int tmpy = ysort[i];
							ysort[i] = ysort[j];
							ysort[j] = tmpy;
							int tmpc = csort[i];
							csort[i] = csort[j];
							csort[j] = tmpc;
						}
					}
				}
				//中央値
				int color = csort[4];
				//描画
				result.setRGB(x, y, color);
			}
		}
		return result;
	}

	/** Byteからintに変更
	 * @param color
	 * @return
	 */
	public static int red(int color){
		// Shift binds tighter than the mask: for 0xFF336699 this gives 0x33, which is 51.
		return color >> 16 & 0xFF;
	}

	/** Byteからintに変更
	 * @param color
	 * @return
	 */
	public static int green(int color){
		return color >> 8 & 0xFF;
	}

	/** Byteからintに変更
	 * @param color
	 * @return
	 */
	public static int blue(int color){
		return color & 0xFF;
	}

	/** R,G,B からintに変更
	 * @param red
	 * @param green
	 * @param blue
	 * @return
	 */
	public static int rgb(int red, int green, int blue){
		// Alpha is forced to opaque. Each channel must be within 0..255, because a larger value
		// would spill into the neighbouring channel's bits.
		return 0xFF000000 | red<<16 | green<<8 | blue;
	}
}
