package com.lt.wokuan.interfaces;

import android.view.View;

/**
 * Click callback that carries the clicked view, its position and an order id.
 */
public interface ItemClick {
    void itemClicked(View view, int position, int orderId);
}
