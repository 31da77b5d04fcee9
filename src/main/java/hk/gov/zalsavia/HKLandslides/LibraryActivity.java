/*
 * Shows the folio library as a grid of covers and offers an e-mail and password sign-in. onCreate
 * injects the view model and preview provider from the application graph, builds the cover adapter
 * over the view model's displayable folios and starts a filter pass; onDestroy releases that
 * adapter. Sign-in runs on the graph's BackgroundExecutor, and any failure message is posted back
 * to the UI thread as a toast.
 */
package hk.gov.zalsavia.HKLandslides;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import dagger.ObjectGraph;

import hk.gov.zalsavia.HKLandslides.debug.log.DpsLog;
import hk.gov.zalsavia.HKLandslides.debug.log.DpsLogCategory;
import hk.gov.zalsavia.HKLandslides.entitlement.DirectEntitlementResponse;
import hk.gov.zalsavia.HKLandslides.entitlement.EntitlementService;
import hk.gov.zalsavia.HKLandslides.library.CoverAdapter;
import hk.gov.zalsavia.HKLandslides.library.CoverGridView;
import hk.gov.zalsavia.HKLandslides.library.model.LibraryViewModel;
import hk.gov.zalsavia.HKLandslides.library.preview.FolioPreviewProvider;
import hk.gov.zalsavia.HKLandslides.utils.concurrent.BackgroundExecutor;

import javax.inject.Inject;

/**
 * The launcher: the library of folios.
 */
public class LibraryActivity extends Activity {
    @Inject LibraryViewModel _libraryViewModel;
    @Inject FolioPreviewProvider _previewProvider;
    private CoverAdapter _adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come before the adapter is built, because the adapter reads both injected
        // fields; the inject call is accepted because LibraryActivity is in the module's injects
        // list.
        MainApplication.getApplication().getApplicationGraph().inject(this);
        setContentView(R.layout.library);
        _adapter = new CoverAdapter(this, _libraryViewModel, _previewProvider, _libraryViewModel.getDisplayableFolios());
        ((CoverGridView) findViewById(R.id.cover_grid)).setAdapter(_adapter);
        // The filter loads the folios off the UI thread; the adapter follows the view model's signal
        _adapter.getFilter().filter(null);
    }

    @Override
    protected void onDestroy() {
        // Releasing the adapter here pairs with its creation in onCreate and comes before the
        // superclass tears down the activity.
        _adapter.release();
        super.onDestroy();
    }

    /**
     * Asks for e-mail and password and signs in off the UI thread; a failure is told in a toast.
     */
    public void showAuthentication() {
        // The layout is inflated without a parent because the dialog hosts it; the click listener
        // reads its fields from this same form.
        final View form = getLayoutInflater().inflate(R.layout.sign_in, null);
        new AlertDialog.Builder(this)
            .setTitle(R.string.sign_in_title)
            .setView(form)
            .setPositiveButton(R.string.sign_in_title, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The fields are read when the button is clicked, so the text is whatever the
                    // user typed at that moment.
                    signIn(((EditText) form.findViewById(R.id.sign_in_email)).getText().toString(),
                        ((EditText) form.findViewById(R.id.sign_in_password)).getText().toString());
                }
            })
            .setNegativeButton(android.R.string.cancel, null)
            .show();
    }

    private void signIn(final String emailAddress, final String password) {
        // The service and executor are looked up from the graph on each sign-in rather than being
        // injected into the activity.
        ObjectGraph graph = MainApplication.getApplication().getApplicationGraph();
        final EntitlementService entitlementService = graph.get(EntitlementService.class);
        graph.get(BackgroundExecutor.class).execute(new Runnable() {
            @Override
            public void run() {
                // 0 means success and shows no toast; any other value is the string resource to
                // show.
                int message = 0;
                try {
                    DirectEntitlementResponse response = entitlementService.signIn(emailAddress, password);
                    // A response with a token is a success and leaves message at 0; without one,
                    // the sign-in was either refused or never sent.
                    if (response.token == null) {
                        // -1: nothing was sent (an empty field, or offline)
                        message = response.httpResponseCode == -1 ? R.string.sign_in_not_sent : R.string.sign_in_refused;
                    }
                } catch (Exception e) {
                    // Any exception, such as a network failure, is logged and reported as
                    // unreachable instead of escaping the background task.
                    DpsLog.w(DpsLogCategory.ENTITLEMENT, e, "sign-in failed");
                    message = R.string.sign_in_unreachable;
                }
                if (message != 0) {
                    // The value is copied into a final local so that the inner Runnable can
                    // capture it.
                    final int text = message;
                    // Toasts must be shown on the UI thread, so the message is posted there from
                    // the executor thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(LibraryActivity.this, text, Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }
        });
    }
}
