/*
 * Settings screen whose preferences come entirely from the rate_settings XML resource.
 */
package obbedor.livewallpaper.hotgirls0032;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * The wallpaper's settings screen: one list that saves, under "set", which Pictures table the
 * wallpaper plays.
 */
public class LiveWallpaperSettings extends PreferenceActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.rate_settings);
	}
}
