/*
 * Turns recharge orders into list rows showing card number, paid date, amount and a status label.
 * The label's text and color are chosen from status and rechargeStatus. Each row's action view
 * forwards the order's status, rechargeStatus and order number to TuikuanListener. The adapter
 * keeps the caller's list by reference, so the caller changes it in place and calls
 * notifyDataSetChanged.
 */
package com.beltezo.android.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.beltezo.android.model.receiver.JsonNFCRechargeDetailResult;
import com.beltezo.android.nfcsdk.R;
import com.beltezo.android.activity.NFCInfoActivity;

import java.util.List;

public class NFCRechargeDetailAdapter extends BaseAdapter {

    private Context context;
    private List<JsonNFCRechargeDetailResult.OrdersBean> orders;
    private TuikuanListener listener;

    public NFCRechargeDetailAdapter(Context context,List<JsonNFCRechargeDetailResult.OrdersBean> orders) {
        this.context = context;
        this.orders = orders;
    }

    public void setListener(TuikuanListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return orders.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the order object.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        DetailItemViewHolder holder=null;
        if (convertView==null){
            convertView=LayoutInflater.from(context).inflate(R.layout.nfc_recharge_detail_item,null);
            holder=new DetailItemViewHolder(convertView);
            convertView.setTag(holder);
        }else {
            holder = (DetailItemViewHolder) convertView.getTag();
        }
        holder.card_number.setText("卡号： "+orders.get(position).getShowCardNo());
        holder.date.setText(orders.get(position).getPaidDate());
        // The amount is shown with a leading plus sign, formatted by NFCInfoActivity.getDoubleString.
        holder.amount.setText("+"+NFCInfoActivity.getDoubleString(orders.get(position).getAmount().doubleValue()));
        // Status 4 is an abnormal order. Status 1 is refunding and 2 is refunded, both without an
        // action. For status 0, rechargeStatus 1 means recharged with no action; any other value
        // means paid, with a refund action.
        if (orders.get(position).getStatus()==4){
            holder.status.setText("订单异常");
            holder.status.setTextColor(Color.parseColor("#FF0000"));
            holder.tuikuan.setText("解除异常");
            holder.tuikuan.setVisibility(View.VISIBLE);
        } else if (orders.get(position).getStatus()!=0){
            if (orders.get(position).getStatus()==1){
                holder.status.setText("退款中");
                holder.status.setTextColor(Color.parseColor("#999999"));
            } else if (orders.get(position).getStatus()==2){
                holder.status.setText("已退款");
                holder.status.setTextColor(Color.parseColor("#999999"));
            }
            holder.tuikuan.setVisibility(View.GONE);
        } else{
            if (orders.get(position).getRechargeStatus()==1){
                holder.status.setText("已充值");
                holder.status.setTextColor(Color.parseColor("#009FFB"));
                holder.tuikuan.setVisibility(View.GONE);
            } else{
                holder.status.setText("已支付");
                holder.status.setTextColor(Color.parseColor("#FF772C"));
                holder.tuikuan.setText("退款");
                holder.tuikuan.setVisibility(View.VISIBLE);
            }
        }
        holder.tuikuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The second argument is rechargeStatus, which the activity reads as the refund
                // type (0, 2 or 3) when choosing a refund path.
                listener.tuikuan(orders.get(position).getStatus(),orders.get(position).getRechargeStatus(),orders.get(position).getOrderNumber());
            }
        });
        // 隐藏退款按钮
        holder.tuikuan.setVisibility(View.GONE);
        return convertView;
    }

    class DetailItemViewHolder{
        TextView card_number;
        TextView date;
        TextView status;
        TextView amount;
        TextView tuikuan;

        public DetailItemViewHolder(View view){
            card_number = view.findViewById(R.id.card_number);
            date = view.findViewById(R.id.date);
            status = view.findViewById(R.id.status);
            amount = view.findViewById(R.id.amount);
            tuikuan = view.findViewById(R.id.tuikuan);
        }
    }

    public interface TuikuanListener{
        void tuikuan(int status,int rechargeStatus,String orderNumber);
    }
}
