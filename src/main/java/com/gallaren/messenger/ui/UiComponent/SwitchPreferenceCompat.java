/*
 * Adds no behaviour to the framework SwitchPreference. It provides only the constructor with
 * attributes, the one that preference XML inflation calls.
 */
package com.gallaren.messenger.ui.UiComponent;

import android.content.Context;
import android.preference.SwitchPreference;
import android.util.AttributeSet;

/**
 * The switches of the notification settings screen (xml/notification_settings): a framework
 * SwitchPreference, found through PreferenceFragment.findPreference.
 */
public class SwitchPreferenceCompat extends SwitchPreference {

    public SwitchPreferenceCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
