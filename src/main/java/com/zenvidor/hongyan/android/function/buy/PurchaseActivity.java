package com.zenvidor.hongyan.android.function.buy;

import android.app.*;
import android.content.*;

// The buying itself is another part of the program.
public class PurchaseActivity extends Activity {

    public static void start(Context context, int type, int amount) {
        context.startActivity(new Intent(context, PurchaseActivity.class).putExtra("type", type).putExtra("amount", amount));
    }
}
