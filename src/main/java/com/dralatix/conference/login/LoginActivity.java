/*
 * Presents a login screen that authenticates with a username and password or, when a
 * confirmation-ID login component is configured, with a single ID field, and reports the outcome
 * to the caller through setResult. setupActivity wires the views and picks the mode from the
 * configured components. The login listener validates input, checks connectivity, shows a progress
 * dialog and starts an asynchronous web-service call. Its callback either records the attendee in
 * the shared user manager and finishes with RESULT_OK, or replaces the progress dialog with a
 * failure alert. Cancel, the back key and, in snap-app mode, the home item all go through
 * cancelLogin, which finishes with RESULT_CANCELED.
 */
package com.dralatix.conference.login;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralatix.conference.user.QPUserManagerClassic;
import com.dralatix.multievent.honda2014.R;
import com.dralatix.qmactivity.QMActivity;
import com.dralatix.quickstart.activerecord.ActiveRecord;
import com.dralatix.quickstart.configuration.Globals;
import com.dralatix.quickstart.configuration.QMComponent;
import com.dralatix.quickstart.configuration.QMHeader;
import com.dralatix.quickstart.configuration.QMSnapApp;
import com.dralatix.quickstart.configuration.QMSnapEvent;
import com.dralatix.quickstart.localization.L;
import com.dralatix.quickstart.model.Attendee;
import com.dralatix.utility.ActivityUtility;
import com.dralatix.utility.DrawableUtility;
import com.dralatix.utility.QPWebViewBundleBuilderImpl;
import com.dralatix.utility.TextUtility;
import com.dralatix.webservice.JSONRPCWebService;
import com.dralatix.webservice.WebService;
import com.dralatix.webservice.WebServiceCallbackAdapter;
import com.dralatix.webservice.module.LoginModule;

import java.util.ArrayList;

/**
 * LoginActivity lets the user log in, either with a username and password or with a confirmation ID.
 * 
 */
public class LoginActivity extends QMActivity {

	public static final int INTENT_INITIAL_LOGIN_REQUEST_CODE = 10914;
	public static final String SHARED_PREFS_INITIAL_APPLICATION_LAUNCH_INDICATOR_KEY = "initialAppStart";

	/**
	 * These ids are passed to showDialog and resolved in onCreateDialog; the failure path also
	 * passes the progress id to dismissDialog.
	 */
	private static final int DIALOG_INVALID_LOGIN_USERNAME_FORM = 3;
	private static final int DIALOG_INVALID_LOGIN_FORM = 4;
	private static final int DIALOG_LOGIN_PROGRESS = 5;
	private static final int DIALOG_LOGIN_FAIL = 6;

	private Button mLoginButton;
	private Button mForgetPasswordButton;
	private TextView mCancelButton;
	private EditText mUserNameEditText;
	private EditText mPasswordEditText;
	private ImageView mLogoImageView;

	/**
	 * The same intent, with its extras, is returned as result data on both success and cancel.
	 */
	private Intent originalIntent;

	/**
	 * When true, OnLoginListener validates only the ID field and calls the confirmation-ID login
	 * instead of the password login.
	 */
	private boolean confirmationLogon = false;

	/**
	 * setupActivity replaces this with the forgotLoginUrl extra of whichever login component
	 * exists; it keeps its initial value when neither component is configured.
	 */
	private String forgotPasswordUrl = "";
	/**
	 * Null until onCreateDialog first builds the progress dialog; managed dialogs are cached per
	 * id, so later showDialog calls reuse that instance.
	 */
	ProgressDialog dialog = null;



	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);

		originalIntent = getIntent();

		// This must follow setContentView, because setupActivity looks up its views with
		// findViewById.
		setupActivity();

		// An optional boolean extra from the caller; its single value drives both the home icon
		// and the up affordance.
		if (originalIntent != null && originalIntent.getExtras() != null && originalIntent.getExtras().containsKey("setDisplayShowHomeEnabled")) {
			getSupportActionBar().setDisplayShowHomeEnabled(originalIntent.getExtras().getBoolean("setDisplayShowHomeEnabled"));
			getSupportActionBar().setDisplayHomeAsUpEnabled(originalIntent.getExtras().getBoolean("setDisplayShowHomeEnabled"));
		}

		setTitle(L.getString(L.LABEL_LOGIN, qComponent.getTitle()));

	}

	
	
	/**
	 * The logged-in flag is cleared before finishing so a canceled login does not leave the user
	 * marked as logged in. With global login, snap-app builds reset QMSnapApp, while other builds
	 * move the whole task to the background instead of returning to the previous screen.
	 */
	private void cancelLogin(){
		QPUserManagerClassic.sharedUserManager().setUserLoggedIn(false);	
		
		setResult(RESULT_CANCELED, originalIntent);
		finish();
		if(QMSnapApp.isEnabled()){
			if(QMSnapEvent.isGlobalLogin()){
				QMSnapApp.reset();
			}
		}else if(QMSnapEvent.isGlobalLogin()){
			moveTaskToBack(true);
		}
		
	}
	
	

	@Override
	public void onBackPressed() {
		// Routes the back key through the cancel button's listener, so it follows the cancelLogin
		// path instead of the default finish.
		mCancelButton.performClick();
	}

	@Override
	protected void setupActivity() {
		super.setupActivity();
		
		mLoginButton = (Button) findViewById(R.id.loginLoginButton);
		mLoginButton.setOnClickListener(new OnLoginListener());
		mLoginButton.setText(L.getString(L.BUTTON_LOGIN, "Login"));

		mForgetPasswordButton = (Button) findViewById(R.id.loginForgetPasswordButton);
		mForgetPasswordButton.setOnClickListener(new OnForgetPasswordListener());

		mCancelButton = (TextView) findViewById(R.id.cancelLoginButton);
		mCancelButton.setOnClickListener(new OnCancelLoginListener());
		TextUtility.setText(mCancelButton, L.getString(L.BUTTON_CANCEL, "Cancel"));

		mUserNameEditText = (EditText) findViewById(R.id.loginUsername);
		mUserNameEditText.setHint(L.getString(L.LABEL_USERNAME, "Username"));
		mPasswordEditText = (EditText) findViewById(R.id.loginPassword);
		
		mPasswordEditText.setHint( L.getString(L.LABEL_PASSWORD, "Password"));
		
		

		mLogoImageView = (ImageView) findViewById(R.id.logoImage);
		// The logo is replaced only when an image_main_logo drawable exists; otherwise the
		// layout's own image and background stay.
		Drawable main_logo = DrawableUtility.getDrawable(this, "image_main_logo");
		if (main_logo != null) {
			mLogoImageView.setBackgroundColor(Color.TRANSPARENT);
			mLogoImageView.setImageDrawable(main_logo);
		}
		

		
		
		// The presence of this component alone selects confirmation-ID mode, which hides the
		// password field and reuses the username field for the ID.
		QMComponent component = QMComponent.getComponentByName("Maritz Confirmation ID Login");
		confirmationLogon = component != null;
		if (confirmationLogon) {
			mPasswordEditText.setVisibility(View.GONE);
			mUserNameEditText.setHint(L.getString(L.LABEL_CONFIRMATION_ID, "Confirmation ID"));
			forgotPasswordUrl = component.getExtraWithKey("forgotLoginUrl");
		} else {
			// In password mode the forgot-login URL comes from the regular login component, if
			// there is one.
			QMComponent login = QMComponent.getComponentByName("Maritz Login");
			if (login != null) {
				forgotPasswordUrl = login.getExtraWithKey("forgotLoginUrl");
			}
		}
	}

	/**
	 * Managed dialogs are built here on the first showDialog for each id. The alert buttons have
	 * empty listeners because a button click already dismisses the alert.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {

		Dialog dialog = null;
		switch (id) {

		case DIALOG_INVALID_LOGIN_USERNAME_FORM:
			dialog = new AlertDialog.Builder(LoginActivity.this).setMessage(L.getString(this, L.ALERT_LOGIN_USERNAME_MISSING_FIELDS_MESSAGE, R.string.ALERT_LOGIN_USERNAME_MISSING_FIELDS_MESSAGE)).setPositiveButton(L.getString(this, L.BUTTON_OK, R.string.BUTTON_OK), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			}).create();

			break;
		case DIALOG_INVALID_LOGIN_FORM:
			dialog = new AlertDialog.Builder(LoginActivity.this).setMessage(L.getString(this, L.ALERT_LOGIN_MISSING_FIELDS_MESSAGE, R.string.ALERT_LOGIN_MISSING_FIELDS_MESSAGE)).setPositiveButton(L.getString(this, L.BUTTON_OK, R.string.BUTTON_OK), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			}).create();

			break;
		case DIALOG_LOGIN_FAIL:
			dialog = new AlertDialog.Builder(LoginActivity.this).setTitle(L.getString(this, L.ALERT_LOGIN_FAILED_TITLE, R.string.ALERT_LOGIN_FAILED_TITLE)).setMessage(L.getString(this, L.ALERT_LOGIN_INCORRECT_MESSAGE, R.string.ALERT_LOGIN_INCORRECT_MESSAGE)).setPositiveButton(L.getString(this, L.BUTTON_OK, R.string.BUTTON_OK), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					
				}
			}).create();
			break;

		case DIALOG_LOGIN_PROGRESS:
			/* Kept in the field so the login callback can dismiss it */
			this.dialog = new ProgressDialog(this);
			this.dialog.setMessage(L.getString(this, L.ALERT_LOGGING_IN_MESSAGE, R.string.LABEL_ACTIVITY_INDICATOR_AUTHORIZE));
			this.dialog.setIndeterminate(true);
			dialog = this.dialog;
			break;
		default:
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;
	}


	@Override
	protected void styleViews() {

	}

	@Override
	protected void bindContents() {

	}

	/* ----Menu stuff ---- */

	@Override
	protected boolean getMenuItemIsVisible(int id, QMHeader qmHeader) {
		switch (id) {
		// The home item is visible only in snap-app mode, which matches onOptionsItemSelected
		// handling home only in that mode.
		case R.id.home:
			return QMSnapApp.isEnabled();
		default:
			return super.getMenuItemIsVisible(id, qmHeader);
		}

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// Outside snap-app mode, home gets the superclass handling and does not cancel the
			// login.
			if (QMSnapApp.isEnabled()) {
				cancelLogin();
				return true;
			} else {
				return super.onOptionsItemSelected(item);
			}
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	protected void launchSearchView() {

	}

	/* ----end menu stuff */

	/* Listeners */

	private class OnLoginListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Confirmation mode needs only the ID and shows its own missing-internet toast when
			// offline. The password path below shows nothing further here when isOnlineForAction
			// returns false.
			if (confirmationLogon) {
				if (mUserNameEditText.length() == 0) {
					showDialog(DIALOG_INVALID_LOGIN_USERNAME_FORM);
				} else if (Globals.isOnline(LoginActivity.this)) {
					// The progress dialog is shown before the request starts, so it is already up
					// when either callback dismisses it.
					showDialog(DIALOG_LOGIN_PROGRESS);

					WebService ws = new JSONRPCWebService( getLoginWebserviceCallback());
					LoginModule.confirmationIDLogin(ws, mUserNameEditText.getText().toString(), true);
				}else{
					ActivityUtility.showMissingInternetToast(LoginActivity.this);
				}

			} else {
				if (mPasswordEditText.length() == 0 || mUserNameEditText.length() == 0) {					
					showDialog(DIALOG_INVALID_LOGIN_FORM);
				} else if (ActivityUtility.isOnlineForAction(LoginActivity.this)) {
					showDialog(DIALOG_LOGIN_PROGRESS);
					WebService ws = new JSONRPCWebService( getLoginWebserviceCallback());
					LoginModule.login(ws, mUserNameEditText.getText().toString(), mPasswordEditText.getText().toString(),true);
				}
			}
		}
	}

	private class OnForgetPasswordListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Opens forgotPasswordUrl in the in-app web view with zoom and JavaScript enabled, not
			// in the default browser.
			Bundle bundle = new QPWebViewBundleBuilderImpl().launchInDefaultBrowser(false).loadFromWeb(true).enableZooming(true).enableJavaScript(true).url(forgotPasswordUrl).build();
			launchDetailsActivity(bundle, "WebView");
		}
	}

	private class OnCancelLoginListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			cancelLogin();
		}
	}


	/**
	 * A new adapter is created for each request; both callbacks post their UI work with
	 * runOnUiThread.
	 */
	private WebServiceCallbackAdapter getLoginWebserviceCallback() {
		return new WebServiceCallbackAdapter() {
			@Override
			public void webServiceCallback(ArrayList<? extends ActiveRecord> results, Bundle identifier) {
				// Only the first returned record is treated as the attendee. The login state and
				// analytics are updated before the UI work is posted.
				if (results.size() > 0) {
					QPUserManagerClassic.sharedUserManager().logInUser((Attendee) results.get(0));
					QPUserManagerClassic.sharedUserManager().setUserLoggedIn(true);
					
					/* Stop the default analytics */
					stopAnalytics();
					
					/* Report custom analytics here */
					reportAnalytics("success:primary", QPUserManagerClassic.sharedUserManager().getUserAttendeeId());
					
					// The activity only closes in this posted block, after the progress dialog is
					// dismissed and RESULT_OK is set with the original intent.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {							
							// Uses the cached ProgressDialog field, which onCreateDialog set when
							// the progress id was first shown.
							dialog.dismiss();
							setResult(RESULT_OK, originalIntent);
							finish();
						
							
						}
					});
				}
			}

			@Override
			public void webServiceFail(String errorMessage, Bundle identifier) {
				reportAnalytics("failure:primary");			
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						// The failure path dismisses by id through the managed-dialog API, then
						// shows the failure alert built in onCreateDialog.
						dismissDialog(DIALOG_LOGIN_PROGRESS);
						showDialog(DIALOG_LOGIN_FAIL);
					}

				});
			}

		};
	}


}
