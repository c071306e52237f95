/*
 * Glide helpers that load a URL into an ImageView with a circle or corner transform. Each one
 * skips the request when the view's context belongs to a destroyed activity, or when the URL is
 * null or empty.
 */
package com.daltedex.smartdialer.utils

import android.text.TextUtils
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners

fun ImageView.loadCircle(circleUrl: String?) {
    if (ActivityUtil.isActivityDestroyed(context) || TextUtils.isEmpty(circleUrl)) {
        return
    }
    Glide.with(this)
            .load(circleUrl)
            .transform(CircleCrop())
            .into(this)
}

fun ImageView.loadCorner(url: String?, corner: Int) {
    if (ActivityUtil.isActivityDestroyed(context) || TextUtils.isEmpty(url)) {
        return
    }
    // A corner of 0 or less falls back to CenterCrop, so loadCorner(url, 0) gives a
    // square-cornered crop instead of RoundedCorners(0).
    Glide.with(this)
            .load(url)
            .transform(if (corner > 0) RoundedCorners(corner) else CenterCrop())
            .into(this)
}
