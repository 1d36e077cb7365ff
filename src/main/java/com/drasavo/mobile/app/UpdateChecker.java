/*
 * Runs the app-update check. checkUpdate records whether the user asked for it and starts a
 * VersionChecker with this object as the HttpCallback. onResult stores the server's version,
 * notes, mandatory flag and URL, and shows the update dialog when that version differs from the
 * installed one. The dialog's buttons use UpdateConfirmListener, which calls openUpdateUrl, and
 * UpdateCancelListener, which reads app, handler and mandatory from here.
 */
package com.drasavo.mobile.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.drasavo.mobile.R;
import com.drasavo.mobile.app.http.HttpCallback;
import com.drasavo.mobile.app.http.listener.VersionChecker;

import java.util.Map;

public final class UpdateChecker implements HttpCallback {
    App app;

    /**
     * Bound to the Looper of the thread that constructs this object; it carries the dialog retries
     * and the cancel listener's posted task.
     */
    Handler handler = new Handler();
    private String updateVersion;
    private String releaseNotes;
    /**
     * Only the exact string "true" makes the cancel button finish the main frame.
     */
    String mandatory;//是否强制更新
    private String updateUrl;
    /**
     * Set by checkUpdate; it controls loading-dialog dismissal and whether an up-to-date dialog
     * appears.
     */
    private boolean manualCheck;

    /**
     * Supplies the installed version name that onResult compares and the dialog displays.
     */
    public final PackageInfoProvider versionInfo = new PackageInfoProvider(this);

    public UpdateChecker(App app) {
        this.app = app;
    }

    final void showUpdateDialog() {
        if (manualCheck) {
            app.dismissLoadingDialog();
        }
        Activity activity = app.getCurrentActivity();
        // With no screen in front, or while the app is busy starting, the dialog is retried every
        // second until the condition clears.
        if (activity == null || (app.isSessionBusy && app.isStarted)) {
            // postpone the dialog and try again in a second
            handler.postDelayed(new DelayedUpdateTask(this), 1000L);
        } else {
            // Set before showing; UpdateCancelListener clears it.
            app.updateDialogShowing = true;
            final String updateConfirm = app.getResourceString(R.string.update_one) + "\n"
                    + app.getResourceString(R.string.update_local_version)
                    + versionInfo.getVersionName()
                    + "\n" + app.getResourceString(R.string.update_last_version)
                    + updateVersion + "\n" + releaseNotes + "\n"
                    + app.getResourceString(R.string.update_isupdatenow);

            final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            // Not cancelable, so the back key or an outside tap cannot close it; only the two
            // buttons can.
            builder.setTitle(app.getResourceString(R.string.update_auto_update))
                    .setMessage(updateConfirm)
                    .setIcon(R.drawable.refresh)
                    .setCancelable(false)
                    .setPositiveButton(app.getResourceString(R.string.ok), new UpdateConfirmListener(this))
                    .setNegativeButton(app.getResourceString(R.string.cancel), new UpdateCancelListener(this));
            builder.create().show();
        }
    }

    protected final void openUpdateUrl() {
        // Prefixes the server_url string resource to the relative path from the response and
        // stores the result back in the field.
        updateUrl = App.getInstance().getString(R.string.server_url) + updateUrl;
        Log.e("BaseActivity", "updateUrl ==  " + updateUrl);
        Log.e("BaseActivity", "app ==  " + app.getCurrentActivity());
        Uri uri = Uri.parse(updateUrl);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        app.getCurrentActivity().startActivity(intent);
    }

    @Override
    public final void onResult(String requestTag, Object obj) {
        app.dismissLoadingDialog();
        // A null result ends the check with no dialog.
        if (null == obj) {
            return;
        }
        // The result must be a Map whose four fields are Strings or null; any other value type
        // throws ClassCastException.
        final Map map = (Map) obj;

        updateVersion = (String) map.get("version");
        releaseNotes = (String) map.get("release_notes");
        mandatory = (String) map.get("mandatory");
        updateUrl = (String) map.get("update_url");

        final String currentVersion = versionInfo.getVersionName();

        // Any difference triggers the dialog, not only a newer version: server "2.1" or "1.9"
        // against local "2.0" both show it, while a missing version never does.
        if (null != updateVersion && !updateVersion.equals(currentVersion)) {
            showUpdateDialog();
        } else if (manualCheck) {
            new AlertDialog.Builder(app.getCurrentActivity())
                    .setTitle(app.getResourceString(R.string.update_tishi))
                    .setCancelable(false)
                    .setMessage(app.getResourceString(R.string.update_nownewversion))
                    .setPositiveButton(app.getResourceString(R.string.ok), new NoOpClickListener(this))
                    .show();
        }
    }

    @Override
    public final void onError(String tag, String message) {
        if (manualCheck) {
            app.dismissLoadingDialog();
        }
        // The network-error toast appears for every failure, manual or automatic.
        Toast.makeText(app.getCurrentActivity(), R.string.exception_network_detail, 300).show();
    }

    /**
     * 检查版本，如果不是最新的将弹出对话框通知用户
     *
     * @param manualCheck 是否是用户手动点击检查更新菜单
     */
    public final void checkUpdate(boolean manualCheck) {
        // Stored before the request starts because onResult, onError and showUpdateDialog read it.
        this.manualCheck = manualCheck;
        if (manualCheck) {
            app.showLoadingDialog();
        }

        new VersionChecker(this).checkVersion();
    }
}
