/*
 * Builds one list row per Shuoshuo, showing its name and a signed, colored two-decimal amount. The
 * row's id and formatted amount go into an AcountViewHolder stored as the view tag, and an
 * AcountClickListener attached to the row reads them back on release. All the work happens in
 * createView, and bindView does nothing.
 */
package com.drasavo.mobile.authority.adapter;

import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drasavo.mobile.R;
import com.drasavo.mobile.app.App;
import com.drasavo.mobile.app.model.shuoshuo.Shuoshuo;
import com.drasavo.mobile.common.adapter.ItemListAdapter;

import java.text.DecimalFormat;

public final class AcountListAdapter extends ItemListAdapter {

    /**
     * Kept so AcountClickListener can reach the current activity when it starts the detail screen.
     */
    protected App app2 = App.getInstance();

    private View buildItemView(int position, final Shuoshuo shuoshuoData) {// 构造条目view
        AcountViewHolder acountItem = new AcountViewHolder(this);
        View miniView = inflater.inflate(R.layout.vote_acount_item, null);
        // Even positions get the white background and odd ones the gray, so the rows alternate.
        miniView.setBackgroundResource(position % 2 == 0 ? R.drawable.block_occupier_item_bg_white : R.drawable.block_occupier_item_bg_gray);

        acountItem.titleView = (TextView) miniView
                .findViewById(R.id.acount_title);
        acountItem.valueView = (TextView) miniView
                .findViewById(R.id.acount_value);

        acountItem.titleView.setText(shuoshuoData.name);
        double value = 0.00;
        String acountStr = "";
        // A parse failure, including a null acount, is caught and logged and leaves value at 0 and
        // the text empty, so such a row shows just "+" in green.
        try {
            value = Double.parseDouble(shuoshuoData.acount);
            DecimalFormat df = new DecimalFormat("#0.00");
            acountStr = df.format(value);
        } catch (Exception e) {
            Log.e("AuthorityAcountListAdapter",
                    "parseDouble Exception item.acount = "
                            + shuoshuoData.acount);
            e.printStackTrace();
        }
        // Zero counts as non-negative: "3" becomes "+3.00" in green, and "-12.5" becomes "-12.50"
        // in red.
        if (value < 0) {
            acountItem.valueView.setTextColor(Color.rgb(239, 1, 1));
        } else {
            acountItem.valueView.setTextColor(Color.rgb(95, 168, 1));

            acountStr = "+" + acountStr;
        }
        acountItem.valueView.setText(acountStr);

        acountItem.shuoshuoId = shuoshuoData.shuoshuoId;
        acountItem.amount = acountStr;

        miniView.setTag(acountItem);
        miniView.setClickable(true);

        miniView.setOnTouchListener(new AcountClickListener(this));

        return miniView;
    }

    @Override
    public final View createView(int position, Object itemObject,
            ViewGroup parentView) {
        return buildItemView(position, (Shuoshuo) itemObject);
    }

    @Override
    public final void bindView(int position, View itemCellView) {
    }

}
