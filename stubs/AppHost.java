// Stand-in for the device: starts the app under Robolectric, its host here, from LibraryActivity,
// and prints the screen it shows. Run: mvn test -Dtest=AppHost -Dfolios=<folder>
package stubs;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import hk.gov.zalsavia.HKLandslides.LibraryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w540dp-h960dp-port-xhdpi")
public class AppHost {
    @Test
    public void start() throws Exception {
        Activity activity = Robolectric.buildActivity(LibraryActivity.class).setup().get();
        print(activity.getWindow().getDecorView(), "");
    }

    static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + text);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
