package com.zenvidor.hongyan.android.function.message;

import android.app.*;

// Its screen is another part of the program.
public class SystemMessageActivity extends Activity {
}
