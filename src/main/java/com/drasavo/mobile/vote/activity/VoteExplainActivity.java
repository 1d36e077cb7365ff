/*
 * Displays a vote's explanation: onCreate reads the string extra named "remark" from the launching
 * intent and puts it into the remark TextView of the vote_explain layout.
 */
package com.drasavo.mobile.vote.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.drasavo.mobile.R;
import com.drasavo.mobile.activity.BaseActivity;

public class VoteExplainActivity extends BaseActivity
{
    @Override
    protected void onCreate (Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vote_explain);
        String remark = getIntent().getStringExtra("remark");
        TextView tv = (TextView) findViewById(R.id.remark);
        tv.setText(remark);
    }
}
