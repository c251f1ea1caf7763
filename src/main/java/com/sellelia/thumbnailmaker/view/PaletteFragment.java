/*
 * Color picker whose every change goes to the host activity through TextColor.setColor; onAttach
 * throws if the host does not implement it. A non-zero POST_COLOR argument presets both the
 * picker's color and its slider tracker color.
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
import com.sellelia.thumbnailmaker.Constants;
import com.sellelia.thumbnailmaker.R;

public class PaletteFragment extends Fragment implements ColorPickerView.OnColorChangedListener {

    private ColorPickerView colorPickerView;
    private TextColor textColor;


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_palette,container,false);

        /*views initialization*/
        initViews(view);

        // getInt gives 0 for a missing key, so together with containsKey this skips both a missing
        // color and a stored zero.
        if(getArguments()!=null && getArguments().containsKey(Constants.POST_COLOR)){

            /*get this bundle*/
            Bundle bundle = getArguments();
            if(bundle.getInt(Constants.POST_COLOR)!=0){
                /*setcolor to colorpickerview*/
                colorPickerView.setColor(bundle.getInt(Constants.POST_COLOR));
                colorPickerView.setSliderTrackerColor(bundle.getInt(Constants.POST_COLOR));
            }
        }


        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            textColor = (TextColor) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement color interface");
        }
    }

    interface TextColor{
     void setColor(int color);
    }

    private void initViews(View view) {

        colorPickerView = view.findViewById(R.id.cpv_color_picker_view);

        /*caling color picket listener*/
        colorPickerView.setOnColorChangedListener(this);
    }

    @Override
    public void onColorChanged(int newColor) {

        /*set color to fragment*/
        textColor.setColor(newColor);
    }
}
