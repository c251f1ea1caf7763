/*
 * Lists OutlineTextView layers in a RecyclerView, showing each layer's text in its own typeface,
 * and lets the user delete one with its cross icon. On a cross click, the adapter first reports
 * the layer's tag and position to the registered listener. It then removes the layer and redraws
 * every row.
 */
package com.sellelia.thumbnailmaker.model;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellelia.thumbnailmaker.R;

import java.util.ArrayList;

public class AdapterLayer extends RecyclerView.Adapter<AdapterLayer.RecyclerViewHolder> {
    ArrayList<OutlineTextView> textlayerlist;
    ArrayList<OutlineTextView> textlayerlist_updated;
    Context context;

    public AdapterLayer(Context context, ArrayList<OutlineTextView> textlayerlist) {
        this.context = context;
        this.textlayerlist = textlayerlist;
        // Both fields refer to the caller's list object, so a removal here also changes the list
        // the caller holds.
        textlayerlist_updated = textlayerlist;
    }

    public void setAdapterLayerListner(AdapterLayerInterface adapterLayerListner) {
        this.adapterLayerInterface = adapterLayerListner;
    }

    @NonNull
    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        LayoutInflater inflater = LayoutInflater.from(context);
        // With no parent given, the root width and height attributes of the item layout are not
        // applied.
        View view = inflater.inflate(R.layout.itemlayer, null);
        return new RecyclerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerViewHolder recyclerViewHolder, int i) {

        OutlineTextView txt = textlayerlist_updated.get(i);
        recyclerViewHolder.textView.setText(txt.getText());
        recyclerViewHolder.textView.setTypeface(txt.getTypeface());


    }

    @Override
    public int getItemCount() {
        return textlayerlist_updated.size();
    }

    class RecyclerViewHolder extends RecyclerView.ViewHolder {
        TextView textView;
        ImageView imageView_cross;

        public RecyclerViewHolder(@NonNull View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.text_layer);
            imageView_cross = itemView.findViewById(R.id.cross_image);

            imageView_cross.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read before removal, so the listener gets the index the row
                    // had while it was still shown.
                    OutlineTextView txt = textlayerlist_updated.get(getAdapterPosition());

                    if (adapterLayerInterface != null)
                        adapterLayerInterface.ClickedItem((String)txt.getTag(),getAdapterPosition());
                    // Removing by object rather than index drops the first entry equal to txt.
                    textlayerlist_updated.remove(txt);
                    // Rebinding all rows keeps the positions of later rows in step after the
                    // shift.
                    notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Null until setAdapterLayerListner is called; clicks then still remove the layer but report
     * nothing.
     */
    AdapterLayer.AdapterLayerInterface adapterLayerInterface;

    public interface AdapterLayerInterface {
        void ClickedItem(String id, int adapterPostion);
    }
}
