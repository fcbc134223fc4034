/*
 * Declares a list fragment with no members, relying wholly on ListFragment's behavior.
 */
package com.gallanix.gc2tpro;

import android.support.v4.app.ListFragment;

public class ItemListFragment extends ListFragment {
}
