/*
 * Draws each spinner row as three stacked bands, a top padding band, a center band and a bottom
 * padding band, whose colors and dp heights come from a ColorSelectorSpinnerItemPropertySetter
 * asked by row position. The setter also supplies the row count, so one adapter class serves
 * spinners with different contents. Heights go through DisplayUtility.dpToPixel, whose result is 0
 * until DisplayUtility.init has read the display density, so rows only get real heights after that
 * call.
 */
package com.galterix.SmartSlate.this_utility.display_utility;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.galterix.SmartSlate.R;

public class ColorSelectorSpinnerAdapter extends BaseAdapter {

    private ColorSelectorSpinnerItemPropertySetter mColorSelectorSpinnerItemPropertySetter;
    private Activity mActivity;

    public ColorSelectorSpinnerAdapter(Activity activity, ColorSelectorSpinnerItemPropertySetter colorSelectorSpinnerItemPropertySetter){
        mColorSelectorSpinnerItemPropertySetter = colorSelectorSpinnerItemPropertySetter;
        mActivity = activity;
    }

    @Override
    public int getCount() {
        return mColorSelectorSpinnerItemPropertySetter.getMemberItemCount();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        // The row layout is inflated anew for every position, and its three bands are then looked
        // up by id.
        View colorSelectorSpinnerItem = mActivity.getLayoutInflater().inflate(R.layout.color_selector_spinner_item, null);

        View topPaddingPortion = colorSelectorSpinnerItem.findViewById(R.id.top_padding_portion);
        View bottomPaddingPortion = colorSelectorSpinnerItem.findViewById(R.id.bottom_padding_portion);
        View centerPortion = colorSelectorSpinnerItem.findViewById(R.id.center_meat);

        // Both padding bands get the same color and height, so the center band sits halfway down
        // the row.
        topPaddingPortion.setBackgroundColor(mColorSelectorSpinnerItemPropertySetter.getPaddingBgColor(i));
        // The cast drops the fraction: 2.5 dp at 480 dpi is 7.5 px, so the band becomes 7 px.
        topPaddingPortion.getLayoutParams().height = (int) DisplayUtility.dpToPixel(
                mColorSelectorSpinnerItemPropertySetter.getPaddingHeightDp(i));

        bottomPaddingPortion.setBackgroundColor(mColorSelectorSpinnerItemPropertySetter.getPaddingBgColor(i));
        bottomPaddingPortion.getLayoutParams().height = (int) DisplayUtility.dpToPixel(
                mColorSelectorSpinnerItemPropertySetter.getPaddingHeightDp(i));

        centerPortion.setBackgroundColor(mColorSelectorSpinnerItemPropertySetter.getCenterPortionBgColor(i));
        centerPortion.getLayoutParams().height = (int) DisplayUtility.dpToPixel(
                mColorSelectorSpinnerItemPropertySetter.getCenterPortionHeightDp(i));

        return colorSelectorSpinnerItem;
    }
}
