/*
 * Turns a list of SMSModel objects into list rows, each showing the sender address as the title, a
 * date and the message body. getView reuses recycled row views by keeping their three TextViews in
 * a ViewHolder stored as the view's tag, so the views are looked up only once per row view.
 */
package com.obnonix.app;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obnonix.app.model.SMSModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class NotificationsAdapter extends BaseAdapter {

    private ArrayList<SMSModel> messageList;

    private Context context;
    private LayoutInflater inflater;



    public NotificationsAdapter(Context context, ArrayList<SMSModel> results) {
        this.context=context;
        // Keeps the caller's list object itself. The activity appends to that list and then builds
        // a new adapter, so getCount always matches the list's current size.
        messageList = results;

        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        return messageList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the row index boxed as an Integer, not the SMSModel, so callers must read the
        // model from the list themselves.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        ViewHolder holder;
        // A new row is inflated only when there is no recycled view; a recycled view gets its
        // holder back from the tag instead.
        if (convertView == null) {
            holder = new ViewHolder();
            vi = inflater.inflate(R.layout.custom_item_notification, parent, false);
            holder.tText = (TextView) vi.findViewById(R.id.textText);
            holder.tTitle = (TextView) vi.findViewById(R.id.textTitle);
            holder.tDate = (TextView) vi.findViewById(R.id.textDate);
            vi.setTag(holder);
        } else {
            holder = (ViewHolder)vi.getTag();
        }
        holder.tTitle.setText(messageList.get(position).getSMSMessageAddress());
        holder.tDate.setText(getDate(messageList.get(position).getSMSMessageTimestamp()));
        holder.tText.setText(messageList.get(position).getSMSMessageBody());

        return vi;
    }

    // timeStamp is in seconds
    private String getDate(long timeStamp){

        // Converts seconds to milliseconds for Date, so 1500 becomes 1500000. The result is
        // formatted as MM/dd/yyyy in the device's default time zone.
        long updatedTimeStamp = timeStamp * 1000;
        try{
            SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
            Date netDate = (new Date(updatedTimeStamp));
            return sdf.format(netDate);
        }
        catch(Exception ex){
            // If formatting throws any exception, the row shows "xx" in place of a date.
            return "xx";
        }
    }

    public static class ViewHolder {
        public TextView tDate;
        public TextView tText;
        public TextView tTitle;

    }


}
