/*
 * Adapts a DeviceData host and its ykbExtensions into list rows: row 0 is the host and row n is
 * extension n-1, so the count is the extension count plus one. getView fills the slavelist_item
 * layout with a status label, name, type text and lock icon. Colours follow status: red for
 * offline, green for local and tuhao_yellow for remote. An extension's connected colour also
 * depends on the host's status. Strings are read through GlobalVars.mContext, and the host lock
 * icon comes from GlobalVars.ykbCurrentDevice.
 */
package com.tordanor.smart.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordanor.smart.R;

import java.util.HashMap;

public class CheckboxAdapter extends BaseAdapter {

    Context context;

    /**
     * The host whose extensions form the rows. It must not be null, since getCount reads its list.
     */
    DeviceData listData;

    public HashMap<Integer, Boolean> state = new HashMap<Integer, Boolean>();

    public CheckboxAdapter(Context context, DeviceData devices) {
        this.context = context;
        listData = devices;
    }

    public void setData(DeviceData devices) {
        // Only swaps the reference and does not call notifyDataSetChanged itself.
        listData = devices;
    }

    @Override
    public int getCount() {
        // the host device occupies row 0, extensions follow
        return listData.ykbExtensions.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // Returns a DeviceData for row 0 and a DeviceElement for other rows, so callers must check
        // the position before casting.
        return position == 0 ? listData : listData.ykbExtensions.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids move when extensions are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View slaveListitem = null;
        // Reuses a recycled row when one is passed in. The key, name, type and lock views are
        // rewritten on each path below, so old values do not carry over.
        if (convertView == null) {
            slaveListitem = LayoutInflater.from(context).inflate(R.layout.slavelist_item, null);
        } else {
            slaveListitem = convertView;
        }
        TextView key = (TextView) slaveListitem.findViewById(R.id.device_key);
        TextView type = (TextView) slaveListitem.findViewById(R.id.device_type);
        // Masking with 0xFF prints the address unsigned, e.g. byte -56 shows as 200. The status
        // text below replaces it for extensions always, and for the host when its status is 0, 1
        // or 2.
        if (position == 0)
            key.setText(String.format("%d", listData.addr & 0xFF));
        else
            key.setText(String
                    .format("%d", listData.ykbExtensions.get(position - 1).addr & 0xFF));
        TextView name = (TextView) slaveListitem.findViewById(R.id.device_name);
        if (position == 0)
            name.setText(listData.name);
        else
            name.setText(listData.ykbExtensions.get(position - 1).name);
        // The host status is kept so extension rows can choose their connected colour from it.
        byte hostStatus = listData.status;
        if (position == 0) {
            // Host status 0 is offline in red, 1 is local in green and 2 is remote in
            // tuhao_yellow. Any other value keeps the address text from above.
            if (listData.status == 0) {
                key.setTextColor(0xffff0000);
                key.setText(GlobalVars.mContext.getResources().getString(
                        R.string.text_status_offline));
            } else if (listData.status == 1) {
                key.setTextColor(0xff00ff00);
                key.setText(GlobalVars.mContext.getResources().getString(
                        R.string.text_status_local));
                if (position > 0)
                    name.setText(listData.name
                            + "("
                            + listData.temperature
                            + GlobalVars.mContext.getResources().getString(R.string.temperature)
                            + ")");
            } else if (listData.status == 2) {
                key.setTextColor(context.getResources().getColor(R.color.tuhao_yellow));
                key.setText(GlobalVars.mContext.getResources().getString(
                        R.string.text_status_remote));
                if (position > 0)
                    name.setText(listData.name
                            + "("
                            + listData.temperature
                            + GlobalVars.mContext.getResources().getString(R.string.temperature)
                            + ")");
            }

            ImageView islock = (ImageView) slaveListitem.findViewById(R.id.lock_status);
            // A password of zero shows the unlocked icon, and any other value shows the locked
            // one.
            if (GlobalVars.ykbCurrentDevice.passwd == 0)
                islock.setBackgroundResource(R.drawable.unlock);
            else
                islock.setBackgroundResource(R.drawable.lock);
        } else {
            // The extension's own status decides its label below.
            byte status = listData.ykbExtensions.get(position - 1).status;

            byte extType = listData.ykbExtensions.get(position - 1).type;
            // Type mapping: 1 is normal and 5 is power. Types 3 and 4 depend on extraInfo: 1, 2 or
            // 3 give one, two or three way, and anything else gives fb. Type 7 with extraInfo 2 or
            // 3 gives fujin1 or fujin2, and otherwise fujin. Any other type is unknown. Each label
            // is prefixed with text_ext_type, e.g. type 4 with extraInfo 2 gives text_ext_type
            // plus text_ext_two_way.
            if (extType == 1)
                type.setText(context.getResources().getString(R.string.text_ext_type)
                        + context.getResources().getString(R.string.text_ext_normal));
            else if (extType == 5)
                type.setText(context.getResources().getString(R.string.text_ext_type)
                        + context.getResources().getString(R.string.text_ext_power));
            else if (extType == 4) {
                byte extType2 = listData.ykbExtensions.get(position - 1).extraInfo;
                if (extType2 == 1)
                    type.setText(context.getResources().getString(R.string.text_ext_type)
                            + context.getResources().getString(R.string.text_ext_one_way));
                else if (extType2 == 2)
                    type.setText(context.getResources().getString(R.string.text_ext_type)
                            + context.getResources().getString(R.string.text_ext_two_way));
                else if (extType2 == 3)
                    type.setText(context.getResources().getString(R.string.text_ext_type)
                            + context.getResources().getString(R.string.text_ext_three_way));
                else
                    type.setText(context.getResources().getString(R.string.text_ext_type)
                            + context.getResources().getString(R.string.text_ext_fb));
            } else if (extType == 3) {
                byte extType2 = listData.ykbExtensions.get(position - 1).extraInfo;
                if (extType2 == 1)
                    type.setText(context.getResources().getString(R.string.text_ext_type)
                            + context.getResources().getString(R.string.text_ext_one_way));
                else if (extType2 == 2)
                    type.setText(context.getResources().getString(R.string.text_ext_type)
                            + context.getResources().getString(R.string.text_ext_two_way));
                else if (extType2 == 3)
                    type.setText(context.getResources().getString(R.string.text_ext_type)
                            + context.getResources().getString(R.string.text_ext_three_way));
                else
                    type.setText(context.getResources().getString(R.string.text_ext_type)
                            + context.getResources().getString(R.string.text_ext_fb));
            } else if (extType == 7) {
                byte extType2 = listData.ykbExtensions.get(position - 1).extraInfo;
                if (extType2 == 2)
                    type.setText(context.getResources().getString(R.string.text_ext_type)
                            + context.getResources().getString(R.string.text_ext_fujin1));
                else if (extType2 == 3)
                    type.setText(context.getResources().getString(R.string.text_ext_type)
                            + context.getResources().getString(R.string.text_ext_fujin2));
                else
                    type.setText(context.getResources().getString(R.string.text_ext_type)
                            + context.getResources().getString(R.string.text_ext_fujin));
            } else
                type.setText(context.getResources().getString(R.string.text_ext_type)
                        + context.getResources().getString(R.string.text_ext_unknown));
            // Default label. It stays when the extension status is 1 but the host status is
            // neither 1 nor 2, or when the extension status is some value other than 0 or 1.
            key.setText(GlobalVars.mContext.getResources().getString(R.string.text_status_offline));
            if (status == 0) {
                key.setTextColor(0xffff0000);
                key.setText(GlobalVars.mContext.getResources().getString(
                        R.string.connstus_disconnect));
            } else if (status == 1 && hostStatus == 1) {
                // Connected while the host is local is shown in green.
                key.setTextColor(0xff00ff00);
                key.setText(GlobalVars.mContext.getResources().getString(
                        R.string.connstus_connected));
                // The name gets the temperature and electricity times 10 as a percent. For
                // example, temperature 23.5 and electricity 8.0 give the name, then 23.5 and the
                // temperature string, then 80.0% in brackets.
                if (position > 0)
                    name.setText(listData.ykbExtensions.get(position - 1).name
                            + "("
                            + listData.ykbExtensions.get(position - 1).temperature
                            + GlobalVars.mContext.getResources().getString(R.string.temperature)
                            + "," + listData.ykbExtensions.get(position - 1).electricity * 10
                            + "%" + ")");
            } else if (status == 1 && hostStatus == 2) {
                // Same as the local case, but in tuhao_yellow when the host is remote.
                key.setTextColor(context.getResources().getColor(R.color.tuhao_yellow));
                key.setText(GlobalVars.mContext.getResources().getString(
                        R.string.connstus_connected));
                if (position > 0)
                    name.setText(listData.ykbExtensions.get(position - 1).name
                            + "("
                            + listData.ykbExtensions.get(position - 1).temperature
                            + GlobalVars.mContext.getResources().getString(R.string.temperature)
                            + "," + listData.ykbExtensions.get(position - 1).electricity * 10
                            + "%" + ")");
            }
            ImageView islock = (ImageView) slaveListitem.findViewById(R.id.lock_status);
            // Extension rows use their own lock flag, unlike the host row, which goes by the
            // current device password.
            boolean islockstr = listData.ykbExtensions.get(position - 1).lock;
            if (islockstr)
                islock.setBackgroundResource(R.drawable.lock);
            else
                islock.setBackgroundResource(R.drawable.unlock);
        }
        // The host row always gets an empty type label, clearing any text left from a recycled
        // extension row.
        if (position == 0)
            type.setText("");

        return slaveListitem;
    }
}
