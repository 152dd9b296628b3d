// Stand-in for flexbox 0.3.x (com.google.android.flexbox.FlexDirection): direction constants.
package com.google.android.flexbox;

public @interface FlexDirection {
    int ROW = 0;
    int ROW_REVERSE = 1;
    int COLUMN = 2;
    int COLUMN_REVERSE = 3;
}
