/*
 * Loads images into ImageView targets through a Picasso instance bound to the app context. Empty
 * paths load a default drawable, and other paths are prefixed with the base URL and logged.
 */
package com.prirevel.tourist.utils;

import android.widget.ImageView;

import com.prirevel.tourist.R;
import com.prirevel.tourist.common.URLConstant;
import com.squareup.picasso.Picasso;

public class ImageLoadUtil {

    private static final String TAG = ImageLoadUtil.class.getSimpleName();

    private static Picasso getPicasso() {
        return Picasso.with(UIUtil.getContext());
    }

    /**
     * 加载指定URL的图片
     */
    public static void loadImgByPath(String imgPath, ImageView targetImageView, int defResId) {
        if (StringUtil.isEmptyOrNull(imgPath)) {
            // A defResId of zero or below selects the bundled default logo; with no path that
            // resource is loaded directly rather than used as a placeholder.
            getPicasso().load(defResId <= 0 ? R.mipmap.my_info_default_logo : defResId).into(targetImageView);
        } else {
            String newImgPath = URLConstant.URL_BASE_C + "/" + imgPath;
            LogUtil.e(TAG,newImgPath);
            getPicasso().load(newImgPath).placeholder(defResId <= 0 ? R.mipmap.my_info_default_logo : defResId).into(targetImageView);
        }
    }
    public static void loadImgByHave(String imgPath, ImageView targetImageView, int defResId) {
        if (StringUtil.isEmptyOrNull(imgPath)) {
            getPicasso().load(defResId <= 0 ? R.mipmap.my_info_default_logo : defResId).into(targetImageView);
        } else {
            // Unlike loadImgByPath, no "/" is inserted, so imgPath must already start with its own
            // separator, e.g. "/a.png".
            String newImgPath = URLConstant.URL_BASE_C + imgPath;
            LogUtil.e(TAG,newImgPath);
            getPicasso().load(newImgPath).placeholder(defResId <= 0 ? R.mipmap.my_info_default_logo : defResId).into(targetImageView);
        }
    }
}
