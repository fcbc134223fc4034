/*
 * Declares an activity that adds nothing to FragmentActivity's inherited behavior.
 */
package com.gallanix.gc2tpro;

import android.support.v4.app.FragmentActivity;

public class ItemDetailActivity extends FragmentActivity {
}
