/*
 * Shows one editable phone row per business card of the occupier, at most five, and lets rows be
 * added or removed before saving. Each row is inflated from bizcard_modify_number, keeps a
 * ViewHolder in its tag and keeps a 1-based position in its delete button's tag. telViews keeps
 * the rows in display order, and the add layout is hidden once five rows exist. The save listener
 * is attached in initTelViews, and onError clears pendingList.
 */
package com.drasavo.mobile.bizcard.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.drasavo.mobile.R;
import com.drasavo.mobile.activity.BaseActivity;
import com.drasavo.mobile.app.http.HttpCallback;
import com.drasavo.mobile.app.model.Bizcard;

import java.util.ArrayList;
import java.util.List;

public class ModifyNameActivity extends BaseActivity implements HttpCallback {
	/**
	 * Upper bound on phone rows, checked both when adding and after removing.
	 */
	private final int maxTelCount = 5;
	private LinearLayout telContainer;// 容纳手机号的容器View
	private View addButton;// "+"按钮
	private View addLayout;// "+"布局
	List<View> telViews; // 容纳号码的容器View
	/**
	 * Cleared whenever the save request fails.
	 */
	List<String> pendingList;// 缓冲删除队列
	private View saveButton;
	private List bizcards;// 名片列表

	private void initTelViews() {
		// Falls back to loading the cards by occupier id when the cached list is null or empty; an
		// empty result builds no rows.
		bizcards = app.occupier.bizcardList;
		if (bizcards == null || bizcards.size() == 0) {
			bizcards = Bizcard.getByOccpierId(app, app.occupier.occupierId);
		}
		// A single card gets one row with its delete button hidden and a DeletePhoneClickListener,
		// unlike the rows built by addTelView.
		if (bizcards.size() == 1) {// 只有主卡
			View containerView = getLayoutInflater().inflate(R.layout.bizcard_modify_number, null);
			ViewHolder holder = new ViewHolder(this);
			holder.title = containerView.findViewById(R.id.tel_lebel);
			holder.input = containerView.findViewById(R.id.bizcard_modify_tel);
			holder.deleteButton = containerView.findViewById(R.id.bizcard_modify_tel_reduce);
			// 元素位置
			Integer i = Integer.valueOf(telViews.size()) + 1;
			holder.deleteButton.setTag(i);
			// 删除按钮点击事件
			holder.deleteButton.setOnClickListener(new DeletePhoneClickListener(this));
			// Label with the row position after the mode text, for example "(01):" for the first
			// row.
			String hint = app.getString(R.string.bizcard_tel_mode) + "(0" + i + "):";
			holder.title.setText(hint);
			// 名片号码显示
			holder.input.setText(((Bizcard) bizcards.get(0)).mobile);
			// 只有主名片，无需显示删除按钮（刚进页面或者只有主名片的时候）
			holder.deleteButton.setVisibility(View.GONE);
			containerView.setTag(holder);

			telContainer.addView(containerView);
			telViews.add(containerView);
		} else {
			for (int i = 0; bizcards != null && i < bizcards.size(); i++) {
				addTelView(i);
			}
		}
		// 保存事件
		saveButton.setOnClickListener(new SavePhonesClickListener(this));
	}

	/**
	 * 根据名片动态添加号码输入栏（initTelViews(),AddPhoneClickListener）
	 * 
	 * @param pos 名片位置，为-1时添加空白号码栏
	 */
	private void addTelView(int pos) {
		// With five rows already present nothing is inflated, but the add layout visibility is
		// still refreshed below.
		if (telViews.size() < maxTelCount) {
			View containerView = getLayoutInflater().inflate(R.layout.bizcard_modify_number, null);
			ViewHolder holder = new ViewHolder(this);
			holder.title = containerView.findViewById(R.id.tel_lebel);
			holder.input = containerView.findViewById(R.id.bizcard_modify_tel);
			holder.deleteButton = containerView.findViewById(R.id.bizcard_modify_tel_reduce);
			// 位置标记
			Integer i = Integer.valueOf(telViews.size()) + 1;
			holder.deleteButton.setTag(i);
			holder.deleteButton.setOnClickListener(new NameItemClickListener(this));
			String mode = app.getString(R.string.bizcard_tel_mode);
			String hint = mode + "(0" + i + "):";
			holder.title.setText(hint);
			// 设置号码
			if (pos != -1) {
				holder.input.setText(((Bizcard) bizcards.get(pos)).mobile);
			} 
			containerView.setTag(holder);

			telContainer.addView(containerView);
			telViews.add(containerView);
		}

		// Example: adding a fifth row makes the size 5 and hides the add layout; at 4 or fewer
		// rows it is shown.
		if (telViews.size() >= maxTelCount ) {
			addLayout.setVisibility(View.GONE);
		} else {
			addLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 添加一个空白号码栏
	 */
	static void addEmptyTelView(ModifyNameActivity activity) {
		activity.addTelView(-1);
	}

	/**
	 * 删除号码时处理UI
	 * 
	 * @param pos 要删除的号码栏位置
	 */
	protected final void removeTelView(Integer pos) {
		// pos is used here as a zero-based index into telViews.
		View v = (View) telViews.get(pos);
		telContainer.removeView(v);

		// Each row after the removed one moves up by one, so index i gets label and tag i, its new
		// 1-based position. Removing index 1 of four rows relabels index 2 as "(02)" and index 3
		// as "(03)".
		for (int i = pos + 1; i < telViews.size(); i++) {
			View veiw = (View) telViews.get(i);
			ViewHolder holder = (ViewHolder) veiw.getTag();
			String mode = "电话";
			String hint = mode + "(0" + i + "):";
			holder.title.setText(hint);
			holder.deleteButton.setTag(Integer.valueOf(i));// 重新设置标记
		}

		// The row leaves the list only after relabelling, so the loop above still sees the old
		// indices.
		telViews.remove(v);
		// 只有自己一个号时不能删除
		if (telViews.size() == 1) {
			View veiw0 = (View) telViews.get(0);
			ViewHolder holder0 = (ViewHolder) veiw0.getTag();
			holder0.deleteButton.setVisibility(View.GONE);// 不显示删除按钮
		}
		if (telViews.size() >= maxTelCount ) {
			addLayout.setVisibility(View.GONE);
		} else {
			addLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public final void onResult(String requestTag, Object result) {
		app.dismissLoadingDialog();
		Toast.makeText(this, getResources().getString(R.string.success), Toast.LENGTH_SHORT).show();
		this.setResult(RESULT_OK);
		finish();
	}

	@Override
	public final void onError(String requestTag, String message) {
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
		
		app.dismissLoadingDialog();
		pendingList.clear();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Both lists are created before initTelViews, which adds rows to telViews.
		telViews = new ArrayList<View>();
		pendingList = new ArrayList<String>();

		setContentView(R.layout.bizcard_modify_name);

		telContainer = findViewById(R.id.bizcard_number_modify_list);
		addButton = findViewById(R.id.bizcard_modify_tel_add);
		addLayout = findViewById(R.id.bizcard_modify_add_layout);
		// 保存
		saveButton = findViewById(R.id.btnSave);
		// 添加号
		addButton.setOnClickListener(new AddPhoneClickListener(this));

		// initTelViews attaches the save listener, so saveButton must be found before this call.
		initTelViews();
	}
}
