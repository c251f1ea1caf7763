/*
 * Shows IMGMODEL images loaded with Glide and reports the image string of a tapped item to a
 * listener. The adapter keeps the full list and a filtered view of it. Binding, counting and
 * clicks all read the filtered view, which starts as the full list and is replaced by the results
 * of a name filter from getFilter.
 */
package com.sellelia.thumbnailmaker.model;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.sellelia.thumbnailmaker.R;

import java.util.ArrayList;
import java.util.List;

public class BackgroundAdapter extends RecyclerView.Adapter<BackgroundAdapter.ViewHolder> implements Filterable {
    private Context context;
    private List<IMGMODEL> list;
    private List<IMGMODEL> filtered_list;
    private BackgroundAapterInterface backgroundAapterInterface;

    public BackgroundAdapter(Context context, List<IMGMODEL> list) {
        this.context=context;
        this.list=list;
        // Both start as the same list; filtering later points filtered_list at a new list or back
        // at list, and never alters list itself.
        this.filtered_list=list;
    }

    public void setBackgroundAdapterListner(BackgroundAapterInterface backgroundAdapterListner)
    {
        this.backgroundAapterInterface=backgroundAdapterListner;
    }

    @NonNull
    @Override
    public BackgroundAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false keeps the item layout's size attributes and
        // leaves attaching to RecyclerView.
        View view= LayoutInflater.from(context).inflate(R.layout.background_item,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BackgroundAdapter.ViewHolder viewHolder, int i) {
        IMGMODEL imgmodel=filtered_list.get(i);
        // The model's image string is Glide's load source, loaded asynchronously into this row's
        // view.
        Glide.with(context).load(imgmodel.getImage()).into(viewHolder.background);
    }

    @Override
    public int getItemCount() {
        return filtered_list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView background;

        ViewHolder(View view)
        {
            super(view);
            background=view.findViewById(R.id.background_item);
            background.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Called with no null check, so setBackgroundAdapterListner must run before
                    // any tap; the position is read from filtered_list at tap time, matching what
                    // is shown.
                    backgroundAapterInterface.onItemSelected(filtered_list.get(getAdapterPosition()).getImage());
                }
            });
        }
    }

    public interface BackgroundAapterInterface{
        void onItemSelected(String b);
    }

    @Override
    public Filter getFilter() {
        // A new Filter is built on each call.
        return new Filter() {
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                // An empty query restores the full list itself. Otherwise a new list keeps models
                // whose name contains the query ignoring case, e.g. "Sky" matches "blue sky".
                // This runs off the main thread, so filtered_list changes only in publishResults.
                List<IMGMODEL> results;
                if (charString.isEmpty()) {
                    results = list;
                } else {
                    ArrayList<IMGMODEL> filteredList = new ArrayList<>();
                    for (IMGMODEL name : list) {
                        // Each model's name must be non-null here.
                        if (name.getName().toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(name);
                        }
                    }
                    results = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = results;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // The cast needs an ArrayList; for an empty query the result is list itself, so
                // list must be an ArrayList for this to succeed.
                filtered_list = (ArrayList<IMGMODEL>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }
}
