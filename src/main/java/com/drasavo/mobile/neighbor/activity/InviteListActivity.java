/*
 * Lets the user pick several phone contacts and send them SMS invitations. searchContacts queries
 * the contacts provider for entries that have a phone number and match a fuzzy pattern, then
 * rebuilds the adapter on each text change. onItemClick toggles a contact, and selectedIds carries
 * the choices over rebuilt lists so they are marked again. sendInvites turns selectedFriends into
 * a JSON array, stores an InviteRequest in inviteTask and asks for fee confirmation. The
 * "InviteListener" reply is handled as in the single-contact invite screen: an SMS for each
 * non-blank msg, a summary toast, then finish.
 */
package com.drasavo.mobile.neighbor.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract.Contacts;
import android.telephony.SmsManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.drasavo.mobile.R;
import com.drasavo.mobile.activity.BaseActivity;
import com.drasavo.mobile.app.http.HttpCallback;
import com.drasavo.mobile.neighbor.adapter.InviteFriendAdapter;
import com.drasavo.mobile.neighbor.adapter.InviteViewHolder;
import com.drasavo.mobile.neighbor.util.PhoneValidator;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InviteListActivity extends BaseActivity implements TextWatcher, AdapterView.OnItemClickListener, HttpCallback {

    private Button               okButton;

    EditText                     searchInput;

    InputMethodManager           inputMethodManager;

    private ListView             inviteListView;

    private Button               searchCancelButton;

    String                       selectedTel;

    InviteFriendAdapter          contactAdapter;

    InviteViewHolder             itemHolder;

    View                         selectedItemView;

    CheckBox                     itemCheckBox;

    private View                 returnButton;

    /**
     * Holds the selected InviteContact objects; their number gives the count on the invite button.
     */
    List                         selectedFriends = new ArrayList();

    /**
     * Set by sendInvites before the confirmation dialog is shown; sendInvites does not send it.
     */
    com.drasavo.mobile.neighbor.contact.InviteRequest inviteTask      = null;

    /**
     * Contact ids (_ID values) of the selected contacts. It outlives each adapter rebuild, so
     * searchContacts can mark them selected again.
     */
    private List selectedIds = new ArrayList();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.getIntent();

        setContentView(R.layout.neighbor_invite_friend_list);

        inviteListView = (ListView) this.findViewById(R.id.invite_listView);
        inviteListView.setOnItemClickListener(this);

        okButton = (Button) findViewById(R.id.invite_btn_ok);
        okButton.setOnClickListener(new InviteListRefreshClick(this));

        returnButton = this.findViewById(R.id.btnReturn);
        returnButton.setOnClickListener(new InviteListCloseClick(this));

        searchInput = (EditText) findViewById(R.id.neighbor_invite_search_input);// 搜索文本框
        searchInput.addTextChangedListener(this);
        searchCancelButton = (Button) findViewById(R.id.neighbor_invite_btn_search_cancel);// 搜索取消按钮
        inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);// 键盘辅助组件
        inviteListView.setOnScrollListener(new InviteListScrollListener(this));
        searchCancelButton.setOnClickListener(new InviteListClearClick(this));// 设置取消按钮

        // An empty search string gives the pattern "*", so the screen opens with every contact
        // that has a phone number.
        searchContacts("");

    }

    /** 发送已选好友的邀请 */
    void sendInvites() {
        if (app.isInviteForbidden()) {
            Toast.makeText(this, R.string.invite_toast_text, Toast.LENGTH_SHORT).show();
        } else if (selectedFriends.size() != 0) {
            JSONArray array = new JSONArray();
            for (Object obj : selectedFriends) {
                InviteContact contact = (InviteContact) obj;
                try {
                    JSONObject object = new JSONObject();
                    object.put("tel", contact.phone);
                    object.put("name", contact.name);
                    array.put(object);
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(this, "添加" + contact.name + "(" + contact.phone + ")到邀请队列失败！",
                            Toast.LENGTH_SHORT).show();
                }
            }
            if (array.length() > 0) {
                inviteTask = new com.drasavo.mobile.neighbor.contact.InviteRequest(this, array);
                new AlertDialog.Builder(this).setTitle(R.string.neighbor_invite_zy)
                        .setMessage(R.string.neighbor_invite_msg_fee_txt)
                        .setPositiveButton(R.string.ok, new InviteConfirmListener(this))
                        .setNegativeButton(R.string.cancel, new InviteListNoopListener(this)).show();
            } else {
                Toast.makeText(this, "请选择邀请的好友!", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, "请选择邀请的好友!", Toast.LENGTH_SHORT).show();
        }
    }

    private void searchContacts(String searchString) {
        Date start = new Date();
        String[] projection = new String[] { Contacts._ID, Contacts.DISPLAY_NAME };

        String selection2 = "((display_name NOTNULL) AND (has_phone_number=1) AND (display_name != '' ) and (UPPER(display_name ) GLOB ? ))";
        // Above SDK level 7 the match runs on sort_key instead of display_name; both are
        // upper-cased so the GLOB pattern can be upper case.
        if (Build.VERSION.SDK_INT > 7) {
            selection2 = "((display_name NOTNULL) AND (has_phone_number=1) AND (display_name != '' ) and (UPPER(sort_key ) GLOB ? ))";
        }

        // A '*' is put before each typed character and one more at the end: "ab" becomes "*a*b*",
        // then "*A*B*". GLOB then matches any key that has those characters in that order, with
        // anything between them.
        char[] searchStringCharArray = searchString.toCharArray();
        char[] searchStringCharArray2 = new char[searchStringCharArray.length * 2];
        for (int i = 0; i < searchStringCharArray.length; i++) {
            searchStringCharArray2[2 * i] = '*';
            searchStringCharArray2[2 * i + 1] = searchStringCharArray[i];
        }

        String searchString2 = String.valueOf(searchStringCharArray2) + '*';
        searchString2 = searchString2.toUpperCase();

        String[] selectionArgs = new String[] { searchString2 };

        // The projection order fixes the columns: 0 is _ID, read with getLong, and 1 is
        // DISPLAY_NAME, read with getString. Rows come in localized name order.
        Cursor cur = getContentResolver().query(Contacts.CONTENT_URI, projection, selection2, selectionArgs, "display_name COLLATE LOCALIZED ASC");

        contactAdapter = new InviteFriendAdapter();
        inviteListView.setAdapter(contactAdapter);
        List contatcs = new ArrayList();
        cur.moveToFirst();
        for (int i=0;i<cur.getCount();i++) {

            InviteContact ic = new InviteContact(this);
            ic.id = cur.getLong(0);

            // ic.id is boxed to Long here, and it is stored the same way by onItemClick.
            if(selectedIds.contains(ic.id)){
                Log.e("InviteFriendActivity",ic.id+"复显");
                ic.selected = true;
            }

            ic.name = cur.getString(1);
            contatcs.add(ic);
            cur.moveToNext();
        }
        cur.close();
        contactAdapter.clear();
        contactAdapter.addItems(contatcs);
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Log.d("InviteFriendActivity", "onItemClick id=" + id);
        Log.d("InviteFriendActivity", "onItemClick position=" + position);
        // The row view's tag carries the holder with its checkbox and the list of phone numbers. A
        // null phone list makes an unchecked row ignore the click.
        InviteContact contact = (InviteContact) contactAdapter.getItem(position);
        selectedItemView = view;

        if (selectedItemView != null) {
            itemHolder = (InviteViewHolder) selectedItemView.getTag();
            itemCheckBox = itemHolder.checkBox;
            List mobileList = itemHolder.phones;
            if (!itemCheckBox.isChecked()) {
                if(mobileList==null)return;

                selectedTel = (String) mobileList.get(0);
                // With several numbers a single-choice dialog opens, and this method marks nothing
                // selected. With one number it must pass PhoneValidator before the contact is
                // added to both selectedFriends and selectedIds.
                if (mobileList.size() > 1) {
                    String[] phones = new String[mobileList.size()];
                    phones = (String[]) mobileList.toArray(phones);
                    new AlertDialog.Builder(this).setTitle(R.string.neighbor_invite_xzhm).setSingleChoiceItems(phones, -1,
                            new InvitePhonePickListener(this, phones, contact)).show();
                } else {
                    if (!PhoneValidator.isValid(selectedTel)) {
                        Toast.makeText(this, "你所邀请的号码必须为手机号", 100).show();
                        return;
                    }
                    contact.selected = true;
                    this.selectedIds.add(contact.id);
                    Log.e("InviteFriendActivity", contact.id + "选中");
                    selectedFriends.add(contact);
                    selectedItemView.setBackgroundResource(R.color.list_bg_selected);
                    itemCheckBox.setChecked(!itemCheckBox.isChecked());
                }
            } else {
                // Deselecting a contact with several numbers sets the phone label back to the
                // invite_tip text.
                if (mobileList.size() > 1) {
                    itemHolder.phoneView.setText(app.getResources().getString(R.string.invite_tip));
                }

                contact.selected = false;
                Log.e("InviteFriendActivity", "" + selectedFriends.size());
                selectedFriends.remove(contact);
                Log.e("InviteFriendActivity", contact.id + "取消");
                this.selectedIds.remove(contact.id);
                selectedItemView.setBackgroundResource(R.color.list_bg_white);
                itemCheckBox.setChecked(!itemCheckBox.isChecked());
            }
            Log.e("InviteFriendActivity", "" + selectedFriends.size());

            // The count is refreshed after every click, including one that only opened the number
            // picker.
            this.updateInviteCount(selectedFriends.size());
        }
    }

    void updateInviteCount(int count) {
        // Three selected contacts show as the neighbor_yq_btn text followed by "(3)".
        String text = this.getResources().getString(R.string.neighbor_yq_btn)+"(" + count + ")";
        okButton.setText(text);

    }

    public void onResult(String paraName, Object result) {
        List resultList = (List) result;
        app.dismissLoadingDialog();
        if ("InviteListener".equals(paraName)) {
        	 String promptMessage = "";
             for (Object obj : resultList) {
                 Map map = (Map)obj;
                 String tel = (String) map.get("tel");
                 String msg = (String) map.get("msg");
                 String success = (String) map.get("success");
                 SmsManager sms = SmsManager.getDefault();
                 if((msg!=null)&&(!msg.trim().equals(""))){
                     app.sendSms(tel, msg);
                 }

                 // Only the string "1" counts as success. The summary has one line per number, and
                 // the activity finishes after it whatever the outcomes were.
                 if (success != null && success.equals("1")) {
                     promptMessage += tel + "邀请成功!"+"\n";
                 } else {
                     promptMessage += tel + "邀请失败!"+"\n";
                 }
             }

             Toast.makeText(this, promptMessage, Toast.LENGTH_SHORT).show();
            this.finish();
        }
    }

    public void onError(String paraName, String exceptionMsg) {
        app.dismissLoadingDialog();
        if ("InviteListener".equals(paraName)) {
            Toast.makeText(this, "邀请好友失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {}

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    // 联系人搜索
    @Override
    public void afterTextChanged(Editable s) {

        String str = searchInput.getText().toString();

        // Every change rebuilds the list from the provider; an empty string shows all contacts
        // again with earlier selections kept.
        searchContacts(str);

        if (str.length() == 0) {
            searchCancelButton.setVisibility(View.GONE);
        } else {
            searchCancelButton.setVisibility(View.VISIBLE);
        }
    }

}
