/*
 * Shows the result of one vote. onCreate binds the views and listeners, and onResume calls
 * loadResult, which runs a SurveyResultTask with this activity as its callback target. onResult
 * passes the returned map to showResult, while onError falls back to a stored SurveyResult for the
 * same topic. showResult fills the summary texts with red-highlighted numbers and inflates one row
 * per option with vote and area progress bars. The skipLoad flag, set by the option-image
 * listener, lets the next resume skip the refetch.
 */
package com.drasavo.mobile.vote.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.drasavo.mobile.R;
import com.drasavo.mobile.activity.BaseActivity;
import com.drasavo.mobile.app.http.HttpCallback;
import com.drasavo.mobile.app.http.listener.ImageLoader;
import com.drasavo.mobile.app.model.authority.SurveyQuestionOption;
import com.drasavo.mobile.app.model.authority.SurveyResult;
import com.drasavo.mobile.vote.survey.SurveyResultTask;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class VoteResultActivity extends BaseActivity
        implements HttpCallback  {

    /**
     * Read from the "topicId" intent extra, or -1 when absent, and used both for the request and
     * for the stored-result lookup.
     */
    private Integer topicId;
    /**
     * Package visible so RemarkExpandClickListener can read it; showResult replaces null with an
     * empty string.
     */
    String remark;
    private TextView titleView;
    private TextView remarkView;
    private TextView beginDateView;
    private TextView shuoshuoCountView;
    private View sayButton, countButton;
    LinearLayout optionListLayout;
    private TextView timeView;
    private TextView showTimeView;
    private TextView validView;
    private TextView fileView;
    private TextView ruleView;
    private Button refreshButton;
    private ProgressBar loadingBar;
    private TextView stateView;
    private TextView timeDeclareView;
    /**
     * Overwritten by the "shuoshuoId" value of each shown result map.
     */
    Integer shuoshuoId = -1;
    /**
     * Set to true by OptionImageClickListener and cleared in onResume after one skipped reload.
     */
    boolean skipLoad = false;

    // 根据投票id加载结果数据
    final void loadResult() {
        // The loading bar stays visible and the refresh button hidden until onResult or onError
        // reverses both.
        loadingBar.setVisibility(View.VISIBLE);
        refreshButton.setVisibility(View.INVISIBLE);
        // 设置键盘默认不弹起
        getWindow().setSoftInputMode(WindowManager.LayoutParams.
                SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // The current occupier id is sent with the topic id; this activity is passed as the task's
        // callback target.
        SurveyResultTask task = new SurveyResultTask(this,
                topicId, app.occupier.occupierId);
        task.checkNetwork();
    }
    
    /**
     * Reads every key below with a fixed type, so a map with other value types fails on the casts.
     * totalareas is read for every option row, so it must be present even when the vote is not
     * area based.
     */
    @SuppressWarnings("unchecked")
    private void showResult(HashMap resultMap) {
        String title = (String) resultMap.get("question");
        titleView.setText(title);

        String quenquePeople =(String) resultMap.get("mytoupiao");
        String beginDate = (String) resultMap.get("beginDate");
        String endDate = (String) resultMap.get("endDate");
        String showBeginDate =(String) resultMap.get("voteBeginDate");
        String showEndDate = (String) resultMap.get("voteEndDate");
        Integer voterType = (Integer) resultMap.get("voterType");
        beginDateView.setText("我的投票选项是:" + quenquePeople);
        String startDate = (String) resultMap.get("startDateStr");
        String overDate = (String) resultMap.get("overDateStr");
        timeDeclareView.setText("发布时间:"+startDate+" "+"截止时间:"+overDate);
        Integer fileId = (Integer)resultMap.get("fileId");
        int color = Color.parseColor("#b45900");
        // The vote attachment link appears only for a real file id; null or -1 hides it.
        if (fileId == null || fileId.intValue() == -1) {
            fileView.setVisibility(View.GONE);
        } else {
            fileView.setVisibility(View.VISIBLE);
            SpannableString span3 =
                    new SpannableString(
                            "投票附件:"+"点击下载");
             // Only the label before the colon is tinted; the download part keeps the default
             // color.
             span3.setSpan(new ForegroundColorSpan(color), 0,
                     "投票附件:".length(), 0);                       			
            fileView.setText(span3);
            fileView.setOnClickListener(new VoteAttachmentClickListener(this, fileId));
        }
        Integer totalalreadyvote = (Integer) resultMap.get("totalalreadyvote");
        Double totalalreadyareas = (Double) resultMap.get("totalalreadyareas");
        Integer total = (Integer) resultMap.get("total");
        Double totalareas = (Double) resultMap.get("totalareas");
        Double requirementArea = (Double) resultMap.get("requirementArea");
        Double requirementOccupier = (Double) resultMap.get("requirementOccupier");
        // Both rule strings are built first, so the spans below can be placed by character offsets
        // into their concatenation.
        String requirementOccupierString = "应参与总数：" + total+ "人,有效投票最小人数比例"
        		+requirementOccupier+"%";
        String requirementAreaString = isAreaVoter(voterType) ?
        		",小区物业总面积"+totalareas.intValue()
        		+"(㎡),"+"有效投票最小面积比例"+requirementArea+"%;" : "";
		int redColor = Color.parseColor("#ff0000");
        SpannableString span4 = new SpannableString(requirementOccupierString
        		+requirementAreaString);
		// "应参与总数：" is six characters, so the total starts at offset 6; with a total of 120 the
		// span covers offsets 6 to 9.
		span4.setSpan(new ForegroundColorSpan(redColor), 
				6, 
				6+(total+"").length(), 0);
		String span4String = new StringBuilder("应参与总数：")
		.append(total).append("人,有效投票最小人数比例").toString();
		// The occupier-ratio span starts where the prefix ending in "比例" ends and covers the
		// Double's text; 50.0, for example, covers four characters.
		span4.setSpan(new ForegroundColorSpan(redColor),span4String.length(),
				span4String.length()+(requirementOccupier+"").length(), 0);
		// Area spans are offset from the full occupier string because requirementAreaString is
		// appended right after it. The first covers the whole-number total area, the second the
		// area ratio.
		if (isAreaVoter(voterType)) {
			String span4DString = new StringBuilder(requirementOccupierString).
			append(",小区物业总面积").toString();
			span4.setSpan(new ForegroundColorSpan(redColor),span4DString.length(),
					span4DString.length()+(totalareas.intValue()+"").length(), 0);
			String span4CString = new StringBuilder(requirementOccupierString)
			.append(",小区物业总面积").append(totalareas
			.intValue()).append("(㎡),有效投票最小面积比例").toString();
			span4.setSpan(new ForegroundColorSpan(redColor),span4CString.length(),
					span4CString.length()+(requirementArea+"").length(), 0);
        }
		ruleView.setText(span4);
        String sthString = "已参与人数"+totalalreadyvote+"人,总人数"+total+"人";
        String areaString = "";
        if (isAreaVoter(voterType)) {
        	areaString = new StringBuilder().append(",已参与面积")
					.append(totalalreadyareas.intValue())
					.append("㎡,总面积为")
					.append(totalareas.intValue())
					.append("㎡.").toString();
        }
        SpannableString span1 = new SpannableString(sthString + areaString);
        // "已参与人数" is five characters, so with 37 participants the span covers offsets 5 to 7.
        span1.setSpan(new ForegroundColorSpan(redColor), 5,
        		(totalalreadyvote.intValue()+"").length()+5, 0);
        String span2String = new StringBuilder("已参与人数")
        		.append(totalalreadyvote).append("人,总人数").toString(); 
        // The total count follows "人,总人数", so its offset is the length of that prefix rebuilt with
        // the same numbers.
        span1.setSpan(new ForegroundColorSpan(redColor),span2String.length(), 
        		span2String.length()+(total+"").length(), 0);
        // The area part follows sthString, so its offsets start from sthString's length; the last
        // span runs from the end of "总面积为" to the end of the total-area digits.
        if (isAreaVoter(voterType)) {
        	String span2AString = new StringBuilder(sthString) 
        	.append(",已参与面积").toString();
        	span1.setSpan(new ForegroundColorSpan(redColor), span2AString.length(), 
        		span2AString.length()+(totalalreadyareas.intValue()+"").length(), 0);
        	String span2BString = new StringBuilder(sthString) 
        	.append(",已参与面积")
        	.append(totalalreadyareas.intValue())
        	.append("㎡,总面积为").toString();
        	String span2CString = new StringBuilder(span2BString)
        	.append(totalareas.intValue()).toString();
        	span1.setSpan(new ForegroundColorSpan(redColor), span2BString.length(), 
            		span2CString.length(), 0);
        }
        stateView.setText(span1);

        // A missing remark is normalized here, so the length checks below and in
        // RemarkExpandClickListener see an empty string instead of null.
        if (remark == null) {
            remark = "";
        }
        String showRemark = remark;
        int limit = 250;
        // A remark over 250 characters is cut to 250 and followed by the seven-character
        // "查看详情...", which is tinted from offset 250 to 257; RemarkExpandClickListener uses the
        // same limit.
        if (remark.length() > limit) {
            showRemark = remark.substring(0,limit)+"查看详情...";
        }
        SpannableString  span5 = new SpannableString(showRemark);

        if (remark.length() > limit) {
            int color1=Color.parseColor("#1469a0");
            int len = "查看详情...".length();
            span5.setSpan(new ForegroundColorSpan(color1), limit, 
            		limit+len, 0);
        }
        remarkView.setText(span5);
        String dateValue = beginDate+"至"+endDate;
        String showDateValue = showBeginDate + "至" + showEndDate;
        timeView.setText(dateValue);
        showTimeView.setText(showDateValue);
        // The validity line is shown only when the map has "isvalidok", and its label before the
        // colon is tinted; otherwise the view is hidden.
        if (resultMap.containsKey("isvalidok")) {
            boolean flag = (Boolean) resultMap.get("isvalidok");
            String spanString = "是否有效:"+ (flag ? "有效" : "无效");
            SpannableString  span6 = new SpannableString(spanString);
            span6.setSpan(new ForegroundColorSpan(color), 0, "是否有效:".length(),
                    0);
            validView.setText(span6);
        } else {
            validView.setVisibility(View.GONE);
        }
        Integer shuoshuoCount = (Integer)resultMap.get("shuoshuoCount");
        shuoshuoCountView.setText("("+shuoshuoCount+")");
        
        this.shuoshuoId = (Integer)resultMap.get("shuoshuoId");
        // Re-enabled on every shown result, because onError disables them when there is neither a
        // response nor stored data.
        sayButton.setEnabled(true);
        countButton.setEnabled(true);
        
        // Old option rows are removed so that a refresh does not append a second copy.
        if (optionListLayout != null) {
            optionListLayout.removeAllViews();
        }

        List<SurveyQuestionOption> optionList =
                (List<SurveyQuestionOption>)resultMap.get("optionList");
        // At most 12 options are shown; further entries are ignored.
        for (int i=0;i<optionList.size() && i< 12;i++) {
            SurveyQuestionOption voteVO = optionList.get(i);
            View view = getLayoutInflater().inflate(
                    R.layout.vote_result_item,null);
            ResultOptionHolder holder 
            	= new ResultOptionHolder(this);
            // total1 gets a 0 default for the progress bar; the text below reads voteVO.total directly.
            Integer total1 = voteVO.total==null ? 0:voteVO.total;
            holder.optionText = 
                    (TextView) view.findViewById(R.id.vote_result_option_text);
            holder.fileText=(TextView)view.findViewById(R.id.fjtext);
            holder.optionImage = (ImageView)view.findViewById(R.id.img);
            holder.occupierText 
            	= (TextView) view.findViewById(
            			R.id.vote_result_occupier_item_text);
            holder.areaText = 
                    (TextView) view.findViewById(
                            R.id.vote_result_area_item_text);
            holder.occupierBar =
                    (ProgressBar) view.findViewById(
                            R.id.vote_result_pgb1);
            holder.areaBar = 
                    (ProgressBar) view.findViewById(
                            R.id.vote_result_pgb2);
            holder.areaLayout = 
            	(LinearLayout) view.findViewById(
            			R.id.vote_area);
            // Unboxed directly, so each option must carry both percentages.
            double totalpercent = voteVO.totalpercent;
            double unitSizepercent = voteVO.unitSizepercent;
            
            // The image appears only for a real id; a click opens the full picture and sets
            // skipLoad.
            if (voteVO.imageFileId == null ||  voteVO.imageFileId.intValue() == -1) {
                holder.optionImage.setVisibility(View.GONE);
            } else {
                holder.optionImage.setVisibility(View.VISIBLE);
                ImageLoader imgLoader = new ImageLoader(holder.optionImage, voteVO.imageFileId, false);
                imgLoader.load();
                holder.optionImage.setOnClickListener(new OptionImageClickListener(this, voteVO));
            }
            if (voteVO.fileId == null || voteVO.fileId.intValue() == -1) {
            	holder.fileText.setVisibility(View.GONE);
            } else {
            	holder.fileText.setVisibility(View.VISIBLE);
            	holder.fileText.setOnClickListener(new OptionFileClickListener(this, voteVO));
            }
            holder.optionText.setText(voteVO.text);
            holder.occupierText.setText(totalpercent+"%("+voteVO.total+"票)");
            String strpersent = unitSizepercent+"%("+
            		voteVO.unitSize+" ㎡)";
            holder.areaText.setText(strpersent);
            // The head-count bar is scaled to the vote's overall total and the area bar to the
            // whole-number total area; an option with 30 of 120 votes fills a quarter of its bar.
            holder.occupierBar.setMax(total); 
            holder.areaBar.setMax(totalareas.intValue());
            holder.occupierBar.setProgress(total1);
            holder.areaBar.setProgress(voteVO.unitSize.intValue());
            // voterType 0 hides the area section of each row; other types keep it visible.
            if (voterType == 0) {
            	holder.areaLayout.setVisibility(View.GONE);
            }
            optionListLayout.addView(view);
            // The holder is kept as the row's tag.
            view.setTag(holder);
        }
    }

    /**
     * Area figures apply only to voter types 1 and 3; null counts as not area based.
     */
    private static boolean isAreaVoter(Integer voterType) {
		return voterType != null && (voterType == 1 || voterType == 3);
	}

	/**
	 * Restores the loading bar and refresh button for any request name before dispatching. Only
	 * "SurveyResultListener" responses are handled, and a null "surveyResultMap" leaves the screen
	 * unchanged.
	 */
	@SuppressWarnings("unchecked")
    @Override
	public final void onResult(String requestName, Object data) {
    	HashMap respMap = (HashMap) data;
          loadingBar.setVisibility(View.INVISIBLE);

          refreshButton.setVisibility(View.VISIBLE);
          // 投票结果数据返回
          if (requestName.equals("SurveyResultListener")) {
              HashMap resultMap = (HashMap)respMap.get("surveyResultMap");
              if (resultMap != null) {
                  showResult(resultMap);
              }
          }
    }

    @Override
	public final void onError(String requestName, String errorMsg) {
    	loadingBar.setVisibility(View.INVISIBLE);

        refreshButton.setVisibility(View.VISIBLE);
        // When the request fails, the last stored result for this topic is parsed with
        // SurveyResultTask.buildResultMap and shown in place of fresh data.
        if (requestName.equals("SurveyResultListener")) {
            SurveyResult surveyResult =
                    SurveyResult.getByTopicId(app, topicId);
            if (surveyResult != null) {
                try {
                    JSONObject obj = new JSONObject(surveyResult.jsonData);
                    showResult(SurveyResultTask.buildResultMap(obj));
                } catch (JSONException e) {
                    // Stored data that is not valid JSON only produces the failure toast; the
                    // buttons keep their current state.
                    e.printStackTrace();
                    Toast.makeText(this, "获取数据失败，请稍后再试！",Toast.LENGTH_LONG).show();
                }
            } else {
                // Without stored data, sayButton and countButton are disabled until a later
                // showResult enables them again.
                Toast.makeText(this, "获取数据失败，请稍后再试！",Toast.LENGTH_LONG).show();
                sayButton.setEnabled(false);
                countButton.setEnabled(false);
            }
        }
    }

    @Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 获取上个界面传过来的topicId
        topicId = getIntent().getIntExtra("topicId", -1);
        // May be null; showResult substitutes an empty string.
        remark =getIntent().getStringExtra("remark");
        setContentView(R.layout.vote_result);
        refreshButton =(Button) this.findViewById(R.id.btnRefresh);
        refreshButton.setOnClickListener(new VoteResultClearListener(this));
        loadingBar = (ProgressBar) findViewById(R.id.ird_top_loading);
        timeDeclareView = (TextView) findViewById(R.id.vote_time_declare);
        titleView = (TextView) findViewById(R.id.vote_title_result);
        remarkView = (TextView) findViewById(R.id.vote_remark);
        remarkView.setOnClickListener(new RemarkExpandClickListener(this));

        beginDateView = (TextView) findViewById(R.id.vote_begin_date_result);
        sayButton = findViewById(R.id.vote_result_btnSay);
        countButton = findViewById(R.id.vote_result_btnCount);
        shuoshuoCountView = (TextView) findViewById(R.id.vote_result_shuoshuo_count);
        
        optionListLayout = (LinearLayout) findViewById(R.id.vote_result_list);
        timeView = (TextView)findViewById(R.id.vote_time);
        ruleView = (TextView)findViewById(R.id.vote_rule);
        stateView = (TextView) findViewById(R.id.vote_detail_state);
        fileView = (TextView) findViewById(R.id.vote_fj);
        showTimeView = (TextView) findViewById(R.id.show_time);
        validView = (TextView) findViewById(R.id.is_valid);
        // The title and the chosen-option line stay empty until the first result arrives.
        titleView.setText("");
        beginDateView.setText("");
        sayButton.setOnClickListener(new VoteResultIssueListener(this));
        countButton.setOnClickListener(new VoteResultOpenListListener(this));
    }

    @Override
	protected void onResume() {
        super.onResume();
        // A resume right after the picture screen skips one reload; the flag is then cleared, so
        // any later resume fetches again.
        if (!skipLoad) {
            loadResult();
        }
        skipLoad = false;
    }
}
