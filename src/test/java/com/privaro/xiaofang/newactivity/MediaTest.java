/*
 * Exercises the video page, the map page and the photo picker, the last against a content provider
 * registered in place of the media store. setUp fills DeviceImages.paths with seven copies of a
 * test image in the cache folder and registers the provider, so the picker's image query sees
 * exactly those seven files. The picker test walks through the permission request, the five-image
 * limit, unchecking and the returned list, then restarts the picker with one path already chosen.
 */
package com.privaro.xiaofang.newactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.TextView;

import com.privaro.xiaofang.ScreenTestBase;
import com.privaro.xiaofang.com.privaro.xiaofang.newactivity.TestmapActivity;
import com.privaro.xiaofang.multicheckgallery.MainActivityPhoto;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The video, map and photo-picker screens. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MediaTest extends ScreenTestBase {
    /** The device's media store, holding seven images in the app's cache folder. */
    public static class DeviceImages extends ContentProvider {
        /**
         * Static so that setUp can fill it before Robolectric creates the provider instance; setUp
         * clears it because it outlives each test.
         */
        static final List<String> paths = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        /**
         * Every query, whatever its uri, projection, selection or order, gets one DATA column with
         * one row per path in insertion order, which fixes the grid order the picker test relies
         * on.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            for (String path : paths) {
                cursor.addRow(new Object[]{path});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        /**
         * The screens under test need no writes: insert gives no uri, and delete and update report
         * zero rows.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void setUp() throws Exception {
        DeviceImages.paths.clear();
        // Seven images are more than the picker's limit of five, so the test can run into that
        // limit.
        for (int i = 1; i <= 7; i++) {
            File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo" + i + ".png");
            // Each file gets the same bytes from the placeholder.png test resource;
            // REPLACE_EXISTING lets the copy succeed when an earlier test left the file in the
            // cache folder.
            try (InputStream in = getClass().getResourceAsStream("/placeholder.png")) {
                Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
            DeviceImages.paths.add(file.getPath());
        }
        // Registering under MediaStore.AUTHORITY makes the screens' media store queries reach
        // DeviceImages.
        Robolectric.setupContentProvider(DeviceImages.class, MediaStore.AUTHORITY);
        // Robolectric's native graphics fill a JNI class table on the first file decode; the picker's
        // two decoder threads doing that at once can abort the JVM, so this thread decodes one first.
        BitmapFactory.decodeFile(DeviceImages.paths.get(0));
    }

    @Test
    public void videoPageShowsItsThumbnailAndTitleAndBackCloses() throws Exception {
        host.start("Item_video");
        assertTrue(host.texts().contains("这是一个视频"));
        assertNotNull(((JCVideoPlayerStandard) host.view("jc_player", 1)).thumbImageView.getDrawable());
        host.back();
        // Back is expected to finish the video page, leaving no current activity.
        assertNull(host.current());
    }

    @Test
    public void mapPageOpens() throws Exception {
        host.start("TestmapActivity");
        assertTrue(host.current() instanceof TestmapActivity);
    }

    @Test
    public void pickerAsksForStorageChecksUpToFiveAndReturnsThem() throws Exception {
        ArrayList<String> chosen = new ArrayList<>();
        // The photo extra carries the paths already chosen; an empty list starts with nothing
        // checked.
        Activity picker = host.start(new Intent(RuntimeEnvironment.getApplication(), MainActivityPhoto.class)
                .putStringArrayListExtra("photo", chosen));
        ShadowActivity.PermissionsRequest asked = shadowOf(picker).getLastRequestedPermission();
        assertTrue(Arrays.asList(asked.requestedPermissions).contains(Manifest.permission.READ_MEDIA_IMAGES));
        // Before permission is granted the grid is expected to stay empty.
        assertEquals(0, ((GridView) host.view("gv_main", 1)).getAdapter().getCount());
        // Granting first makes later permission checks pass, and the result callback then gives
        // the picker the answer it waits for.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        // the user allows every one (PERMISSION_GRANTED is 0)
        picker.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
        host.settle();
        assertEquals(7, ((GridView) host.view("gv_main", 1)).getAdapter().getCount());
        // Tapping six images runs into the limit: the sixth is refused with a toast and the
        // counter stays at 5.
        for (int n = 1; n <= 6; n++) {
            host.tap("select_image", n);
        }
        assertEquals("\u6700\u591a\u9009\u4e94\u5f20", host.newToast());
        assertEquals("5", ((TextView) host.view("bottom_text", 1)).getText().toString());
        // Tapping a checked image unchecks it, so the count goes from 5 to 4.
        host.tap("select_image", 2);
        assertEquals("4", ((TextView) host.view("bottom_text", 1)).getText().toString());
        host.tap("buttom_layout", 1);
        assertEquals(17, shadowOf(picker).getResultCode());
        // The returned list is in grid order and leaves out the second image, which was unchecked:
        // indexes 0, 2, 3 and 4 of paths.
        assertEquals(List.of(DeviceImages.paths.get(0), DeviceImages.paths.get(2), DeviceImages.paths.get(3),
                DeviceImages.paths.get(4)), shadowOf(picker).getResultIntent().getStringArrayListExtra("list"));
        host.start(new Intent(RuntimeEnvironment.getApplication(), MainActivityPhoto.class)
                .putStringArrayListExtra("photo", new ArrayList<>(List.of(DeviceImages.paths.get(0)))));
        // A path passed in through the photo extra counts as checked, so tapping it drops the
        // counter to 0.
        host.tap("select_image", 1);
        assertEquals("0", ((TextView) host.view("bottom_text", 1)).getText().toString());
    }
}
