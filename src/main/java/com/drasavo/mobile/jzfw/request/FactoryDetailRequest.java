/*
 * Fetches one factory's detail JSON and merges it into the locally stored FactoryInfo, or into a
 * new one when none is stored for the id. checkNetwork builds the detail URL and requests it with
 * this object as listener. parse copies the detailInfo fields, using defaults for missing values,
 * and optionally updates or creates the attached bizcard. It saves both and returns the
 * FactoryInfo as the parsed result.
 */
package com.drasavo.mobile.jzfw.request;

import com.drasavo.mobile.app.http.HttpCallback;
import com.drasavo.mobile.app.http.HttpHelper;
import com.drasavo.mobile.app.http.listener.JsonResponseListener;
import com.drasavo.mobile.app.model.Bizcard;
import com.drasavo.mobile.app.model.jzfw.FactoryInfo;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import pub.util.DateUtils;
import pub.util.JsonUtils;

/**
 * FactoryDetailRequest 商家详细信息请求
 */
public final class FactoryDetailRequest extends JsonResponseListener {
	private Integer factoryId;

	public FactoryDetailRequest(HttpCallback httpCallback, Integer factoryId) {
		super(httpCallback, "FractoryDetailListener");
		this.factoryId = factoryId;
	}

	/**
	 * 返回商家的详细信息
	 */
	@Override
	protected final Object parse(Object retData) throws JSONException {
		// Updating an existing record rather than a fresh one keeps any field this method never
		// assigns, such as smallImageFileId and isBookable.
		FactoryInfo factoryInfoObj = FactoryInfo.getByFid(this.app, this.factoryId);
		if (factoryInfoObj == null) {
			factoryInfoObj = new FactoryInfo(this.app);
		}

		JSONObject retJson = (JSONObject)retData;
		JSONObject detailJson = retJson.getJSONObject("detailInfo");
        // name is read with getString, so a missing name throws JSONException and aborts the
        // parse; the other fields fall back to defaults, such as review to "0,0,0".
        String name = detailJson.getString("name");
        String describe = detailJson.isNull("describe") ? "" : detailJson.getString("describe");
        // imageFileId is later assigned to the bizcard's imageFileId, while factoryImgId becomes
        // the factory's imageFileId.
        Integer imageFileId = detailJson.isNull("imageFileId") ? null : detailJson.getInt("imageFileId");
        Integer factoryImgId = detailJson.isNull("factoryImgId") ? null : detailJson.getInt("factoryImgId");
        String consume = JsonUtils.getString(detailJson, "consume", "");
        Integer VOUCH_INDEX = detailJson.isNull("VOUCH_INDEX") ? 0 : detailJson.getInt("VOUCH_INDEX");
        String tel = JsonUtils.getString(detailJson, "tel", "");
        String addr = JsonUtils.getString(detailJson, "addr", "");
        String mobile = JsonUtils.getString(detailJson, "mobile", "");
        String review = JsonUtils.getString(detailJson, "review", "0,0,0");
        
        factoryInfoObj.review = review;
		// factoryId
		factoryInfoObj.fid = factoryId;
		// 商家名
		factoryInfoObj.name = name;
		// 商家描述
		factoryInfoObj.describe = describe;
		// 服务商图片FileId
		factoryInfoObj.imageFileId = factoryImgId;
		// 人均消费
		factoryInfoObj.consume = consume;
		// 帮邻指数
		factoryInfoObj.vouchIndex = VOUCH_INDEX;
		// 商家电话
		factoryInfoObj.tel = tel;
		// 商家地址
		factoryInfoObj.addr = addr;
		// 商家备用手机
		factoryInfoObj.mobile = mobile;

        // The bizcard block is optional; without it only the factory record is saved.
        if (!retJson.isNull("bizcard")){
            JSONObject bizcardJson = retJson.getJSONObject("bizcard");
            Integer bizcardId = JsonUtils.getInteger(bizcardJson, "id", (Integer)null);
            Bizcard bizcardObj = Bizcard.getByBizcardId(this.app, bizcardId);
            if (bizcardObj == null) {
                bizcardObj = new Bizcard(this.app);
            }
            //id
            bizcardObj.bizcardId = bizcardId;
            //头像
            bizcardObj.imageFileId = imageFileId;
            //手机号码
            bizcardObj.mobile = JsonUtils.getString(bizcardJson, "mobile", "");
            //个人说明
            bizcardObj.signature = JsonUtils.getString(bizcardJson, "signature", "");
            //性别
            bizcardObj.sex = JsonUtils.getInteger(bizcardJson, "sex", 0);
            //生日
            if (bizcardJson.isNull("birthday") || bizcardJson.getLong("birthday") <= 0){
                
            }else{
                // birthday is in epoch milliseconds and is stored formatted as yyyy-MM-dd. A null,
                // 0 or negative value skips this branch and leaves the card's existing birthday
                // unchanged.
                Date birthday = new Date(bizcardJson.getLong("birthday"));
                bizcardObj.birthday = DateUtils.format(birthday, "yyyy-MM-dd");
            }

            //昵称
            bizcardObj.nickname = JsonUtils.getString(bizcardJson, "nickname", "");
            //电子邮箱
            bizcardObj.email = JsonUtils.getString(bizcardJson, "email", "");
            //设置
            bizcardObj.onlineSetting = JsonUtils.getInteger(bizcardJson, "onlineSetting", 0);
            //邻友交流模式
            bizcardObj.chatModeOnline = JsonUtils.getInteger(bizcardJson, "chatModeOnline", 0);
            //电话联系模式
            bizcardObj.chatModePhone = JsonUtils.getInteger(bizcardJson, "chatModePhone", 0);
            //短信联系模式
            bizcardObj.chatModeSms = JsonUtils.getInteger(bizcardJson, "chatModeSms", 0);
            //标记为非业主的bizcard
            bizcardObj.occupierId = -2;

            bizcardObj.save();
        }
        


		// 保存到本地
		factoryInfoObj.save();

		// The returned object is the one just saved, so callers see the merged fields.
		return factoryInfoObj;
	}

	public final void checkNetwork() {
		// The id parameter is the factoryId given to the constructor.
		String url = HttpHelper.buildMobileUrl("/common/factory/detail.json",
									"id", factoryId);
		this.requestJson(url, this);
	}
}
