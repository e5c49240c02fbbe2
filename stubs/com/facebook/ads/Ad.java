// Stand-in for Facebook Audience Network's Ad, an ad service that no registry serves.
package com.facebook.ads;

public interface Ad {
}
