/*
 * Shows instruction text and a scan button for session attendance, and hands button taps to the
 * hosting activity through the SessionAttendanceScanListener callback. The host is captured in
 * onAttach, which rejects any activity that does not implement the interface, so the click handler
 * can call it without checks. onCreateView finds the views first, then wires the click listener,
 * then styles them, because binding and styling both need the views found.
 */
package com.dralatix.conference.event.attendance;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.dralatix.multievent.honda2014.R;
import com.dralatix.qmactivity.QMFragment;
import com.dralatix.qmstylesheet.QMDefaultStyleSheet;
import com.dralatix.utility.TextUtility;

public class SessionAttendanceFragment extends QMFragment {

    /**
     * Host activity, set in onAttach. It receives scan button taps.
     */
    private SessionAttendanceScanListener mScanListener;
    private TextView mInstructionTV;
    private Button mScanButton;

    public interface SessionAttendanceScanListener {

        public void onScanButtonSelected();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Failing here surfaces a host without the callback at attach time, instead of on the
        // first scan tap.
        if (activity instanceof SessionAttendanceScanListener) {
            mScanListener = (SessionAttendanceScanListener) activity;
        } else {
            throw new ClassCastException(activity.toString() + " must implement " + SessionAttendanceScanListener.class.getSimpleName());
        }
    }

    public static SessionAttendanceFragment newInstance() {
        return new SessionAttendanceFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.session_attendance_fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // setupFragment must run right after the root view exists, so bindContents and styleViews
        // see the looked-up views rather than null.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        setupFragment(view);
        bindContents();
        styleViews();
        return view;
    }

    @Override
    protected void setupFragment(View view) {
        super.setupFragment(view);
        mInstructionTV = (TextView) view.findViewById(R.id.sessionAttendanceInstruction);
        mScanButton = (Button) view.findViewById(R.id.sessionAttedanceScanButton);
    }

    @Override
    protected void styleViews() {
        TextUtility.setTextStyleSecondary(mInstructionTV);
        TextUtility.setTextColor(mScanButton, QMDefaultStyleSheet.getButtonTextColor());
    }

    @Override
    protected void bindContents() {
        super.bindContents();
        // Each tap goes straight to the host, which starts the scan.
        mScanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mScanListener.onScanButtonSelected();
            }
        });
    }
}
