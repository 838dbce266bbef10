/*
 * Launcher activity that shows the IM conversation list fragment as its whole content.
 */
package com.zenvidor.hongyan.android;

import android.app.*;
import android.os.*;
import com.zenvidor.hongyan.android.function.message.*;

public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated activity gets its fragment back from the fragment manager, so adding it
        // again would stack a second list.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction().add(android.R.id.content, new ImConversationListFragment()).commit();
        }
    }
}
