/*
 * Keeps one shared drawing state reached through res(): four paints looked up by COLORPAINTS
 * ordinal, a knight bitmap scaled to the cell width with green and red tinted copies, and volatile
 * redraw and sound flags. initBitmaps decodes the source image, and each later setShirinaKletki
 * rescales it and rebuilds both tints, so the three bitmaps share the current cell size.
 */
package con.hodconem.draw;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;

import con.hodconem.R;

/**
 * The game's drawing state, one instance for the whole program: paints, the knight bitmaps fitted
 * to the cell width, the redraw flag and the sound switch.
 */
public final class GraficResourses {

    /**
     * The constant order must match the paints array, since getPaint indexes it by ordinal.
     */
    public enum COLORPAINTS {
        fon, yellowstroke, yellow, brown;
    }

    private static final GraficResourses res = new GraficResourses();

    private final Paint[] paints = {
            paint(Color.BLACK, Paint.Style.FILL),
            paint(Color.YELLOW, Paint.Style.STROKE),
            paint(Color.rgb(240, 200, 100), Paint.Style.FILL),
            paint(Color.rgb(130, 75, 30), Paint.Style.FILL)
    };
    /**
     * The decoded original, kept so each refit scales from it and not from an earlier scaled copy.
     */
    private Bitmap loaded;
    private Bitmap horse;
    private Bitmap grenhorse;
    private Bitmap redhorse;
    private int shirinaKletki;
    /**
     * Volatile so a value set on one thread is seen by another without locking.
     */
    private volatile boolean redraw = true;
    private volatile boolean zvuk = true;

    public static GraficResourses res() {
        return res;
    }

    private static Paint paint(int color, Paint.Style style) {
        Paint paint = new Paint();
        paint.setColor(color);
        paint.setStyle(style);
        return paint;
    }

    public Paint getPaint(COLORPAINTS colorpaint) {
        return paints[colorpaint.ordinal()];
    }

    public void initBitmaps(Resources resources) {
        loaded = BitmapFactory.decodeResource(resources, R.drawable.horse);
        fitBitmaps();
    }

    /**
     * Reads loaded, so initBitmaps must have run first; a width of 0 or less leaves the knight at
     * its decoded size.
     */
    private void fitBitmaps() {
        // Kwadrat draws the bitmaps unscaled at a cell's top-left, so they take the cell's size.
        horse = shirinaKletki > 0 ? Bitmap.createScaledBitmap(loaded, shirinaKletki, shirinaKletki, true) : loaded;
        grenhorse = tinted(Color.GREEN);
        redhorse = tinted(Color.RED);
    }

    /**
     * SRC_IN keeps the knight's alpha and replaces its colour, giving a solid silhouette of the
     * same size in the given colour.
     */
    private Bitmap tinted(int color) {
        Bitmap bitmap = Bitmap.createBitmap(horse.getWidth(), horse.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        new Canvas(bitmap).drawBitmap(horse, 0, 0, paint);
        return bitmap;
    }

    public Bitmap getHorse() {
        return horse;
    }

    public Bitmap getGrenhorse() {
        return grenhorse;
    }

    public Bitmap getRedhorse() {
        return redhorse;
    }

    public int getShirinaKletki() {
        return shirinaKletki;
    }

    public void setShirinaKletki(int shirinaKletki) {
        this.shirinaKletki = shirinaKletki;
        fitBitmaps();
    }

    public boolean isRedraw() {
        return redraw;
    }

    public void setRedraw(boolean redraw) {
        this.redraw = redraw;
    }

    public boolean getZvuk() {
        return zvuk;
    }

    public void setZvuk(boolean zvuk) {
        this.zvuk = zvuk;
    }
}
