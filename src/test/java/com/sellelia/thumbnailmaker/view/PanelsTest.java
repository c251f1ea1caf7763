/*
 * Drives each editing panel through its own controls under Robolectric and checks what reaches the
 * current OutlineTextView layer. Before every test a fresh PostMaker is started with one layer,
 * "Hi", kept in the activity and layer fields. open clicks a child of the activity's button row L1
 * or L2 and returns the view of the fragment then in fragment_container. reopen goes back first,
 * so tests can check that a panel opened again shows the values set before. Pixel, reflection and
 * size helpers cover what the widgets do not expose.
 */
package com.sellelia.thumbnailmaker.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jaredrummler.android.colorpicker.ColorPickerView;
import com.sellelia.thumbnailmaker.R;
import com.sellelia.thumbnailmaker.model.OutlineTextView;
import com.sellelia.thumbnailmaker.model.Rotate3dAnimation;

import org.junit.Before;
import org.junit.Test;

public class PanelsTest extends AppTestBase {

    PostMaker activity;
    OutlineTextView layer;

    @Before
    public void addLayer() {
        activity = startApp();
        layer = EditorTest.addLayer(activity, "Hi");
    }

    View open(ViewGroup row, int child) {
        row.getChildAt(child).performClick();
        // idle() sits between the click and the lookup, so the work the click set off has run and
        // the panel's fragment is in place when it is read.
        idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container).getView();
    }

    View reopen(ViewGroup row, int child) {
        // Going back closes the open panel, so the panel that open then returns has to show the
        // layer's values again.
        activity.onBackPressed();
        return open(row, child);
    }

    /**
     * Converts sp to pixels with the app's display metrics, since the layer's getTextSize reports
     * pixels.
     */
    float sp(float size) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, activity.getResources().getDisplayMetrics());
    }

    /**
     * Each slider row is a ViewGroup whose child at index 1 is the SeekBar; any other layout makes
     * the cast throw ClassCastException.
     */
    static SeekBar slider(View panel, int row) {
        return (SeekBar) ((ViewGroup) panel.findViewById(row)).getChildAt(1);
    }

    @Test
    public void paletteColoursLayerAndStartsFromIt() {
        ColorPickerView picker = open(activity.L1, 2).findViewById(R.id.cpv_color_picker_view);
        // The true makes the picker call its listener, which is how the colour reaches the layer.
        picker.setColor(Color.BLUE, true);
        assertEquals(Color.BLUE, layer.getCurrentTextColor());
        // Opened again, the picker is expected to start from the layer's colour, not a default.
        picker = reopen(activity.L1, 2).findViewById(R.id.cpv_color_picker_view);
        assertEquals(Color.BLUE, picker.getColor());
    }

    @Test
    public void styleListsShippedFontsAndSetsTappedOne() throws Exception {
        ListView list = (ListView) open(activity.L1, 4);
        // The list must show one row per file under assets/fonts, labelled with the file name
        // without ".ttf".
        String[] fonts = activity.getAssets().list("fonts");
        assertEquals(fonts.length, list.getAdapter().getCount());
        TextView row = (TextView) list.getAdapter().getView(1, null, list);
        assertEquals(fonts[1].replace(".ttf", ""), row.getText().toString());

        list.performItemClick(row, 1, 1);
        Typeface font = Typeface.createFromAsset(activity.getAssets(), "fonts/" + fonts[1]);
        // assertSame needs the very same Typeface object, not an equal one, in both the layer and
        // the tapped row.
        assertSame(font, layer.getTypeface());
        assertSame(font, row.getTypeface());
    }

    @Test
    public void characterTogglesStylesSetsSizesAndAlignment() {
        View panel = open(activity.L2, 0);
        ViewGroup styles = panel.findViewById(R.id.l1);
        // Indexed by child of l1; the -1 at index 2 is never read, since child 2 is underline and
        // is checked on its own below.
        int[] expected = {Typeface.BOLD, Typeface.ITALIC, -1, Typeface.BOLD_ITALIC};
        for (int i : new int[]{0, 1, 3}) {
            styles.getChildAt(i).performClick();
            assertEquals(expected[i], layer.getTypeface().getStyle());
            styles.getChildAt(i).performClick();
            // The first click in the loop turns a style on and the second turns it off; a null
            // typeface counts as Typeface.DEFAULT, so either way of clearing passes.
            assertEquals(Typeface.DEFAULT, layer.getTypeface() == null ? Typeface.DEFAULT : layer.getTypeface());
        }
        styles.getChildAt(2).performClick();
        assertEquals(Paint.UNDERLINE_TEXT_FLAG, layer.getPaintFlags() & Paint.UNDERLINE_TEXT_FLAG);
        styles.getChildAt(2).performClick();
        assertEquals(0, layer.getPaintFlags() & Paint.UNDERLINE_TEXT_FLAG);

        // This slider and the outline panel's text_size both expect progress plus 10 sp: 30 gives
        // 40 sp here, 20 gives 30 sp there.
        slider(panel, R.id.l2).setProgress(30);
        assertEquals(sp(40), layer.getTextSize(), 0.01);
        // One slider sets both spacing values: progress 12 is expected to give 20 px extra and a
        // multiplier of 2.
        slider(panel, R.id.l4).setProgress(12);
        assertEquals(20, layer.getLineSpacingExtra(), 0.01);
        assertEquals(2.0, layer.getLineSpacingMultiplier(), 0.01);

        ViewGroup positions = panel.findViewById(R.id.l5);
        // The fourth button is expected to align to start again; the mask below drops vertical
        // gravity, so only horizontal placement is compared.
        int[] gravities = {Gravity.START, Gravity.CENTER_HORIZONTAL, Gravity.END, Gravity.START};
        for (int i = 0; i < 4; i++) {
            positions.getChildAt(i).performClick();
            assertEquals(gravities[i], layer.getGravity() & Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK);
        }

        panel = reopen(activity.L2, 0);
        assertEquals(30, slider(panel, R.id.l2).getProgress());
        assertEquals(12, slider(panel, R.id.l4).getProgress());
    }

    @Test
    public void wordSpaceWidensAndNarrowsGapsOfCurrentLayerOnly() {
        // The layer added last is the one the word slider must change; the first layer must stay
        // "Hi".
        OutlineTextView second = EditorTest.addLayer(activity, "Big Sale");
        SeekBar words = slider(open(activity.L2, 0), R.id.l3);
        // Progress moves one step at a time; at 2 the single space between the words has become
        // three, and stepping back to 0 restores it.
        words.setProgress(1);
        words.setProgress(2);
        assertEquals("Big   Sale", second.getText().toString());
        words.setProgress(1);
        words.setProgress(0);
        assertEquals("Big Sale", second.getText().toString());
        assertEquals("posttext1", second.getTag());
        assertEquals("Hi", layer.getText().toString());
    }

    /**
     * Reads a float field of Rotate3dAnimation by name; setAccessible allows fields that are not
     * public, and an unknown name throws NoSuchFieldException.
     */
    static float angle(Object rotation, String name) throws Exception {
        java.lang.reflect.Field field = Rotate3dAnimation.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.getFloat(rotation);
    }

    @Test
    public void rotateTurnsLayerToSliderAngles() throws Exception {
        // Robolectric's android.graphics.Camera does not compute, so the angles are read back.
        View panel = open(activity.L2, 2);
        ((SeekBar) panel.findViewById(R.id.z_axis)).setProgress(90);
        ((SeekBar) panel.findViewById(R.id.x_axis)).setProgress(30);
        Rotate3dAnimation rotation = (Rotate3dAnimation) layer.getAnimation();
        // The last move, on X, gives an animation from the earlier angles to the new ones: X from
        // 0 to 30, while Z, set before, is 90 at both ends.
        assertEquals(0, angle(rotation, "fromX"), 0);
        assertEquals(30, angle(rotation, "toX"), 0);
        assertEquals(90, angle(rotation, "fromZ"), 0);
        assertEquals(90, angle(rotation, "toZ"), 0);
        // Fill-after keeps the layer turned once the animation has run.
        assertTrue(rotation.getFillAfter());

        panel = reopen(activity.L2, 2);
        assertEquals(90, ((SeekBar) panel.findViewById(R.id.z_axis)).getProgress());
        assertEquals(30, ((SeekBar) panel.findViewById(R.id.x_axis)).getProgress());
    }

    /**
     * Measures with UNSPECIFIED on both sides so the view takes its content's size, draws it to a
     * bitmap and counts pixels with red above 200, green below 60 and alpha above 200; a zero
     * width or height makes createBitmap throw.
     */
    static int redPixels(View view) {
        view.measure(0, 0);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        int red = 0;
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                int pixel = bitmap.getPixel(x, y);
                red += Color.red(pixel) > 200 && Color.green(pixel) < 60 && Color.alpha(pixel) > 200 ? 1 : 0;
            }
        }
        return red;
    }

    @Test
    public void outlineSlidersAndColoursReachCurrentLayer() {
        // Adding "Other" makes the newest layer current; the touch-down on the first layer selects
        // it again, so the outline panel must act on the first layer.
        EditorTest.addLayer(activity, "Other");
        layer.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 0, 0, 0));
        View panel = open(activity.L2, 4);
        ((SeekBar) panel.findViewById(R.id.text_size)).setProgress(20);
        ((SeekBar) panel.findViewById(R.id.shadow_x)).setProgress(5);
        ((SeekBar) panel.findViewById(R.id.shadow_y)).setProgress(6);
        ((SeekBar) panel.findViewById(R.id.shadow_radius)).setProgress(7);
        assertEquals(sp(30), layer.getTextSize(), 0.01);
        // Shadow sliders map one to one: progress 5, 6 and 7 give dx 5, dy 6 and radius 7 px.
        assertEquals(5, layer.getShadowDx(), 0.01);
        assertEquals(6, layer.getShadowDy(), 0.01);
        assertEquals(7, layer.getShadowRadius(), 0.01);

        int[] views = {R.id.text_background_color, R.id.text_stroke_color, R.id.text_shadow_color};
        int[] colours = {Color.GREEN, Color.RED, Color.BLUE};
        for (int i = 0; i < 3; i++) {
            // Each colour button opens a picker inside color_container; idle() lets it appear
            // before it is looked up, and the button's background then shows the colour picked.
            panel.findViewById(views[i]).performClick();
            idle();
            ((ColorPickerView) panel.findViewById(R.id.color_container).findViewById(R.id.cpv_color_picker_view)).setColor(colours[i], true);
            assertEquals(colours[i], ((ColorDrawable) panel.findViewById(views[i]).getBackground()).getColor());
        }
        // Red, the stroke colour, is checked below by counting pixels.
        assertEquals(Color.GREEN, ((ColorDrawable) layer.getBackground()).getColor());
        assertEquals(Color.BLUE, layer.getShadowColor());

        // Stroke progress goes in steps of ten: 9 draws no outline, 30 a red one 3 px wide.
        layer.setBackgroundColor(Color.WHITE);
        // A white background and no shadow leave the stroke as the only source of red pixels.
        layer.setShadowLayer(0, 0, 0, 0);
        ((SeekBar) panel.findViewById(R.id.stroke_width)).setProgress(9);
        assertEquals(0, redPixels(layer));
        ((SeekBar) panel.findViewById(R.id.stroke_width)).setProgress(30);
        assertTrue(redPixels(layer) > 20);
    }
}
