/*
 * Plays the game through touch events on the activity's surface view and checks cell states, the
 * factory's move list, the sounds played and the end-of-game dialog. Before each test a fresh
 * activity is built, the factory and the private SoundPool are reached by reflection, the shared
 * flags are reset and a 1080x1920 surface is laid out. Cells are numbered column by column: pos /
 * 8 counts along x and pos % 8 along y.
 */
package con.hodconem.draw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.media.SoundPool;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import con.hodconem.DeviceHolder;
import con.hodconem.FillActivity;
import con.hodconem.R;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSoundPool;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BoardTest {

    /**
     * The cell order the tour test taps to fill the board; its first step, 0 to 10, goes one along
     * x and two along y, a knight's move.
     */
    private static final int[] TOUR = {0, 10, 4, 14, 31, 46, 63, 53, 47, 62, 52, 58, 48, 33, 16, 1, 11, 5, 15, 21,
            6, 23, 38, 55, 61, 51, 57, 40, 50, 56, 41, 24, 9, 3, 13, 7, 22, 39, 54, 60, 45, 30, 36, 26, 20, 37, 43,
            28, 18, 35, 29, 12, 27, 44, 59, 49, 34, 19, 25, 42, 32, 17, 2, 8};

    private View surf;
    private CanvasFactory factory;
    private ShadowSoundPool sounds;

    @Before
    public void start() throws Exception {
        FillActivity activity = Robolectric.buildActivity(FillActivity.class).setup().get();
        surf = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        Method getFactory = surf.getClass().getMethod("getFactory");
        // setAccessible lets the call through even if the view's class is not public to this
        // package.
        getFactory.setAccessible(true);
        factory = (CanvasFactory) getFactory.invoke(surf);
        Field sp = FillActivity.class.getDeclaredField("sp");
        sp.setAccessible(true);
        sounds = shadowOf((SoundPool) sp.get(activity));
        // The singleton keeps these flags between tests, so one test turning the sound off cannot
        // silence the next.
        GraficResourses.res().setZvuk(true);
        GraficResourses.res().setRedraw(true);
        surface(1080, 1920);
    }

    private void surface(int width, int height) {
        ((SurfaceHolder.Callback) surf).surfaceChanged(new DeviceHolder(width, height), 0, width, height);
    }

    /** The middle of a cell of the 1080x1920 board: ryad along x, col along y from 420. */
    private static int x(int pos) {
        // Cells are 1080 / 8 = 135 px; for pos 10, 10 / 8 = 1 gives x 135 + 67 = 202.
        return pos / 8 * 135 + 67;
    }

    private static int y(int pos) {
        // The board starts (1920 - 1080) / 2 = 420 down; pos 10 gives 420 + 2 * 135 + 67 = 757,
        // inside its rect.
        return 420 + pos % 8 * 135 + 67;
    }

    private void tap(int... positions) {
        for (int pos : positions) {
            tapAt(x(pos), y(pos));
        }
    }

    private void tapAt(int x, int y) {
        // Only a DOWN event is sent; the tests rely on it alone to move the knight or mark a cell.
        surf.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
    }

    private Kwadrat.Sostoyanie state(int pos) {
        return factory.pole.get(pos).sostoyanie;
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void boardLiesCentredInTheSurfaceFrame() {
        assertEquals(new Rect(0, 420, 135, 555), factory.pole.get(0).rect);
        assertEquals(new Rect(135, 690, 270, 825), factory.pole.get(10).rect);
        // Turned landscape, the spare 840 px lie along x instead, so cell 0 moves to x 420.
        surface(1920, 1080);
        assertEquals(new Rect(420, 0, 555, 135), factory.pole.get(0).rect);
    }

    @Test
    public void tapOnAReachableCellMovesTheKnight() {
        tap(10);
        assertTrue(sounds.wasResourcePlayed(R.raw.stukopyt));
        tap(27);
        assertEquals(Arrays.asList(10, 27), factory.ochki);
        assertEquals(Kwadrat.Sostoyanie.prosgedchiy, state(10));
        assertEquals(Kwadrat.Sostoyanie.active, state(27));
        // With the knight at 27, that is (3, 3), a cell is reachable when its offsets are 1 and 2,
        // so dx * dy == 2; 17 at (2, 1) qualifies, and 10 would too but is visited.
        for (int pos = 0; pos < 64; pos++) {
            int dx = Math.abs(pos / 8 - 3), dy = Math.abs(pos % 8 - 3);
            if (pos != 10 && pos != 27) {
                assertEquals("cell " + pos, dx * dy == 2 ? Kwadrat.Sostoyanie.vozmozn : Kwadrat.Sostoyanie.newozmozn, state(pos));
            }
        }
    }

    @Test
    public void missMovesNothingAndMarksOnlyAnUnreachableCell() {
        tap(10, 27);
        // From 27, cell 11 at (1, 3) is two along x and zero along y, so it is a miss.
        tap(11);
        assertEquals(Kwadrat.Sostoyanie.byaka, state(11));
        tapAt(540, 100);
        tap(10);
        assertEquals(Kwadrat.Sostoyanie.prosgedchiy, state(10));
        assertEquals(Arrays.asList(10, 27), factory.ochki);
        // Three misses, each playing frr: cell 11, the tap above the board at y 100 < 420, and
        // visited cell 10; only the first marks a cell.
        assertEquals(3, sounds.getResourcePlaybacks(R.raw.frr).size());
        int marked = 0;
        for (Kwadrat kw : factory.pole) {
            if (kw.sostoyanie == Kwadrat.Sostoyanie.byaka) marked++;
        }
        assertEquals(1, marked);
    }

    @Test
    public void stuckKnightEndsTheGameWithTheScoreAndAFreshBoard() {
        // From 0 the knight's only moves are 10 and 17, both visited, so the game ends.
        tap(10, 27, 17, 0);
        assertTrue(sounds.wasResourcePlayed(R.raw.rzu));
        assertFalse(sounds.wasResourcePlayed(R.raw.aplodisment));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("   64", text(dialog, R.id.sixty_four));
        // Four visited cells leave 64 - 4 = 60 unvisited, and the score is 64 - 60.
        assertEquals("- 60", text(dialog, R.id.shag));
        assertEquals("= 4", text(dialog, R.id.your_score));
        assertTrue(((ViewGroup) dialog.findViewById(R.id.bannerone)).getChildAt(0) instanceof AdView);
        assertTrue(factory.ochki.isEmpty());
        for (int pos = 0; pos < 64; pos++) {
            assertEquals(Kwadrat.Sostoyanie.vozmozn, state(pos));
        }
    }

    @Test
    public void wholeTourPlaysTheApplauseAndScores64() {
        tap(TOUR);
        assertTrue(sounds.wasResourcePlayed(R.raw.aplodisment));
        assertFalse(sounds.wasResourcePlayed(R.raw.rzu));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // All 64 cells visited leave 0, so the score is 64.
        assertEquals("- 0", text(dialog, R.id.shag));
        assertEquals("= 64", text(dialog, R.id.your_score));
    }

    @Test
    public void volumeBoxTurnsTheSoundOffAndOn() {
        tap(10, 27, 17, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((CheckBox) dialog.findViewById(R.id.volume)).setChecked(false);
        dialog.dismiss();
        sounds.clearPlayed();
        // Cell 10 starts a new game and 11, one step along y from it, is a miss, so both the move
        // and the miss sounds are checked.
        tap(10, 11);
        assertFalse(sounds.wasResourcePlayed(R.raw.stukopyt));
        assertFalse(sounds.wasResourcePlayed(R.raw.frr));

        // Continues from 10 through the same stuck path to bring the dialog back.
        tap(27, 17, 0);
        dialog = ShadowDialog.getLatestDialog();
        ((CheckBox) dialog.findViewById(R.id.volume)).setChecked(true);
        dialog.dismiss();
        tap(10, 11);
        assertTrue(sounds.wasResourcePlayed(R.raw.stukopyt));
        assertTrue(sounds.wasResourcePlayed(R.raw.frr));
    }

    @Test
    public void eachStateOfACellShowsDifferently() {
        // 27 the knight and 11 marked on yellow cells, 10 visited and 17 reachable on brown ones;
        // 29 (yellow) and 19 (brown) are unreachable.
        tap(10, 27, 11);
        // Draws one frame directly, without a thread, so the pixels match the state right after
        // the taps.
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        factory.CanvasDraw(new Canvas(bitmap));
        HashSet<Integer> shown = new HashSet<>();
        for (int pos : new int[] {27, 11, 10, 17, 29, 19}) {
            shown.add(bitmap.getPixel(x(pos), y(pos)));
        }
        // Six distinct middles means no two of these state and cell-colour pairs draw alike.
        assertEquals(6, shown.size());
    }
}
