/*
 * Gives, for each spinner position, the row count and the dp heights and colors of a row's padding
 * and center bands.
 */
package com.galterix.SmartSlate.this_utility.display_utility;

public interface ColorSelectorSpinnerItemPropertySetter {

    int getMemberItemCount();

    float getPaddingHeightDp(int pos);
    int getPaddingBgColor(int pos);

    float getCenterPortionHeightDp(int pos);
    int getCenterPortionBgColor(int pos);
}
