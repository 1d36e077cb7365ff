/*
 * Shows the business cards of one or more occupiers in a gallery, with title, signature, a top
 * button and call, SMS and chat buttons whose states follow each card's chat-mode flags and the
 * launch extras. onCreate builds the gallery list either from app.pendingList or from one
 * occupierId/bizcardId pair. Gallery selection goes through showBizcard, which fills the selected
 * view's ItemHolder and, in single mode, starts an OccupierFetchRequest. Replies arrive in
 * onResult or onError keyed by interface type, and card replies update the holder before
 * refreshCurrentView recomputes the buttons. updateRingButtons must run after refreshCurrentView,
 * because refresh re-enables buttons that ring-only mode locks.
 */
package com.drasavo.mobile.bizcard.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.drasavo.mobile.R;
import com.drasavo.mobile.activity.BaseActivity;
import com.drasavo.mobile.app.badge.NoticeCounts;
import com.drasavo.mobile.app.http.HttpCallback;
import com.drasavo.mobile.app.http.listener.GifLoader;
import com.drasavo.mobile.app.model.Bizcard;
import com.drasavo.mobile.bizcard.adapter.GalleryAdapter;
import com.drasavo.mobile.bizcard.adapter.ItemHolder;
import com.drasavo.mobile.bizcard.request.OccupierFetchRequest;
import com.drasavo.mobile.common.NetworkUtil;
import com.drasavo.mobile.common.holder.BizcardHolder;
import com.drasavo.mobile.common.view.MyGallery;
import com.drasavo.mobile.neighbor.contact.ApplyFriendRequest;
import com.drasavo.mobile.neighbor.contact.SelectionCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Receives HTTP replies through HttpCallback and the friend-application choice through
 * SelectionCallback.
 */
public class DetailActivity extends BaseActivity implements HttpCallback,
		SelectionCallback {
	/**
	 * Bottom button row; in single mode it is hidden unless the occupier is a friend or noLimit is
	 * set.
	 */
	private View bottomButtons;
	TextView title;
	GalleryAdapter adapter;
	LinearLayout bottomLayout;
	TextView signatureView;
	/**
	 * Values from the intent extras. In single mode they become the messageCount and noticeCount
	 * of the one synthesized NoticeCounts, and a bizcardId of 0 makes an OccupierListener reply
	 * take the first returned card.
	 */
	private int occupierId;
	private int bizcardId;
	/**
	 * A null value disables the shuoshuo button in refreshCurrentView, and the value is passed
	 * as-is to OccupierFetchRequest in showBizcard.
	 */
	Integer currentOccupierId;
	/**
	 * Gallery position selected first; in checkFriend mode it is remapped from a pendingList
	 * position to a position in the filtered list.
	 */
	private int index;
	/**
	 * Number of gallery entries, or 0 when occupierList is null.
	 */
	private int count = 0;

	/**
	 * Launch flags. checkFriend filters pendingList, onlyRing locks the message and shuoshuo
	 * buttons, isKf keeps dialing open, and noLimit skips every per-card button rule.
	 */
	private boolean checkFriend = false;
	private boolean onlyRing;
	private boolean isKf = false;
	private boolean noLimit = false;

	/**
	 * 设置只能响铃记录时按钮是否可以点击
	 */
	final void updateRingButtons() {
		// Only disables, never re-enables, so it has an effect only when run after
		// refreshCurrentView, which would otherwise overwrite these states.
		if (onlyRing) {
			shuoshuoButton.setClickable(false);
			shuoshuoButton.setImageResource(R.drawable.ird_th_ss_off);
			messageButton.setClickable(false);
			messageButton.setImageResource(R.drawable.ird_th_xx_off);
		}
	}

	/**
	 * 将指定名片的信息显示到当前视图上，单个显示时再从服务器获取名片
	 */
	static void showBizcard(DetailActivity activity, View view,
			Integer selectedBizcardId) {
		// Linear scan for the selected id; at most one card is copied, and a null list or no match
		// leaves the view unchanged.
		int i = 0;
		while (activity.bizcards != null && i < activity.bizcards.size()) {
			Bizcard bizcard = (Bizcard) activity.bizcards.get(i);
			if (bizcard.bizcardId.intValue() != selectedBizcardId.intValue()) {
				i++;
				continue;
			}
			// ItemHolder reuses generic fields: width holds chatModePhone, height chatModeOnline,
			// position chatModeSms and title the signature, and refreshCurrentView reads them
			// under those names.
			ItemHolder itemHolder = (ItemHolder) view.getTag();
			itemHolder.imageFileId = bizcard.imageFileId;
			itemHolder.name = bizcard.nickname;
			itemHolder.text = bizcard.mobile;
			itemHolder.width = bizcard.chatModePhone;
			itemHolder.height = bizcard.chatModeOnline;
			itemHolder.position = bizcard.chatModeSms;
			itemHolder.title = bizcard.signature;
			itemHolder.visible = true;
			activity.title.setText(itemHolder.name);
			// The signature is shown only when non-empty; with no signature the bottom background
			// is set to resource 0, meaning no drawable.
			if (itemHolder.title != null && !itemHolder.title.equals("")) {
				activity.signatureView.setText(itemHolder.title);
				activity.signatureView.setVisibility(View.VISIBLE);
			} else {
				activity.signatureView.setText("");
				activity.signatureView.setVisibility(View.INVISIBLE);
			}
			if (TextUtils.isEmpty(itemHolder.title)) {
				activity.bottomLayout.setBackgroundResource(0);
			} else {
				activity.bottomLayout.setBackgroundResource(R.drawable.family_call_bj_signature);
			}
			// refreshCurrentView sets every button state, so it must come first; updateRingButtons
			// then overrides the message and shuoshuo buttons in ring-only mode.
			activity.refreshCurrentView();
			activity.updateRingButtons();
			itemHolder.picView.reset();
			// mobile is the number dialed or texted when bizcards holds at most one card.
			activity.nickname = itemHolder.name;
			activity.mobile = itemHolder.text;
			// imageLoaded stops a holder from starting a second GifLoader for the same card; an id
			// that is null or not positive never loads.
			if (!itemHolder.imageLoaded && itemHolder.imageFileId != null
					&& itemHolder.imageFileId.intValue() > 0) {
				Log.i("DetailActivity", "load new image file id = "
						+ itemHolder.imageFileId);
				new GifLoader(itemHolder.picView, itemHolder.imageFileId).load();
				itemHolder.imageLoaded = true;
			}
			break;
		}
		// Single mode refetches the occupier's cards on each selection. The more button stays
		// hidden and the loading view visible until onResult or onError resets them, and
		// singleLoaded makes later refreshes keep that loading state while a network is available.
		if (activity.isSingle) {
			new OccupierFetchRequest(activity, activity.currentOccupierId).checkNetwork();
			activity.moreButton.setClickable(false);
			activity.moreButton.setVisibility(View.GONE);
			activity.loadingView.setVisibility(View.VISIBLE);
			activity.singleLoaded = true;
		}
	}

	/**
	 * Sends a friend application carrying the verification message; replies whose type contains
	 * ApplyListener only show a toast.
	 */
	@Override
	public final void onResult(Integer initiatorId, Integer recipientId,
			String verifyMsg) {
		ApplyFriendRequest friendRequest = new ApplyFriendRequest(this,
				initiatorId, recipientId);

		friendRequest.sendApply(verifyMsg);
	}

	/**
	 * Uses the CALL action, which places the call directly and needs the CALL_PHONE permission. A
	 * null or empty number does nothing, and any exception from startActivity is printed and
	 * swallowed.
	 */
	final void dial(String num) {
		if ((num != null) && (num.length() > 0))
			try {
				Intent dialIntent = new Intent("android.intent.action.CALL",
						Uri.parse("tel:" + num));
				startActivity(dialIntent);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
	}

	/**
	 * Nothing happens once onDestroy has cleared gallery. Types containing ApplyListener show a
	 * success toast and return, and unrecognised types return at once, so only the BizcardListener
	 * and OccupierListener branches reach the final step that re-enables moreButton and hides
	 * loadingView.
	 */
	@Override
	public final void onResult(String interfaceType, Object result) {
		if (this.gallery == null) {
		} else {
			if (!("BizcardListener".equals(interfaceType))) {
				if (interfaceType.contains("ApplyListener")) {
					Toast.makeText(this, "您的好友申请发送成功", Toast.LENGTH_SHORT).show();
					return;
				} else if (!("OccupierListener".equals(interfaceType))) {
					return;
				}else{
					//获取bizcard
					HashMap map=(HashMap) result;
					// The map comes from OccupierFetchRequest.parse. The fetched cards replace
					// bizcards, so later number pickers list them, and friend decides whether
					// single mode shows the bottom buttons.
					bizcards=(List)map.get("bizcards");
					friend=(Integer)map.get("friend");
					
					Log.e("DetailActivity", bizcards.size()+"bizcards size == ");
					Log.e("DetailActivity", "friend == " + friend);
					
					for (int i=0;i<bizcards.size();i++) {
						Bizcard bizcard=(Bizcard) bizcards.get(i);
						// A bizcardId of 0 matches the first card; otherwise only the card with
						// that id is used. If none matches, the view is not refreshed, but the
						// loading state is still cleared after the branches.
						if((bizcardId!=0&&bizcard.bizcardId==bizcardId)||bizcardId==0){
							ItemHolder itemHolder = (ItemHolder) this.currentView
									.getTag();
							Log.i("DetailActivity", "new image file id = "
									+ bizcard.imageFileId);
							// imageLoaded is reset so a new id loads even if an image was shown
							// before; it stays false when the id is null or not positive.
							itemHolder.imageLoaded = false;
							itemHolder.imageFileId = bizcard.imageFileId;
							if (itemHolder.imageFileId != null && itemHolder.imageFileId > 0) {
								new GifLoader(itemHolder.picView, itemHolder.imageFileId).load();
								itemHolder.imageLoaded = true;
							}
							itemHolder.title = bizcard.signature;
							itemHolder.text = bizcard.mobile;
							mobile=itemHolder.text;
							itemHolder.name = bizcard.nickname;
							itemHolder.width = bizcard.chatModePhone;
							itemHolder.position = bizcard.chatModeSms;
							itemHolder.height = bizcard.chatModeOnline;
							itemHolder.pressed = false;

							refreshCurrentView();
							adapter.notifyDataSetChanged();

							itemHolder.visible = true;
							break;
						}
					}
				}
			} else {
				// The holder travels with the view it belongs to, which need not be currentView. A
				// null result returns before the loading state is reset.
				BizcardHolder bizcardHolder = (BizcardHolder) result;
				if (bizcardHolder == null) {
					return;
				}

				ItemHolder itemHolder = (ItemHolder) bizcardHolder.view
						.getTag();
				// Only a changed image id clears imageLoaded, and the new id is not loaded here; a
				// holder whose id is still null keeps it.
				if ((itemHolder.imageFileId != null)
						&& (!(itemHolder.imageFileId
								.equals(bizcardHolder.bizcard.imageFileId)))) {
					Log.i("DetailActivity", "new image file id = "
							+ bizcardHolder.bizcard.imageFileId);
					itemHolder.imageLoaded = false;
					itemHolder.imageFileId = bizcardHolder.bizcard.imageFileId;
				}
				itemHolder.title = bizcardHolder.bizcard.signature;
				itemHolder.text = bizcardHolder.bizcard.mobile;
				itemHolder.name = bizcardHolder.bizcard.nickname;

				itemHolder.pressed = false;

				refreshCurrentView();
				adapter.notifyDataSetChanged();

				itemHolder.visible = true;
			}
			this.moreButton.setClickable(true);
			this.loadingView.setVisibility(View.GONE);			
		}
	}

	/**
	 * Recomputes the title, signature, top button and bottom buttons from currentView's holder,
	 * then the dial, message and shuoshuo buttons. Unless noLimit is set, each of those three
	 * needs its flag equal to 1 and a card occupierId other than app.occupier's own. For example,
	 * width 1 on another occupier's card enables dialing, while width 0 or the user's own card
	 * shows the off icon. isKf opens dialing whatever width holds.
	 */
	final void refreshCurrentView() {
		if (this.currentView == null) {
			return;
		}

		ItemHolder itemHolder = (ItemHolder) this.currentView.getTag();
		if (itemHolder != null) {
			this.title.setText(itemHolder.name);
			if(TextUtils.isEmpty(itemHolder.title)){
				//如果没有签名，设置背景为透明
				this.bottomLayout.setBackgroundResource(0);
			}else{
				this.bottomLayout.setBackgroundResource(R.drawable.family_call_bj_signature);
			}
			//有签名时才显示签名
			if (itemHolder.title != null && !itemHolder.title.equals("")) {
				this.signatureView.setText(itemHolder.title);
				this.signatureView.setVisibility(View.VISIBLE);
			} else {
				this.signatureView.setText("");
				this.signatureView.setVisibility(View.INVISIBLE);
			}

			// With singleLoaded and a network, the fetch started in showBizcard is treated as
			// pending, so moreButton stays unclickable and loading is shown. Without a network the
			// loading view is hidden.
			if (this.singleLoaded) {
				if (NetworkUtil.isAvailable(this.app)) {
					this.moreButton.setClickable(false);

					this.loadingView.setVisibility(View.VISIBLE);
				} else {
					this.moreButton.setVisibility(View.GONE);
					this.loadingView.setVisibility(View.GONE);
				}
			} else {
				this.loadingView.setVisibility(View.GONE);
				this.moreButton.setClickable(true);
			}
			// Runs after the branch above, so moreButton ends up visible even when the offline
			// branch hid it.
			this.moreButton.setVisibility(View.VISIBLE);
			
			//控制顶部按钮显示刷新还是添加，以及底部按钮是否显示
			if(this.isSingle){
				// friend above 0 or noLimit gives the refresh background and the bottom buttons;
				// otherwise the add background shows and the bottom buttons are hidden. friend
				// stays null until an OccupierListener reply sets it.
				if(this.friend!=null&&this.friend>0||this.noLimit){//是自己好友
					this.moreButton.setBackgroundResource(R.drawable.ird_btn_shuaxin2_bg);
					this.bottomButtons.setVisibility(View.VISIBLE);
				}else{
					this.moreButton.setBackgroundResource(R.drawable.ird_call_topbtn_jia);
					this.bottomButtons.setVisibility(View.GONE);
				}
			}else{
				this.moreButton.setBackgroundResource(R.drawable.ird_btn_shuaxin2_bg);
				this.bottomButtons.setVisibility(View.VISIBLE);
			}
		}
		
		//若occupierId为空则无法留言
		if (this.currentOccupierId == null) {
			this.shuoshuoButton.setClickable(false);
			this.shuoshuoButton.setImageResource(R.drawable.ird_th_ss_off);
		} else {
			this.shuoshuoButton.setClickable(true);
			this.shuoshuoButton.setImageResource(R.drawable.ird_th_ss);
		}
		if(!noLimit){
			//客服入口时拨号总是开放
			if(isKf){
				this.dialButton.setClickable(true);
				this.dialButton.setImageResource(R.drawable.ird_th_bh);
				this.shuoshuoButton.setEnabled(true);
			}else{
				if ((itemHolder.width != null)
						&& (itemHolder.width.intValue() == 1)
						&& (itemHolder.occupierId.intValue() != this.app.occupier.occupierId.intValue())) {
					this.dialButton.setClickable(true);
					this.dialButton.setImageResource(R.drawable.ird_th_bh);
				} else {
					this.dialButton.setClickable(false);
					this.dialButton.setImageResource(R.drawable.ird_th_bh_off);
				}
			}
			//是否打开短信
			if ((itemHolder.position != null) && (itemHolder.position.intValue() == 1)
					&& (itemHolder.occupierId.intValue() != this.app.occupier.occupierId.intValue())) {//非自己
				this.messageButton.setClickable(true);
				this.messageButton.setImageResource(R.drawable.ird_th_xx);
			} else {
				this.messageButton.setClickable(false);
				this.messageButton.setImageResource(R.drawable.ird_th_xx_off);
			}
			//是否打开在线留言
			if ((itemHolder.height != null) && (itemHolder.height.intValue() == 1)
					&& (itemHolder.occupierId != null)
					&& (itemHolder.occupierId.intValue() != this.app.occupier.occupierId
							.intValue())) {
				this.shuoshuoButton.setClickable(true);
				this.shuoshuoButton.setImageResource(R.drawable.ird_th_ss);
			} else {
				this.shuoshuoButton.setClickable(false);
				this.shuoshuoButton.setImageResource(R.drawable.ird_th_ss_off);
			}
		}
	}

	/**
	 * 显示添加好友的对话框
	 */
	static void showAddFriendDialog(DetailActivity activity, Integer recipientId) {
		// Built on the app's current activity rather than this one. The cancel and send image
		// views get listeners bound to this activity and the dialog, and the send listener also
		// receives recipientId.
		com.android.a.a dialog = new com.android.a.a(activity.app.getCurrentActivity(),
				R.layout.block_occupier_adddialog);
		ImageView sendView = (ImageView) dialog.findViewById(R.id.req_send);
		((ImageView) dialog.findViewById(R.id.req_cancel))
				.setOnClickListener(new DetailSendDialogDismissListener(activity, dialog));
		sendView.setOnClickListener(new DetailSendContentClickListener(activity,
				dialog, recipientId));
		dialog.show();
	}

	/**
	 * Opens an SMSTO compose screen for the number with an empty sms_body extra; exceptions from
	 * startActivity reach the caller.
	 */
	final void sendSms(String num) {
		Uri smsToUri = Uri.parse("smsto:" + num);

		Intent sendIntent = new Intent("android.intent.action.SENDTO", smsToUri);

		sendIntent.putExtra("sms_body", "");

		startActivity(sendIntent);
	}

	/**
	 * 有多个号码时先选择号码再拨号
	 */
	static void chooseNumberAndDial(DetailActivity activity) {
		// With no bizcards nothing happens, and with zero or one card the cached mobile is dialed.
		// With more, each card's mobile fills activity.mobiles in list order and a picker lists
		// them, so three cards give a three-item list; the item listener is built from the
		// activity, where it can reach that array.
		if (activity.bizcards != null) {
			if (activity.bizcards.size() <= 1) {
				activity.dial(activity.mobile);
			} else {
				activity.mobiles = new String[activity.bizcards.size()];
				for (int i = 0; i < activity.bizcards.size(); i++) {
					activity.mobiles[i] = ((Bizcard) activity.bizcards.get(i)).mobile;
				}
				new AlertDialog.Builder(activity)
						.setTitle(R.string.neighbor_select_tel_txt)
						.setItems(activity.mobiles, new DetailOptionDialogListener(activity))
						.setNegativeButton(R.string.cancel,
								new DetailCancelDialogListener(activity)).show();
			}
		}
	}

	/**
	 * 有多个号码时先选择号码再发短信
	 */
	static void chooseNumberAndSendSms(DetailActivity activity) {
		// Same choice as chooseNumberAndDial but ends in sendSms, and it overwrites the same
		// mobiles array.
		if (activity.bizcards != null) {
			if (activity.bizcards.size() <= 1) {
				activity.sendSms(activity.mobile);
			} else {
				activity.mobiles = new String[activity.bizcards.size()];
				for (int i = 0; i < activity.bizcards.size(); i++) {
					activity.mobiles[i] = ((Bizcard) activity.bizcards.get(i)).mobile;
				}
				new AlertDialog.Builder(activity)
						.setTitle(R.string.neighbor_select_msg_txt)
						.setItems(activity.mobiles, new DetailRemoveDialogListener(activity))
						.setNegativeButton(R.string.cancel,
								new DetailDialogCancelListener(activity)).show();
			}
		}
	}

	/**
	 * isSingle comes from the showSingle extra. singleLoaded becomes true once showBizcard starts
	 * a single-mode fetch, and no method here sets it back to false.
	 */
	boolean isSingle;
	boolean singleLoaded;
	
	String mobile;
	Integer friend;
	private Button returnButton;
	private ImageButton messageButton;
	private ImageButton dialButton;
	Button moreButton;
	private ImageButton shuoshuoButton;
	View loadingView;
	private MyGallery gallery;
	private DisplayMetrics metrics;
	View leftArrow;
	View rightArrow;
	/**
	 * Items given to the adapter; in the default mode this is the same list object as
	 * app.pendingList.
	 */
	private List occupierList;
	/**
	 * View whose holder refreshCurrentView and the OccupierListener branch update; when it is
	 * null, refreshCurrentView returns at once.
	 */
	View currentView;
	/**
	 * Cards of the current occupier; each OccupierListener reply replaces them, and showBizcard
	 * searches them.
	 */
	List bizcards;
	
	String nickname;
	String[] mobiles;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.occupier_detail);
		this.title = (TextView) findViewById(R.id.lblTitle);
		this.signatureView = (TextView) findViewById(R.id.occupier_detail_signature);

		this.bottomButtons = findViewById(R.id.bottom_btns);
		this.loadingView = findViewById(R.id.ird_top_loading);

		// Absent extras fall back to false or 0.
		this.isSingle = getIntent().getBooleanExtra("showSingle", false);

		this.occupierId = getIntent().getIntExtra("occupierId", 0);
		this.bizcardId = getIntent().getIntExtra("bizcardId", 0);

		this.index = getIntent().getIntExtra("index", 0);
		this.checkFriend = getIntent().getBooleanExtra("checkFriend", false);
		this.isKf = getIntent().getBooleanExtra("iskf", false);
		this.noLimit = getIntent().getBooleanExtra("isnolimit", false);
		this.onlyRing = getIntent().getBooleanExtra("onlyRing", false);

		// Reads the NoticeCounts at the incoming index, keeps only entries whose systemCount is 1,
		// and moves index to the kept entry with the same noticeCount. Example: pendingList [A
		// with systemCount 0, B with systemCount 1 and noticeCount 7] with index 1 gives ring_id
		// 7, the list [B] and index 0. Without a match, index keeps its old value.
		if (this.checkFriend) {
			NoticeCounts notice = (NoticeCounts) this.app.pendingList.get(this.index);
			Integer ring_id = notice.noticeCount;

			this.occupierList = new ArrayList();

			if (this.app.pendingList != null && this.app.pendingList.size() > 0) {
				for (NoticeCounts counts : (List<NoticeCounts>) this.app.pendingList) {
					if (counts.systemCount.intValue() == 1) {
						this.occupierList.add(counts);
					}
				}
			}
			for (int i = 0; i < this.occupierList.size(); i++) {
				if (((NoticeCounts) this.occupierList.get(i)).noticeCount
						.intValue() == ring_id.intValue()) {
					this.index = i;
					break;
				}
			}
		} else if (this.isSingle) {
			// Wraps the two ids in one synthesized NoticeCounts, so the gallery has exactly one
			// item.
			NoticeCounts counts = new NoticeCounts();
			this.occupierList = new ArrayList();
			counts.messageCount = this.occupierId;
			counts.noticeCount = this.bizcardId;
			this.occupierList.add(counts);
		} else {
			// Shares app.pendingList by reference rather than copying it.
			this.occupierList = this.app.pendingList;
		}

		if (this.occupierList != null) {
			this.count = this.occupierList.size();
		} else {
			this.count = 0;
		}

		this.metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(this.metrics);

		this.gallery = ((MyGallery) findViewById(R.id.gallery));

		this.leftArrow = findViewById(R.id.img_gallery_left);
		this.rightArrow = findViewById(R.id.img_gallery_right);

		this.adapter = new GalleryAdapter();
		this.gallery.setAdapter(this.adapter);

		this.adapter.addItems(this.occupierList);

		this.gallery.setOnItemSelectedListener(new DetailSpinnerSelectListener(
				this));

		this.gallery.setSelection(this.index);

		this.returnButton = ((Button) findViewById(R.id.btnReturn));
		this.moreButton = ((Button) findViewById(R.id.btnMore));
		this.shuoshuoButton = ((ImageButton) findViewById(R.id.btn_shuoshuo));
		this.dialButton = ((ImageButton) findViewById(R.id.btn_dial));
		this.messageButton = ((ImageButton) findViewById(R.id.btn_message));
		this.bottomLayout=(LinearLayout)findViewById(R.id.occupier_detail_bottom);

		this.shuoshuoButton.setOnClickListener(new DetailChatClickListener(this));
		this.dialButton.setOnClickListener(new DetailFollowClickListener(this));
		this.messageButton.setOnClickListener(new DetailRefreshClickListener(this));
		this.returnButton.setOnClickListener(new DetailBackClickListener(this));
		this.moreButton.setOnClickListener(new DetailCollectClickListener(this));
	}

	/**
	 * Recycles the shown image and clears the adapter. app.pendingList is set to null, so any
	 * later screen that reads it must refill it, and gallery is nulled so that onResult ignores
	 * replies that arrive afterwards.
	 */
	@Override
	protected void onDestroy() {
		if(currentView!=null){
			ItemHolder holder=(ItemHolder)this.currentView.getTag();
			holder.picView.recycle();
			this.currentView = null;
		}
		this.adapter.clear();
		this.app.pendingList = null;
		this.gallery = null;
		super.onDestroy();
	}

	@Override
	public final void onError(String requestName, String message) {
		// Errors still refresh the view and reset the loading indicator state.
		refreshCurrentView();
		// Only failures of other requests clear the loading state that a fetch started; a failed
		// friend application shows only a toast.
		if (!requestName.contains("ApplyListener")) {
			this.moreButton.setClickable(true);
			this.loadingView.setVisibility(View.GONE);
		}
		if(requestName.contains("ApplyListener")){
			Toast.makeText(this, "您的好友申请发送失败", Toast.LENGTH_SHORT).show();
		}
	}
}
