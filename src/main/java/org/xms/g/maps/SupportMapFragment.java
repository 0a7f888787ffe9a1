package org.xms.g.maps;

import androidx.fragment.app.Fragment;

/**
 * The map fragment handed out by the platform-neutral factory methods.
 */
public class SupportMapFragment extends Fragment {
}
