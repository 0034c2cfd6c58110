/*
 * Two drawable helpers. getDrawableResId turns a resource name into a drawable id in the app's own
 * package. addBorder paints a source bitmap centred on a larger ARGB_8888 canvas, then draws short
 * red 45-degree strokes along the four edges. It returns a new bitmap and leaves the source
 * untouched.
 */
package cn.caltevel.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import cn.caltevel.entity.Navigation;

import java.util.Locale;

public class BitmapUtils {
    public static int getDrawableResId(Context context,String name, Navigation icon) {
        // A null name, the literal text "null" or an empty name all give 0 without asking
        // Resources.
        if (name == null || name.equals("null") || name.equals(""))
            return 0;
        // The name is lower-cased with the default locale before lookup; getIdentifier returns 0
        // when no drawable matches.
        int id = context.getResources().getIdentifier(
                name.toLowerCase(Locale.getDefault()), "drawable",
                context.getPackageName());
        return id;
    }
    // 给图片加上透明底和红色斜线边框
    public static Bitmap addBorder(Bitmap origBitmap){
        // Worked sizes for a 100x60 source: padded to 104x64, pivots 52 and 32, output 112x72,
        // source drawn at (6,6), right edge 108, bottom edge 68.
        int origWidth = origBitmap.getWidth();
        int origHeight = origBitmap.getHeight();
        int borderWidth = 4;
        origWidth += borderWidth;
        origHeight += borderWidth;
        // Rounding up keeps an odd padded size covered, e.g. 105 gives pivot 53.
        int pivotX = (int) Math.ceil(origWidth*1.0/2);
        int pivotY = (int) Math.ceil(origHeight*1.0/2);
        int bitmapWidth = (pivotX+borderWidth) * 2;
        int bitmapHeight = (pivotY+borderWidth) * 2;
        Bitmap out = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint();

        // 全图大小用透明色填充
        {
            paint.setColor(Color.TRANSPARENT);
            Rect rect = new Rect(0, 0, bitmapWidth, bitmapHeight);
            canvas.drawRect(rect, paint);
        }

        // 边框以内的部分也用透明色填充
        {
            Rect r2 = new Rect(0+borderWidth, 0+borderWidth,
                    bitmapWidth-borderWidth, bitmapHeight-borderWidth);
            Paint paint2 = new Paint();
            paint2.setColor(Color.TRANSPARENT);
            canvas.drawRect(r2,paint2);
        }
        // 边框用红色画
        {
            paint.setColor(Color.RED);
        }
        // 把图片放到中间
        canvas.drawBitmap(origBitmap, (bitmapWidth-origWidth-borderWidth)/2+borderWidth,
                (bitmapHeight-origHeight-borderWidth)/2+borderWidth, null);

        // Each stroke runs stride pixels right and down, a 4x4 diagonal inside the border band.
        int stride = borderWidth; // 长短边的步长都是borderWidth
        int right = bitmapWidth - borderWidth;
        int bottom = bitmapHeight - borderWidth;
        {
            // 四个角
            canvas.drawLine(0,0,stride,stride, paint);
            canvas.drawLine(0,bottom,stride,bottom+stride, paint);
            canvas.drawLine(right,bottom,right+stride,bottom+stride, paint);
            canvas.drawLine(right,0,right+stride,stride, paint);
            {
                // 左右两边的上段
                for (int i=0; i<(pivotY+borderWidth)/2; i++){
                    // In the 112x72 example, (pivotY+borderWidth)/2 is 18, so strokes start at
                    // rows 0 to 17 on both sides.
                    canvas.drawLine(0,0+i,0+stride,0+i+stride, paint);
                    canvas.drawLine(right,0+i,right+stride,0+i+stride, paint);
                }
                // 上下两边的左段
                for (int i=0; i<(pivotY+borderWidth)/2; i++){
                    // This segment length also comes from the height term: 18 strokes at columns 0
                    // to 17 along the bottom and top bands.
                    canvas.drawLine(i,bottom,i+stride,bottom+stride, paint);
                    canvas.drawLine(0+i,0,0+i+stride,0+stride, paint);
                }
                // 左右两边的下段
                for (int i=(pivotY+borderWidth)*3/2; i<(pivotY+borderWidth)*2; i++){
                    // Rows 54 to 71 in the example.
                    canvas.drawLine(0,0+i,0+stride,0+i+stride, paint);
                    canvas.drawLine(right,i,right+stride,i+stride, paint);
                }
                // 上下两边的右段
                for (int i=(pivotX+borderWidth)*2-(pivotY+borderWidth)/2; i<(pivotX+borderWidth)*2; i++){
                    // Columns 94 to 111 in the example, the last 18 columns of the 112-pixel
                    // width.
                    canvas.drawLine(i,bottom,i+stride,bottom+stride, paint);
                    canvas.drawLine(i,0,i+stride,stride, paint);
                }
            }
        }
        canvas.save(Canvas.ALL_SAVE_FLAG);
        canvas.restore();
        return out;
    }

}
