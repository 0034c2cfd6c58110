/*
 * List adapter for User entries, with each row showing a nickname, message text, a time and an
 * avatar. The avatar URL is a fixed media host prefix followed by getHeadimg(), loaded through the
 * shared ImageLoader on every bind.
 */
package cn.caltevel.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.caltevel.BaseApplication;
import cn.caltevel.R;
import cn.caltevel.entity.User;
import cn.caltevel.utils.ViewFinder;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class UserAdapter extends BaseAdapter {
    Context context;
    List<User> users;
    ImageLoader imageLoader = ImageLoader.getInstance();
    
    public UserAdapter(Context context, List<User> users) {
        this.context = context;
        this.users = users;
    }
    
    
    @Override
    public int getCount() {
        // A null list gives zero rows; getItem and getView assume a non-null list.
        return users==null ? 0 : users.size();
    }

    
    @Override
    public Object getItem(int position) {
        return users.get(position);
    }

    
    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView == null) {
            // Inflated without a parent, so the row root's layout parameters are not resolved
            // against the list.
            convertView = View.inflate(context, 2130903178, null);
        }
        
        TextView nickName = (TextView) ViewFinder.findViewCached(convertView, R.id.my_mess_nickName);
        TextView content = (TextView) ViewFinder.findViewCached(convertView, R.id.my_mess_contend);
        ImageView avatar = (ImageView) ViewFinder.findViewCached(convertView, R.id.my_mess_avatar);
        TextView time = (TextView) ViewFinder.findViewCached(convertView, R.id.my_mess_time);
        
        User u = users.get(position);
        nickName.setText(u.getNickName());
        // There is no empty check, unlike MessageAdapter, so a blank path still requests the bare
        // prefix.
        imageLoader.displayImage("http://media.example:8081"+u.getHeadimg(), avatar, BaseApplication.avatarOptions);
        time.setText(u.getTime());
        content.setText(u.getContend());
        
        return convertView;
    }
    
}
