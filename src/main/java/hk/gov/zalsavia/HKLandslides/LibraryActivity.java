package hk.gov.zalsavia.HKLandslides;

import android.app.Activity;
import android.os.Bundle;

/**
 * The launcher: the library of folios.
 */
public class LibraryActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.library);
    }
}
