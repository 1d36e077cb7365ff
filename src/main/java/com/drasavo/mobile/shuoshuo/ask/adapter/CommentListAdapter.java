/*
 * Builds comment rows. createView fills in name, date and content, turns any links in the content
 * into UrlClickSpan instances, keeps the image id in a CommentHolder set as the row tag, and
 * attaches a CommentTouchListener to the avatar. bindView then starts the avatar load once per
 * holder. CommentTouchListener and UrlClickSpan both reach the current user and the current
 * activity through app7.
 */
package com.drasavo.mobile.shuoshuo.ask.adapter;

import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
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
	 * Taken from App.getInstance when the adapter is constructed.
	 */
	protected App app7 = App.getInstance();
	
	@Override
	public View createView(int position, Object item, ViewGroup parent) {
		// 将item转成实际对象, comment
		Shuoshuo comment = (Shuoshuo) item;
		final CommentHolder commentHolder = new CommentHolder(this);
		
		// 取得Layout
		View layout = inflater.inflate(R.layout.shuoshuo_comment_list_item, null);
		
		// name
		commentHolder.nameLabel = (TextView) layout.findViewById(R.id.lblName);
		commentHolder.nameLabel.setText(comment.nickname);

		// time
		commentHolder.timeLabel = (TextView) layout.findViewById(R.id.lblTime);
		commentHolder.timeLabel.setText(comment.datePart);
		
		// content
		commentHolder.contentLabel = (TextView) layout.findViewById(R.id.lblContent);
		String content_link=comment.content;
		// The content is rendered as HTML only when toLinkHtml returns non-null; otherwise it is
		// shown as plain text.
		String url = StringUtils.toLinkHtml(content_link);
		if(url != null){
			TextView content_view = commentHolder.contentLabel;
			 content_view.setText(Html.fromHtml(url));
			 // Without LinkMovementMethod the TextView would not dispatch clicks to the spans set
			 // below.
			 content_view.setMovementMethod(LinkMovementMethod.getInstance());

			 // 用自定义的点击Span替换链接
			 CharSequence text = content_view.getText();
			 if(text instanceof Spannable){
				 Log.e("jayce", "Spannable:");
				 int end = text.length();
				 Spannable sp = (Spannable)content_view.getText();
				 URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
				 // clearSpans empties the copy of all spans, including formatting from
				 // Html.fromHtml. The link ranges are then read from the original sp, because the
				 // copy no longer has them.
				 SpannableStringBuilder style = new SpannableStringBuilder(text);
				 style.clearSpans();
				 for(URLSpan urlspan : urls){
					 UrlClickSpan myURLSpan = new UrlClickSpan(this, urlspan.getURL());
					 // Each URLSpan range is replaced by a UrlClickSpan so clicks go through that
					 // handler. EXCLUSIVE_INCLUSIVE means text inserted at the end of a span
					 // extends it, while text inserted at the start does not.
					 style.setSpan(myURLSpan, sp.getSpanStart(urlspan), sp.getSpanEnd(urlspan), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
				 }
				 
				 content_view.setText(style);
			 }
			
		}else{
			commentHolder.contentLabel.setText(content_link);
		}
		
		
		// 图像链接
		commentHolder.image = (ImageView) layout.findViewById(R.id.img);
		Integer imageId = comment.imageId;
		
		commentHolder.shuoshuoId = comment.shuoshuoId;
		
		//图像链接
		if (imageId != null) {
			commentHolder.imageId = imageId;
		} 
		else {
			commentHolder.imageId = null;
			commentHolder.image.setImageDrawable(null);
		}
		
		layout.setTag(commentHolder);
		
		layout.setClickable(true);
		
		commentHolder.image.setOnTouchListener(new CommentTouchListener(this,comment));
		
		return layout;
	}

	@Override
	public void bindView(int position, View view) {
		if (view != null) {
			CommentHolder commentHolder = (CommentHolder) view.getTag();
			
			// loaded is set even when the id is null or not positive, so rows without an avatar
			// are not checked again.
			if (!commentHolder.loaded) {	
				if ((commentHolder.imageId != null) && (commentHolder.imageId > 0)) {
					new ImageLoader(commentHolder.image, commentHolder.imageId, true).load();
				}
				
				commentHolder.loaded = true;				
			}
		}
	}
}
