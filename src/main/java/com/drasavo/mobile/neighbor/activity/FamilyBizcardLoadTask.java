/*
 * Loads, on a background thread, the card relations of one block and hands them to the family list
 * adapter as the children of one group. The block id comes in as the first execute argument, while
 * the group index is fixed when the task is built.
 */
package com.drasavo.mobile.neighbor.activity;

import android.os.AsyncTask;

import com.drasavo.mobile.app.badge.NoticeCounts;
import com.drasavo.mobile.app.model.neighbor.BlockBizcardRel;

import java.util.ArrayList;
import java.util.List;

/**
 * 名片加载任务
 */
final class FamilyBizcardLoadTask extends AsyncTask{
	private ExpandListFamilyActivity activity;
	private int index;
	
	FamilyBizcardLoadTask(ExpandListFamilyActivity activity, int index){
		this.activity = activity;
		this.index = index;
	}
	
	@Override
	protected Object doInBackground(Object... params) {
		// The cast needs the task to be executed with Integer arguments; args[0] is the block id
		// passed to getByBlockId.
		Integer[] args = (Integer[])params;
		List<BlockBizcardRel> rels = BlockBizcardRel.getByBlockId(activity.app, args[0], activity.app.occupier.occupierId,
				activity.app.occupier.communityId);
		// Each relation is packed into a NoticeCounts object, whose count fields carry the
		// relation values for the adapter.
		List<NoticeCounts> newCards = new ArrayList<NoticeCounts>();
		for (BlockBizcardRel rel : rels) {
			NoticeCounts newCard = new NoticeCounts();
			// 将关联记录的属性填入
			newCard.orderCount = rel.blockId;
			newCard.noticeCount = rel.bizcardId;
			newCard.systemCount = rel.friend;
			newCard.messageCount = rel.occupierId;
			newCard.promoCount = rel.role;

			newCards.add(newCard);
		}
		return newCards;
	}
	
	@Override
	protected void onPostExecute(Object result){
		List<NoticeCounts> newCards = (List<NoticeCounts>)result;
		// An empty or null result is skipped, so any children already set for that group stay as
		// they were.
		if(activity.alive == true && newCards != null && newCards.size() > 0){
			activity.adapter.setChildren(index, newCards);
		}
	}
}
