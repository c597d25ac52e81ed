/*
 * Binds rows from a cursor holding either flight or hotel records into one shared row layout,
 * choosing the kind by whether any column name contains "AirlineName" or, failing that,
 * "HotelName". bindContents wraps the current row in an ActiveRecord, shows the matching section,
 * hides the other and fills the text views from named columns. Date strings shaped like
 * "MM/dd/yyyy hh:mm am" are parsed by getDateFromString and getTimeFromString, and
 * formatDateString joins departure and arrival for display. getHeaderId and getHeaderViewText
 * repeat the same column test, so rows are grouped under a "Flight Information" or "Hotel
 * Information" header.
 */
package com.dralatix.conference.airandhotel.adapter;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dralatix.adapter.QMCursorAdapter;
import com.dralatix.multievent.honda2014.R;
import com.dralatix.qmstylesheet.QMDefaultStyleSheet;
import com.dralatix.quickstart.activerecord.ActiveRecord;
import com.dralatix.quickstart.model.AirInfo;
import com.dralatix.quickstart.model.HotelStay;
import com.dralatix.utility.ActivityUtility;
import com.dralatix.utility.TextUtility;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class AirHotelRowCursorAdapter extends QMCursorAdapter {
	
	/**
	 * Set once in the constructor and shared by every row; shown only on flight rows whose
	 * passenger type is exactly "Primary".
	 */
	private String mConfirmText, mConfirmUrl;

	public AirHotelRowCursorAdapter(Context context, Cursor cursor,
			int rowLayoutID, boolean allowItemClick, String confirmText, String confirmUrl) {
		super(context, cursor, rowLayoutID, allowItemClick);
		this.mConfirmText = confirmText;
		this.mConfirmUrl = confirmUrl;
	}

	/**
	 * Styling is applied inside bindContents on each bind, so nothing is done here.
	 */
	@Override
	protected void styleContents() {
	}

	/**
	 * The branch depends on the cursor's column names, not on the row's values, so every row of
	 * one cursor takes the same branch. The air test runs first, so a cursor with both kinds of
	 * column is shown as flights. A cursor matching neither leaves the recycled view untouched.
	 */
	@Override
	protected void bindContents(View qView, Context context, Cursor cursor) {
		String qTableName;
		ActiveRecord qActiveRecord;
		if (columnNameExists(cursor.getColumnNames(), "AirlineName")) {
			qTableName = AirInfo.TABLE_NAME;
			qActiveRecord = new ActiveRecord(qTableName,cursor);
			
			// Flight and hotel sections share one layout. Because views are recycled, each branch
			// sets the visibility of both sections so a row bound earlier as the other kind shows
			// nothing stale.
			View qAirView = qView.findViewById(R.id.airInfoMainLayout);
			TextUtility.setViewVisibility(qAirView,View.VISIBLE);		
			View qHotelView = qView.findViewById(R.id.hotelMainLayout);
			TextUtility.setViewVisibility(qHotelView,View.GONE);
			
			View qPassengerRelativeLayout = qView.findViewById(R.id.airPassengerMainLayout);
			qPassengerRelativeLayout.setBackgroundColor(QMDefaultStyleSheet.getSecondaryColor());
			TextView qPassengerNameText = (TextView)qView.findViewById(R.id.airPassengerName);
			TextUtility.setTextSize(qPassengerNameText, QMDefaultStyleSheet.getDefaultTextSize());
			View qDividerTop = qView.findViewById(R.id.airPassengerMainDivider);			

			// A non-empty type is appended in parentheses. For example, name "N" and type
			// "Primary" display "Passenger: N (Primary)".
			String qPassengerType = qActiveRecord.getString("type");
			String qPassengerTypeText = TextUtility.isEmpty(qPassengerType) ? "" : " (" + qPassengerType + ")";
			String qPassengerName = qActiveRecord.getString("name");		
            qPassengerName = qPassengerName + qPassengerTypeText ;
            TextUtility.setText(qPassengerNameText, "Passenger: "+qPassengerName);
            TextUtility.setTextColor(qPassengerNameText,Color.WHITE);
            
            // This is tested after the suffix is appended, so the passenger bar is hidden only
            // when name and suffix together are empty. A blank name with a type still shows the
            // bar.
            if (TextUtils.isEmpty(qPassengerName)){
            	TextUtility.setViewVisibility(qPassengerRelativeLayout, View.GONE);
            	View qConfirmLayout = qView.findViewById(R.id.airConfirmLayout);
                qConfirmLayout.setVisibility(View.GONE);
            } else {
                TextUtility.setViewVisibility(qPassengerRelativeLayout, View.VISIBLE);
            	// Only the exact, case-sensitive type "Primary" shows the confirmation text and
            	// URL. Every other type hides that block so a recycled view does not keep it.
            	if ("Primary".equals(qPassengerType))
                {
            		View qConfirmLayout = qView.findViewById(R.id.airConfirmLayout);
            		qConfirmLayout.setVisibility(View.VISIBLE);
                    TextView qConfirmTextView = (TextView) qView.findViewById(R.id.airConfirmText);
                    TextView qUrlTextView = (TextView) qView.findViewById(R.id.airConfirmUrl);
                    TextUtility.setText(qConfirmTextView, this.mConfirmText);
                    TextUtility.setText(qUrlTextView, this.mConfirmUrl);
                } else {
                	qView.findViewById(R.id.airConfirmLayout).setVisibility(View.GONE);
                }

            }
			
			TextView qAirDateText = (TextView)qView.findViewById(R.id.airDate);
			TextView qAirTimeText = (TextView)qView.findViewById(R.id.airTime);
			TextView qAirportNameText = (TextView)qView.findViewById(R.id.airportName);
			TextView qAirlineNameText = (TextView)qView.findViewById(R.id.airlineName);			
			TextView qAirlineConfirmationText = (TextView)qView.findViewById(R.id.airlineConfirmation);
			
			TextUtility.setTextStyle(qAirDateText, QMDefaultStyleSheet.getDefaultTextSize(), QMDefaultStyleSheet.getSecondaryColor(), Typeface.NORMAL);
			TextUtility.setTextStyle(qAirTimeText, QMDefaultStyleSheet.getDefaultTextSize(), QMDefaultStyleSheet.getSecondaryColor(), Typeface.NORMAL);
			TextUtility.setTextStyle(qAirportNameText, QMDefaultStyleSheet.getDefaultTextSize(), QMDefaultStyleSheet.getSecondaryColor(), Typeface.NORMAL);
			TextUtility.setTextStyle(qAirlineNameText, QMDefaultStyleSheet.getDefaultTextSize(), QMDefaultStyleSheet.getSecondaryColor(), Typeface.NORMAL);
			TextUtility.setTextStyle(qAirlineConfirmationText, QMDefaultStyleSheet.getDefaultTextSize(), QMDefaultStyleSheet.getSecondaryColor(), Typeface.NORMAL);
			
			String qDepartureDateTime = qActiveRecord.getString("DepartureDateTime");
			String qArrivalDateTime = qActiveRecord.getString("ArrivalDateTime");
			
			
			// formatDateString puts a newline between the date and the times only when departure
			// and arrival fall on the same day. In that case the date line and the time line go to
			// separate views. Otherwise the whole range goes to the date view and the time view
			// gets an empty string. For example, "03/15/2014\n9:05 AM - 11:30 AM" splits into
			// "03/15/2014" and "9:05 AM - 11:30 AM".
			String qDateTimeString = formatDateString(qDepartureDateTime, qArrivalDateTime);
			String qDateTextString;
			String qTimeTextString="";
			if (qDateTimeString.contains("\n")){
				qTimeTextString = qDateTimeString.split("\n")[1];
				qDateTextString = qDateTimeString.split("\n")[0];
			} else {
				qDateTextString = qDateTimeString;
			}
			TextUtility.setText(qAirDateText, qDateTextString);
			TextUtility.setText(qAirTimeText, qTimeTextString.toUpperCase());

			
			// Codes are wrapped as " (DEN) ". The trailing space is removed by the trim() below,
			// so "Denver" with "DEN" gives "Denver (DEN)", and a blank name gives just "(DEN)".
			String qDepartAirportCode = qActiveRecord.getString("DepartAirportCode");
			qDepartAirportCode = TextUtility.isEmpty(qDepartAirportCode) ? "" : " (" + qDepartAirportCode + ") ";
			
			String qArrivalAirportCode = qActiveRecord.getString("ArrivalAirportCode");
			qArrivalAirportCode = TextUtility.isEmpty(qArrivalAirportCode) ? "" : " (" + qArrivalAirportCode + ") ";
			
			String qDepartureAirportName = qActiveRecord.getString("DepartAirportName");
			qDepartureAirportName = (qDepartureAirportName + qDepartAirportCode).trim();
			String qArrivalAirportName = qActiveRecord.getString("ArrivalAirportName");
			qArrivalAirportName = (qArrivalAirportName + qArrivalAirportCode).trim();
			
			
			// The dash is added only when the departure part is non-empty, e.g. "Denver (DEN) -
			// Boston (BOS)".
			TextUtility.setText(qAirportNameText, qDepartureAirportName + (TextUtility.isEmpty(qDepartureAirportName) ? "" : " - ") + qArrivalAirportName);
			
			
			String qAirlineCode = qActiveRecord.getString("AirlineCode");
			qAirlineCode = TextUtility.isEmpty(qAirlineCode) ? "" : " (" + qAirlineCode + ") ";
			
			String qAirlineName = qActiveRecord.getString("AirlineName");
			qAirlineName = (qAirlineName + qAirlineCode).trim();
			
			String qFlightNumber = qActiveRecord.getString("FlightNumber");
			qFlightNumber = qFlightNumber.trim();
			
			// "#" is added only when there is a flight number. For example, airline name "Sky",
			// code "SK" and flight "12" display "Sky (SK) #12".
			TextUtility.setText(qAirlineNameText, qAirlineName + (TextUtility.isEmpty(qFlightNumber) ? "" : " #") + qFlightNumber);
			
			// The label is prefixed only to a non-empty locator, so an empty locator leaves the
			// view with an empty string.
			String qConfirmationNumber = qActiveRecord.getString("SegmentLocator");
			qConfirmationNumber = qConfirmationNumber.trim();
			if (!TextUtility.isEmpty(qConfirmationNumber)){
				qConfirmationNumber = "Airline Confirmation: " + qConfirmationNumber;
			}
			TextUtility.setText(qAirlineConfirmationText, qConfirmationNumber);
			
		} else if (columnNameExists(cursor.getColumnNames(), "HotelName")) {
			qTableName = HotelStay.TABLE_NAME;
	        qActiveRecord = new ActiveRecord(qTableName,cursor);

	        // Mirrors the air branch. The passenger bar sits outside the flight section, so it is
	        // hidden separately here.
	        View qHotelView = qView.findViewById(R.id.hotelMainLayout);
			TextUtility.setViewVisibility(qHotelView,View.VISIBLE);
			View qAirView = qView.findViewById(R.id.airInfoMainLayout);
			TextUtility.setViewVisibility(qAirView,View.GONE);
			View qPassengerView = qView.findViewById(R.id.airPassengerMainLayout);
			TextUtility.setViewVisibility(qPassengerView,View.GONE);

			TextView qCheckinText = (TextView)qView.findViewById(R.id.hotelCheckin);
			TextView qCheckoutText = (TextView)qView.findViewById(R.id.hotelCheckout);
			TextView qHotelNameText = (TextView)qView.findViewById(R.id.hotelName);
			TextView qAddress1Text = (TextView)qView.findViewById(R.id.hotelAddress1);
			TextView qAddress2Text = (TextView)qView.findViewById(R.id.hotelAddress2);
			TextView qAddress3Text = (TextView)qView.findViewById(R.id.hotelAddress3);
			TextView qCityStateZipText = (TextView)qView.findViewById(R.id.hotelCityStateZip);
			TextView qCountryText = (TextView)qView.findViewById(R.id.hotelCountry);
			TextView qPhoneText = (TextView)qView.findViewById(R.id.hotelPhoneNumber);


			TextUtility.setTextStyle(qCheckinText, QMDefaultStyleSheet.getDefaultTextSize(), QMDefaultStyleSheet.getSecondaryColor(), Typeface.NORMAL);
			TextUtility.setTextStyle(qCheckoutText, QMDefaultStyleSheet.getDefaultTextSize(), QMDefaultStyleSheet.getSecondaryColor(), Typeface.NORMAL);
			TextUtility.setTextStyle(qHotelNameText, QMDefaultStyleSheet.getDefaultTextSize(), QMDefaultStyleSheet.getSecondaryColor(), Typeface.NORMAL);
			TextUtility.setTextStyle(qAddress1Text, QMDefaultStyleSheet.getDefaultTextSize(), QMDefaultStyleSheet.getSecondaryColor(), Typeface.NORMAL);
			TextUtility.setTextStyle(qAddress2Text, QMDefaultStyleSheet.getDefaultTextSize(), QMDefaultStyleSheet.getSecondaryColor(), Typeface.NORMAL);
			TextUtility.setTextStyle(qAddress3Text, QMDefaultStyleSheet.getDefaultTextSize(), QMDefaultStyleSheet.getSecondaryColor(), Typeface.NORMAL);
			TextUtility.setTextStyle(qCityStateZipText, QMDefaultStyleSheet.getDefaultTextSize(), QMDefaultStyleSheet.getSecondaryColor(), Typeface.NORMAL);
			TextUtility.setTextStyle(qCountryText, QMDefaultStyleSheet.getDefaultTextSize(), QMDefaultStyleSheet.getSecondaryColor(), Typeface.NORMAL);			
			TextUtility.setTextStyle(qPhoneText, QMDefaultStyleSheet.getDefaultTextSize(), QMDefaultStyleSheet.getSecondaryColor(), Typeface.NORMAL);
			
			
			// getDateFromString reads only the first space-separated token as MM/dd/yyyy at
			// midnight, and the result is formatted back to MM/dd/yyyy. The view is hidden when
			// the value is empty, so no bare "Check-in:" label shows.
			String qCheckinString = qActiveRecord.getString("CheckinDate").trim();
			if (TextUtility.isEmpty(qCheckinString)){
				TextUtility.setViewVisibility(qCheckinText, View.GONE);
			} else {
				qCheckinString = new SimpleDateFormat("MM/dd/yyyy").format(getDateFromString(qCheckinString));
				TextUtility.setViewVisibility(qCheckinText, View.VISIBLE);
				TextUtility.setText(qCheckinText, "Check-in: " + qCheckinString);
			}
			
			
			String qCheckoutString = qActiveRecord.getString("CheckoutDate").trim();
			if (TextUtility.isEmpty(qCheckoutString)){
				TextUtility.setViewVisibility(qCheckoutText, View.GONE);
			} else {
				qCheckoutString = new SimpleDateFormat("MM/dd/yyyy").format(getDateFromString(qCheckoutString));
				TextUtility.setViewVisibility(qCheckoutText, View.VISIBLE);
				TextUtility.setText(qCheckoutText, "Check-out: " + qCheckoutString);
			}
			
			String qHotelName = qActiveRecord.getString("HotelName");
			TextUtility.setText(qHotelNameText, qHotelName);
			
			String qAddressLine1 = qActiveRecord.getString("AddressLine1");
			TextUtility.setText(qAddress1Text, qAddressLine1);
			
			String qAddressLine2 = qActiveRecord.getString("AddressLine2");
			TextUtility.setText(qAddress2Text, qAddressLine2);
						
			String qAddressLine3 = qActiveRecord.getString("AddressLine3");
			TextUtility.setText(qAddress3Text, qAddressLine3);
			
			String qCityString = qActiveRecord.getString("City").trim();
			String qStateString = qActiveRecord.getString("StateProvince").trim();
			String qZipString = qActiveRecord.getString("Zip").trim();
			// Separators appear only after present parts. For example, "Austin", "TX" and "78701"
			// give "Austin, TX 78701", and with no city the result is "TX 78701".
			TextUtility.setText(qCityStateZipText, qCityString + (TextUtility.isEmpty(qCityString) ? "" : ", ") + qStateString + (TextUtility.isEmpty(qStateString) ? "" : " ") + qZipString);
			
			String qCountryString = qActiveRecord.getString("Country");
			TextUtility.setText(qCountryText, qCountryString);
			
			String qPhoneCountryCodeString = qActiveRecord.getString("PhoneCountryCode").trim();
			String qPhoneAreaCodeString = qActiveRecord.getString("PhoneAreaCode").trim();
			qPhoneAreaCodeString = (TextUtility.isEmpty(qPhoneAreaCodeString)) ? qPhoneAreaCodeString : "(" + qPhoneAreaCodeString + ")"; 
			String qPhoneNumberString = qActiveRecord.getString("PhoneNo").trim();
			// Inserts a dash after the first three characters, so "5551234" becomes "555-1234".
			qPhoneNumberString = (TextUtility.isEmpty(qPhoneNumberString)) ? qPhoneNumberString : qPhoneNumberString.substring(0, 3) + "-" + qPhoneNumberString.substring(3);
			
			// Parts are joined with single spaces only after non-empty pieces. For example, "1",
			// "512" and "5551234" give "1 (512) 555-1234". The same string is used for the label
			// and for the tel: URI.
			final String number = qPhoneCountryCodeString + (TextUtility.isEmpty(qPhoneCountryCodeString)? "" : " ") + qPhoneAreaCodeString + (TextUtility.isEmpty(qPhoneAreaCodeString)? "" : " ") + qPhoneNumberString;
			TextUtility.setText(qPhoneText, number);
			
			// The listener is set or cleared on every bind, so a recycled view does not keep
			// dialing an earlier row's number. Only the local number decides this, so a row with
			// just a country or area code gets no click action.
			if (qPhoneNumberString != null && qPhoneNumberString.trim().length() > 0) {
				qPhoneText.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Builds the URI from the displayed string and passes it with the
						// adapter's context to ActivityUtility.dialNumber.
						Uri qPhoneUri = Uri.parse("tel:" + number);
						ActivityUtility.dialNumber(AirHotelRowCursorAdapter.this.getContext(), qPhoneUri);
					}
				});
			} else {
				qPhoneText.setOnClickListener(null);
			}
		}
	}

	/**
	 * Matches by substring, not equality, so a column such as "t.AirlineName" also counts. The
	 * loop stops at the first hit, and an empty array returns false.
	 */
	private boolean columnNameExists(String[] columnNames, String columnNameContains){
		boolean qReturn = false;
		for (String columnName : columnNames){
			if (columnName.contains(columnNameContains)) { qReturn = true; break; }
		}
		return qReturn;
	}
	
	/**
	 * Each string is parsed twice: once to midnight for the same-day test and once with its time.
	 * The same day gives "MM/dd/yyyy\nh:mm a - h:mm a". Different days give "MM/dd/yyyy h:mm a -
	 * MM/dd/yyyy h:mm a" on one line, and bindContents relies on the newline to tell the two
	 * apart. For example, "03/15/2014 09:05 am" and "03/15/2014 11:30 am" give "03/15/2014\n9:05
	 * AM - 11:30 AM" in an English locale.
	 */
	public String formatDateString(String departureDateTime, String arrivalDateTime){
		String qReturnString = "";
		Date qDate1, qDate2;
		Date qTime1, qTime2;
		qDate1 = getDateFromString(departureDateTime);
		qDate2 = getDateFromString(arrivalDateTime);
		qTime1 = getTimeFromString(departureDateTime);
		qTime2 = getTimeFromString(arrivalDateTime);
		// Date.equals compares exact milliseconds. Both values are cleared to midnight, so they
		// are equal exactly when the calendar day matches.
		if (qDate1.equals(qDate2)){
			qReturnString = new SimpleDateFormat("MM/dd/yyyy").format(qDate1) + "\n";
			String qTime1String = new SimpleDateFormat("h:mm a").format(qTime1);
			String qTime2String = new SimpleDateFormat("h:mm a").format(qTime2);
			qReturnString = qReturnString + qTime1String + " - " + qTime2String;
		} else {
			// The time-bearing dates are formatted here because they carry both the day and the
			// hour.
			String qDate1String = new SimpleDateFormat("MM/dd/yyyy h:mm a").format(qTime1);
			String qDate2String = new SimpleDateFormat("MM/dd/yyyy h:mm a").format(qTime2);
			qReturnString =  qDate1String + " - " + qDate2String;
		}
		return qReturnString;
	}
	

	
	/**
	 * The first token must hold a two-digit month, day and four-digit year at fixed offsets 0–2,
	 * 3–5 and 6–10; the separator characters are never checked. The result is midnight of that day
	 * in the default time zone, or null for null or empty input. For example, "03/15/2014 09:05
	 * pm" gives March 15, 2014 at 00:00:00.000.
	 */
	public Date getDateFromString(String dateString){
		if (TextUtils.isEmpty(dateString))
			return null;
	
		String qDateString = dateString.split(" ")[0].trim();		
		Calendar qCalendar = Calendar.getInstance();
		// Calendar months are zero-based, hence the minus one. Hour, minute, second and
		// millisecond are all cleared so that two dates on the same day compare equal.
		qCalendar.set(Calendar.MONTH, Integer.parseInt(qDateString.substring(0, 2)) - 1);
		qCalendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(qDateString.substring(3, 5)));
		qCalendar.set(Calendar.YEAR, Integer.parseInt(qDateString.substring(6, 10)));
		qCalendar.set(Calendar.HOUR_OF_DAY, 0);
		qCalendar.set(Calendar.MINUTE, 0);
		qCalendar.set(Calendar.SECOND, 0);
		qCalendar.set(Calendar.MILLISECOND, 0);
		
		return qCalendar.getTime();
	}
	
	/**
	 * Uses the same date layout as getDateFromString. The second token is read as hh:mm at fixed
	 * offsets, and an optional third token "pm" in any case marks afternoon. A missing or
	 * different third token counts as morning. Seconds and milliseconds are not set, so they keep
	 * the values from Calendar.getInstance().
	 */
	public Date getTimeFromString(String dateString){
		
		if (TextUtils.isEmpty(dateString))
			return null;
		
		int qSplitCount = dateString.split(" ").length;
		String qDateString = dateString.split(" ")[0].trim();		
		String qTimeString = dateString.split(" ")[1].trim();
		boolean qPm = false;
		if (qSplitCount > 2 && dateString.split(" ")[2].trim().equalsIgnoreCase("pm"))
			qPm = true;
		
		Calendar qCalendar = Calendar.getInstance();
		qCalendar.set(Calendar.MONTH, Integer.parseInt(qDateString.substring(0, 2)) - 1);
		qCalendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(qDateString.substring(3, 5)));
		qCalendar.set(Calendar.YEAR, Integer.parseInt(qDateString.substring(6, 10)));
		// "pm" as the third token adds 12 to the parsed hour. For example, "03/15/2014 09:05 pm"
		// gives hour 21 and minute 5; hour 12 counts as 0, so "12:30 pm" is 12:30 and "12:30 am" 0:30.
		qCalendar.set(Calendar.HOUR_OF_DAY, (qPm ? 12 : 0) + Integer.parseInt(qTimeString.substring(0, 2)) % 12);
		qCalendar.set(Calendar.MINUTE, Integer.parseInt(qTimeString.substring(3, 5)));
				
		return qCalendar.getTime();
	}
	
	/**
	 * Flight rows get the hash of AirInfo.TABLE_NAME and hotel rows the hash of
	 * HotelStay.TABLE_NAME, so consecutive rows of one kind share a header. The result is 0 when
	 * the cursor cannot move to the position or neither column is found.
	 */
	@Override
	public long getHeaderId(int position) {
		long qReturnLong = 0;
		Cursor cursor = this.getCursor();
		if (cursor.moveToPosition(position)){
			if (columnNameExists(cursor.getColumnNames(), "AirlineName")) {
				qReturnLong = AirInfo.TABLE_NAME.hashCode();
			} else if (columnNameExists(cursor.getColumnNames(), "HotelName")) {
				qReturnLong = HotelStay.TABLE_NAME.hashCode();
			}
		}
		return qReturnLong;
	}

	/**
	 * Uses the same column test as getHeaderId, so the text matches the grouping. The result is an
	 * empty string when the position is unreachable or neither column is found.
	 */
	@Override
	protected String getHeaderViewText(int position) {
		String qReturnString = "";
		Cursor cursor = this.getCursor();
		if (cursor.moveToPosition(position)){
			if (columnNameExists(cursor.getColumnNames(), "AirlineName")) {
				qReturnString = "Flight Information";
			} else if (columnNameExists(cursor.getColumnNames(), "HotelName")) {
				qReturnString = "Hotel Information";
			}
		}
		return qReturnString;
	}

}
