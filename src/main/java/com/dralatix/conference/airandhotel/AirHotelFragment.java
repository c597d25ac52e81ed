/*
 * Shows the user's air and hotel itinerary as a list and refreshes it from a web service. onStart
 * asks the web service for the data when online and calls refresh() straight away. The callback
 * hides the progress bar and calls refresh() again, whether the call succeeds or fails. Rows come
 * from the cursor returned by AirInfo.getMyAirHotelInformation; createListAdapter wraps it in
 * AirHotelRowCursorAdapter, adding a flight-info button label and URL read from the AirAndHotel
 * component's fields, and onLoaderFinish installs that adapter. The refresh menu item repeats the
 * web call and is hidden while the progress bar is visible.
 */
package com.dralatix.conference.airandhotel;

import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.dralatix.adapter.QMCursorAdapter;
import com.dralatix.conference.airandhotel.adapter.AirHotelRowCursorAdapter;
import com.dralatix.core.loader.helper.CursorLoaderHelperImpl;
import com.dralatix.core.loader.helper.LoaderAdapterHelper;
import com.dralatix.multievent.honda2014.R;
import com.dralatix.qmactivity.QMListLoaderFragment;
import com.dralatix.quickstart.activerecord.ActiveRecord;
import com.dralatix.quickstart.localization.L;
import com.dralatix.quickstart.model.AirInfo;
import com.dralatix.quickstart.model.Attendee;
import com.dralatix.utility.ActivityUtility;
import com.dralatix.webservice.JSONRPCWebService;
import com.dralatix.webservice.WebServiceCallbackAdapter;
import com.dralatix.webservice.module.MySchedulesModule;

import java.util.ArrayList;
import java.util.Map;

public class AirHotelFragment extends QMListLoaderFragment<QMCursorAdapter, Cursor> {

    /**
     * Arguments are attached only when non-null; AirHotelFragmentActivity passes null, so its
     * fragment has no arguments.
     */
    public static AirHotelFragment newInstance(Bundle arguments) {
        AirHotelFragment af = new AirHotelFragment();
        if (arguments != null) {
            af.setArguments(arguments);
        }
        return af;
    }

    @Override
    protected LoaderAdapterHelper<QMCursorAdapter, Cursor> getLoaderHelper() {
        return new CursorLoaderHelperImpl();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu and onOptionsItemSelected below are not invoked, and
        // the refresh item never appears.
        setHasOptionsMenu(true);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        //we get air and hotel from the webservice and then refresh
        getMyAirHotelFromWebservice();
        // Runs without waiting for the web call, so whatever getLoaderContents returns now is
        // shown first; the callback refreshes again once the call ends.
        refresh();
    }

    /**
     * Retrieves user's AirHotel information from the Dralatix WebService.
     */
    protected void getMyAirHotelFromWebservice() {
        // When offline only a toast appears and the progress bar stays hidden, though onStart
        // still calls refresh().
        if (ActivityUtility.isOnlineForAction(mContext)) {
            // getMenuItemIsVisible reports the refresh item as hidden while this bar is visible.
            setLoadingProgressBarVisible(true);
            JSONRPCWebService webService = new JSONRPCWebService(getMyAirHotelWebserviceCallback());
            MySchedulesModule.getMyAirHotel(webService);
        } else {
            ActivityUtility.showMissingInternetToast(mContext);
        }
    }

    /**
     * Success and failure are handled the same way: the bar is hidden and refresh() reloads the
     * list. The returned records and bundle are ignored.
     */
    private WebServiceCallbackAdapter getMyAirHotelWebserviceCallback() {
        return new WebServiceCallbackAdapter() {

            @Override
            public void webServiceCallback(ArrayList<? extends ActiveRecord> activeRecords, Bundle bundle) {
                setLoadingProgressBarVisible(false);
                refresh();
            }

            @Override
            public void webServiceFail(String failMessage, Bundle errorParams) {
                setLoadingProgressBarVisible(false);
                refresh();
            }
        };
    }

    @Override
    protected AdapterView.OnItemClickListener getOnItemClickListener() {
        // Rows have no click action; onLoaderFinish installs this null listener on the list view.
        return null;
    }

    @Override
    protected void bindListViewContents(int rowLayout) {

        // The cursor here comes from Attendee.getAttendeesList, not from the AirInfo cursor that
        // getLoaderContents supplies; the adapter is otherwise built as in createListAdapter.
        mCursor = Attendee.getAttendeesList();
        QPAirAndHotelComponent qpAirHotelComponent = (QPAirAndHotelComponent) qpSnapEvent.getQPComponentsByName()
                .get(QPAirAndHotelComponent.getComponentName());
        Map<String, String> componentStrings = qpAirHotelComponent.getFields();
        // Each value is resolved through L.getString from a pair of component fields: the
        // "...StringKey" entry and the matching plain entry.
        String airUrlBtnTxt = L.getString(componentStrings.get("flightInfoTextStringKey"), componentStrings.get("flightInfoText"));
        String airUrl = L.getString(componentStrings.get("flightInfoUrlStringKey"), componentStrings.get("flightInfoUrl"));
        AirHotelRowCursorAdapter airHotelAdapter =
                new AirHotelRowCursorAdapter(mContext, mCursor, rowLayout, false, airUrlBtnTxt,
                        airUrl);
        setListAdapter(airHotelAdapter, "No itinerary found. Please refresh for an update.");
    }

    @Override
    protected void styleViews() {
    }

    @Override
    public Cursor getLoaderContents() {
        // Supplies the cursor the loader delivers to createListAdapter and onLoaderFinish.
        return AirInfo.getMyAirHotelInformation();
    }

    @Override
    protected void onLoaderFinish(Cursor data) {
        // The message is shown when the adapter has no rows.
        setListAdapter(mLoaderHelper.getAdapter(), "No itinerary found. Please refresh for an update.");
        mListView.setOnItemClickListener(getOnItemClickListener());
    }

    @Override
    protected QMCursorAdapter createListAdapter(Cursor cursor) {
        // The component is looked up by the name from getComponentName each time an adapter is
        // built, so the label and URL are read fresh on every load.
        QPAirAndHotelComponent qpAirHotelComponent = (QPAirAndHotelComponent) qpSnapEvent.getQPComponentsByName()
                .get(QPAirAndHotelComponent.getComponentName());
        Map<String, String> componentStrings = qpAirHotelComponent.getFields();
        String airUrlBtnTxt = L.getString(componentStrings.get("flightInfoTextStringKey"), componentStrings.get("flightInfoText"));
        String airUrl = L.getString(componentStrings.get("flightInfoUrlStringKey"), componentStrings.get("flightInfoUrl"));
        return new AirHotelRowCursorAdapter(mContext, cursor, getRowLayout(), false, airUrlBtnTxt, airUrl);
    }

    @Override
    protected int getRowLayout() {
        return R.layout.air_hotel_row;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_refresh, menu);
        final MenuItem refresh = menu.findItem(R.id.refresh);
        // Visibility is decided at inflation from getMenuItemIsVisible, so it reflects the
        // progress bar state at that moment.
        refresh.setVisible(getMenuItemIsVisible(refresh.getItemId()));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean returnValue = false;
        switch (item.getItemId()) {
            case R.id.refresh:
                // Only starts the web call. The list is refreshed later by the callback, or not at
                // all when offline.
                this.getMyAirHotelFromWebservice();
                returnValue = true;
                break;
            default:
                returnValue = super.onOptionsItemSelected(item);
                break;
        }
        return returnValue;
    }

    @Override
    protected boolean getMenuItemIsVisible(int menuId) {
        boolean returnBool = false;
        switch (menuId) {
            case R.id.refresh:
                // Offers refresh only when no load is shown as in progress.
                returnBool = !isLoadingProgressBarVisible();
                break;
            default:
                returnBool = super.getMenuItemIsVisible(menuId);
                break;
        }
        return returnBool;
    }
}
