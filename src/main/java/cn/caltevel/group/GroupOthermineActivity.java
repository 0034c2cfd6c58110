/*
 * Shows another user's profile: a list header with avatar, nickname, fan and follow counts and
 * follow and message controls, above a pull-to-refresh list of that user's diaries. onCreate
 * starts the diary request and each onResume requests the user info, and results come back
 * asynchronously through the matching onEvent overloads, which update the fields and refresh the
 * shared DiaryAdapter. Follow, praise and tab clicks work the same way: a click sends a request
 * and the matching onEvent applies the outcome to the views or to the diary objects held in
 * diaries.
 */
package cn.caltevel.group;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.caltevel.BaseApplication;
import cn.caltevel.R;
import cn.caltevel.adapter.DiaryAdapter;
import cn.caltevel.adapter.PraiseEvent2;
import cn.caltevel.business.DynamicListEvent;
import cn.caltevel.business.OtherUserInfoEvent;
import cn.caltevel.business.PraiseEvent;
import cn.caltevel.business.UserfsgzEvent;
import cn.caltevel.entity.Diary;
import cn.caltevel.entity.User;
import cn.caltevel.mine.MessageDetailActivity;
import cn.caltevel.pulltorefresh.library.Mode;
import cn.caltevel.pulltorefresh.library.OnStateChangeListener;
import cn.caltevel.pulltorefresh.library.PullToRefreshListView;
import cn.caltevel.utils.ErrorToast;
import cn.caltevel.utils.PreferenceUtils;
import cn.caltevel.utils.ReloadListener;
import cn.caltevel.utils.TipView;
import cn.caltevel.utils.ViewFinder;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.PauseOnScrollListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Profile screen for another user, keyed by the "ouserid" extra. The header shows their counts and
 * follow state, and the list below shows their diaries. The field page picks the tab (1 or 2) and
 * diaryPage counts loaded diary pages.
 */
public class GroupOthermineActivity extends EmojiToggleActivity implements
		View.OnClickListener, ReloadListener{
	
	/**
	 * When true, loadDiaries asks for page 1 and the next successful diary response clears the
	 * list and resets diaryPage; this class never sets it back to false.
	 */
	public boolean refresh; 
    TextView titleView;
    
	RelativeLayout rootLayout;
	
	FrameLayout headerLayout;
	
	View headerView;
	
	ImageView avatarView;
	
	TextView nicknameView;
	
	TextView followingCount;
	
	TextView fansCountView;
	
	TextView followButton;
	
	LinearLayout ownerHideLayout;
	
	LinearLayout followLayout;
	
	LinearLayout messageLayout;
	
	PullToRefreshListView listView;
	
	RelativeLayout tabAll;
	
	RelativeLayout tabOther;
	
	RelativeLayout headerTabAll;
	
	RelativeLayout headerTabOther;
	
	LinearLayout tabBar;
	
	TipView tipView;
	
	View loadingView;
	
	int page=1;
	
	int diaryPage=1;
	
	/**
	 * The id of the profile being shown, replaced in onCreate by the "ouserid" extra and sent with
	 * the user-info, diary and follow requests.
	 */
	String userId="";
	
	String diaryUrl="http://server.example:8081/AppRestService/diary/hediary";
	
	ImageLoader imageLoader=ImageLoader.getInstance();
	
	DiaryAdapter diaryAdapter;
	
	List<Diary> diaries=new ArrayList<Diary>();
	
	/**
	 * Pauses image loading while the list is flinging but not during a normal scroll, and forwards
	 * scroll events to GroupScrollListener.
	 */
	PauseOnScrollListener scrollListener=new PauseOnScrollListener(
			ImageLoader.getInstance(), false, true, new GroupScrollListener(this));
	
	/**
	 * Null until the first successful user-info response, so click targets that read it check for
	 * null first.
	 */
	User otherUser;
	
	/**
	 * 用户资料视图
	 */
	View informView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate so the flag is already in place while the base class's
		// onCreate runs.
		register=true;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group_othermine);
		// Must run before initViews, because itemWidth is handed to the DiaryAdapter constructor
		// there.
		computeItemWidth();
		Intent intent=getIntent();
		// If the extra is missing this yields null and replaces the empty default.
		userId=intent.getStringExtra("ouserid");
		initViews();
		loadDiaries();
	}

	public void initViews(){
		tipView=(TipView) findViewById(R.id.tip);
		titleView=(TextView) findViewById(R.id.tv_title);
		loadingView=findViewById(R.id.loading);
		listView=(PullToRefreshListView) findViewById(R.id.list);
		tabBar=(LinearLayout) findViewById(R.id.tab_bar);
		tabAll=(RelativeLayout) findViewById(R.id.tab_all);
		tabOther=(RelativeLayout) findViewById(R.id.tab_other);
		rootLayout=(RelativeLayout) findViewById(R.id.root_layout);
		tabAll.setOnClickListener(this);
		tabOther.setOnClickListener(this);
		// The header is added before setAdapter, which is the order ListView needs for header
		// views.
		headerView=View.inflate(this,R.layout.header_user_info, null);
		((ListView)listView.getRefreshableView()).addHeaderView(headerView);
		avatarView=(ImageView) headerView.findViewById(R.id.iv_icon);
		nicknameView=(TextView) headerView.findViewById(R.id.tv_nickname);
		fansCountView=(TextView) headerView.findViewById(R.id.tv_fans_count);
		followingCount=(TextView) headerView.findViewById(R.id.tv_following_count);
		followButton=(TextView) headerView.findViewById(R.id.tv_follow_button);
		ownerHideLayout=(LinearLayout) headerView.findViewById(R.id.layout_ownerhide);
		followLayout=(LinearLayout) headerView.findViewById(R.id.layout_follow);
		messageLayout=(LinearLayout) headerView.findViewById(R.id.layout_message);
		headerTabAll=(RelativeLayout) headerView.findViewById(R.id.header_tab_all);
		headerTabOther=(RelativeLayout) headerView.findViewById(R.id.header_tab_other);
		followLayout.setOnClickListener(this);
		messageLayout.setOnClickListener(this);
		headerTabAll.setOnClickListener(this);
		headerTabOther.setOnClickListener(this);
		fansCountView.setOnClickListener(this);
		followingCount.setOnClickListener(this);
		informView=View.inflate(mContext,R.layout.user_inform, null);
		// The adapter shares the diaries list by reference, so later edits to that list only show
		// after notifyDataSetChanged.
		diaryAdapter=new DiaryAdapter(mContext, diaries, itemWidth, informView, 1,displayOptions);
		diaryAdapter.setLinkClickListener(this);
		listView.setAdapter(diaryAdapter);
		// Called only after the adapter exists, since switchTab sets diaryAdapter.mode and
		// notifies it.
		switchTab();
		tipView.setRetry(this);
		// The loading tip stays up until the first user-info or diary response clears it or
		// replaces it with an error.
		tipView.showLoading();
		listView.setMode(Mode.DISABLED);
		listView.setOnRefreshListener(new OthermineLoadListener(GroupOthermineActivity.this));
		listView.setOnPullEventListener(pullEventListener);
		((ListView)listView.getRefreshableView()).setScrollingCacheEnabled(false);
		listView.setOnScrollListener(scrollListener);
		headerLayout=(FrameLayout) findViewById(R.id.header_layout);
		// The top-level header_layout gets its own AvatarClickListener, apart from the header rows
		// in the list.
		headerLayout.setOnClickListener(new AvatarClickListener(this));
	}
	
	@Override
	protected void onResume() {
		// Runs on every resume, so counts and follow state are fetched again after coming back
		// from the follow lists or the message screen.
		loadUserInfo();
		super.onResume();
	}
	
	/**
	 * 获取用户信息
	 */
	public void loadUserInfo(){
		OtherUserInfoEvent.getUserInfo(client, mContext, userId);
	}
	
	public void onEvent(OtherUserInfoEvent event){
		if(event.success){
			if(tipView!=null)
				tipView.clearTip();
			this.otherUser=event.appUser;
			fillUserInfo();
			// The adapter is only notified when the first tab is active; otherwise the new info in
			// informView reaches the list on the next notify.
			if(page==1)
				diaryAdapter.notifyDataSetChanged();
		}else{
			// On failure the network-error tip is shown, and the server's message res is preferred
			// over the generic error toast.
			tipView.showNetworkError();
			String res=event.res;
			if(res!=null){
				this.showToast(res);
			}
			else{
				ErrorToast.showError(event.error, true, mContext);
			}
		}
	}
	
	/**
	 * 关注或取消关注好友
	 */
	public void followUser(int fsgzType){
		// The caller passes 3 to follow and 2 to unfollow; the local userId is the signed-in
		// user's id and this.userId is the profile being shown.
		User user=PreferenceUtils.getUser(this);
		if(user!=null){
			String userId=user.getId();
			pd.show();
			if(fsgzType==3){
				pd.setMessage("正在添加好友...");
			}else{
				pd.setMessage("正在删除好友...");
			}
			UserfsgzEvent.setfsgz(client, mContext, fsgzType, userId, this.userId, 0);
		}else{
			showToast("用户未登录！");
		}
	}
	
	/**
	 * The progress dialog is dismissed whether the request succeeded or not.
	 */
	public void onEvent(UserfsgzEvent event){
		if(pd!=null)
			pd.dismiss();
		if(event.success){
			if(event.type==3){
				this.showToast("添加好友成功！");
				followButton.setText("取消关注");
			}else{
				this.showToast("删除好友成功！");
				followButton.setText("关注");
			}
		}else if(followButton.getText().toString().equals("取消关注")){
			this.showToast("删除好友失败！");
		}else{
			this.showToast("添加好友失败！");
		}
	}
	
	public void fillUserInfo(){
		if(otherUser!=null){
			nicknameView.setText(otherUser.getNickName());
			String headimg=otherUser.getHeadimg();
			// The avatar URL is the server host followed by the stored headimg path.
			imageLoader.displayImage("http://server.example:8081"+headimg, avatarView,BaseApplication.imageOptions);
			fansCountView.setText("粉丝   "+otherUser.getFsnum());
			followingCount.setText("关注   "+otherUser.getGznum());
			// With no signed-in user the follow label keeps its layout text, and when viewer and
			// profile are the same user the follow and message row is hidden.
			User user=PreferenceUtils.getUser(this);
			if(user!=null){
				if(otherUser.getId().equals(user.getId())){
					ownerHideLayout.setVisibility(View.GONE);
				}else{
					if(otherUser.isIsgz()){
						followButton.setText("取消关注");
					}else{
						followButton.setText("关注");
					}
				}
			}
			// The detail fields in informView are refilled on each successful info load.
			initInform(informView);
		}
	}

	final void loadDiaries(){
		int page=diaryPage;
		// A refresh asks for page 1 but leaves diaryPage alone; the response handler resets it.
		if(refresh)
			page=1;
		DynamicListEvent.dynamicList(mContext, client, page, -1, diaryUrl,userId, null);
	}
	
	public void onEvent(DynamicListEvent event){
		// Only responses for diaryUrl are handled, and the pull indicator is stopped on both
		// success and failure.
		if(diaryUrl.equals(event.url)){
			listView.onRefreshComplete();
			if(event.success){
				List<Diary> nDiaries=event.diarys;
				// After a refresh, diaryPage becomes 1 and then 2 below, so the next load asks for page
				// 2. For example, loads return pages 1, 2, 3 and the field reads 2, 3, 4.
				if(refresh){
					diaries.clear();
					diaryPage=1;
				}
				diaryPage++;
				// diaryPage advances even when the response is null or empty.
				if(nDiaries!=null&&nDiaries.size()>0){
					diaries.addAll(nDiaries);
				}
				if(tipView!=null){
					tipView.clearTip();
				}
				diaryAdapter.notifyDataSetChanged();
				controlRefreshTime(true,null,DynamicActivity.class.getName());
			}else{
				// hasData tells the tip view whether diaries are already on screen.
				boolean hasData=diaries.size()>0;
				if(tipView!=null)
					tipView.showError(event.error, hasData);
			}
		}
	}
	
	/**
	 * Turns a praise request from the adapter into a network call; the outcome arrives as a
	 * PraiseEvent.
	 */
	public void onEvent(PraiseEvent2 event){
		PraiseEvent.praise(mContext, client,event.diary, null, event.action);
	}
	
	public void onEvent(PraiseEvent event){
		if(event.success){
			if(event.diary!=null){
				String action=event.type;
				int praiseNum=event.diary.getPraisenum();
				boolean praised=true;
				int add=1;
				// "+1" marks a praise and anything else an unpraise. For example, with praisenum
				// 5, "+1" stores 6 and any other type stores 4; the diary object is changed in
				// place and the list redrawn.
				if(action.equals("+1")){
					praised=true;
				}else{
					praised=false;
					add=-1;
				}
				toggleCurrentUser(event.diary.getDzlist(), praised);
				event.diary.setPraisenum(praiseNum+add);
				event.diary.setIspraise(praised);
				diaryAdapter.notifyDataSetChanged();
			}
		}else{
			String res=event.res;
			if(res!=null){
				showToast(res);
			}else{
				ErrorToast.showError(event.error, true, mContext);
			}
		}
	}
	
	/**
	 * The header tabs and the top tab bar both set page and call switchTab, so the two stay in
	 * step.
	 */
	@Override
	public void onClick(View v) {
		if(v==tabAll){
			page=1;
			switchTab();
		}else if(v==tabOther){
			page=2;
			switchTab();
		}else if(v==headerTabAll){
			page=1;
			switchTab();
		}else if(v==headerTabOther){
			page=2;
			switchTab();
		}else if(v==followingCount&&otherUser!=null){
			Intent intent=new Intent(mContext,UserListActivity.class);
			intent.putExtra("tdid", otherUser.getId());
			intent.putExtra("td", true);
			intent.putExtra("gz", true);
			startActivity(intent);
		}else if(v==fansCountView&&otherUser!=null){
			Intent intent=new Intent(mContext,UserListActivity.class);
			intent.putExtra("tdid", otherUser.getId());
			intent.putExtra("td", true);
			startActivity(intent);
		}else if(v==followLayout){
			// The request type comes from the button text: the follow label sends 3 and the
			// unfollow label sends 2, and any other text does nothing.
			if(followButton.getText().toString().equals("关注")){
				followUser(3);
			}else if(followButton.getText().toString().equals("取消关注")){
				followUser(2);
			}
		}else if(v==messageLayout&&otherUser!=null){
			Intent intent=new Intent(mContext,MessageDetailActivity.class);
			intent.putExtra("ouserid", userId);
			intent.putExtra("othericon", otherUser.getHeadimg());
			intent.putExtra("othername", otherUser.getNickName());
			startActivity(intent);
		}
	}
	
	
	@Override
	public void reLoad() {
		// Only user info is retried.
		loadUserInfo();
	}
	
	/**
	 * Page 1 turns pulling off, and page 2 allows pull-from-end to load more; any other page value
	 * changes nothing.
	 */
	public void switchTab(){
		if(page==1){
			headerTabAll.setSelected(true);
			tabAll.setSelected(true);
			headerTabOther.setSelected(false);
			tabOther.setSelected(false);
			listView.setMode(Mode.DISABLED);
			diaryAdapter.mode=1;
			diaryAdapter.notifyDataSetChanged();
		}else if(page==2){
			headerTabAll.setSelected(false);
			tabAll.setSelected(false);
			headerTabOther.setSelected(true);
			tabOther.setSelected(true);
			listView.setMode(Mode.PULL_FROM_END);
			diaryAdapter.mode=2;
			diaryAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Field initializers run when the activity is built, before onCreate, so this listener exists
	 * when initViews sets it.
	 */
	OnStateChangeListener<ListView> pullEventListener=new OthermineRefreshListener(this);
	
	/**
	 * 填充用户资料
	 */
	public void initInform(View view){
		// Age and work years of -1 and empty strings are skipped, so those views keep the text
		// they already had.
		if(otherUser!=null){
			TextView sexView=(TextView) ViewFinder.findViewCached(view, R.id.infor_05);
			TextView ageView=(TextView) ViewFinder.findViewCached(view, R.id.infor_06);
			TextView occupationView=(TextView) ViewFinder.findViewCached(view, R.id.infor_07);
			TextView jobTimeView=(TextView) ViewFinder.findViewCached(view, R.id.infor_08);
			TextView companyView=(TextView) ViewFinder.findViewCached(view, R.id.infor_09);
			TextView mmsiView=(TextView) ViewFinder.findViewCached(view, R.id.infor_10);
			int age=otherUser.getAge();
			if(age!=-1)
				ageView.setText(age+"");
			String sex=otherUser.getSex();
			if(!TextUtils.isEmpty(sex))
				sexView.setText(sex);
			String occupation=otherUser.getOffice();
			if(!TextUtils.isEmpty(occupation))
				occupationView.setText(occupation);
			int jobTime=otherUser.getWorkyears();
			if(jobTime!=-1)
				jobTimeView.setText(jobTime+"");
			String company=otherUser.getCompany();
			if(!TextUtils.isEmpty(company))
				companyView.setText(company);
			String mmsi=otherUser.getMmsi();
			if(!TextUtils.isEmpty(mmsi))
				mmsiView.setText(mmsi);
		}
	}
	
}
