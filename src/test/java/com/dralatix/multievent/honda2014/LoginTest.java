/*
 * Robolectric tests of LoginActivity as reached from the home screen's "Login" item: password
 * login, confirmation-ID login, validation and failure dialogs, forgot-password, and cancel. They
 * also cover LoginModule.forgetPassword directly and the LoginForComponentWarningFragment prompt,
 * which hands the chosen component back to its host activity. Each test runs against a fresh
 * conference server, and login results are awaited with waitFor, since they arrive asynchronously.
 */
package com.dralatix.multievent.honda2014;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dralatix.conference.login.LoginActivity;
import com.dralatix.conference.login.LoginForComponentWarningFragment;
import com.dralatix.conference.user.QPUserManagerClassic;
import com.dralatix.qmactivity.QMWebViewActivity;
import com.dralatix.quickstart.activerecord.ActiveRecord;
import com.dralatix.quickstart.activerecord.Database;
import com.dralatix.quickstart.configuration.Globals;
import com.dralatix.quickstart.configuration.QMComponent;
import com.dralatix.quickstart.configuration.QPComponent;
import com.dralatix.quickstart.configuration.QPSnapEvent;
import com.dralatix.stubs.ConferenceServerStub;
import com.dralatix.webservice.JSONRPCWebService;
import com.dralatix.webservice.WebServiceCallbackAdapter;
import com.dralatix.webservice.module.LoginModule;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

/** LoginActivity as the home screen opens it, forgot password, the login prompt. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private ConferenceServerStub server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void passwordLoginLogsInAndReplacesSchedule() throws Exception {
        // A schedule row saved before login lets the test check that login replaces the stored
        // schedule with the server's.
        new ActiveRecord(new JSONObject("{objectId:'E999',attendeeId:'A100',objectType:'Events'}"), "MySchedules", Database.USER_DB).save();
        LoginActivity a = open();
        assertEquals(View.VISIBLE, a.findViewById(R.id.loginPassword).getVisibility());
        login(a, "jane.doe@example.com", "honda2014");
        AppTestSupport.waitFor(a::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // A successful login marks the user as logged in, stores attendee id A100, and stores a
        // 36-character authentication token.
        assertTrue(user().getUserLoggedIn());
        assertEquals("A100", user().getUserAttendeeId());
        assertEquals(36, user().getUserAuthenticationToken().length());
        Cursor c = Database.getInstance(Globals.context, Database.USER_DB)
                .runQuery("SELECT group_concat(objectId || userAdded) FROM (SELECT * FROM MySchedules ORDER BY objectId)");
        c.moveToFirst();
        assertEquals("E2000,E2010,E2030", c.getString(0));
        c.close();
    }

    @Test
    public void emptyFieldOrWrongPasswordShowsDialog() throws Exception {
        LoginActivity a = open();
        login(a, "jane.doe@example.com", "");
        // Either empty field gets the same missing-fields message before any request is sent; only
        // the wrong password reaches the server.
        assertEquals(a.getString(R.string.ALERT_LOGIN_MISSING_FIELDS_MESSAGE), message());
        login(a, "", "honda2014");
        assertEquals(a.getString(R.string.ALERT_LOGIN_MISSING_FIELDS_MESSAGE), message());
        login(a, "jane.doe@example.com", "wrong");
        assertFailed(a);
    }

    @Test
    public void confirmationIdLogsInWithoutPassword() throws Exception {
        // Must run before open(), so the home screen and the login screen read the confirmation-ID
        // configuration.
        loadConfirmationConfig();
        LoginActivity a = open();
        // In this mode the password field is hidden, and the forgot button opens the component's
        // configured forgotLoginUrl.
        assertEquals(View.GONE, a.findViewById(R.id.loginPassword).getVisibility());
        a.findViewById(R.id.loginForgetPasswordButton).performClick();
        assertEquals("http://127.0.0.1/conf", shadowOf(a).getNextStartedActivity().getStringExtra("url"));
        // The confirmation ID alone, with an empty password, is enough to log in.
        login(a, "CONF100", "");
        AppTestSupport.waitFor(a::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("A100", user().getUserAttendeeId());
        assertTrue(user().getUserLoggedIn());
    }

    @Test
    public void emptyOrUnknownConfirmationIdShowsDialog() throws Exception {
        loadConfirmationConfig();
        LoginActivity a = open();
        login(a, "", "honda2014");
        // Here the message for an empty username is the username-specific one, not the generic
        // missing-fields message.
        assertEquals(a.getString(R.string.ALERT_LOGIN_USERNAME_MISSING_FIELDS_MESSAGE), message());
        login(a, "CONF999", "");
        assertFailed(a);
    }

    @Test
    public void forgotOpensWebViewAndCancelOrBackReturnsCanceled() throws Exception {
        LoginActivity a = open();
        a.findViewById(R.id.loginForgetPasswordButton).performClick();
        Intent web = shadowOf(a).getNextStartedActivity();
        QMWebViewActivity w = Robolectric.buildActivity(QMWebViewActivity.class, web).setup().get();
        // The WebView is taken as the first child of the content view, and its last loaded URL is
        // the server's forgot page.
        WebView view = (WebView) ((ViewGroup) w.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("http://127.0.0.1:8085/forgot", shadowOf(view).getLastLoadedUrl());

        // Marking the user logged in first shows that cancelling also clears the logged-in flag,
        // not just closing the screen.
        user().setUserLoggedIn(true);
        a.findViewById(R.id.cancelLoginButton).performClick();
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());
        assertFalse(user().getUserLoggedIn());
        LoginActivity b = open();
        // The back key ends the login screen the same way, with RESULT_CANCELED.
        b.onBackPressed();
        assertTrue(b.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(b).getResultCode());
    }

    @Test // forgetPassword reaches the server; unknown email → webServiceFail
    public void forgetPasswordKnownAndUnknownEmail() throws Exception {
        assertEquals("ok", forgetPassword("jane.doe@example.com"));
        // An unknown email comes back through webServiceFail with the server's message.
        assertEquals("No attendee with that email", forgetPassword("nobody@example.com"));
    }

    @Test // by component and by QPComponent id
    public void loginPromptNamesComponentAndHandsItToHost() {
        Host host = Robolectric.setupActivity(Host.class);
        QMComponent air = QMComponent.getComponentByName("AirAndHotel");
        View v = show(host, LoginForComponentWarningFragment.newInstance(air));
        assertEquals("Login is required to access Air and Hotel. Would you like to login now? ",
                ((TextView) v.findViewById(R.id.loginPromptInstructionTV)).getText().toString());
        // The button hands the component and an extras bundle to the host, and the bundle's
        // component_index matches the component.
        v.findViewById(R.id.loginPromptButton).performClick();
        assertSame(air, host.component);
        assertEquals(air.getComponentIndex(), host.extras.getInt("component_index"));

        QPComponent attendees = QPSnapEvent.sharedSnapEvent().getQPComponentsByName().get("Attendees");
        v = show(host, LoginForComponentWarningFragment.newInstance(attendees));
        assertTrue(((TextView) v.findViewById(R.id.loginPromptInstructionTV)).getText().toString()
                .startsWith("Login is required to access Attendees."));
        v.findViewById(R.id.loginPromptButton).performClick();
        // A prompt built from a QPComponent hands the host the QMComponent with the same id.
        assertSame(QMComponent.getComponentById(attendees.getComponentId()), host.component);
    }

    @Test
    public void hostWithoutListenerIsRefused() {
        FragmentActivity plain = Robolectric.setupActivity(FragmentActivity.class);
        // The fragment refuses a host that does not implement its listener and throws when it is
        // attached.
        IllegalArgumentException e = assertThrows(IllegalArgumentException.class,
                () -> show(plain, LoginForComponentWarningFragment.newInstance(QMComponent.getComponentByName("AirAndHotel"))));
        assertTrue(e.getMessage().endsWith("must implement LoginPromptFragmentListener"));
    }

    /** A host that implements the prompt's listener and keeps what it was handed. */
    public static class Host extends FragmentActivity implements LoginForComponentWarningFragment.LoginPromptFragmentListener {
        /**
         * Filled only by requestLoginForComponent, so both stay null until the prompt's button is
         * pressed.
         */
        QMComponent component;
        Bundle extras;

        @Override
        public void requestLoginForComponent(QMComponent componentToLoginFor, Bundle extras) {
            component = componentToLoginFor;
            this.extras = extras;
        }
    }

    private static View show(FragmentActivity host, LoginForComponentWarningFragment f) {
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commit();
        // Runs the commit at once, so the fragment's view exists when it is returned; otherwise
        // getView could still be null.
        host.getSupportFragmentManager().executePendingTransactions();
        return f.getView();
    }

    private static QPUserManagerClassic user() {
        return QPUserManagerClassic.sharedUserManager();
    }

    /** Taps "Login" on the home screen and starts the screen it asks for. */
    private static LoginActivity open() {
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        ListView list = home.getListView();
        // Clicks every item whose label is "Login", after which the home screen's started intent
        // is used to build the login activity.
        for (int i = 0; i < list.getCount(); i++) {
            if ("Login".equals(list.getItemAtPosition(i))) shadowOf(list).performItemClick(i);
        }
        return Robolectric.buildActivity(LoginActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    private static void login(LoginActivity a, String username, String password) {
        ((EditText) a.findViewById(R.id.loginUsername)).setText(username);
        ((EditText) a.findViewById(R.id.loginPassword)).setText(password);
        a.findViewById(R.id.loginLoginButton).performClick();
    }

    private static String message() {
        // String.valueOf turns the dialog's CharSequence message into a String for comparison.
        return String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    private static void assertFailed(LoginActivity a) throws InterruptedException {
        // The failure dialog appears only after the server answers, so the test waits for its
        // title before checking the rest.
        AppTestSupport.waitFor(() -> a.getString(R.string.ALERT_LOGIN_FAILED_TITLE)
                .equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(d.isShowing());
        assertEquals(a.getString(R.string.ALERT_LOGIN_INCORRECT_MESSAGE), message());
        assertFalse(user().getUserLoggedIn());
        // A failed login leaves the screen open for another try.
        assertFalse(a.isFinishing());
    }

    /** A configuration whose login component is the confirmation-ID login, on the stand-in's URL. */
    private static void loadConfirmationConfig() {
        // Replaces the loaded configuration with a single confirmation-ID login component pointed
        // at the current web-service URL, then reloads the event from it.
        QMComponent.load("{appKey:'honda2014',settings:{WEB_SERVICE_URL:'" + Globals.SETTINGS.WEB_SERVICE_URL + "'},"
                + "components:[{id:'11',name:'Maritz Confirmation ID Login',title:'Login',"
                + "activity:'com.dralatix.conference.login.LoginActivity',fields:{forgotLoginUrl:'http://127.0.0.1/conf'}}],"
                + "details:{WebView:{activity:'com.dralatix.qmactivity.QMWebViewActivity'}}}");
        QPSnapEvent.load(Globals.context);
    }

    /** "ok" when the server answered, else webServiceFail's message. */
    private static String forgetPassword(String email) throws InterruptedException {
        AtomicReference<String> outcome = new AtomicReference<>();
        // Either callback fills the reference, so the wait below ends on both success and failure.
        LoginModule.forgetPassword(new JSONRPCWebService(new WebServiceCallbackAdapter() {
            @Override
            public void webServiceCallback(ArrayList<? extends ActiveRecord> records, Bundle bundle) {
                outcome.set("ok");
            }

            @Override
            public void webServiceFail(String errorMessage, Bundle bundle) {
                outcome.set(errorMessage);
            }
        }), email);
        AppTestSupport.waitFor(() -> outcome.get() != null);
        return outcome.get();
    }
}
