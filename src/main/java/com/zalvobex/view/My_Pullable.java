/*
 * Lets a view report whether it can currently be pulled down or up.
 */
package com.zalvobex.view;

public interface My_Pullable {

    boolean canPullDown();

    boolean canPullUp();
}
