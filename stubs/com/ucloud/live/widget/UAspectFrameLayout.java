// Stand-in for UCloud's preview container: a plain frame layout.
package com.ucloud.live.widget;

import android.content.Context;
import android.widget.FrameLayout;

public class UAspectFrameLayout extends FrameLayout {
    public UAspectFrameLayout(Context context) {
        super(context);
    }
}
