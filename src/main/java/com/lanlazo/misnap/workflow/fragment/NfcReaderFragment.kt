package com.lanlazo.misnap.workflow.fragment

import android.view.View
import com.lanlazo.misnap.workflow.nfcresources.MisnapFragmentNfcReaderBinding

/**
 * Keeps only a factory; no binding exists until a view is supplied.
 */
class NfcReaderFragment {

    // Binds the fragment's root view to its generated view binding.
    private val bindingFactory: (View) -> MisnapFragmentNfcReaderBinding =
        MisnapFragmentNfcReaderBinding::bind
}
