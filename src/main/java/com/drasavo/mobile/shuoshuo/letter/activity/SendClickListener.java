/*
 * Sends the composed message. It checks the text and image, writes a pending Shuoshuo locally and
 * shows it in the list at once. It then clears the input and gives the content and image path to
 * OneToOneSaveListener. The activity's SaveListener branches update state afterwards.
 */
package com.drasavo.mobile.shuoshuo.letter.activity;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.drasavo.mobile.app.model.shuoshuo.Shuoshuo;
import com.drasavo.mobile.common.ClickListener;
import com.drasavo.mobile.shuoshuo.letter.callback.OneToOneSaveListener;

import pub.util.StringUtils;

final class SendClickListener extends ClickListener {

	private OneToOneActivity activity;

	SendClickListener(OneToOneActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final void handleClick(View sourceView) {
		String content = activity.contentEdit.getText().toString();
		String imgFilePath = "";
		
		// The image comes from cutImageFile, which onResume builds from imgUrlCut; without it,
		// only text is sent.
		if (activity.cutImageFile != null) {
			imgFilePath = activity.cutImageFile.getAbsolutePath();
		}
		
		// Empty text with no image is rejected. The 120-character limit is checked next, so 121
		// characters are refused with or without an image, while empty text with an image passes.
		if (!StringUtils.isNotEmpty(content) && !StringUtils.isNotEmpty(imgFilePath)) {
			Toast.makeText(activity, "发送内容不能为空!", Toast.LENGTH_LONG).show();
		} else if (content.length() > 120) {
			Toast.makeText(activity, "您发送的内容超过120个字符,请删减后发送!", Toast.LENGTH_LONG).show();
		} else {
			// Empty text with an image becomes the placeholder [图片], both for the server content
			// and for the local row below.
			content = !StringUtils.isNotEmpty(content) ? "[图片]" : content;
			
			activity.pendingShuoshuo = new Shuoshuo(activity.app, activity.app.occupier.communityId, activity.app.occupier.occupierId);
			activity.pendingShuoshuo.communityId = activity.app.occupier.communityId;
			activity.pendingShuoshuo.occupierId = activity.app.occupier.occupierId;
			activity.pendingShuoshuo.type = 1;
			
			// 内容做了处理，还是本地保存
			String localContent = activity.contentEdit.getText().toString();
			localContent = !StringUtils.isNotEmpty(localContent) ? "[图片]" : localContent;
			activity.pendingShuoshuo.content = localContent;
			activity.pendingShuoshuo.parentId = 0;
			// Set to 1 before sending; onError changes it to 2 when the save fails.
			activity.pendingShuoshuo.saveStatus = 1;
			activity.pendingShuoshuo.contactOccupierId = activity.contactOccupierId;
			activity.pendingShuoshuo.imageId = activity.app.occupier.mainBizcard == null ? null : activity.app.occupier.mainBizcard.imageFileId;
			activity.pendingShuoshuo.imgUrlCut = activity.imgUrlCut;

			activity.pendingShuoshuo.save();
			
			// 即时显示
			activity.listAdapter.items.add(activity.pendingShuoshuo);
			activity.listAdapter.notifyDataSetChanged();
			
			// Scrolls the list toward the row just appended.
			activity.pageListView.setSelection(activity.listAdapter.items.size());
			Log.e("OneToOneActivity", "listAdapter.items.size()===" + activity.listAdapter.items.size());

			activity.contentEdit.setText("");
			activity.imagePreview.setVisibility(View.GONE);
			
			// 清除已经发送完的图片, 下次用图片时重新到相册或相机中去选择
			if (StringUtils.isNotEmpty(activity.imgUrlCut)) {
				activity.cutImageFile = null;
			}
			activity.imgUrlCut = "";

			// imgFilePath was captured before the clearing above, so the image still goes out with
			// this message.
			OneToOneSaveListener saveListener = new OneToOneSaveListener(activity, activity.contactOccupierId, content, 1);
			saveListener.sendMessage(imgFilePath);
		}
	}
}
