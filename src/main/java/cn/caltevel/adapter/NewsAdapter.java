/*
 * List adapter for News items set through setNewsList. Each row shows a title, text, a date and a
 * thumbnail. NewsImageListener hides the thumbnail when loading fails or yields no bitmap, and
 * shows it when a bitmap arrives. Importance 2 and 3 add a marker image; other values hide it.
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
import cn.caltevel.entity.News;
import cn.caltevel.utils.DateUtil;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class NewsAdapter extends BaseAdapter {
    ImageLoader imageLoader = ImageLoader.getInstance();
    private LayoutInflater inflater;
    List<News> newsList;
    
    public NewsAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    
    public void setNewsList(List<News> newsList) {
        this.newsList = newsList;
    }
    
    @Override
    public int getCount() {
        // Zero rows until a list is set.
        return newsList==null ? 0:newsList.size();
    }

    @Override
    public Object getItem(int position) {
        return newsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the row position.
        return position;
    }

	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView == null) {
            // Inflated without a parent, so the row root's layout parameters are not resolved
            // against the list.
            convertView = inflater.inflate(2130903090, null);
        }
        
        TextView title = (TextView) convertView.findViewById(R.id.news_item_title);
        ImageView icon = (ImageView) convertView.findViewById(R.id.news_item_icon);
        TextView date = (TextView) convertView.findViewById(R.id.news_item_date);
        TextView content = (TextView) convertView.findViewById(R.id.news_item_content);
        ImageView news_item_img = (ImageView) convertView.findViewById(R.id.news_item_img);
        
        News news = newsList.get(position);
        content.setText(news.getContext());
        // Any Throwable from starting the load is printed, and the rest of the row is still bound.
        try {
            imageLoader.displayImage(news.getSmallpicturename(), icon, BaseApplication.imageOptions, new NewsImageListener(this, icon));
        } catch (Throwable e) {
            e.printStackTrace();
        }
        title.setText(news.getTitle());
        date.setText(DateUtil.formatTime(news.getTime(), "yyyy-MM-dd"));
        
        // Importance 2 and 3 each get their own marker, and the view is hidden for every other
        // value, so recycled rows lose an old marker.
        if(news.getImportance()==2){
            news_item_img.setVisibility(View.VISIBLE);
            news_item_img.setImageResource(2130837549);
        } else if(news.getImportance()==3){
            news_item_img.setVisibility(View.VISIBLE);
            news_item_img.setImageResource(2130837550);
        } else{
            news_item_img.setVisibility(View.GONE);
        }
        
        return convertView;
    }
    
}
