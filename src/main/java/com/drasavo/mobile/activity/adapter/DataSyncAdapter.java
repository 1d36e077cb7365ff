/*
 * Builds the rows of a selectable list of blocks, marking each row checked or not from three
 * sources of selection state kept on the adapter. A row named "全选" is checked by selectAll, four
 * fixed names are checked by single bits of checkedFlags, and any other row is checked when its
 * blockId is a key in checkedBlocks. Callers change these public fields, and the next createView
 * for a row reflects them; bindView adds nothing.
 */
package com.drasavo.mobile.activity.adapter;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.drasavo.mobile.R;
import com.drasavo.mobile.app.model.block.BlockInfo;
import com.drasavo.mobile.common.adapter.ItemListAdapter;

import java.util.HashMap;

/**
 * 数据同步适配器
 * @ClassName DataSyncAdapter
 *
 */
public final class DataSyncAdapter extends ItemListAdapter {
	//标识位,分别为二进制的 00000001,00000010,00000100,00001000,00010000
	private int flagBits[]={0x01,0x02,0x04,0x08,0x10};
	//判断是否为全选
	public boolean selectAll;
	//选中的标志
	public int checkedFlags;
	/**
	 * Keys are block ids; only the presence of a key is tested, so the stored values do not affect
	 * which rows are checked.
	 */
	public HashMap checkedBlocks=new HashMap<>();
	
	@Override
	public View createView(int position, Object data, ViewGroup group) {
		BlockInfo block = (BlockInfo) data;
		Log.e("DataSynAadapter",block.name);
		final BlockItemHolder holder = new BlockItemHolder(this);
		View view = inflater.inflate(R.layout.data_syn_list_item, null);
		holder.checkBox=(CheckBox) view.findViewById(R.id.chk_item);
		holder.name = (TextView) view.findViewById(R.id.txt_name);
		//选中全选
		if(selectAll&&"全选".equals(block.name)){
			holder.checkBox.setChecked(true);
			view.setBackgroundResource(R.color.list_bg_selected);
		}else if((checkedFlags|flagBits[0])==checkedFlags&&"我的家人".equals(block.name)){
			holder.checkBox.setChecked(true);
			view.setBackgroundResource(R.color.list_bg_selected);
		}else if((checkedFlags|flagBits[1])==checkedFlags&&"业委会成员".equals(block.name)){
			holder.checkBox.setChecked(true);
			view.setBackgroundResource(R.color.list_bg_selected);
		}else if((checkedFlags|flagBits[2])==checkedFlags&&"服务处".equals(block.name)){
			holder.checkBox.setChecked(true);
			view.setBackgroundResource(R.color.list_bg_selected);
		}else if((checkedFlags|flagBits[3])==checkedFlags&&"手机通讯录".equals(block.name)){
			holder.checkBox.setChecked(true);
			view.setBackgroundResource(R.color.list_bg_selected);
		}else	if (checkedBlocks.containsKey(block.blockId)) {
			holder.checkBox.setChecked(true);
			view.setBackgroundResource(R.color.list_bg_selected);
		} else {
			holder.checkBox.setChecked(false);
			view.setBackgroundResource(R.color.list_bg_white);
		}
		holder.name.setText(block.name);
		holder.blockId = block.blockId;
		view.setTag(holder);
		return view;
	}

	/**
	 * Left empty because createView already sets the text, check state and background of each row.
	 */
	@Override
	public void bindView(int position, View view) {
	}
}
