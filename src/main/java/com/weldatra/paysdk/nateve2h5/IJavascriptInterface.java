/*
 * Declares two methods without results: setBaseParameters, and selectGallery, which takes a
 * string.
 */
package com.weldatra.paysdk.nateve2h5;

public interface IJavascriptInterface {

    void setBaseParameters();

    void selectGallery(String jsonObject);
}
