/*
 * Grid of the user's posts; tapping one opens ShareActivity at the same index.
 */
package com.sellelia.thumbnailmaker.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.sellelia.thumbnailmaker.Constants;
import com.sellelia.thumbnailmaker.R;
import com.sellelia.thumbnailmaker.model.MyPostsGrid;

public class My_Posts extends Activity implements AdapterView.OnItemClickListener {
GridView gridView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_posts);
        gridView = findViewById(R.id.my_posts_grid);
        gridView.setAdapter(new MyPostsGrid(My_Posts.this));
        gridView.setOnItemClickListener(this);


    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        Intent intent = new Intent(My_Posts.this, ShareActivity.class);
        // ShareActivity uses this grid position as its pager page, so the grid adapter and the
        // pager adapter must list images in the same order.
        intent.putExtra(Constants.IMG_ID, position);
        startActivity(intent);
    }
}
