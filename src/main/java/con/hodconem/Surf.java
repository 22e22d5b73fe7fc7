/*
 * Hosts the game board as a surface whose one CanvasFactory keeps the board and the ochki list.
 * When the surface is created the factory is sized to it and a DrawThread starts; size changes
 * re-init it, and destruction clears the thread's running flag.
 */
package con.hodconem;

import android.content.Context;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import con.hodconem.draw.CanvasFactory;
import con.hodconem.draw.Kwadrat;

final class Surf extends SurfaceView implements SurfaceHolder.Callback{
	private DrawThread drawThread = null;
	private final CanvasFactory factory = new CanvasFactory();
    
	public Surf(Context ctx) {
		super(ctx);
		getHolder().addCallback(this);
	}
	
	public CanvasFactory getFactory() {
		return factory;
	}
	
	public void newGame() {
		// Resets each square in place, with no new squares.
		for (Kwadrat kw : factory.pole) kw.newGame();
	}
	
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		factory.init(holder.getSurfaceFrame());
	}
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		factory.init(holder.getSurfaceFrame());
		drawThread = new DrawThread(getHolder(), getResources(), factory);
		drawThread.setRunning(true);
		drawThread.start();
	}
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Only clears the running flag; a new thread is made on the next surfaceCreated.
		drawThread.setRunning(false);
	}
}
