// Stand-in for MoPub's MoPubErrorCode, an ad service that no registry serves: the stand-in ads never fail.
package com.mopub.mobileads;

public enum MoPubErrorCode {
}
