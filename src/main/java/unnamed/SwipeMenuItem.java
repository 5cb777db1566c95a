/*
 * Holds a menu button's colours, text and size. Each setter stores one value and returns this, so
 * a button can be built in one chained expression.
 */
package unnamed;

import android.content.Context;

/**
 * One button of a swipe menu; the setters chain.
 */
public class SwipeMenuItem {

    private final Context mContext;
    private int mBackgroundColor;
    private String mText;
    private int mTextColor;
    private int mWidth;
    private int mHeight;

    public SwipeMenuItem(Context context) {
        mContext = context;
    }

    public SwipeMenuItem setBackgroundColor(int color) {
        mBackgroundColor = color;
        return this;
    }

    public SwipeMenuItem setText(int resId) {
        // The text is looked up once, here, from the context given at construction.
        mText = mContext.getString(resId);
        return this;
    }

    public SwipeMenuItem setTextColor(int color) {
        mTextColor = color;
        return this;
    }

    public SwipeMenuItem setWidth(int width) {
        mWidth = width;
        return this;
    }

    public SwipeMenuItem setHeight(int height) {
        mHeight = height;
        return this;
    }
}
