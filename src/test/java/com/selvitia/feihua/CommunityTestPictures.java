/*
 * Writes an 8 by 8 ARGB PNG into the test application's cache directory under the given name and
 * returns the file, for tests that hand a picked image path to a picker without a context at hand.
 */
package com.selvitia.feihua;

import android.graphics.Bitmap;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Small pictures for the image pickers of the tests. */
final class CommunityTestPictures {
    private CommunityTestPictures() {
    }

    static File png(String name) throws IOException {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }
}
