/*
 * Re-exports the R.styleable entries for RangeSliderView. The array is what obtainStyledAttributes
 * takes, and each index reads one attribute from the TypedArray it returns, so an index only means
 * something together with this array.
 */
package app.slider.drawing;

import com.project.fiveminutesdate.R;

/**
 * The RangeSliderView declare-styleable: the attribute array and each attribute's index in it.
 */
public final class StyleableRes {

	public static final int[] RangeSliderView=R.styleable.RangeSliderView;
	public static final int RangeSliderView_displayTextFontSize=R.styleable.RangeSliderView_displayTextFontSize;
	public static final int RangeSliderView_thumbOutlineSize=R.styleable.RangeSliderView_thumbOutlineSize;
	public static final int RangeSliderView_thumbRadius=R.styleable.RangeSliderView_thumbRadius;
	public static final int RangeSliderView_trackHeight=R.styleable.RangeSliderView_trackHeight;
	public static final int RangeSliderView_trackHighlightTintColor=R.styleable.RangeSliderView_trackHighlightTintColor;
	public static final int RangeSliderView_trackTintColor=R.styleable.RangeSliderView_trackTintColor;
}
