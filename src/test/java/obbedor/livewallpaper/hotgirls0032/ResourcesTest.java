/*
 * Checks that the generated R ids resolve to packaged resources of the same name and type, and
 * that the order of drawable_ids is forward then back. It also checks that the manifest requests
 * no permissions.
 */
package obbedor.livewallpaper.hotgirls0032;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest
{
	@Test
	public void everyIdOfRNamesItsResource() throws Exception
	{
		Resources resources = RuntimeEnvironment.getApplication().getResources();
		// Index 150 is the second entry after the turn at set01_149.
		assertEquals("set01_148", resources.getResourceEntryName(new Pictures().drawable_ids[150]));
		int count = 0;
		for (Class<?> type : new Class<?>[] {R.drawable.class, R.string.class, R.array.class, R.xml.class})
		{
			for (Field field : type.getFields())
			{
				int id = field.getInt(null);
				assertEquals(field.getName(), resources.getResourceEntryName(id));
				assertEquals(type.getSimpleName(), resources.getResourceTypeName(id));
				count++;
			}
		}
		// The total across the four R classes; adding or removing a resource changes it.
		assertEquals(785, count);
	}

	/** With no target SDK, Android gives the app permissions it never uses and Android 14 refuses to install it. */
	@Test
	public void thePackageAsksForNoPermission() throws Exception
	{
		Context context = RuntimeEnvironment.getApplication();
		// requestedPermissions is null when the package declares no permission requests at all.
		assertNull(context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
	}
}
