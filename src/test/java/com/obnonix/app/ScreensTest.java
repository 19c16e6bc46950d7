package com.obnonix.app;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import static com.obnonix.app.StandInRun.idle;
import static com.obnonix.app.StandInRun.next;
import static com.obnonix.app.StandInRun.open;
import static com.obnonix.app.StandInRun.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The search and the screens that need no MiFi: not found and troubleshooting, leaving the search,
 * no-MiFi's retry, notifications.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Before
    public void joinWifi() {
        // The phone's gateway has no MiFi: nothing listens there.
        StandInRun.joinWifi();
    }

    @After
    public void close() throws Exception {
        StandInRun.close();
    }

    /**
     * A missing id makes getText throw NullPointerException, and a view that is not a TextView
     * throws ClassCastException.
     */
    static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void notFoundThenTroubleshootAndTryAgain() {
        MifiLoginActivity search = open(MifiLoginActivity.class);
        // until steps the main looper in short slices until the not-found layout shows.
        until("not found", () -> search.findViewById(R.id.linearLayoutNoPassword).getVisibility() == View.VISIBLE);
        assertEquals(search.getString(R.string.network_not_found), text(search, R.id.textViewHeaderTitle));

        search.findViewById(R.id.textViewTroubleshoot).performClick();
        // idle runs the click's work first; next then fails unless the search started
        // TroubleshootActivity last, and opens it with that intent.
        idle();
        TroubleshootActivity troubleshoot = next(search, TroubleshootActivity.class);
        assertEquals(search.getString(R.string.troubleshoot_text), text(troubleshoot, R.id.help_text));
        troubleshoot.findViewById(R.id.textViewDone).performClick();
        idle();
        assertTrue(troubleshoot.isFinishing());

        search.findViewById(R.id.textViewTryAgain).performClick();
        idle();
        // Right after Try Again the not-found layout is hidden again, before the new search ends.
        assertEquals(View.GONE, search.findViewById(R.id.linearLayoutNoPassword).getVisibility());
        until("not found again", () -> search.findViewById(R.id.linearLayoutNoPassword).getVisibility() == View.VISIBLE);
    }

    @Test
    public void leavingTheSearchStopsIt() throws Exception {
        StandInRun.start("2200", "admin1234");
        ActivityController<MifiLoginActivity> controller = Robolectric.buildActivity(MifiLoginActivity.class).setup();
        // Left before the search reaches the 2200, the last family it tries.
        controller.pause();
        until("not found", () -> controller.get().findViewById(R.id.linearLayoutNoPassword).getVisibility() == View.VISIBLE);
        // The search still ends in not found while the screen is paused, and no dialog has been
        // shown.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // This controller was built here rather than through open, so close would not destroy it.
        controller.stop().destroy();
    }

    @Test
    public void noMiFiRetryStartsANewSearch() {
        NoMiFiActivity noMiFi = open(NoMiFiActivity.class);
        noMiFi.findViewById(R.id.button_retry).performClick();
        idle();
        assertTrue(noMiFi.isFinishing());
        // next fails unless the no-MiFi screen started MifiLoginActivity last.
        MifiLoginActivity search = next(noMiFi, MifiLoginActivity.class);
        until("the search to end", () -> search.findViewById(R.id.linearLayoutNoPassword).getVisibility() == View.VISIBLE);
    }

    @Test
    public void notificationsListNone() {
        NotificationsActivity notifications = open(NotificationsActivity.class);
        assertEquals(notifications.getString(R.string.notifications_titile), text(notifications, R.id.textViewHeaderTitle));
        // A null adapter means the list was never given any entries.
        assertNull(((ListView) notifications.findViewById(R.id.listView)).getAdapter());
        notifications.findViewById(R.id.textViewDone).performClick();
        assertTrue(notifications.isFinishing());
    }
}
