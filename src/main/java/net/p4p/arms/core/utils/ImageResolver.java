package net.p4p.arms.core.utils;

import android.text.TextUtils;

public class ImageResolver {

    /**
     * The Glide model for a workout image: a path made of digits only is a drawable resource id
     * (the covers of the user's own workouts), anything else an image address.
     */
    public static Object resolve(String path) {
        if (!TextUtils.isEmpty(path) && TextUtils.isDigitsOnly(path)) {
            return Integer.valueOf(path);
        }
        return ImageUtils.getUri(path);
    }
}
