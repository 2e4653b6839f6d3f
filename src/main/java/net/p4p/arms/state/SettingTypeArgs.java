/*
 * Wraps a SettingType in a b_2 subclass. A null argument throws through
 * Intrinsics.checkParameterIsNotNull, so getSettingType never returns null.
 */
package net.p4p.arms.state;

import kotlin.jvm.internal.Intrinsics;

import n.a.a.h.a.b_2;

import net.p4p.arms.main.settings.types.SettingType;

public final class SettingTypeArgs extends b_2 {

    private final SettingType settingType;

    public SettingTypeArgs(SettingType settingType) {
        super();
        Intrinsics.checkParameterIsNotNull(settingType, "settingType");
        this.settingType = settingType;
    }

    public final SettingType getSettingType() {
        return settingType;
    }
}
