/*
 * Runs one game round: each touch goes to the board's factory, and the change in length of its
 * ochki list picks a sound and decides whether the round ends. A -1 entry or more than 63 entries
 * ends the round, shows the result dialog, then resets the board and clears the list.
 */
package con.hodconem;

import android.app.Activity;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import con.hodconem.draw.GraficResourses;

import java.util.List;

public final class FillActivity extends Activity implements View.OnTouchListener{
	private Surf surf;
	private SoundPool sp;
	private int stukkopyt;
	private int frr;
	private int rzu;
	private int aplodis;

	
	private void dialogShow(int your_score) {
		new FinishDialog(this, your_score).show();
		surf.newGame();
		ochki().clear();		
	}

	private List<Integer> ochki() {
		return surf.getFactory().ochki;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Four sounds are loaded into a pool with three streams; playsound plays them only while
		// the shared sound setting is on.
		sp = new SoundPool(3, AudioManager.STREAM_MUSIC, 0);
		stukkopyt = sp.load(this, R.raw.stukopyt, 1);
		frr = sp.load(this, R.raw.frr, 1);
		rzu = sp.load(this, R.raw.rzu, 1);
		aplodis = sp.load(this, R.raw.aplodisment, 1);
		GraficResourses.res().initBitmaps(getResources());
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 		
				     WindowManager.LayoutParams.FLAG_FULLSCREEN);
		surf = new Surf(this);
		setContentView(surf);
		surf.setOnTouchListener(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		sp.release();
		sp = null;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Comparing the list length before and after the touch picks the sound: no change plays
		// frr, one new entry plays stukkopyt.
		int s = ochki().size();
		surf.getFactory().touch((int)(event.getX()), (int)(event.getY()));
		int i = ochki().size();
		if (i == s)
			playsound(frr);
		else
		if (i - s == 1)
			playsound(stukkopyt);
		if (ochki().contains(-1)) {
			playsound(rzu);	
			// The -1 entry is not counted, so 10 entries plus -1 gives i = 11 and a score of 10.
			dialogShow(i - 1);
		}
		else
		if (i > 63) {
			playsound(aplodis);
			dialogShow(i);
		}
		// Returning false leaves the touch unconsumed.
		return false;
	}

	private void playsound(int sound) {
		if (GraficResourses.res().getZvuk())
			try{
				sp.play(sound, 3, 3, 1, 0, 1);
			}
			catch(Exception e){
			}
	}
}
