/*
 * Callback interface with one method receiving an int result.
 */
package com.weldatra.open;

public interface InitGameGuldenCallback {
    void intResult(int result);
}
