package com.zalvotor.bean;

/**
 * Base type for one named variable in the tracking snippet.
 */
public abstract class CountingParameter { 
    public final String name;
    public CountingParameter(String name) { this.name = name; } 
    /**
     * Returns if the value is an implicit null value (e.g. 0 for integers, an empty string for Strings, etc.). 
     * Such counting parameters will be ignored in the output. If a customer really wants to fire counting parameters with 
     * empty / null values, it should override this method and return false.
     * @return a boolean, true if the counting parameter is void (like "", or 0 for numbers), false if there is a real value for the counting parameter
     */
    public boolean isEmpty() { return true; }
    /**
     * Returns the JavaScript string, e.g. var et_pagename="Welcome to shop X";
     * @return the counting parameter as a JavaScript string
     */
    public abstract String getJsString();
    /**
     * Returns the noscript string, e.g. &amp;et_pagename=Welcome+to+shop+X
     * @return the PIXEL parameter string
     */
    public abstract String getNoscriptString();

    /**
     * Equality looks only at the name, so two parameters with the same name and different values
     * are equal.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof CountingParameter && ((CountingParameter) o).name.equals(this.name);
    }
}
