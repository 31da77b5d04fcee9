/*
 * Checks for and launches an outside viewer for a uri, using the package manager and the injected
 * context.
 */
package hk.gov.zalsavia.HKLandslides.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Opens uris in other apps through ACTION_VIEW.
 */
@Singleton
public class ExternalIntentHandler {
    private final Context _context;

    @Inject
    public ExternalIntentHandler(Context context) {
        _context = context;
    }

    public boolean canHandleUri(Uri uri) {
        return _context.getPackageManager().resolveActivity(new Intent(Intent.ACTION_VIEW, uri), 0) != null;
    }

    public void openUri(Uri uri) {
        // NEW_TASK lets this start from a non-activity context. Callers check canHandleUri first,
        // because startActivity throws ActivityNotFoundException when no app matches.
        _context.startActivity(new Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
