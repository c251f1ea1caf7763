/*
 * Fragment of sliders and colour swatches for styling a text layer. onCreateView finds the views,
 * restores slider positions and swatch colours from its arguments when they are present, and only
 * then attaches listeners. Those listeners forward each slider's raw progress to the host
 * activity's TextOutline. Tapping a swatch puts a fresh ColorFragment in the child container,
 * flagged for that target. The TextColorParent methods it implements only recolour the matching
 * swatch.
 */
package com.sellelia.thumbnailmaker.view;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.sellelia.thumbnailmaker.Constants;
import com.sellelia.thumbnailmaker.R;

/**
 * Sliders for text size, shadow and stroke width, and the text background, stroke and shadow
 * colours, picked in a child ColorFragment. Slider progress goes raw to the host's TextOutline.
 */
public class TextOutlineFragment extends Fragment implements ColorFragment.TextColorParent {

    private SeekBar textSize;
    private SeekBar shadowX;
    private SeekBar shadowY;
    private SeekBar shadowRadius;
    private SeekBar strokeWidth;
    private View textBackgroundView;
    private View textStrokeView;
    private View textShadowView;

    /**
     * Host activity, set in onAttach; every slider change goes to it.
     */
    private TextOutline textOutline;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_text_outline, container, false);

        // This must run before the restore below, which writes into these views.
        initViews(view);

        // Without arguments, the sliders and swatches keep the layout's initial values; each key
        // is read with getInt, so a missing key restores 0.
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            textSize.setProgress(bundle.getInt(Constants.POST_TEXT_SIZE));
            shadowX.setProgress(bundle.getInt(Constants.POST_SHADE_X));
            shadowY.setProgress(bundle.getInt(Constants.POST_SHADE_Y));
            shadowRadius.setProgress(bundle.getInt(Constants.POST_SHADE_RADIUS));
            strokeWidth.setProgress(bundle.getInt(Constants.POST_TEXT_STROKE_SIZE));
            setTextBackgroundView(bundle.getInt(Constants.POST_TEXT_BACKGROUND));
            setTextStrokeView(bundle.getInt(Constants.POST_TEXT_STROKE_COLOR));
            setTextShadowView(bundle.getInt(Constants.POST_SHADE_COLOR));
        }

        // Listeners are attached after the restore, so restored values are not sent back to the
        // activity.
        initListener();

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The host activity must implement TextOutline, otherwise attaching fails.
            textOutline = (TextOutline) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context + " must implement TextOutline in Activity");
        }
    }

    private void initViews(View view) {
        textSize = view.findViewById(R.id.text_size);
        shadowX = view.findViewById(R.id.shadow_x);
        shadowY = view.findViewById(R.id.shadow_y);
        shadowRadius = view.findViewById(R.id.shadow_radius);
        strokeWidth = view.findViewById(R.id.stroke_width);
        textBackgroundView = view.findViewById(R.id.text_background_color);
        textStrokeView = view.findViewById(R.id.text_stroke_color);
        textShadowView = view.findViewById(R.id.text_shadow_color);
    }

    private void initListener() {
        textSize.setOnSeekBarChangeListener(new SliderListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Progress goes through unchanged, so a slider at 25 sends setTextSize(25). The
                // fromUser flag is ignored, so later programmatic progress changes are sent as
                // well.
                textOutline.setTextSize(i);
            }
        });
        shadowX.setOnSeekBarChangeListener(new SliderListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                textOutline.setTextShadowAngleX(i);
            }
        });
        shadowY.setOnSeekBarChangeListener(new SliderListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                textOutline.setTextShadowAngleY(i);
            }
        });
        shadowRadius.setOnSeekBarChangeListener(new SliderListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                textOutline.setTextShadowRadiusChanged(i);
            }
        });
        strokeWidth.setOnSeekBarChangeListener(new SliderListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Stroke slider progress is forwarded as is to setTextStroke, with no scaling in
                // this fragment.
                textOutline.setTextStroke(i);
            }
        });

        // Each colour view opens the picker with the argument key ColorFragment.onColorChanged
        // reads for that target.
        textBackgroundView.setOnClickListener(new ColorOpener("textBackground"));
        textStrokeView.setOnClickListener(new ColorOpener("textStroke"));
        textShadowView.setOnClickListener(new ColorOpener("textShadow"));
    }

    /**
     * Paints the background-colour swatch; onCreateView also uses it to restore the saved colour.
     */
    @Override
    public void setTextBackgroundView(int color) {
        textBackgroundView.setBackgroundColor(color);
    }

    @Override
    public void setTextStrokeView(int color) {
        textStrokeView.setBackgroundColor(color);
    }

    @Override
    public void setTextShadowView(int color) {
        textShadowView.setBackgroundColor(color);
    }

    /**
     * Click listener that opens the colour picker for one target key.
     */
    private class ColorOpener implements View.OnClickListener {
        private final String target;

        ColorOpener(String target) {
            this.target = target;
        }

        @Override
        public void onClick(View view) {
            ColorFragment colorFragment = new ColorFragment();
            Bundle bundle = new Bundle();
            // The bundle holds only this one key, set to true.
            bundle.putBoolean(target, true);
            colorFragment.setArguments(bundle);
            // replace drops any picker already in color_container, so only one target's picker is
            // open at a time.
            getChildFragmentManager().beginTransaction().replace(R.id.color_container, colorFragment).commit();
        }
    }

    /**
     * Empty touch-tracking callbacks, so each slider listener only overrides onProgressChanged.
     */
    private abstract static class SliderListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    }

    /**
     * Implemented by the host activity, which receives raw slider progress.
     */
    interface TextOutline {
        void setTextSize(int size);
        void setTextShadowRadiusChanged(int radius);
        void setTextShadowAngleX(int angleX);
        void setTextShadowAngleY(int angleY);
        void setTextStroke(int progress);
    }
}
