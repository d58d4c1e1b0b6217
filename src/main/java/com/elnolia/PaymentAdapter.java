/*
 * Binds a list of cart items to rows of the item_payment_product layout, showing each item's name,
 * its quantity as "Qty: n" and its unit price after a rupee sign. The adapter keeps a reference to
 * the list it is given rather than a copy, so later changes to that list appear only after the
 * adapter is notified.
 */
package com.elnolia;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * The items being paid for: name, quantity and unit price of each.
 */
public class PaymentAdapter extends RecyclerView.Adapter<PaymentAdapter.PaymentViewHolder> {

    private final List<CartItem> items;

    public PaymentAdapter(List<CartItem> items) {
        this.items = items;
    }

    @NonNull
    @Override
    public PaymentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_payment_product, parent, false);
        return new PaymentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PaymentViewHolder holder, int position) {
        CartItem item = items.get(position);

        holder.name.setText(item.getName());
        holder.quantity.setText("Qty: " + item.getQuantity());
        // The unit price is shown, not price times quantity, and the double prints in Java's
        // default format, so 499 appears as "₹499.0".
        holder.price.setText("₹" + item.getUnitPrice());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class PaymentViewHolder extends RecyclerView.ViewHolder {

        TextView name, quantity, price;

        public PaymentViewHolder(@NonNull View itemView) {
            super(itemView);

            name = itemView.findViewById(R.id.productName);
            quantity = itemView.findViewById(R.id.txtQuantity);
            price = itemView.findViewById(R.id.productPrice);
        }
    }
}
