/*
 * Shows a list of Device objects in a ListView, one row per device with its friendly name. The
 * name is normal weight when the MAC address is non-empty and bold when it is empty. A row click
 * passes that row's position to the subclass's deviceDetails. The list is kept by reference, not
 * copied, so edits to it reach the rows once the adapter is told the data changed.
 */
package com.obnonix.app;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obnonix.app.model.Device;

import java.util.ArrayList;

/**
 * Shows the devices list, header rows (no MAC address) in bold, and hands a tapped row's position
 * to deviceDetails.
 */
public abstract class DevicesListAdapter extends BaseAdapter {

    private ArrayList<Device> devices;

    private LayoutInflater inflater;

    public DevicesListAdapter(Context context, ArrayList<Device> devices) {
        this.devices = devices;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public abstract void deviceDetails(int position);

    public int getCount() {
        return devices.size();
    }

    @Override
    public Object getItem(int position) {
        return devices.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when items are added or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when given one. Text, typeface and listener are all set again
        // below, because a reused row still carries the last device's.
        View vi = convertView != null ? convertView : inflater.inflate(R.layout.item_device, parent, false);
        Device device = devices.get(position);
        TextView name = (TextView) vi.findViewById(R.id.device_name);
        name.setText(device.getDeviceFriendlyName());
        name.setTypeface(null, device.getDeviceMacAddress().length() > 0 ? Typeface.NORMAL : Typeface.BOLD);
        vi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the final parameter captured when this row was bound. Rebinding the
                // row replaces this listener with one for the new position.
                deviceDetails(position);
            }
        });
        return vi;
    }
}
