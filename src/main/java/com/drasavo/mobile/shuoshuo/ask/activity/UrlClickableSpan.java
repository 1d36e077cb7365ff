package com.drasavo.mobile.shuoshuo.ask.activity;

import android.content.Intent;
import android.net.Uri;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

@SuppressWarnings("unused")
final class UrlClickableSpan extends ClickableSpan{
	
	private AskShuoShuoDetailActivity o;
	private String url;
	
	UrlClickableSpan(AskShuoShuoDetailActivity o,String url){
		super();
		this.o = o;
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
            o.startActivity(it);
		} catch (Exception e) {
			Toast.makeText(o,"url打开失败.", 300).show();
		}
    }
    
}
