/*
 * Loads the occupiers of one block and their bizcards, replaces the matching local cache, and
 * returns the block's membership list under the caller's tag. parse handles two independent
 * sections. result.rows become BlockBizcardRel records plus one NoticeCounts per row, with the
 * current occupier moved first. bizcards.rows become Bizcard records. In each section, stored
 * Bizcards matching the incoming rows are deleted before the new records are saved: first by
 * occupierId, then by bizcardId. blockId is kept as a string and converted with Integer.valueOf,
 * so it must be a decimal integer.
 */
package com.drasavo.mobile.neighbor.contact;

import android.util.Log;

import com.drasavo.mobile.app.badge.NoticeCounts;
import com.drasavo.mobile.app.http.HttpCallback;
import com.drasavo.mobile.app.http.HttpHelper;
import com.drasavo.mobile.app.http.listener.JsonResponseListener;
import com.drasavo.mobile.app.model.Bizcard;
import com.drasavo.mobile.app.model.neighbor.BlockBizcardRel;
import pub.util.DateUtils;
import pub.util.JsonUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class OccupierListRequest extends JsonResponseListener {
    /**
     * Filled by parse with one NoticeCounts per membership row and returned from it.
     */
    private List occupiers;
    private String blockId;

    public OccupierListRequest(HttpCallback activity, String blockId, String listenTag) {
        super(activity, listenTag);
        occupiers = new ArrayList();
        this.blockId = blockId;
    }

    @Override
    protected final Object parse(Object response) throws JSONException {
        JSONObject jsonObject = (JSONObject)response;
        Log.d("OccupierListListener", "BlockBizcardRel save start");
        List<String> delConditions = new ArrayList<String>();
        List<BlockBizcardRel> rels = new ArrayList<BlockBizcardRel>();
        List<Bizcard> bizcards = new ArrayList<Bizcard>();
        if (!jsonObject.isNull("result")) {
            JSONObject resultObj = jsonObject.getJSONObject("result");
            if (!resultObj.isNull("rows")) {
                JSONArray jsonArray = resultObj.getJSONArray("rows");
                for (int i = 0; i < jsonArray.length(); i++)
                {
                    // Old relations for this block are dropped only when rows exist, so an empty
                    // rows array leaves them in place.
                    if (i == 0) //先删除该区块的旧数据
                    {
                        BlockBizcardRel.delByBlockId(app, Integer.valueOf(blockId), app.occupier.occupierId, app.occupier.communityId);
                    }
                    JSONObject item = (JSONObject)jsonArray.get(i);
                    // NoticeCounts carries the row's values. noticeCount holds ID, messageCount
                    // holds OCCUPIER_ID, systemCount holds FRIEND (default 0), orderCount holds
                    // the block id and promoCount holds ROLE (default 2). The relation below is
                    // filled from the same values.
                    NoticeCounts properties = new NoticeCounts();
                    properties.noticeCount = JsonUtils.getInteger(item, "ID", (Integer)null);
                    properties.messageCount = JsonUtils.getInteger(item, "OCCUPIER_ID", (Integer)null);
                    // Adds one occupierId condition per row, so that the Bizcards of these
                    // occupiers are deleted after the loop.
                    delConditions.add("occupierId=" + properties.messageCount);

                    properties.systemCount = JsonUtils.getInteger(item, "FRIEND", 0);
                    properties.orderCount = Integer.valueOf(blockId);
                    properties.promoCount = JsonUtils.getInteger(item, "ROLE", 2);

                    BlockBizcardRel rel = new BlockBizcardRel(app, app.occupier.occupierId);
                    rel.bizcardId = properties.noticeCount;
                    rel.blockId = Integer.valueOf(blockId);
                    rel.occupierId = properties.messageCount;
                    rel.friend = properties.systemCount;
                    rel.role = properties.promoCount;
                    rel.communityId = app.occupier.communityId;
                    // Example: with rows for occupiers 7, 3 and 9 and current occupier 3, the list
                    // order is 3, 7, 9 and the seq values are 0, -1 and 2. A seq of -1 is below
                    // every row index.
                    if (properties.messageCount.intValue() == app.occupier.occupierId.intValue())//自己排在第一
                    {
                        occupiers.add(0,properties);
                        rel.seq = -1;
                    }
                    else {
                        occupiers.add(properties);
                        rel.seq = i;
                    }
                    rels.add(rel);
                }
                // Runs once all rows are read, before the relations are saved. The conditions list
                // is then cleared so the bizcards section can reuse it.
                int status = Bizcard.deleteByList(app, Bizcard.class, delConditions);
                Log.e("OccupierListListener","deleteByList=="+status);
                delConditions.clear();
                BlockBizcardRel.save(rels);
            }
        }
        Log.d("OccupierListListener", "BlockBizcardRel save ok");

        if (!jsonObject.isNull("bizcards")) {
            JSONObject resultObj = jsonObject.getJSONObject("bizcards");
            if (!resultObj.isNull("rows")) {
                JSONArray jsonArray = resultObj.getJSONArray("rows");
                for (int i = 0; i < jsonArray.length(); i++)
                {
                    JSONObject item = (JSONObject)jsonArray.get(i);
                    Integer bizcardId = JsonUtils.getInteger(item, "ID", (Integer)null);
                    Integer occupierId = JsonUtils.getInteger(item, "OCCUPIER_ID", (Integer)null);
                    // Rows without ID or OCCUPIER_ID are skipped and are left out of the delete.
                    if (bizcardId == null || occupierId == null)
                    {
                        continue;
                    }
                    Bizcard bizcard = new Bizcard(app);
                    bizcard.bizcardId = bizcardId;
                    bizcard.occupierId = occupierId;
                    bizcard.imageFileId = JsonUtils.getInteger(item, "IMAGE_ID", (Integer)null);
                    bizcard.mobile =  JsonUtils.getString(item, "MOBILE", "");
                    bizcard.signature = JsonUtils.getString(item, "SIGNATURE", "");
                    bizcard.sex = JsonUtils.getInteger(item, "SEX", 0);
                    // BIRTHDAY is read as epoch milliseconds. Only a positive value is formatted
                    // as yyyy-MM-dd; otherwise birthday keeps its default.
                    if (!item.isNull("BIRTHDAY") && item.getLong("BIRTHDAY")>0) {
                        bizcard.birthday = DateUtils.format(new Date(item.getLong("BIRTHDAY")), "yyyy-MM-dd");;
                    }
                    bizcard.nickname = JsonUtils.getString(item, "NICKNAME", "");
                    bizcard.email = JsonUtils.getString(item, "EMAIL", "");

                    bizcard.onlineSetting = JsonUtils.getInteger(item, "ONLINE_SETTING", 0);
                    bizcard.chatModeOnline = JsonUtils.getInteger(item, "CHAT_MODE_ONLINE", 0);
                    bizcard.chatModePhone = JsonUtils.getInteger(item, "CHAT_MODE_PHONE", 0);
                    bizcard.chatModeSms = JsonUtils.getInteger(item, "CHAT_MODE_SMS", 0);

                    // Deleting by bizcardId before saving makes each incoming card replace its
                    // stored copy.
                    delConditions.add(" bizcardId=" + bizcard.bizcardId);
                    bizcards.add(bizcard);
                }
                int deleteCount2 = Bizcard.deleteByList(app, Bizcard.class, delConditions);
                Log.e("OccupierListListener","deleteByList2=="+deleteCount2);
                Bizcard.save(bizcards);
            }
        }
        Log.d("OccupierListListener", "Bizcard save ok");

        return occupiers;
    }

    /**
     * Sends a GET request carrying the block id and the current occupier id.
     */
    public final void checkNetwork() {
        String url = HttpHelper.buildMobileUrl("/occupier/functions.json",
                "op", "getByBlockId",
                "blockId", blockId,
                "occupierId", app.occupier.occupierId);
        requestJson(url, this);
    }
}
