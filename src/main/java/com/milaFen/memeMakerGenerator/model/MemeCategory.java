/*
 * Holds a category's drawable, title and numeric id; each constructor fills only some of them, so
 * unset fields stay null or zero.
 */
package com.milaFen.memeMakerGenerator.model;

import android.graphics.drawable.Drawable;

public class MemeCategory {
    private Drawable mDrawable;
    private String mTitle;
    private int mId;

    public MemeCategory(Drawable drawable) {
        mDrawable = drawable;
    }
    public MemeCategory(String title) {
        mTitle = title;
    }
    /**
     * With only the id set, getDrawable and getTitle return null for categories built this way.
     */
    public MemeCategory (int id) { mId = id; }
    public MemeCategory (Drawable drawable, String title) {
        mDrawable = drawable;
        mTitle = title;
    }

    public Drawable getDrawable() {
        return mDrawable;
    }

    public String getTitle() {
        return mTitle;
    }

    public int getId() { return mId; }
}
