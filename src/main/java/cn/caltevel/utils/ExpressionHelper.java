/*
 * Turns expression codes in text into inline 24dp images by looking up each match as a field name
 * of R.drawable. parseExpressions compiles the pattern, by default case-insensitive codes of f0 or
 * f1 followed by a digit and a letter, and calls replaceExpressions. Its exceptions, for example a
 * match with no drawable of that name, are logged and leave the remaining text unchanged.
 */
package cn.caltevel.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.Log;

import cn.caltevel.R;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.reflect.Field;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ExpressionHelper {
	public static ImageLoader imageLoader = ImageLoader.getInstance();
	
	public static void replaceExpressions(Context context, SpannableString spannableString, Pattern patten, int start) throws IllegalAccessException, NoSuchFieldException {
		Matcher matcher = patten.matcher(spannableString);
		while (matcher.find()) {
			String key = matcher.group();
			// Matches before start were handled by an earlier call.
			if (matcher.start() < start) {
				continue;
			}
			
			// 按匹配到的名字查找同名的drawable资源
			Field field = R.drawable.class.getDeclaredField(key);
			int resId = Integer.parseInt(field.get(null).toString());
			if (resId != 0 ) {
				Drawable drawable = context.getResources().getDrawable(resId);
				
				drawable.setBounds(0, 0, DensityUtils.dipToPx(context, 24f), DensityUtils.dipToPx(context, 24f));
				
				ImageSpan imageSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
				int end = matcher.start() + key.length();
				spannableString.setSpan(imageSpan, matcher.start(), end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				// Each call places one span and recurses from the end of that match with a new
				// matcher, then stops its own loop, so the recursion depth grows with the number
				// of codes.
				if (end < spannableString.length()) {
					replaceExpressions(context, spannableString, patten, end);
				}
				break;
			}
		}
	}
	
	public static SpannableString createExpressionText(Context context, String text, String regex) {
		SpannableString spannableString = new SpannableString(text);
		
		return parseExpressions(context, spannableString, regex);
	}
	
	public static SpannableString parseExpressions(Context context, SpannableString spannableString, String regex) {
		
		Pattern patten = Pattern.compile(regex == null ? "f0[0-9][a-z]|f1[0-9][a-z]" : regex, Pattern.CASE_INSENSITIVE);
		
		try {
			replaceExpressions(context, spannableString, patten, 0);
		} catch (Exception e) {
			Log.e("dealExpression", e.getMessage());
		}
		return spannableString;
	}
	
}
