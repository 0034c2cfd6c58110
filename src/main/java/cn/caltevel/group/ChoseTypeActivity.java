/*
 * Lets the user pick a publish category from a list filled by GroupTypeAdapter, with item clicks
 * handled by ChoseTypeItemClickListener. A result with request code 16 and result code 200 is
 * passed back unchanged to this activity's caller, and then this screen closes.
 */
package cn.caltevel.group;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import cn.caltevel.BaseActivity;
import cn.caltevel.R;
import cn.caltevel.adapter.GroupTypeAdapter;
import cn.caltevel.pulltorefresh.library.Mode;
import cn.caltevel.pulltorefresh.library.PullToRefreshListView;

public class ChoseTypeActivity extends BaseActivity {
	PullToRefreshListView listView;
	GroupTypeAdapter adapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chose_type);
		initViews();
	}
	private void initViews() {
		tv_title = (TextView) findViewById(R.id.title);
		tv_title.setText("选择发布类别");
		listView = (PullToRefreshListView) findViewById(R.id.refreshlistview);
		// Pull gestures are turned off, so the list is static.
		listView.setMode(Mode.DISABLED);
		adapter=new GroupTypeAdapter(mContext, R.layout.item_type_chose);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new ChoseTypeItemClickListener(this));
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Other request or result codes are left to the base class without closing this screen.
		if(requestCode==16 && resultCode==200){
			setResult(200, data);
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}


}
