/*
 * Bottom-anchored input dialog for writing a comment or a reply about targetId, with an emoji
 * panel that takes turns with the soft keyboard. onCreate inflates the content and wires the
 * views, and showIn displays the dialog and then sizes and positions its window. Clicks on the
 * emoji toggle, the input field and the submit button all go through one onClick. Text typed so
 * far is kept in draft: it is restored into the field on create and captured again on dismiss,
 * when the dialog posts itself on the default EventBus. Submitting shows the progress layout,
 * which stays until hideProgress is called.
 */
package cn.caltevel;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.caltevel.adapter.EmojiInputListener;
import cn.caltevel.business.AddReviewEvent;
import cn.caltevel.group.EmojiToggleActivity;
import cn.caltevel.utils.ExpressionHelper;
import cn.caltevel.view.EmojiView;

import com.a.a.a.a;

import de.greenrobot.event.EventBus;

/**
 * 评论输入窗口
 */
public class ReviewDialog extends Dialog implements DialogInterface.OnDismissListener, View.OnClickListener, EmojiInputListener {
    EditText inputEdit;
    TextView submitView;
    LinearLayout progressLayout;
    EmojiView emojiView;
    ImageView emojiToggle;
    FrameLayout emojiContainer;
    /**
     * targetId and replyTo are passed unchanged to AddReviewEvent.addReview on submit; replyName
     * only picks the hint.
     */
    String targetId, replyTo, replyName;
    /**
     * Public so the owner can read the text captured in onDismiss and pass it back when building
     * the next dialog.
     */
    public String draft;
    /**
     * Needed for its im input manager, which toggles the soft keyboard.
     */
    EmojiToggleActivity activity;
    
    public ReviewDialog(EmojiToggleActivity activity, int theme, String targetId, String replyTo, String replyName, String draft) {
        super(activity, theme);
        this.activity = activity;
        this.targetId = targetId;
        this.replyTo = replyTo;
        this.replyName = replyName;
        this.draft = draft;
    }
    

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2130903093);
        // Runs after setContentView because every lookup in initViews needs the inflated content.
        initViews();
    }
    
    
    private void initViews() {
        inputEdit = (EditText) findViewById(R.id.node_reply_edit);
        inputEdit.setOnClickListener(this);
        // With a reply target the hint names the person being answered; otherwise a general prompt
        // to speak civilly is shown.
        if(replyName != null) {
            inputEdit.setHint("回复:"+replyName);
        } else {
            inputEdit.setHint("请文明发言");
        }
        
        if(draft != null) {
            inputEdit.setText(ExpressionHelper.createExpressionText(this.getContext(), draft, null));
            // Places the cursor after the restored draft so further typing appends to it.
            inputEdit.setSelection(inputEdit.length());
        }
        
        submitView = (TextView) findViewById(R.id.node_reply_submit);
        submitView.setOnClickListener(this);
        
        progressLayout = (LinearLayout) findViewById(R.id.node_reply_progress);
        
        // Registered here so every dismissal, including a touch outside, saves the draft.
        setOnDismissListener(this);
        setCanceledOnTouchOutside(true);
        
        emojiView = (EmojiView) findViewById(R.id.emoji_view);
        emojiView.setListener(this);
        
        emojiToggle = (ImageView) findViewById(R.id.emoji_select_button);
        emojiToggle.setOnClickListener(this);
        
        emojiContainer = (FrameLayout) findViewById(R.id.emoji_panel_contianer);
    }
    
    
    public void showIn(Activity activity) {
        // Does nothing for a missing or finishing activity.
        if (activity == null || activity.isFinishing())
            return;
        show();
        
        // Window attributes are changed only after show(); the width becomes the full display
        // width and the window sits at the bottom.
        Display display = activity.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = display.getWidth();
        getWindow().setAttributes(lp);
        
        getWindow().setGravity(Gravity.BOTTOM);
        // Clearing these two flags lets the window take focus and work with the input method, and
        // the soft input mode asks for the keyboard to be visible when the window gets focus.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE|WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }
    
    
    @Override
    public void onDismiss(DialogInterface dialog) {
        draft = inputEdit.getText().toString();
        // Subscribers receive the dialog itself and can read draft from it.
        EventBus.getDefault().post(this);
    }
    
    
    public void clearInput(){
        inputEdit.setText("");
    }
    
    
    @Override
    public void onClick(View v) {
        if(v == emojiToggle) {
            if(!emojiView.isShown()) {
                emojiToggle.setImageResource(2130838119);
                
                // The panel is made visible on a later pass of the main loop rather than at once.
                new Handler().post(new ShowEmojiRunnable(this));
                
                int[] location = new int[2];
                // The container's bottom edge is its screen y plus its measured height, and the
                // keyboard is toggled only when that edge differs from BaseActivity.ScreenY; e.g.
                // y 1500 plus height 420 gives 1920, which matches a ScreenY of 1920 and leaves
                // the keyboard alone.
                emojiContainer.getLocationOnScreen(location);
                 
                if(location[1]+emojiContainer.getMeasuredHeight() != BaseActivity.ScreenY) {
                    activity.im.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                }
            } else {
                emojiToggle.setImageResource(2130838118);
                emojiView.setVisibility(View.GONE);
                
                // The keyboard is toggled 100 ms after the panel is hidden, through
                // ToggleInputRunnable.
                new Handler().postDelayed(new ToggleInputRunnable(this), 100);
            }
        } else if(v == inputEdit) {
            // Tapping the field returns to typing, so an open emoji panel is closed and its icon
            // reset.
            if(emojiView.isShown()) {
                emojiToggle.setImageResource(2130838118);
                emojiView.setVisibility(View.GONE);
            }
        } else if(v == submitView) {
            String content = inputEdit.getText().toString();
            // Empty text only shows a toast; nothing is sent.
            if(TextUtils.isEmpty(content)) {
                Toast.makeText(this.getContext(), "请输入评论!", Toast.LENGTH_SHORT).show();
            } else {
                progressLayout.setVisibility(View.VISIBLE);
                // progressLayout stays visible until hideProgress is called.
                AddReviewEvent.addReview(getContext(), new a(), targetId, content, replyTo);
            }
        }
    }
    
    
    public void hideProgress() {
        // Guarded because it may be called before onCreate has looked up the views.
        if(progressLayout != null) {
            progressLayout.setVisibility(View.GONE);
        }
    }


    @Override
    public void onEmojiInput(boolean isDelete, SpannableString emoji) {
        if(isDelete) {
            // Deletion feeds a DEL key-down to the field, so it removes what a normal backspace
            // would.
            KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
            inputEdit.onKeyDown(KeyEvent.KEYCODE_DEL, event);
        } else if(emoji != null) {
            // The emoji is inserted at the selection start; a null emoji with isDelete false
            // changes nothing.
            int index = inputEdit.getSelectionStart();
            Editable editable = inputEdit.getText();
            editable.insert(index, emoji);
        }
    }


    @Override
    public void hide() {
        // Overrides Dialog.hide() but only collapses the emoji panel and resets its icon; the
        // dialog window stays shown.
        emojiToggle.setImageResource(2130838118);
        emojiView.setVisibility(View.GONE);
    }
    
}
