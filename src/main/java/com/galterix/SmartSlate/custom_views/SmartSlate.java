/*
 * Draws freehand strokes from touch input over a solid background. Touch events extend one
 * CustomPath, onDraw paints the background and then that path, and redraw pulls width and colors
 * from SharedPreferencesUtility's cached values. The path survives a configuration change by being
 * serialized into the saved-state Bundle and read back in onRestoreInstanceState, which then
 * reapplies the preferences.
 */
package com.galterix.SmartSlate.custom_views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.galterix.SmartSlate.this_utility.SharedPreferencesUtility;
import com.galterix.SmartSlate.this_utility.display_utility.DisplayUtility;

public class SmartSlate extends View {
    private final String TAG = "singletouch";
    private Paint mPencilPaint, mBackgroundPaint;
    private CustomPath mPencilPath;

    private static final String STATE_KEY_PARENT_STATE="com.galterix.SmartSlate.SmartSlate.STATE_KEY_PARENT_STATE";
    private static final String STATE_KEY_CURRENT_PATH="com.galterix.SmartSlate.SmartSlate.STATE_KEY_CURRENT_PATH";

    /**
     * Paints start with the constants below, not the stored preferences; those only take effect
     * once redraw, reset or a state restore runs.
     */
    public SmartSlate(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPencilPaint = new Paint();
        mBackgroundPaint = new Paint();
        mPencilPath = new CustomPath();

        mPencilPaint.setAntiAlias(true);
        mPencilPaint.setStrokeWidth(DisplayUtility.dpToPixel(DEFAULT_PENCIL_STROKE_WIDTH_DP));
        mPencilPaint.setColor(DEFAULT_PENCIL_COLOR);
        mPencilPaint.setStyle(Paint.Style.STROKE);
        mPencilPaint.setStrokeJoin(Paint.Join.ROUND);

        mBackgroundPaint.setColor(DEFAULT_BG_COLOR);
    }

    private final float DEFAULT_PENCIL_STROKE_WIDTH_DP = 1;
    private final int DEFAULT_PENCIL_COLOR = Color.BLACK;
    private final int DEFAULT_BG_COLOR = 0xfff8efe0;

    public void setDefaultPencilStrokeWidth(){
        mPencilPaint.setStrokeWidth(DisplayUtility.dpToPixel(DEFAULT_PENCIL_STROKE_WIDTH_DP));
        invalidate();
    }

    public void redraw() {
        // Reads the static values that SharedPreferencesUtility.init filled; before that init has
        // run they are still zero.
        mPencilPaint.setStrokeWidth(DisplayUtility.dpToPixel(SharedPreferencesUtility.getLineWidthDp()));
        mPencilPaint.setColor(SharedPreferencesUtility.getLineColor());
        mBackgroundPaint.setColor(SharedPreferencesUtility.getBgColor());
        invalidate();
    }

    public void reset() {
        // A fresh empty path drops every stroke drawn so far.
        mPencilPath = new CustomPath();
        redraw();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // drawPaint fills the whole canvas, so it must come first or it would cover the stroke.
        canvas.drawPaint(mBackgroundPaint);
        canvas.drawPath(mPencilPath, mPencilPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // capture finger movement on canvas
        float x = event.getX(), y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Returning true on down claims the gesture so the later move and up events reach
                // this view; down only starts a new contour, so no redraw is requested here.
                mPencilPath.moveTo(x, y);
                return true;
            case MotionEvent.ACTION_MOVE:
                mPencilPath.lineTo(x, y);
                break;
            case MotionEvent.ACTION_UP:
                break;
            default:
                // Other actions, such as cancel, are reported as unhandled and trigger no redraw.
                return false;
        }
        // Request to redraw canvas
        invalidate();
        return true;
    }

    @Nullable
    @Override
    protected Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        bundle.putParcelable(STATE_KEY_PARENT_STATE, super.onSaveInstanceState());
        // CustomPath is Serializable and rebuilds its native points from its recorded steps when
        // read back.
        bundle.putSerializable(STATE_KEY_CURRENT_PATH, mPencilPath);
        return bundle;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        Bundle bundle = (Bundle) state;
        super.onRestoreInstanceState(bundle.getParcelable(STATE_KEY_PARENT_STATE));
        mPencilPath = (CustomPath)bundle.getSerializable(STATE_KEY_CURRENT_PATH);
        redraw();
    }
}
