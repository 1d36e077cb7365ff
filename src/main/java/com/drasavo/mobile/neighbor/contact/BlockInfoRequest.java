/*
 * Fetches the neighbor block list in one of three forms (all blocks, family blocks or my-unit
 * blocks) and caches it locally. Each load method sets isFamilyQuery before requesting. The shared
 * parse passes that flag to BlockInfo.delByOccupierId when it clears old rows. It then saves and
 * returns one BlockInfo per response row under the tag "ExpandListListener".
 */
package com.drasavo.mobile.neighbor.contact;

import com.drasavo.mobile.R;
import com.drasavo.mobile.app.http.HttpCallback;
import com.drasavo.mobile.app.http.HttpHelper;
import com.drasavo.mobile.app.http.listener.JsonResponseListener;
import com.drasavo.mobile.app.model.block.BlockInfo;
import pub.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class BlockInfoRequest extends JsonResponseListener {
    private List<BlockInfo> blockInfos;

    public BlockInfoRequest(HttpCallback activity) {
        super(activity, "ExpandListListener");
    }

    @Override
    protected final Object parse(Object response) throws JSONException {
        JSONObject jsonObject = (JSONObject) response;
        JSONArray jsonArray = jsonObject.getJSONArray("rows");
        // A new list is made per parse, so the field keeps only the latest result.
        blockInfos = new ArrayList<BlockInfo>();
        for (int i = 0; i < jsonArray.length(); i++) {
            // Old rows are deleted only when the response has at least one row, so an empty "rows"
            // array keeps the previous cache.
            if (i==0)//先删除旧数据
            {
                BlockInfo.delByOccupierId(app, app.occupier.occupierId,app.occupier.communityId,isFamilyQuery);
            }
            JSONObject item = (JSONObject)jsonArray.get(i);
            Integer blockId = item.getInt("ID");
            String blockName;
            // Ids -1 and -2 are fixed entries named from string resources instead of the NAME
            // field.
            if (blockId == -1) {
                blockName = app.getString(R.string.neighbor_my_family);
            } else if (blockId == -2) {
                blockName = app.getString(R.string.neighbor_Contacts);
            } else {
                blockName = item.getString("NAME");
            }
            // TOTAL_COUNT defaults to 0 when absent.
            Integer visitCount = JsonUtils.getInteger(item, "TOTAL_COUNT", 0);

            BlockInfo blockInfo= new BlockInfo(app);
            blockInfo.occupierId = app.occupier.occupierId;
            blockInfo.blockId = blockId;
            blockInfo.name = blockName;
            blockInfo.totalCount = visitCount;
            blockInfo.communityId = app.occupier.communityId;
            // Each row is stored under the current occupier and community, matching the scope used
            // for the deletion above.
            blockInfo.save();//保存数据 这里离线存储
            blockInfos.add(blockInfo);
        }
        return blockInfos;    
    }

    public final void checkNetwork() {
        String url = HttpHelper.buildMobileUrl("/neighbor/functions.json",
                "op", "queryNeighborBlockInfos",
                "occupierId", app.occupier.occupierId);
        // Clears the flag so that parse uses the non-family deletion for this query.
        isFamilyQuery = false;
        requestJson(url, this);
    }

    /**
     * Set by loadFamilyBlocks and reset by the other queries, so old data is deleted according
     * to the query last started.
     */
    private boolean isFamilyQuery = false;
    public final void loadFamilyBlocks() {
        String url = HttpHelper.buildMobileUrl("/neighbor/functions.json",
        "op", "queryFamilyBlockInfos",
        "occupierId", app.occupier.occupierId);

        isFamilyQuery = true; // 家人和朋友的查询标示
        requestJson(url, this);
    }

    public final void loadMyUnitBlocks() {
        String url = HttpHelper.buildMobileUrl("/neighbor/functions.json",
                "op", "queryMyUnitBlockInfos",
                "occupierId", app.occupier.occupierId);
        isFamilyQuery = false;
        requestJson(url, this);
    }
}
