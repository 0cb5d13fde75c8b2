package com.sydenex.common.base;

import java.io.Serializable;

/**
 * The capture settings, stored serialized under the SpUtil key "paramter" and made current at
 * start-up with setParameterValues.
 */
public class ParameterSettingValues implements Serializable {
    private static final long serialVersionUID = 1L;

    private static ParameterSettingValues parameterValues = new ParameterSettingValues();

    public static void setParameterValues(ParameterSettingValues values) {
        parameterValues = values;
    }
}
