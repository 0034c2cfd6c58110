/*
 * Clickable text span whose colour comes from a colour string. A click opens the user profile
 * screen when userId is set, and otherwise shows the toast text if one exists. start and end are
 * only stored for callers to read back; ReviewAdapter uses them to bound a nickname.
 */
package cn.caltevel.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Toast;

import cn.caltevel.group.GroupOthermineActivity;

public class LinkSpan extends ClickableSpan {

    String userId;
    String color;
    Context context;
    String toast;
	int start;
	int end;
	
	public int getStart() {
		return start;
	}

	public void setStart(int start) {
		this.start = start;
	}

	public int getEnd() {
		return end;
	}

	public void setEnd(int end) {
		this.end = end;
	}

	public LinkSpan(String userId, String color, Context context, String toast) {
        this.userId = userId;
        this.color = color;
        this.context = context;
        this.toast = toast;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Color.parseColor throws IllegalArgumentException on an unparseable string, so color must
        // be a valid value such as "#3674b3". The text is underlined only when a toast text
        // exists.
        ds.setColor(Color.parseColor(color));
        if (toast != null) {
            ds.setUnderlineText(true);
        } else {
            ds.setUnderlineText(false);
        }
    }
    
	@Override
	public void onClick(View widget) {
		//用户点开:
		if(userId != null) {
			Intent intent = new Intent(context, GroupOthermineActivity.class);
			intent.putExtra("ouserid", userId);
			context.startActivity(intent);
		}else if(toast != null){
			Toast.makeText(context, toast, Toast.LENGTH_SHORT).show();
		}
	}

}
