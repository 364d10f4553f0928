/*
 * Re-exports R.dimen ids as constants. Each value is a resource id to resolve through Resources,
 * not a size, and it changes only when those resources change.
 */
package app.slider.drawing;

import com.project.fiveminutesdate.R;

/**
 * Dimension resource ids RangeSliderView falls back on when the layout leaves an attribute out.
 */
public final class DimenRes {

	public static final int displayTextBasicOffsetY=R.dimen.displayTextBasicOffsetY;
	public static final int displayTextFontSize=R.dimen.displayTextFontSize;
	public static final int thumbOutlineSize=R.dimen.thumbOutlineSize;
	public static final int thumbRadius=R.dimen.thumbRadius;
	public static final int trackHeight=R.dimen.trackHeight;
}
