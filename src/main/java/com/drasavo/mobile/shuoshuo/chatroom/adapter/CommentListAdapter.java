/*
 * Builds comment rows showing the nickname, date text and content, with links in the content made
 * clickable through UrlClickableSpan. Each row also has an avatar that opens a business card on a
 * short tap. createView fills all the text and records the avatar image id in a CommentViewHolder
 * tagged on the row. bindView later reads that holder and starts the image download once for each
 * row.
 */
package com.drasavo.mobile.shuoshuo.chatroom.adapter;

import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drasavo.mobile.R;
import com.drasavo.mobile.app.App;
import com.drasavo.mobile.app.http.listener.ImageLoader;
import com.drasavo.mobile.app.model.shuoshuo.Shuoshuo;
import com.drasavo.mobile.common.adapter.ItemListAdapter;
import pub.util.StringUtils;

public final class CommentListAdapter extends ItemListAdapter {
    /**
     * App singleton that CommentAvatarTouchListener and UrlClickableSpan also use to reach the
     * current activity.
     */
    protected App currentApp = App.getInstance();

    @Override
    public final View createView(int position, Object item, ViewGroup parent) {
        Shuoshuo detail = (Shuoshuo) item;
        CommentViewHolder holder = new CommentViewHolder(this);
        View view = inflater.inflate(R.layout.shuoshuo_comment_list_item, null);
        holder.nameView = (TextView) view.findViewById(R.id.lblName);
        holder.nameView.setText(detail.nickname);
        holder.timeView = (TextView) view.findViewById(R.id.lblTime);
        holder.timeView.setText(detail.datePart);
        holder.contentView = (TextView) view.findViewById(R.id.lblContent);
        TextView tv = holder.contentView;
        String text = detail.content;
        CharSequence sequence = text;
        // When the converter returns null, the raw content is shown unchanged.
        String content = StringUtils.toHtmlWithLinks(text);
        if (content != null) {
            tv.setText(Html.fromHtml(content));
            // LinkMovementMethod lets clickable spans receive taps; without it the spans would
            // render but not respond.
            tv.setMovementMethod(LinkMovementMethod.getInstance());
            CharSequence t = tv.getText();
            // The instanceof check guards the cast below; if the text is not Spannable, the
            // HTML-converted text keeps its original link spans.
            if (t instanceof Spannable) {
                Log.e("mira", "Spannable:");
                int end = t.length();
                Spannable s = (Spannable) tv.getText();
                URLSpan[] urls = s.getSpans(0, end, URLSpan.class);
                SpannableStringBuilder ssb = new SpannableStringBuilder(t);
                // clearSpans removes every span, including any styling produced by Html.fromHtml,
                // so only the rebuilt link spans remain.
                ssb.clearSpans();
                // replace the link spans with ones that open the url in a browser
                for (URLSpan span : urls) {
                    // Each new span covers exactly the range of the URLSpan it replaces, so the
                    // link positions in the text do not move.
                    ssb.setSpan(new UrlClickableSpan(this, span.getURL()), s.getSpanStart(span), s.getSpanEnd(span), 34);
                }
                sequence = ssb;
                tv.setText(sequence);
            }
        } else {
            tv.setText(sequence);
        }
        holder.image = (ImageView) view.findViewById(R.id.img);
        Integer imageId = detail.imageId;
        holder.shuoshuoId = detail.shuoshuoId;
        // With no image id the drawable is cleared, and bindView then loads nothing for this row.
        if (imageId != null) {
            holder.imageId = imageId;
        } else {
            holder.imageId = null;
            holder.image.setImageDrawable(null);
        }
        view.setTag(holder);
        view.setClickable(true);
        // Each row gets its own listener bound to its Shuoshuo, so a tap resolves to that
        // comment's author.
        holder.image.setOnTouchListener(new CommentAvatarTouchListener(this, detail));
        return view;
    }

    @Override
    public final void bindView(int position, View view) {
        if (view != null) {
            CommentViewHolder holder = (CommentViewHolder) view.getTag();
            // loaded is set even when there is no image id, so bindView tries the download at most
            // once for each holder.
            if (!holder.loaded) {
                // Ids of zero or below count as no image.
                if (holder.imageId != null && holder.imageId.intValue() > 0) {
                    new ImageLoader(holder.image, holder.imageId, true).load();
                }
                holder.loaded = true;
            }
        }
    }
}
