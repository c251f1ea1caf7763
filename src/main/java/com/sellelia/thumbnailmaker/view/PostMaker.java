/*
 * An editor screen where typed text becomes draggable outline-text layers on a canvas, which tool
 * fragments style and which can be saved as a PNG image. onCreate runs initViews to find views,
 * create the interstitial ad objects and wire the tool buttons, then schedules two daily reminders
 * and loads every ad. Each tool fragment calls back into the interface methods here, which change
 * currentTextView (the layer last added or touched) and keep the value in a post* field, so the
 * next fragment of that kind opens with it in its arguments. Saving first checks storage
 * permission; the permission callback resumes the same capture-and-write path. Back first pops
 * fragment back stacks and only then shows a rating dialog that finishes the activity.
 */
package com.sellelia.thumbnailmaker.view;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.sellelia.thumbnailmaker.AppHelper;
import com.sellelia.thumbnailmaker.Constants;
import com.sellelia.thumbnailmaker.R;
import com.sellelia.thumbnailmaker.model.AdapterLayer;
import com.sellelia.thumbnailmaker.model.NotificationPublisher;
import com.sellelia.thumbnailmaker.model.OutlineTextView;
import com.sellelia.thumbnailmaker.model.ParentInterface;
import com.sellelia.thumbnailmaker.model.Rotate3dAnimation;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class PostMaker extends AppCompatActivity implements View.OnClickListener,View.OnTouchListener
        ,ColorFragment.TextColor, BackgroundFragment.TextBackground,
        StyleFragment.TextStyle, CharacterFragment.TextCharacter,
        RotateTextFragment.TextRotate,
        TextOutlineFragment.TextOutline, PaletteFragment.TextColor,AdapterLayer.AdapterLayerInterface {

    /**
     * Holds the layers and is the view captured on save; onTouch casts each layer's params to
     * RelativeLayout.LayoutParams, so layers must sit in a RelativeLayout-style parent.
     */
    private ViewGroup canvas;
    /**
     * Offset from the touch point to the layer's margins, taken at ACTION_DOWN, so a drag keeps
     * the finger at the same spot on the layer.
     */
    private int _xDelta;
    private int _yDelta;

    /**
     * Last word-space value seen; setCharacterWordSpace compares the new value with it to decide
     * whether to widen or narrow the gaps.
     */
    private int prevProgress = 0;
    /**
     * The post* values below are the last ones each fragment reported; they are shared by all
     * layers, not kept per layer, and are passed back to fragments through a Bundle.
     */
    private int postColor = 0;
    /**
     * Toggle state for setCharacterStyle, one flag per style, also shared by all layers.
     */
    private boolean isBold = false;
    private boolean isItalic = false;
    private boolean isBoldItalic = false;
    private boolean isUnderline = false;
    private int postTextBackground = 0;
    private int postShadowColor = 0;
    private int postStrokeColor = 0;
    private int postCharacterSize = 0;
    private int postCharacterLine = 0;
    private int postCharacterSpace = 0;
    private int postRotationX = 0;
    private int postRotationY = 0;
    private int postRotationZ = 0;
    private int postTextSize = 0;
    private int postRadius = 0;
    private int postAngleX = 0;
    private int postAngleY = 0;
    private int postStrokeSize = 0;
    /**
     * Main tool panel; hidden while a tool fragment is open and made visible again in
     * onBackPressed.
     */
    private ViewGroup root;
    EditText post;
    /**
     * Target of every styling callback; it is null until the first layer is added, which is why
     * each callback checks it.
     */
    OutlineTextView currentTextView;
    public static ParentInterface postResult;
    OutlineTextView postText;
    LinearLayout L1,L2;
    private Rotate3dAnimation rotate3dAnimation;
    private Typeface typeface;
    /**
     * Angles last applied by setXRotate, setYRotate and setZRotate; each new animation starts from
     * these.
     */
    private int xRotate;
    private int yRotate;
    private int zRotate;
    /**
     * Static suffix for layer tags, reset in initViews, giving "posttext0", "posttext1" and so on.
     */
    static int counter ;
    AdapterLayer adapterLayer;
    /**
     * Request code that onRequestPermissionsResult matches to resume saving.
     */
    private static final int MY_PERMISSION_REQUEST = 1;
    private InterstitialAd mainInterstitialAd;
    private InterstitialAd saveInterstitialAd;
    private InterstitialAd backgroundInterstitialAd;
    private InterstitialAd paletteInterstitialAd;
    private InterstitialAd styleInterstitialAd;
    private InterstitialAd characterInterstitialAd;
    private InterstitialAd rotateInterstitialAd;
    private InterstitialAd outlineInterstitialAd;
    /**
     * Layers in creation order; it backs the layer list adapter and the tag lookups in onTouch and
     * ClickedItem.
     */
    ArrayList<OutlineTextView> textlist;
    RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_maker);

        // initViews creates the InterstitialAd objects, so it must run before the
        // loadInterstitialAd calls below.
        initViews();

        // Reminders at hours 15 and 19 are registered on every creation; because the same
        // PendingIntent is reused per hour, AlarmManager replaces the earlier alarm instead of
        // adding another.
        scheduleNotification(getNotification(), 15);
        scheduleNotification(getNotification(), 19);

        // Each ad object gets its unit id and first request here; showInterstitialAd later shows
        // it and requests the next one after it closes.
        loadInterstitialAd(mainInterstitialAd,getString(R.string.main_int_id));
        loadInterstitialAd(saveInterstitialAd,getString(R.string.save_int_id));
        loadInterstitialAd(backgroundInterstitialAd,getString(R.string.background_int_id));
        loadInterstitialAd(paletteInterstitialAd,getString(R.string.palette_int_id));
        loadInterstitialAd(styleInterstitialAd,getString(R.string.style_int_id));
        loadInterstitialAd(characterInterstitialAd,getString(R.string.character_int_id));
        loadInterstitialAd(rotateInterstitialAd,getString(R.string.rotate_int_id));
        loadInterstitialAd(outlineInterstitialAd,getString(R.string.outline_int_id));

    }

    public ImageView add_button;
    ImageView share;
    ImageView save;
    ImageView workspace;

    /**
     * Creates a layer from the trimmed input, makes it current, adds it to both the canvas and
     * textlist, and rebuilds the layer list adapter over the whole list.
     */
    public void setNewText() {

        postText = new OutlineTextView(this);
        postText.setOnTouchListener(this);
        postText.setOnClickListener(this);
        // The tag string is the key onTouch and ClickedItem use to find this layer.
        postText.setTag("posttext"+counter);
        // word_gap holds the layer's current gap between words, starting as one space;
        // setCharacterWordSpace rewrites the text and this tag together.
        postText.setTag(R.id.word_gap, " ");
        postText.setText(post.getText().toString().trim());
        postText.setTextSize(40);
        postText.setTextColor(getResources().getColor(R.color.black));
        currentTextView = postText;
        canvas.addView(postText);
        textlist.add(postText);

        // A new adapter is built over the same list on every add, so the layer panel shows the new
        // entry.
        adapterLayer = new AdapterLayer(PostMaker.this, textlist);
        adapterLayer.setAdapterLayerListner(this);
        recyclerView.setAdapter(adapterLayer);

        // Incremented after tagging, so the next layer gets a different tag.
        counter++;
    }
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.add_icon_id:
                // Blank or whitespace-only input creates no layer.
                if (!post.getText().toString().trim().isEmpty()) {
                    setNewText();
                }else {
                    Toast.makeText(PostMaker.this,"Enter Text First",Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.save:
                save();

                break;

            case R.id.share:

                // The shared text includes this app's own package name, so the link refers to this
                // app's store listing.
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_TEXT, "Download this amazing Thumbnail Maker for Youtube. This can create awesome Thumbnails\n" + "https://play.google.com/store/apps/details?id=" + getPackageName());
                intent.setType("text/plain");
                startActivity(intent);
                break;
            case R.id.workspace:
                Intent intent1 = new Intent(PostMaker.this,My_Posts.class);
                startActivity(intent1);
                break;
        }
    }

    /**
     * Finds the touched layer in textlist, makes it current, and moves it by rewriting its
     * margins. Example: pressed at raw x 300 with leftMargin 120 gives _xDelta 180; moving to x
     * 350 sets leftMargin to 170.
     */
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouch(View view, MotionEvent event) {


        int position = -1;

        for(OutlineTextView textLayer : textlist){
            position++;
            // The touched view is itself a layer, so its tag object matches its own entry and
            // position then indexes that same layer.
            if(view.getTag() == textLayer.getTag()){
               currentTextView=textlist.get(position);
               break;
            }
        }

       // Runs on every touch event, each MOVE included, not only on press.
       currentTextView.performLongClick();

      // Raw screen coordinates do not shift as the view itself moves, so the drag does not feed
      // back into its own position.
      final int X = (int) event.getRawX();

        final int Y = (int) event.getRawY();




             switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
                _xDelta = X - lParams.leftMargin;
                _yDelta = Y - lParams.topMargin;
                break;
            case MotionEvent.ACTION_UP:
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                break;
            case MotionEvent.ACTION_POINTER_UP:
                break;
            case MotionEvent.ACTION_MOVE:
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view
                        .getLayoutParams();
                layoutParams.leftMargin = X - _xDelta;
                layoutParams.topMargin = Y - _yDelta;
                layoutParams.rightMargin = -250;
                layoutParams.bottomMargin = -250;
                view.setLayoutParams(layoutParams);
                break;
        }

        // Consuming every event, ACTION_DOWN included, keeps the rest of the gesture coming to
        // this listener.
        return true;
    }
        /**
         * Resumes the capture-and-write path of save once storage permission is granted; only the
         * first result is checked because save asks for one permission.
         */
        @Override
        public void onRequestPermissionsResult(int requestCode,@NonNull String[] permissions,
        @NonNull int[] grantResults){
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            switch (requestCode) {
                case MY_PERMISSION_REQUEST:

                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                        View view1 = findViewById(R.id.root);
                        view1.setDrawingCacheEnabled(true);
                        view1.buildDrawingCache();
                        Bitmap bitmap = view1.getDrawingCache();

                        try {
                            saveImageInSdCard(bitmap);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else {


                        // On denial nothing is written, and saving asks again on the next tap.
                        Toast.makeText(PostMaker.this,"Image not Save until you give permission",Toast.LENGTH_SHORT).show();
                    }
                    break;

            }



        }

    /**
     * root is shown first because each tool fragment hid it; the rating dialog appears only when
     * no fragment back stack had anything to pop.
     */
    @Override
    public void onBackPressed() {
        root.setVisibility(View.VISIBLE);
        if (!dispatchOnBackPressedToFragments(getSupportFragmentManager())) {
            AlertDialog.Builder builder = new AlertDialog.Builder(PostMaker.this);
            builder.setTitle("Rate Us ★★★★★");
            builder.setMessage("This will help us to improve our App");
            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {

                    // The market scheme is tried first; if no app handles it,
                    // ActivityNotFoundException falls back to the web page for the same package.
                    Uri uri = Uri.parse("market://details?id=" + getPackageName());
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    try {
                        startActivity(goToMarket);

                    } catch (ActivityNotFoundException e) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                    }

                    dialogInterface.dismiss();

                    // Both answers close the activity, so with no fragments left, back always
                    // leaves this screen after the dialog.
                    finish();
                }
            });
            builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {

                    dialogInterface.dismiss();
                    finish();
                }
            });

            // show() builds and displays its own dialog, so the result of create() is not needed.
            builder.create();

            builder.show();
        }

    }
    /**
     * Must be called once per ad object before showInterstitialAd, since it sets the unit id and
     * makes the first request.
     */
    void loadInterstitialAd(InterstitialAd interstitialAd, String ad_id){

        interstitialAd.setAdUnitId(ad_id);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        interstitialAd.loadAd(adRequest);
    }
    /**
     * Shows the ad only if it has finished loading; otherwise it only logs, so a tap before
     * loading shows nothing. Either way a listener is attached that requests a fresh ad when one
     * closes, so later calls can show again.
     */
    void showInterstitialAd(final InterstitialAd interstitialAd){
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            Log.d("TAG", "The interstitial wasn't loaded yet.");
        }
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                AdRequest adRequest = new AdRequest.Builder()
                        .build();
                interstitialAd.loadAd(adRequest);


            }
        });
    }
    public static void updatePostResult(ParentInterface postResult) {
        PostMaker.postResult = postResult;
    }

     /**
      * Depth-first over added fragments: if any child manager has back-stack entries, it pops and
      * the search stops; otherwise this manager pops its own stack. Returns false only when
      * nothing in the tree had entries. Example: a palette fragment opened by replaceFragment
      * leaves one entry, so back closes it instead of showing the dialog.
      */
     public static boolean dispatchOnBackPressedToFragments(FragmentManager fm) {
        final List<Fragment> fragments = fm.getFragments();
        if (fragments != null && !fragments.isEmpty()) {
            for (Fragment fragment : fragments) {
                if (fragment != null && fragment.isAdded()) {
                    // First, offer the event to nested fragments.
                    if (dispatchOnBackPressedToFragments(fragment.getChildFragmentManager())) {
                        return true;
                    }
                }
            }
        }

        // Finally, make a manual pop if we have entries.
        if (fm.getBackStackEntryCount() > 0) {
            fm.popBackStack();
            // Runs the pop now rather than later, so the fragment is gone before the caller
            // continues.
            fm.executePendingTransactions();
            return true;
        }
        return false;
    }

    /**
     * Looks up views, creates the ad objects and sets every button listener; in L1 and L2 only
     * children 0, 2 and 4 get tool listeners.
     */
    private void  initViews(){

        recyclerView = findViewById(R.id.listlayerRecycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));

        mainInterstitialAd = new InterstitialAd(this);
        saveInterstitialAd = new InterstitialAd(this);
        backgroundInterstitialAd = new InterstitialAd(this);
        paletteInterstitialAd = new InterstitialAd(this);
        styleInterstitialAd = new InterstitialAd(this);
        characterInterstitialAd = new InterstitialAd(this);
        rotateInterstitialAd = new InterstitialAd(this);
        outlineInterstitialAd = new InterstitialAd(this);

        post = findViewById(R.id.postMaker);
        add_button = findViewById(R.id.add_icon_id);


        add_button.setOnClickListener(this);

        textlist = new ArrayList<OutlineTextView>();

        // counter is static, so it is reset here for this activity's layers to start again at
        // zero.
        counter = 0;

        final ImageView layericon = findViewById(R.id.layersicon);
        layericon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RelativeLayout relativeLayout = findViewById(R.id.layerlayout);
                // Showing is instant; hiding goes through hideView, which sets GONE only when its
                // animation ends.
                if (relativeLayout.getVisibility()==View.GONE) {
                    relativeLayout.setVisibility(View.VISIBLE);
                }else {
                    hideView(findViewById(R.id.layerlayout));
                }
            }
        });

        // The main ad is requested only when the activity was started without extras.
        if (getIntent().getExtras() == null) {
            showInterstitialAd(mainInterstitialAd);
        }

        root = findViewById(R.id.root1);

        L1 = findViewById(R.id.l1);

        // Background opens as a full-screen DialogFragment, not through replaceFragment, so root
        // stays visible and no back-stack entry is added.
        L1.getChildAt(0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showInterstitialAd(backgroundInterstitialAd);

                BackgroundFragment backgroundFragment = new BackgroundFragment();


                backgroundFragment.setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_NoActionBar_Fullscreen);
                backgroundFragment.setDialogListner(PostMaker.this);

                backgroundFragment.show(getSupportFragmentManager(), "fragmentTag");
            }
        });



        // The palette gets the last color so it opens at it.
        L1.getChildAt(2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                PaletteFragment paletteFragment = new PaletteFragment();
                Bundle bundle = new Bundle();
                bundle.putInt(Constants.POST_COLOR, postColor);
                paletteFragment.setArguments(bundle);
                replaceFragment(paletteFragment);
                root.setVisibility(View.INVISIBLE);
            }
        });



        L2 = findViewById(R.id.l2);

        L1.getChildAt(4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The style fragment gets no arguments; fonts come back through setStyle.
                replaceFragment(new StyleFragment());
                root.setVisibility(View.INVISIBLE);
            }
        });



        // Passes the three character values last reported, so the sliders open where they were
        // left.
        L2.getChildAt(0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                CharacterFragment characterFragment = new CharacterFragment();
                Bundle bundle = new Bundle();
                bundle.putInt(Constants.POST_CHARACTER_SIZE, postCharacterSize);
                bundle.putInt(Constants.POST_CHARACTER_WORD_SPACE, postCharacterSpace);
                bundle.putInt(Constants.POST_CHARACTER_LINE_SPACE, postCharacterLine);
                characterFragment.setArguments(bundle);
                replaceFragment(characterFragment);
                root.setVisibility(View.INVISIBLE);


              }
        });
        L2.getChildAt(2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                RotateTextFragment rotateTextFragment = new RotateTextFragment();
                Bundle bundle = new Bundle();
                bundle.putInt(Constants.POST_ROTATION_X, postRotationX);
                bundle.putInt(Constants.POST_ROTATION_Y, postRotationY);
                bundle.putInt(Constants.POST_ROTATION_Z, postRotationZ);
                rotateTextFragment.setArguments(bundle);
                replaceFragment(rotateTextFragment);
                root.setVisibility(View.INVISIBLE);
                showInterstitialAd(rotateInterstitialAd);
            }
        });


        // Passes the eight outline, shadow and background values last reported.
        L2.getChildAt(4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                TextOutlineFragment textOutlineFragment = new TextOutlineFragment();
                Bundle bundle = new Bundle();
                bundle.putInt(Constants.POST_TEXT_SIZE, postTextSize);
                bundle.putInt(Constants.POST_TEXT_BACKGROUND, postTextBackground);
                bundle.putInt(Constants.POST_SHADE_COLOR, postShadowColor);
                bundle.putInt(Constants.POST_SHADE_X, postAngleX);
                bundle.putInt(Constants.POST_SHADE_Y, postAngleY);
                bundle.putInt(Constants.POST_SHADE_RADIUS, postRadius);
                bundle.putInt(Constants.POST_TEXT_STROKE_SIZE, postStrokeSize);
                bundle.putInt(Constants.POST_TEXT_STROKE_COLOR, postStrokeColor);
                textOutlineFragment.setArguments(bundle);
                replaceFragment(textOutlineFragment);
                root.setVisibility(View.INVISIBLE);
            }
        });

        share = findViewById(R.id.share);
        share.setOnClickListener(this);
        save = findViewById(R.id.save);
        save.setOnClickListener(this);
        workspace = findViewById(R.id.workspace);
        workspace.setOnClickListener(this);
        canvas = findViewById(R.id.root);

        // The returned message replaces both the input text and the text of postText, the most
        // recently created layer, which may differ from currentTextView.
        AppHelper.PostDialog.setPostResult(new ParentInterface() {
            @Override
            public void getResult(String message) {
                post.setText(message);
                postText.setText(message);


            }
        });
    }
    /**
     * Plays R.anim.animation and sets GONE only at its end, so the view stays on screen while it
     * animates.
     */
    private void hideView(final View view) {
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.animation);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        view.startAnimation(anim);

    }
    /**
     * Posts the notification through a broadcast to NotificationPublisher, repeating about once a
     * day from the first trigger time.
     */
    private void scheduleNotification(Notification notification, int hour) {

        Intent intent = new Intent(this, NotificationPublisher.class);
        intent.putExtra(NotificationPublisher.NOTIFICATION_ID, 1);
        intent.putExtra(NotificationPublisher.NOTIFICATION, notification);
        // The hour is the request code, so each reminder keeps its own alarm.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, hour, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        // Only the hour is replaced; minute and second stay at the current time. Called at
        // 10:42:07 with hour 15, the first trigger is 15:42:07 today; called after it, tomorrow.
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        // Equal-or-earlier times move to the next day, so the first alarm never fires immediately
        // for a past hour.
        if (calendar.getTimeInMillis() <= System.currentTimeMillis())
            calendar.add(Calendar.DAY_OF_MONTH, 1);

        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {
            // Inexact repeating lets the system shift delivery; RTC_WAKEUP wakes the device for
            // it.
            alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
        }
    }
    /**
     * A failure getting the default sound is caught, so the notification is still built without
     * it.
     */
    private Notification getNotification() {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
        builder.setContentTitle("Thumbnail Maker An Easy Way");
        builder.setContentText("Create Thumbnails Art");
        builder.setSmallIcon(R.mipmap.ic_launcher);
        try {
            builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
            } catch (Exception e) {
            e.printStackTrace();
        }
        return builder.build();
    }
    /**
     * Replaces whatever is in fragment_container and records it on the back stack, so back removes
     * the fragment again; a null fragment is ignored.
     */
    private void replaceFragment(Fragment fragment) {
        if (fragment == null) {
            return;
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager == null) {
            return;
        }

        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        if (fragmentTransaction != null) {
            fragmentTransaction.replace(R.id.fragment_container, fragment);
            fragmentTransaction.addToBackStack(null);

            fragmentTransaction.commit();

        }
    }
    /**
     * Builds a 1 ms animation from the stored X angle to the new one, with Y and Z held, and
     * fillAfter keeps the end pose, so the layer snaps to the angle. Example: stored 0, slider 30
     * gives 0 to 30; then 45 gives 30 to 45.
     */
    public void setXRotate(int xRotate) {
        rotate3dAnimation = new Rotate3dAnimation(this.xRotate, xRotate, this.yRotate,
                this.yRotate, this.zRotate, this.zRotate);
        rotate3dAnimation.setFillAfter(true);
        rotate3dAnimation.setDuration(1);
        if (currentTextView != null)
            currentTextView.startAnimation(rotate3dAnimation);
        // Stored after the animation starts, so the next call begins from this angle, even on a
        // different layer.
        this.xRotate = xRotate;
    }
    public void setYRotate(int yRotate) {
        rotate3dAnimation = new Rotate3dAnimation(this.xRotate, this.xRotate, this.yRotate,
                yRotate, this.zRotate, this.zRotate);
        rotate3dAnimation.setFillAfter(true);
        rotate3dAnimation.setDuration(1);
        if (currentTextView != null)
            currentTextView.startAnimation(rotate3dAnimation);
        this.yRotate = yRotate;
    }
    public void setZRotate(int zRotate) {
        rotate3dAnimation = new Rotate3dAnimation(this.xRotate, this.xRotate, this.yRotate,
                this.yRotate, this.zRotate, zRotate);
        rotate3dAnimation.setFillAfter(true);
        rotate3dAnimation.setDuration(1);
        if (currentTextView != null)
            currentTextView.startAnimation(rotate3dAnimation);
        this.zRotate = zRotate;
    }
    /**
     * Reads back the other shadow values so only dx changes; those getters need API 16, so older
     * versions do nothing.
     */
    public void setShadowDx(int dx) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            if (currentTextView != null)
                currentTextView.setShadowLayer(currentTextView.getShadowRadius(), dx, currentTextView.getShadowDy(), currentTextView.getShadowColor());
        }
    }
    public void setShadowDy(int dy) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

            if (currentTextView != null)
                currentTextView.setShadowLayer(currentTextView.getShadowRadius(), currentTextView.getShadowDx(), dy, currentTextView.getShadowColor());
        }
    }
    public void setShadowRadius(int radius) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            if (currentTextView != null)
                currentTextView.setShadowLayer(radius, currentTextView.getShadowDx(), currentTextView.getShadowDy(), currentTextView.getShadowColor());
        }
    }
    /**
     * Without permission it requests it and returns; the result callback repeats the capture. With
     * permission it captures the canvas through its drawing cache.
     */
    private void save() {

        int checkPermission = ContextCompat.checkSelfPermission(PostMaker.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (checkPermission != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(PostMaker.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, MY_PERMISSION_REQUEST);
            return;
        }

            View view = findViewById(R.id.root);
            view.setDrawingCacheEnabled(true);
           view.buildDrawingCache();
           Bitmap bitmap = view.getDrawingCache();

            try {
                saveImageInSdCard(bitmap);
             } catch (IOException e) {
                 e.printStackTrace();

            }
    }
    /**
     * The progress dialog and result run on the UI thread, and the file write runs in
     * doInBackground. The image goes into a folder under external storage, created if missing,
     * named after the current time in milliseconds.
     */
    private void saveImageInSdCard(final Bitmap saveLogo) throws IOException {

        class Save extends AsyncTask<Void, Void, File> {

            ProgressDialog dialog;

            protected void onPreExecute() {
                dialog = new ProgressDialog(PostMaker.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setMessage("Saving In Progress");
                dialog.show();

            }

            @Override
            protected File doInBackground(Void... voids) {
                File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + Constants.LOGO_FOLDER_NAME);
                if (!file.exists()) {
                    file.mkdirs();
                }
                File file1 = new File(file, System.currentTimeMillis() + ".png");

                // A failed write returns null.
                try (FileOutputStream output = new FileOutputStream(file1)) {
                    // PNG is lossless, so the quality value 100 has no effect.
                    saveLogo.compress(Bitmap.CompressFormat.PNG, 100, output);
                    output.flush();

                } catch (FileNotFoundException e) {
                    Log.e("ERROR: ", " FIle Not Found");
                    return null;
                } catch (IOException e) {
                    Log.e("ERROR: ", "FIle ERROR");
                    e.printStackTrace();
                    return null;
                }
                return file1;
            }

            protected void onPostExecute(File file1) {

                dialog.dismiss();

                Toast.makeText(PostMaker.this, file1 != null ? "Saved Successfully" : "Saving Failed", Toast.LENGTH_SHORT).show();

                // Disabled only after the write has used the bitmap, so the next save builds a
                // fresh capture.
                findViewById(R.id.root).setDrawingCacheEnabled(false);
                if (file1 != null)
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file1)));
                showInterstitialAd(saveInterstitialAd);

            }

        }

        new Save().execute();
    }
    /**
     * The color is remembered only when a layer exists to receive it.
     */
    @Override
    public void setColor(int postColor) {
        if (currentTextView != null) {
            currentTextView.setTextColor(postColor);
            this.postColor = postColor;

        }
    }
    @Override
    public void setTextBackground(int postTextBackground) {
        this.postTextBackground = postTextBackground;
        if (currentTextView != null)
            currentTextView.setBackgroundColor(postTextBackground);
    }
    /**
     * Only the shadow color changes; radius and offsets are read back from the layer. The stored
     * value is kept even below API 16.
     */
    @Override
    public void setTextShadowColor(int postShadowColor) {
        this.postShadowColor = postShadowColor;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            if (currentTextView != null)
                currentTextView.setShadowLayer(currentTextView.getShadowRadius(), currentTextView.getShadowDx(), currentTextView.getShadowDy(), postShadowColor);
        }
    }
    /**
     * Remembered even when no layer exists, so the outline fragment reopens with it.
     */
    @Override
    public void setTextStrokeColor(int postStrokeColor) {
        this.postStrokeColor = postStrokeColor;
        if (currentTextView != null)
            currentTextView.setOutlineColor(postStrokeColor);
    }
    @Override
    public void setBackground(Bitmap bitmap) {
        ImageView imageView = findViewById(R.id.backgroundimage);
        imageView.setImageBitmap(bitmap);
    }
    @Override
    public void setBackground(int color) {

    }
    /**
     * Colors the whole canvas, not a layer.
     */
    @Override
    public void setBackgroundColor(int color) {
        canvas.setBackgroundColor(color);
    }
    /**
     * Loads the font from the assets path and keeps it, so setCharacterStyle reapplies the same
     * family with a style.
     */
    @Override
    public void setStyle(String fontPath) {
        typeface = Typeface.createFromAsset(getAssets(), fontPath);
        if (currentTextView != null)
            currentTextView.setTypeface(typeface);
    }
    /**
     * Unknown direction strings are ignored; "justify" clears gravity instead of justifying.
     */
    @Override
    public void setCharacterPosition(String direction) {
        switch (direction) {
            case "left":
                if (currentTextView != null)
                    currentTextView.setGravity(Gravity.START);
                break;
            case "center":
                if (currentTextView != null)
                    currentTextView.setGravity(Gravity.CENTER);
                break;
            case "right":
                if (currentTextView != null)
                    currentTextView.setGravity(Gravity.END);
                break;
            case "justify":
                if (currentTextView != null)
                    currentTextView.setGravity(Gravity.NO_GRAVITY);
                break;
        }
    }
    /**
     * Each style keeps its own flag, and each call sets one style that replaces the last. Example:
     * bold then italic leaves italic only, with isBold still true, so the next bold tap sets
     * NORMAL. With no font chosen yet, typeface is null and TextView falls back to the default
     * family in that style.
     */
    @Override
    public void setCharacterStyle(String style) {
        switch (style) {
            case "bold":
                if (isBold) {
                    if (currentTextView != null)
                        currentTextView.setTypeface(typeface, Typeface.NORMAL);
                    isBold = false;
                } else {
                    if (currentTextView != null)
                        currentTextView.setTypeface(typeface, Typeface.BOLD);
                    isBold = true;
                }
                break;
            case "italic":
                if (isItalic) {
                    if (currentTextView != null)
                        currentTextView.setTypeface(typeface, Typeface.NORMAL);
                    isItalic = false;
                } else {
                    if (currentTextView != null)
                        currentTextView.setTypeface(typeface, Typeface.ITALIC);
                    isItalic = true;
                }
                break;
            case "bold/italic":
                if (isBoldItalic) {
                    if (currentTextView != null)
                        currentTextView.setTypeface(typeface, Typeface.NORMAL);
                    isBoldItalic = false;
                } else {
                    if (currentTextView != null)
                        currentTextView.setTypeface(typeface, Typeface.BOLD_ITALIC);
                    isBoldItalic = true;
                }
                break;
            case "underline":
                // Only the underline flag changes; the layer's other paint flags stay.
                if (isUnderline) {
                    if (currentTextView != null)
                        currentTextView.setPaintFlags(currentTextView.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
                    isUnderline = false;
                } else {
                    if (currentTextView != null)
                        currentTextView.setPaintFlags(currentTextView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                    isUnderline = true;
                }
                break;
        }
    }
    /**
     * Size in sp with an offset of 10, so slider 0 gives 10 sp.
     */
    @Override
    public void setCharacterSize(int size) {
        this.postCharacterSize = size;
        if (currentTextView != null)
            currentTextView.setTextSize(size + 10);
    }
    /**
     * Extra spacing and multiplier both grow with the slider: 2 gives 10 px extra and multiplier
     * 1.0, and 0 gives 8 px and 0.8.
     */
    @Override
    public void setCharacterLineSpace(int lineSpace) {
        this.postCharacterLine = lineSpace;
        if (currentTextView != null)
            this.currentTextView.setLineSpacing(lineSpace + 8, ((lineSpace + 8) * 0.1f));
    }

    /**
     * Moves the gaps one step per call, however far the slider moved. Example: gap " " and a
     * higher value turns each single space into two and the tag into "  "; a lower value from "
     * " cuts two characters back to " "; a gap of length 1 does not shrink. An equal value takes
     * the narrowing branch.
     */
    @Override
    public void setCharacterWordSpace(int wordSpace) {
        this.postCharacterSpace = wordSpace;
        if (wordSpace - prevProgress > 0) {
            if (currentTextView != null) {
                String previousTag = (String) currentTextView.getTag(R.id.word_gap);
                String present = currentTextView.getText().toString();
                currentTextView.setText(present.replace(previousTag, previousTag + " "));
                currentTextView.setTag(R.id.word_gap, previousTag + " ");
            }
        } else {
            if (currentTextView != null) {
                String previousTag = (String) currentTextView.getTag(R.id.word_gap);
                String present = currentTextView.getText().toString();
                if (previousTag.length() > 2) {
                    currentTextView.setText(present.replace(previousTag,
                            previousTag.substring(0, previousTag.length() - 2)));
                    currentTextView.setTag(R.id.word_gap, previousTag.substring(0, previousTag.length() - 2));
                } else if (previousTag.length() == 2) {
                    currentTextView.setText(present.replace(previousTag, " "));
                    currentTextView.setTag(R.id.word_gap, " ");
                }
            }
        }
        // Shared by all layers, so switching layers and moving the slider compares against another
        // layer's last value.
        prevProgress = wordSpace;
    }
    /**
     * Remembers the angle for the rotate fragment, then applies it through setXRotate.
     */
    @Override
    public void setTextXRotation(int degreeX) {
        this.postRotationX = degreeX;
        setXRotate(degreeX);
    }
    @Override
    public void setTextYRotation(int degreeY) {
        this.postRotationY = degreeY;
        setYRotate(degreeY);
    }
    @Override
    public void setTextZRotation(int degreeZ) {
        this.postRotationZ = degreeZ;
        setZRotate(degreeZ);
    }
    /**
     * Same mapping as setCharacterSize: size plus 10 sp, kept in its own field for the outline
     * fragment.
     */
    @Override
    public void setTextSize(int size) {
        this.postTextSize = size;
        if (currentTextView != null)
            currentTextView.setTextSize(size + 10);
    }
    @Override
    public void setTextShadowRadiusChanged(int radius) {
        this.postRadius = radius;
        setShadowRadius(radius);
    }
    @Override
    public void setTextShadowAngleX(int angleX) {
        this.postAngleX = angleX;
        setShadowDx(angleX);
    }
    @Override
    public void setTextShadowAngleY(int angleY) {
        this.postAngleY = angleY;
        setShadowDy(angleY);
    }
    /**
     * Integer division makes the outline width move in steps of ten: 25 gives 2, and 0 to 9 give
     * 0.
     */
    @Override
    public void setTextStroke(int progress) {
        this.postStrokeSize = progress;
        if (currentTextView != null)
            currentTextView.setOutlineWidth(progress / 10);

    }
    /**
     * Starts TabCheckActivity; the view argument is not used.
     */
    public void tabActivityCheck(View view) {
        Intent intent = new Intent(PostMaker.this,TabCheckActivity.class);
        startActivity(intent);
    }

    /**
     * Shows a toast with the tag of the matching layer, then removes the view with that tag from
     * the canvas; position is not used.
     */
    @Override
    public void ClickedItem(String tagName, int position) {
        for (OutlineTextView view : textlist){
            if (view.getTag().equals(tagName)){
               Toast.makeText(this,String.valueOf(view.getTag()),Toast.LENGTH_SHORT).show();

            }
        }
        canvas.removeView(canvas.findViewWithTag(tagName));
        canvas.invalidate();


    }
}
