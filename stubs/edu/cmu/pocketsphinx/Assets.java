/* Stand-in for pocketsphinx-android's Assets: the speech models cannot be had here, so nothing is copied. */
package edu.cmu.pocketsphinx;

import android.content.Context;

import java.io.File;
import java.io.IOException;

public class Assets {

    /** Returns the directory where the synchronized models would lie. */
    public static File syncAssets(Context context) throws IOException {
        // Copies nothing; pocketsphinx copies models here.
        return new File(context.getFilesDir(), "sync");
    }
}
