/*
 * Builds the screen for creating a vote from a title, a remark, start and end dates, a vote type
 * and a list of numbered option rows (three at start, at most twelve). submit checks the inputs,
 * builds a SurveyTopic, one SurveyQuestion and its options, and hands them to
 * CreateSurveyListener. The reply comes back through onResult or onError. On success the topic, a
 * VoteListData entry and a Shuoshuo post are saved locally, and both new ids go back to the
 * caller. optionViews keeps the rows in the same order as optionList, and each row's label and
 * image tag must stay in step with that order. The edited flag, set by markEdited, decides whether
 * the back key asks before leaving.
 */
package com.drasavo.mobile.vote.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.drasavo.mobile.R;
import com.drasavo.mobile.activity.BaseActivity;
import com.drasavo.mobile.app.http.HttpCallback;
import com.drasavo.mobile.app.model.authority.SurveyQuestion;
import com.drasavo.mobile.app.model.authority.SurveyQuestionOption;
import com.drasavo.mobile.app.model.authority.SurveyTopic;
import com.drasavo.mobile.app.model.shuoshuo.Shuoshuo;
import com.drasavo.mobile.app.model.vote.VoteListData;
import com.drasavo.mobile.vote.survey.CreateSurveyListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import pub.util.DateUtils;
import pub.util.StringUtils;

/**
 * 创建投票
 */
public class VoteCreateActivity extends BaseActivity implements HttpCallback
{
    /** 最多选项数 */
    private final int     maxOptions         = 12;

    /** 备注最大长度 */
    private final int     maxRemarkLength    = 250;

    /** 投票标题最大长度 */
    private final int     maxTitleLength     = 20;

    /** 按钮：添加选项 */
    private Button        addOptionButton;

    /** 按钮：创建 */
    private Button        createButton;

    /** 投票选项列表 */
    List                  optionViews;

    /** 文本：标题提示 */
    TextView              promptTitle;

    /** 文本框：主题名称 */
    EditText              titleEdit;

    /** 选项列表 */
    LinearLayout          optionList;

    /** 文本：说明提示 */
    TextView              promptText;

    /** 文本框：备注 */
    EditText              descEdit;

    /** 全部投票 */
    RadioButton           allRadio;

    /** 投票类型 1 的选项 */
    RadioButton           singleRadio;

    /** 结束日期 */
    EditText              endTimeEdit;

    /** 开始日期 */
    EditText              startTimeEdit;

    /** 监听器 */
    private TextWatcher   textWatcher;

    /** 是否已经修改 */
    boolean               edited         = false;

    /** 要创建的新主题对象 */
    SurveyTopic           topic;

    /** 主题名称 */
    String                topicName      = "";

    /** 主题说明 */
    String                topicRemark    = "";

    /**
     * Called from onKeyDown only when edited is true; the two buttons are handled by
     * VoteCreateConfirmListener and VoteCreateCancelListener, each given this activity.
     */
    final void confirmDiscard ()
    {
        new AlertDialog.Builder(this).setTitle("注意")
            .setMessage("是否放弃创建投票？")
            .setPositiveButton("确定", new VoteCreateConfirmListener(this))
            .setNegativeButton("取消", new VoteCreateCancelListener(this)).show();
    }

    /**
     * 删除指定位置的选项，并重新编号其后的选项
     */
    static void removeOptionItem (VoteCreateActivity activity, int index)
    {
        // index is the row's zero-based position in optionViews, which matches its position in
        // optionList because rows are added to both together.
        View view = (View) activity.optionViews.get(index);
        activity.optionList.removeView(view);
        // Each later row moves up one place, so it gets label i (its new one-based number) and tag
        // i - 1 (its new index); removing index 1 of four rows relabels the row at 2 as "2." with
        // tag 1 and the row at 3 as "3." with tag 2.
        for (int i = index + 1; i < activity.optionViews.size(); i++)
        {
            CreateOptionHolder holder = (CreateOptionHolder) ((View) activity.optionViews.get(i))
                .getTag();
            String optionLabel = i + ".";
            holder.optionLabel.setText(optionLabel);
            holder.optionImage.setTag(Integer.valueOf(i - 1));
        }
        // The row leaves the list only after the loop, so the loop's indices still refer to the
        // old positions; removing it first would shift the later rows down and the loop would skip
        // the row that moved into index.
        activity.optionViews.remove(view);
    }

    /**
     * Sets the flag that makes the back key ask for confirmation before closing; the return value
     * is always true.
     */
    static boolean markEdited (VoteCreateActivity activity)
    {
        activity.edited = true;
        return true;
    }

    private void initViews ()
    {
        setContentView(R.layout.vote_create);
        Button btnExit = (Button) findViewById(R.id.btnHome);
        btnExit.setOnClickListener(new VoteCreateExitListener(this));
        // 返回
        findViewById(R.id.btnReturn).setOnClickListener(new VoteCreateBackListener(this));
        allRadio = (RadioButton) findViewById(R.id.voteAll);
        singleRadio = (RadioButton) findViewById(R.id.voteArea);
        promptTitle = (TextView) findViewById(R.id.lblPrompt_title);
        titleEdit = (EditText) findViewById(R.id.vote_create_edit_title);
        titleEdit.addTextChangedListener(new VoteCreateDescCounter(this));
        addOptionButton = (Button) findViewById(R.id.vote_create_item_add);
        addOptionButton.setOnClickListener(new VoteCreateSubmitListener(this));
        createButton = (Button) findViewById(R.id.vote_create_item_create_btn);
        createButton.setOnClickListener(new VoteCreateResetListener(this));
        optionList = (LinearLayout) findViewById(R.id.vote_create_option_list);
        endTimeEdit = (EditText) findViewById(R.id.vote_create_time);
        startTimeEdit = (EditText) findViewById(R.id.vote_start_time);
        startTimeEdit.setOnClickListener(new VoteCreateRefreshListener(this));
        endTimeEdit.setOnClickListener(new VoteCreateClickListener(this));
        // 设置当前日期字符串以及结束日期
        Date now = new Date();
        // The end date defaults to five days after today and the start date to today, both as
        // yyyy-MM-dd text that pickStartDate, pickEndDate and submit read back.
        String endStr = DateUtils.format(DateUtils.addDays(now, 5), "yyyy-MM-dd");
        String nowStr = DateUtils.format(now, "yyyy-MM-dd");
        endTimeEdit.setText(endStr);
        startTimeEdit.setText(nowStr);
        // The shared watcher is attached only after setText, so filling in the default dates does
        // not reach it.
        endTimeEdit.addTextChangedListener(textWatcher);
        startTimeEdit.addTextChangedListener(textWatcher);
        promptText = (TextView) findViewById(R.id.lblPrompt);
        descEdit = (EditText) findViewById(R.id.vote_create_desc);
        descEdit.addTextChangedListener(new VoteCreateTitleCounter(this));
        // 默认有3个选项
        for (int i = 0; i < 3; i++)
        {
            // addOptionItem uses optionViews and textWatcher, which is why onCreate creates both
            // before calling initViews.
            addOptionItem();
        }
    }

    /**
     * 添加一个选项
     */
    final void addOptionItem ()
    {
        // Once twelve rows exist the call does nothing, and the user gets no message.
        if (optionViews.size() < maxOptions)
        {
            View view = getLayoutInflater().inflate(R.layout.vote_create_item, null);
            CreateOptionHolder holder = new CreateOptionHolder(this);
            holder.optionLabel = (TextView) view
                .findViewById(R.id.vote_create_item_textview_number);
            holder.optionInput = (EditText) view.findViewById(R.id.vote_create_item_option_desc);
            holder.optionImage = (ImageView) view.findViewById(R.id.vote_create_item_reduce);
            holder.optionInput.addTextChangedListener(textWatcher);
            // The image tag holds the row's zero-based index and the label its one-based number;
            // with three rows present, the new row gets tag 3 and label "4.".
            Integer count = optionViews.size();
            holder.optionImage.setTag(count);
            holder.optionImage.setOnClickListener(new VoteCreateTagClickListener(this));
            String optionLabel = (count + 1) + ".";
            holder.optionLabel.setText(optionLabel);
            // The holder is stored as the view's tag, so removeOptionItem and submit can reach the
            // row's widgets from the view alone.
            view.setTag(holder);
            optionList.addView(view);
            optionViews.add(view);
        }
    }

    /**
     * 校验输入并提交新投票
     */
    static void submit (VoteCreateActivity activity)
    {
        // Holds the first error found, except that a too-long remark replaces any earlier message;
        // null means every check passed.
        String message = null;
        activity.topic = new SurveyTopic(activity);
        activity.topic.name = activity.titleEdit.getText().toString();
        // A title of only spaces counts as empty, but the 20-character limit applies to the
        // untrimmed text, so leading and trailing spaces count toward it.
        if (activity.topic.name != null && !activity.topic.name.trim().equals(""))
        {
            if (activity.topic.name.length() > activity.maxTitleLength)
            {
                message = "标题超过20个字符!";
            }
        }
        else
        {
            message = "标题不能为空，请输入投票标题！";
        }
        SurveyQuestion question = new SurveyQuestion(activity);
        question.name = activity.topic.name;
        List<SurveyQuestionOption> options = new ArrayList<SurveyQuestionOption>();
        // Every row becomes an option, empty ones included; an empty option sets the message only
        // when no title error was found first.
        for (Object item : activity.optionViews)
        {
            View view = (View) item;
            CreateOptionHolder holder = (CreateOptionHolder) view.getTag();
            SurveyQuestionOption option = new SurveyQuestionOption(activity);
            option.text = holder.optionInput.getText().toString();
            if (message == null && (option.text == null || option.text.trim().equals("")))
            {
                message = "选项不能为空，请输入投票选项！";
            }
            options.add(option);
        }
        activity.topic.beginDate = activity.startTimeEdit.getText().toString();
        activity.topic.endDate = activity.endTimeEdit.getText().toString();
        activity.topic.remark = activity.descEdit.getText().toString();
        // This check overwrites message regardless of any earlier error, so a long remark is the
        // one reported.
        if (activity.topic.remark.length() > activity.maxRemarkLength)
        {
            message = "投票说明超过250个字符!";
        }
        // 没有说明时以标题作为说明
        if (StringUtils.isNotEmpty(activity.topic.remark))
        {
            // topicName is the title in both branches; topicRemark holds the remark, or the title
            // when the remark is empty, and onResult uses both for the Shuoshuo post.
            activity.topicName = activity.topic.name;
            activity.topicRemark = activity.topic.remark;
        }
        else
        {
            activity.topicName = activity.topic.name;
            activity.topicRemark = activity.topic.name;
        }
        // 0 unless the second button is checked, which gives 1.
        Integer voteType = 0;
        if (activity.allRadio.isChecked())
        {
            voteType = 0;
        }
        if (activity.singleRadio.isChecked())
        {
            voteType = 1;
        }
        // Any error shows only a toast and nothing is sent; otherwise the loading dialog stays up
        // until onResult or onError dismisses it.
        if (message != null)
        {
            Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
        }
        else
        {
            activity.app.showLoadingDialog();
            // The request carries the topic, the question named after the title, all options, the
            // occupier id, the display name and remark, and the vote type.
            new CreateSurveyListener(activity, activity.topic, question, options,
                activity.app.occupier.occupierId, activity.topicName, activity.topicRemark, voteType)
                .checkNetwork();
        }
    }

    /**
     * 选择开始日期，以当前输入的日期为初值
     */
    static void pickStartDate (VoteCreateActivity activity)
    {
        String text = activity.startTimeEdit.getText().toString();
        // Today's date is the first value and is then replaced by the date parsed from the field.
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        if (text != null)
        {
            Date date = DateUtils.parse(text, "yyyy-MM-dd");
            // Date.getYear counts from 1900, so 1900 is added back; getMonth is zero-based, the
            // same base DatePickerDialog takes, so the month passes through unchanged.
            year = date.getYear() + 1900;
            month = date.getMonth();
            day = date.getDate();
        }
        // The date the user picks is delivered to StartDateSetListener, which gets this activity.
        new DatePickerDialog(activity, new StartDateSetListener(activity), year, month, day)
            .show();
    }

    /**
     * 选择结束日期，以当前输入的日期为初值
     */
    static void pickEndDate (VoteCreateActivity activity)
    {
        // Same steps as pickStartDate, but it reads endTimeEdit and reports to EndDateSetListener.
        String text = activity.endTimeEdit.getText().toString();
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        if (text != null)
        {
            Date date = DateUtils.parse(text, "yyyy-MM-dd");
            year = date.getYear() + 1900;
            month = date.getMonth();
            day = date.getDate();
        }
        new DatePickerDialog(activity, new EndDateSetListener(activity), year, month, day)
            .show();
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void onResult (String name, Object object)
    {
        // The object is expected to be a map holding topicId and shuoshuoId as integers.
        Map<String, Integer> map = (Map<String, Integer>) object;
        app.dismissLoadingDialog();
        // The loading dialog is dismissed for any callback, but only results named
        // CreateSurveyListener are handled.
        if (name.equals("CreateSurveyListener"))
        {
            Toast.makeText(this, "创建投票成功！", Toast.LENGTH_LONG).show();
            // The caller receives -1 for both ids when no map came back, and nothing is saved
            // locally in that case.
            Integer topicId = -1;
            Integer shuoshuoId = -1;
            Intent intent = new Intent();
            if (map != null)
            {
                topicId = map.get("topicId");
                shuoshuoId = map.get("shuoshuoId");
                // The topic gets the server id, the enabled flag and the current occupier and
                // community before it is saved.
                topic.sId = topicId;
                topic.isEnabled = 1;
                topic.occupierId = app.occupier.occupierId;
                topic.communityId = app.occupier.communityId;
                topic.save();
                VoteListData voteList = new VoteListData(app, app.occupier.communityId);
                // The list entry reuses the new topicId together with the saved topic's title and
                // remark.
                voteList.topicId = topicId;
                voteList.topicName = topic.name;
                voteList.remark = topic.remark;
                voteList.status = "3";
                voteList.save();
                Shuoshuo shuoshuo = new Shuoshuo(app, app.occupier.communityId, app.occupier.occupierId);
                shuoshuo.shuoshuoId = shuoshuoId;
                // The post takes topicRemark, which holds the title when no remark was entered,
                // and uses the topic's end date as its deadline.
                shuoshuo.content = topicRemark;
                shuoshuo.parentId = 0;
                shuoshuo.name = topicName;
                shuoshuo.deadline = topic.endDate;
                shuoshuo.occupierId = app.occupier.occupierId;
                shuoshuo.staus = 0;
                shuoshuo.type = 6;
                // Without a main business card the image id is null.
                shuoshuo.imageId = app.occupier.mainBizcard == null ? null : app.occupier.mainBizcard.imageFileId;
                shuoshuo.save();
            }
            intent.putExtra("topicId", topicId);
            intent.putExtra("shuoshuoId", shuoshuoId);
            // RESULT_OK passes both ids back to the caller.
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public final void onError (String name, String error)
    {
        // The dialog shown by submit is dismissed for any error; the error text is shown only for
        // CreateSurveyListener.
        app.dismissLoadingDialog();
        if (name.equals("CreateSurveyListener"))
        {
            app.showToast(error);
        }
    }

    @Override
    protected void onCreate (Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Both must exist before initViews, because it adds the default option rows, which read
        // optionViews and attach textWatcher.
        optionViews = new ArrayList();
        textWatcher = new VoteCreateWatcher(this);
        initViews();
    }

    @Override
    public boolean onKeyDown (int keyCode, KeyEvent event)
    {
        boolean ret;
        // The back key is always consumed: with edits it asks first through confirmDiscard,
        // otherwise it closes at once; other keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            if (edited)
            {
                confirmDiscard();
            }
            else
            {
                finish();
            }
            ret = true;
        }
        else
        {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }
}
