/*
 * Shrinks a bitmap for a notification when either side exceeds 250 px. Squares become 250x250;
 * other shapes are fitted to 250 on the long side, center-cropped to a square and scaled to
 * 255x255. Smaller bitmaps come back as the same object.
 */
package io.buildup.player.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class BitmapUtils {

	public static Bitmap bitmapForNotification(Bitmap bitmap) {

		final int maxLength = 250;

		if( bitmap.getWidth() > maxLength || bitmap.getHeight() > maxLength ){
			float ratio;
			Bitmap heightestBitmap;
			if( bitmap.getWidth() == bitmap.getHeight() ){
				bitmap = Bitmap.createScaledBitmap(bitmap,maxLength,maxLength,false);
			}else{
				if(bitmap.getWidth() > bitmap.getHeight()){
					ratio = (float) bitmap.getWidth() / bitmap.getHeight();
					// Example: 2000x500 gives ratio 4 and a 250x62 image. A 62 px square is cut
					// from x=94, and scale 4.11 turns it into 255x255.
					heightestBitmap = Bitmap.createScaledBitmap(bitmap,maxLength,(int)(maxLength / ratio),false);
				}else{
					ratio = (float) bitmap.getHeight() / bitmap.getWidth();
					// Portrait mirror of the branch above: 500x2000 gives 62x250, and a 62 px
					// square taken from y=94 becomes 255x255.
					heightestBitmap = Bitmap.createScaledBitmap(bitmap,(int)(maxLength / ratio),maxLength,false);
				}

				boolean needCrop = heightestBitmap.getWidth() > heightestBitmap.getHeight();
				// The scale targets 255 px and is based on the short side, which is also the side
				// of the cropped square.
				float scale = needCrop ? 255f / heightestBitmap.getHeight() : 255f / heightestBitmap.getWidth();

				Matrix matrix = new Matrix();
				matrix.postScale(scale, scale);

				if(needCrop){
					int diff = (heightestBitmap.getWidth() - heightestBitmap.getHeight()) /2;
					bitmap = Bitmap.createBitmap(heightestBitmap,diff,0,heightestBitmap.getHeight(),heightestBitmap.getHeight(),matrix,true);
				}else{
					int diff = (heightestBitmap.getHeight() - heightestBitmap.getWidth()) /2;
					bitmap = Bitmap.createBitmap(heightestBitmap,0,diff,heightestBitmap.getWidth(),heightestBitmap.getWidth(),matrix,true);
				}
			}
		}

		return bitmap;
	}
}
