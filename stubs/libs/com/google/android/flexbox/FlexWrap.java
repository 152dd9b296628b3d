// Stand-in for flexbox 0.3.x (com.google.android.flexbox.FlexWrap): wrap constants.
package com.google.android.flexbox;

public @interface FlexWrap {
    int NOWRAP = 0;
    int WRAP = 1;
    int WRAP_REVERSE = 2;
}
