package resources;

import wallpaper.transparent.R;

/**
 * The drawables that the views load, under the names they use.
 */
public final class Drawables {
    public static final int foreground = R.drawable.foreground;
}
