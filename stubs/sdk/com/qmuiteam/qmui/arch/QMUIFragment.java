// Stands in for QMUI 1.x's com.qmuiteam.qmui.arch.QMUIFragment (QMUI's arch module; the served qmui 2.0.1 has no
// arch package). The app's fragments only need it as their common base over androidx's Fragment.
package com.qmuiteam.qmui.arch;

import androidx.fragment.app.Fragment;

public abstract class QMUIFragment extends Fragment {
}
