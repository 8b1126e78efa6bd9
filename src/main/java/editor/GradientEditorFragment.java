package editor;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.draralix.CameraLib.AppGlobals;
import com.draralix.CameraLib.Palette;
import com.draralix.android.ThermalScanner.R;

import colors.ColorBackgroundSetter;

/**
 * Edits the colours of one palette. The colour stops are a working copy, painted through the
 * activity's ColorBackgroundSetter; the sliders change the chosen stop, and Save writes the copy
 * into the palette and saves AppGlobals.activePalettes.
 */
public class GradientEditorFragment extends Fragment implements SeekBar.OnSeekBarChangeListener {
    public Palette palette;
    public final EditorState state = new EditorState();
    private LinearLayout stops;
    private SeekBar red, green, blue;

    /** The editor's state, with hasUnsavedChanges. */
    public final EditorState getState() {
        return state;
    }

    /** Starts editing p: its colours are copied, and nothing is unsaved yet. */
    public void setPalette(Palette p) {
        palette = p;
        // A palette with fewer than two colours is edited from black to white.
        state.colors = p.colors != null && p.colors.length >= 2 ? p.colors.clone() : new int[]{Color.BLACK, Color.WHITE};
        state.selectedStop = 0;
        state.hasUnsavedChanges = false;
        if (stops != null) {
            showStops();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.gradient_editor_fragment, container, false);
        stops = view.findViewById(R.id.gradientStops);
        red = view.findViewById(R.id.redBar);
        green = view.findViewById(R.id.greenBar);
        blue = view.findViewById(R.id.blueBar);
        red.setOnSeekBarChangeListener(this);
        green.setOnSeekBarChangeListener(this);
        blue.setOnSeekBarChangeListener(this);
        view.findViewById(R.id.saveGradient).setOnClickListener(v -> save());
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // A fragment the system restores before the activity replaces it has no palette yet.
        if (state.colors != null) {
            showStops();
        } else if (palette != null) {
            setPalette(palette);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        stops = null;
    }

    private void showStops() {
        stops.removeAllViews();
        for (int i = 0; i < state.colors.length; i++) {
            LinearLayout stop = new LinearLayout(getActivity());
            stop.setId(View.generateViewId());
            final int index = i;
            stop.setOnClickListener(v -> selectStop(index));
            stops.addView(stop, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
            ((ColorBackgroundSetter) getActivity()).setViewBackgroundColor(stop.getId(), state.colors[i]);
        }
        selectStop(state.selectedStop);
    }

    private void selectStop(int index) {
        state.selectedStop = index;
        int color = state.colors[index];
        red.setProgress(Color.red(color));
        green.setProgress(Color.green(color));
        blue.setProgress(Color.blue(color));
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (!fromUser) {
            return;
        }
        int color = Color.rgb(red.getProgress(), green.getProgress(), blue.getProgress());
        state.colors[state.selectedStop] = color;
        state.hasUnsavedChanges = true;
        ((ColorBackgroundSetter) getActivity()).setViewBackgroundColor(stops.getChildAt(state.selectedStop).getId(), color);
        ((PaletteViewCallback) getActivity()).onEditorChanged();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    /** Writes the edited colours into the palette; a failed save keeps them unsaved. */
    public void save() {
        palette.colors = state.colors.clone();
        if (AppGlobals.activePalettes.save(getActivity())) {
            state.hasUnsavedChanges = false;
            Toast.makeText(getActivity(), "Palette saved", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(getActivity(), "Failed to save palette", Toast.LENGTH_SHORT).show();
        }
        ((PaletteViewCallback) getActivity()).onEditorChanged();
    }
}
