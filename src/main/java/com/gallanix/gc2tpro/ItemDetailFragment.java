/*
 * Declares a fragment with no members, so it behaves exactly like Fragment.
 */
package com.gallanix.gc2tpro;

import android.support.v4.app.Fragment;

public class ItemDetailFragment extends Fragment {
}
