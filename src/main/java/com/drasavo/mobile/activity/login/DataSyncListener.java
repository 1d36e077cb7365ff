/*
 * Downloads sync data, reads it back as a JSON stream and rewrites the local tables for block
 * members, organisation members, authorities, family blocks and business cards. requestFunctions
 * posts the phone list, block string and flag through the device logger, with filePath and this
 * listener for the result, and onResponse starts a LoginAsyncTask when no error came back.
 * saveFromFile is the static entry that opens the database, checks the envelope's success and msg,
 * and runs parseData inside one transaction. The parse methods share db, the blockIds and orgIds
 * sets, which make each block's or org's old rows be deleted once per listener, and imageIds,
 * which collects the cards' image file ids.
 */
package com.drasavo.mobile.activity.login;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.drasavo.mobile.app.App;
import com.drasavo.mobile.app.http.HttpCallback;
import com.drasavo.mobile.app.http.HttpHelper;
import com.drasavo.mobile.app.http.listener.ResponseListener;
import com.drasavo.mobile.app.model.Bizcard;
import com.drasavo.mobile.app.model.authority.AuthorityBizcardRel;
import com.drasavo.mobile.app.model.block.BlockInfo;
import com.drasavo.mobile.app.model.neighbor.BlockBizcardRel;
import com.drasavo.mobile.app.model.org.OrgBizcardRel;
import android.util.JsonReader;
import android.util.JsonToken;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;

/**
 * 数据同步的监听
 */
public final class DataSyncListener implements ResponseListener {
    /**
     * Set by saveFromFile before any parsing; every parse method writes through it, so none of
     * them may run before that call.
     */
    SQLiteDatabase db;
    /**
     * These statement fields are rebuilt for each row and only hold the last statement built for
     * their table.
     */
    private String blockInfoSql;
    private String bizcardSql;
    private String orgBizcardRelSql;
    private String blockBizcardRelSql;
    private String deleteBizcardSql;
    /**
     * The no-argument Handler binds to the Looper of the thread that creates the listener, so
     * posted runnables run there and that thread must have a Looper.
     */
    protected Handler handler = new Handler();
    /**
     * Gathers each parsed card's non-null imageFileId in input order, duplicates kept;
     * ImageIdNotifyRunnable hands this list to the callback.
     */
    List imageIds = new ArrayList();
    /**
     * Block ids whose old t_block_bizcard_rel rows were already cleared during this listener's
     * life, so a second row for the same block does not wipe the first.
     */
    private Set blockIds = new HashSet();
    protected App app;
    /**
     * Set true in onResponse when the download reports no error, and false on a download error, a
     * false envelope or any exception while saving; errorMessage holds the reason in the false
     * cases.
     */
    boolean success;
    private Integer flag;
    private JSONArray tels;
    private LoginAsyncTask asyncTask;
    protected HttpCallback callback;
    protected String errorMessage;
    String filePath;
    /**
     * Org ids whose t_org_bizcard_rel rows were already cleared, the org counterpart of blockIds.
     */
    private Set orgIds = new HashSet();


    public DataSyncListener(HttpCallback callback, Integer flag, JSONArray tels, String filePath) {
        this.callback = callback;
        this.filePath = filePath;
        // Takes the shared App instance at construction, so App must be ready before a listener is
        // made.
        this.app = App.getInstance();
        this.flag = flag;
        this.tels = tels;
    }

    /**
     * 初始化的解析方法
     * @param parser 解析之后的parser
     * @throws IOException IO异常
     */
    private void parseData(JsonReader parser) throws IOException {
        // Walks the keys of the data object. Each known key with a non-null value goes to its
        // handler. Any other key, or a known key whose value is null, reaches the final skipValue,
        // which consumes the value so the reader stays aligned.
        parser.beginObject();
        while (parser.hasNext()) {
            String key = parser.nextName();
            // blockData and familyData share the same rows layout and both feed
            // parseBlockBizcardRel.
            if (key.equals("blockData") && isPresent(parser)) {
                parser.beginObject();
                while (parser.hasNext()) {
                    if (parser.nextName().equals("rows") && isPresent(parser))
                        parseBlockBizcardRel(parser);
                    else
                        parser.skipValue();
                }
                parser.endObject();
            } else if (key.equals("orgData") && isPresent(parser)) {
                parser.beginObject();
                while (parser.hasNext()) {
                    if (parser.nextName().equals("rows") && isPresent(parser)) {
                        // orgData rows are read inline here rather than in a helper method.
                        parser.beginArray();
                        OrgBizcardRel orgBizcardRel;
                        while (parser.hasNext()) {
                            orgBizcardRel = new OrgBizcardRel(app);
                            parser.beginObject();
                            while (parser.hasNext()) {
                                String field = parser.nextName();
                                // Column names arrive in upper case and are mapped one by one;
                                // ONLINE_SETTING fills onlineStatus.
                                if (field.equals("BIZCARD_ID") && isPresent(parser))
                                    orgBizcardRel.bizcardId = parser.nextInt();
                                else if (field.equals("OCCUPIER_ID") && isPresent(parser))
                                    orgBizcardRel.occupierId = parser.nextInt();
                                else if (field.equals("ONLINE_SETTING") && isPresent(parser))
                                    orgBizcardRel.onlineStatus = parser.nextInt();
                                else if (field.equals("ORG_ID") && isPresent(parser))
                                    orgBizcardRel.orgId = parser.nextInt();
                                else if (field.equals("ROLE") && isPresent(parser))
                                    orgBizcardRel.role = parser.nextInt();
                                else
                                    parser.skipValue();
                            }
                            parser.endObject();
                            // The first row seen for an org clears that org's stored rows, and
                            // later rows of the same org only insert. Example: three rows for org
                            // 5 give one delete and three inserts.
                            if (!orgIds.contains(orgBizcardRel.orgId)) {
                                orgIds.add(orgBizcardRel.orgId);
                                db.execSQL("delete from t_org_bizcard_rel where orgId = " + orgBizcardRel.orgId);
                            }
                            orgBizcardRelSql = " insert into t_org_bizcard_rel" + "(occupierId,onlineStatus,role,bizcardId,orgId) values" + "("
                                    + orgBizcardRel.occupierId + "," + orgBizcardRel.onlineStatus + "," + orgBizcardRel.role
                                    + "," + orgBizcardRel.bizcardId + "," +   orgBizcardRel.orgId +")" + ";";
                            db.execSQL(orgBizcardRelSql);
                        }
                        parser.endArray();
                    } else {
                        parser.skipValue();
                    }
                }
                parser.endObject();
            } else if (key.equals("authorityData") && isPresent(parser))
                parseAuthority(parser);
            else if (key.equals("familyBlockData") && isPresent(parser))
                parseFamilyBlocks(parser);
            else if (key.equals("familyData") && isPresent(parser))
                parseFamily(parser);
            else if (key.equals("bizcardData") && isPresent(parser))
                parseBizcards(parser);
            else {
                parser.skipValue();
            }
        }
        parser.endObject();
    }

    /**
     * 读取下载的文件并把同步数据写入数据库
     * @param listener 同步监听
     * @param path     文件路径
     */
    static void saveFromFile(DataSyncListener listener, String path) {
        // Opens the database first, because the parse methods use listener.db once the data key is
        // reached.
        listener.db = listener.app.getDbHelper().getDatabase();
        JsonReader parser = null;
        try {
            FileInputStream stream = new FileInputStream(new File(path));
            parser = new JsonReader(new InputStreamReader(stream, "UTF-8"));
            // Envelope keys are read in stream order. msg is only known at the success check if it
            // came earlier; otherwise the error message stays empty.
            parser.beginObject();
            String msg = "";
            while (parser.hasNext()) {
                String key = parser.nextName();
                if (key.equals("msg") && isPresent(parser)) {
                    msg = parser.nextString();
                } else if (key.equals("success") && isPresent(parser)) {
                    // A false success stops reading at once and the finally still closes the
                    // reader. Data that came earlier in the stream has already been committed.
                    boolean isSucc = parser.nextBoolean();
                    if (!isSucc) {
                        Log.i("DataSynFromStreamListener", "isSucc==" + isSucc + "errorMsg==" + msg);
                        listener.success = false;
                        listener.errorMessage = msg;
                        return;
                    }
                } else if (key.equals("data") && isPresent(parser)) {
                    // All inserts and deletes of one sync share this transaction. If parsing
                    // throws, setTransactionSuccessful is skipped and the transaction rolls back.
                    listener.db.beginTransaction();
                    try {
                    Log.d("DataSynFromStreamListener", "Bizcard save start");
                    Intent intent = new Intent("cancel");
                    listener.app.sendBroadcast(intent);
                    // parseData must leave the reader just past the data object, or the outer loop
                    // cannot go on to the remaining envelope keys.
                    listener.parseData(parser);
                    listener.db.setTransactionSuccessful();
                    } finally {
                    listener.db.endTransaction();
                    }
                    Log.d("DataSynFromStreamListener", "Bizcard save ok");
                } else {
                    parser.skipValue();
                }
            }
            parser.endObject();
        } catch (Exception e) {
            e.printStackTrace();
            listener.success = false;
            listener.errorMessage = "" + e.getMessage();
        } finally {
            // parser is still null if opening the file failed, and closing the JsonReader also
            // closes the reader and stream beneath it.
            if (parser != null) {
                try {
                    parser.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 判断当前的值是否不为null
     * @param parser 解析passer
     * @return 返回是否不为null
     * @throws IOException IO异常
     */
    static boolean isPresent(JsonReader parser) throws IOException {
        // Only peeks and never consumes, so a caller that gets false must still skip the null
        // value itself.
        return parser.peek() != JsonToken.NULL;
    }

    /**
     * 家庭信息解析方法
     * @param parser 解析之后的parser
     * @throws IOException IO异常
     */
    private void parseFamily(JsonReader parser) throws IOException {
        // Reads only a non-null rows array, the same shape as the blockData branch of parseData.
        parser.beginObject();
        while (parser.hasNext()) {
            if (parser.nextName().equals("rows") && isPresent(parser))
                parseBlockBizcardRel(parser);
            else
                parser.skipValue();
        }
        parser.endObject();
    }

    /**
     * 名片解析方法
     * @param parser 解析之后的parser
     * @throws IOException IO异常
     */
    private void parseBizcards(JsonReader parser) throws IOException {
        // Each card is written only after its whole object has been read, so the order of fields
        // in the JSON does not matter.
        parser.beginArray();
        while (parser.hasNext()) {
            // A new Bizcard per element, so no field carries over from the previous card.
            Bizcard bizcard = new Bizcard(app);
            parser.beginObject();
            while (parser.hasNext()) {

                String field = parser.nextName();
                if (field.equals("birthday") && isPresent(parser))
                    bizcard.birthday = parser.nextString();
                else if (field.equals("email") && isPresent(parser))
                    bizcard.email = parser.nextString();
                else if (field.equals("sex") && isPresent(parser))
                    bizcard.sex = parser.nextInt();
                else if (field.equals("nickname") && isPresent(parser))
                    bizcard.nickname = parser.nextString();
                else if (field.equals("mobile") && isPresent(parser))
                    bizcard.mobile = parser.nextString();
                else if (field.equals("imageFileId")) {
                    // A null imageFileId is consumed by skipValue here, leaving the card's field
                    // and imageIds unchanged.
                    if (isPresent(parser)) {
                        int imageFileId = parser.nextInt();
                        bizcard.imageFileId = imageFileId;
                        if (Integer.valueOf(imageFileId) != null) {
                            imageIds.add(imageFileId);
                        }
                    } else
                        parser.skipValue();
                } else if (field.equals("occupier_id") && isPresent(parser))
                    bizcard.occupierId = parser.nextInt();
                else if (field.equals("online_setting") && isPresent(parser))
                    bizcard.onlineSetting = parser.nextInt();
                else if (field.equals("chat_mode_phone") && isPresent(parser))
                    bizcard.chatModePhone = parser.nextInt();
                else if (field.equals("chat_mode_sms") && isPresent(parser))
                    bizcard.chatModeSms = parser.nextInt();
                else if (field.equals("chat_mode_online") && isPresent(parser))
                    bizcard.chatModeOnline = parser.nextInt();
                else if (field.equals("id") && isPresent(parser))
                    bizcard.bizcardId = parser.nextInt();
                else if (field.equals("signature") && isPresent(parser))
                    bizcard.signature = parser.nextString();
                else
                    parser.skipValue();
            }
            parser.endObject();
            // Any stored card for the same occupier is deleted before the insert, so each occupier
            // keeps one card row, and a later card for that occupier in the array replaces an
            // earlier one.
            deleteBizcardSql = "delete from t_bizcard where occupierId = " + bizcard.occupierId;
            // 文本字段用参数绑定，避免内容中的引号破坏语句
            bizcardSql = " insert into t_bizcard" + "(occupierId,bizcardId,nickname,mobile,signature,sex,email,birthday,onlineSetting,imageFileId,chatModePhone,chatModeSms,chatModeOnline)" + " values" + "(" + bizcard.occupierId + "," + bizcard.bizcardId + ",?,?"
                    + ",?," + bizcard.sex + "," + "?"
                    + ",?"
                    + "," + bizcard.onlineSetting + "," + bizcard.imageFileId + "," + bizcard.chatModePhone + "," + bizcard.chatModeSms + "," + bizcard.chatModeOnline + ")" + ";";
            db.execSQL(deleteBizcardSql);
            // The bind order must match the five placeholders in the statement: nickname, mobile,
            // signature, email, birthday.
            db.execSQL(bizcardSql, new Object[]{String.valueOf(bizcard.nickname), String.valueOf(bizcard.mobile),
                    String.valueOf(bizcard.signature), String.valueOf(bizcard.email), String.valueOf(bizcard.birthday)});
        }
        parser.endArray();
    }

    /**
     * 小区解析方法
     * @param parser 解析之后的parser
     * @throws IOException IO异常
     */
    private void parseFamilyBlocks(JsonReader parser) throws IOException {
        // Reads the non-null rows arrays of the family block section and writes one BlockInfo row
        // per element.
        parser.beginObject();
        BlockInfo blockInfo;
        while (parser.hasNext()) {
            if (parser.nextName().equals("rows") && isPresent(parser)) {
                parser.beginArray();
                while (parser.hasNext()) {
                    blockInfo = new BlockInfo(app);
                    parser.beginObject();
                    while (parser.hasNext()) {
                        String field = parser.nextName();
                        // occupierId and communityId come from the logged-in occupier, and only
                        // when the row has a non-null ID; a row without one keeps the new
                        // BlockInfo's defaults for all three.
                        if (field.equals("ID") && isPresent(parser)) {
                            blockInfo.blockId = parser.nextInt();
                            blockInfo.occupierId = app.occupier.occupierId;
                            blockInfo.communityId = app.occupier.communityId;
                        } else if (field.equals("TOTAL_COUNT") && isPresent(parser)) {
                            blockInfo.totalCount = parser.nextInt();
                        } else if (field.equals("NAME") && isPresent(parser)) {
                            blockInfo.name = parser.nextString();
                        } else
                            parser.skipValue();
                    }
                    parser.endObject();
                    // Delete then insert by blockId alone keeps one BlockInfo row per block,
                    // whoever is logged in.
                    db.execSQL("delete from BlockInfo where blockId=" + blockInfo.blockId);
                    blockInfoSql = " insert into BlockInfo" + "(occupierId,blockId,name,totalCount,communityId)" + " values" + "(" + blockInfo.occupierId + "," + blockInfo.blockId + ",?," + blockInfo.totalCount + "," + blockInfo.communityId + ")" + ";";
                    db.execSQL(blockInfoSql, new Object[]{String.valueOf(blockInfo.name)});
                }
                parser.endArray();
            } else
                parser.skipValue();
        }
        parser.endObject();
    }

    /**
     * 权限解析方法
     * @param parser 解析之后的parser
     * @throws IOException IO异常
     */
    private void parseAuthority(JsonReader parser) throws IOException {
        parser.beginObject();
        while (parser.hasNext()) {
            if (parser.nextName().equals("rows") && isPresent(parser)) {
                // Runs once per non-null rows key, before the array is read, and clears all
                // authority rows of the current occupier in the current community. An empty rows
                // array therefore leaves none for them, while a null rows leaves the table
                // untouched.
                db.execSQL("delete from t_authority_bizcard_rel where loginoccupierId = "
                        + app.occupier.occupierId + " and communityId=" + app.occupier.communityId);
                parser.beginArray();
                while (parser.hasNext()) {
                    // Each element is read fully before its insert is built.
                    AuthorityBizcardRel authorityBizcardRel = parseAuthorityRel(parser);
                    String authoritySql = " insert into t_authority_bizcard_rel" + "(occupierId,bizcardId,role,loginoccupierId,communityId) values"
                            + "(" + authorityBizcardRel.occupierId + "," + authorityBizcardRel.bizcardId + "," + authorityBizcardRel
                            .role + "," + authorityBizcardRel.loginoccupierId + "," + authorityBizcardRel.communityId + ")" + ";";
                    db.execSQL(authoritySql);
                }
                parser.endArray();
            } else
                parser.skipValue();
        }
        parser.endObject();
    }

    /**
     * 解析权限Json的方法
     * @param parser 解析之后的parser
     * @return 返回权限实体
     * @throws IOException IO异常
     */
    private AuthorityBizcardRel parseAuthorityRel(JsonReader parser) throws IOException {
        // As in parseFamilyBlocks, the login occupier and community are filled in only when ID is
        // present and non-null.
        AuthorityBizcardRel rel = new AuthorityBizcardRel(app);
        parser.beginObject();
        while (parser.hasNext()) {
            String field = parser.nextName();
            if (field.equals("ID") && isPresent(parser)) {
                rel.bizcardId = parser.nextInt();
                rel.communityId = app.occupier.communityId;
                rel.loginoccupierId = app.occupier.occupierId;
            } else if (field.equals("OCCUPIER_ID") && isPresent(parser)) {
                rel.occupierId = parser.nextInt();
            } else if (field.equals("ROLE") && isPresent(parser)) {
                rel.role = parser.nextInt();
            } else
                parser.skipValue();
        }
        parser.endObject();
        return rel;
    }

    /**
     * 小区中多用户的解析
     * @param parser 解析之后的parser
     * @throws IOException IO异常
     */
    private void parseBlockBizcardRel(JsonReader parser) throws IOException {
        // seq numbers the other occupiers from 1 in input order, and the logged-in occupier's own
        // row gets -1. It restarts for every array. Example: rows for occupiers 7, 3 (self) and 9
        // give seq 1, -1 and 2.
        parser.beginArray();
        int seq = 0;
        while (parser.hasNext()) {
            BlockBizcardRel bizcardRel = new BlockBizcardRel(app, app.occupier.occupierId);
            parser.beginObject();
            while (parser.hasNext()) {
                String field = parser.nextName();
                if (field.equals("ID") && isPresent(parser)) {
                    bizcardRel.bizcardId = parser.nextInt();
                } else if (field.equals("OCCUPIER_ID") && isPresent(parser)) {
                    bizcardRel.occupierId = parser.nextInt();
                    // communityId is set only alongside a non-null OCCUPIER_ID.
                    bizcardRel.communityId = app.occupier.communityId;
                } else if (field.equals("FRIEND") && isPresent(parser)) {
                    bizcardRel.friend = parser.nextInt();
                } else if (field.equals("BLOCK_ID") && isPresent(parser)) {
                    bizcardRel.blockId = parser.nextInt();
                } else if (field.equals("ROLE") && isPresent(parser)) {
                    bizcardRel.role = parser.nextInt();
                } else
                    parser.skipValue();
            }
            parser.endObject();
            // As with orgIds, only the first row of a block clears it, and the delete is scoped to
            // the block, the login occupier and the community.
            if (!blockIds.contains(bizcardRel.blockId)) {
                blockIds.add(bizcardRel.blockId);
                db.execSQL("delete from t_block_bizcard_rel where blockId=" + bizcardRel.blockId + " and loginoccupierId=" + app.occupier.occupierId + " and communityId=" + app.occupier.communityId);
            }
            // Deletes any stored card of this member. Cards inserted by a bizcardData section that
            // came earlier in the stream are removed here, so the order of the sections decides
            // which cards remain.
            db.execSQL("delete from t_bizcard where occupierId=" + bizcardRel.occupierId);
            // Both sides are unboxed with intValue so values are compared, not Integer references.
            if (bizcardRel.occupierId.intValue() == app.occupier.occupierId.intValue()) {
                bizcardRel.seq = -1;
            } else {
                seq ++;
                bizcardRel.seq = seq;
            }
            blockBizcardRelSql = " insert into t_block_bizcard_rel" + "(occupierId,bizcardId,blockId,friend,role,seq,loginoccupierId,communityId) " + "values" + "(" + bizcardRel.occupierId + "," + bizcardRel.bizcardId + "," + bizcardRel.blockId + "," + bizcardRel.friend + "," + bizcardRel.role + "," + bizcardRel.seq + "," + bizcardRel.loginoccupierId + "," + bizcardRel.communityId + ")" + ";";

            db.execSQL(blockBizcardRelSql);
        }
        parser.endArray();
    }

    /**
     * 取消异步任务
     */
    public final void cancelTask() {
        // Only a running task is cancelled, with interruption, and its reference dropped; a
        // pending or finished task stays referenced.
        if (asyncTask != null && asyncTask.getStatus() == AsyncTask.Status.RUNNING) {
            asyncTask.cancel(true);
            asyncTask = null;
        }
    }

    /**
     * Sends the same parameters as CalculateRequest.requestFileSize, but without op=filesize, as a
     * form through the device logger together with filePath.
     */
    public final void requestFunctions(String block) {
        String url = HttpHelper.buildMobileUrl("/bizcard/functions.json");
        Map params = new HashMap();
        if (tels == null) {
            params.put("jsonTels", "");
        } else {
            params.put("jsonTels", tels.toString());
        }
        if (TextUtils.isEmpty(block))
            params.put("jsonBlocks", "");
        else {
            params.put("jsonBlocks", block);
        }
        params.put("flag", flag);
        app.deviceLogger.postForm(url, params, this, filePath);
    }

    /**
     * 下载之后的方法
     * @param errorInfo         错误信息
     */
    @Override
    public final void onResponse(String filePath, byte[] retParam, String mediaType, String errorInfo) {
        // A 403 anywhere in the error text posts a logout and still falls through to the error
        // branch below, so the callback also gets onError.
        if (errorInfo != null && errorInfo.contains("403")) {
            handler.post(new ForbiddenRunnable(this));
        }
        // A null or empty errorInfo counts as success; the new task is kept in asyncTask so
        // cancelTask can stop it.
        if (errorInfo == null || errorInfo.equals("")) {
            this.success = true;
            Log.e("DataSynFromStreamListener", "filePath == " + this.filePath);
            asyncTask = new LoginAsyncTask(this);
            asyncTask.execute();
        } else {
            this.success = false;
            this.errorMessage = errorInfo;
            // The callback hears of the failed download too, on the handler's thread.
            handler.post(new ErrorNotifyRunnable(new LoginAsyncTask(this)));
        }
    }
}
