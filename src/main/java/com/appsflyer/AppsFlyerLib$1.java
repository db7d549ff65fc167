/*
 * Listener that folds fetched attribution data into the parameter map given at construction. It
 * then saves that map as a JSON string under the "deeplinkAttribution" key through
 * AppsFlyerLib.access$4900, but only while the Context is still reachable, and finally passes the
 * map to AppsFlyerLib.access$6500.
 */
package com.appsflyer;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.Map;

import org.json.JSONObject;

final class AppsFlyerLib$1 implements AttributionFetcher.Listener {    private Map parameters;
    private WeakReference contextReference;
    private AppsFlyerLib appsFlyerLib;

    AppsFlyerLib$1(final AppsFlyerLib appsFlyerLib, final Map parameters, final WeakReference contextReference) {
        this.parameters = parameters;
        this.contextReference = contextReference;
        this.appsFlyerLib = appsFlyerLib;
    }

    @Override
    public final void onConversionDataSuccess(final Map<String, String> map) {
        // Fetched entries overwrite any same-key entries, and the map passed to the constructor is
        // changed in place.
        for (final String key : map.keySet()) {
            this.parameters.put(key, map.get(key));
        }
        this.saveAttribution(this.parameters);
        AppsFlyerLib.access$6500(this.parameters);
    }

    @Override
    public final void onAttributionFailure(final String s) {
        // With no conversion listener set, the failure is dropped and nothing is saved either.
        if (AppsFlyerLib.conversionListener != null) {
            this.saveAttribution(this.parameters);
            AppsFlyerLib.conversionListener.onAttributionFailure(s);
        }
    }

    private void saveAttribution(final Map<String, String> map) {
        // The Context is held weakly; once it has been collected, the save is skipped without
        // notice.
        if (this.contextReference.get() != null) {
            final String string = new JSONObject(map).toString();
            AppsFlyerLib.access$4900((Context)this.contextReference.get(), "deeplinkAttribution", string);
        }
    }
}
