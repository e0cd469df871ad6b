package com.raltevan.CardGroupManagement;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

public class ImageUtils {
	//将Drawable转化为Bitmap
	public static Bitmap drawableToBitmap(Drawable drawable){
		// Drawables without an intrinsic size report -1, which createBitmap rejects.
		int width = drawable.getIntrinsicWidth();
		int height = drawable.getIntrinsicHeight();
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		Paint paint = new Paint();
		// The white fill comes first, so transparent areas of the drawable end up white.
		paint.setColor(Color.WHITE);
		canvas.drawRect(0F, 0F, width, height, paint);
		drawable.setBounds(0,0, width, height);
		drawable.draw(canvas);
		return bitmap;
	}
	//将bitmap图片YUV420兼容格式
	public static byte[] getYUV420sp(int inputWidth, int inputHeight, Bitmap scaled) {
		int[] argb = new int[inputWidth * inputHeight];
		scaled.getPixels( argb, 0, inputWidth, 0, 0, inputWidth, inputHeight);
		// NV21 holds a full Y plane plus half as many interleaved VU bytes. For example, 4x2 needs
		// 8 + 4 = 12 bytes.
		byte[] yuv=new byte[inputWidth*inputHeight*3/2];
		encodeYUV420SP(yuv,argb,inputWidth,inputHeight);
		// The passed bitmap is recycled, so callers must not use it afterwards.
		scaled.recycle();
		return yuv;
	}
	private static void encodeYUV420SP(byte[] yuv420sp, int[] argb, int width,int height) {
		final int frameSize = width *height;
		int yIndex=0;
		int uvIndex=frameSize;
		int R,G,B,Y,U,V;
		int index = 0;
		for (int j =0; j<height; j++){
			for (int i =0; i<width; i++){
				// Alpha is ignored, and only the RGB bytes feed the conversion.
				R=(argb[ index]&0xff0000)>>16;
				G=(argb[ index]&0xff00)>>8;
				B=(argb[ index]&0xff)>>0;
				//well known RGB to YUV algorithm
				Y=((66*R+129*G+25*B+128)>>8)+16;
				// For example, white R=G=B=255 gives Y 235 and U = V = 128.
				U=((-38*R-74*G+112*B+128)>>8)+128;
				V=((112*R-94*G-18*B+128)>>8)+128;
				//NV21 has a plane of Y and interleaved planes of VU each sampled by a factor of 2
				// meaning for every 4 Y pixels there are 1 V and 1 U. Note the sampling is every other
				//pixel AND every other scanline.
				//ITU R BT.601: Basically this says 1.5x larger Y plane, followed by 0.5x sample U and V planes
				yuv420sp[yIndex++]=( byte)((Y<0) ? 0 : ((Y> 255) ? 255 :Y));
				// One chroma pair is written per 2x2 block, taken from its top-left pixel.
				if(j%2==0&&i%2==0){
						if(uvIndex<yuv420sp.length)
							yuv420sp[uvIndex]=( byte)((V<0) ? 0 :((V> 255) ? 255 : V));
						uvIndex++;
						if(uvIndex<yuv420sp.length)
							yuv420sp[uvIndex]=( byte)((U<0) ? 0 :((U> 255) ? 255 : U));
						uvIndex++;
				}
				index++;
			}
		}
	}
}
