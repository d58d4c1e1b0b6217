package com.elnolia;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The cart kept on the device: a JSON array of {name, price, quantity, image} in the "items" key of
 * the "cart" preferences.
 */
public class CartManager {

    private static final String PREF_NAME = "cart";
    private static final String KEY_ITEMS = "items";

    // Returns an empty list when there is no cart or it can't be read
    public static List<CartItem> getCartItems(Context context) {
        List<CartItem> items = new ArrayList<>();
        SharedPreferences sp = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);

        try {
            JSONArray array = new JSONArray(sp.getString(KEY_ITEMS, "[]"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);
                items.add(new CartItem(
                        obj.optString("name", "Unknown"),
                        obj.optDouble("price", 0),
                        obj.optInt("quantity", 1),
                        obj.optString("image", "")
                ));
            }
        } catch (JSONException e) {
            Log.e("CartManager", "Cart parse error: " + e.getMessage());
            items.clear();
        }
        return items;
    }
}
