/*
 * Fragment that builds a list of fonts from the asset files under fonts, shows each entry in its
 * own typeface and passes the tapped entry's asset path to the host activity's TextStyle. onAttach
 * takes the host as the callback before onCreateView runs, so the click listener can use it. The
 * same styles list backs both the adapter and the click handling, so a row position picks the
 * matching entry.
 */
package com.sellelia.thumbnailmaker.view;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sellelia.thumbnailmaker.R;
import com.sellelia.thumbnailmaker.model.Style;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the fonts shipped under assets/fonts, each shown in its own typeface. Tapping one sends its
 * asset path to the host activity's TextStyle.
 */
public class StyleFragment extends Fragment {

    /**
     * Asset folder that is listed for fonts; it is also the prefix of every stored path.
     */
    private static final String FONTS_FOLDER = "fonts";

    private TextStyle textStyle;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_style, container, false);

        final List<Style> styles = new ArrayList<>();
        try {
            for (String file : getActivity().getAssets().list(FONTS_FOLDER)) {
                // The display name is the file name up to its last dot and the path is the folder
                // plus the file, so Title.ttf becomes Title and fonts/Title.ttf. Each name must
                // contain a dot, because lastIndexOf returns -1 otherwise and substring then
                // throws.
                styles.add(new Style(file.substring(0, file.lastIndexOf('.')), FONTS_FOLDER + "/" + file));
            }
        } catch (IOException e) {
            // If listing fails, the exception is only printed, and the list shows whatever entries
            // were added before it, possibly none.
            e.printStackTrace();
        }

        ListView listView = view.findViewById(R.id.style_list);
        listView.setAdapter(new ArrayAdapter<Style>(getActivity(), android.R.layout.simple_list_item_1, styles) {
            @NonNull
            @Override
            public View getView(int position, View convertView, @NonNull ViewGroup parent) {
                TextView textView = (TextView) super.getView(position, convertView, parent);
                Style style = getItem(position);
                textView.setText(style.fonts);
                // A Typeface is loaded from the asset each time a row is bound, recycled rows
                // included.
                textView.setTypeface(Typeface.createFromAsset(getContext().getAssets(), style.path));
                return textView;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                textStyle.setStyle(styles.get(position).path);
            }
        });
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The host activity must implement TextStyle, otherwise attaching fails.
            textStyle = (TextStyle) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context + " must implement TextStyle in Activity");
        }
    }

    interface TextStyle {
        void setStyle(String fontPath);
    }
}
