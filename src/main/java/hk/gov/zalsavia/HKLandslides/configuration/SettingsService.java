/*
 * Parses the settings.xml asset into a flat map from slash-joined element paths to trimmed text
 * when constructed, then serves typed lookups from that map. Any failure to open or parse the file
 * is logged and leaves whatever was read up to that point. Keys that were never stored read as
 * null, 0, or null and false.
 */
package hk.gov.zalsavia.HKLandslides.configuration;

import android.content.Context;
import android.text.TextUtils;

import hk.gov.zalsavia.HKLandslides.debug.log.DpsLog;
import hk.gov.zalsavia.HKLandslides.debug.log.DpsLogCategory;
import hk.gov.zalsavia.HKLandslides.utils.BaseXmlParser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.xmlpull.v1.XmlPullParser;

/**
 * Reads assets/settings.xml once. A key is the path of nested element names below the root, such
 * as Endpoints/DirectEntitlement.
 */
@Singleton
public class SettingsService extends BaseXmlParser {
    static final String SETTINGS_FILE = "settings.xml";

    private final Map<String, String> _settings = new HashMap<String, String>();

    @Inject
    public SettingsService(Context context) {
        try {
            InputStream in = context.getAssets().open(SETTINGS_FILE);
            try {
                XmlPullParser parser = createParser(in);
                List<String> path = new ArrayList<String>();
                // path holds the open elements from the root down: START_TAG pushes a name and
                // END_TAG pops the last one.
                for (int event = parser.next(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                    if (event == XmlPullParser.START_TAG) {
                        path.add(parser.getName());
                    } else if (event == XmlPullParser.END_TAG) {
                        path.remove(path.size() - 1);
                    } else if (event == XmlPullParser.TEXT && path.size() > 1 && !parser.isWhitespace()) {
                        // Text directly under the root (path size 1) and whitespace between tags
                        // are skipped. Example: Settings > Endpoints > DirectEntitlement holding "
                        // x " stores Endpoints/DirectEntitlement = "x". A later element with the
                        // same path overwrites the earlier value.
                        _settings.put(TextUtils.join("/", path.subList(1, path.size())), parser.getText().trim());
                    }
                }
            } finally {
                in.close();
            }
        } catch (Exception e) {
            DpsLog.e(DpsLogCategory.SETTINGS, e);
        }
    }

    public String getString(String key) {
        return _settings.get(key);
    }

    /**
     * An unset or non-numeric value gives 0.
     */
    public int getInteger(String key) {
        try {
            // parseInt(null) also throws NumberFormatException, so an unset key gives 0 as well.
            return Integer.parseInt(getString(key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public Boolean getBoolean(String key) {
        String value = getString(key);
        // Null keeps unset apart from false; any text other than "true", in any case, reads as
        // false.
        return value == null ? null : Boolean.valueOf(value);
    }

    public boolean isAdobeContentViewer() {
        // An unset value counts as false here.
        return Boolean.TRUE.equals(getBoolean("ContentViewer"));
    }
}
