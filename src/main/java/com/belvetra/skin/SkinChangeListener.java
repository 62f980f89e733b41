package com.belvetra.skin;

/**
 * Single-method callback contract: implementers supply update(), which takes no arguments and
 * returns nothing.
 */
public interface SkinChangeListener {

    public void update();
}
