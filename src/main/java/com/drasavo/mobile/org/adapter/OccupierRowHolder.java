/*
 * Row holder owned by a ShuoshuoListAdapter, holding load state, mode flags and ids alongside the
 * row's text, image and status views.
 */
package com.drasavo.mobile.org.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public final class OccupierRowHolder {

    private ShuoshuoListAdapter owner;

    public boolean loaded;
    public boolean flagSms;
    public boolean flagOnline;
    public boolean flagVisible;
    public Integer onlineMode;
    public Integer smsMode;
    public Integer extraValue1;
    public Integer extraValue2;
    public Integer imageFileId;
    public Integer occupierId;
    public Integer position;
    public Integer loadState;
    public View statusView;

    public View signatureView;

    public TextView nicknameText;
    public TextView sexText;
    public TextView extraText1;
    public TextView extraText2;
    public TextView extraText3;
    public TextView extraText4;
    public TextView titleText;

    public ImageView callIcon;
    public ImageView phoneIcon;
    public ImageView smsIcon;
    public ImageView onlineIcon;

    /**
     * The four flags start false, the same as Java's default for boolean fields. The Integer
     * fields start null, so readers must check them before unboxing.
     */
    public OccupierRowHolder(ShuoshuoListAdapter owner) {
        this.owner = owner;
        this.loaded = false;
        this.flagSms = false;
        this.flagOnline = false;
        this.flagVisible = false;
    }

}
