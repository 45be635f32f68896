// Stand-in for AMap's BitmapDescriptor: a marker/location icon, either a bitmap drawn from a view or a
// drawable resource decoded when first needed.
package com.amap.api.maps.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import standin.amap.AppContext;

public final class BitmapDescriptor {

    private Bitmap bitmap;
    private final int resourceId;

    BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
        this.resourceId = 0;
    }

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }

    /** The icon, or null for a resource icon while no context is known or the resource cannot be decoded. */
    public Bitmap getBitmap() {
        if (bitmap == null && resourceId != 0) {
            Context c = AppContext.get();
            if (c != null) {
                bitmap = BitmapFactory.decodeResource(c.getResources(), resourceId);
            }
        }
        return bitmap;
    }

    public int getWidth() {
        Bitmap b = getBitmap();
        return b == null ? 0 : b.getWidth();
    }

    public int getHeight() {
        Bitmap b = getBitmap();
        return b == null ? 0 : b.getHeight();
    }
}
