/*
 * Page that lists saved points from local storage, highlights at most one row on tap, and deletes
 * a point after confirmation. refreshList reloads all points on each resume and after a successful
 * delete, and swaps between the list and an empty view. A delete starts when onEvent receives a
 * DeletePointEvent for this page. confirmDelete then shows an InfoDialog, and
 * DeletePointClickListener removes the row from getSelectedPoints. selectedIndex is shared with
 * PointItemClickListener, which toggles it and redraws the adapter.
 */
package cn.caltevel.mine;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.caltevel.BaseFragment;
import cn.caltevel.InfoDialog;
import cn.caltevel.R;
import cn.caltevel.adapter.PointAdapter;
import cn.caltevel.business.DeletePointEvent;
import cn.caltevel.db.PointStore;
import cn.caltevel.entity.MyPoint;
import cn.caltevel.pulltorefresh.library.Mode;
import cn.caltevel.pulltorefresh.library.PullToRefreshListView;
import cn.caltevel.utils.TipView;

import java.util.ArrayList;
import java.util.List;

public class MyPointFragment extends BaseFragment
{
    TipView tipView;
    PullToRefreshListView listView;
    FrameLayout contentLayout;
    TextView emptyView;
    PointAdapter adapter;
    /**
     * Adapter index of the highlighted row, or -1 for none; toggled by PointItemClickListener.
     */
    int selectedIndex = -1;
    /**
     * Pager page index set by newInstance. It is passed to the adapter and compared against
     * DeletePointEvent.fragmentPosition.
     */
    int fragmentPosition;
    
    /**
     * The activity argument is not used; only the page position is stored on the new fragment.
     */
    public static MyPointFragment newInstance(MyPointActivity context, int position)
    {
        MyPointFragment f = new MyPointFragment();
        f.fragmentPosition = position;
        return f;
    }
    
    public void onCreate(Bundle savedInstanceState)
    {
        // Set before super.onCreate runs, so the base class already sees it enabled during
        // creation.
        super.eventsEnabled = true;
        super.onCreate(savedInstanceState);
    }
    
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        super.setUserVisibleHint(isVisibleToUser);
    }
    
    public void onResume()
    {
        super.onResume();
        
        // Reloads from storage on every resume, so points saved while the page was away appear
        // when it returns.
        refreshList();
    }
    
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.my_point_list, null);
        initViews(view);
        return view;
    }
    
    private void initViews(View view)
    {
        tipView = (TipView)view.findViewById(R.id.tip_view);
        if (tipView != null)
        {
            tipView.setVisibility(View.GONE);
        }
        listView = (PullToRefreshListView)view.findViewById(R.id.list_view);
        // Pull-to-refresh is off; the list changes only through refreshList and row taps.
        listView.setMode(Mode.DISABLED);
        listView.setOnItemClickListener(new PointItemClickListener(this));
        adapter = new PointAdapter(getActivity(), fragmentPosition);
        listView.setAdapter(adapter);
        
        contentLayout = (FrameLayout)view.findViewById(R.id.content_layout);
        emptyView = (TextView)view.findViewById(R.id.empty_view);
    }
    
    final void refreshList()
    {
        // Returns early when detached or when the activity is finishing, since PointStore is
        // loaded with the activity as its context.
        if (getActivity() == null || getActivity().isFinishing())
        {
            return;
        }
        
        List<MyPoint> pointList = PointStore.loadAll(getActivity());
        // The adapter receives the loaded list before the empty check, along with the current
        // highlight index.
        adapter.refresh(pointList, selectedIndex);
        // A null or empty result hides the content layout and shows the empty text instead.
        if (pointList != null && pointList.size() > 0)
        {
            contentLayout.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
        else
        {
            contentLayout.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }
    
    /**
     * 删除按钮的操作
     */
    public void confirmDelete(int position)
    {
        // Same guard as refreshList: no dialog is built without a live activity.
        if (getActivity() == null || getActivity().isFinishing())
        {
            return;
        }
        
        InfoDialog dialog = new InfoDialog(getActivity(), R.style.Theme_Dialog_Custom);
        // The dialog is shown first, then given its message and a confirm listener that carries
        // the row position to delete.
        dialog.showFullWidth(getActivity());
        dialog.setMessage("确认删除吗?");
        dialog.setPositiveListener(new DeletePointClickListener(this, position, dialog));
    }
    
    /**
     * Returns a list holding at most one point, the one at position in the adapter's data. A null
     * entry there yields an empty list, which is passed on to PointStore.deleteBatch as is.
     */
    public List<MyPoint> getSelectedPoints(int position)
    {
        List<MyPoint> points = new ArrayList<MyPoint>();
        List<MyPoint> raw = adapter.getPoints();
        if (raw != null && raw.get(position) != null)
        {
            points.add(raw.get(position));
        }
        
        return points;
    }
    
    public void onEvent(DeletePointEvent event)
    {
        // Each point page may receive the event, so matching the page position keeps other pages
        // from opening their own dialog.
        if (event.fragmentPosition == fragmentPosition)
        {
            confirmDelete(event.position);
        }
    }
}
