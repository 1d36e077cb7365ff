/*
 * Comment editor for one factory and spec. It shows the factory name, lets the user pick a rating
 * and type text, and hands submission to SubmitClickListener. The submit request reports back
 * through onResult or onError under the name CommentListener. A result closes the screen with
 * result code 1 on success or 0 otherwise, so the starting activity can react. An error only shows
 * a message and keeps the form open for another try.
 */
package com.drasavo.mobile.common.comment.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.drasavo.mobile.R;
import com.drasavo.mobile.activity.BaseActivity;
import com.drasavo.mobile.app.http.HttpCallback;

public class ShowActivity extends BaseActivity implements HttpCallback {
	/**
	 * Package-visible because SubmitClickListener reads the ids and both input widgets.
	 */
	Integer factoryId, specId;
    private String factoryName;
    RadioGroup ratingGroup;
    EditText contentEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        factoryId = this.getIntent().getIntExtra("factoryId",-1);
        specId = this.getIntent().getIntExtra("specId",-1);
        factoryName = this.getIntent().getStringExtra("factoryName");

        setContentView(R.layout.comment_show);

        ((TextView)findViewById(R.id.lblFactoryName)).setText(factoryName);
        ((TextView)findViewById(R.id.lblFactoryName1)).setText(factoryName);

        ratingGroup = (RadioGroup)findViewById(R.id.radioRating);
        contentEdit = (EditText)findViewById(R.id.txtContent);

        ((View)findViewById(R.id.btnReturn)).setOnClickListener(new BackClickListener(this));
        ((Button)findViewById(R.id.btnSend)).setOnClickListener(new SubmitClickListener(this));
    }

    @Override
    public final void onResult(String listenerName, Object result) {
        // The reply carries a Boolean; a false reply is reported to the user with the
        // already-commented message.
        Boolean success = (Boolean) result;
        app.dismissLoadingDialog();

        if (listenerName.equals("CommentListener")) {
            String message;
            if (success) {
                message=app.getResourceString(R.string.comment_success);
            }
            else {
                message=app.getResourceString(R.string.comment_already_comment);
            }
            Toast.makeText(this, message, 3000).show();

            setResult(success ? 1 : 0);
            finish();
        }
    }

    @Override
    public final void onError(String listenerName, String error) {
        app.dismissLoadingDialog();
        if (listenerName.equals("CommentListener")) {
            Toast.makeText(this, app.getResourceString(R.string.comment_fail), 3000).show();
        }
    }
}
