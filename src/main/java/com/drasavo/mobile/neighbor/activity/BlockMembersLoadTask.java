/*
 * Loads a block's member relations on a background thread and hands them to the neighbor
 * activity's adapter as the children of one group. doInBackground takes the block id from the
 * first parameter, queries the relations for the current occupier and community, and copies each
 * relation's fields into a NoticeCounts record. onPostExecute then installs that list at the group
 * position given to the constructor.
 */
package com.drasavo.mobile.neighbor.activity;

import android.os.AsyncTask;

import com.drasavo.mobile.app.badge.NoticeCounts;
import com.drasavo.mobile.app.model.neighbor.BlockBizcardRel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class BlockMembersLoadTask extends AsyncTask {
	private ExpandListNeighborActivity activity;

	private int position;

	BlockMembersLoadTask(ExpandListNeighborActivity activity, int position) {
		this.activity = activity;
		this.position = position;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		// The cast needs the array passed to execute to be an Integer[]; only its first element,
		// the block id, is read.
		Integer[] p = (Integer[]) params;
		List blocks = BlockBizcardRel.getByBlockId(
			activity.app, p[0], activity.app.occupier.occupierId,
			activity.app.occupier.communityId);
		List members = new ArrayList();

		for (Iterator i = blocks.iterator(); i.hasNext();) {
			BlockBizcardRel b = (BlockBizcardRel) i.next();
			NoticeCounts n = new NoticeCounts();
			n.orderCount = b.blockId;
			n.noticeCount = b.bizcardId;
			n.systemCount = b.friend;
			n.messageCount = b.occupierId;
			n.promoCount = b.role;
			members.add(n);
		}

		return members;
	}

	@Override
	protected final void onPostExecute(Object result) {
		List list = (List) result;
		// Results are dropped when the activity is no longer alive or the block has no relations,
		// so the group's existing children stay as they were.
		if (activity.alive && list != null && list.size() > 0) {
			activity.neighborAdapter.setChildren(position, list);
		}
	}
}
