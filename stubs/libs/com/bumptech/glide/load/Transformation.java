// Stand-in for Glide (not served here): a change applied to a decoded image (crop, round...).
// The loader applies subclasses of BitmapTransformation.
package com.bumptech.glide.load;

import java.security.MessageDigest;

public interface Transformation<T> {
    void updateDiskCacheKey(MessageDigest messageDigest);
}
