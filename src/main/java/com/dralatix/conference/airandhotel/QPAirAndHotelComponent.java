/*
 * Describes the AirAndHotel component for the snap event. Only getMainViewIntent does work: it
 * builds an intent for AirHotelFragmentActivity that carries the component id and the event's app
 * key. The lifecycle and refresh hooks are empty, and the detail, main-fragment and search
 * factories return null.
 */
package com.dralatix.conference.airandhotel;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dralatix.qmactivity.QMFragment;
import com.dralatix.quickstart.activerecord.QPObject;
import com.dralatix.quickstart.configuration.QMCallback;
import com.dralatix.quickstart.configuration.QPComponent;
import com.dralatix.quickstart.configuration.QPSnapEvent;

import dagger.ObjectGraph;

public class QPAirAndHotelComponent extends QPComponent {

    public QPAirAndHotelComponent(Context context, QPSnapEvent event, ObjectGraph qmObjectGraph) {
        super(context, event, qmObjectGraph);
    }

    @Override
    public void setup(Context context) {}

    @Override
    public void onPostSetup(Context context) {}

    @Override
    public void tearDown() {}

    @Override
    public void refresh() {}

    @Override
    public void refresh(QMCallback callback) {}

    @Override
    public Intent getDetailIntent(Context context, QPObject qpObject) {
        return null;
    }

    @Override
    public QMFragment getDetailFragment(Context context, QPObject qpObject) {
        return null;
    }

    @Override
    public Intent getMainViewIntent(Context context) {
        // The extras are stored under the keys "component_id" and "snapEventAppId".
        Intent i = new Intent(context, AirHotelFragmentActivity.class);
        i.putExtra("component_id", getComponentId());
        i.putExtra("snapEventAppId", getQPSnapEvent().getAppKey());
        return i;
    }

    @Override
    public QMFragment getMainFragment(Bundle args) {
        return null;
    }

    @Override
    public Intent getSearchIntent(Context context) {
        return null;
    }

    /**
     * AirHotelFragment passes this string to getQPComponentsByName to find the component whose
     * fields supply the flight-info label and URL, so changing it changes that lookup.
     */
    public static String getComponentName() {
        return "AirAndHotel";
    }
}
