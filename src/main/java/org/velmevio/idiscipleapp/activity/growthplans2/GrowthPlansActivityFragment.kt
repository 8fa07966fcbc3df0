/*
 * Supplies the growth plans screen by inflating its layout as the fragment's view.
 */
package org.velmevio.idiscipleapp.activity.growthplans2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import org.velmevio.idiscipleapp.R

/**
 * A fragment that inflates the growth plans layout.
 */
class GrowthPlansActivityFragment : Fragment() {

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        // Passing container gives the layout its parent's layout params, while false leaves
        // attaching the view to the fragment framework.
        return inflater.inflate(R.layout.fragment_growth_plans2, container, false)
    }

}
