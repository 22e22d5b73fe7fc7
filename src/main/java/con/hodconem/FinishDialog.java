/*
 * Shows the end-of-round result as 64, minus the missed count, equals the score, with a sound
 * checkbox and a banner ad. Board redrawing is turned off while it is built and back on when it
 * closes, and the checkbox value is written back to the shared sound setting then.
 */
package con.hodconem;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import con.hodconem.draw.GraficResourses;

final class FinishDialog extends Dialog {
	
	private int your_score;
	private CheckBox volume;
	private Context context_;
	private AdView adv;
	
	FinishDialog(Context context, int youScore) {
		super(context, R.style.MyDialogTheme);
		your_score = youScore;
		context_ = context;
		Drawable bg = context_.getResources().getDrawable(R.drawable.trava);
		// Alpha 130 of 255 lets the board show through the background image.
		bg.setAlpha(130);
		getWindow().setBackgroundDrawable(bg);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Redrawing is paused before the dialog content is built; dismiss turns it back on.
		GraficResourses.res().setRedraw(false);
		super.onCreate(savedInstanceState);
		adv = new AdView(context_);
	    adv.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
	    adv.setAdSize(AdSize.BANNER);				
	    // Window features must be requested before setContentView or the call fails.
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
		requestWindowFeature(Window.FEATURE_OPTIONS_PANEL);
		setContentView(R.layout.dialogfinish);
		volume = findViewById(R.id.volume);
		volume.setChecked(GraficResourses.res().getZvuk());
		TextView[] ItogTw = new TextView[3];
		ItogTw[0] = findViewById(R.id.sixty_four);
		ItogTw[1] = findViewById(R.id.shag);
		ItogTw[2] = findViewById(R.id.your_score);
		for (TextView tv : ItogTw)
			tv.setTextSize(GraficResourses.res().getShirinaKletki() * 1.4f);
		ItogTw[0].setText("   64");
		// For a score of 40 this shows "- 24" and then "= 40".
		ItogTw[1].setText("- " + (64 - your_score));
		ItogTw[2].setText("= " + your_score);
		ItogTw[1].setTextColor(Color.RED);
		ItogTw[2].setTextColor(Color.YELLOW   );
		LinearLayout layout  = findViewById(R.id.bannerone);
		layout.addView(adv);
		adv.loadAd(new AdRequest.Builder().build());	
	}

	@Override
	public void dismiss() {
		GraficResourses.res().setZvuk(volume.isChecked());
		if (adv != null) adv.destroy();
		GraficResourses.res().setRedraw(true);
		super.dismiss();
	}
	
	@Override
	public void hide() {
		if (adv != null) adv.pause();
		super.hide();
	}
	
	@Override
	public void show() {
		// On the first show the dialog is not yet created, so adv is still null and resume is
		// skipped.
		if (adv != null) adv.resume();
		super.show();		
	}
}
