/*
 * Three sliders, one per axis, whose progress is sent to the host activity as X, Y and Z rotation
 * through TextRotate. onAttach binds the host and throws if it lacks the interface. onCreateView
 * inflates the layout, restores saved positions from the arguments and only then attaches
 * listeners.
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

public class RotateTextFragment extends Fragment {


    /*
    * View Initilization**/
    private SeekBar xAxis;
    private SeekBar yAxis;
    private SeekBar zAxis;

    private TextRotate textRotate;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_rotate_text, container,
                false);

        /*initviews*/
        initViews(view);

        /*get bundle*/
        if(getArguments()!=null){

            /*restore axis positions*/
            Bundle bundle = getArguments();



            // Restoring before initListener keeps these setProgress calls from reaching the host.
            // A missing key and a stored zero both read as 0 and leave the slider at its layout
            // default.
            if(bundle.getInt(Constants.POST_ROTATION_X)!=0){
                xAxis.setProgress(bundle.getInt(Constants.POST_ROTATION_X));
            }
            if(bundle.getInt(Constants.POST_ROTATION_Y)!=0) {
                yAxis.setProgress(bundle.getInt(Constants.POST_ROTATION_Y));
            }
            if(bundle.getInt(Constants.POST_ROTATION_Z)!=0) {
                zAxis.setProgress(bundle.getInt(Constants.POST_ROTATION_Z));
            }
        }


        initListener();

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try{
            textRotate = (TextRotate)context;
        }
        catch (ClassCastException e){
            throw new ClassCastException(context + " must implement RotateText in Activity");
        }
    }

    private void initViews(View view){

        xAxis = view.findViewById(R.id.x_axis);
        yAxis = view.findViewById(R.id.y_axis);
        zAxis =view.findViewById(R.id.z_axis);
    }
    /**
     * The listeners fire for drags and programmatic changes alike, which is why they are attached
     * only after the positions are restored.
     */
    private void initListener(){
        xAxis.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // The callback's progress goes out unchanged; any conversion into an angle is left
                // to the host.
                textRotate.setTextXRotation(i);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        yAxis.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                textRotate.setTextYRotation(i);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        zAxis.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                textRotate.setTextZRotation(i);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

    }
    /**
     * Each method gets the raw progress of its own axis slider.
     */
    interface TextRotate{
        void setTextXRotation(int rotation);
        void setTextYRotation(int rotation);
        void setTextZRotation(int rotation);
    }
}
