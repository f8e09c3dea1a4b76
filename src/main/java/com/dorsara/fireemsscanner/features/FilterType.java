/*
 * Declares FilterType, an enum holding the single constant name.
 */
package com.dorsara.fireemsscanner.features;

public enum  FilterType {
    name
}
