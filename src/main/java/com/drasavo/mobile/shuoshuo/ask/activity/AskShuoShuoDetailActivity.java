/*
 * Shows one ask post with a paged list of its comments. onCreate reads shuoshuoId, commentCount
 * and updateTime from the launching intent and wires the header views. It then starts
 * ShuoshuoLoadTask, an AskShuoShuoListener request for the post, and page 1 of the comments
 * through loadPage. Replies come back through onResult, keyed by listener name: the post is stored
 * and drawn by bindShuoshuo, and comment pages go into the PageListView. Every result or error
 * puts the refresh button back. The back key leaves through finishWithResult, which hands
 * resultShuoshuoId back to the caller.
 */
package com.drasavo.mobile.shuoshuo.ask.activity;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.drasavo.mobile.R;
import com.drasavo.mobile.activity.BaseActivity;
import com.drasavo.mobile.app.badge.paging.PagingParams;
import com.drasavo.mobile.app.http.HttpCallback;
import com.drasavo.mobile.app.http.listener.ImageLoader;
import com.drasavo.mobile.app.http.listener.JsonResponseListener;
import com.drasavo.mobile.app.model.shuoshuo.Shuoshuo;
import com.drasavo.mobile.common.PageLoader;
import com.drasavo.mobile.common.view.PageListView;
import com.drasavo.mobile.neighbor.contact.ApplyFriendRequest;
import com.drasavo.mobile.neighbor.contact.SelectionCallback;
import com.drasavo.mobile.shuoshuo.ask.adapter.CommentListAdapter;
import com.drasavo.mobile.shuoshuo.ask.request.AskCommentListListener;
import com.drasavo.mobile.shuoshuo.ask.request.AskShuoShuoListener;
import pub.util.StringUtils;

public class AskShuoShuoDetailActivity extends BaseActivity implements
		HttpCallback, PageLoader, SelectionCallback {
	/**
	 * Post id from the "shuoshuoId" intent extra, or -1 when the extra is missing. It keys the
	 * post request, every comment page request and the reply notification that loadPage cancels.
	 */
	int shuoshuoId;
	Shuoshuo shuoshuo;
	private View returnButton;
	private ImageView avatarView;
	private ImageView shareButton;
	private TextView nicknameText;
	private EditText contentText;
	private TextView countText;
	private TableLayout imageTable;
	private ImageView attachedImage;
	private PageListView commentList;
	private CommentListAdapter commentAdapter;
	private View loadingView;
	private Button refreshButton;
	private PagingParams commentPage;
	/**
	 * Starts from the "commentCount" intent extra (default 0). Each comment page then replaces it
	 * with that page's PagingParams.offset.
	 */
	private Integer commentCount;
	private TextView emptyText;
	private NotificationManager notificationManager;
	/**
	 * Returned to the caller as the "shuoshuoId" extra by finishWithResult.
	 */
	private int resultShuoshuoId = -1;
	private ImageButton addCommentButton;
	private TextView timeText;
	private String updateTime;

	/**
	 * Writes the count only when it is non-zero, so a zero count leaves the label's current text
	 * in place. The empty-list label is hidden on every call.
	 */
	private void refreshCommentCount() {
		if (commentCount != 0) {
			countText.setText("" + commentCount);
		}
		emptyText.setVisibility(View.GONE);
	}

	/**
	 * 显示说说的内容
	 */
	final void bindShuoshuo() {
		// 显示头像
		new ImageLoader(this.avatarView, shuoshuo.imageId, true).load();

		// 显示昵称
		this.nicknameText.setText(shuoshuo.nickname);
		// Compares with intValue() because == on two Integer objects compares references. The
		// add-comment button is hidden in onCreate and is shown here only when the post belongs to
		// the current app occupier.
		if(shuoshuo.occupierId.intValue() == app.occupier.occupierId.intValue()){
			addCommentButton.setVisibility(View.VISIBLE);
		}
	
		CharSequence text = shuoshuo.content;
		// A null from toHtml sends the raw content to the else branch. Otherwise the HTML is
		// rendered and its links are reworked below.
		String html = StringUtils.toHtml(shuoshuo.content);

		if(html != null) {
			contentText.setText(Html.fromHtml(html));
			contentText.setMovementMethod(LinkMovementMethod.getInstance());

			// Reads the text back from the EditText to get the spans that Html.fromHtml produced.
			text = contentText.getText();
			if(text instanceof Spannable) {
			    	Log.e("devtrace", "Spannable:");
				int end = text.length();                  
				Spannable sp = (Spannable) contentText.getText();                       
				URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);                         
				// Copies the text and strips every span from the copy. It then adds one
				// UrlClickableSpan per original URLSpan over the same start and end, so the links
				// keep their ranges but use the new span type.
				SpannableStringBuilder style = new SpannableStringBuilder(text);                        
				style.clearSpans();//should clear old spans
				for (URLSpan url : urls) {
					style.setSpan(new UrlClickableSpan(this, url.getURL()), sp.getSpanStart(url), sp.getSpanEnd(url), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				}
				text = style;
				contentText.setText(text);
			}
		}
		else {
		    contentText.setText(text);
		}

		// 显示图片
		if (shuoshuo.imgId != null && shuoshuo.imgId > 0) {
			imageTable.setVisibility(View.VISIBLE);
			
			// 加载图片
		new ImageLoader(this.attachedImage, shuoshuo.imgId, (byte) 0).load();
		
			// 取消图片的OnTouch监听器
			attachedImage.setOnTouchListener(null);
		}
	}

	/**
	 * Swaps the loading indicator for the refresh button. onResult and onError call it before
	 * handling anything else.
	 */
	private void showRefreshButton() {
		refreshButton.setVisibility(View.VISIBLE);
		loadingView.setVisibility(View.GONE);
	}

	/**
	 * PageLoader callback used by the PageListView and by this class. It hides the refresh button
	 * (INVISIBLE keeps its space) and shows loading. It then starts an AskCommentListListener for
	 * the page through checkNetwork and cancels the "shuoshuo_reply" notification whose id is
	 * shuoshuoId. The listener is returned to the caller.
	 */
	@Override
	public final JsonResponseListener loadPage(int pageNo) {
		refreshButton.setVisibility(View.INVISIBLE);
		loadingView.setVisibility(View.VISIBLE);
		AskCommentListListener l = new AskCommentListListener(this,
				shuoshuoId, pageNo);
		l.checkNetwork();
		notificationManager.cancel("shuoshuo_reply", shuoshuoId);
		return l;
	}

	protected final void finishWithResult() {
		final Intent intent = new Intent();
		intent.putExtra("shuoshuoId", this.resultShuoshuoId);
		this.setResult(RESULT_OK, intent);
		this.finish();
	}

	/**
	 * SelectionCallback result: sends a friend application with the chosen remark. Success is
	 * reported later through the other onResult under a name containing "ApplyListener".
	 */
	@Override
	public final void onResult(final Integer ownerId, final Integer edgeId,
			final String remark) {
		final ApplyFriendRequest request = new ApplyFriendRequest(this,
				ownerId, edgeId);
		request.sendApply(remark);
	}

	/**
	 * The comment listener is matched exactly by name, while the apply and post listeners are
	 * matched by substring.
	 */
	@Override
	public final void onResult(final String listenerName, final Object result) {
		this.showRefreshButton();
		if (listenerName.equals("ShuoShuoCommentListener")) {
			if (commentList != null) {
				commentPage = (PagingParams) result;
				if (commentPage != null) {
					// The page's offset is used as the total comment count shown in the header.
					commentCount = commentPage.offset;
					this.refreshCommentCount();
					// A page number of 1 or lower replaces the list. For example, page 2 is
					// appended below page 1.
					if (commentPage.page <= 1) {
						commentList.setPageData(commentPage);
					} else
						commentList.appendPageData(commentPage);
				}
				// The loading flag is cleared even when the result is null, so the list can ask
				// for a page again.
				commentList.loading = false;
			}
		} else if (listenerName.contains("ApplyListener")) {
			Toast.makeText(this, "您的好友申请发送成功", Toast.LENGTH_SHORT).show();
		} else if (listenerName.contains("ShuoShuoListener")) {
			shuoshuo = (Shuoshuo) result;
			bindShuoshuo();
		}
	}

	@Override
	public final void onError(final String listenerName, final String reason) {
		this.showRefreshButton();
	}

	/**
	 * Reloads comments from page 1 after any child activity returns, whatever the request or
	 * result code.
	 */
	@Override
	protected void onActivityResult(final int requestCode,
			final int resultCode, final Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		loadPage(1);
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.community_ask_detail);

		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		app.lastUpdate = "";

		final Intent intent = getIntent();
		shuoshuoId = intent.getIntExtra("shuoshuoId", -1);
		commentCount = intent.getIntExtra("commentCount", 0);
		updateTime = intent.getStringExtra("updateTime");

		loadingView = findViewById(R.id.ird_top_loading);
		refreshButton = (Button) findViewById(R.id.btnRefresh);
		refreshButton.setOnClickListener(new AskDetailReloadListener(this));
		commentList = (PageListView) findViewById(R.id.shuoshuo_comment_pageListView);
		// The header is added before setAdapter, which ListView requires on older Android
		// versions.
		ListView listView = commentList;
		listView.setHeaderDividersEnabled(false);
		View head = LayoutInflater.from(this).inflate(R.layout.community_shuoshuo_detail_head, null);
		commentList.addHeaderView(head);
		commentAdapter = new CommentListAdapter();
		commentList.setPageLoader(this);
		commentList.reset();
		commentList.setAdapter(commentAdapter);

		emptyText = (TextView) this.findViewById(R.id.emptyTextlabel);

		avatarView = (ImageView) this.findViewById(R.id.lblImg);
		shareButton = (ImageView) this.findViewById(R.id.share_btn);
		timeText = (TextView) this.findViewById(R.id.time_text);
		timeText.setVisibility(View.VISIBLE);
		timeText.setText(updateTime);
		shareButton.setVisibility(View.GONE);
		nicknameText = (TextView) this.findViewById(R.id.lblNickname);
		contentText = (EditText) this.findViewById(R.id.lblContent);
		returnButton = (View) this.findViewById(R.id.btnReturn);
		returnButton.setOnClickListener(new AskDetailRefreshListener(this));

		countText = (TextView) this.findViewById(R.id.lblCount);
		this.imageTable = (TableLayout) this.findViewById(R.id.showImg);
		this.attachedImage = (ImageView) this.findViewById(R.id.img);
		this.attachedImage.setOnClickListener(new AskDetailImageListener(this));

		this.avatarView.setOnClickListener(new AskDetailProfileListener(this));

		addCommentButton = (ImageButton) findViewById(R.id.add_comment);
		addCommentButton.setOnClickListener(new AskDetailEditListener(this));
		addCommentButton.setVisibility(View.GONE);

		// refreshCommentCount skips a zero count, so the next line writes the intent count
		// unconditionally; a count of 0 still shows "0".
		this.refreshCommentCount();
		countText.setText("" + commentCount);

		// Three loads start together: the load task, the post request and the first comment page.
		new ShuoshuoLoadTask(this).execute();

		new AskShuoShuoListener(this, shuoshuoId).checkNetwork();
		loadPage(1);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.d(BaseActivity.class.getSimpleName(), "onDestroy this = " + this);
	}

	/**
	 * On back, the result is set and finish() is called before the key event still goes to the
	 * superclass.
	 */
	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finishWithResult();
		}
		return super.onKeyDown(keyCode, event);
	}

}
