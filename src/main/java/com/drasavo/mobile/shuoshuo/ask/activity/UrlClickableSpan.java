/*
 * Makes a link in post text open in another app by firing an ACTION_VIEW intent for its url.
 */
package com.drasavo.mobile.shuoshuo.ask.activity;

import android.content.Intent;
import android.net.Uri;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

@SuppressWarnings("unused")
final class UrlClickableSpan extends ClickableSpan{
	
	private AskShuoShuoDetailActivity activity;
	private String url;
	
	UrlClickableSpan(AskShuoShuoDetailActivity activity,String url){
		super();
		this.activity = activity;
		this.url = url;
		Log.e("UrlSpan", "span:"+this.url);
	}
	
    @Override
    public void onClick(View widget) {
    	try {
    		Log.e("UrlSpan", "span:"+this.url);
    		if(!this.url.startsWith("http"))
    			url="http://"+this.url;
            Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            activity.startActivity(it);
		} catch (Exception e) {
			// Failures such as having no app to handle the intent are caught and reported with a
			// toast.
			Toast.makeText(activity,"url打开失败.", 300).show();
		}
    }
    
}
