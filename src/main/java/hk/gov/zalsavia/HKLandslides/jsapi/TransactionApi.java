package hk.gov.zalsavia.HKLandslides.jsapi;

import javax.inject.Inject;

/**
 * The page's "transactionService": a path only, as no store billing is here.
 */
public class TransactionApi extends JsApiService {
    @Inject
    TransactionApi() {
    }

    @Override
    public String getName() {
        return "transactionService";
    }
}
