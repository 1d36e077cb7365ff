/*
 * Drives the home screen for a logged-in occupier. onCreate wires the sliding notice panel, four
 * notice lists, the parking row, the scaled main menu buttons and a receiver for the notice-update
 * broadcast. onResume rebuilds the module menu and starts the timing service, which onPause and
 * onDestroy stop. Notice data is kept in app.sessionRecord, filled either from device storage by
 * loadNoticeSummary or from the network through NoticeSyncRequest, and replies come back to
 * onResult or onError keyed by a tag string. Removing a row sets that category's loaded flag and
 * sends the broadcast, after which the "update" reply redraws only the flagged lists.
 */
package com.drasavo.mobile.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.a.b;
import com.drasavo.mobile.R;
import com.drasavo.mobile.activity.adapter.NoticeAdapter;
import com.drasavo.mobile.activity.login.NoticeSyncRequest;
import com.drasavo.mobile.activity.login.NoticeUpdateRequest;
import com.drasavo.mobile.activity.login.OrderCancelRequest;
import com.drasavo.mobile.activity.login.ParkingDetailRequest;
import com.drasavo.mobile.activity.login.ParkingListRequest;
import com.drasavo.mobile.activity.login.ParkingStateListener;
import com.drasavo.mobile.app.MenuItem2;
import com.drasavo.mobile.app.badge.notice.NoticeBundle;
import com.drasavo.mobile.app.http.HttpCallback;
import com.drasavo.mobile.app.http.HttpHelper;
import com.drasavo.mobile.app.http.listener.ImageLoader;
import com.drasavo.mobile.app.model.OccupierModule;
import com.drasavo.mobile.app.model.notice.Notice;
import com.drasavo.mobile.app.model.parking.ParkingMsg;
import com.drasavo.mobile.auth.activity.AuthActivity;
import com.drasavo.mobile.bizcard.activity.ShowActivity;
import com.drasavo.mobile.camera.activity.ScanActivity;
import com.drasavo.mobile.care.activity.CareActivity;
import com.drasavo.mobile.common.view.MainPageHeaderView;
import com.drasavo.mobile.fee.activity.ListActivity;
import com.drasavo.mobile.widget.Panel;
import com.drasavo.mobile.widget.PanelStateListener;
import com.drasavo.mobile.widget.anim.AnimationMode;
import com.drasavo.mobile.widget.anim.PanelAnimation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
 *主页面
 **/
public class MainActivity extends BaseActivity implements ParkingStateListener,HttpCallback, PanelStateListener {
    /**
     * Avatar, filled by ImageLoader in showNoticeSummary only when the main business card carries
     * a non-negative image file id.
     */
    private ImageView personImage;
    /**
     * Arrow on the panel handle; onPanelOpened points it up and onPanelClosed points it down.
     */
    private ImageView arrowImage;
    GridMenuDialog menuDialog;
    /**
     * Raw list of MenuItem2 entries, rebuilt by initMenu on every onResume and handed to a new
     * GridMenuDialog.
     */
    List menuItems;
    Button closeSubMenuButton;
    private View mainMenu, cancelImage;
    private Button mainMenuButtonZd, mainMenuButtonHy, mainMenuButtonJf, mainMenuButtonAq, mainMenuButtonLts,
            mainMenuButtonWg, mainMenuButtonRx;
    /**
     * Created in onCreate only while the preferences say the service terms have not been agreed.
     */
    b agreeDialog;
    /**
     * These four codes are compared with the occupier's module codes in initMenu; each one present
     * adds one menu entry.
     */
    private static String authModuleCode = "auth";//授权开门
    private static String careModuleCode = "occupier_care";//安全协议
    private static String cameraModuleCode = "camera";//监控
    private static String feeModuleCode = "fee_utilities";//物业费用
    private Resources resources;
    private View mainPage;
    private Animation inAnimation;
    Animation outAnimation;
    Handler handler;
    Runnable autoCloseTask;
    LinearLayout openedLayout;
    ImageView openedArrow;
    View carLayout, carLabel;
    private TextView noticeTitle;
    TextView carMsgDetail;
    /**
     * Cached parking message; null means none is known, which makes the parking callbacks fall
     * back to the stored record.
     */
    ParkingMsg parkingMsg;
    private MainPageHeaderView headerBar;
    /**
     * -1 marks that no submenu is pending; hideMenuPanel puts it back to this value.
     */
    int pendingIndex = -1;
    private boolean isFirstLoad = true;//首次加载标记
    /**
     * 0 means no section is expanded; onPanelClosed hides the layout with this id and resets it to
     * 0.
     */
    int openedLayoutId = 0;//点开的位置
    int openedArrowId = 0;//点开的箭头

    /**
     * Opened automatically when there are notices; while it is open, openActivity only closes it.
     */
    Panel topPanel;//消息面板
    //消息通知列表
    private ListView noticeListView;//物业通知
    private NoticeAdapter noticeAdapter;
    private ListView friendListView;//邻居互动
    private NoticeAdapter friendAdapter;
    private ListView feeListView;//缴费服务
    private NoticeAdapter feeAdapter;
    private ListView bookListView;//预定中服务
    private NoticeAdapter bookAdapter;
    /**
     * Shared by the receiver registered in onCreate and by sendNoticeUpdateBroadcast, so both
     * sides see the same action string.
     */
    private String noticeUpdateAction = "android.intent.action.NOTICE_UPDATE";

    /**
     * Registered once in onCreate and unregistered and nulled in onDestroy; the null check there
     * prevents a second registration.
     */
    private BroadcastReceiver noticeReceiver;
    Handler mainHandler = new DismissDialogHandler(this);

    /**
     * bind the toggle click listener to a notice label
     */
    private void bindClickListener(int topLabel, final int labelLayoutId, final int arrowId) {
        // The label itself becomes the tap target, and the section layout id and arrow id passed
        // to the listener identify what it toggles.
        View label = (View) findViewById(topLabel);
        label.setClickable(true);
        label.setOnClickListener(new MenuToggleClickListener(this, labelLayoutId, arrowId));
    }

    /**
     * do scaling to layout assigned , according  the display ratio.
     */
    private static void scaleLayout(View view, double ratio) {
        // The cast requires the view to sit in a RelativeLayout. The params are changed in place,
        // which takes effect because this runs from onCreate before the first layout pass. Results
        // are truncated to int: height 100 at ratio 1.5 gives 150, and width 45 gives 67.
        RelativeLayout.LayoutParams buttonLayoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
        buttonLayoutParams.height = (int) ((buttonLayoutParams.height) * ratio);
        buttonLayoutParams.width = (int) ((buttonLayoutParams.width) * ratio);
        buttonLayoutParams.leftMargin = (int) ((buttonLayoutParams.leftMargin) * ratio);
        buttonLayoutParams.topMargin = (int) ((buttonLayoutParams.topMargin) * ratio);
    }

    /**
     * closes the open panel, or else starts the given activity
     */
    void openActivity(Class activityClass) {
        // Any menu tap first just closes an open notice panel, so a second tap is needed to open
        // the target screen.
        if (topPanel != null && topPanel.isOpen()) {
            topPanel.setOpen(false);
        } else {
            try {
                startActivity(new Intent(this, activityClass));
            } catch (Exception e) {
                // A failure to start, such as an ActivityNotFoundException, is reported instead of
                // crashing the home screen.
                app.reportError(e);
            }
        }
    }

    /*
              消息展示位置
     */
    private void showNoticeSummary(NoticeBundle noticeBundle) {
        // Nothing is drawn without an occupier. Each section below checks its own list for null,
        // so a bundle with missing lists is accepted.
        if (app.occupier != null) {
            // A null or negative image id leaves the avatar as it was.
            if (app.occupier != null && app.occupier.mainBizcard != null && app.occupier.mainBizcard.imageFileId != null && app.occupier.mainBizcard.imageFileId >= 0) {
                ImageLoader imgeLoader = new ImageLoader(personImage, app.occupier.mainBizcard.imageFileId, true);
                imgeLoader.load();
            }
            TextView text1 = (TextView) findViewById(R.id.lblWelcomeMsg);
            String occupierName = app.occupier.occupierName;
            // "您好!" is three characters and "您有" two, so the count in this text always starts five
            // characters after the name.
            String text = app.occupier.occupierName + "您好!";
            int allMsgCount = noticeBundle.getTotalCount();//获得消息条数
            // numL is the number of digits in the total, which is the length of the span coloured
            // below.
            int numL = noticeBundle.getTotalCount().toString().length();
            if (allMsgCount > 0) {
                text += "您有" + allMsgCount + "条信息";
            } else {
                text += getResources().getString(R.string.main_welcome_msg);
            }
            SpannableString msp = new SpannableString(text);
            int myColor = Color.parseColor("#fd4d01");
            //字体部分标颜色
            msp.setSpan(new ForegroundColorSpan(myColor), 0, occupierName.length(), 0);
            if (allMsgCount > 0)
                msp.setSpan(new ForegroundColorSpan(myColor), occupierName.length() + 5, occupierName.length() + 5 + numL, 0);
            text1.setText(msp);

            // 小区通知
            final View topic = (View) findViewById(R.id.label_topic);
            // The listener is attached even when the label ends up hidden, so it already works
            // once an extra count appears.
            topic.setOnClickListener(new OpenAuthorityVoteClickListener(this));
            // The community topic label is driven by the bundle's extra count rather than by a
            // list size.
            if (noticeBundle.getExtraCount() > 0) {
                topic.setVisibility(View.VISIBLE);
                TextView topicName = (TextView) findViewById(R.id.topic_msg_count);
                topicName.setText(noticeBundle.getExtraCount() + "");
            } else {
                topic.setVisibility(View.GONE);
            }

            // 系统通知
            View notice = (View) findViewById(R.id.label_notice);
            if (noticeBundle.getSystemNotices() != null && noticeBundle.getSystemNotices().size() > 0) {
                notice.setVisibility(View.VISIBLE);
                noticeTitle = (TextView) findViewById(R.id.msg_title);
                String noticeText = noticeBundle.getSystemNotices() != null ? String.valueOf(noticeBundle.getSystemNotices().size()) : "0";
                String str = "您有" + noticeText + "条公告";
                SpannableString numStr = new SpannableString(str);
                int myColor1 = Color.parseColor("#fd4d01");
                // "您有" is two characters, so the span starts at 2 and covers the digits: for 3
                // notices it colours index 2 up to 3, the single digit.
                numStr.setSpan(new ForegroundColorSpan(myColor1), 2, 2 +noticeText.length(), 0);
                noticeTitle.setText(numStr);
            } else {
                notice.setVisibility(View.GONE);
            }

            // 邻居互动
            RelativeLayout friend = (RelativeLayout) findViewById(R.id.label_friend);
            // Each remaining section follows one rule: it is visible with its list size as the
            // count when the list is non-null and non-empty, and gone otherwise.
            if (noticeBundle.getOrderNotices() != null && noticeBundle.getOrderNotices().size() > 0) {
                friend.setVisibility(View.VISIBLE);
                TextView friendCount = (TextView) findViewById(R.id.friend_msg_count);
                String orderText = noticeBundle.getOrderNotices() != null ? String.valueOf(noticeBundle.getOrderNotices().size()) : "0";
                friendCount.setText(orderText);
            } else {
                friend.setVisibility(View.GONE);
            }

            // 缴费服务
            RelativeLayout fee = (RelativeLayout) findViewById(R.id.label_fee);
            if (noticeBundle.getPromoNotices() != null && noticeBundle.getPromoNotices().size() > 0) {
                fee.setVisibility(View.VISIBLE);
                TextView feeCount = (TextView) findViewById(R.id.fee_msg_count);
                String payText = noticeBundle.getPromoNotices() != null ? String.valueOf(noticeBundle.getPromoNotices().size()) : "0";
                feeCount.setText(payText);
            } else {
                fee.setVisibility(View.GONE);
            }

            // 预定中服务
            RelativeLayout book = (RelativeLayout) findViewById(R.id.label_book);
            if (noticeBundle.getPendingNotices() != null && noticeBundle.getPendingNotices().size() > 0) {
                book.setVisibility(View.VISIBLE);
                TextView bookCount = (TextView) findViewById(R.id.book_msg_count);
                String bookText = noticeBundle.getPendingNotices() != null ? String.valueOf(noticeBundle.getPendingNotices().size()) : "0";
                bookCount.setText(bookText);
            } else {
                book.setVisibility(View.GONE);
            }
        }
    }

    private void initMenu() {
        // Resources are cached here for the menu titles below.
        resources = getResources();
        menuItems = new ArrayList();
        // The occupier's own module list is used when present; only a null list is replaced by
        // OccupierModule.list.
        List moduleList = app.occupier.occupierModules;
        if (moduleList == null) {
            moduleList = OccupierModule.list(app);
        }
        List moduleCodeList = new ArrayList();
        int i = 0;
        // Null modules and blank codes are skipped, so only real codes can match the constants
        // tested below.
        while ((moduleList != null) && (i < moduleList.size())) {
            OccupierModule occupierModule = (OccupierModule) moduleList.get(i);
            if (occupierModule != null) {
                String occupierModuleCode = occupierModule.code;
                if (!TextUtils.isEmpty(occupierModuleCode)) {
                    moduleCodeList.add(occupierModuleCode);
                }
            }
            i = i + 1;
        }
        // The business-card entry is always first and needs no module. It opens ShowActivity with
        // the extra flag=true.
        MenuItem2 menuItem = new MenuItem2();
        menuItem.setTitle(this.resources.getString(R.string.menu_aq_yzxx));
        menuItem.setIconRes(Integer.valueOf(R.drawable.ic_menu_aq_yzxx));
        menuItem.setTargetClass(ShowActivity.class);
        Map mp = new HashMap();
        mp.put("flag", true);
        menuItem.setExtras(mp);
        menuItems.add(menuItem);
        // Module entries follow in a fixed order (auth, care, camera, fee) whatever order the
        // occupier's modules have. A duplicated code still adds just one entry, since contains is
        // tested once per constant.
        if (moduleCodeList.contains(authModuleCode)) {
            MenuItem2 menuItem1 = new MenuItem2();
            menuItem1.setTitle(this.resources.getString(R.string.menu_aq_fksq));
            menuItem1.setIconRes(Integer.valueOf(R.drawable.ic_menu_aq_fksq));
            menuItem1.setTargetClass(AuthActivity.class);
            menuItems.add(menuItem1);
        }
        if (moduleCodeList.contains(careModuleCode)) {
            MenuItem2 menuItem2 = new MenuItem2();
            menuItem2.setTitle(this.resources.getString(R.string.menu_aq_aqxy));
            menuItem2.setIconRes(Integer.valueOf(R.drawable.ic_menu_aq_aqxy));
            menuItem2.setTargetClass(CareActivity.class);
            menuItems.add(menuItem2);
        }
        if (moduleCodeList.contains(cameraModuleCode)) {
            MenuItem2 menuItem3 = new MenuItem2();
            menuItem3.setTitle(this.resources.getString(R.string.menu_aq_spjk));
            menuItem3.setIconRes(Integer.valueOf(R.drawable.ic_menu_aq_spjk));
            menuItem3.setTargetClass(ScanActivity.class);
            menuItems.add(menuItem3);
        }
        // The fee entry opens ListActivity with the extra type=0.
        if (moduleCodeList.contains(feeModuleCode)) {
            MenuItem2 menuItem4 = new MenuItem2();
            menuItem4.setTitle(this.resources.getString(R.string.menu_aq_money));
            menuItem4.setIconRes(Integer.valueOf(R.drawable.ic_menu_aq_money));
            menuItem4.setTargetClass(ListActivity.class);
            Map mp2 = new HashMap();
            mp2.put("type", Integer.valueOf(0));
            menuItem4.setExtras(mp2);
            menuItems.add(menuItem4);
        }
        // A fresh dialog is built on every call, so a change in the occupier's modules shows on
        // the next onResume.
        menuDialog = new GridMenuDialog(this, menuItems);
    }

    private NoticeBundle loadNoticeSummary() {
        // Without an occupier or occupier id, the bundle is returned without any query.
        NoticeBundle noticeBundle = new NoticeBundle();
        if (app.occupier == null || app.occupier.occupierId == null) {
        } else {
            // Type numbers 1 to 4 here are the same numbers passed to the four NoticeAdapter
            // instances in setupNoticeLists.
            List systemNotices = Notice.getByType(app, app.occupier.occupierId, Integer.valueOf(1), app.occupier.communityId);//物业通知
            noticeBundle.setSystemNotices(systemNotices);
            systemNotices = Notice.getByType(app, app.occupier.occupierId, Integer.valueOf(2), app.occupier.communityId);//邻居互动
            noticeBundle.setOrderNotices(systemNotices);
            systemNotices = Notice.getByType(app, app.occupier.occupierId, Integer.valueOf(3), app.occupier.communityId);//缴费信息
            noticeBundle.setPromoNotices(systemNotices);
            systemNotices = Notice.getByType(app, app.occupier.occupierId, Integer.valueOf(4), app.occupier.communityId);//预定服务
            noticeBundle.setPendingNotices(systemNotices);
        }
        return noticeBundle;
    }

    /**
     * The summary must be shown before the panel is opened and the lists sized, since both read
     * app.sessionRecord. All four getters must return non-null lists here.
     */
    private void setupNoticeLists() {
        showNoticeSummary(app.sessionRecord);
        // Each adapter receives the category number that loadNoticeSummary uses for the matching
        // list.
        noticeAdapter = new NoticeAdapter(this, 1, this);
        friendAdapter = new NoticeAdapter(this, 2, this);
        feeAdapter = new NoticeAdapter(this, 3, this);
        bookAdapter = new NoticeAdapter(this, 4, this);
        noticeListView.setAdapter(noticeAdapter);
        friendListView.setAdapter(friendAdapter);
        feeListView.setAdapter(feeAdapter);
        bookListView.setAdapter(bookAdapter);
        // A list longer than five rows is capped at five label heights. Before the first layout
        // pass the measured height is 0, so 40 px is used instead. For example, 8 notices with a
        // 60 px label give a 300 px list, and with 0 measured they give 200 px.
        if (app.sessionRecord.getSystemNotices().size() > 5) {
            int labelHeight = findViewById(R.id.label_notice).getMeasuredHeight();
            if (labelHeight == 0) {
                labelHeight = 40;
            }
            noticeListView.getLayoutParams().height = 5 * labelHeight;
        } else {
            noticeListView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        if (app.sessionRecord.getOrderNotices().size() > 5) {
            int labelHeight = findViewById(R.id.label_friend).getMeasuredHeight();
            if (labelHeight == 0) {
                labelHeight = 40;
            }
            friendListView.getLayoutParams().height = 5 * labelHeight;
        } else {
            friendListView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        if (app.sessionRecord.getPromoNotices().size() > 5) {
            int labelHeight = findViewById(R.id.label_fee).getMeasuredHeight();
            if (labelHeight == 0) {
                labelHeight = 40;
            }
            feeListView.getLayoutParams().height = 5 * labelHeight;
        } else {
            feeListView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        if (app.sessionRecord.getPendingNotices().size() > 5) {
            int labelHeight = findViewById(R.id.label_book).getMeasuredHeight();
            if (labelHeight == 0) {
                labelHeight = 40;
            }
            bookListView.getLayoutParams().height = 5 * labelHeight;
            // Only the book list changes its scrollbar: off when capped, on otherwise.
            bookListView.setVerticalScrollBarEnabled(false);
        } else {
            bookListView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            bookListView.setVerticalScrollBarEnabled(true);
        }
        // The panel opens by itself only when something is unread. The refresh is posted on
        // handler, which onCreate creates before this method can run.
        if (app.sessionRecord.getTotalCount() > 0) {
            topPanel.setOpen(true);
            // refresh after 30s
            handler.postDelayed(new MainRefreshRunnable(this), 30 * 1000);
        }

        // All five labels, including parking, get their toggles after the lists are bound.
        bindClickListener(R.id.label_notice, R.id.notice_layout, R.id.notice_alert_img);
        bindClickListener(R.id.label_friend, R.id.friend_layout, R.id.friend_alert_img);
        bindClickListener(R.id.label_fee, R.id.fee_layout, R.id.fee_alert_img);
        bindClickListener(R.id.label_book, R.id.book_layout, R.id.book_alert_img);
        bindClickListener(R.id.label_car, R.id.car_layout, R.id.car_alert_img);

        // The door badges read their tags from the same sessionRecord.
        updateCountBadges();
    }
    private void updateCountBadges() {
        final TextView shufangDoorCount = (TextView) findViewById(R.id.sf_count);
        final TextView deliveryDoorCount = (TextView) findViewById(R.id.df_count);
        final TextView elevatorDoorCount = (TextView) findViewById(R.id.mqf_count);
        final TextView wuyeDoorCount = (TextView) findViewById(R.id.wyf_count);
        // When non-null, the array must hold at least four entries, read by index 0 to 3; a null
        // array leaves every badge untouched. An entry equal to "0" hides its badge, and any other
        // value is shown as the badge text.
        String[] noticeTags = app.sessionRecord.getTags();
        if (noticeTags != null) {
            if (!"0".equals(noticeTags[0])) {
                shufangDoorCount.setText(noticeTags[0]);
                shufangDoorCount.setVisibility(View.VISIBLE);
            } else {
                shufangDoorCount.setVisibility(View.GONE);
            }

            if (!"0".equals(noticeTags[1])) {
                deliveryDoorCount.setText(noticeTags[1]);
                deliveryDoorCount.setVisibility(View.VISIBLE);
            } else {
                deliveryDoorCount.setVisibility(View.GONE);
            }

            if (!"0".equals(noticeTags[2])) {
                elevatorDoorCount.setText(noticeTags[2]);
                elevatorDoorCount.setVisibility(View.VISIBLE);
            } else {
                elevatorDoorCount.setVisibility(View.GONE);
            }

            if (!"0".equals(noticeTags[3])) {
                wuyeDoorCount.setText(noticeTags[3]);
                wuyeDoorCount.setVisibility(View.VISIBLE);
            } else {
                wuyeDoorCount.setVisibility(View.GONE);
            }
        }
    }

    private void sendNoticeUpdateBroadcast() {
        Intent intent = new Intent();
        intent.setAction(noticeUpdateAction);
        // Sent through app so that the receiver registered in onCreate, filtering on this action,
        // gets it.
        app.sendBroadcast(intent);
    }

    private void stopTimingService() {
        // Stops the service by its action string. onPause and onDestroy call this and onResume
        // starts it with the same action, so the timer runs only while this screen is in front.
        Intent intent = new Intent("com.drasavo.mobile.app.service.TimingService");
        stopService(intent);
    }

    private void relogin() {
        // The order is: release services, set isReloginStarted, log out, ask the sync service to
        // stop, open LoginActivity, then finish so that Back cannot return here.
        releaseServices();
        app.isReloginStarted = true;
        app.logout();

        Intent intent = new Intent("com.drasavo.mobile.app.service.DataSynServiceStop");
        startService(intent);

        Intent loginActivity = new Intent(this, LoginActivity.class);
        startActivity(loginActivity);
        finish();
    }

    /**
     * reloads notices and parking information when logged in
     */
    void refreshNotices() {
        // Does nothing when logged out. The notice sync is tagged "update", so its reply takes the
        // redraw branch of onResult instead of the full setup done for "NoticeListener".
        if (app.loggedIn) {
            Log.i("NoticeListener", "app.noticeData----" + app.sessionRecord.getTotalCount());
            NoticeSyncRequest noticeRequest = new NoticeSyncRequest(this, app.sessionRecord, "update");
            noticeRequest.checkNetwork();
            ParkingListRequest parkingRequest = new ParkingListRequest(this);
            parkingRequest.checkNetwork();
            ParkingDetailRequest detailRequest = new ParkingDetailRequest(this);
            detailRequest.requestJson(HttpHelper.buildMobileUrl("/stall.json", "fn", "queryStallDetail"), detailRequest);
        }
    }

    /**
     * The notice broadcast (from TimingService, or after a row was removed here) refreshes the
     * notices and the parking information once the lists exist.
     */
    void handleBroadcast() {
        // noticeAdapter is set only by setupNoticeLists, so broadcasts that arrive before the
        // first setup are ignored.
        if (noticeAdapter != null) {
            refreshNotices();
        }
    }

    /**
     * The submenu's views are already hidden by the caller; this only marks that none is open.
     */
    void hideMenuPanel() {
        // -1 is the same "nothing pending" value the field starts with.
        pendingIndex = -1;
        app.subMenuOpen = false;
    }

    /**
     * Reloads the stored parking message, which is null once it has been deleted.
     */
    void loadCarInfo() {
        // Requires app.occupier to be non-null.
        parkingMsg = ParkingMsg.getByOccupierId(app, app.occupier.occupierId);
    }

    public final void releaseServices() {
        // Stops the app's service manager and clears the device log; used both on quit and before
        // relogin.
        app.serviceManager.stopService();
        app.deviceLogger.clearAll();
    }

    @Override
    public final void onPanelClosed(Panel panel) {
        // The entry name is only used for the log line.
        final String panelId = getResources().getResourceEntryName(panel.getId());

        // Only the one section recorded in openedLayoutId is collapsed; 0 means none, which skips
        // the lookup.
        if (openedLayoutId != 0) {
            openedLayout = (LinearLayout) findViewById(openedLayoutId);
            openedLayout.setVisibility(View.GONE);
            openedLayoutId = 0;
        }
        if (openedArrowId != 0) {
            openedArrow = (ImageView) findViewById(openedArrowId);
            openedArrow.setBackgroundResource(R.drawable.notice_board_arrow_down);
            openedArrowId = 0;
        }
        // The handle arrow points down again to show that the panel can be opened.
        arrowImage.setBackgroundResource(R.drawable.notice_board_arrow_down);

        // Keeps the handle usable for the next open.
        panel.getHandle().setClickable(true);
        Log.d("TestPanels", "Panel [" + panelId + "] closed");
    }

    @Override
    public final void cancelOrder(Integer orderId, int index) {
        // The loading dialog stays up until onResult or onError dismisses it. The row index
        // travels in the tag, so "OrderListener_2" lets the reply remove row 2 of the pending
        // list.
        app.showLoadingDialog();
        OrderCancelRequest request = new OrderCancelRequest(this, orderId, "OrderListener_" + index);
        request.checkNetwork();
    }

    @Override
    public final void operateContact(Integer topic, Integer auther, int index) {
        app.showLoadingDialog();
        // Same pattern for neighbour notices: the tag is "ContactListener_" plus the index, and
        // success removes that row from the order notices.
        NoticeUpdateRequest request = new NoticeUpdateRequest(this, topic, auther, "ContactListener_" + index);
        request.checkNetwork();
    }

    @Override
    public final void onResult(String tag, Object result) {
        // Branches test contains on the tag, checked top to bottom with "update" last. contains is
        // case-sensitive, so "ParkingUpdateListener" and "UpdateFeeListener" do not match the
        // lowercase "update".
        if (tag.contains("NoticeListener")) {
            // A first sync replaces the whole bundle and builds the lists from scratch.
            app.sessionRecord = (NoticeBundle) result;
            setupNoticeLists();
        } else if (tag.contains("ParkingDetailListener")) {
            HashMap map = (HashMap) result;
            map.get("freeStallCount");
            // The reply map must hold an Integer or null under this key; a null count is printed
            // as "null" in the title.
            Integer rentableCount = (Integer) map.get("rentableCount");
            headerBar.setTitle(app.occupier.communityName + "小区," + "剩余车位:" + rentableCount + "个");

        } else if (tag.contains("OrderListener")) {
            // split("_")[1] is the index that cancelOrder put into the tag. intValue makes remove
            // pick List.remove(int), so the row is removed by position: "OrderListener_3" removes
            // the fourth row.
            String temp[] = tag.split("_");
            app.sessionRecord.getPendingNotices().remove(Integer.valueOf(temp[1]).intValue());
            // Setting the loaded flag and broadcasting lets the later "update" reply redraw the
            // pending list.
            app.sessionRecord.setPendingLoaded(true);
            sendNoticeUpdateBroadcast();
            Toast.makeText(this, "撤消订单成功", Toast.LENGTH_SHORT).show();
        } else if (tag.contains("ContactListener")) {
            String temp[] = tag.split("_");
            app.sessionRecord.getOrderNotices().remove(Integer.valueOf(temp[1]).intValue());
            app.sessionRecord.setOrderLoaded(true);
            sendNoticeUpdateBroadcast();
            Toast.makeText(this, "操作成功", Toast.LENGTH_SHORT).show();
        } else if (tag.contains("UpdateFeeListener")) {
            String temp[] = tag.split("_");
            // Same index scheme, applied to the promo list.
            app.sessionRecord.getPromoNotices().remove(Integer.valueOf(temp[1]).intValue());
            app.sessionRecord.setPromoLoaded(true);
            sendNoticeUpdateBroadcast();
            Toast.makeText(this, "删除缴费信息成功", Toast.LENGTH_SHORT).show();
        } else if (tag.contains("ParkingListener")) {
            // A non-null result replaces the cached message. A null result falls back to the
            // stored record only when nothing is cached; otherwise the current row stays as shown.
            if (result != null) {
                parkingMsg = (ParkingMsg) result;
                carLabel.setVisibility(View.VISIBLE);
                carMsgDetail.setText(parkingMsg.content);
            } else if (parkingMsg == null) {
                parkingMsg = ParkingMsg.getByOccupierId(app, app.occupier.occupierId);
                if (parkingMsg != null) {
                    carLabel.setVisibility(View.VISIBLE);
                    carMsgDetail.setText(parkingMsg.content);
                } else {
                    carLabel.setVisibility(View.GONE);
                    carMsgDetail.setText("");
                }
            }
        } else if (tag.contains("ParkingUpdateListener")) {
            // Only status 0 is changed, to 1, and saved; other statuses are left alone. A cached
            // message must exist here.
            if (parkingMsg.status == 0) {
                parkingMsg.status = 1;
                parkingMsg.save();
            }
        } else if (tag.contains("update")) {
            // A null bundle (a reply without data) keeps the current one and skips all redraws.
            if (result != null) {
                // The new bundle becomes the shared record before any list is resized.
                app.sessionRecord = (NoticeBundle) result;
                showNoticeSummary(app.sessionRecord);
                // Only lists whose loaded flag is set are resized. The null check covers an update
                // arriving before onCreate has found the list views.
                if (app.sessionRecord.isSystemLoaded() && noticeListView != null) {
                    if (app.sessionRecord.getSystemNotices().size() > 5) {

                        int labelHeight = findViewById(R.id.label_notice).getMeasuredHeight();
                        if (labelHeight == 0) {
                            labelHeight = 40;
                        }
                        noticeListView.getLayoutParams().height = 5 * labelHeight;
                    } else {
                        noticeListView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    }
                }
                if (app.sessionRecord.isOrderLoaded() && friendListView != null) {
                    if (app.sessionRecord.getOrderNotices().size() > 5) {
                        int labelHeight = findViewById(R.id.label_friend).getMeasuredHeight();
                        if (labelHeight == 0) {
                            labelHeight = 40;
                        }
                        friendListView.getLayoutParams().height = 5 * labelHeight;
                    } else {
                        friendListView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    }
                }
                if (app.sessionRecord.isPromoLoaded() && feeListView != null) {
                    if (app.sessionRecord.getPromoNotices().size() > 5) {
                        int labelHeight = findViewById(R.id.label_fee).getMeasuredHeight();
                        if (labelHeight == 0) {
                            labelHeight = 40;
                        }
                        feeListView.getLayoutParams().height = 5 * labelHeight;
                    } else {
                        feeListView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    }
                }
                if (app.sessionRecord.isPendingLoaded() && bookListView != null) {
                    if (app.sessionRecord.getPendingNotices().size() > 5) {
                        int labelHeight = findViewById(R.id.label_book).getMeasuredHeight();
                        if (labelHeight == 0) {
                            labelHeight = 40;
                        }
                        bookListView.getLayoutParams().height = 5 * labelHeight;
                    } else {
                        bookListView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    }
                }
                // After a refresh, each flag is cleared, so a later update leaves that list alone
                // unless a removal sets the flag again.
                if (app.sessionRecord.isSystemLoaded()) {
                    noticeAdapter.refresh();
                    app.sessionRecord.setSystemLoaded(false);
                    ((BaseAdapter) noticeListView.getAdapter()).notifyDataSetChanged();
                }
                if (app.sessionRecord.isOrderLoaded()) {
                    friendAdapter.refresh();
                    app.sessionRecord.setOrderLoaded(false);
                    ((BaseAdapter) friendListView.getAdapter()).notifyDataSetChanged();
                }
                if (app.sessionRecord.isPromoLoaded()) {
                    feeAdapter.refresh();
                    app.sessionRecord.setPromoLoaded(false);
                    ((BaseAdapter) feeListView.getAdapter()).notifyDataSetChanged();
                    // Door badges are redrawn only together with the fee list.
                    updateCountBadges();
                }
                if (app.sessionRecord.isPendingLoaded()) {
                    bookAdapter.refresh();
                    app.sessionRecord.setPendingLoaded(false);
                    ((BaseAdapter) bookListView.getAdapter()).notifyDataSetChanged();
                }
            }
        }
        // These are exact comparisons. The dialog is left alone for exactly these three tags, and
        // any other tag, including indexed ones like "OrderListener_2", dismisses it.
        if (!("ParkingListener".equals(tag) || "update".equals(tag) || "NoticeListener".equals(tag))) {
            app.dismissLoadingDialog();
        }
    }

    @Override
    public final void onError(String tag, String error) {
        if (tag.contains("NoticeListener")) {
            // A failed first sync falls back to the notices stored on the device, and the lists
            // are built only if there is an occupier.
            app.sessionRecord = this.loadNoticeSummary();
            if (app.occupier != null) {
                setupNoticeLists();
            }
        } else if (tag.contains("OrderListener")) {
            // A failed removal keeps the row and only shows a toast.
            Toast.makeText(this, "撤消订单失败，请稍候再试！", Toast.LENGTH_SHORT).show();
        } else if (tag.contains("ContactListener")) {
            Toast.makeText(this, "操作失败，请稍候再试！", Toast.LENGTH_SHORT).show();
        } else if (tag.contains("UpdateFeeListener")) {
            Toast.makeText(this, "操作失败，请稍候再试！", Toast.LENGTH_SHORT).show();
        } else if (tag.contains("ParkingListener")) {
            // Same fallback as a null parking result, but only when there is an occupier and
            // nothing is cached.
            if (parkingMsg == null && app.occupier != null) {
                parkingMsg = ParkingMsg.getByOccupierId(app, app.occupier.occupierId);
                if (parkingMsg != null) {
                    carLabel.setVisibility(View.VISIBLE);
                    carMsgDetail.setText(parkingMsg.content);
                } else {
                    carLabel.setVisibility(View.GONE);
                    carMsgDetail.setText("");
                }
            }
        } else if (tag.contains("ParkingUpdateListener")) {
        } else if (tag.contains("update")) {
        }
        if (!("ParkingListener".equals(tag) || "update".equals(tag) || "NoticeListener".equals(tag))) {
            Log.d("MainActivity", "app.hideLoadingDialog()");
            app.dismissLoadingDialog();
        }
    }

    @Override
    public final void onPanelOpened(Panel panel) {
        final String panelId = getResources().getResourceEntryName(panel.getId());

        // The arrow points up while the panel is open.
        arrowImage.setBackgroundResource(R.drawable.notice_board_arrow_up);
        panel.getHandle().setClickable(true);
        Log.d("TestPanels", "Panel [" + panelId + "] opened");
    }

    @Override
    public final void retryContact(Integer topic, int index) {
        // Resends the contact update for the topic without showing the loading dialog.
        NoticeUpdateRequest request = new NoticeUpdateRequest(this, topic, "ContactListener_" + index);
        request.updateFlag();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("MainActivity", "onCreate this = " + this);
        // Without app or occupier, only the layout is shown and nothing is wired. onResume then
        // stops early because headerBar stays null.
        setContentView(R.layout.main);
        if (app == null || app.occupier == null) {
        } else {
            app.setCurrentActivity(this);
            handler = new Handler();
            inAnimation = AnimationUtils.loadAnimation(this, R.anim.submenu_in);//加载动画
            outAnimation = AnimationUtils.loadAnimation(this, R.anim.submenu_out);
            // Both submenu animations report to listeners holding this activity.
            inAnimation.setAnimationListener(new AnimationRestartListener(this));
            outAnimation.setAnimationListener(new AnimationEndListener(this));
            autoCloseTask = new StartAnimationRunnable(this);
            // The local summary is loaded first, and its total decides below whether a network
            // sync is needed.
            app.sessionRecord = loadNoticeSummary();
            int allTotalCount = app.sessionRecord.getTotalCount();

            // the arrow image of panel
            arrowImage = (ImageView) findViewById(R.id.imgArrow);
            personImage = (ImageView) findViewById(R.id.ic_person);

            // panel settings
            topPanel = (Panel) findViewById(R.id.topPanel);
            // This activity receives onPanelOpened and onPanelClosed.
            topPanel.setStateListener(this);
            topPanel.setAnimation(new PanelAnimation(AnimationMode.OUT));

            // 消息列表
            noticeListView = (ListView) findViewById(R.id.notice_listView);
            friendListView = (ListView) findViewById(R.id.friend_listView);
            feeListView = (ListView) findViewById(R.id.fee_listView);
            bookListView = (ListView) findViewById(R.id.book_listView);

            // 停车信息
            carLabel = findViewById(R.id.label_car);
            carMsgDetail = (TextView) findViewById(R.id.car_msg_deail);
            cancelImage = findViewById(R.id.msg_cancel_img);
            carLayout = findViewById(R.id.car_layout);

            cancelImage.setOnClickListener(new DeleteParkingInfoClickListener(this));

            // 设置消息列表
            if (allTotalCount == 0) {
                NoticeSyncRequest request = new NoticeSyncRequest(this, app.sessionRecord, "NoticeListener");
                request.checkNetwork();
            } else {
                if (app == null || app.occupier == null) {
                } else {
                    setupNoticeLists();
                }
            }

            closeSubMenuButton = (Button) findViewById(R.id.btnCloseSubMenu);
            mainMenu = findViewById(R.id.mainMenu);
            mainMenuButtonZd = (Button) findViewById(R.id.btnMainMenuZd);
            mainMenuButtonHy = (Button) findViewById(R.id.btnMainMenuHy);
            mainMenuButtonAq = (Button) findViewById(R.id.btnMainMenuAq);
            mainMenuButtonLts = (Button) findViewById(R.id.btnMainMenuLts);
            mainMenuButtonJf = (Button) findViewById(R.id.btnMainMenuJf);
            mainMenuButtonWg = (Button) findViewById(R.id.btnMainMenuWg);
            mainMenuButtonRx = (Button) findViewById(R.id.btnMainMenuRx);

            //根据屏幕卷伸大小
            DisplayMetrics displayMetrics = new DisplayMetrics();
            // The factor for the 480x800 design is the smaller of height/800 and width/480, so the
            // menu fits both ways. A 720x1280 screen gives 1.6 and 1.5, so 1.5 is used.
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            double displayWidth = displayMetrics.widthPixels;
            double displayHeight = displayMetrics.heightPixels;
            double displayRatio = displayHeight / 800;
            if (displayRatio < (displayWidth / 480))
                displayRatio = displayHeight / 800;
            else displayRatio = displayWidth / 480;
            // The menu container and all seven buttons get the same factor, keeping their relative
            // placement.
            scaleLayout(mainMenu, displayRatio);
            scaleLayout(mainMenuButtonZd, displayRatio);
            scaleLayout(mainMenuButtonHy, displayRatio);
            scaleLayout(mainMenuButtonJf, displayRatio);
            scaleLayout(mainMenuButtonAq, displayRatio);
            scaleLayout(mainMenuButtonLts, displayRatio);
            scaleLayout(mainMenuButtonWg, displayRatio);
            scaleLayout(mainMenuButtonRx, displayRatio);

            // 设置中间界面
            mainMenuButtonAq.setOnClickListener(new ShowClickListener(this));
            mainMenuButtonHy.setOnClickListener(new OpenFragmentTabsClickListener(this));
            mainMenuButtonZd.setOnClickListener(new OpenListClickListener(this));
            mainMenuButtonWg.setOnClickListener(new OpenOrgListClickListener(this));
            mainMenuButtonRx.setOnClickListener(new OpenAuthorityListClickListener(this));
            mainMenuButtonLts.setOnClickListener(new OpenChatroomListClickListener(this));
            mainMenuButtonJf.setOnClickListener(new OpenFamilyListClickListener(this));

            View btnYqpy = findViewById(R.id.btnYqpy);
            Button btnDdgl = (Button) findViewById(R.id.btnDdgl);
            Button btnSetting = (Button) findViewById(R.id.btnSetting);
            Button btnMe = (Button) findViewById(R.id.btnMe);

            btnYqpy.setOnClickListener(new OpenInviteListClickListener(this));
            btnDdgl.setOnClickListener(new OpenSearchListClickListener(this));
            btnSetting.setOnClickListener(new OpenShowClickListener(this));
            btnMe.setOnClickListener(new OpenMenuClickListener(this));

            // 设置主界面
            mainPage = (View) findViewById(R.id.mainPage);
            mainPage.setClickable(true);
            // The whole main page is made clickable so it receives touches through
            // MainTouchListener.
            mainPage.setOnTouchListener(new MainTouchListener(this));

            //头部
            headerBar = (MainPageHeaderView) findViewById(R.id.vgHeaderBar);

            // receiver of notice info update
            if (noticeReceiver == null) {
                noticeReceiver = new MainReceiver(this);
                registerReceiver(noticeReceiver, new IntentFilter(noticeUpdateAction));
            }

            app.setCurrentActivity(this);
            // setCurrentActivity is called again here, and the session is marked not busy once the
            // screen is wired.
            app.isSessionBusy = false;

            //打开程序后，判断是否同意了服务条款.
            if (!app.preferences.isAgreed()) {
                Display display = getWindowManager().getDefaultDisplay();
                int wid = display.getWidth();
                int hig = display.getHeight();
                // Sized from the screen: on 480x800 the dialog is 460 wide and 610 high, shifted 7
                // px up.
                agreeDialog = new b(this, R.layout.agree_dialog);
                Window window = agreeDialog.getWindow();
                WindowManager.LayoutParams lParams = window.getAttributes();
                lParams.y = -7;//设置坐标,x正为右，负为左，不设置默认居中
                lParams.width = wid - 20;//自适应宽度
                lParams.height = hig - 190;//自适应高度
                window.setAttributes(lParams);
                View agree = agreeDialog.findViewById(R.id.agree);
                View disagree = agreeDialog.findViewById(R.id.disagree);
                agree.setOnClickListener(new AgreeClickListener(this));
                disagree.setOnClickListener(new MainExitClickListener(this));
                agreeDialog.show();
            }

        }
    }

    /**
     * 添加主页面右上角按钮
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Item ids 1, 2 and 3 are what onOptionsItemSelected dispatches on, and each id is also
        // its group and order.
        menu.add(1, 1, 1, R.string.quit);
        menu.add(2, 2, 2, R.string.my_txl);
        menu.add(3, 3, 3, R.string.my_qhzh);
        return true;
    }

    @Override
    protected void onDestroy() {
        Log.d("MainActivity", "onDestroy this = " + this);
        // exiting is set before the timing service is stopped and the receiver removed.
        app.exiting = true;
        stopTimingService();
        if (noticeReceiver != null) {
            unregisterReceiver(noticeReceiver);
            noticeReceiver = null;
        }
        // Also finishes app.mainFrame, which must be non-null here.
        app.mainFrame.finish();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Quitting asks for confirmation first; the positive button goes to MainLogoutListener.
        if (item.getItemId() == 1) {//关闭app
            new AlertDialog.Builder(this)
                    .setTitle(R.string.neighbor_invite_zy)
                    .setMessage(R.string.main_quit)
                    .setPositiveButton(R.string.ok2, new MainLogoutListener(this))
                    .setNegativeButton(R.string.cancel, new NoOpDismissListener(this))
                    .show();
        } else if (item.getItemId() == 2) {//我的通讯录
            Intent contactsSynActivity = new Intent(MainActivity.this, ContactsSynActivity.class);
            startActivity(contactsSynActivity);
        } else {//重新登录
            relogin();
        }
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the timer while the screen is in the background.
        stopTimingService();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d("MainActivity", "onResume this = " + this);
        // The menu is rebuilt on each resume so it follows the occupier's current modules.
        if (app.occupier != null) initMenu();
        // An empty reason skips this block. "relogin" moves to the login screen. "quit" clears the
        // reason so it is not acted on twice, then ends the app. Any other value falls through to
        // the normal resume.
        if (!"".equals(app.logoutReason)) {
            if ("relogin".equals(app.logoutReason)) {
                relogin();
                return;
            } else if ("quit".equals(app.logoutReason)) {
                app.logoutReason = "";
                app.exiting = true;
                releaseServices();
                finish();
                return;
            }
        }
        //设置界面信息
        if (app.occupier == null || headerBar == null) return;
        headerBar.setTitle(app.occupier.communityName);
        headerBar.setAreaName(app.occupier.areaName);
        // Restarts the timing service that onPause stopped.
        Intent intent = new Intent("com.drasavo.mobile.app.service.TimingService");
        startService(intent);
    }
}
