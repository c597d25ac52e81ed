/*
 * Hosts the session attendance fragment and runs the check-in flow. A scan button tap starts a QR
 * scan, the result comes back through onActivityResult, and its contents are submitted as a
 * checkin game action. A progress dialog covers the submission, and the submit listener dismisses
 * it on success or failure. Dialogs are queued in dialogList and only shown in onResume, because
 * onActivityResult runs before the activity resumes.
 */
package com.dralatix.conference.event.attendance;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.dralatix.multievent.honda2014.R;
import com.dralatix.qmactivity.QMActionBarFragmentActivity;
import com.dralatix.qmactivity.QMProgressDialogFragment;
import com.dralatix.qrcode.IntentIntegrator;
import com.dralatix.qrcode.IntentResult;
import com.dralatix.quickstart.configuration.Globals;
import com.dralatix.quickstart.localization.L;
import com.dralatix.utility.ActivityUtility;
import com.dralatix.utility.GameSubmitUtility;
import com.dralatix.webservice.module.GameModule;

import java.util.ArrayList;

public class SessionAttendanceFragmentActivity extends QMActionBarFragmentActivity implements SessionAttendanceFragment.SessionAttendanceScanListener {

    private QMProgressDialogFragment mProgressDialog;
    /**
     * Dialogs waiting to be shown once the activity resumes. Filled in sendSessionAttendanceCode
     * and drained in onResume.
     */
    private ArrayList<DialogFragment> dialogList = new ArrayList<DialogFragment>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.session_attendance);
        setupActivity();
        bindContents();
        styleViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Shows each queued dialog in insertion order and empties the queue, so each dialog is
        // shown once.
        while (!this.dialogList.isEmpty()) {
            DialogFragment frag = this.dialogList.remove(0);
            frag.show(getSupportFragmentManager(), ActivityUtility.getObjectTag(frag));
        }
    }

    @Override
    protected void setupActivity() {
        super.setupActivity();
        // Adds the scan fragment into fragment_content with a fade transition, tagged by
        // ActivityUtility.getObjectTag.
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        SessionAttendanceFragment sessionAttendanceFragment = SessionAttendanceFragment.newInstance();
        ft.add(R.id.fragment_content, sessionAttendanceFragment, ActivityUtility.getObjectTag(sessionAttendanceFragment));
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        ft.commit();
    }

    @Override
    protected void styleViews() {
    }

    @Override
    protected void bindContents() {
    }

    @Override
    public void onScanButtonSelected() {
        IntentIntegrator.initiateScan(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled scan gives a result code other than RESULT_OK and is ignored without
        // feedback.
        if (resultCode == Activity.RESULT_OK) {
            IntentResult scanResult = IntentIntegrator.parseActivityResult(
                    requestCode, resultCode, data);
            if (scanResult != null) {
                // check in to session
                sendSessionAttendanceCode(scanResult.getContents());
            }
        }

    }

    private void sendSessionAttendanceCode(String code) {
        // When offline, only a toast is shown, and nothing is queued or submitted.
        if (!Globals.isOnline(this)) {
            ActivityUtility.showMissingInternetToast(this);
        } else {
            this.mProgressDialog = QMProgressDialogFragment.newInstance(L
                    .getString(L.LABEL_PROGRESS_SUBMITTING,
                            getString(R.string.LABEL_PROGRESS_SUBMITTING)));
            // The dialog is queued rather than shown, since this path runs from onActivityResult
            // before onResume, and onResume then shows it.
            this.dialogList.add(this.mProgressDialog);

            // The handler ties the outcome of the checkin submission to the listener built below.
            Handler qHandler = GameSubmitUtility.getHandler(this,
                    getGameSubmitResultListener());
            GameSubmitUtility.submitGamePoint(qHandler, this,
                    GameModule.GAME_ACTIVITY_ACTION_CODE.checkin.name(), code);
        }
    }

    private GameSubmitUtility.GameSubmitCustomResultListener getGameSubmitResultListener() {
        return new GameSubmitUtility.GameSubmitCustomResultListener() {
            @Override
            public void onGameSubmitSuccess() {
                // mProgressDialog is the dialog created in sendSessionAttendanceCode. Both
                // outcomes only dismiss it, with no message shown here.
                SessionAttendanceFragmentActivity.this.mProgressDialog.dismiss();
            }

            @Override
            public void onGameSubmitFail() {
                SessionAttendanceFragmentActivity.this.mProgressDialog.dismiss();

            }
        };
    }
}
