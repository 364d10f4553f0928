/*
 * Holds integer color resource identifiers as compile-time constants for the slider drawing code.
 * RangeSliderView reads only trackTintColor and trackHighlightTintColor, passing them to
 * ContextCompat.getColor as fallback colors. Because each field is a static final int with a
 * literal value, the compiler copies the number into every class that reads it, so changing a
 * value means recompiling those classes too.
 */
package app.slider.drawing;

public final class ColorRes {

	/**
	 * Most entries come in _dark and _light pairs whose identifiers differ by one, and the whole
	 * list runs in ascending numeric order with gaps between some runs.
	 */
	public static final int abc_background_cache_hint_selector_material_dark=2131099648;
	public static final int abc_background_cache_hint_selector_material_light=2131099649;
	public static final int abc_color_highlight_material=2131099652;
	public static final int abc_input_method_navigation_guard=2131099655;
	public static final int abc_primary_text_disable_only_material_dark=2131099656;
	public static final int abc_primary_text_disable_only_material_light=2131099657;
	public static final int abc_primary_text_material_dark=2131099658;
	public static final int abc_primary_text_material_light=2131099659;
	public static final int abc_search_url_text=2131099660;
	public static final int abc_search_url_text_normal=2131099661;
	public static final int abc_search_url_text_pressed=2131099662;
	public static final int abc_search_url_text_selected=2131099663;
	public static final int abc_secondary_text_material_dark=2131099664;
	public static final int abc_secondary_text_material_light=2131099665;
	public static final int accent_material_dark=2131099672;
	public static final int accent_material_light=2131099673;
	public static final int background_floating_material_dark=2131099690;
	public static final int background_floating_material_light=2131099691;
	public static final int background_material_dark=2131099692;
	public static final int background_material_light=2131099693;
	public static final int bright_foreground_disabled_material_dark=2131099696;
	public static final int bright_foreground_disabled_material_light=2131099697;
	public static final int bright_foreground_inverse_material_dark=2131099698;
	public static final int bright_foreground_inverse_material_light=2131099699;
	public static final int bright_foreground_material_dark=2131099700;
	public static final int bright_foreground_material_light=2131099701;
	public static final int button_material_dark=2131099706;
	public static final int button_material_light=2131099707;
	public static final int dim_foreground_disabled_material_dark=2131099778;
	public static final int dim_foreground_disabled_material_light=2131099779;
	public static final int dim_foreground_material_dark=2131099780;
	public static final int dim_foreground_material_light=2131099781;
	public static final int foreground_material_dark=2131099784;
	public static final int foreground_material_light=2131099785;
	public static final int highlighted_text_material_dark=2131099796;
	public static final int highlighted_text_material_light=2131099797;
	public static final int material_blue_grey_800=2131099799;
	public static final int material_blue_grey_900=2131099800;
	public static final int material_blue_grey_950=2131099801;
	public static final int material_deep_teal_200=2131099802;
	public static final int material_deep_teal_500=2131099803;
	public static final int material_grey_100=2131099804;
	public static final int material_grey_300=2131099805;
	public static final int material_grey_50=2131099806;
	public static final int material_grey_600=2131099807;
	public static final int material_grey_800=2131099808;
	public static final int material_grey_850=2131099809;
	public static final int material_grey_900=2131099810;
	public static final int primary_dark_material_dark=2131099884;
	public static final int primary_dark_material_light=2131099885;
	public static final int primary_material_dark=2131099886;
	public static final int primary_material_light=2131099887;
	public static final int primary_text_default_material_dark=2131099888;
	public static final int primary_text_default_material_light=2131099889;
	public static final int primary_text_disabled_material_dark=2131099890;
	public static final int primary_text_disabled_material_light=2131099891;
	public static final int ripple_material_dark=2131099892;
	public static final int ripple_material_light=2131099893;
	public static final int secondary_text_default_material_dark=2131099894;
	public static final int secondary_text_default_material_light=2131099895;
	public static final int secondary_text_disabled_material_dark=2131099896;
	public static final int secondary_text_disabled_material_light=2131099897;
	public static final int switch_thumb_disabled_material_dark=2131099898;
	public static final int switch_thumb_disabled_material_light=2131099899;
	public static final int switch_thumb_material_dark=2131099900;
	public static final int switch_thumb_material_light=2131099901;
	public static final int switch_thumb_normal_material_dark=2131099902;
	public static final int switch_thumb_normal_material_light=2131099903;
	/**
	 * RangeSliderView resolves these two with ContextCompat.getColor when the matching styled
	 * attributes are absent. That call throws Resources.NotFoundException for an identifier that
	 * names no color, so each value must be an identifier the app's resources actually define.
	 */
	public static final int trackHighlightTintColor=2131099908;
	public static final int trackTintColor=2131099909;
}
