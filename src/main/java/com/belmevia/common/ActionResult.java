/*
 * Callback that a controller implements to receive request results.
 */
package com.belmevia.common;

import com.tp.tiptimes.common.ActionBundle;

public interface ActionResult {
    void handelResult(ActionBundle acitonBundle);
}
