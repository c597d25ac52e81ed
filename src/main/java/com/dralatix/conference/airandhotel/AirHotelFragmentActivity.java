/*
 * Hosts AirHotelFragment. onCreate sets the basic list layout, runs setupActivity, then adds a new
 * fragment without arguments to the R.id.content container.
 */
package com.dralatix.conference.airandhotel;

import android.os.Bundle;

import com.dralatix.multievent.honda2014.R;
import com.dralatix.qmactivity.QMActionBarFragmentActivity;

public class AirHotelFragmentActivity extends QMActionBarFragmentActivity {
    public AirHotelFragmentActivity() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_fragment_activity_basic);
        setupActivity();
        bindContents();
        styleViews();
    }

    @Override
    protected void styleViews() {
    }

    @Override
    protected void bindContents() {
        AirHotelFragment frag = AirHotelFragment.newInstance(null);
        getSupportFragmentManager().beginTransaction().add(R.id.content, frag).commit();
    }
}
