/*
 * Child color picker that sends each picked color to one or more text-color targets, chosen by
 * which keys its arguments contain. Each change goes both to the host activity's TextColor and to
 * the parent fragment's TextColorParent, so onAttach requires both and throws otherwise. The
 * arguments are read in onResume, so color changes before the first resume are ignored.
 */
package com.sellelia.thumbnailmaker.view;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jaredrummler.android.colorpicker.ColorPickerView;
import com.sellelia.thumbnailmaker.R;

public class ColorFragment extends Fragment implements ColorPickerView.OnColorChangedListener{


    private ColorPickerView colorPickerView;
    private TextColor textColor;

    private Bundle bundle;
    private TextColorParent textColorParent;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_color, container,
                false);

            /*initviews*/
        initViews(view);
        initListeners();


        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {

            textColor = (TextColor) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context + " must implement TextColor Interface in Activity");
        }

        // getParentFragment gives null when this fragment is added straight to an activity; that
        // fails the instanceof check and throws.
        if(getParentFragment() instanceof TextColorParent){
            textColorParent = (TextColorParent)getParentFragment();
        } else{
            throw new RuntimeException(context.toString()
                    + " must implement OnChildFragmentInteractionListener");
        }
    }
    private  void initViews(View view){
         colorPickerView = view.findViewById(R.id.cpv_color_picker_view);
    }
    private void initListeners(){
        colorPickerView.setOnColorChangedListener(this);
    }
    interface TextColor{
        void setTextBackground(int color);
        void setTextStrokeColor(int color);
        void setTextShadowColor(int color);
    }

    public interface TextColorParent{
        void setTextBackgroundView(int color);
        void setTextStrokeView(int color);
        void setTextShadowView(int color);
    }

    @Override
    public void onColorChanged(int newColor) {

        // Only whether a key is present counts, not its value. With both "textStroke" and
        // "textShadow" present, one change updates both targets; with no matching key, or no
        // arguments, the color is dropped.
        if(bundle!=null  && bundle.containsKey("textBackground")) {
            textColor.setTextBackground(newColor);
            textColorParent.setTextBackgroundView(newColor);
        }
        if(bundle!=null  && bundle.containsKey("textStroke")) {
            textColor.setTextStrokeColor(newColor);
            textColorParent.setTextStrokeView(newColor);
        }
        if(bundle!=null  && bundle.containsKey("textShadow")) {
            textColor.setTextShadowColor(newColor);
            textColorParent.setTextShadowView(newColor);
        }
    }


    @Override
    public void onResume() {
        super.onResume();

        /*bundle getting*/
        bundle = getArguments();
    }
}
