/*
 * Uses Robolectric to check the app's compiled resources against its manifest and against each
 * other. One test compares the package's application info with resource values; another uses
 * reflection to walk three R classes and check that each id resolves to its own type and name. The
 * rest apply themes and parse an attribute set to check where styled attributes land. All tests
 * share the application context and its Resources.
 */
package com.jalvilix.fast.turbo.traffic.race;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.TypedArray;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final Resources res = context.getResources();

    @Test
    public void appStartsFromItsManifest() throws Exception {
        PackageManager pm = context.getPackageManager();
        ApplicationInfo info = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        assertEquals("com.jalvilix.fast.turbo.traffic.race", info.packageName);
        assertEquals(res.getString(R.string.app_name), info.loadLabel(pm).toString());
        assertEquals(R.drawable.app_icon, info.icon);
        assertEquals(R.drawable.app_banner, info.banner);
        assertEquals(R.style.UnityThemeSelector, info.theme);
        assertEquals(res.getInteger(R.integer.google_play_services_version),
                info.metaData.getInt("com.google.android.gms.version"));
    }

    @Test
    public void everyIdResolvesToItsOwnTypeAndName() throws Exception {
        for (Class<?> r : new Class<?>[] {R.class, com.jalvilix.fast.turbo.traffic.race.resources.R.class,
                com.unity3d.ads.R.class}) {
            // Each nested class, such as R.string, has a simple name that matches the resource
            // type name the framework reports.
            for (Class<?> type : r.getClasses()) {
                String kind = type.getSimpleName();
                for (Field field : type.getFields()) {
                    if (kind.equals("styleable")) {
                        // Int fields of styleable are indexes into the AdsAttrs array. The first
                        // nine characters are cut from the field name, so AdsAttrs_adSize must
                        // index an attribute whose entry name is adSize.
                        if (field.getType() == int.class) {
                            int[] attrs = (int[]) type.getField("AdsAttrs").get(null);
                            assertEquals(field.getName().substring(9), res.getResourceEntryName(attrs[field.getInt(null)]));
                        }
                        continue;
                    }
                    int id = field.getInt(null);
                    assertEquals(kind, res.getResourceTypeName(id));
                    // Entry names keep dots while R field names use underscores, so a style named
                    // Theme.IAPTheme matches the field Theme_IAPTheme.
                    assertEquals(field.getName(), res.getResourceEntryName(id).replace('.', '_'));
                    if (kind.equals("string")) assertNotNull(res.getString(id));
                    // The value is discarded. The call only has to resolve; it throws if the id
                    // has no integer.
                    if (kind.equals("integer")) res.getInteger(id);
                    if (kind.equals("drawable")) assertNotNull(res.getDrawable(id, null));
                }
            }
        }
    }

    @Test
    public void themesGiveTheirWindowAttributes() {
        assertTrue(windowFlags(R.style.UnityThemeSelector, android.R.attr.windowFullscreen));
        assertTrue(windowFlags(R.style.Theme_IAPTheme, android.R.attr.windowIsTranslucent));
    }

    private boolean windowFlags(int style, int flag) {
        Resources.Theme theme = res.newTheme();
        theme.applyStyle(style, true);
        TypedArray a = theme.obtainStyledAttributes(new int[] {android.R.attr.windowNoTitle, flag});
        // Index 0 is windowNoTitle and index 1 is the requested flag. The default is false, so an
        // attribute the theme does not set fails the check.
        return a.getBoolean(0, false) && a.getBoolean(1, false);
    }

    @Test
    public void adsAttributesComeAtTheirIndex() {
        // The returned array is ordered by R.styleable.AdsAttrs, so each AdsAttrs_ index constant
        // must point at the value set for its own attribute.
        TypedArray a = context.obtainStyledAttributes(Robolectric.buildAttributeSet()
                .addAttribute(R.attr.adSize, "BANNER")
                .addAttribute(R.attr.adSizes, "BANNER,FULL_BANNER")
                .addAttribute(R.attr.adUnitId, "unit").build(), R.styleable.AdsAttrs);
        assertEquals("BANNER", a.getString(R.styleable.AdsAttrs_adSize));
        assertEquals("BANNER,FULL_BANNER", a.getString(R.styleable.AdsAttrs_adSizes));
        assertEquals("unit", a.getString(R.styleable.AdsAttrs_adUnitId));
    }
}
