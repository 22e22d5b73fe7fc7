/*
 * Draws frames on its own thread while the running flag is set: each pass locks the holder's
 * canvas, has the factory paint it and posts it in a finally, so a draw that throws still releases
 * the canvas.
 */
package con.hodconem;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.view.SurfaceHolder;

import con.hodconem.draw.CanvasFactory;

final class DrawThread extends Thread {
	private final SurfaceHolder surfaceHolder;
	private final CanvasFactory factory;
	/**
	 * Volatile so a setRunning(false) from another thread ends the loop after its current frame;
	 * setRunning(true) must come before start(), or the loop ends at once.
	 */
	private volatile boolean running = false;

	DrawThread(SurfaceHolder surfaceHolder, Resources resources, CanvasFactory factory) {
		this.surfaceHolder = surfaceHolder;
		this.factory = factory;
	}

	void setRunning(boolean running) {
		this.running = running;
	}

	@Override
	public void run() {
		while (running) {
			Canvas canvas = surfaceHolder.lockCanvas();
			// No canvas while there is no surface, yet or any more.
			if (canvas == null)
				continue;
			try {
				factory.CanvasDraw(canvas);
			}
			finally {
				surfaceHolder.unlockCanvasAndPost(canvas);
			}
		}
	}
}
