/*
 * Robolectric test of the home screen at a 360 by 640 dp size, with a ConferenceServerStub from
 * AppTestSupport running for its whole duration. It builds HomeActivity, reads the text of each
 * list item and asserts that three entries are present. It then draws the window to a PNG file and
 * clicks every item in turn. Each started activity is built from its intent, so a screen that
 * fails to start fails the test.
 */
package com.dralatix.multievent.honda2014;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.widget.ListView;

import com.dralatix.stubs.ConferenceServerStub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** The README's start command: the launcher lists the components and opens each. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartAppTest {

    /**
     * Set in setUp and stopped in tearDown; the After method runs even when the test fails, so the
     * server is stopped either way.
     */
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
    public void homeListsComponentsAndOpensEach() throws Exception {
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        ListView list = home.getListView();
        List<String> titles = new ArrayList<String>();
        // Titles are the adapter items turned into text by String.valueOf, so a null item shows as
        // "null".
        for (int i = 0; i < list.getCount(); i++) titles.add(String.valueOf(list.getItemAtPosition(i)));
        System.out.println("Home screen (" + home.getTitle() + "): " + titles);
        assertTrue(titles.contains("Attendees"));
        assertTrue(titles.contains("Air and Hotel"));
        assertTrue(titles.contains("My Schedule"));

        // Gives the list explicit bounds equal to the bitmap size, so its rows have a place to be
        // drawn in the screenshot.
        list.layout(0, 0, 360, 640);
        // The screenshot.dir system property picks the folder, or "target" under the working
        // directory; FileOutputStream does not create a missing folder.
        File png = new File(System.getProperty("screenshot.dir", "target"), "home.png");
        Bitmap bitmap = Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888);
        // The class-level NATIVE graphics mode is what makes this draw call produce real pixels in
        // the bitmap.
        home.getWindow().getDecorView().draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so Android ignores the quality value of 100.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());

        for (int i = 0; i < list.getCount(); i++) {
            shadowOf(list).performItemClick(i);
            // Takes the intent that the click started; if a click starts nothing, next is null and
            // the next line throws, failing the test.
            Intent next = shadowOf(home).getNextStartedActivity();
            Class<?> screen = Class.forName(next.getComponent().getClassName());
            // asSubclass throws if the target class is not an Activity; setup() takes the activity
            // through create, start and resume.
            Robolectric.buildActivity(screen.asSubclass(android.app.Activity.class), next).setup();
            System.out.println(titles.get(i) + " -> " + screen.getSimpleName());
        }
        assertEquals(titles.size(), list.getCount());
    }
}
