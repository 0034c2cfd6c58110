/*
 * Chat list adapter that shows each Msgs entry in one of two bubble layouts, chosen by whether the
 * message is from the current user. Time, text and avatar use the same view ids in both layouts.
 * Avatars load through the shared ImageLoader from a fixed media host prefix plus the stored
 * avatar path.
 */
package cn.caltevel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.caltevel.BaseApplication;
import cn.caltevel.R;
import cn.caltevel.entity.Msgs;
import cn.caltevel.utils.ViewFinder;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 聊天气泡消息适配器
 */
public class MessageAdapter extends BaseAdapter {
    Context context;
    List<Msgs> messages;
    ImageLoader imageLoader = ImageLoader.getInstance();
    LayoutInflater inflater;
    /**
     * An empty string means no avatar is loaded for that side.
     */
    String myAvatarUrl = "", otherAvatarUrl = "";
    
    public MessageAdapter(Context context, List<Msgs> msgs, String myAvatarUrl, String otherAvatarUrl) {
        this.context = context;
        this.messages = msgs;
        this.myAvatarUrl = myAvatarUrl;
        this.otherAvatarUrl = otherAvatarUrl;
        inflater = LayoutInflater.from(context);
    }
    

    @Override
    public int getCount() {
        // A null list gives zero rows.
        return messages==null? 0 : messages.size();
    }

    
    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    
    @Override
    public long getItemId(int position) {
        return 0;
    }

    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Msgs m = messages.get(position);
        
        if(m.getMe()){
            // A recycled view is reused only if it holds this side's avatar id; otherwise it came
            // from the other layout, and a new one is inflated.
            if(convertView==null || null==convertView.findViewById(R.id.message_item2_avatar)){
                convertView = View.inflate(context, 2130903098, null);
            }
        } else {
            if(convertView==null || null==convertView.findViewById(R.id.message_item1_avatar)){
                convertView = View.inflate(context, 2130903097, null);
            }
        }
        
        TextView time = (TextView) ViewFinder.findViewCached(convertView, R.id.chat_lv_time);
        ImageView avatar = (ImageView) ViewFinder.findViewCached(convertView, R.id.chat_lv_avatar);
        TextView content = (TextView) ViewFinder.findViewCached(convertView, R.id.chat_lv_contend);
        
        time.setText(m.getTime());
        content.setText(m.getContend());
        if(m.getMe()) {
            // With an empty URL nothing is loaded, and the image view keeps whatever it showed
            // before.
            if(!myAvatarUrl.equals(""))
                imageLoader.displayImage("http://media.example:8081"+myAvatarUrl, avatar, BaseApplication.avatarOptions);
        } else {
            if(!otherAvatarUrl.equals(""))
                imageLoader.displayImage("http://media.example:8081"+otherAvatarUrl, avatar, BaseApplication.avatarOptions);
        }
        
        return convertView;
    }
}
