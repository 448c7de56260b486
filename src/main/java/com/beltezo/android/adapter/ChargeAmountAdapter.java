/*
 * Shows each amount string with a 元 suffix in a recycled grid cell and marks the cell whose
 * position equals choose.
 */
package com.beltezo.android.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beltezo.android.nfcsdk.R;

import java.util.List;

/**
 * The grid of top-up amounts (whole yuan); the one at position choose is marked.
 */
public class ChargeAmountAdapter extends PBBaseAdapter<String> {

    /**
     * Index into the list; 0 marks the first amount until a caller changes it.
     */
    public int choose = 0;

    public ChargeAmountAdapter(Context context, int resource, List<String> objects) {
        super(context, resource, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.charge_amount_item, parent, false);
        }
        TextView amount = convertView.findViewById(R.id.amount_text);
        amount.setText(getItem(position) + "元");
        // Selection, text colour and background are set in both cases so a recycled cell never
        // keeps another position's marked look.
        boolean chosen = position == choose;
        amount.setSelected(chosen);
        amount.setTextColor(Color.parseColor(chosen ? "#FFFFFF" : "#333333"));
        amount.setBackgroundColor(Color.parseColor(chosen ? "#FF772C" : "#F2F2F2"));
        return convertView;
    }
}
