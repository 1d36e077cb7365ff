/*
 * Shows one survey question of a vote topic, lets the user pick options, and moves to the result
 * screen once a vote is submitted. onCreate reads topicId, remark and status from the intent and
 * wires twelve fixed option rows to onClick. onResume calls loadQuestion, which starts
 * SurveyQuestionListener. Its reply reaches onResult under "SurveyquestionListener" and fills the
 * views. A reply under "SurveyListener" opens VoteResultActivity, marks the cached list entry and
 * finishes. onClick keeps selectedViews in step with the checkboxes, confirmVote checks it before
 * the confirm dialog opens, and Back goes through showExitDialog.
 */
package com.drasavo.mobile.vote.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.drasavo.mobile.R;
import com.drasavo.mobile.activity.BaseActivity;
import com.drasavo.mobile.app.http.HttpCallback;
import com.drasavo.mobile.app.http.listener.ImageLoader;
import com.drasavo.mobile.app.model.authority.SurveyQuestion;
import com.drasavo.mobile.app.model.authority.SurveyQuestionOption;
import com.drasavo.mobile.app.model.authority.SurveyTopic;
import com.drasavo.mobile.app.model.vote.VoteListData;
import com.drasavo.mobile.vote.dialog.VoteExitDialog;
import com.drasavo.mobile.vote.survey.SurveyQuestionListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

public class VoteActivity extends BaseActivity implements View.OnClickListener,
		HttpCallback {

	/**
	 * Holds the twelve option rows in layout order, so the option at index i in the reply always
	 * goes into row i.
	 */
	private List optionViews;
	SurveyQuestion question;
	/**
	 * The option rows that are checked right now: at most one for a single-choice question, any
	 * number for multiple choice.
	 */
	List selectedViews;
	private TextView timeView, ruleView, declareView, attachmentView,
			typeView, titleView, remarkView, shuoshuoCountView,
			returnButton, showTimeView;
	/**
	 * Taken from the "topicId" extra, or -1 when the extra is missing, and used both for the
	 * request and for the local lookups.
	 */
	Integer topicId;
	String remark;
	JSONArray optionsJson;
	private Button submitButton, refreshButton;
	private ProgressBar loadingBar;
	Integer shuoshuoId;
	private View selectedView, sayButton, countButton;
	private Integer shuoshuoCount;
	boolean open; // 当前投票是否正常运行

	/**
	 * voterType 1 or 3 adds the property-area rule to the rule text, while null or any other value
	 * shows only the head-count rule.
	 */
	private static boolean isLimitedVoter(SurveyQuestion question) {
		return question.voterType != null
				&& (question.voterType == 1 || question.voterType == 3);
	}

	final void loadQuestion() {
		loadingBar.setVisibility(View.VISIBLE);
		refreshButton.setVisibility(View.INVISIBLE);
		SurveyQuestionListener waiter = new SurveyQuestionListener(this, topicId);
		waiter.checkNetwork();
	}

	// 未选择选项或投票未开始时提示，否则弹出投票确认窗口
	static void confirmVote(VoteActivity activity) {
		// The selection is checked first, so an empty selection never reaches the date check.
		if (activity.selectedViews.size() == 0) {
			Toast.makeText(activity, "请选择选项！", Toast.LENGTH_LONG).show();
		} else {
			try {
				// beginDate parses to local midnight, so a vote that starts today is already
				// allowed. If parsing fails, the stack trace is printed and the confirm dialog
				// still opens.
				if (new SimpleDateFormat("yyyy-MM-dd").parse(activity.question.beginDate).getTime()
						> System.currentTimeMillis()) {
					Toast.makeText(activity, "该投票未开始哦，请稍后再投票",
							Toast.LENGTH_LONG).show();
					return;
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
			new VoteConfirmDialog(activity).show();
		}
	}
	
	//显示投票说明窗口
	protected final void showExitDialog() {
		// open comes from the "status" extra and defaults to true. A closed vote skips the
		// reminder and finishes at once.
		if (open) {
			if (null != question) {
				new VoteExitDialog(question.endDate).show();
			}
		} else {
			this.finish();
		}
	}

	@Override
	public final void onResult(String functionName, Object result) {
		@SuppressWarnings("unchecked")
		HashMap<String, Object> data = (HashMap<String, Object>) result;
		// The loading state is reset before the branches, so it also clears when the reply carries
		// no question.
		loadingBar.setVisibility(View.INVISIBLE);
		refreshButton.setVisibility(View.VISIBLE);
		String areaText = null;
		if (functionName.equals("SurveyquestionListener")) {
			question = (SurveyQuestion) data.get("surveyQuestion");
			shuoshuoId = (Integer) data.get("shuoshuoId");// 获取当前问题所对应的说说id
			shuoshuoCount = (Integer) data.get("shuoshuoCount");// 获取当前问题所对应的说说总评论数
			if (null != question) {
				// 问题所对应的选项对象集合
				List<SurveyQuestionOption> optionList = (List<SurveyQuestionOption>) data
						.get("optionList");
				SurveyQuestion q = this.question;
				// Type 2 means multiple choice here, the same test onClick uses to decide how
				// selections behave.
				if (q.type == 2) {
					typeView.setText("多选");
				} else {
					typeView.setText("单选");
				}

				titleView.setText(q.name);

				String t = "发布时间:" + q.startDate + " 截止时间:" + q.overDate;
				declareView.setText(t);

				String c = q.beginDate + "至" + q.endDate;
				String d = q.endDate + "至" + (String) data.get("showEndDateStr");
				int i;
				// Stops at whichever is smaller, the option count or the twelve rows. Only rows
				// that receive an option are made visible here.
				for (i = 0; (i < optionList.size()) && (i < 12); i++) {
					SurveyQuestionOption option = (SurveyQuestionOption) optionList
							.get(i);
					View holder = (View) this.optionViews.get(i);

					// The option's sId and text travel with the row as its tag, so code that holds
					// only the clicked view can tell which option it is.
					HashMap<Object, Object> tag = new HashMap<Object, Object>();
					tag.put("sId", option.sId);
					tag.put("text", option.text);
					holder.setTag(tag);

					TextView label = (TextView) holder
							.findViewById(R.id.vote_txt);
					ImageView image = (ImageView) holder
							.findViewById(R.id.img);
					TextView file = (TextView) holder
							.findViewById(R.id.fjtext);
					image.setOnClickListener(new VotePicDetailListener(this,
							option));
					file.setOnClickListener(new OptionFileDownloadListener(
							this, option));
					// A null id and -1 both mean "no image". The same rule applies to the
					// attachment fileId below.
					if ((option.imageFileId != null)
							&& (option.imageFileId != -1)) {
						image.setVisibility(View.VISIBLE);
						new ImageLoader(image, option.imageFileId, false)
								.load();
					} else {
						image.setVisibility(View.GONE);
					}
					if ((option.fileId == null) || (option.fileId == -1)) {
						file.setVisibility(View.GONE);
					} else {
						file.setVisibility(View.VISIBLE);
					}

					label.setText(option.text);
					holder.setVisibility(View.VISIBLE);
				}
				// remark comes from the intent and may be absent. Turning it into an empty string
				// lets the length checks below run.
				if (remark == null) { // 如果投票内容为空
					remark = "";
				}
				String remarkText;
				// Example: a 300-character remark shows its first 250 characters plus "查看详情...",
				// and the span below colours indices 250 to 250 plus the suffix length.
				if (remark.length() > 250) {
					remarkText = remark.substring(0, 250) + "查看详情...";
				} else {
					remarkText = remark;
				}
				SpannableString remarkStyle = new SpannableString(remarkText);
				if (remark.length() > 250) {
					// 如果字数超出限制，则文字显示为蓝色,便于点击
					ForegroundColorSpan remarkSpan = new ForegroundColorSpan(
							Color.parseColor("#1469a0"));
					remarkStyle.setSpan(remarkSpan, 250, 250
							+ "查看详情...".length(), 0);
				}
				this.remarkView.setText(remarkStyle);

				this.timeView.setText(c);
				// allBuldingAreas is unboxed only inside the isLimitedVoter branches.
				Integer allCount = (Integer) data.get("allCount");// 应参与总人数
				Double allBuldingAreas = (Double) data.get("allBuldingAreas");// 小区物业总面积
				double personRatio = q.requirementOccupier, areaRatio = q.requirementArea;
				String start = "应参与总数："+ allCount + "人,有效投票最小人数比例" + personRatio+"%";
				if (isLimitedVoter(q)) {
					areaText = ",小区物业总面积" + allBuldingAreas.intValue()
							+ "(㎡),有效投票最小面积比例" + areaRatio+"%;";
				} else {
					areaText = "";
				}

				int color = Color.parseColor("#ff0000");
				SpannableString all = new SpannableString(start + areaText);
				String allcount = allCount+"";
				// 6 is the length of "应参与总数：". Example: allCount 120 colours indices 6 to 9, the
				// digits "120".
				all.setSpan(new ForegroundColorSpan(color), 6, 6+allcount.length(), 0);
				// 根据分割点将描述信息分为两部分，将有效投票人数添加颜色
				String partA = "应参与总数："+ allCount + "人,有效投票最小人数比例";
				// partA repeats the text up to the ratio, so its length is where the ratio starts.
				// personRatio is a double, so 50 prints as "50.0" and four characters are
				// coloured.
				all.setSpan(new ForegroundColorSpan(color),partA.length(), partA.length()+(personRatio+"").length(), 0);
				
				// partB and partC rebuild the text of start and areaText by hand, so their
				// literals must match areaText exactly or the colours shift.
				if (isLimitedVoter(q)) {
					// 将小区物业总面积添加颜色
					String partB = start+",小区物业总面积";
					all.setSpan(new ForegroundColorSpan(color),partB.length(), partB.length()+(allBuldingAreas.intValue() + "").length(), 0);
					//将有效投票最小面积比例添加颜色
					String partC = start+",小区物业总面积"+allBuldingAreas.intValue()+"(㎡),有效投票最小面积比例";
					all.setSpan(new ForegroundColorSpan(color),partC.length(), partC.length()+(areaRatio+"").length(), 0);
				}
				this.ruleView.setText(all);
				this.showTimeView.setText(d);

				Integer fileId = (Integer) data.get("fileId");
				SpannableString spString; 
				int color1 = Color.parseColor("#b45900");
				if ((fileId != null) && (fileId != -1)) {
					attachmentView.setVisibility(View.VISIBLE);
					String accessory = "投票附件:点击下载";
	                spString = new SpannableString(accessory);
	                ForegroundColorSpan icsp = new ForegroundColorSpan(color1);
	                // Only the "投票附件:" prefix is coloured. "点击下载" keeps the default colour.
	                spString.setSpan(icsp,0,"投票附件:".length(),0);
	                attachmentView.setText(spString);
					attachmentView
							.setOnClickListener(new VoteFileDownloadListener(
									this, fileId));
				} else {
					attachmentView.setVisibility(View.GONE);
				}

				shuoshuoCountView.setText("(" + shuoshuoCount + ")");
			}
		} else if (functionName.equals("SurveyListener")) {
			app.dismissLoadingDialog();
			// This branch runs after a vote is submitted: it opens the result screen with the same
			// topicId and remark.
			Intent intent = new Intent(this, VoteResultActivity.class);
			intent.putExtra("topicId", this.topicId); // 调查问题id
			intent.putExtra("remark", remark);
			this.startActivity(intent);
			SurveyTopic topic = SurveyTopic.getByTopicId(this, topicId);
			VoteListData lData = VoteListData.querySingleData(app, topicId);
			// The vote may not be in the cached list, e.g. when the list never loaded.
			if (lData != null) {
				// Status "2" is written to the cached list entry so the list no longer shows this
				// vote in its earlier state.
				lData.status = "2";
				lData.save();
			}
			if (null != topic) {
				topic.delete();
			}
			// RESULT_OK tells the screen that started this activity that a vote was cast.
			this.setResult(RESULT_OK, null);
			this.finish();
		}
	}

	@Override
	public final void onError(String functionName, String errormessage) {
		loadingBar.setVisibility(View.INVISIBLE);
		refreshButton.setVisibility(View.VISIBLE);
		// When the question cannot be loaded, the locally stored question is looked up.
		if (functionName.equals("SurveyquestionListener")) {
			// Only the question field is restored from local storage, so onClick and confirmVote
			// work again, but the option rows are not filled from it.
			question = SurveyQuestion.getByTopicId(app, topicId);
			if (null == question) {
				Toast.makeText(this, "获取数据失败，请稍后再试！", Toast.LENGTH_LONG)
						.show();
				return;
			}
		} else if (functionName.equals("SurveyListener")) {
			app.dismissLoadingDialog();
			Toast.makeText(this, errormessage, Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onClick(View v) {
		// Clicks on option rows are ignored until a question has loaded.
		if (null == question) {
			return;
		}

		if (question.type == 2) {
			if (selectedViews.contains(v)) {
				((CheckBox) v.findViewById(R.id.vote_rbtn)).setChecked(false);
				selectedViews.remove(v);
			} else {
				selectedViews.add(v);
				((CheckBox) v.findViewById(R.id.vote_rbtn)).setChecked(true);
			}
			return;
		}
		// For single choice, the previous row is unchecked and removed before the clicked one is
		// added. Clicking the same row again leaves it checked.
		if (selectedView != null) {
			((CheckBox) selectedView.findViewById(R.id.vote_rbtn))
					.setChecked(false);
			selectedViews.remove(selectedView);
		}
		selectedView = v;
		((CheckBox) selectedView.findViewById(R.id.vote_rbtn)).setChecked(true);
		selectedViews.add(v);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.topicId = Integer.valueOf(getIntent().getIntExtra("topicId", -1));
		this.remark = getIntent().getStringExtra("remark");
		open = getIntent().getBooleanExtra("status", true);
		this.setContentView(R.layout.vote);
		refreshButton = (Button) findViewById(R.id.btnRefresh);
		refreshButton.setOnClickListener(new VoteRefreshListener(this));
		loadingBar = (ProgressBar) this.findViewById(R.id.ird_top_loading);
		titleView = (TextView) this.findViewById(R.id.vote_title);
		remarkView = (TextView) this.findViewById(R.id.vote_remark);
		remarkView.setOnClickListener(new VoteExplainListener(this));
		declareView = (TextView) this.findViewById(R.id.vote_time_declare);
		timeView = (TextView) this.findViewById(R.id.vote_time);
		typeView = (TextView) this.findViewById(R.id.vote_type);
		ruleView = (TextView) this.findViewById(R.id.vote_rule);
		attachmentView = (TextView) this.findViewById(R.id.vote_fj);// 投票说明所对应的附件
		showTimeView = (TextView) this.findViewById(R.id.show_time);// 显示投票结果时间
		submitButton = (Button) this.findViewById(R.id.vote_btn_ok);
		returnButton = (TextView) this.findViewById(R.id.btnReturn);
		returnButton.setOnClickListener(new VoteBackListener(this));

		Log.e("BaseActivity", "status == " + open);

		submitButton.setOnClickListener(new VoteStartListener(this));

		sayButton = findViewById(R.id.vote_result_btnSay);
		countButton = findViewById(R.id.vote_result_btnCount);

		shuoshuoCountView = (TextView) findViewById(R.id.vote_result_shuoshuo_count);
		sayButton.setOnClickListener(new VoteIssueListener(this));
		countButton.setOnClickListener(new VoteOpenListListener(this));
		titleView.setText("");
		// The rows are added in id order 1 to 12, which matches the indices onResult uses to place
		// options.
		this.optionViews = new ArrayList();
		this.selectedViews = new ArrayList();
		View itemView;

		itemView = findViewById(R.id.vote_item_1);
		itemView.setOnClickListener(this);
		this.optionViews.add(itemView);
		
		itemView = findViewById(R.id.vote_item_2);
		itemView.setOnClickListener(this);
		this.optionViews.add(itemView);
		
		itemView = findViewById(R.id.vote_item_3);
		itemView.setOnClickListener(this);
		this.optionViews.add(itemView);
		
		itemView = findViewById(R.id.vote_item_4);
		itemView.setOnClickListener(this);
		this.optionViews.add(itemView);
		
		itemView = findViewById(R.id.vote_item_5);
		itemView.setOnClickListener(this);
		this.optionViews.add(itemView);
		
		itemView = findViewById(R.id.vote_item_6);
		itemView.setOnClickListener(this);
		this.optionViews.add(itemView);
		
		itemView = findViewById(R.id.vote_item_7);
		itemView.setOnClickListener(this);
		this.optionViews.add(itemView);
		
		itemView = findViewById(R.id.vote_item_8);
		itemView.setOnClickListener(this);
		this.optionViews.add(itemView);
		
		itemView = findViewById(R.id.vote_item_9);
		itemView.setOnClickListener(this);
		this.optionViews.add(itemView);
		
		itemView = findViewById(R.id.vote_item_10);
		itemView.setOnClickListener(this);
		this.optionViews.add(itemView);
		
		itemView = findViewById(R.id.vote_item_11);
		itemView.setOnClickListener(this);
		this.optionViews.add(itemView);
		
		itemView = findViewById(R.id.vote_item_12);
		itemView.setOnClickListener(this);
		this.optionViews.add(itemView);
	}

	// 显示投票说明窗
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed here: showExitDialog shows the reminder while the vote is open, and
		// otherwise finishes the activity itself.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			showExitDialog();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Skips exactly one reload. onResume sets it back to false every time, so the next resume
	 * reloads again.
	 */
	boolean flag = false;
	
	@Override      
    protected void onResume() {      
        super.onResume();      
		// Without the flag, every return to this screen, including coming back from the result or
		// detail screens, fetches the question again.
		if(!flag)
		{
			loadQuestion();
		}
		flag = false;
    }

}
