/*
 * Shows one notice's title, content and expiry time on a detail screen. The notice is taken by
 * position from the session's cached system-notice list when that list exists, otherwise from a
 * stored lookup by id. The content field hides its cursor until DetailLongClickListener turns it
 * back on.
 */
package com.drasavo.mobile.notice.activity;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.drasavo.mobile.R;
import com.drasavo.mobile.activity.BaseActivity;
import com.drasavo.mobile.app.model.notice.Notice;

public class DetailActivity  extends BaseActivity {
    private Integer detailId;
    /**
     * Package-private so DetailLongClickListener can reach the field and show the cursor again.
     */
    EditText contentView;
    private TextView titleView;
    private TextView deadlineView;
    private Notice notice;
    private Integer index;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both extras default to 0 when missing, so a missing id looks up nid=0 and a missing
        // index reads the first cached notice.
        detailId = this.getIntent().getIntExtra("detailId", 0);
        index = this.getIntent().getIntExtra("index", 0);
        this.setContentView(R.layout.notice_detail);
        // The notice lookup sits between showLoadingDialog() and dismissLoadingDialog(), which
        // runs only after the views are filled.
        app.showLoadingDialog();
        // Only system notices (the main screen's first list) open this screen, so index belongs
        // to that list.
        if(app.sessionRecord != null && app.sessionRecord.getSystemNotices() != null) {
            notice = (Notice)app.sessionRecord.getSystemNotices().get(index);
        } else {
            notice = (Notice)Notice.querySingle(app, Notice.class, null, "nid=" +detailId);
        }
        titleView = (TextView)findViewById(R.id.notice_title);
        contentView = (EditText)findViewById(R.id.notice_content);
        // The cursor stays hidden so the field reads as plain text until a long press.
        contentView.setCursorVisible(false);
        deadlineView = (TextView)findViewById(R.id.notice_deadline);
        // With no notice, the three views keep their layout defaults.
        if(notice != null) {
            titleView.setText(notice.title);
            // The leading spaces indent the first line of the body.
            contentView.setText("        " + notice.content);
            deadlineView.setText("失效时间:" + notice.otherStr);
        }
        contentView.setOnLongClickListener(new DetailLongClickListener(this));
        app.dismissLoadingDialog();
    }
}
