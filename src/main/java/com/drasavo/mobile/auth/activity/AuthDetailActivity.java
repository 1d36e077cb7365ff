/*
 * Shows one visitor authorization, chosen by the nid intent extra. onCreate wires the three
 * navigation buttons and starts AuthDetailLoader. onResult keeps and shows a non-null
 * authorization. onError falls back to the locally stored record from getByNid and shows a toast
 * only when that is missing too.
 */
package com.drasavo.mobile.auth.activity;

import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.drasavo.mobile.R;
import com.drasavo.mobile.activity.BaseActivity;
import com.drasavo.mobile.app.http.HttpCallback;
import com.drasavo.mobile.app.model.auth.VisitorAuthorization;
import com.drasavo.mobile.auth.request.AuthDetailLoader;

public class AuthDetailActivity extends BaseActivity implements HttpCallback {
	private VisitorAuthorization authorization;
	private Integer nid;
	private AuthDetailViews detailViews;
	/**
	 * Looks up the detail views and fills them from authorization, which must be non-null; both
	 * callers check that first.
	 */
	private void showDetail(){
		this.detailViews = new AuthDetailViews(this);
		this.detailViews.nameView  = (TextView) this.findViewById(R.id.auth_name);
		this.detailViews.telView = (TextView)this.findViewById(R.id.auth_phone);
		this.detailViews.plateView = (TextView)this.findViewById(R.id.auth_plateNumber);
		this.detailViews.dateBeginView = (TextView) this.findViewById(R.id.auth_stime);
		this.detailViews.dateEndView = (TextView) this.findViewById(R.id.auth_etime);
		this.detailViews.statusView = (TextView) this.findViewById(R.id.auth_status);
		
		this.detailViews.nameView.setText(this.authorization.visitorName);
		this.detailViews.telView.setText(this.authorization.visitorTel);
		this.detailViews.plateView.setText(this.authorization.plateNumber);
		this.detailViews.dateBeginView.setText(this.authorization.dateBegin);
		this.detailViews.dateEndView.setText(this.authorization.dateEnd);
		
		String wtg = this.getResources().getString(R.string.auth_detail_wtg);
		String ytg = this.getResources().getString(R.string.auth_detail_ytg);
		// Only isPass 0 shows the auth_detail_wtg text; any other value shows auth_detail_ytg.
		if(this.authorization.isPass == 0)
			this.detailViews.statusView.setText(wtg);
		else
			this.detailViews.statusView.setText(ytg);
	}

	@Override
	public final void onResult(String tag, Object result) {
		VisitorAuthorization authorization = (VisitorAuthorization)result;
		
		this.app.dismissLoadingDialog();
		if (authorization != null) {
			this.authorization = authorization;
			this.showDetail();
		}
		
	}

	@Override
	public final void onError(String tag, String message) {
		this.app.dismissLoadingDialog();
		this.authorization = VisitorAuthorization.getByNid(this.app, nid);
		if (this.authorization != null) {
			this.showDetail();
		} else {
			Toast.makeText(this, "获取资料失败", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.auth_detail);

		// -1 when the extra is absent; that value still goes to the loader and to the getByNid
		// fallback.
		this.nid = getIntent().getIntExtra("nid", -1);
		Button back = (Button) findViewById(R.id.btnHome);	
		Button add = (Button) findViewById(R.id.btnAdd);
		Button log = (Button) findViewById(R.id.btnHistory);
		
		back.setOnClickListener(new DetailToFrameClickListener(this));
		add.setOnClickListener(new DetailToAuthClickListener(this));
		log.setOnClickListener(new DetailToLogClickListener(this));
		
		new AuthDetailLoader(this, this.nid).load();
	}

}
