/*
 * Inflates item_sign_img without attaching it to the parent and keeps its img view for the adapter
 * to fill.
 */
package com.lt.wokuan.holder;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lt.wokuan.R;

/**
 * One day of the sign-in calendar: its image.
 */
public class SignImgItemHolder extends RecyclerView.ViewHolder {
    private final ImageView img;

    public SignImgItemHolder(LayoutInflater inflater, ViewGroup parent) {
        super(inflater.inflate(R.layout.item_sign_img, parent, false));
        // Looked up once here, so binding does not search the view tree each time.
        img = (ImageView) itemView.findViewById(R.id.img);
    }

    public ImageView getImg() {
        return img;
    }

    public View getView() {
        return itemView;
    }
}
