/*
 * Gson sets esscEnabled from the config JSON by field name; if the field is absent it stays false.
 */
package com.xinhuamm.basic.dao.model.response.main;

/**
 * The site config (site.sitejson).
 */
public class RequestSiteInfoResult {
    private boolean esscEnabled;

    public boolean isEsscEnabled() {
        return esscEnabled;
    }
}
