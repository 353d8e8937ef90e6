package com.fenrevo.fancyclockwidgets.ApiAdModels;

import app.ads.api.AdsResponse;

import h.b_2;
import h.t.c_2;
import h.t.e_2;
import h.t.n;

/**
 * Sends the package name to api.php and returns the ads response.
 */
public interface ApiAdInterface {
    @e_2
    @n("api.php")
    b_2<AdsResponse> getAll(@c_2("package") String package_name);
}
