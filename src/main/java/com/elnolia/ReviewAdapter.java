/*
 * Binds a list of ReviewItem objects to RecyclerView rows, one row per item. Each row inflates
 * item_review and fills in the username, the review text and a five-character star string. The
 * constructor stores the list reference without copying it, so the row count follows whatever the
 * list holds when the view asks.
 */
package com.elnolia;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class ReviewAdapter extends RecyclerView.Adapter<ReviewAdapter.ReviewViewHolder> {

    private final List<ReviewItem> reviewList;

    public ReviewAdapter(List<ReviewItem> reviewList) {
        this.reviewList = reviewList;
    }

    @NonNull
    @Override
    public ReviewViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_review, parent, false);
        return new ReviewViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ReviewViewHolder holder, int position) {
        // The rating becomes filled stars followed by empty ones up to five; for example, 3 gives
        // ★★★☆☆. A rating below 0 or above 5 makes repeat throw IllegalArgumentException.
        ReviewItem item = reviewList.get(position);

        // ⭐ Star Logic
        String stars = "★".repeat(item.rating) + "☆".repeat(5 - item.rating);

        holder.username.setText(item.username);
        holder.reviewText.setText(item.reviewText);
        holder.ratingStars.setText(stars);
    }

    @Override
    public int getItemCount() {
        return reviewList.size();
    }

    static class ReviewViewHolder extends RecyclerView.ViewHolder {

        TextView username, reviewText, ratingStars;

        public ReviewViewHolder(@NonNull View itemView) {
            super(itemView);

            username = itemView.findViewById(R.id.reviewUsername);
            reviewText = itemView.findViewById(R.id.reviewText);
            ratingStars = itemView.findViewById(R.id.reviewStars);
        }
    }
}
