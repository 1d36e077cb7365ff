/*
 * Builds a comment from ShowActivity's rating and text and submits it; ShowActivity receives the
 * reply.
 */
package com.drasavo.mobile.common.comment.activity;

import android.view.View;
import android.widget.RadioButton;
import android.widget.Toast;

import com.drasavo.mobile.R;
import com.drasavo.mobile.app.model.common.comment.CommentInfo;
import com.drasavo.mobile.common.ClickListener;
import com.drasavo.mobile.common.request.CommentSubmitRequest;
import pub.util.StringUtils;

final class SubmitClickListener extends ClickListener {
    private ShowActivity activity;

    SubmitClickListener(ShowActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final void handleClick(View view) {
        int ratingId = activity.ratingGroup.getCheckedRadioButtonId();
        String content = activity.contentEdit.getText().toString();

        // With no typed text, the checked rating button's label is used as the content. With
        // nothing checked the id is -1, findViewById returns null, and the content stays empty.
        if (content == null || "".equals(content)) {
            RadioButton rb=(RadioButton)activity.findViewById(ratingId);
            if (rb != null) content = rb.getText().toString();
        }
        if (StringUtils.isBlank(content)) {
            Toast.makeText(activity, activity.app.getResourceString(R.string.comment_require), 3000).show();
        }
        else {
            // Maps the rating to a score: verygood gives 5, good gives 3, and any other choice or
            // none gives 1. The initial 3 is always overwritten.
            int score=3;
            if(ratingId==R.id.verygood)
                score=5;
            else if(ratingId==R.id.good)
                score=3;
            else
                score=1;

            CommentInfo info = new CommentInfo(activity.app);
            info.setFid(activity.factoryId);
            info.setSpecId(activity.specId);
            info.setScore(score);
            info.setContent(content);

            // The loading dialog is dismissed in ShowActivity's onResult or onError.
            activity.app.showLoadingDialog();
            CommentSubmitRequest reqListener = new CommentSubmitRequest(activity, info);
            reqListener.checkNetwork();
        }
    }
}
