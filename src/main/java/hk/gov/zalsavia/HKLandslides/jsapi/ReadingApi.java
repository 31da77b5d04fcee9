/*
 * Publishes which folio and article are being read as the readingService. It reads both from the
 * shared FolioViewModel each time the page activates it and nests their ids under "update" in the
 * base init JSON.
 */
package hk.gov.zalsavia.HKLandslides.jsapi;

import hk.gov.zalsavia.HKLandslides.debug.log.DpsLog;
import hk.gov.zalsavia.HKLandslides.debug.log.DpsLogCategory;
import hk.gov.zalsavia.HKLandslides.folioview.model.FolioViewModel;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The page's "readingService": the ids of the folio and article being read.
 */
public class ReadingApi extends JsApiService {
    private final FolioViewModel _folioViewModel;

    @Inject
    ReadingApi(FolioViewModel folioViewModel) {
        _folioViewModel = folioViewModel;
    }

    @Override
    public String getName() {
        return "readingService";
    }

    @Override
    protected JSONObject getInitJson() {
        try {
            // An absent folio or article leaves its id out.
            JSONObject update = new JSONObject();
            if (_folioViewModel.getCurrentFolio() != null) {
                update.put("folioId", _folioViewModel.getCurrentFolio().getId());
            }
            if (_folioViewModel.getCurrentArticle() != null) {
                update.put("articleId", _folioViewModel.getCurrentArticle().getId());
            }
            // For example, with a folio but no article the page gets
            // {"path":"readingService","update":{"folioId":<id>}}; with neither, the update is {}.
            return super.getInitJson().put("update", update);
        } catch (JSONException e) {
            DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
            return null;
        }
    }
}
