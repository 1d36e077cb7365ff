/*
 * Displays one post and a paged list of its comments, with the post itself drawn in a header view
 * above the list. onCreate wires the views, registers a receiver for the "shuoshuoReplyRefresh"
 * action and reads the post id and an initial comment count from the intent. It then requests the
 * post through ShuoShuoListener and the first comment page through loadPage. Both requests report
 * back to onResult, which tells them apart by tag: comment pages are replaced or appended in the
 * list, and the post is rendered by showShuoshuo. Pressing back finishes the activity with a
 * result that carries resultShuoshuoId.
 */
package com.drasavo.mobile.shuoshuo.chatroom.activity;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import com.drasavo.mobile.shuoshuo.chatroom.adapter.CommentListAdapter;
import com.drasavo.mobile.shuoshuo.chatroom.listener.ShuoShuoCommentListener;
import com.drasavo.mobile.shuoshuo.chatroom.listener.ShuoShuoListener;

import pub.util.StringUtils;

public class CommuityShuoShuoDetailActivity extends BaseActivity implements HttpCallback, PageLoader, SelectionCallback {

	/**
	 * Set only from the "ShuoShuoListener" result, so showShuoshuo must not run before that result
	 * arrives.
	 */
	Shuoshuo shuoshuo;
	private TextView emptyLabel;

	private ImageView avatarView;
	private TextView nicknameView;
	private EditText contentView;
	private TextView commentCountView;
	private TableLayout imageTable;
	private ImageView imageView;
	private View returnButton;
	private ImageView shareButton;
	private PageListView commentList;
	private Button refreshButton;
	private View loadingView;

	private PagingParams commentPage;
	private CommentListAdapter commentAdapter;

	/**
	 * Read from the intent, with -1 when the extra is absent; it serves as the parent id for
	 * comment queries and as the id of the reply notification that loadPage cancels.
	 */
	int shuoshuoId;
	/**
	 * Starts from the "commentCount" intent extra, defaulting to 0. Each comment page then
	 * replaces it with that page's total row count.
	 */
	private Integer commentCount;
	private BroadcastReceiver replyReceiver = new ReplyRefreshReceiver(this);
	/**
	 * Returned as the "shuoshuoId" extra by finishWithResult; it starts at -1.
	 */
	private int resultShuoshuoId = -1;
	private NotificationManager notificationManager;

	/**
	 * Shows the empty label when the count is 0, and otherwise hides the label and writes the
	 * count, so a count of 3 gives the text "3". At 0 the count text is not touched here.
	 */
	private void updateCommentCount() {
		if (commentCount == 0) {
			emptyLabel.setVisibility(View.VISIBLE);
		} else {
			emptyLabel.setVisibility(View.GONE);
			commentCountView.setText(commentCount + "");
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.community_shuoshuo_detail);
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		app.pendingText = "";

		// 控制最上面加载的动画
		this.loadingView = findViewById(R.id.ird_top_loading);
		refreshButton = (Button) findViewById(R.id.btnRefresh);
		refreshButton.setOnClickListener(new DetailRefreshClickListener(this));

		// 列表部分
		commentList = (PageListView) findViewById(R.id.shuoshuo_comment_pageListView);
		ListView listView = commentList;
		listView.setHeaderDividersEnabled(false);

		// 上半部分写在head里
		View headerView = LayoutInflater.from(this).inflate(R.layout.community_shuoshuo_detail_head, null);
		// The header is added before setAdapter below, which older ListView versions require for
		// header views.
		commentList.addHeaderView(headerView);

		commentAdapter = new CommentListAdapter();
		// Registering this activity as the page loader lets the list call loadPage when it needs
		// more pages.
		commentList.setPageLoader(this);
		commentList.reset();
		commentList.setAdapter(commentAdapter);

		emptyLabel = (TextView) findViewById(R.id.emptyTextlabel);
		avatarView = (ImageView) findViewById(R.id.lblImg);
		shareButton = (ImageView) findViewById(R.id.share_btn);
		shareButton.setOnClickListener(new ShareClickListener(this));
		nicknameView = (TextView) findViewById(R.id.lblNickname);
		contentView = (EditText) findViewById(R.id.lblContent);

		returnButton = (View) findViewById(R.id.btnReturn);
		returnButton.setOnClickListener(new ReloadDetailClickListener(this));

		commentCountView = (TextView) findViewById(R.id.lblCount);

		imageTable = (TableLayout) findViewById(R.id.showImg);
		imageView = (ImageView) findViewById(R.id.img);
		imageView.setOnClickListener(new ViewPicClickListener(this));

		avatarView.setOnClickListener(new ViewBizcardClickListener(this));

		//增加评论
		ImageButton comment = (ImageButton) findViewById(R.id.add_comment);
		comment.setOnClickListener(new EditShuoshuoClickListener(this));

		// 接收回复刷新信息
		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction("shuoshuoReplyRefresh");
		// Paired with unregisterReceiver in onDestroy; both calls use the same receiver instance.
		registerReceiver(replyReceiver, mFilter);

		shuoshuoId = getIntent().getIntExtra("shuoshuoId", -1);
		commentCount = getIntent().getIntExtra("commentCount", 0);
		updateCommentCount();
		// Writes the count text even when it is 0, a case updateCommentCount leaves unset.
		commentCountView.setText(commentCount + "");
		new LoadShuoshuoTask(this).execute();

		// Fetches the post itself; the parsed Shuoshuo comes back through onResult under the tag
		// "ShuoShuoListener".
		new ShuoShuoListener(this, shuoshuoId).checkNetwork();

		loadPage(1);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(replyReceiver);
	}

	/**
	 * Swaps the refresh button for the loading view; hideLoading reverses this on every result and
	 * every error.
	 */
	private void showLoading() {
		refreshButton.setVisibility(View.INVISIBLE);
		loadingView.setVisibility(View.VISIBLE);
	}

	private void hideLoading() {
		refreshButton.setVisibility(View.VISIBLE);
		loadingView.setVisibility(View.GONE);
	}

	@Override
	public final JsonResponseListener loadPage(int page) {
		showLoading();
		ShuoShuoCommentListener listener = new ShuoShuoCommentListener(CommuityShuoShuoDetailActivity.this, shuoshuoId, page);
		listener.checkNetwork();
		notificationManager.cancel("shuoshuo_reply", shuoshuoId);
		return listener;
	}

	protected final void finishWithResult() {
		Intent data = new Intent();
		data.putExtra("shuoshuoId", resultShuoshuoId);
		this.setResult(RESULT_OK, data);
		this.finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reloads comment page 1 after any returning activity, whatever the request or result
		// code.
		loadPage(1);
	}

	/** 用来展示网络操作结果 */
	@Override
	public final void onResult(String tag, Object result) {
		hideLoading();
		if (tag.equals("ShuoShuoCommentListener")) {
			if(commentList!=null){
				// offset holds the server's rowCount, for example 12 when the post has 12
				// comments, so it becomes the shown count.
				commentPage=(PagingParams) result;
				if (commentPage != null) {
					commentCount = commentPage.offset;
					updateCommentCount();
					// Page 1 replaces the list. Page 0, which is what a missing pageNo parses to,
					// also replaces it, and higher pages are appended.
					if(commentPage.page<=1){
						commentList.setPageData(commentPage);
					}else{
						commentList.appendPageData(commentPage);
					}
				}
				// Cleared even when the parsed page is null, so the list can ask for a page again.
				commentList.loading = false;
			}
		} else if (tag.contains("ApplyListener")) {
			Toast.makeText(this, "您的好友申请发送成功", Toast.LENGTH_SHORT).show();
		} else if (tag.contains("ShuoShuoListener")) {
			shuoshuo = (Shuoshuo) result;
			showShuoshuo();
		}
	}

	/**
	 * Loads the avatar and nickname, then renders the content as HTML whenever StringUtils.toHtml
	 * returns non-null.
	 */
	final void showShuoshuo() {
		ImageLoader loader = new ImageLoader(avatarView, shuoshuo.imageId, true);
		loader.load();

		nicknameView.setText(shuoshuo.nickname);

		String content = shuoshuo.content;
		String strContent = StringUtils.toHtml(content);
		if (strContent != null) {
			contentView.setText(Html.fromHtml(strContent));
			contentView.setMovementMethod(LinkMovementMethod.getInstance());
			CharSequence text = contentView.getText();
			if (text instanceof Spannable) {
				Log.e("morgan", "Spannable:");
				int end = text.length();
				// Each link span is rebuilt as a UrlClickSpan over the same start and end, so
				// clicks go through that span instead of the default URLSpan handling.
				Spannable sp = (Spannable) contentView.getText();
				URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
				SpannableStringBuilder style = new SpannableStringBuilder(text);
				style.clearSpans();// should clear old spans
				for (URLSpan url : urls) {
					UrlClickSpan temp = new UrlClickSpan(CommuityShuoShuoDetailActivity.this, url.getURL());
					style.setSpan(temp, sp.getSpanStart(url), sp.getSpanEnd(url), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				}
				contentView.setText(style);
			}
		} else {
			// When toHtml returns null, the raw content is shown without any link handling.
			contentView.setText(content);
		}

		// The image table appears only for a positive imgId; ShuoShuoListener stores -1 when the
		// field is missing, so the table stays in its layout state.
		if (shuoshuo.imgId != null && shuoshuo.imgId > 0) {
			imageTable.setVisibility(View.VISIBLE);
			ImageLoader loaderPic = new ImageLoader(imageView, shuoshuo.imgId, (byte) 0);
			loaderPic.load();
			imageView.setOnTouchListener(null);
		}

	}

	@Override
	public final void onError(String tag, String msg) {
		hideLoading();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Finishes with a result, and the key is still passed to super afterwards.
			finishWithResult();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 发送好友申请
	 */
	@Override
	public final void onResult(Integer occupierId, Integer contactId, String message) {
		// Sends the friend request; its success is shown by the toast in onResult for tags that
		// contain "ApplyListener".
		new ApplyFriendRequest(CommuityShuoShuoDetailActivity.this, occupierId, contactId).sendApply(message);
	}
}
