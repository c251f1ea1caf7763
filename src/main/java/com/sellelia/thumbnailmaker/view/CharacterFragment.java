/*
 * Panel of character controls that turns each tap or slider move into a call on the host
 * activity's TextCharacter implementation. It has four style buttons, three sliders for size, word
 * spacing and line spacing, and four alignment buttons. onAttach binds the host and throws if it
 * lacks the interface. onCreateView then inflates the layout, restores slider positions from the
 * arguments and only afterwards attaches listeners. Every control is reached by its child index
 * inside a row, so the listeners depend on the layout's child order.
 */
package com.sellelia.thumbnailmaker.view;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.sellelia.thumbnailmaker.Constants;
import com.sellelia.thumbnailmaker.R;

public class CharacterFragment extends Fragment  {

    private LinearLayout L1;
    private LinearLayout L2;
    private LinearLayout L3;
    private LinearLayout L4;
    private LinearLayout L5;
    private TextCharacter textCharacter;
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_character, container,
                false);

        /*initviews*/
        initViews(view);

        // Restoring before initListener runs keeps these setProgress calls from being sent back to
        // the host. getInt gives 0 for a missing key, so a missing value and a stored zero both
        // leave the slider at its layout default.
        if(getArguments()!=null){

            Bundle data = getArguments();
            if(data.getInt(Constants.POST_CHARACTER_SIZE)!=0){
                /*set progress here*/
                SeekBar seekBar = (SeekBar) L2.getChildAt(1);
                seekBar.setProgress(data.getInt(Constants.POST_CHARACTER_SIZE));
            }

            if(data.getInt(Constants.POST_CHARACTER_WORD_SPACE)!=0){
                /*set progress here*/
                SeekBar seekBar = (SeekBar) L3.getChildAt(1);
                seekBar.setProgress(data.getInt(Constants.POST_CHARACTER_WORD_SPACE));
            }

            if(data.getInt(Constants.POST_CHARACTER_LINE_SPACE)!=0){
                /*set progress here*/
                SeekBar seekBar = (SeekBar) L4.getChildAt(1);
                seekBar.setProgress(data.getInt(Constants.POST_CHARACTER_LINE_SPACE));
            }


        }
        initListener();
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Failing at attach time means no listener can run against a host that lacks the
        // interface.
        try {
            textCharacter = (TextCharacter) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context + " must implement character interface in activity");
        }
    }
    private  void initViews(View view){

        L1 = view.findViewById(R.id.l1);
        L2 = view.findViewById(R.id.l2);
        L3 = view.findViewById(R.id.l3);
        L4 = view.findViewById(R.id.l4);
        L5 = view.findViewById(R.id.l5);
    }

    /**
     * Must run after initViews has filled the row fields. The first row's children 0 to 3 send
     * bold, italic, underline and bold/italic, and these exact strings are what the host must
     * recognise.
     */
    private void initListener(){
        L1.getChildAt(0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                textCharacter.setCharacterStyle("bold");
            }
        });
        L1.getChildAt(1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                textCharacter.setCharacterStyle("italic");
            }
        });

        L1.getChildAt(2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                textCharacter.setCharacterStyle("underline");
            }
        });

        L1.getChildAt(3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                textCharacter.setCharacterStyle("bold/italic");
            }
        });
        SeekBar stylesize = (SeekBar) L2.getChildAt(1);
        stylesize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Sends the raw progress value; any conversion into a text size is left to the
                // host.
                textCharacter.setCharacterSize(seekBar.getProgress());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // Word spacing and line spacing follow the same pattern: the second child of their rows,
        // with raw progress forwarded on every change.
        SeekBar word_seekbar = (SeekBar) L3.getChildAt(1);
        word_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                textCharacter.setCharacterWordSpace(seekBar.getProgress());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        SeekBar lineSpace_seekbar = (SeekBar) L4.getChildAt(1);
        lineSpace_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                textCharacter.setCharacterLineSpace(seekBar.getProgress());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // The fifth row's four children map in order to left, center, right and justify.
        L5.getChildAt(0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                textCharacter.setCharacterPosition("left");
            }
        });
        L5.getChildAt(1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                textCharacter.setCharacterPosition("center");
            }
        });
        L5.getChildAt(2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                textCharacter.setCharacterPosition("right");
            }
        });

        L5.getChildAt(3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                textCharacter.setCharacterPosition("justify");
            }
        });

    }
    /**
     * Styles and positions arrive as the fixed strings used above; sizes and spacings arrive as
     * raw slider progress.
     */
    interface TextCharacter{
        void setCharacterStyle(String style);
        void setCharacterSize(int size);
        void setCharacterWordSpace(int wordSpace);
        void setCharacterLineSpace(int lineSpace);
        void setCharacterPosition(String postion);
    }

}
