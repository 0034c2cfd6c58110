/*
 * List adapter over the fixed group types from GroupTypeList, marking the row whose type id equals
 * selectedTypeId as selected. When setListeners has supplied a NotificationEvent, each row also
 * shows an unread badge whose count comes from a NotificationEvent field chosen by type id. When a
 * selector is supplied, each row gets a GroupTypeClickListener that reports the position and then
 * zeroes that count. setListeners must run before rows are bound for badges and clicks to appear.
 */
package cn.caltevel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.caltevel.R;
import cn.caltevel.business.NotificationEvent;
import cn.caltevel.config.GroupTypeList;
import cn.caltevel.entity.GroupType;
import cn.caltevel.group.OnTypeSelectedListener;
import cn.caltevel.utils.ViewFinder;

import java.util.List;

public class GroupTypeAdapter extends BaseAdapter {
    LayoutInflater inflater;
    /**
     * selectedTypeId is -1 until setSelectedTypeId is called.
     */
    int layoutRes, selectedTypeId = -1;
    List<GroupType> groupTypes = new GroupTypeList().groupTypes;
    OnTypeSelectedListener selector;
    NotificationEvent notificationEvent;
    
    public GroupTypeAdapter(Context context, int layoutRes) {
        inflater = LayoutInflater.from(context);
        this.layoutRes = layoutRes;
    }
    
    
    public void setSelectedTypeId(int typeId) {
        this.selectedTypeId = typeId;
    }
    
    
    public void setListeners(OnTypeSelectedListener selector, NotificationEvent notificationEvent){
        this.selector = selector;
        this.notificationEvent = notificationEvent;
    }
    
    
    @Override
    public int getCount() {
        return groupTypes.size();
    }

    
    @Override
    public Object getItem(int position) {
        return groupTypes.get(position);
    }

    
    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView == null) {
            convertView = inflater.inflate(layoutRes, parent, false);
        }
        
        GroupType groupType = groupTypes.get(position);
        TextView textView = (TextView) ViewFinder.findViewCached(convertView, R.id.group_type_text);
        textView.setText(groupType.getTypeName());
        textView.setSelected(groupType.getTypeId()==selectedTypeId);
        
        TextView badgeView = (TextView) ViewFinder.findViewCached(convertView, R.id.group_type_notification);
        if(notificationEvent != null && badgeView != null) {
            updateBadge(groupType, badgeView, true);
        }
        
        if(selector != null) {
            // A new listener is made on each bind because a recycled row may now show a different
            // position and type.
            convertView.setOnClickListener(new GroupTypeClickListener(this, position, badgeView, groupType));
        }
        
        return convertView;
    }
    
    
    public void showBadge(int amount, TextView badgeView) {
        // Counts 1 to 99 are shown as digits, with two-digit counts on a different background;
        // zero or negative hides the badge; 100 and above show "99+" on the two-digit background.
        // For example, 7 shows "7", 42 shows "42" and 150 shows "99+".
        if (amount<100 && amount>0) {
            badgeView.setText(amount+"");
            badgeView.setVisibility(View.VISIBLE);
            
            if (amount >= 10) {
                badgeView.setBackgroundResource(2130837577);
            } else {
                badgeView.setBackgroundResource(2130837606);
            }
        } else if(amount <= 0) {
            badgeView.setVisibility(View.GONE);
        } else {
            if (amount >= 100) {
                badgeView.setText("99+");
                badgeView.setVisibility(View.VISIBLE);
                badgeView.setBackgroundResource(2130837577);
            }
        }
    }
    
    
    public void updateBadge(GroupType groupType, TextView badgeView, boolean show) {
        // Only type ids 0, 8, 9, 10 and 11 have counters; other types are left untouched. With
        // show false the counter is reset to zero but the badge view is not changed, so it shows
        // the zero only after the row is bound again.
        if(groupType.getTypeId()==0) {
            if(show) {
                showBadge(notificationEvent.t0, badgeView);
            } else
                notificationEvent.t0 = 0;
        } else if(groupType.getTypeId()==8) {
            if(show) {
                showBadge(notificationEvent.t8, badgeView);
            } else
                notificationEvent.t8 = 0;
        } else if(groupType.getTypeId()==9) {
            if(show) {
                showBadge(notificationEvent.t9, badgeView);
            } else
                notificationEvent.t9 = 0;
        } else if(groupType.getTypeId()==10) {
            if(show) {
                showBadge(notificationEvent.t10, badgeView);
            } else
                notificationEvent.t10 = 0;
        } else if(groupType.getTypeId()==11) {
            if(show) {
                showBadge(notificationEvent.t11, badgeView);
            } else
                notificationEvent.t11 = 0;
        }
    }
    
}
