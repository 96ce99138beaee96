package com.zendanor.video.ui.terms;

/** Result of a terms-of-service check: agreed to the current version; an empty effectiveVersion is a failure. */
public interface TermsCheckCallback {
    void onTermsChecked(boolean agreed, String version, String effectiveVersion);
}
