/*
 * Opens the picture-source dialog for NewCommunityActivity, stores it in the activity's pickDialog
 * field, and wires its gallery and camera rows to listeners that act on the same activity.
 */
package com.drasavo.mobile.shuoshuo.chatroom.activity;

import android.view.View;
import android.widget.RelativeLayout;

import com.drasavo.mobile.R;
import com.drasavo.mobile.common.ClickListener;

final class SelectPicClickListener extends ClickListener {
	private NewCommunityActivity host;
	SelectPicClickListener(NewCommunityActivity a) {
		host = a;
	}
	@Override
	protected final void handleClick(View view) {
		// A new dialog is built only when none is showing, so repeated taps do not stack dialogs.
		if(host.pickDialog==null||!host.pickDialog.isShowing()){
			host.pickDialog = new com.android.a.a(host,R.layout.bizcard_dialog);
	
			 //设置Dialog内元素监听
			RelativeLayout localImg = (RelativeLayout) host.pickDialog.findViewById(R.id.getby_local);
			RelativeLayout getbyCamera = (RelativeLayout) host.pickDialog.findViewById(R.id.getby_camera);
			 localImg.setOnClickListener(new PickLocalClickListener(host));
			 getbyCamera.setOnClickListener(new CloseFilterClickListener(host));//相机不用获取本地
			 host.pickDialog.show();
		 }
	}
}
