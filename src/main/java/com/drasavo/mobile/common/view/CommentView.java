/*
 * Compact comment panel for one factory and spec. load stores the ids and name and requests page 1
 * from the server. A reply renders its items, with its offset shown as the count; a failure falls
 * back to stored comments. Package-visible static helpers open the full ListActivity or the
 * ShowActivity editor from the app's current activity. reload repeats the last load with the
 * stored values.
 */
package com.drasavo.mobile.common.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drasavo.mobile.R;
import com.drasavo.mobile.app.App;
import com.drasavo.mobile.app.http.HttpCallback;
import com.drasavo.mobile.app.badge.paging.PagingParams;
import com.drasavo.mobile.app.constant.RequestCodes;
import com.drasavo.mobile.app.model.common.comment.CommentInfo;
import com.drasavo.mobile.common.comment.activity.ListActivity;
import com.drasavo.mobile.common.comment.activity.ShowActivity;
import com.drasavo.mobile.common.request.CommentListRequest;

import java.util.List;

public class CommentView extends LinearLayout implements HttpCallback {
    private App app = App.getInstance();
    /**
     * Package-visible and set only by load, so the open helpers pass whatever the last load
     * stored.
     */
    Integer factoryId, specId;
    String factoryName;

    public CommentView(Context context, AttributeSet attrs) {
        super(App.getInstance(), attrs);

        LayoutInflater layoutInflater = (LayoutInflater) app.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.comment_view, this, true);

        ((Button)findViewById(R.id.btnAddComment)).setOnClickListener(new CommentRetryClickListener(this));
        ((LinearLayout)findViewById(R.id.btnMoreComment)).setOnClickListener(new CommentClickListener(this));
    }

    /**
     * The editor is started for a result under ADD_COMMENT, so the current activity receives that
     * result, not this view.
     */
    static void openCommentEditor(CommentView view) {
        Activity activity = App.getInstance().getCurrentActivity();
        Intent intent = new Intent(activity, ShowActivity.class);
        intent.putExtra("factoryId", view.factoryId);
        intent.putExtra("specId", view.specId);
        intent.putExtra("factoryName", view.factoryName);
        activity.startActivityForResult(intent, RequestCodes.ADD_COMMENT);
    }

    static void openCommentList(CommentView view) {
        Activity activity = App.getInstance().getCurrentActivity();
        Intent intent = new Intent(activity, ListActivity.class);
        intent.putExtra("factoryId", view.factoryId);
        intent.putExtra("specId", view.specId);
        activity.startActivity(intent);
    }

    @Override
    public final void onResult(String listenerName, Object result) {
        PagingParams pd = (PagingParams) result;

        if (listenerName.equals("CommentListListener")) {
            if (pd == null) {
                return;
            }
            else {
                // The reply's offset is passed as the count shown in the header, alongside this
                // page's items.
                showComments(pd.items, pd.offset);
            }
        }
    }

    @Override
    public final void onError(String listenerName, String error) {
        if (listenerName.equals("CommentListListener")) {
            // Offline fallback: the query with argument "5" supplies the rows shown, and the query
            // with null supplies the count. If the null query returns 8 comments, the header shows
            // 8.
            List temp = CommentInfo.getByFidSpecId(app, factoryId, specId, "5");
            List temp1 = CommentInfo.getByFidSpecId(app, factoryId, specId, null);
            if (temp != null) {
                showComments(temp, temp1.size());
            }
        }
    }

    public final void reload() {
        load(factoryId, specId, factoryName);
    }

    public final void load(Integer factoryId, Integer specId, String factoryName) {
        this.factoryId = factoryId;
        this.specId = specId;
        this.factoryName = factoryName;

        // Always requests page 1; further pages are left to ListActivity.
        new CommentListRequest(this, factoryId, specId, false, 1).checkNetwork();
    }

    /**
     * Rebuilds the panel on every call. It sets the count label, removes all old rows, then
     * inflates one row per item with the same alternating colors as CommentAdapter, making each
     * row's separator visible.
     */
    private void showComments(List list, Integer commentCount) {
        TextView lblCommentCount = (TextView)findViewById(R.id.lblCommentCount);
        // The count sits in parentheses between two resource strings. For example, a count of 8
        // gives "(" + first string + "8" + second string + ")".
        lblCommentCount.setText("(" + app.getResourceString(R.string.block_total) + commentCount + app.getResourceString(R.string.comment_tiao) + ")");

        LinearLayout vgComments = (LinearLayout)findViewById(R.id.vgCommentList);
        vgComments.removeAllViews();

        LayoutInflater inflater = (LayoutInflater) app.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        int evenColor = Color.parseColor("#f3ffdf");
        int oddColor = Color.parseColor("#e7ffc8");
        for (int i=0; i<list.size(); i++){
            CommentInfo info = (CommentInfo)list.get(i);
            View v = inflater.inflate(R.layout.comment_item, null);
            v.setBackgroundColor((i % 2 == 0) ? evenColor : oddColor);

            TextView lblCommenter = (TextView)v.findViewById(R.id.lblCommenter);
            TextView lblCommentTime = (TextView)v.findViewById(R.id.lblCommentTime);
            TextView lblContent = (TextView)v.findViewById(R.id.lblContent);
            ImageView imgSeparator =(ImageView)v.findViewById(R.id.imgSeparator);

            lblCommenter.setText(info.getCommenter());
            lblCommentTime.setText(app.getResourceString(R.string.auth_log_yu) + info.getCommentTime() + app.getResourceString(R.string.comment_new) + "：");
            lblContent.setText(info.getContent());
            imgSeparator.setVisibility(View.VISIBLE);

            vgComments.addView(v);
        }
    }
}
