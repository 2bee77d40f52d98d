/*
 * Hosts a picture-in-picture watch screen in a navigation graph and forwards activity callbacks to
 * the shared PipViewModel. Launch extras become the graph's start arguments. A later intent's link
 * is passed on through changeUrl, and the user leaving is passed on as an enter-launcher event.
 */
package cc.elrotia.app.ui.pip

import android.content.Intent
import android.os.Build
import android.os.Bundle

import androidx.activity.viewModels
import androidx.annotation.RequiresApi
import androidx.navigation.findNavController

import cc.elrotia.R
import cc.elrotia.app.databinding.ActivityPipWatchBinding

import dagger.hilt.android.AndroidEntryPoint

import timber.log.Timber

@AndroidEntryPoint
class PipWatchActivity : Hilt_PipWatchActivity() {

    private lateinit var binding: ActivityPipWatchBinding
    private val pipViewModel: PipViewModel by viewModels()

    @RequiresApi(Build.VERSION_CODES.O)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPipWatchBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // setGraph hands the launch extras, such as pip_link and argFrom, to the start
        // destination. The host view exists only after setContentView.
        findNavController(R.id.nav_host_container).also { navController ->
            navController.setGraph(R.xml.pip_navigation, this.intent.extras)
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // A null intent or a missing extra becomes an empty string, which is still forwarded to
        // observers.
        val webLink: String = intent?.getStringExtra("pip_link") ?: ""
        Timber.d("onNewIntent webLink:$webLink")
        pipViewModel.changeUrl(webLink)
    }

    override fun onUserLeaveHint() {
        super.onUserLeaveHint()
        // This callback runs when the user leaves on their own, for example with Home, not when
        // another activity is started over this one.
        pipViewModel.setEnterLauncher(true)
    }

}
