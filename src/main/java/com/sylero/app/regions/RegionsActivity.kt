/*
 * Shows the regions list from the view model, with a back button that closes the screen. Each time
 * the screen resumes, the back button is disabled and a fresh load starts. The observer re-enables
 * the button once a result arrives, and hands the regions to the adapter when the result carries
 * no error. onDestroy calls deinit so pending requests stop.
 */
package com.sylero.app.regions

import android.os.Bundle
import android.widget.ImageButton
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sylero.app.R
import com.sylero.app.services.model.UIRegion

class RegionsActivity : AppCompatActivity() {
    private lateinit var regionsListUI: RecyclerView
    private lateinit var goBackButton: ImageButton
    private lateinit var regionsAdapter: RegionsAdapter
    private lateinit var regionsViewModel: RegionsViewModel
    private lateinit var regionsList: List<UIRegion>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_regions)

        regionsListUI = findViewById(R.id.regionsList)
        goBackButton = findViewById(R.id.regionsBackButton)
        // RegionsViewModel takes a ServicesManager, so it is built through RegionsViewModelFactory
        // instead of the default no-argument path.
        regionsViewModel = ViewModelProvider(
            this,
            RegionsViewModelFactory()
        )[RegionsViewModel::class.java]

        val layoutManager: RecyclerView.LayoutManager = LinearLayoutManager(this)
        goBackButton.setOnClickListener {
            finish()
        }

        regionsAdapter = RegionsAdapter(regionsViewModel)
        regionsListUI.adapter = regionsAdapter
        regionsListUI.layoutManager = layoutManager

        // The button is re-enabled before the null and error checks, so a failed load still lets
        // the user leave.
        regionsViewModel.getAllRegionsResult.observe(this, Observer { regionsResult ->
            goBackButton.isEnabled = true

            if (regionsResult == null)
                return@Observer

            // With a non-empty error the adapter keeps its earlier rows. An error that is null or
            // empty counts as success, and its regions, even an empty list, replace the rows.
            if (regionsResult.error != null && regionsResult.error!!.isNotEmpty()) {
                // Do Nothing
            } else {
                regionsAdapter.setItems(regionsResult.regions)
            }
        })
    }

    override fun onResume() {
        super.onResume()

        // This stays off until the observer sees the result of the load started below.
        goBackButton.isEnabled = false
        regionsViewModel.getAllRegions()
    }

    override fun onDestroy() {
        // This stops both pending requests before the activity is torn down, so their callbacks no
        // longer run for this screen.
        regionsViewModel.deinit()
        super.onDestroy()
    }
}
