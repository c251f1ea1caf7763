/*
 * Dialog that lets the user pick a background from three sources and passes each choice to a
 * TextBackground listener set through setDialogListner. The color picker sends every color change
 * straight through. A remote JSON list of images is fetched with Volley when the views are built,
 * shown in a two-column grid and filtered by the search box; a tapped item is downloaded with
 * Picasso, then its bitmap is handed over and the dialog closes. The gallery row checks the
 * storage permission, picks a photo, runs it through the system crop activity and hands over the
 * cropped bitmap. The host must set the listener before the user acts, and onDetach drops it and
 * cancels pending loads.
 */
package com.sellelia.thumbnailmaker.view;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jaredrummler.android.colorpicker.ColorPickerView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.sellelia.thumbnailmaker.AppHelper;
import com.sellelia.thumbnailmaker.R;
import com.sellelia.thumbnailmaker.model.BackgroundAdapter;
import com.sellelia.thumbnailmaker.model.IMGMODEL;
import com.sellelia.thumbnailmaker.model.MyApplication;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class BackgroundFragment extends DialogFragment implements ColorPickerView.OnColorChangedListener, BackgroundAdapter.BackgroundAapterInterface {

    /**
     * GALLERY and CROP_PIC_REQUEST_CODE are both checked in onActivityResult by separate ifs, so
     * they must stay different or one result would run both branches.
     */
    private static final int GALLERY = 0;
    /**
     * Passed to requestPermissions and matched again in onRequestPermissionsResult.
     */
    public static int STORAGE_PERMISSION_CODE = 1;
    private static final int CROP_PIC_REQUEST_CODE = 2;
    private static final String TAG = "BackgroundFragment";

    ImageView img_back;
    EditText editText_search;
    /*viws*/
    private RelativeLayout root;
    private LinearLayout L1;
    private LinearLayout L2;
    private LinearLayout L3;
    ColorPickerView colorPickerView;


    /**
     * Receives every chosen background; set by setDialogListner and cleared in onDetach.
     */
    private TextBackground textBackground;

    /* recylerview initiles*/
    private RecyclerView backgroundView;
    private BackgroundAdapter backgroundAdapter;
    /**
     * fetchbackgrounds clears and refills this list, then notifies the adapter that was built with
     * it.
     */
    List<IMGMODEL> listImages;
    /**
     * Keeping the field also lets onDetach cancel an image load that has not finished.
     */
    private Target target;
    /**
     * Created in fetchbackgrounds, which initViews calls during onCreateView, so it exists by the
     * time onDetach cancels it.
     */
    private JsonArrayRequest jsonArrayRequest;
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_background,container,false);
       /*views initialization*/
        initViews(view);
        // Two columns of thumbnails; the adapter was already attached inside initViews.
        backgroundView.setLayoutManager(new GridLayoutManager(getActivity(),2));


        return view;
    }
    /**
     * Gives true only when WRITE_EXTERNAL_STORAGE is granted; the gallery row uses this to choose
     * between opening the picker and asking for the permission.
     */
    private boolean isReadStorageAllowed() {
        int result = ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        //If permission is granted returning true
        if (result == PackageManager.PERMISSION_GRANTED)
            return true;

        //If permission is not granted returning false
        return false;
    }

    //Requesting permission
    private void requestStoragePermission() {

        // In this branch only the explanation alert is shown and no request is made, so this tap
        // does not open the gallery.
        if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            //If the user has denied the permission previously your code will come to this block
            //Explain here why you need this permission
            AppHelper.alert("Storage Permission","If you need picture from your phone kindly press allow",getActivity());
            return;
        }

        //And finally ask for the permission
        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, STORAGE_PERMISSION_CODE);

    }


    /*
    *Photo work here
    * */

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A gallery pick feeds doCrop, and the crop activity's result comes back into this same
        // method under CROP_PIC_REQUEST_CODE, so a photo passes through here twice. A null Intent,
        // as when the user backs out, ends either step without action.
        if (requestCode == GALLERY) {
            if (data != null) {
                Uri contentURI = data.getData();
                doCrop(contentURI);
            }
        }
         if (requestCode == CROP_PIC_REQUEST_CODE) {
            if (data != null) {
                Bundle extras = data.getExtras();
                if (extras != null) {
                    // Because doCrop asked for return-data, the cropped bitmap comes back inside
                    // the "data" extra rather than as a file.
                    Bitmap thePic = extras.getParcelable("data");
                    // The dialog stays open after a cropped picture is applied, unlike the
                    // remote-image path, which dismisses.
                    textBackground.setBackground(thePic);
                }
            }


            }
        }


    /**
     * Hands the picked image to the device's crop activity, asking for a 300x300 bitmap returned
     * inline rather than written to a file.
     */
    private void doCrop(Uri textureUri) {

        try {
            //Start Crop Activity

            Intent cropIntent = new Intent("com.android.camera.action.CROP");
            // indicate image type and Uri
            cropIntent.setDataAndType(textureUri, "image/*");
            // set crop properties here
            cropIntent.putExtra("crop", "true");
            // indicate aspect of desired crop
            cropIntent.putExtra("aspectX", 0);
            cropIntent.putExtra("aspectY", 0);
            // indicate output X and Y
            cropIntent.putExtra("outputX", 300);
            cropIntent.putExtra("outputY", 300);
            // retrieve data on return
            cropIntent.putExtra("return-data", true);
            // start the activity - we handle returning in onActivityResult
            startActivityForResult(cropIntent, CROP_PIC_REQUEST_CODE);

        }
        // respond to users whose devices do not support the crop action
        catch (ActivityNotFoundException anfe) {
            // display an error message
            String errorMessage = "Whoops - your device doesn't support the crop action!";

            // The picked photo is discarded here, so nothing reaches the listener when cropping is
            // unavailable.
            Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_SHORT).show();
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Runs after requestStoragePermission has prompted the user. An empty grantResults counts
        // as denied, so the gallery opens only when the first permission is explicitly granted.
        if (requestCode == STORAGE_PERMISSION_CODE) {
            //If permission is granted
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //Opening the gallery
                choosePhotoFromGallary();
            } else {
                //Displaying a toast if permission is not granted
                Toast.makeText(getActivity(), "Storage Permission denied", Toast.LENGTH_SHORT).show();
            }
        }
    }
    /**
     * The picker's result returns to onActivityResult under GALLERY and goes on to doCrop.
     */
    public void choosePhotoFromGallary() {
        Intent galleryIntent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(galleryIntent, GALLERY);
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * Must be called by the host before the user picks anything, because the color and crop paths
     * call this listener directly.
     */
    public void setDialogListner(TextBackground textBackground){
        this.textBackground = textBackground;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Loads still running are cancelled, so their callbacks never run on a detached dialog.
        jsonArrayRequest.cancel();
        if (target != null)
            Picasso.get().cancelRequest(target);
        // Released so the dialog holds no reference to the host once detached.
        textBackground = null;
    }

    /**
     * Builds the adapter before the RecyclerView is looked up, wires the click, color and search
     * listeners, and starts the network fetch. This runs on each onCreateView, so each new view
     * issues a fresh request and replaces jsonArrayRequest.
     */
    private  void initViews(View view){

        /*search edittext initialization*/
        editText_search = view.findViewById(R.id.search_edittext);

        /*recyclerview initialization and images adapter*/
        listImages = new ArrayList<>();

        backgroundAdapter = new BackgroundAdapter(getContext(),listImages);
        // Registering the fragment routes taps on grid items back to onItemSelected.
        backgroundAdapter.setBackgroundAdapterListner(this);



        L1 = view.findViewById(R.id.l1);
        L2 = view.findViewById(R.id.l2);
        L3 = view.findViewById(R.id.l3);
        backgroundView = view.findViewById(R.id.background_list);

        backgroundView.setAdapter(backgroundAdapter);

        /*views initlization*/
        img_back = view.findViewById(R.id.icon_backtofrg);

        /*onclick*/
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        colorPickerView = view.findViewById(R.id.cpv_color_picker_view);
        colorPickerView.setOnColorChangedListener(this);

        // l3 is the gallery entry: it opens the gallery, or asks for the storage permission first.
        L3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isReadStorageAllowed()) {
                    choosePhotoFromGallary();
                } else {
                    requestStoragePermission();
                }
            }
        });

        /*fetch background images*/
        fetchbackgrounds();

        editText_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The adapter's Filter gets the whole current text on every keystroke, e.g. typing
                // "sky" filters for "s", then "sk", then "sky".
                backgroundAdapter.getFilter().filter(charSequence);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }


    /**
     * The host implements this; there is one method per background kind: a solid color, a resource
     * id or a bitmap. Only the color and bitmap forms are called in this fragment.
     */
    interface TextBackground{
        void setBackgroundColor(int color);
        void setBackground(int resource);
        void setBackground(Bitmap bitmap);
    }

    /**
     * Address of the JSON array of backgrounds, read only when fetchbackgrounds builds its
     * request.
     */
    String url = "http://backgrounds.example/data/thumbnail.json";


    /**
     * Sends one GET through the app-wide Volley queue. A response is parsed with Gson into
     * IMGMODEL items that replace the list contents before the adapter redraws; an error only
     * shows a toast. Volley delivers both listeners on the main thread, so the list and adapter
     * can be touched there.
     */
    private void fetchbackgrounds() {
        jsonArrayRequest = new JsonArrayRequest(url, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                if (response == null) {
                    Toast.makeText(getContext(), "no data found", Toast.LENGTH_SHORT).show();
                } else {

                    Gson gson = new Gson();
                    // The anonymous TypeToken subclass keeps the generic List<IMGMODEL> type at
                    // runtime, so Gson builds IMGMODEL objects rather than plain maps.
                    Type type = new TypeToken<List<IMGMODEL>>(){}.getType();

                    // The JSONArray is turned back into text because Gson parses JSON text, not
                    // org.json objects.
                    List<IMGMODEL> postModelList = gson.fromJson(response.toString(), type);

                    // Clearing first means a repeated fetch replaces the items instead of
                    // appending duplicates.
                    listImages.clear();
                    listImages.addAll(postModelList);

                    backgroundAdapter.notifyDataSetChanged();
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(getContext(), "" + error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });

        MyApplication.getInstance().addToRequestQueue(jsonArrayRequest);

    }


    /**
     * Each picker movement is forwarded at once, so the host updates continuously while the user
     * drags; the dialog stays open.
     */
    @Override
    public void onColorChanged(int newColor) {
        textBackground.setBackgroundColor(newColor);
    }

    /**
     * Downloads the tapped image, then hands the bitmap to the host and closes the dialog. A new
     * tap replaces target, so only the latest load stays referenced; a failed load does nothing
     * and leaves the dialog open.
     */
    @Override
    public void onItemSelected(String url) {
        /*Load selected image as background with picasso*/
        // Picasso holds its Target weakly, so the fragment keeps it until the load ends.
        target = new Target() {

            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {

                // The listener is null if it was never set.
                if(textBackground!=null){

                    textBackground.setBackground(bitmap);
                    dismiss();

                }
                else{
                    Toast.makeText(getContext(), "listner empty", Toast.LENGTH_SHORT).show();
                    dismiss();
                }

            }

            @Override
            public void onBitmapFailed(Exception e, Drawable errorDrawable) {

            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {

            }

        };

        // Picasso calls Target methods on the main thread, so calling dismiss inside
        // onBitmapLoaded is allowed.
        Picasso.get().load(url).into(target);
    }
}
