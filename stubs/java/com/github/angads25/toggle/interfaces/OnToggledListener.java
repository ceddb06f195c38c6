// Stands in for com.github.angads25.toggle.interfaces.OnToggledListener of the "toggle" switch library (not served by any registry here).
package com.github.angads25.toggle.interfaces;

import com.github.angads25.toggle.widget.LabeledSwitch;

/**
 * Told when the user flips a LabeledSwitch, with its new state.
 */
public interface OnToggledListener {
    void onSwitched(LabeledSwitch labeledSwitch, boolean isOn);
}
