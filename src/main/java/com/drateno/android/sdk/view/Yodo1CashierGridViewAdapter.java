package com.drateno.android.sdk.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.drateno.sdk.adapter.callback.Yodo1PayViewCallback;
import com.drateno.sdk.kit.RR;
import com.drateno.sdk.kit.YLog;

import java.util.ArrayList;

/**
 * Items of the cashier grid: one icon and name per pay type. Touching an item selects it (only one
 * at a time); the first item starts selected, so getPayType() is null only for an empty list.
 */
public class Yodo1CashierGridViewAdapter extends BaseAdapter {

    private static final String TAG = "[Yodo1CashierGridViewAdapter] ";
    private static final String LAYOUT_ITEM = "drateno_games_item_cashier_paytype";

    /**
     * One pay type shown in the grid.
     */
    public static class PayTypeBean {
        /** drawable resource id of the icon */
        public int image;
        public String name;
        public Yodo1PayViewCallback.Platform payType;
    }

    private final Activity activity;
    private final ArrayList<PayTypeBean> data;
    /**
     * This is -1 only for an empty list; otherwise it is an index into data.
     */
    private int selected;

    public Yodo1CashierGridViewAdapter(Activity activity, ArrayList<PayTypeBean> data) {
        this.activity = activity;
        this.data = data;
        // data must not be null. The caller's list is kept as is, not copied.
        this.selected = data.isEmpty() ? -1 : 0;
    }

    /**
     * The pay type of the selected item, or null when the list is empty.
     */
    public Yodo1PayViewCallback.Platform getPayType() {
        // The bounds check also covers a shared list that shrank after an item was selected.
        if (selected < 0 || selected >= data.size()) {
            return null;
        }
        return data.get(selected).payType;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id equals the position, matching what performItemClick below passes as the id.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        // A recycled view keeps its old selection and click listener, so both are set again on
        // every bind.
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(activity).inflate(RR.layout(activity, LAYOUT_ITEM), parent, false);
        }
        PayTypeBean bean = data.get(position);
        ImageView icon = view.findViewById(RR.id(activity, "cashier_item_icon"));
        TextView name = view.findViewById(RR.id(activity, "cashier_item_name"));
        icon.setImageResource(bean.image);
        name.setText(bean.name);
        view.setSelected(position == selected);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                YLog.d(TAG + "pay type selected, index = " + position);
                // notifyDataSetChanged rebinds the items, so only the new one shows as selected.
                selected = position;
                notifyDataSetChanged();
                // The item's own click listener hides the touch from the grid, so the grid's item
                // listener is called from here.
                if (parent instanceof AdapterView) {
                    ((AdapterView<?>) parent).performItemClick(v, position, position);
                }
            }
        });
        return view;
    }
}
