package com.galterix.SmartSlate.custom_views;

import android.graphics.Path;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializable so the current path can go into a Bundle through putSerializable. Path keeps its
 * points in native memory, which serialization does not reach, so each moveTo and lineTo is also
 * kept here and replayed into the path when it is read back.
 */
public class CustomPath extends Path implements Serializable {
    private static final float MOVE = 0, LINE = 1;
    private final ArrayList<float[]> mSteps = new ArrayList<>();

    @Override
    public void moveTo(float x, float y) {
        mSteps.add(new float[] {MOVE, x, y});
        super.moveTo(x, y);
    }

    @Override
    public void lineTo(float x, float y) {
        mSteps.add(new float[] {LINE, x, y});
        super.lineTo(x, y);
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        for (float[] step : mSteps) {
            if (step[0] == MOVE) super.moveTo(step[1], step[2]);
            else super.lineTo(step[1], step[2]);
        }
    }
}
