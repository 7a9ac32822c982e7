package com.galterix.SmartSlate.custom_views;

import android.graphics.Path;

import java.io.Serializable;

/**
 * Serializable so the current path can go into a Bundle through putSerializable.
 */
public class CustomPath extends Path implements Serializable {
}
