/*
 * Opens the settings activity under Robolectric and checks that the "set" list has the expected
 * title and seven labels. It then picks one entry through the list's dialog and checks that the
 * stored value is that entry's index as a string.
 */
package obbedor.livewallpaper.hotgirls0032;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class LiveWallpaperSettingsTest
{
	@Test
	public void theListSavesTheChosenSet()
	{
		LiveWallpaperSettings settings = Robolectric.buildActivity(LiveWallpaperSettings.class).setup().get();
		ListPreference list = (ListPreference) settings.findPreference("set");
		assertEquals("Picture set", list.getTitle());
		assertArrayEquals(new CharSequence[] {"Set 1", "Set 1 alternate", "Set 2", "Set 2 alternate", "Set 3", "Set 3 alternate", "Promotion"}, list.getEntries());
		// Row 0 is the list preference; idling the looper lets its dialog appear.
		shadowOf(settings.getListView()).performItemClick(0);
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		// Entry 3, "Set 2 alternate", must store "3", the index LiveWallpaper uses into its
		// tables.
		shadowOf(dialog.getListView()).performItemClick(3);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("3", PreferenceManager.getDefaultSharedPreferences(settings).getString("set", null));
	}
}
