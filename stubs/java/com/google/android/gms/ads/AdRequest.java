// Stand-in for AdMob's AdRequest: keeps the child-directed flag of the request.
package com.google.android.gms.ads;

/**
 * Keeps only the Builder's child-directed flag, unlike AdMob's fuller AdRequest.
 */
public class AdRequest {

    private final boolean childDirected;

    private AdRequest(boolean childDirected) {
        this.childDirected = childDirected;
    }

    public boolean isChildDirected() {
        return childDirected;
    }

    public static final class Builder {
        private boolean childDirected;

        public Builder tagForChildDirectedTreatment(boolean tag) {
            childDirected = tag;
            return this;
        }

        public AdRequest build() {
            return new AdRequest(childDirected);
        }
    }
}
