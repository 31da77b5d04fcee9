// Stand-in for the device: starts the app under Robolectric, its host here, from LibraryActivity,
// and prints the screen it shows. Run: mvn test -Dtest=AppHost -Dfolios=<folder>
package stubs;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import hk.gov.zalsavia.HKLandslides.LibraryActivity;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.stream.Stream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w540dp-h960dp-port-xhdpi")
public class AppHost {
    @Test
    public void start() throws Exception {
        DirectEntitlementServer server = new DirectEntitlementServer(System.getProperty("accounts", "").split(","));
        copyFolios(System.getProperty("folios"));
        Activity activity = Robolectric.buildActivity(LibraryActivity.class).setup().get();
        for (int i = 0; i < 50; i++) { // lets the folios and their covers load
            Thread.sleep(20);
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        print(activity.getWindow().getDecorView(), "");
        server.stop();
    }

    /** Copies the folio folders in DIR to the app's folio folder. */
    static void copyFolios(String dir) throws IOException {
        if (dir == null) {
            return;
        }
        Path from = Paths.get(dir);
        Path to = new File(RuntimeEnvironment.getApplication().getFilesDir(), "folios").toPath();
        try (Stream<Path> paths = Files.walk(from)) {
            for (Path path : (Iterable<Path>) paths::iterator) {
                Files.copy(path, to.resolve(from.relativize(path).toString()));
            }
        }
    }

    static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        if (view instanceof ImageView && ((ImageView) view).getDrawable() instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) ((ImageView) view).getDrawable()).getBitmap();
            text = " " + bitmap.getWidth() + "x" + bitmap.getHeight(); // a cover, or the placeholder (120x160)
        }
        System.out.println(indent + view.getClass().getSimpleName() + text);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
