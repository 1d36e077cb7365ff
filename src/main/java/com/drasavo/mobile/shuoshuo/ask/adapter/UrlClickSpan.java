/*
 * Clickable span for links in comment text: a click opens the url with ACTION_VIEW from the app's
 * current activity, and a failure shows a toast.
 */
package com.drasavo.mobile.shuoshuo.ask.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

final class UrlClickSpan extends ClickableSpan {

	private CommentListAdapter adapter;
	private String url;
	UrlClickSpan(CommentListAdapter adapter, String url){
		this.adapter = adapter;
		this.url = url;
		Log.e("jayce", "span:" + this.url);
	}
	
	@Override
	public void onClick(View view){
		Activity ctx = adapter.app7.getCurrentActivity();
		try{
			Log.e("jayce", "span:" + this.url);
			if(!url.startsWith("http")){
				// The prefix is written back into the field, so later clicks reuse it. A url
				// beginning with "https" already starts with "http" and is left unchanged.
				this.url = "http://" + url; 
			}
			Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(this.url));
			ctx.startActivity(intent);
		
		}catch(Exception ex){
			Toast.makeText(ctx, "url打开失败.", 300).show();
		}
	}
	
}
