/*
 * Drives a real engine under Robolectric and advances the main looper clock one FRAME_DELAY at a
 * time. After each step it reads the entry name of the drawable last drawn on the canvas.
 * giveSurface must run before frames can be drawn, and each test starts from a freshly created
 * engine.
 */
package obbedor.livewallpaper.hotgirls0032;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;
import android.view.Surface;
import com.android.internal.view.BaseSurfaceHolder;
import java.lang.reflect.Field;
import java.time.Duration;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LiveWallpaperTest
{
	private WallpaperService.Engine engine;
	private Canvas canvas;

	@Before
	public void startWallpaper()
	{
		engine = Robolectric.setupService(LiveWallpaper.class).onCreateEngine();
		// onCreateEngine only constructs the engine; onCreate registers the preference listener
		// and reads the chosen table.
		engine.onCreate(engine.getSurfaceHolder());
	}

	/** The host's part: it gives the engine's holder a surface and allows drawing on it. */
	private void giveSurface() throws Exception
	{
		BaseSurfaceHolder holder = (BaseSurfaceHolder) engine.getSurfaceHolder();
		holder.mSurface = new Surface(new SurfaceTexture(0));
		// The engine's holder gives no canvas until this flag is set, so without it every frame
		// would be skipped.
		Field drawingAllowed = WallpaperService.Engine.class.getDeclaredField("mDrawingAllowed");
		drawingAllowed.setAccessible(true);
		drawingAllowed.setBoolean(engine, true);
		// Keeps the Canvas the holder hands out so drawn() can read the history of later frames.
		canvas = holder.lockCanvas();
		holder.unlockCanvasAndPost(canvas);
	}

	/** The entry name of the frame drawn since the last call, or "" when none was. */
	private String drawn()
	{
		String description = shadowOf(canvas).getDescription();
		shadowOf(canvas).resetCanvasHistory();
		// With an empty history, lastIndexOf returns -1 and the whole empty string comes back.
		return description.substring(description.lastIndexOf('/') + 1);
	}

	private String show()
	{
		engine.onVisibilityChanged(true);
		return drawn();
	}

	private String nextFrame(long millis)
	{
		// Running the looper for one delay runs the one pending drawFrame post, which draws a
		// frame and queues the next.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
		return drawn();
	}

	private String nextFrame()
	{
		return nextFrame(LiveWallpaper.FRAME_DELAY);
	}

	@Test
	public void playsSet1ForwardThenBackAndLoops() throws Exception
	{
		giveSurface();
		assertEquals("set01_000", show());
		// The table holds 299 entries, 000 to 149 then 148 back to 000, so the step after the last
		// entry returns to index 0.
		for (int i = 1; i <= 149; i++)
		{
			assertEquals(String.format("set01_%03d", i), nextFrame());
		}
		for (int i = 148; i >= 0; i--)
		{
			assertEquals(String.format("set01_%03d", i), nextFrame());
		}
		assertEquals("set01_000", nextFrame());
		assertEquals("set01_001", nextFrame());
	}

	@Test
	public void noFramesWhileHiddenSurfaceDestroyedOrDestroyed() throws Exception
	{
		giveSurface();
		show();
		assertEquals("set01_001", nextFrame());
		engine.onVisibilityChanged(false);
		// With no post pending, a minute of idle draws nothing and the cursor stays at 2, so
		// showing again resumes there.
		assertEquals("", nextFrame(60000));
		assertEquals("set01_002", show());
		assertEquals("set01_003", nextFrame());
		engine.onSurfaceDestroyed(engine.getSurfaceHolder());
		assertEquals("", nextFrame(60000));
		show();
		// Shown again first, so onDestroy must also remove a pending post.
		engine.onDestroy();
		assertEquals("", nextFrame(60000));
	}

	@Test
	public void nullCanvasDrawsNothingAndKeepsTheLoop() throws Exception
	{
		// No surface yet, so lockCanvas gives null: drawFrame skips drawing but keeps reposting,
		// and the first post after giveSurface draws.
		engine.onVisibilityChanged(true);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5 * LiveWallpaper.FRAME_DELAY));
		giveSurface();
		assertNotEquals("", nextFrame());
	}

	@Test
	public void playsTheChosenTableFromItsFirstFrame() throws Exception
	{
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
		giveSurface();
		assertEquals("set01_000", show());
		// 150 delays move the cursor from 0 to 150, the entry set01_148 on the way back.
		assertEquals("set01_148", nextFrame(150 * LiveWallpaper.FRAME_DELAY));
		// Committing notifies the listener, which swaps to table 3 and resets the cursor, so the
		// next post draws its first frame.
		preferences.edit().putString("set", "3").commit();
		// Table 3 has 119 entries and plays forward only before wrapping.
		for (int i = 0; i <= 118; i++)
		{
			assertEquals(String.format("set02alt_%03d", i), nextFrame());
		}
		assertEquals("set02alt_000", nextFrame());
		preferences.edit().putString("set", "6").commit();
		// The promotion table has one entry, so (0 + 1) % 1 keeps drawing it.
		assertEquals("splash_promotion", nextFrame());
		assertEquals("splash_promotion", nextFrame());
		engine.onDestroy();
		// A new engine reads the stored "6" in onCreate, so the choice survives a restart.
		startWallpaper();
		giveSurface();
		assertEquals("splash_promotion", show());
	}
}
