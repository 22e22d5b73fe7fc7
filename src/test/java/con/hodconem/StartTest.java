/*
 * Starts the activity, checks that it runs fullscreen with no title, then drives a DrawThread over
 * a fake 1080x1920 holder and samples the drawn pixels.
 */
package con.hodconem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import con.hodconem.draw.GraficResourses;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

	@Test
	public void opensFullscreenWithTheBoardThatTheDrawThreadPaints() throws Exception {
		FillActivity activity = Robolectric.buildActivity(FillActivity.class).setup().get();
		Surf surf = (Surf) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		assertTrue(activity.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);

		// The singleton keeps its flags across tests, so the redraw flag is reset here.
		GraficResourses.res().setRedraw(true);
		DeviceHolder holder = new DeviceHolder(1080, 1920);
		// Lays the board out for the fake surface before any frame is drawn.
		surf.surfaceChanged(holder, 0, 1080, 1920);
		DrawThread thread = new DrawThread(holder, activity.getResources(), surf.getFactory());
		thread.setRunning(true);
		thread.start();
		long end = System.currentTimeMillis() + 10000;
		// Waits for two posted frames or ten seconds; joining with a timeout and checking isAlive
		// catches a loop that fails to stop.
		while (holder.posted < 2 && System.currentTimeMillis() < end)
			Thread.sleep(10);
		thread.setRunning(false);
		thread.join(10000);
		assertFalse(thread.isAlive());
		assertTrue(holder.posted >= 2);
		// Above the board lies the background; cell 0's corner is a yellow cell, its middle a green knight.
		assertEquals(Color.BLACK, holder.bitmap.getPixel(540, 100));
		// The board's top is (1920 - 1080) / 2 = 420 and cells are 1080 / 8 = 135 wide, so (3,
		// 423) lies just inside cell 0 and (67, 487) at its middle.
		assertEquals(Color.rgb(240, 200, 100), holder.bitmap.getPixel(3, 423));
		assertEquals(Color.GREEN, holder.bitmap.getPixel(67, 487));
	}
}
