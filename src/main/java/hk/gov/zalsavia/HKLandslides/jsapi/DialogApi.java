package hk.gov.zalsavia.HKLandslides.jsapi;

import javax.inject.Inject;

/**
 * The page's "dialogService": a path only.
 */
public class DialogApi extends JsApiService {
    @Inject
    DialogApi() {
    }

    @Override
    public String getName() {
        return "dialogService";
    }
}
