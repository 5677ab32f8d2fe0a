/*
 * Shows a loading indicator and hides the failure text, then starts an asynchronous Glide load of
 * the URL into the image view. The request listener hides the indicator on either outcome and
 * reveals the failure text only when the load fails.
 */
package com.dalrodex.advengedsing.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.wang.avi.AVLoadingIndicatorView;

/**
 * Loads an image URL with Glide, showing the indicator while it loads and the failure text when
 * it cannot be shown.
 */
public class GlideCustomLoading {

    public static void setImageFromURL(Context context, String url, final AVLoadingIndicatorView avLoadingIndicatorView,
                                       ImageView imageView, final TextView tvFailed) {
        // Both views are reset before each load, so a view given a new URL does not keep the
        // previous outcome.
        avLoadingIndicatorView.setVisibility(View.VISIBLE);
        tvFailed.setVisibility(View.GONE);
        Glide.with(context).load(url).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                avLoadingIndicatorView.setVisibility(View.GONE);
                tvFailed.setVisibility(View.VISIBLE);
                // Returning false lets Glide go on with its own failure handling on the target;
                // true would mean the listener consumed the event.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                avLoadingIndicatorView.setVisibility(View.GONE);
                // False again leaves it to Glide to set the drawable into the image view.
                return false;
            }
        }).into(imageView);
    }
}
