package com.obnonix.app;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.obnonix.app.model.Device;
import com.obnonix.app.service.MiFiService;

import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import mifidevice.Family;

import static com.obnonix.app.MifiWebUiSteps.text;
import static com.obnonix.app.StandInRun.idle;
import static com.obnonix.app.StandInRun.next;
import static com.obnonix.app.StandInRun.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Steps for the MiFis whose devices the app can block from the devices screen (the 6620, 5510 and
 * Liberate families), against the device stand-in.
 */
class MifiBlockSteps {

    /** The dashboard's data usage: used, plan and the day the plan starts again, as the device gives them. */
    static void dataUsageShown(DashboardActivity dashboard) {
        Family device = StandInRun.device.family;
        until("the data usage", () -> text(dashboard, R.id.textViewDataUsage).equals("1.5")
                && text(dashboard, R.id.textViewDataPlan).equals("5 GB plan")
                && text(dashboard, R.id.textViewDataStatus).endsWith("/" + device.planStartDay));
    }

    /** A plan with no allowance field, after 3 GB used: the usage still shows. */
    static void usageWithNoAllowanceShown(DashboardActivity dashboard) {
        Family device = StandInRun.device.family;
        device.dataLimitBytes = 0;
        device.dataUsedBytes = 3L << 30;
        MiFiService.INSTANCE.loadEverything();
        until("the usage without an allowance", () -> text(dashboard, R.id.textViewDataUsage).equals("3"));
    }

    /**
     * Opens the devices screen; blocking the phone itself is refused, and so is the printer where
     * the device marks it unblockable; the laptop is blocked, then unblocked, each time shown from
     * the device's own lists. The blocked laptop shows as blockedName.
     */
    static void blockAndUnblock(DashboardActivity dashboard, boolean printerUnblockable, String blockedName) {
        dashboard.onPause(); // as under the devices screen on a phone: the dashboard's reloads stop
        dashboard.findViewById(R.id.textViewDevicesStatus).performClick();
        idle();
        DevicesListActivity screen = next(dashboard, DevicesListActivity.class);
        shows(screen, "Connected devices", "Phone", "Laptop", "printer");

        tap(screen, 1);
        assertEquals(screen.getString(R.string.cant_block_yourself), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        if (printerUnblockable) {
            tap(screen, 3);
            assertEquals(screen.getString(R.string.cant_block_that_device), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        }
        tap(screen, 2);
        shows(screen, "Connected devices", "Phone", "printer", "Blocked devices", blockedName);
        assertEquals("2 Devices", text(screen, R.id.textViewHeaderTitle));
        tap(screen, 4);
        shows(screen, "Connected devices", "Phone", "printer", "Laptop");
    }

    /** Taps a row of the devices list and confirms its dialog. */
    static void tap(DevicesListActivity screen, int row) {
        ListView list = (ListView) screen.findViewById(R.id.listView);
        list.getAdapter().getView(row, null, list).performClick();
        idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Waits until the list shows these rows, tapping refresh as a user would while it does not. */
    static void shows(DevicesListActivity screen, String... rows) {
        long[] refreshed = {System.currentTimeMillis()};
        until("the list " + Arrays.asList(rows), () -> {
            ListAdapter adapter = ((ListView) screen.findViewById(R.id.listView)).getAdapter();
            List<String> shown = new ArrayList<>();
            for (int i = 0; adapter != null && i < adapter.getCount(); i++) shown.add(((Device) adapter.getItem(i)).getDeviceFriendlyName());
            if (shown.equals(Arrays.asList(rows))) return true;
            if (System.currentTimeMillis() - refreshed[0] > 1200) {
                screen.findViewById(R.id.ImageViewRefresh).performClick();
                refreshed[0] = System.currentTimeMillis();
            }
            return false;
        });
    }
}
