/*
 * Binds OrderListActivity's orderList to list rows, reading the owner's list on every call. Each
 * row is inflated once from ttw_order_item, its TextViews are cached in an OrderViewHolder tag,
 * and the row is rebound for each position when reused.
 */
package com.game.sdk.login;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.game.sdk.domain.OrderRecord;
import com.game.sdk.util.ResUtils;

/**
 * 历史订单列表适配器。
 */
class OrderListAdapter extends BaseAdapter {

    final OrderListActivity owner;

    OrderListAdapter(OrderListActivity owner) {
        this.owner = owner;
    }

    @Override
    public int getCount() {
        // The owner's list must be non-null whenever the list view queries the adapter.
        return owner.orderList.size();
    }

    @Override
    public Object getItem(int position) {
        return owner.orderList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each item is cast to OrderRecord, so any other element type throws ClassCastException.
        final OrderRecord order = (OrderRecord) owner.orderList.get(position);
        // Resource ids are looked up by name through ResUtils only when a new row is inflated.
        if (convertView == null) {
            convertView = View.inflate(owner.context, ResUtils.getLayoutId(owner.context, "ttw_order_item"),
                    null);
            OrderViewHolder holder = new OrderViewHolder(this);
            holder.textView = (TextView) convertView.findViewById(ResUtils.getId(
                    owner.context, "tv_text"));
            holder.moneyView = (TextView) convertView.findViewById(ResUtils.getId(
                    owner.context, "tv_money"));
            holder.payTypeView = (TextView) convertView.findViewById(ResUtils
                    .getId(owner.context, "tv_paytype"));
            holder.orderView = (TextView) convertView.findViewById(ResUtils.getId(
                    owner.context, "tv_order"));
            holder.detailView = (TextView) convertView.findViewById(ResUtils.getId(
                    owner.context, "tv_detail"));
            holder.dateView = (TextView) convertView
                    .findViewById(ResUtils.getId(owner.context, "tv_date"));
            convertView.setTag(holder);
        }
        // A reused row carries the holder that was set when it was first inflated.
        OrderViewHolder holder = (OrderViewHolder) convertView.getTag();
        // The amount gets a 元 suffix and a trailing space, so money 6 is shown as "6元 ".
        holder.moneyView.setText(order.money + "元 ");
        // Every row shows the same owner.detailText.
        holder.detailView.setText(owner.detailText);
        holder.orderView.setText(order.orderId);
        holder.payTypeView.setText(order.payType);
        holder.dateView.setText(order.date);
        return convertView;
    }
}
