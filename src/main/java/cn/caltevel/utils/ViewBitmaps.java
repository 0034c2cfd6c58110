/*
 * Renders a label, or an icon plus a label, into a Bitmap. Both builders assemble an off-screen
 * LinearLayout with 15sp black text, arrange it by a Side value and pass it to viewToBitmap.
 * viewToBitmap measures and lays the layout out at its natural size and returns its drawing cache.
 * Any exception while building yields null.
 */
package cn.caltevel.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**视图转图片
 */
public class ViewBitmaps {

    public static Bitmap textBitmap(Context context, String name) {
        LinearLayout view = new LinearLayout(context);
        view.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        ImageView img = new ImageView(context);
        img.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        Bitmap bitmap = null;
        try {
            TextView txtv = new TextView(context);
            txtv.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            txtv.setText(name);
            txtv.setTextColor(Color.BLACK);
            txtv.setTextSize(15);
            // The side is fixed to TOP, so only the first case runs: the text sits alone in a
            // vertical layout, centred horizontally.
            Side side =Side.TOP;
            switch (side) {
                case TOP:
                    view.addView(txtv);
                    // The params are replaced with LinearLayout.LayoutParams because gravity
                    // inside a LinearLayout is read only from that type.
                    LinearLayout.LayoutParams lp1=new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                    lp1.gravity=Gravity.CENTER_HORIZONTAL;
                    img.setLayoutParams(lp1);
                    LinearLayout.LayoutParams lp2=new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                    lp2.gravity=Gravity.CENTER_HORIZONTAL;
                    txtv.setLayoutParams(lp2);
                    view.setOrientation(LinearLayout.VERTICAL);
                    break;
                case BOTTOM:
                    view.addView(txtv);
                    view.setOrientation(LinearLayout.HORIZONTAL);
                    break;
                case LEFT:
                    view.addView(txtv);
                    view.setOrientation(LinearLayout.HORIZONTAL);
                    break;
                case RIGHT:
                    view.addView(txtv);
                    view.setOrientation(LinearLayout.VERTICAL);
                    break;
            }
            bitmap = viewToBitmap(view);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    public static Bitmap iconTextBitmap(Context context, String name, int resId) {
        LinearLayout view = new LinearLayout(context);
        view.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        ImageView img = new ImageView(context);
        img.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        Bitmap bitmap = null;
        try {
            // getDrawable throws for an unknown resId, and the catch turns that into a null
            // result.
            img.setImageDrawable(context.getResources().getDrawable(resId));
            TextView txtv = new TextView(context);
            txtv.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            txtv.setText(name);
            txtv.setTextColor(Color.BLACK);
            txtv.setTextSize(15);
            // Fixed to TOP, so the icon is stacked above the text with both centred horizontally.
            Side side =Side.TOP;
            switch (side) {
                case TOP:
                    view.addView(img);
                    view.addView(txtv);
                    LinearLayout.LayoutParams lp1=new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                    lp1.gravity=Gravity.CENTER_HORIZONTAL;
                    img.setLayoutParams(lp1);
                    LinearLayout.LayoutParams lp2=new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                    lp2.gravity=Gravity.CENTER_HORIZONTAL;
                    txtv.setLayoutParams(lp2);
                    view.setOrientation(LinearLayout.VERTICAL);
                    break;
                // BOTTOM and LEFT lay out in a row, text first for BOTTOM and icon first for LEFT.
                // RIGHT stacks the text above the icon.
                case BOTTOM:
                    view.addView(txtv);
                    view.addView(img);
                    view.setOrientation(LinearLayout.HORIZONTAL);
                    break;
                case LEFT:
                    view.addView(img);
                    view.addView(txtv);
                    view.setOrientation(LinearLayout.HORIZONTAL);
                    break;
                case RIGHT:
                    view.addView(txtv);
                    view.addView(img);
                    view.setOrientation(LinearLayout.VERTICAL);
                    break;
            }
            bitmap = viewToBitmap(view);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**View转Bitmap
     */
    public static Bitmap viewToBitmap(View view) {
        // Mode and size are both UNSPECIFIED, which asks the view for its wrap-content size with
        // no limit.
        int widthSpec = MeasureSpec.makeMeasureSpec(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        int heightSpec = MeasureSpec.makeMeasureSpec(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        view.measure(widthSpec, heightSpec);

        // Laying out at the origin with the measured size gives the view real bounds, which the
        // drawing cache needs in order to produce a bitmap.
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();
        return view.getDrawingCache();
    }
}
