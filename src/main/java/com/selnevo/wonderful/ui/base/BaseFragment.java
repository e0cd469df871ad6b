package com.selnevo.wonderful.ui.base;

import androidx.fragment.app.Fragment;

/**
 * Base of the fragments that BaseHomeActivity hosts.
 */
public class BaseFragment extends Fragment {
}
