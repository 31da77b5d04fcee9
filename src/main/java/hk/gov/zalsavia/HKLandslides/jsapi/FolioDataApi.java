/*
 * Publishes the current folio to web content as the folioDataService. On each activation it reads
 * the folio from the shared FolioViewModel and nests the folio's id, title and article ids under
 * "update" in the base init JSON. Nothing is cached, so each activation sees the model as it is at
 * that moment.
 */
package hk.gov.zalsavia.HKLandslides.jsapi;

import hk.gov.zalsavia.HKLandslides.debug.log.DpsLog;
import hk.gov.zalsavia.HKLandslides.debug.log.DpsLogCategory;
import hk.gov.zalsavia.HKLandslides.folioview.model.FolioViewModel;
import hk.gov.zalsavia.HKLandslides.model.Article;
import hk.gov.zalsavia.HKLandslides.model.Folio;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The page's "folioDataService": the current folio's id, title and article ids.
 */
public class FolioDataApi extends JsApiService {
    private final FolioViewModel _folioViewModel;

    @Inject
    FolioDataApi(FolioViewModel folioViewModel) {
        _folioViewModel = folioViewModel;
    }

    @Override
    public String getName() {
        return "folioDataService";
    }

    @Override
    protected JSONObject getInitJson() {
        try {
            // Without a current folio the update is empty.
            JSONObject update = new JSONObject();
            Folio folio = _folioViewModel.getCurrentFolio();
            if (folio != null) {
                JSONArray articleIds = new JSONArray();
                // Ids keep the folio's article order, so index i of articleIds is the article at
                // position i.
                for (Article article : folio.getArticles()) {
                    articleIds.put(article.getId());
                }
                update.put("id", folio.getId()).put("title", folio.getTitle()).put("articleIds", articleIds);
            }
            // The base class supplies the path, so the page gets
            // {"path":"folioDataService","update":{"id":…,"title":…,"articleIds":[…]}}, or an
            // empty update when no folio is current.
            return super.getInitJson().put("update", update);
        } catch (JSONException e) {
            DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
            return null;
        }
    }
}
