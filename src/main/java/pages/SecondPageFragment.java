/*
 * Builds the second page from a layout whose root is a ColorPickerView and writes each colour the
 * picker reports to the default shared preferences under "background_color".
 */
package pages;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import wallpaper.transparent.R;
import wallpaper.transparent.view.ColorPickerView;

public class SecondPageFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cast holds only if the layout's root is a ColorPickerView; passing false leaves
        // attaching the view to the container to the fragment manager, and apply() updates the
        // stored value at once while writing to disk in the background.
        ColorPickerView picker = (ColorPickerView) inflater.inflate(
                R.layout.fragment_second_page, container, false);
        // service.ColorsWallpaper paints the colour stored under this key.
        picker.setOnColorChangedListener(color -> PreferenceManager
                .getDefaultSharedPreferences(requireContext()).edit()
                .putInt("background_color", color).apply());
        return picker;
    }
}
