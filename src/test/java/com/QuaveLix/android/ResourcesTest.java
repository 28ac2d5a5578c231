/*
 * Robolectric tests that check the app's generated resource table against the resources it
 * actually loads. Each test uses reflection to walk the fields of one or more nested R classes,
 * reads each field's int id, and looks that id up through the application's Resources. The checks
 * cover names and types, strings, colors, the dev server port integer, themes, drawables, and raw
 * font files.
 */
package com.QuaveLix.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.TypedValue;
import java.io.InputStream;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {
	/**
	 * JUnit makes a new instance for each test method, so every test reads its own application and
	 * Resources.
	 */
	private final Application app = RuntimeEnvironment.getApplication();
	private final Resources res = app.getResources();

	private static int id(Field f) throws Exception {
		// R fields are static, so the null receiver reads the class value.
		return f.getInt(null);
	}

	@Test
	public void everyFieldNamesItsResourceAtItsId() throws Exception {
		for (Class<?> type : R.class.getDeclaredClasses()) {
			for (Field f : type.getDeclaredFields()) {
				// Dots in style names become underscores in R field names, so the dots are put
				// back before comparing.
				String name = type == R.style.class ? f.getName().replace('_', '.') : f.getName();
				assertEquals(type.getSimpleName(), res.getResourceTypeName(id(f)));
				assertEquals(name, res.getResourceEntryName(id(f)));
			}
		}
	}

	@Test
	public void stringsResolveAndAppNameIsTheLabel() throws Exception {
		for (Field f : R.string.class.getDeclaredFields()) {
			assertTrue(f.getName(), res.getString(id(f)).length() > 0);
		}
		assertEquals("QuaveLix", res.getString(R.string.app_name));
		assertEquals(res.getString(R.string.app_name), app.getApplicationInfo().loadLabel(app.getPackageManager()).toString());
	}

	@Test
	public void colorsResolve() throws Exception {
		for (Field f : R.color.class.getDeclaredFields()) {
			// No assertion is needed here: getColor throws if the id does not resolve.
			res.getColor(id(f), null);
		}
	}

	@Test
	public void devServerPortIs8081() {
		assertEquals(8081, res.getInteger(R.integer.react_native_dev_server_port));
	}

	@Test
	public void themesResolveAndApply() {
		assertEquals(R.style.AppTheme, app.getApplicationInfo().theme);
		Resources.Theme theme = res.newTheme();
		theme.applyStyle(R.style.AppTheme, true);
		TypedValue v = new TypedValue();
		assertTrue(theme.resolveAttribute(android.R.attr.colorPrimary, v, true));
		assertEquals(res.getColor(R.color.colorPrimary, null), v.data);
		// With resolveRefs false, v.data keeps the referenced style id instead of following it.
		assertTrue(theme.resolveAttribute(android.R.attr.editTextStyle, v, false));
		assertEquals(R.style.ResetEditText, v.data);

		Resources.Theme splash = res.newTheme();
		splash.applyStyle(R.style.Theme_App_SplashScreen, true);
		assertTrue(splash.resolveAttribute(android.R.attr.windowBackground, v, false));
		assertEquals(R.color.splashscreen_background, v.data);
		// This only checks that a second style can be layered over the splash theme without
		// throwing.
		splash.applyStyle(R.style.ResetEditText, true);
	}

	@Test
	public void appImagesGiveDrawables() throws Exception {
		for (Class<?> type : new Class<?>[] {R.drawable.class, R.mipmap.class}) {
			for (Field f : type.getDeclaredFields()) {
				// Images with this prefix are skipped here and decoded in the next test instead.
				if (!f.getName().startsWith("node_modules_")) {
					assertNotNull(f.getName(), res.getDrawable(id(f), null));
				}
			}
		}
	}

	@Test
	public void npmIconsDecodeAsTheirPngs() throws Exception {
		for (Field f : R.drawable.class.getDeclaredFields()) {
			if (f.getName().startsWith("node_modules_")) {
				Bitmap b = BitmapFactory.decodeResource(res, id(f));
				// A failed decode returns null, so getWidth throws and the test fails.
				assertTrue(f.getName(), b.getWidth() > 1 && b.getHeight() > 1);
			}
		}
	}

	@Test
	public void fontsOpenAsTrueType() throws Exception {
		for (Field f : R.raw.class.getDeclaredFields()) {
			try (InputStream in = res.openRawResource(id(f))) {
				byte[] head = new byte[4];
				assertEquals(4, in.read(head));
				// The four bytes, read big-endian, must be 0x00010000, which is the TrueType sfnt
				// version tag.
				assertEquals(f.getName(), 0x00010000, (head[0] << 24) | (head[1] << 16) | (head[2] << 8) | head[3]);
			}
		}
	}
}
