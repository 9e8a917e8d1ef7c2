/*
 * A plain value holder for one noise page: its tint color resource, its sound path, and whether
 * that path names an asset.
 */
package com.sytalix.vinylizer;

public class Noise {

    public int mColorResId;
    public String mPath;
    public boolean mIsAsset;

    public Noise(int colorResId, String path, boolean isAsset) {
        mColorResId = colorResId;
        mPath = path;
        mIsAsset = isAsset;
    }
}
