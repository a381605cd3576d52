/*
 * Callbacks of HttpUtil.post, run on the main thread. All default to doing nothing, so callers
 * override only what they need.
 */
package com.valtaria.util;

import com.valtaria.base.ResponseVo;

public interface HttpCallback {

    default void onSuccess(ResponseVo res) {
    }

    default void onFailed(Throwable ex) {
    }

    /** Called last, always; res is null when no answer came. */
    default void onFinish(ResponseVo res) {
    }
}
