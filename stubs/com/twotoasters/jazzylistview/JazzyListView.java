// Stand-in for JazzyListView, a list library that no registry serves. The app sets no effect on
// it, so it is a plain ListView.
package com.twotoasters.jazzylistview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class JazzyListView extends ListView {
    public JazzyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
