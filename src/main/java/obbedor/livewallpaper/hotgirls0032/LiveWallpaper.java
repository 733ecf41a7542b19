/*
 * Gives Android one engine per wallpaper instance, which redraws itself in a Handler loop. The
 * engine picks its frame table from the "set" preference when it is created and again on every
 * preference change. drawFrame draws the current frame, advances the shared cursor frame, and
 * reposts itself only while visible is true. Hiding, surface loss and destroy all go through
 * onVisibilityChanged(false), which clears the pending post so the loop stops.
 */
package obbedor.livewallpaper.hotgirls0032;

import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

/**
 * The live wallpaper that Android starts: its engine plays the frames of the Pictures table
 * chosen on LiveWallpaperSettings (preference "set", "0" to "6" in the order of
 * settings_labels), one frame every FRAME_DELAY milliseconds, looping, while it is visible.
 */
public class LiveWallpaper extends WallpaperService
{
	static final int FRAME_DELAY = 40;

	@Override
	public Engine onCreateEngine()
	{
		return new PicturesEngine();
	}

	class PicturesEngine extends Engine implements SharedPreferences.OnSharedPreferenceChangeListener
	{
		private final Handler handler = new Handler();
		private final Pictures pictures = new Pictures();
		/**
		 * Indexed by the stored "set" value, so the order here must match the list values: "3"
		 * selects drawable_set2_alt_ids.
		 */
		private final int[][] tables =
			{
				pictures.drawable_ids,
				pictures.drawable_alt_ids,
				pictures.drawable_set2_ids,
				pictures.drawable_set2_alt_ids,
				pictures.drawable_set3_ids,
				pictures.drawable_set3_alt_ids,
				pictures.drawable_set_promo
			};
		private final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(LiveWallpaper.this);
		private int[] frames;
		private int frame = 0;
		private boolean visible = false;
		private final Runnable drawFrame = new Runnable()
		{
			public void run()
			{
				drawFrame();
			}
		};

		@Override
		public void onCreate(SurfaceHolder surfaceHolder)
		{
			super.onCreate(surfaceHolder);
			preferences.registerOnSharedPreferenceChangeListener(this);
			// Selects the table before any drawFrame can run, since drawFrame reads frames.length.
			onSharedPreferenceChanged(preferences, "set");
		}

		public void onSharedPreferenceChanged(SharedPreferences preferences, String key)
		{
			// The key is ignored, so any preference change reselects the table and restarts it at
			// its first frame.
			frames = tables[Integer.parseInt(preferences.getString("set", "0"))];
			frame = 0;
		}

		@Override
		public void onVisibilityChanged(boolean visible)
		{
			this.visible = visible;
			if (visible)
			{
				drawFrame();
			}
			else
			{
				handler.removeCallbacks(drawFrame);
			}
		}

		@Override
		public void onSurfaceDestroyed(SurfaceHolder holder)
		{
			super.onSurfaceDestroyed(holder);
			onVisibilityChanged(false);
		}

		@Override
		public void onDestroy()
		{
			super.onDestroy();
			preferences.unregisterOnSharedPreferenceChangeListener(this);
			onVisibilityChanged(false);
		}

		void drawFrame()
		{
			SurfaceHolder holder = getSurfaceHolder();
			Canvas canvas = holder.lockCanvas();
			if (canvas != null)
			{
				draw(canvas);
				holder.unlockCanvasAndPost(canvas);
			}
			// Advances even when no canvas was drawn, so the loop keeps running; with 299 frames,
			// index 298 wraps to 0.
			frame = (frame + 1) % frames.length;
			// onVisibilityChanged(true) calls drawFrame directly while a post may still be
			// pending, so removing first keeps a single callback queued.
			handler.removeCallbacks(drawFrame);
			if (visible)
			{
				handler.postDelayed(drawFrame, FRAME_DELAY);
			}
		}

		void draw(Canvas canvas)
		{
			Drawable picture = getResources().getDrawable(frames[frame], null);
			// The picture is stretched to the whole canvas.
			picture.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
			picture.draw(canvas);
		}
	}
}
