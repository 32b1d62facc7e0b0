/*
 * Declares an empty public class with only a no-argument constructor.
 */
package com.mivarex.gamelauncher;

public class DataBindingInfo {

    public DataBindingInfo() {
    }
}
