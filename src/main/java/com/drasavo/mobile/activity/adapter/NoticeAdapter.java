/*
 * Builds the rows of one of four notice lists, picking the list from the session record by type
 * and styling each row by type. Type 1 rows open a detail screen, type 2 rows either open a
 * friend-request prompt or show a delete image, type 3 rows colour part of the title, and type 4
 * rows show a cancel-order image. The package-level fields are state shared with the touch and
 * click listeners: a listener writes the tapped row's actionTag or holder here before opening its
 * prompt, and the button listeners later read it back along with context and fragment.
 */
package com.drasavo.mobile.activity.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drasavo.mobile.R;
import com.drasavo.mobile.activity.login.ParkingStateListener;
import com.drasavo.mobile.app.model.notice.Notice;
import com.drasavo.mobile.common.adapter.ItemListAdapter;

import java.util.List;

/**
 * 消息适配器
 *
 * @ClassName NoticeAdapter
 *
 */
public final class NoticeAdapter extends ItemListAdapter {
    private Integer type;
    /**
     * Set by FriendRequestTouchListener and dismissed by the accept and refuse listeners.
     */
    com.android.a.a dialog;
    /**
     * Overwritten by createView for each row of types 2, 3 and 4, and again by the touch listeners
     * from the tapped view's tag, which is the value the confirm listeners rely on.
     */
    ActionTag actionTag;
    Context context;
    ParkingStateListener fragment;
    NoticeItemHolder holder;

    public NoticeAdapter(Context context, Integer type, ParkingStateListener fragment) {
        this.items = selectNotices(type);
        this.type = type;
        this.context = context;
        this.fragment = fragment;
    }

    /**
     * Maps type 1 to system notices, 2 to order notices, 3 to promo notices and 4 to pending
     * notices; any other type, or a missing session record, yields null.
     */
    private List selectNotices(Integer type) {
        return (app.sessionRecord == null) ? null : (type == 1) ? app.sessionRecord.getSystemNotices()
                : (type == 2) ? app.sessionRecord.getOrderNotices()
                : (type == 3) ? app.sessionRecord.getPromoNotices()
                : (type == 4) ? app.sessionRecord.getPendingNotices() : null;
    }

    /**
     * The title is split on '='; parts[0] and parts[1] must exist and parts[2] is read, so the
     * text needs at least two '=' signs. For "Ann=Bob=Room 3" the shown title is "AnnBob" with
     * characters 3 to 6 ("Bob") coloured, and titleBack shows "Room 3".
     */
    private static void applyHighlight(NoticeItemHolder holder, String text) {
        String parts[] = text.split("=");
        String result = "";
        // Joins every part except the last, so with more than three parts titleBack repeats text
        // that also appears in the title.
        for (int i = 0; i < parts.length - 1; i++)
            result += parts[i].toString();
        holder.titleBack.setText(parts[2]);
        SpannableString span = new SpannableString(result);
        int lightColor = Color.parseColor("#137bbd");
        ForegroundColorSpan privSpan = new ForegroundColorSpan(lightColor);
        span.setSpan(privSpan, parts[0].length(), parts[0].length()
                + parts[1].length(), 0);
        holder.title.setText(span);
    }

    @Override
    public View createView(final int position, Object data, ViewGroup group) {
        Notice notice = (Notice) data;
        NoticeItemHolder holder = new NoticeItemHolder(this);
        View view = inflater.inflate(R.layout.msg_list_item, null);
        holder.title = (TextView) view.findViewById(R.id.notice_title);
        holder.titleBack = (TextView) view.findViewById(R.id.notice_title_back);
        holder.cancelImage = (ImageView) view.findViewById(R.id.msg_cancel_img);
        // These values are copied into the holder so the touch listeners can read them from the
        // view tag without going back to the notice list.
        holder.position = position;
        holder.nid = notice.nid;
        holder.content = notice.content;
        view.setTag(holder);
        // Each type is checked by its own if, and type holds one value per adapter, so only one
        // styling branch runs for a row.
        if (type == 1) {
            view.setClickable(true);
            holder.title.setText(notice.title);
            view.setOnTouchListener(new NoticeDetailTouchListener(this));
        }
        if (type == 2) {
            applyHighlight(holder, notice.title);
            // Status 0 marks a friend request not yet answered, which opens the accept/refuse
            // prompt; any other status shows the delete image instead.
            if (notice.status == 0) {
                view.setClickable(true);
                view.setOnTouchListener(new FriendRequestTouchListener(this));
            } else{
            	actionTag = new ActionTag(this);
            	actionTag.position = position;
            	actionTag.nid = notice.nid;
            	// The tag is attached to the image, not the row, because DeleteTouchListener reads
            	// its ActionTag from the view it is registered on.
            	holder.cancelImage.setTag(actionTag);
                holder.cancelImage.setBackgroundResource(R.drawable.btn_delete);
                holder.cancelImage.setVisibility(View.VISIBLE);
                holder.cancelImage.setClickable(true);
                holder.cancelImage.setOnTouchListener(new DeleteTouchListener(this));
            }
        }
        if (type == 3) {
            // Unlike applyHighlight, all parts are joined and nothing goes to titleBack; for "Fee
            // =120= due" the text becomes "Fee 120 due" with characters 4 to 7 ("120") in red. The
            // title needs at least one '=' so that parts[1] exists.
            String parts[] = notice.title.split("=");
            String feeResult = "";
            for (int i = 0; i < parts.length; i++)
            	feeResult += parts[i].toString();
            SpannableString feeSpan = new SpannableString(feeResult);
            int feeColor = Color.parseColor("#fd0000");
            ForegroundColorSpan priviSpan = new ForegroundColorSpan(feeColor);
            feeSpan.setSpan(priviSpan, parts[0].length(), parts[0].length()
                    + parts[1].length(), 0);
            holder.title.setText(feeSpan);
            actionTag = new ActionTag(this);
            actionTag.position = position;
            actionTag.nid = notice.nid;
            // Promo rows hide the cancel image.
            holder.cancelImage.setVisibility(View.GONE);
        }

        // Pending rows always show the cancel image, tagged with this row's ActionTag so
        // CancelOrderTouchListener can find which order to cancel.
        if (type == 4) {
            applyHighlight(holder, notice.title);
            actionTag = new ActionTag(this);
            actionTag.position = position;
            actionTag.nid = notice.nid;
            holder.cancelImage.setTag(actionTag);
            holder.cancelImage.setVisibility(View.VISIBLE);
            holder.cancelImage.setClickable(true);
            holder.cancelImage.setOnTouchListener(new CancelOrderTouchListener(this));
        }
        view.setVisibility(View.VISIBLE);
        return view;
    }

    /**
     * The first row gets its own background drawable and every later row shares the other; a null
     * view is skipped.
     */
    @Override
    public void bindView(int position, View view) {
        if (view != null) {
        	view.setBackgroundResource(position == 0 ? R.drawable.notice_board_submenu_first : R.drawable.notice_board_submenu_bg);
        	Log.i("NoticeItem","height="+view.getMeasuredHeight());
        }
    }

    /**
     * viewCache is cleared before items is replaced, so views built for the old list are dropped
     * along with it; the session record is read again with the same type.
     */
    public void refresh() {
        if (viewCache != null)
            viewCache.clear();
        this.items = selectNotices(type);
    }

}
