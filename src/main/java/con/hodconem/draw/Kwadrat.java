/*
 * Kwadrat is one cell of the 8x8 board held in the factory's pole list. Its rectangle and colour
 * come from its index in that list. On each move it updates its state relative to the new cell and
 * draws itself by that state. A tap on a reachable cell calls the factory's hod, which then calls
 * onHod on every cell. init must run before draw, onHod or touch, since they need factory and
 * rect.
 */
package con.hodconem.draw;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public final class Kwadrat {

    enum Sostoyanie {
        active, byaka, newozmozn, prosgedchiy, vozmozn;
    }

    private int col;
    private CanvasFactory factory;
    private Paint paint;
    Rect rect;
    private int ryad;
    /**
     * Starting as vozmozn makes every cell a legal first move.
     */
    Sostoyanie sostoyanie = Sostoyanie.vozmozn;

    public void draw(Canvas canvas) {
        canvas.drawRect(rect, paint);
        if (GraficResourses.res().isRedraw()) {
            switch (sostoyanie) {
                case vozmozn:
                    canvas.drawBitmap(GraficResourses.res().getGrenhorse(), rect.left, rect.top, null);
                    break;
                case newozmozn:
                    break;
                case active:
                    canvas.drawBitmap(GraficResourses.res().getHorse(), rect.left, rect.top, null);
                    break;
                case prosgedchiy:
                    canvas.drawRect(rect, GraficResourses.res().getPaint(GraficResourses.COLORPAINTS.fon));
                    break;
                case byaka:
                    canvas.drawBitmap(GraficResourses.res().getRedhorse(), rect.left, rect.top, null);
            }
        }
        // The stroke is drawn last so the border lies over any bitmap.
        canvas.drawRect(rect, GraficResourses.res().getPaint(GraficResourses.COLORPAINTS.yellowstroke));
    }

    public void init(CanvasFactory factory) {
        this.factory = factory;
        int shirina = factory.rect.width() / 8;
        // The quotient sets the horizontal offset and the remainder the vertical one. With index
        // 10, shirina 100 and dif 0, ryad is 1 and col is 2, giving a rect from (100,200) to
        // (200,300).
        ryad = this.position() / 8;
        col = this.position() - ryad * 8;
        if (factory.dif > 0) {
            rect = new Rect(ryad * shirina, col * shirina + factory.dif, ryad * shirina + shirina, col * shirina + factory.dif + shirina);
        } else {
            rect = new Rect(ryad * shirina - factory.dif, col * shirina, ryad * shirina + shirina - factory.dif, col * shirina + shirina);
        }
        if ((ryad + col) % 2 == 0) {
            paint = GraficResourses.res().getPaint(GraficResourses.COLORPAINTS.yellow);
        } else {
            paint = GraficResourses.res().getPaint(GraficResourses.COLORPAINTS.brown);
        }
    }

    public void newGame() {
        sostoyanie = Sostoyanie.vozmozn;
    }

    public Sostoyanie onHod(int pos) {
        Kwadrat k = factory.pole.get(pos);
        if (k == this) {
            sostoyanie = Sostoyanie.active;
        } else if (sostoyanie == Sostoyanie.prosgedchiy) {
            return sostoyanie;
        } else if (sostoyanie == Sostoyanie.active) {
            sostoyanie = Sostoyanie.prosgedchiy;
        } else {
            // reachable only by a knight's move from the new position
            return (Math.abs(k.col - col) == 2 & Math.abs(k.ryad - ryad) == 1 |
                    Math.abs(k.col - col) == 1 & Math.abs(k.ryad - ryad) == 2) ?
                    (sostoyanie = Sostoyanie.vozmozn) : (sostoyanie = Sostoyanie.newozmozn);
        }
        return sostoyanie;
    }

    private int position() {
        return factory.pole.indexOf(this);
    }

    public void touch(int x, int y) {
        if (rect.contains(x, y)) {
            if (sostoyanie == Sostoyanie.vozmozn) {
                factory.hod(position());
            } else if (sostoyanie == Sostoyanie.newozmozn) {
                // A tap on an unreachable cell marks it red but makes no move.
                sostoyanie = Sostoyanie.byaka;
            }

        }
    }
}
