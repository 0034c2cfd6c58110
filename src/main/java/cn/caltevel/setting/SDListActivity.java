/*
 * Lists the rows of the sd table from a SQLite database and filters them by name as the user
 * types. Creation starts SDListLoadTask on its own thread. Each text change stores the text in
 * searchText: empty text shows the cached full list again, and other text starts MessageTask on a
 * new thread. Results reach the list only through Handler posts of AdapterRefreshTask, so the
 * adapter is changed on the main thread where the Handler was created.
 */
package cn.caltevel.setting;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.caltevel.BaseActivity;
import cn.caltevel.R;
import cn.caltevel.adapter.SDListAdapter;
import cn.caltevel.entity.SDEntity;
import cn.caltevel.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class SDListActivity extends BaseActivity implements TextWatcher {
	EditText searchEdit;
	ListView listView;
	/**
	 * Closed in onDestroy; reloadAll and search do nothing while it is null.
	 */
	SQLiteDatabase database;
	/**
	 * Last full-table result, shown again when the search box becomes empty.
	 */
	List<SDEntity> entities = new ArrayList<SDEntity>();
	SDListAdapter adapter;
	/**
	 * Created with the activity on the main thread, so posted refreshes run there.
	 */
	Handler handler = new Handler();
	/** The text in the search box now; a search for older text shows nothing. */
	volatile String searchText = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sd_list);

		initViews();

		new Thread(new SDListLoadTask(SDListActivity.this)).start();
	}

	private void initViews() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("水道列表");

		searchEdit = (EditText) findViewById(R.id.et_search_s);
		searchEdit.addTextChangedListener(SDListActivity.this);

		listView = (ListView) findViewById(R.id.lv_sd_s);
		View view = new View(mContext);
		view.setBackgroundResource(R.color.grays);
		AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
				DensityUtils.dip2px(mContext, 0.5f));
		view.setLayoutParams(layoutParams);
		// A half-dip grey divider added as a non-selectable footer.
		listView.addFooterView(view, null, false);

		adapter = new SDListAdapter(SDListActivity.this);
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new SDItemClickListener(SDListActivity.this));
	}

	public void reloadAll() {
		if (null != database) {
			Cursor cursor = database.rawQuery("select * from sd", null);
			// Replaces the cached full list that afterTextChanged shows for empty text.
			entities = readEntities(cursor);
			showEntities(entities);
		}
	}

	public void showEntities(List<SDEntity> entities) {
		if (null != adapter) {
			// Posting keeps worker threads from touching the adapter; it does nothing before the
			// adapter exists.
			handler.post(new AdapterRefreshTask(SDListActivity.this, entities));
		}
	}

	/**
	 * Each keystroke starts its own thread; synchronized makes the searches run one at a time, and
	 * only the one for the current text is shown.
	 */
	public synchronized void search(String str) {
		// The equality check drops a search whose text was replaced by newer typing before it got
		// the lock.
		if (null != database && str.equals(searchText)) {
			// Escaping makes typed % and _ match as plain characters, e.g. "a_b" becomes the
			// pattern '%a/_b%' with '/' as the escape.
			String s = escapeLike(str);
			Cursor cursor = database.rawQuery(
					"select * from sd where sd_name like '%" + s + "%' escape '/'", null);
			List<SDEntity> entities = readEntities(cursor);
			showEntities(entities);
		}
	}

	/**
	 * 转义 LIKE 查询中的特殊字符，转义符为 '/'
	 */
	public static String escapeLike(final String sql) {
		// The slash is doubled first so the slashes added by later replacements are not doubled
		// again. A single quote becomes two quotes so the SQL string literal stays closed.
		return sql.replace("/", "//").replace("'", "''").replace("[", "/[")
				.replace("]", "/]").replace("%", "/%").replace("&", "/&")
				.replace("_", "/_").replace("(", "/(").replace(")", "/)");
	}

	/**
	 * Reads columns by position 0 to 10, so the table's column order must match. A null cursor
	 * gives an empty list, and a cursor that is read is closed afterwards.
	 */
	public List<SDEntity> readEntities(Cursor cursor) {
		List<SDEntity> entities = new ArrayList<SDEntity>();
		if (null != cursor) {
			while (cursor.moveToNext()) {
				String sd_name = cursor.getString(0);
				float sd_mj = cursor.getFloat(1);
				double sd_xmax = cursor.getDouble(2);
				double sd_xmin = cursor.getDouble(3);
				double sd_ymax = cursor.getDouble(4);
				double sd_ymin = cursor.getDouble(5);
				String sd_js = cursor.getString(6);
				String sd_zysx = cursor.getString(7);
				int sd_type = cursor.getInt(8);
				int startm = cursor.getInt(9);
				int endm = cursor.getInt(10);

				SDEntity entity = new SDEntity();
				entity.setSd_js(sd_js);
				entity.setSd_mj(sd_mj);
				entity.setSd_name(sd_name);
				entity.setSd_type(sd_type);
				entity.setSd_xmax(sd_xmax);
				entity.setSd_xmin(sd_xmin);
				entity.setSd_ymax(sd_ymax);
				entity.setSd_ymin(sd_ymin);
				entity.setSd_zysx(sd_zysx);
				entity.setStartm(startm);
				entity.setEndm(endm);
				entities.add(entity);
			}
			cursor.close();
		}

		return entities;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		String str = s.toString();
		searchText = str;
		// Empty text shows the cached list without a query.
		if (TextUtils.isEmpty(str)) {
			showEntities(entities);
		} else {
			new Thread(new MessageTask(this, str)).start();
		}
	}

	@Override
	protected void onDestroy() {
		if (null != database) {
			database.close();
		}
		super.onDestroy();
	}

}
