package con.hodconem.draw;

import android.graphics.Canvas;
import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

public final class CanvasFactory {

    /**
     * Set by init to the centred square board area that all 64 cells are laid out in.
     */
    Rect rect;
    public List<Kwadrat> pole;
    int dif = 0;
    /**
     * Positions moved to, in order; a trailing -1 means the knight got stuck before the whole tour.
     */
    public List<Integer> ochki;

    public CanvasFactory() {
        if (pole==null){
            ochki = new ArrayList<>();
            pole = new ArrayList<>();
            // 64 cells make an 8x8 board, indexed 0..63.
            for (int i = 0; i < 64; i++) {
                pole.add(new Kwadrat());
            }
        }

    }

    public void CanvasDraw(Canvas canvas) {
        canvas.drawPaint(GraficResourses.res().getPaint(GraficResourses.COLORPAINTS.fon)) ;
        for (Kwadrat kw : pole) {
            kw.draw(canvas);
        }
    }

    public void hod(int pos) {
        // The game ends when no cell reports itself reachable after this move.
        boolean isEnd = true;
        for (Kwadrat kw : pole) {
            if (kw.onHod(pos) == Kwadrat.Sostoyanie.vozmozn) {
                isEnd = false;
            }
        }
        ochki.add(pos);
        // -1 marks that no further move is possible; after the 64th move the tour is whole instead
        if (isEnd && ochki.size() < 64) {
            ochki.add(-1);
        }
    }

    public void init(Rect rect) {
        // centre a square board inside the given area
        dif = (rect.height() - rect.width()) / 2;
        // E.g. 1080x1920 gives dif 420 and a board at (0,420)-(1080,1500); 1920x1080 gives dif
        // -420 and (420,0)-(1500,1080).
        if (dif > 0) {
            this.rect = new Rect(0, dif, rect.width(), rect.width() + dif);
        } else if (dif < 0) {
            this.rect = new Rect(-dif, 0, rect.width() + dif, rect.height());
        } else {
            this.rect = rect;
        }
        for (Kwadrat k : pole) {
            k.init(this);
        }
        // The cell width, and the knight bitmaps fitted to it, follow each change of the board's size.
        if (GraficResourses.res().getShirinaKletki() != this.rect.width() / 8) {
            GraficResourses.res().setShirinaKletki(this.rect.width() / 8);
        }
    }

    public void touch(int x, int y) {
        for (Kwadrat kw : pole) {
            kw.touch(x, y);
        }
    }
}
