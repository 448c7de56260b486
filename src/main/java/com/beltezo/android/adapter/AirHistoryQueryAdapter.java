/*
 * Lists plain strings with a close icon on each row; tapping the icon passes that row's string to
 * an optional onCloseListener. Rows are recycled through a ViewHolder stored in the view's tag.
 */
package com.beltezo.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.beltezo.android.nfcsdk.R;

import java.util.List;

public class AirHistoryQueryAdapter extends BaseAdapter {

    private Context context;
    private List<String> airMoneyQueryEntities;
    private onCloseListener listener;

    public void setListener(onCloseListener listener) {
        this.listener = listener;
    }

    public AirHistoryQueryAdapter(Context context,List<String> airMoneyQueryEntities) {
        this.context = context;
        this.airMoneyQueryEntities = airMoneyQueryEntities;
    }

    @Override
    public int getCount() {
        // The list passed to the constructor is used directly and must not be null.
        return airMoneyQueryEntities.size();
    }

    @Override
    public Object getItem(int position) {
        return airMoneyQueryEntities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new row is inflated only when no recycled view is offered; otherwise its holder is
        // read back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.ic_card_query_history_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.ic_card.setText(airMoneyQueryEntities.get(position));
        // The click listener is rebound on every call, so a recycled row always reports the string
        // at its current position.
        holder.iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, taps on the close icon do nothing.
                if (listener!=null){
                    listener.onClose(airMoneyQueryEntities.get(position));
                }
            }
        });

        return convertView;
    }

    class ViewHolder {
        private TextView ic_card;
        private ImageView iv_close;

        public ViewHolder(View view) {
            ic_card = view.findViewById(R.id.ic_card);
            iv_close = view.findViewById(R.id.iv_close);
        }
    }

    public interface onCloseListener {
        void onClose(String cardNumber);
    }
}
