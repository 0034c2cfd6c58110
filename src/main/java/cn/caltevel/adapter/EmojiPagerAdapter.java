/*
 * Supplies emoji keyboard pages to a ViewPager: EmojiPager groups the emoji list into pages, and
 * each page is an inflated grid bound to an EmojiGridAdapter and EmojiItemClickListener for that
 * page index. The click listeners read inputListener when a cell is tapped, so a later
 * setInputListener also applies to pages already shown.
 */
package cn.caltevel.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import cn.caltevel.R;
import cn.caltevel.entity.Emoji;
import cn.caltevel.utils.EmojiPager;

import java.util.List;

public class EmojiPagerAdapter extends PagerAdapter {
    List<Emoji> emojis;
    LayoutInflater inflater;
    EmojiInputListener inputListener;
    EmojiPager pager;
    Context context;
    
    int pageSize = 21;

    public EmojiPagerAdapter(List<Emoji> emojis, EmojiInputListener listener, Context context) {
        super();
        this.emojis = emojis;
        this.inputListener = listener;
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.pager = new EmojiPager(this.emojis);
    }
    
    public void setInputListener(EmojiInputListener listener) {
    	inputListener = listener;
    }

    @Override
    public int getCount() {
        return this.pager.getPageCount();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity comparison works because instantiateItem returns the page view itself as the
        // key object.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup view, int position, Object object) {
        ((ViewPager)view).removeView((View)object);
    }

    @Override
    public Object instantiateItem(ViewGroup view, int position) {
        // Each position inflates a fresh page, adds it to the pager and binds its grid;
        // destroyItem later removes that same view.
        View page = inflater.inflate(R.layout.emoji_pager, null);
        ((ViewPager)view).addView(page);
        this.bindPage(page, position);
        return page;
    }

    public void bindPage(View page, int position) {
    	GridView grid = (GridView)page.findViewById(R.id.emoji_grid);
    	grid.setAdapter(new EmojiGridAdapter(this, position));
    	grid.setOnItemClickListener(new EmojiItemClickListener(this, position));
    }
}
